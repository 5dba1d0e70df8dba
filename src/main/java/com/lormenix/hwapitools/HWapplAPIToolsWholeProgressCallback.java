/*
 * Base for whole-run progress callbacks. Each instance obtains a native handle at construction,
 * exposes it through getNativeObjectPointer and releases it in finalize. Subclasses supply
 * wholeProgress(percent).
 */
package com.lormenix.hwapitools;

public abstract class HWapplAPIToolsWholeProgressCallback {

    protected long native_callback_object_;


    public HWapplAPIToolsWholeProgressCallback() {
        native_callback_object_ = newNativeObject();
    }

    // allocates and initializes a callback object
    private native long newNativeObject();

    public abstract void wholeProgress(int percent);

    /**
     * This runs when the garbage collector finalizes the instance, so the native object lives as
     * long as the Java object stays reachable.
     */
    protected void finalize() {
        deleteNativeObject(native_callback_object_);
    }

    // deletes a callback object
    private native void deleteNativeObject(long pointer);

    public long getNativeObjectPointer() {
        return native_callback_object_;
    }
}
