package dino.mount.hwtp;

import com.lormenix.hwapi.HWAPIError;

/**
 * Carries the Lormenix error. getMessage() returns null because no message is passed to super.
 */
public class DHWApiException extends Exception
{
  private HWAPIError error_;
  
  //---------------------------------------------------------------------------
  public DHWApiException( HWAPIError error )
  {
    super();
    error_ = error; 
  } 
  
  //---------------------------------------------------------------------------
  public HWAPIError getHWAPIError() {
    return error_;
  }
}
