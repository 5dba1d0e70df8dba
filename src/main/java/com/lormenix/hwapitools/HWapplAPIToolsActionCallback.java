package com.lormenix.hwapitools;

import com.lormenix.hwapi.HWAPIObject;

/** Class HWapplAPIToolsActionCallback is an abstract class which must be suclassed by the developer.
It is used to wire the native layer with the user space layer. An instance of the suclassed class will be wired to the native layer by
an instance of class HWapplAPIToolsActionCallback */

	
public abstract class HWapplAPIToolsActionCallback
{
    /** Creates a new empty HWapplAPIActionCallback */
    public HWapplAPIToolsActionCallback() { native_callback_object_ = newNativeObject(); }

    /**
     * Called from the constructor, so the native peer exists before any subclass constructor body
     * runs.
     */
    private native long newNativeObject();

    /**
     * The int result goes back to the native caller; the default implementation returns 0.
     */
    public abstract int action( HWAPIObject parent, HWAPIObject current );

    protected void finalize() { deleteNativeObject( native_callback_object_ ); }
    private native void deleteNativeObject( long nativeObject );

    public long getNativeObjectPointer() { return native_callback_object_; }
    protected long native_callback_object_;
}
