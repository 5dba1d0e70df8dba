/*
 * Abstract per-object progress handler backed by a native object that is allocated at field
 * initialization and freed in finalize.
 */
package com.lormenix.hwapitools;

public abstract class HWapplAPIToolsObjProgressCallback
{
    protected long native_callback_object_ = this.newNativeObject();

    private native long newNativeObject();

    public abstract void objProgress(int progress);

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
