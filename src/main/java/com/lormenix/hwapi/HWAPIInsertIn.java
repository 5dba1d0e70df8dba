/*
 * Carries the request for a plain insert: the object, its content, extra parameters, an attribute
 * selector and a flag-bit mode. Unset fields are created on first read, as an empty native-backed
 * object or content, and cached. Setters reject null or an out-of-range mode and return this for
 * chaining.
 */
package com.lormenix.hwapi;

/**
 * This class encapsulates the input parameters for the 
 * {@link HWAPIConnection#insert HWAPIConnection.insert()} functions.
 * 
 * @see HWAPIConnection
 *
 */
public class HWAPIInsertIn
{

	public HWAPIObject object()
	{
		if (object_ == null)
			object_= new HWAPIObject();
		return object_;
	}

	/**
	 * The first call stores a new content wrapper, and later calls return that same one.
	 */
	public HWAPIContent content()
	{
		if (content_ == null)
			content_= new HWAPIContent();
		return content_;
	}

	public HWAPIObject parameters()
	{
		if (params_ == null)
			params_= new HWAPIObject();
		return params_;
	}
	
	public HWAPIStringArray attributeSelector()
	{
		if (attributeselector_ == null)
			attributeselector_= new HWAPIStringArray();
		return attributeselector_;
	}

	public int mode()
	{
		return mode_;
	}
	
	public HWAPIInsertIn setObject(HWAPIObject f)
	{
		if (f == null)
			throw new IllegalArgumentException("null");
		object_= f;
		return this;
	}
	
	public HWAPIInsertIn setContent(HWAPIContent f)
	{
		if (f == null)
			throw new IllegalArgumentException("null");
		content_= f;
		return this;
	}
	
	public HWAPIInsertIn setParameters(HWAPIObject f)
	{
		if (f == null)
			throw new IllegalArgumentException("null");
		params_= f;
		return this;
	}
	
	public HWAPIInsertIn setAttributeSelector(HWAPIStringArray f)
	{
		if (f == null)
			throw new IllegalArgumentException("null");
		attributeselector_= f;
		return this;
	}

	/**
	 * The range 0..31 is exactly the set of combinations of the flags 1, 2, 4, 8 and 16; for
	 * example FORCE_VERSION_CONTROL | DELAY_INDEXING = 17 is accepted.
	 */
	public HWAPIInsertIn setMode(int f)
	{
		if (f < 0 || f >= 32)
			throw new IllegalArgumentException("null");
		mode_= f;
		return this;
	}

	/**
	 * Flag values are single bits; combine them with | before passing them to setMode.
	 */
	public static final int NORMAL= 0;
	public static final int FORCE_VERSION_CONTROL= 1;
	public static final int AUTOMATIC_CHECKOUT= 2;
	public static final int PLAIN= 4;
	public static final int KEEP_TIME_MODIFIED= 8;
	public static final int DELAY_INDEXING= 16;
	
	private static final int HIGHEST= 16;
	private static final int DEFAULT= NORMAL;
	
	protected HWAPIObject object_;
	protected HWAPIContent content_;
	protected HWAPIObject params_;
	protected HWAPIStringArray attributeselector_;
	protected int mode_= DEFAULT;
	
}
