package com.lormenix.hwapi;

/**
 * This class encapsulates the output parameters of the {@link #init HWAPIInit()}
 * function.
 * 
 * @see HWAPIInit
 * 
 *
 */
public class HWAPIInitOut
{

	/**
	 * Package-private; wraps the raw error code in an HWAPIError.
	 */
	HWAPIInitOut(long errorCode)
	{
		error_= new HWAPIError(errorCode);
	}

	public HWAPIError error()
	{
		return error_;
	}
	
	public HWAPIInitOut setError(HWAPIError f)
	{	
		error_= f;	
		return this;
	}
	
	private HWAPIError error_;

}
