/*
 * Defines the Java entry point to a native library: two static synchronized calls configure the
 * library through JNI, and the abstract instance methods declare one operation per request type,
 * each taking an In object and returning the matching Out object. Subclasses supply those
 * operations and expose the native handle they wrap. Because both static methods synchronize on
 * the HWAPI class, init and setDebugLevel never run at the same time.
 */
package com.lormenix.hwapi;

public abstract class HWAPI
{
	/**
	 * Unpacks the four fields of the input object and hands them to the native initializer,
	 * returning the result object it builds; a null argument fails with a NullPointerException
	 * before any native code runs.
	 */
	public static synchronized HWAPIInitOut init( HWAPIInitIn in ) {
		return nativeInit(
			in.argv0(), in.messageFilePath(), in.whatString(), in.verbose() );
	}

	/**
	 * Bound through JNI, so changing this class, its package, the method name or its parameter
	 * types breaks the link at run time.
	 */
	private static final native HWAPIInitOut nativeInit(
		String argv0, String messageFilePath, String whatString, int verbose );

	/**
	 * Shares the class lock with init, so a debug level change waits for a running initialization
	 * to finish.
	 */
	public static synchronized void setDebugLevel( String debugLevel )
		{ nativeSetDebugLevel( debugLevel ); }

	private static final native void nativeSetDebugLevel( String debugLevel );

	/**
	 * Each operation below pairs a request type with a response type; the base class gives no
	 * implementation, so all behavior comes from the subclass.
	 */
	public abstract HWAPIIdentifyOut identify( HWAPIIdentifyIn in );
	public abstract HWAPIUserOut user( HWAPIUserIn in );
	public abstract HWAPIChildrenOut children( HWAPIChildrenIn in );
	public abstract HWAPIParentsOut parents( HWAPIParentsIn in );
	public abstract HWAPIObjectOut object( HWAPIObjectIn in );
	public abstract HWAPIMoveOut move( HWAPIMoveIn in );
	public abstract HWAPILinkOut link( HWAPILinkIn in );
	public abstract HWAPICopyOut copy( HWAPICopyIn in );
	public abstract HWAPIRemoveOut remove( HWAPIRemoveIn in );
	public abstract HWAPISrcAnchorsOut srcAnchors( HWAPISrcAnchorsIn in );
	public abstract HWAPIDstAnchorsOut dstAnchors( HWAPIDstAnchorsIn in );
	public abstract HWAPIReplaceOut replace( HWAPIReplaceIn in );
	public abstract HWAPIInsertOut insert( HWAPIInsertIn in );
	public abstract HWAPIInsertDocumentOut insertDocument( HWAPIInsertDocumentIn in );
	public abstract HWAPIInsertCollectionOut insertCollection( HWAPIInsertCollectionIn in );
	public abstract HWAPIInsertAnchorOut insertAnchor( HWAPIInsertAnchorIn in );
	public abstract HWAPIContentOut content( HWAPIContentIn in );
	public abstract HWAPILockOut lock( HWAPILockIn in );
	public abstract HWAPIUnlockOut unlock( HWAPIUnlockIn in );
	public abstract HWAPICheckInOut checkIn( HWAPICheckInIn in );
	public abstract HWAPICheckOutOut checkOut( HWAPICheckOutIn in );
	public abstract HWAPIRevertOut revert( HWAPIRevertIn in );
	public abstract HWAPIHistoryOut history( HWAPIHistoryIn in );
	public abstract HWAPILinkVersionOut linkVersion( HWAPILinkVersionIn in );
	public abstract HWAPIRemoveVersionOut removeVersion( HWAPIRemoveVersionIn in );
	public abstract HWAPIFreeVersionOut freeVersion( HWAPIFreeVersionIn in );
	public abstract HWAPISetCommittedVersionOut setCommittedVersion( HWAPISetCommittedVersionIn in );
	public abstract HWAPIConfigurationHistoryOut configurationHistory( HWAPIConfigurationHistoryIn in );
	public abstract HWAPISaveConfigurationOut saveConfiguration( HWAPISaveConfigurationIn in );
	public abstract HWAPIRestoreConfigurationOut restoreConfiguration( HWAPIRestoreConfigurationIn in );
	public abstract HWAPIMergeConfigurationOut mergeConfiguration( HWAPIMergeConfigurationIn in );
	public abstract HWAPIRemoveConfigurationOut removeConfiguration( HWAPIRemoveConfigurationIn in );
	public abstract HWAPIFindOut find( HWAPIFindIn in );
	public abstract HWAPIInfoOut info( HWAPIInfoIn in );
	public abstract HWAPIHWStatOut hwStat( HWAPIHWStatIn in );
	public abstract HWAPIDCStatOut dcStat( HWAPIDCStatIn in );
	public abstract HWAPIDBStatOut dbStat( HWAPIDBStatIn in );
	public abstract HWAPIFTStatOut ftStat( HWAPIFTStatIn in );
	public abstract HWAPIUserListOut userlist( HWAPIUserListIn in );
	public abstract HWAPIDstOfSrcAnchorOut dstOfSrcAnchor( HWAPIDstOfSrcAnchorIn in );
	public abstract HWAPISrcsOfDstOut srcsOfDst( HWAPISrcsOfDstIn in );
	public abstract HWAPIObjectByAnchorOut objectByAnchor( HWAPIObjectByAnchorIn in );
	public abstract HWAPIServerListOut serverList( HWAPIServerListIn in );
	public abstract HWAPIGetProgressOut getProgress( HWAPIGetProgressIn in );
	public abstract HWAPIResdefOut resdef( HWAPIResdefIn in );
	public abstract HWAPILrcOut lrc( HWAPILrcIn in );
	/**
	 * Returns the address of the native object behind a concrete instance as a raw long.
	 */
	public abstract long getNativeObjectPointer();
}
