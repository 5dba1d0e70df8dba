/*
 * Abstract handler run after entering an object, receiving parent and current objects; its native
 * counterpart is created at field initialization and freed in finalize.
 */
package com.lormenix.hwapitools;

import com.lormenix.hwapi.HWAPIObject;

public abstract class HWapplAPIToolsPostEnterCallback
{
    protected long native_callback_object_ = this.newNativeObject();

    private native long newNativeObject();

    public abstract void postEnter(HWAPIObject parent, HWAPIObject current);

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
