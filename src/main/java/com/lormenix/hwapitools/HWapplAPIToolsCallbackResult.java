/*
 * The REC_* and ERR_* codes reuse the values 0 to 2, so a bare int does not show which set it
 * belongs to.
 */
package com.lormenix.hwapitools;

/** Class HWapplAPIToolsCallbackResult
  */
public class HWapplAPIToolsCallbackResult
{
    public static final int REC_YES   = 0; 
    public static final int REC_NO    = 1;
    public static final int REC_ABORT = 2;

    public static final int ERR_RETRY  = 0;
    public static final int ERR_IGNORE = 1;
    public static final int ERR_ABORT  = 2;
}
