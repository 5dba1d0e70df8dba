package com.lormenix.hwapi;

/** Class HWAPISrcAnchorsOut holds the output of a function
    called HWAPI.srcAnchors()
    @see HWAPI#srcAnchors(HWAPISrcAnchorsIn)
  */
public class HWAPISrcAnchorsOut
{
    private HWAPIError       error_;
    private HWAPIObjectArray anchors_;

    /**
     * Package-private: built from native handles for the error and the anchor array, each wrapped
     * at once.
     */
    HWAPISrcAnchorsOut( long error, long anchors )
    {
        error_   = new HWAPIError( error );
        anchors_ = new HWAPIObjectArray( anchors );
    }

    /** Returns the error object */
    public HWAPIError error() { return error_; }

    /** Returns the anchor objects */
    public HWAPIObjectArray objects() { return anchors_; }

    /** Sets the error object */
    public HWAPISrcAnchorsOut setError( HWAPIError error )
    {
        // Unlike the input classes there is no null check, so error() may return null afterwards.
        error_ = error;
        return this;
    }

    /** Sets the anchor objects */
    public HWAPISrcAnchorsOut setObjects( HWAPIObjectArray oa )
    {
        anchors_ = oa;
        return this;
    }
}
