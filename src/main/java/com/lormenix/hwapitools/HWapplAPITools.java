/*
 * Wraps a native tools object built from an HWAPI's native pointer and forwards duplicate, upload
 * and download to native methods. Each public operation flattens its input object into a list of
 * arguments: this wrapper's native pointer, the native pointers of the callback objects and arrays
 * the input holds, and plain strings and booleans. It then returns whatever output object the
 * native method builds. The native object is created once in the constructor, shared by all three
 * operations and released in finalize.
 */
package com.lormenix.hwapitools;

import com.lormenix.hwapi.HWAPI;

/** Class HWapplAPITools provides the native interface to applAPITools
  */ 
public class HWapplAPITools
{
    /**
     * Returns a handle to a new native tools object tied to the given HWAPI handle; Java keeps the
     * long as an opaque pointer and never interprets it.
     */
    private final native long newNativeObject( long hwapi );

    /** Constructor, wraps the native object of the given HWAPI. */
    public HWapplAPITools( HWAPI api)
    {
    	// The HWAPI is only used to obtain its native pointer and is not stored in this object; a
    	// null api throws NullPointerException before any native object is made.
    	native_object_ = newNativeObject( api.getNativeObjectPointer() );
    }
    
    
    /** do a duplicate to copy from one to another place in the inspire server
      @return HWapplAPIToolsDuplicateOut
      */
    public HWapplAPIToolsDuplicateOut duplicate( HWapplAPIToolsDuplicateIn in )
    {
        // Every callback getter and objectIdentifier() is dereferenced without a null check, so
        // each must return an object or the call throws NullPointerException before native code
        // runs; destinationParentIdentifier travels as a plain String and the attribute selector
        // as a pointer.
        return nativeDuplicate( native_object_,
                                in.preEnterCB().getNativeObjectPointer(),
                                in.postEnterCB().getNativeObjectPointer(),
                                in.actionCB().getNativeObjectPointer(),
                                in.abortCB().getNativeObjectPointer(),
                                in.errorCB().getNativeObjectPointer(),
                                in.messageCB().getNativeObjectPointer(),
                                in.objProgressCB().getNativeObjectPointer(),
                                in.wholeProgressCB().getNativeObjectPointer(),
                                in.objectIdentifier().getNativeObjectPointer(),
                                in.destinationParentIdentifier(),
                                in.attributeSelector().getNativeObjectPointer() );
    }

    /**
     * The first argument receives this wrapper's native_object_; the callbacks all share the type
     * long, so the order here must match the call in duplicate exactly, because the compiler
     * cannot catch a swap.
     */
    private final native HWapplAPIToolsDuplicateOut nativeDuplicate( long hwapi,
                                                                     long preEnterCB,
                                                                     long postEnterCB,
                                                                     long actionCB,
                                                                     long abortCB,
                                                                     long errorCB,
                                                                     long messageCB,
                                                                     long objProgressCB,
                                                                     long wholeProgressCB,
                                                                     long objectIdenfifier,
                                                                     String destinationParentIdentifier,
                                                                     long attributeSelector );
    
 
    /** do an upload from the local hierachy to the inspire server,
      @see com.lormenix.hwapitools.HWapplAPIToolsUploadIn
      @return HWapplAPIToolsUploadOut */
    public HWapplAPIToolsUploadOut upload( HWapplAPIToolsUploadIn in )
    {
        // Follows the same pattern as duplicate but carries the upload settings as many positional
        // strings and booleans. Only the Sources, ReqChildAttr and ReqAttrs arrays are optional: a
        // null one is sent as pointer 0. The eight callbacks and getAddTypes() must be non-null.
        return nativeUpload( native_object_,
                             in.preEnterCB().getNativeObjectPointer(),
                             in.postEnterCB().getNativeObjectPointer(),
                             in.actionCB().getNativeObjectPointer(),
                             in.abortCB().getNativeObjectPointer(),
                             in.errorCB().getNativeObjectPointer(),
                             in.messageCB().getNativeObjectPointer(),
                             in.objProgressCB().getNativeObjectPointer(),
                             in.wholeProgressCB().getNativeObjectPointer(),
                             in.getBaseDir(),
			     in.getStartDir(),
                             in.getParent(),
			     in.getLanguage(),
                             in.getHostPort(),
                             in.getPrefix(),
			     in.getMimeFilePath(),	
                             in.getClearStatistics(),
			     in.getVersionUpgrade(),
			     in.getVersionCommit(),
			     in.getForcedCheckIn(),
			     in.getRevertIfNotChanged(),
			     in.getDelayIndexing(),
			     in.getAddTypes().getNativeObjectPointer(),
			     in.getDefaultType(),
                             in.getFullTitle(),
                             in.noChanges(),
                             in.insLinks(),
                             in.insRecursive(),
                             in.insCollections(),
                             in.replaceDocs(),
                             in.replaceOlder(),
                             in.insDot(),
                             in.insCollHead(),
                             in.printOther(),
                             in.exist(),
                             in.magicNumberTest(),
                             in.inshtml(),
                             in.instxt(),
                             in.insps(),
                             in.insimage(),
                             in.insjava(),
                             in.insmovie(),
                             in.inssound(),
                             in.inshmc(),
			     in.getUAnchorType(),
                             in.getHmi(),	
                             in.getInheritRights(),
			     ( in.getSources() != null ? in.getSources().getNativeObjectPointer() : 0 ),
			     ( in.getReqChildAttr() != null ? in.getReqChildAttr().getNativeObjectPointer() : 0 ),
			     ( in.getReqAttrs() != null ? in.getReqAttrs().getNativeObjectPointer() : 0 ),
			     in.getAddAttrs(),
                             in.getStatistics() );
    }

    /**
     * Long positional signature: with dozens of adjacent boolean parameters, reordering either
     * this list or the call in upload silently moves flags into the wrong slots, so the two must
     * be edited together.
     */
    private final native HWapplAPIToolsUploadOut nativeUpload( long hwapi,
							       long preEnterCB,
							       long postEnterCB,
							       long actionCB,
							       long abortCB,
							       long errorCB,
							       long messageCB,
							       long objProgressCB,
							       long wholeProgressCB,
							       String BaseDir,
							       String startDir,
							       String Parent,
							       String Language,
							       String HostPort,
							       String Prefix,
							       String mimeFile,
							       boolean ClearStatistics,
							       boolean VersionUpgrade,
							       boolean VersionCommit,
							       boolean ForcedCheckIn,
							       boolean RevertIfNotChanged,
							       boolean DelayIndexing,
							       long AddTypes,
							       String DefaultType,
							       boolean  FullTitle,
							       boolean NoChanges, 
							       boolean InsLinks, 
							       boolean InsRecursive,
							       boolean InsCollections,
							       boolean ReplaceDocs, 
							       boolean ReplaceOlder,
							       boolean InsDot,
							       boolean InsCollHead, 
							       boolean PrintOther, 
							       boolean Exist,
							       boolean MagicNumberTest, 
							       boolean Inshtml, 
							       boolean Instxt, 
							       boolean Insps, 
							       boolean Insimage, 
							       boolean Insjava, 
							       boolean Insmovie, 
							       boolean Inssound, 
							       boolean Inshmc,
							       int AnchorUpper,
							       boolean Hmi,	
							       boolean InheritRights,
							       long Sources,
							       long ReqChildAttr,
							       long ReqAttrs,
							       String AddAttrs,
							       boolean Statistics  );    
  
    /**download an object/collection
     @see com.lormenix.hwapitools.HWapplAPIToolsDownloadIn
     @return HWapplAPIToolsDownloadOut */
    
    public HWapplAPIToolsDownloadOut download(HWapplAPIToolsDownloadIn in) 
    {
	  // Works like the other operations but adds a ninth callback, downloadCB, and passes the
	  // parent as a native pointer, so getParent() and every callback getter must return non-null
	  // objects.
	  return nativeDownload( native_object_, 
				 in.preEnterCB().getNativeObjectPointer(),
				 in.postEnterCB().getNativeObjectPointer(),
				 in.actionCB().getNativeObjectPointer(), 
				 in.abortCB().getNativeObjectPointer(),
				 in.errorCB().getNativeObjectPointer(), 
				 in.messageCB().getNativeObjectPointer(),
				 in.objProgressCB().getNativeObjectPointer(),
				 in.wholeProgressCB().getNativeObjectPointer(),
				 in.downloadCB().getNativeObjectPointer(),
				 in.getDownloadShortcuts(),
				 in.getHMI(),
				 in.getIncludeParent(),
				 in.getLinks(),
				 in.getNoAutoExt(),
				 in.getNoBase(),
				 in.getNoGOidPref(),
				 in.getNoURLDecode(),
				 in.getRecursive(),
				 in.getBase(),
				 in.getBaseDir(),
				 in.getTargetDir(),
				 in.getScopeTarget(),
				 in.getParent().getNativeObjectPointer(),
				 in.getMimeFilePath(),
				 in.getDlRepl(),
				 in.getLanguage());
    }
    
    /**
     * Must stay in step with the call in download position by position, since neighbouring
     * booleans or neighbouring strings can be swapped without any compile error.
     */
    private final native HWapplAPIToolsDownloadOut nativeDownload( long hw_api,
								   long preEnterCB,
								   long postEnterCB,
								   long actionCB,
								   long abortCB,
								   long errorCB,
								   long messageCB,
								   long objProgressCB,
								   long wholeProgressCB,
								   long downloadCB,
								   boolean DownloadShortcuts,
								   boolean Hmi,
								   boolean IncludeParent,
								   boolean Links,
								   boolean NoAutoExt,
								   boolean NoBase,
								   boolean NoGOidPref,
								   boolean NoURLDecode,
								   boolean Recursive,
								   String Base,
								   String startDir,
								   String targetDir,
								   String scopeTarget,
								   long parent,
								   String mimeFilePath,
								   String dlRepl,
								   String Language);
    
    /**
     * The garbage collector runs this at most once, when it finalizes the wrapper, and it frees
     * the native object made in the constructor through deleteNativeObject.
     */
    protected void finalize() { deleteNativeObject( native_object_ ); }
    private final native void deleteNativeObject( long nativeObject );
    
    /**
     * Opaque handle that only the constructor assigns and that every operation and finalize read.
     */
    private long   native_object_;
}
