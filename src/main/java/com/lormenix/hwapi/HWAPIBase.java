/*
 * Wraps a native HWAPI instance, held as a raw pointer, and exposes each HWAPI operation as a
 * synchronized Java method. Every operation method follows one path: reject a null input, read
 * plain values from the input object, turn composite values such as attribute selectors,
 * parameters, object and content into native pointers with getNativeObjectPointer, and pass them
 * with the stored pointer to a private native method that returns the result object. The pointer
 * field is the only state the operations share. finalize releases the native object unless
 * setDCEatPtr(true) was called before. Subclasses must supply a non-zero pointer through the
 * public constructor.
 */
package com.lormenix.hwapi;

/** HWAPIBase subclasses HWAPI and forwards every call to a
 *  native HWAPI object through JNI.
 */
public abstract class HWAPIBase extends HWAPI
{
    /**
     * Address of the native HWAPI object, passed as the first argument of every native call; it is
     * non-zero from construction until finalize deletes the native object and sets it back to 0.
     */
    protected long native_hwapi_object_;
    /**
     * When true, finalize neither checks nor deletes the native object, so other code must free
     * it; it starts false, so by default the wrapper frees the object it was given.
     */
    protected boolean dc_eat_ptr_ = false;

    /**
     * Private and empty, so no instance can be built with a zero pointer; subclass constructors
     * can only reach the public constructor below.
     */
    private HWAPIBase() {
    }

    /**
     * Rejecting 0 here means every later native call and finalize see a real address. The wrapper
     * takes the pointer as given and, unless setDCEatPtr(true) is called, deletes that native
     * object when finalized.
     */
    public HWAPIBase(long native_hwapi_object) {
	if (native_hwapi_object==0) {
	    throw new HWAPIInternalError("Trying to set a NULL object as a native "
					 +" HWAPI object!");
	}
	native_hwapi_object_ = native_hwapi_object;
    }

    /**
     * Synchronized on this wrapper, like every other operation, so calls through these methods
     * reach the native object one at a time. A null input throws IllegalArgumentException before
     * any native code runs; username and password cross as Java strings.
     */
    public synchronized HWAPIIdentifyOut identify(HWAPIIdentifyIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeIdentify(native_hwapi_object_,
			      in.username(), in.password());
    }
    
    /**
     * The pointer is passed as an argument instead of being read by native code, so the value read
     * under the lock is the one used; the parameter order and types must match the JNI
     * implementation exactly.
     */
    private final native HWAPIIdentifyOut nativeIdentify(long native_hwapi_object,
							 String username,
							 String password);

    /**
     * The attribute selector crosses as its native pointer rather than as a Java object, so the
     * native side reads the selector's own native state.
     */
    public synchronized HWAPIUserOut user(HWAPIUserIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeUser(native_hwapi_object_, in.attributeSelector().getNativeObjectPointer());
    }
    
    private final native HWAPIUserOut nativeUser(long native_hwapi_object, long attributeSelector);

    /**
     * Argument order is identifier, selector pointer, query string, parameters pointer; the native
     * signature takes them in that same order, and swapping two long pointers would still compile
     * but hand the native side the wrong object.
     */
    public synchronized HWAPIChildrenOut children(HWAPIChildrenIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeChildren(native_hwapi_object_,
			      in.objectIdentifier(),
			      in.attributeSelector().getNativeObjectPointer(),
			      in.objectQuery(),
			      in.parameters().getNativeObjectPointer());
    }
    
    private final native HWAPIChildrenOut nativeChildren(long native_hwapi_object,
							 String objectIdentifier,
							 long attributeSelector,
							 String objectQuery,
							 long parameters);

    /**
     * Same shape as children but without a parameters pointer.
     */
    public synchronized HWAPIParentsOut parents(HWAPIParentsIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeParents(native_hwapi_object_,
			     in.objectIdentifier(),
			     in.attributeSelector().getNativeObjectPointer(),
			     in.objectQuery());
    }
    
    private final native HWAPIParentsOut nativeParents(long native_hwapi_object,
						       String objectIdentifier,
						       long attributeSelector,
						       String objectQuery);

    /**
     * Unlike most lookups, a version string sits between the identifier and the selector pointer.
     */
    public synchronized HWAPIObjectOut object(HWAPIObjectIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeObject(native_hwapi_object_,
			    in.objectIdentifier(),
			    in.version(),
			    in.attributeSelector().getNativeObjectPointer());
    }
    
    private final native HWAPIObjectOut nativeObject(long native_hwapi_object,
						     String objectIdentifier,
						     String version,
						     long attributeSelector);

    /**
     * All three identifiers cross as strings; no pointer other than the wrapper's own is passed.
     */
    public synchronized HWAPIMoveOut move(HWAPIMoveIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeMove(native_hwapi_object_,
			  in.objectIdentifier(),
			  in.sourceParentIdentifier(),
			  in.destinationParentIdentifier());
    }
    
    private final native HWAPIMoveOut nativeMove(long native_hwapi_object,
						 String objectIdentifier,
						 String sourceParentIdentifier,
						 String destinationParentIdentifier);

    /**
     * Names only the object and its new parent; compared with move there is no source parent.
     */
    public synchronized HWAPILinkOut link(HWAPILinkIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeLink(native_hwapi_object_,
			  in.objectIdentifier(),
			  in.destinationParentIdentifier());
    }
    
    private final native HWAPILinkOut nativeLink(long native_hwapi_object,
					    String objectIdentifier,
					    String destinationParentIdentifier);

    /**
     * Adds a selector pointer after the destination, which move and link do not send.
     */
    public synchronized HWAPICopyOut copy(HWAPICopyIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeCopy(native_hwapi_object_,
			  in.objectIdentifier(),
			  in.destinationParentIdentifier(),
			  in.attributeSelector().getNativeObjectPointer());
    }
    
    private final native HWAPICopyOut nativeCopy(long native_hwapi_object,
						 String objectIdentifier,
						 String destinationParentIdentifier,
						 long attributeSelector);

    /**
     * mode is passed as a raw int with no range check here, so any limit on it comes from the
     * input class or the native side.
     */
    public synchronized HWAPIRemoveOut remove(HWAPIRemoveIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeRemove(native_hwapi_object_,
			    in.objectIdentifier(),
			    in.parentIdentifier(),
			    in.mode(),
			    in.objectQuery());
    }

    private final native HWAPIRemoveOut nativeRemove(long native_hwapi_object,
						     String objectIdentifier,
						     String parentIdentifier,
						     int mode,
						     String objectQuery);

    /**
     * srcAnchors and dstAnchors send the same argument shape and differ only in which native
     * method receives it.
     */
    public synchronized HWAPISrcAnchorsOut srcAnchors(HWAPISrcAnchorsIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeSrcAnchors(native_hwapi_object_,
				in.objectIdentifier(),
				in.attributeSelector().getNativeObjectPointer(),
				in.objectQuery());
    }

    private final native HWAPISrcAnchorsOut nativeSrcAnchors(long native_hwapi_object,
							     String objectIdentifier,
							     long attributeSelector,
							     String objectQuery);

    public synchronized HWAPIDstAnchorsOut dstAnchors(HWAPIDstAnchorsIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeDstAnchors(native_hwapi_object_,
				in.objectIdentifier(),
				in.attributeSelector().getNativeObjectPointer(),
				in.objectQuery());
    }

    private final native HWAPIDstAnchorsOut nativeDstAnchors(long native_hwapi_object,
							     String objectIdentifier,
							     long attributeSelector,
							     String objectQuery);

    /**
     * Four composite inputs cross as pointers in a fixed order (object, content, parameters,
     * selector) followed by mode; the native signature must list the four longs in that order,
     * since the compiler cannot tell them apart.
     */
    public synchronized HWAPIReplaceOut replace(HWAPIReplaceIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeReplace(native_hwapi_object_,
			     in.objectIdentifier(),
			     in.object().getNativeObjectPointer(),
			     in.content().getNativeObjectPointer(),
			     in.parameters().getNativeObjectPointer(),
			     in.attributeSelector().getNativeObjectPointer(),
			     in.mode());
    }

    private final native HWAPIReplaceOut nativeReplace(long native_hwapi_object,
							     String objectIdentifier,
							     long object,
							     long content,
							     long parameters,
							     long attributeSelector,
							     int mode);

    /**
     * Same arguments as replace without the identifier string, so the target is given only through
     * the object pointer.
     */
    public synchronized HWAPIInsertOut insert(HWAPIInsertIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeInsert(native_hwapi_object_,
			    in.object().getNativeObjectPointer(),
			    in.content().getNativeObjectPointer(),
			    in.parameters().getNativeObjectPointer(),
			    in.attributeSelector().getNativeObjectPointer(),
			    in.mode());

    }

    private final native HWAPIInsertOut nativeInsert(long native_hwapi_object,
							     long object,
							     long content,
							     long parameters,
							     long attributeSelector,
							     int mode);

    /**
     * Like insert, with the parent identifier string placed right after the object pointer.
     */
    public synchronized HWAPIInsertDocumentOut insertDocument(HWAPIInsertDocumentIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeInsertDocument(native_hwapi_object_,
				    in.object().getNativeObjectPointer(),
				    in.parentIdentifier(),
				    in.content().getNativeObjectPointer(),
				    in.parameters().getNativeObjectPointer(),
				    in.attributeSelector().getNativeObjectPointer(),
				    in.mode());
    }
    
    private final native HWAPIInsertDocumentOut nativeInsertDocument(long native_hwapi_object,
							     long object,
							     String parentIdentifier,
							     long content,
							     long parameters,
							     long attributeSelector,
							     int mode);

    /**
     * Sends no content pointer and no mode: object, parent identifier, parameters, selector.
     */
    public synchronized HWAPIInsertCollectionOut insertCollection(HWAPIInsertCollectionIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeInsertCollection(native_hwapi_object_,
				      in.object().getNativeObjectPointer(),
				      in.parentIdentifier(),
				      in.parameters().getNativeObjectPointer(),
				      in.attributeSelector().getNativeObjectPointer());
    }
    
    private final native HWAPIInsertCollectionOut nativeInsertCollection(long native_hwapi_object,
									 long object,
									 String parentIdentifier,
									 long parameters,
									 long attributeSelector);

    /**
     * Document, destination and hint strings sit between the object pointer and the parameters
     * pointer.
     */
    public synchronized HWAPIInsertAnchorOut insertAnchor(HWAPIInsertAnchorIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeInsertAnchor(native_hwapi_object_,
				  in.object().getNativeObjectPointer(),
				  in.documentIdentifier(),
				  in.destinationIdentifier(),
				  in.hint(),
				  in.parameters().getNativeObjectPointer(),
				  in.attributeSelector().getNativeObjectPointer());
    }
    
    private final native HWAPIInsertAnchorOut nativeInsertAnchor(long native_hwapi_object,
								 long object,
								 String documentIdentifier,
								 String destinationIdentifier,
								 String hint,
								 long parameters,
								 long attributeSelector);

    /**
     * Sends no selector; the parameters pointer and mode shape the request.
     */
    public synchronized HWAPIContentOut content(HWAPIContentIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeContent(native_hwapi_object_,
			     in.objectIdentifier(),
			     in.parameters().getNativeObjectPointer(),
			     in.mode());
    }

    private final native HWAPIContentOut nativeContent(long native_hwapi_object,
						    String objectIdentifier,
						    long parameters,
						    int mode);

    /**
     * lock and unlock send identical arguments; only the native entry point differs.
     */
    public synchronized HWAPILockOut lock(HWAPILockIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeLock(native_hwapi_object_,
			  in.objectIdentifier(),
			  in.mode(),
			  in.objectQuery());
    }

    private final native HWAPILockOut nativeLock(long native_hwapi_object,
					    String objectIdentifier,
					    int mode,
					    String objectQuery);

    public synchronized HWAPIUnlockOut unlock(HWAPIUnlockIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeUnlock(native_hwapi_object_,
			    in.objectIdentifier(),
			    in.mode(),
			    in.objectQuery());
    }

    private final native HWAPIUnlockOut nativeUnlock(long native_hwapi_object,
					    String objectIdentifier,
					    int mode,
					    String objectQuery);

    /**
     * Identifier, version, comment, mode and query pass through unchanged. With HWAPICheckInIn the
     * string getters return "" in place of null and setMode keeps mode within the flag range, so
     * the native side gets non-null strings and a checked mode.
     */
    public synchronized HWAPICheckInOut checkIn(HWAPICheckInIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeCheckIn(native_hwapi_object_,
			     in.objectIdentifier(),
			     in.version(),
			     in.comment(),
			     in.mode(),
			     in.objectQuery());
    }

    private final native HWAPICheckInOut nativeCheckIn(long native_hwapi_object,
					    String objectIdentifier,
					    String version,
					    String comment,
					    int mode,
					    String objectQuery);

    /**
     * checkOut and revert send identifier, version, mode and query in the same order.
     */
    public synchronized HWAPICheckOutOut checkOut(HWAPICheckOutIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeCheckOut(native_hwapi_object_,
			  in.objectIdentifier(),
			  in.version(),
			  in.mode(),
			  in.objectQuery());
    }
    
    private final native HWAPICheckOutOut nativeCheckOut(long native_hwapi_object,
					    String objectIdentifier,
							 String version,
					    int mode,
					    String objectQuery);

    public synchronized HWAPIRevertOut revert(HWAPIRevertIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeRevert(native_hwapi_object_,
			    in.objectIdentifier(),
			    in.version(),
			    in.mode(),
			    in.objectQuery());
    }

    private final native HWAPIRevertOut nativeRevert(long native_hwapi_object,
					    String objectIdentifier,
					    String version,
					    int mode,
					    String objectQuery);

    /**
     * Same argument shape as parents: identifier, selector pointer, query.
     */
    public synchronized HWAPIHistoryOut history(HWAPIHistoryIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeHistory(native_hwapi_object_,
			     in.objectIdentifier(),
			     in.attributeSelector().getNativeObjectPointer(),
			     in.objectQuery());
    }

    private final native HWAPIHistoryOut nativeHistory(long native_hwapi_object,
					    String objectIdentifier,
						long attributeSelector,
					    String objectQuery);

    /**
     * Orders the destination parent before the version, unlike freeVersion and
     * setCommittedVersion, which send version then selector pointer.
     */
    public synchronized HWAPILinkVersionOut linkVersion(HWAPILinkVersionIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeLinkVersion(native_hwapi_object_,
				 in.objectIdentifier(),
				 in.destinationParentIdentifier(),
				 in.version());
    }

    private final native HWAPILinkVersionOut nativeLinkVersion(long native_hwapi_object,
					    String objectIdentifier,
							       String destinationParentIdentifier,
							       String version);

    /**
     * Sends a mode but no selector pointer.
     */
    public synchronized HWAPIRemoveVersionOut removeVersion(HWAPIRemoveVersionIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeRemoveVersion(native_hwapi_object_,
				   in.objectIdentifier(),
				   in.version(),
				   in.mode());
    }
    
    private final native HWAPIRemoveVersionOut nativeRemoveVersion(long native_hwapi_object,
						       String objectIdentifier,
						       String version,
						       int mode);

    public synchronized HWAPIFreeVersionOut freeVersion(HWAPIFreeVersionIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeFreeVersion(native_hwapi_object_,
				 in.objectIdentifier(),
				 in.version(),
				 in.attributeSelector().getNativeObjectPointer());
    }

    private final native HWAPIFreeVersionOut nativeFreeVersion(long native_hwapi_object,
					    String objectIdentifier,
							       String version,
							       long attributeSelector);

    public synchronized HWAPISetCommittedVersionOut setCommittedVersion(HWAPISetCommittedVersionIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeSetCommittedVersion(native_hwapi_object_,
					 in.objectIdentifier(),
					 in.version(),
					 in.attributeSelector().getNativeObjectPointer());
    }

    private final native HWAPISetCommittedVersionOut nativeSetCommittedVersion(long native_hwapi_object,
					    String objectIdentifier,
							       String version,
							       long attributeSelector);

    /**
     * Only the identifier crosses.
     */
    public synchronized HWAPIConfigurationHistoryOut configurationHistory(HWAPIConfigurationHistoryIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeConfigurationHistory(native_hwapi_object_,
					  in.objectIdentifier());
    }

    private final native HWAPIConfigurationHistoryOut nativeConfigurationHistory(long native_hwapi_object,
							       String objectIdentifier);

    /**
     * Sends version, comment and mode like checkIn, but ends with a selector pointer in place of a
     * query string.
     */
    public synchronized HWAPISaveConfigurationOut saveConfiguration(HWAPISaveConfigurationIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeSaveConfiguration(native_hwapi_object_,
				       in.objectIdentifier(),
				       in.version(),
				       in.comment(),
				       in.mode(),
				       in.attributeSelector().
				       getNativeObjectPointer());
    }

    private final native HWAPISaveConfigurationOut nativeSaveConfiguration(long native_hwapi_object,
							       String objectIdentifier,
							       String version,
							       String comment,
							       int mode,
							       long attributeSelector);

    /**
     * restoreConfiguration and mergeConfiguration send identical arguments to different entry
     * points.
     */
    public synchronized HWAPIRestoreConfigurationOut restoreConfiguration(HWAPIRestoreConfigurationIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeRestoreConfiguration(native_hwapi_object_,
					  in.objectIdentifier(),
					  in.version(),
					  in.mode());
    }

    private final native HWAPIRestoreConfigurationOut nativeRestoreConfiguration(long native_hwapi_object,
							       String objectIdentifier,
							       String version,
										 int mode);

    public synchronized HWAPIMergeConfigurationOut mergeConfiguration(HWAPIMergeConfigurationIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeMergeConfiguration(native_hwapi_object_,
					in.objectIdentifier(),
					in.version(),
					in.mode());
    }

    private final native HWAPIMergeConfigurationOut nativeMergeConfiguration(long native_hwapi_object,
							       String objectIdentifier,
							       String version,
									     int mode);

    /**
     * Takes no mode, unlike removeVersion.
     */
    public synchronized HWAPIRemoveConfigurationOut removeConfiguration(HWAPIRemoveConfigurationIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeRemoveConfiguration(native_hwapi_object_,
				   in.objectIdentifier(),
				   in.version());
    }

    private final native HWAPIRemoveConfigurationOut nativeRemoveConfiguration(long native_hwapi_object,
						      String objectIdentifier,
						      String version);

    /**
     * Sends the most arguments: three pointers (scope, languages, selector), three query strings,
     * and three ints for start index, count and exact match limit, all passed untouched; the
     * native signature must keep this exact order.
     */
    public synchronized HWAPIFindOut find(HWAPIFindIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeFind(native_hwapi_object_,
			  in.scope().getNativeObjectPointer(),
			  in.keyQuery(),
			  in.fulltextQuery(),
			  in.objectQuery(),
			  in.languages().getNativeObjectPointer(),
			  in.attributeSelector().getNativeObjectPointer(),
			  in.startIndex(),
			  in.numberOfObjectsToGet(),
			  in.exactMatchLimit());
    }
    
    /**
     * Parameter order here must match the JNI implementation; the longs and ints would accept each
     * other's positions without a compile error.
     */
    private final native HWAPIFindOut nativeFind(long native_hwapi_object,
						 long scope,
						 String keyQuery,
						 String fulltextQuery,
						 String objectQuery,
						 long languages,
						 long attributeSelector,
						 int startIndex,
						 int numberOfObjectsToGet,
						 int exactMatchLimit);

    /**
     * info, hwStat, dcStat, dbStat, ftStat, userlist and serverList each send only the selector
     * pointer, so they differ only in native entry point and result type.
     */
    public synchronized HWAPIInfoOut info(HWAPIInfoIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeInfo(native_hwapi_object_,
					  in.attributeSelector().getNativeObjectPointer());
    }

    private final native HWAPIInfoOut nativeInfo(long native_hwapi_object,
						 long attributeSelector);

    public synchronized HWAPIHWStatOut hwStat(HWAPIHWStatIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeHwStat(native_hwapi_object_,
					  in.attributeSelector().getNativeObjectPointer());
    }

    private final native HWAPIHWStatOut nativeHwStat(long native_hwapi_object,
					    long attributeSelector);

    public synchronized HWAPIDCStatOut dcStat(HWAPIDCStatIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeDcStat(native_hwapi_object_,
					  in.attributeSelector().getNativeObjectPointer());
    }

    private final native HWAPIDCStatOut nativeDcStat(long native_hwapi_object,
					    long attributeSelector);

    public synchronized HWAPIDBStatOut dbStat(HWAPIDBStatIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeDbStat(native_hwapi_object_,
			    in.attributeSelector().getNativeObjectPointer());
    }

    private final native HWAPIDBStatOut nativeDbStat(long native_hwapi_object,
						 long attributeSelector);

    public synchronized HWAPIFTStatOut ftStat(HWAPIFTStatIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeFtStat(native_hwapi_object_,
					  in.attributeSelector().getNativeObjectPointer());
    }

    private final native HWAPIFTStatOut nativeFtStat(long native_hwapi_object,
					    long attributeSelector);

    public synchronized HWAPIUserListOut userlist(HWAPIUserListIn in) {
	if (in==null) throw new IllegalArgumentException("null");
	return nativeUserlist(native_hwapi_object_,
				       in.attributeSelector().getNativeObjectPointer());
    }

    private final native HWAPIUserListOut nativeUserlist(long native_hwapi_object,
							 long attributeSelector);

    /**
     * dstOfSrcAnchor and objectByAnchor send the same identifier and selector pointer; srcsOfDst
     * adds a query string.
     */
    public synchronized HWAPIDstOfSrcAnchorOut dstOfSrcAnchor(HWAPIDstOfSrcAnchorIn in) {
	if (in==null) throw new IllegalArgumentException("null");

	return nativeDstOfSrcAnchor(native_hwapi_object_,
				    in.objectIdentifier(),
				    in.attributeSelector().getNativeObjectPointer());
    }

    private final native HWAPIDstOfSrcAnchorOut nativeDstOfSrcAnchor(long native_hwapi_object,
								     String objectIdentifier,
								     long attributeSelector);


    public synchronized HWAPISrcsOfDstOut srcsOfDst(HWAPISrcsOfDstIn in) {
	if (in==null) throw new IllegalArgumentException("null");

	return nativeSrcsOfDst(native_hwapi_object_,
			       in.objectIdentifier(),
			       in.attributeSelector().getNativeObjectPointer(),
			       in.objectQuery());
    }

    private final native HWAPISrcsOfDstOut nativeSrcsOfDst(long native_hwapi_object,
								     String objectIdentifier,
								     long attributeSelector,
							   String objectQuery);

    public synchronized HWAPIObjectByAnchorOut objectByAnchor(HWAPIObjectByAnchorIn in) {
	if (in==null) throw new IllegalArgumentException("null");

	return nativeObjectByAnchor(native_hwapi_object_,
				    in.objectIdentifier(),
				    in.attributeSelector().getNativeObjectPointer());
    }

    private final native HWAPIObjectByAnchorOut nativeObjectByAnchor(long native_hwapi_object,
								     String objectIdentifier,
								     long attributeSelector);

    public synchronized HWAPIServerListOut serverList(HWAPIServerListIn in) {
	if (in==null) throw new IllegalArgumentException("null");

	return nativeServerList(native_hwapi_object_,
				in.attributeSelector().getNativeObjectPointer());
    }

    private final native HWAPIServerListOut nativeServerList(long native_hwapi_object,
														 long attributeSelector);

    /**
     * Passes the progress identifier string and no selector.
     */
    public synchronized HWAPIGetProgressOut getProgress(HWAPIGetProgressIn in) {
	if (in==null) throw new IllegalArgumentException("null");

	return nativeGetProgress(native_hwapi_object_,
				 in.progressIdentifier());
    }

    private final native HWAPIGetProgressOut nativeGetProgress(long native_hwapi_object,
														   String progressIdentifier);

    /**
     * Location and scope both cross as strings.
     */
    public synchronized HWAPIResdefOut resdef(HWAPIResdefIn in) {
	if (in==null) throw new IllegalArgumentException("null");

	return nativeResdef(native_hwapi_object_,
			    in.location(),
			    in.scope());
    }

    private final native HWAPIResdefOut nativeResdef(long native_hwapi_object,
												   String location,
														   String scope);

    /**
     * Four strings pass in the order identifier, scope, fallback, language.
     */
    public synchronized HWAPILrcOut lrc(HWAPILrcIn in) {
	if (in==null) throw new IllegalArgumentException("null");

	return nativeLrc(native_hwapi_object_,
			 in.identifier(),
			 in.scope(),
			 in.fallback(),
			 in.language());
    }

    private final native HWAPILrcOut nativeLrc(long native_hwapi_object,
													       String identifier,
													       String scope,
													       String fallback,
													       String language);

    /**
     * Runs on the garbage collector's finalizer thread and is not synchronized. With dc_eat_ptr_
     * false it deletes the native object and zeroes the pointer, throwing HWAPIInternalError if
     * the pointer is already 0; the JVM ignores exceptions thrown from finalize, so no caller sees
     * that error. With dc_eat_ptr_ true nothing is freed here.
     */
    protected void finalize() {
	if (!dc_eat_ptr_) {
	    if (native_hwapi_object_==0) {
		throw new HWAPIInternalError("Finalizing a java HWAPI object that has no "
					     +" native HWAPI object");
	    }
	    deleteNativeObject(native_hwapi_object_);
	    // Zeroing after the delete means a repeated call would hit the zero check instead of
	    // deleting the same address twice.
	    native_hwapi_object_ = 0;
	}
    }
    
    /**
     * Called only from finalize, which passes the address to free.
     */
    private final native void deleteNativeObject(long native_hwapi_object);

    /**
     * Takes effect only if set before finalize runs; true leaves the native object for other code
     * to free, false restores deletion on finalize. Not synchronized.
     */
    public void setDCEatPtr(boolean dc_eat_ptr) {
	dc_eat_ptr_ = dc_eat_ptr;
    }

    /**
     * Returns the raw address, or 0 after finalize has deleted it; holding this long does not keep
     * the wrapper reachable, so the address can be freed while still held.
     */
    public long getNativeObjectPointer() {
	return native_hwapi_object_;
    }
}
