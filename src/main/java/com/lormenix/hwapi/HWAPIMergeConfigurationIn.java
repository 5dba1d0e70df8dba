/*
 * Holds the request for merging a configuration: an object identifier, a version and a blocking or
 * non-blocking mode. String getters default unset fields to empty strings, and setters reject null
 * or an invalid mode, returning this for chaining.
 */
package com.lormenix.hwapi;

/**
 * This class encapsulates the input parameters for the 
 * {@link HWAPIConnection#mergeConfiguration HWAPIConnection.mergeConfiguration()}
 * functions.
 * 
 * @see HWAPIConnection
 *
 */
public class HWAPIMergeConfigurationIn
{

	/**
	 * Sets BLOCKING explicitly, the same value as the int field's own default of 0.
	 */
	public HWAPIMergeConfigurationIn()
	{
		mode_= BLOCKING;
	}

	/**
	 * Goes through setMode, so an invalid mode makes the constructor itself throw.
	 */
	public HWAPIMergeConfigurationIn(int mode)
	{
		setMode(mode);
	}

	public String objectIdentifier()
	{
		if (objectidentifier_ == null)
			objectidentifier_= "";
		return objectidentifier_;
	}

	public String version()
	{
		if (version_ == null)
			version_= "";
		return version_;
	}
	
	public int mode()
	{
		return mode_;
	}

	public HWAPIMergeConfigurationIn setObjectIdentifier(String f)
	{
		if (f == null)
			throw new IllegalArgumentException("null");
		objectidentifier_= f;
		return this;
	}		

	public HWAPIMergeConfigurationIn setVersion(String f)
	{
		if (f == null)
			throw new IllegalArgumentException("null");
		version_= f;
		return this;
	}
	
	/**
	 * Only BLOCKING (0) and NONBLOCKING (1) are accepted; 2 or a negative value throws.
	 */
	public HWAPIMergeConfigurationIn setMode(int f)
	{
		if (f < 0 || f >= 2)
			throw new IllegalArgumentException("invalid mode");
		mode_= f;
		return this;
	}

	public static final int BLOCKING    = 0;
	public static final int NONBLOCKING = 1;
	private static final int HIGHEST = NONBLOCKING;
	private static final int DEFAULT = BLOCKING;

	protected String objectidentifier_;
	protected String version_;
	protected int mode_;

}
