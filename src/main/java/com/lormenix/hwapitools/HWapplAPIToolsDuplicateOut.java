/*
 * Carries the result of a duplicate operation as an HWAPIError, created here from a numeric code
 * and replaceable via chained setError.
 */
package com.lormenix.hwapitools;

import com.lormenix.hwapi.HWAPIError;

public class HWapplAPIToolsDuplicateOut
{
    HWapplAPIToolsDuplicateOut(long errorCode)
    {
        super();
        this.error_ = new HWAPIError(errorCode);
    }

    public HWAPIError error()
    {
        return error_;
    }

    public HWapplAPIToolsDuplicateOut setError(HWAPIError error)
    {
        this.error_ = error;
        return this;
    }

    private HWAPIError error_;

}
