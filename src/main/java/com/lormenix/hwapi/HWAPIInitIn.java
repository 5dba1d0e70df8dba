package com.lormenix.hwapi;

/**
 * This class encapsulates the input parameters for the {@link #init HWAPIInit()} function.
 * Usually no parameters must be specified. However, the 
 * {@link #setMessageFilePath setMessageFilePath} method can be used to change
 * the path to the message file.
 * 
 * @see HWAPIInit
 *
 */
public class HWAPIInitIn
{

	/**
	 * Never returns null; an unset argv0 becomes the empty string, which is then stored in the
	 * field.
	 */
	public String argv0()
	{
		if (argv0_ == null)
			argv0_= "";
		return argv0_;
	}

	public String messageFilePath()
	{
		if (messagepath_ == null)
			messagepath_= "";
		return messagepath_;
	}

	/**
	 * Falls back to WHAT_STRING until setWhatString is called, and stores that default in the
	 * field.
	 */
	public String whatString()
	{
		if (whatstring_ == null)
			whatstring_= WHAT_STRING;
		return whatstring_;
	}
	
	public int verbose()
	{
		return verbose_;
	}
	
	/**
	 * Null is rejected so that the getters never return it. Each setter returns this so calls can
	 * be chained.
	 */
	public HWAPIInitIn setArgv0(String f)
	{
		if (f == null)
			throw new IllegalArgumentException("null");
		argv0_= f;
		return this;
	}
	
	public HWAPIInitIn setMessageFilePath(String f)
	{
		if (f == null)
			throw new IllegalArgumentException("null");
		messagepath_= f;
		return this;
	}
	
	public HWAPIInitIn setWhatString(String f)
	{
		if (f == null)
			throw new IllegalArgumentException("null");
		whatstring_= f;
		return this;
	}
	
	/**
	 * The flag is kept as an int, 1 for true and 0 for false, which is what verbose() returns.
	 */
	public HWAPIInitIn setVerbose(boolean f)
	{
		verbose_= f ? 1 : 0;
		return this;
	}
	
	protected final static String WHAT_STRING= "@(#)[Lormenix] [HW-API] java-api\t1.0 [Lormenix API] [almost all developers]";
	
	protected String argv0_= null;
	protected String messagepath_= null;
	protected String whatstring_= null;
	protected int verbose_= 0;

}
