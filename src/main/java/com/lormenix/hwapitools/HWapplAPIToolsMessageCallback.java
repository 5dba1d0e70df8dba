/*
 * Abstract message handler with a native counterpart: the handle is created at field
 * initialization, exposed by getNativeObjectPointer and released in finalize.
 */
package com.lormenix.hwapitools;

import com.lormenix.hwapi.HWAPIError;

public abstract class HWapplAPIToolsMessageCallback
{
    protected long native_callback_object_ = this.newNativeObject();

    private native long newNativeObject();

    public abstract void message(HWAPIError error);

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
