package com.lormenix.hwdcapi;

/**
 * Holds a signature string with a chainable setter that rejects null and a getter that substitutes
 * an empty string for an unset value.
 */
public class HWDCAPIMethodBySignatureIn {

     protected String signature_;

      public String signature() {
        if (signature_ == null) {
          signature_ = "";
        }
        return signature_;
      }

      public HWDCAPIMethodBySignatureIn
        setSignature(String value) {
        if (value == null) {
          throw new IllegalArgumentException("null");
        }
        signature_ = value;
        return this;
      }
}
