/*
 * Pairs an HWAPIError with an HWDCAPIMethod. The package-private constructor wraps two raw
 * handles, and chainable setters let either one be replaced.
 */
package com.lormenix.hwdcapi;

public class HWDCAPIMethodBySignatureOut {
     private com.lormenix.hwapi.HWAPIError error_;

      public com.lormenix.hwapi.HWAPIError error() {
        return error_;
      }

      public HWDCAPIMethodBySignatureOut
        setError(com.lormenix.hwapi.HWAPIError value) {
        error_ = value;
        return this;
      }

      private HWDCAPIMethod method_;

      public HWDCAPIMethod method() {
        return method_;
      }

      public HWDCAPIMethodBySignatureOut
        setMethod(HWDCAPIMethod value) {
        method_ = value;
        return this;
      }

      /**
       * Both wrappers are created unconditionally, so method() is non-null after this constructor
       * even when err reports a failure.
       */
      HWDCAPIMethodBySignatureOut(long err,long method) {
        error_ = new com.lormenix.hwapi.HWAPIError(err);
        method_ = new HWDCAPIMethod(method);
      }
}
