/*
 * Carries the result of a configuration merge: an error built from the returned code and a
 * progress identifier. The setters replace either value and return this.
 */
package com.lormenix.hwapi;

/**
 * This class encapsulates the output parameters from the 
 * {@link HWAPIConnection#mergeConfiguration HWAPIConnection.mergeConfiguration}
 * functions.
 * 
 * @see HWAPIConnection
 *
 */
public class HWAPIMergeConfigurationOut
{

	/**
	 * Package-private, so only code in this package can build the result; the numeric code is
	 * wrapped in an HWAPIError and the identifier is stored as given.
	 */
	HWAPIMergeConfigurationOut(long errorCode, String progressidentifier)
	{
		error_= new HWAPIError(errorCode);
		progressidentifier_= progressidentifier;
	}
	
	public HWAPIError error()
	{	
		return error_;
	}

	public String progressIdentifier()
	{	
		return progressidentifier_;
	}

	public HWAPIMergeConfigurationOut setError(HWAPIError f)
	{	
		this.error_= f;	
		return this;
	}

	/**
	 * Accepts any value, null included, unlike the input classes' setters.
	 */
	public HWAPIMergeConfigurationOut setProgressIdentifier(String f)
	{	
		this.progressidentifier_= f;	
		return this;
	}

	protected HWAPIError error_;
	protected String progressidentifier_;

}
