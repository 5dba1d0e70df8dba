/*
 * Holds the request for a lock: an object identifier, an object query and a mode. String getters
 * turn an unset field into an empty string and keep it. Setters reject null or an unknown mode and
 * return this for chaining.
 */
package com.lormenix.hwapi;

/**
 * This class encapsulates the input parameters for the {@link HWAPIConnection#lock HWAPIConnection.lock()}
 * functions.
 * 
 * @see HWAPIConnection
 * 
 */
public class HWAPILockIn
{

	public String objectIdentifier()
	{
		if (objectidentifier_ == null)
			objectidentifier_= "";
		return objectidentifier_;
	}
	
	public int mode()
	{
		return mode_;
	}
	
	public String objectQuery()
	{
		if (objectquery_ == null)
			objectquery_= "";
		return objectquery_;
	}
	
	public HWAPILockIn setObjectIdentifier(String f)
	{
		if (f == null)
			throw new IllegalArgumentException("null");
		objectidentifier_= f;
		return this;
	}
	
	/**
	 * Only 0, 1 or 2 pass, so the modes are single choices, not flags; 3 (RECURSIVE plus SESSION)
	 * throws.
	 */
	public HWAPILockIn setMode(int f)
	{
		if (f < 0 || f > HIGHEST)
			throw new IllegalArgumentException("null");
		mode_= f;
		return this;
	}

	public HWAPILockIn setObjectQuery(String f)
	{
		if (f == null)
			throw new IllegalArgumentException("null");
		objectquery_= f;
		return this;
	}
	
	public static final int NORMAL= 0;
	public static final int RECURSIVE= 1;
	public static final int SESSION= 2;
	
	private static final int DEFAULT= NORMAL;
	private static final int HIGHEST= SESSION;

	/**
	 * Both strings stay null until they are first read or set; mode starts at NORMAL.
	 */
	protected String objectidentifier_;
	protected int mode_= DEFAULT;
	protected String objectquery_;

}
