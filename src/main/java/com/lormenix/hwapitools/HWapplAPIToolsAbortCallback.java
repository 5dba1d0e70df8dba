package com.lormenix.hwapitools;

/** Class HWapplAPIToolsAbortCallback is an abstract class which must be suclassed by the developer.
It is used to wire the native layer with the user space layer. An instance of the suclassed class will be wired to the native layer by
an instance of class HWapplAPIToolsAbortCallback
	
@see HWapplAPIToolsAbortCallbackDefault */

public abstract class HWapplAPIToolsAbortCallback
{
    /** Creates a new empty HWapplAPIToolsAbortCallback */
    public HWapplAPIToolsAbortCallback() { native_callback_object_ = newNativeObject(); }

    /**
     * Called from the constructor, so the native peer exists before any subclass constructor body
     * runs.
     */
    private native long newNativeObject();

    public abstract boolean abort();

    protected void finalize() { deleteNativeObject( native_callback_object_ ); }
    private native void deleteNativeObject( long nativeObject );

    /**
     * This pointer is what duplicate, upload and download hand to the native layer.
     */
    public long getNativeObjectPointer() { return native_callback_object_; }
    protected long native_callback_object_;
}
