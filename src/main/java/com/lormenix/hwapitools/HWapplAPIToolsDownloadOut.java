/*
 * Carries the result of a download as an HWAPIError, built in this package from a numeric code and
 * replaceable through chained setError.
 */
package com.lormenix.hwapitools;

import com.lormenix.hwapi.HWAPIError;

public class HWapplAPIToolsDownloadOut
{
    HWapplAPIToolsDownloadOut(long errorCode)
    {
        super();
        this.error_ = new HWAPIError(errorCode);
    }

    public HWAPIError error()
    {
        return error_;
    }

    public HWapplAPIToolsDownloadOut setError(HWAPIError error)
    {
        this.error_ = error;
        return this;
    }

    private HWAPIError error_;
}
