/*
 * Abstract error handler paired with a native object, whose handle is allocated during field
 * initialization, exposed by getNativeObjectPointer and freed in finalize.
 */
package com.lormenix.hwapitools;

import com.lormenix.hwapi.HWAPIError;

public abstract class HWapplAPIToolsErrorCallback
{
    /**
     * Field initializers run before subclass constructor bodies, so the handle exists before any
     * subclass code runs.
     */
    protected long native_callback_object_ = this.newNativeObject();

    private native long newNativeObject();

    public abstract int errorCB(HWAPIError error);

    protected void finalize()
    {
        this.deleteNativeObject(this.native_callback_object_);
    }

    private native void deleteNativeObject(long obj);

    public long getNativeObjectPointer()
    {
        return native_callback_object_;
    }

}
