package com.lormenix.hwapi;

/**
 * This class encapsulates the output parameters from the 
 * {@link HWAPIConnection#lrc HWAPIConnection.lrc()} functions.
 * 
 * @see HWAPIConnection
 *
 */
public class HWAPILrcOut
{

	/**
	 * Package-private. The text is stored as given without a null check, unlike in the input
	 * classes.
	 */
	HWAPILrcOut(long errorCode, String text)
	{
		error_= new HWAPIError(errorCode);
		text_= text;
	}

	public HWAPIError error()
	{	
		return error_;
	}

	public String text()
	{	
		return text_;	
	}
	
	public HWAPILrcOut setError(HWAPIError f)
	{	
		this.error_ = f;	
		return this;
	}
	
	public HWAPILrcOut setText(String f)
	{	
		this.text_= f;	
		return this;
	}
	
	protected HWAPIError error_;
	protected String text_;

}
