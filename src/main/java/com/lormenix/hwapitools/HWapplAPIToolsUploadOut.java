/*
 * Result holder for an upload, wrapping the numeric error code in an HWAPIError; setError replaces
 * it and returns this for chaining.
 */
package com.lormenix.hwapitools;

import com.lormenix.hwapi.HWAPIError;

public class HWapplAPIToolsUploadOut {
    
    private HWAPIError error_;
    
    
    /**
     * Package-private, so only code in this package creates results from a raw code.
     */
    HWapplAPIToolsUploadOut(long errorCode) {
        error_ = new HWAPIError(errorCode);
    }
    
    
    public HWAPIError error() {
        return error_;
    }
    
    public HWapplAPIToolsUploadOut setError(HWAPIError error) {
        error_ = error;
        return this;
    }
}
