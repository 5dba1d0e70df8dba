/*
 * Collects the request for inserting a document: its object, parent identifier, content, extra
 * parameters, attribute selector and a mode made of flag bits. Getters create an empty string or a
 * new native-backed value on first read and cache it. Setters reject null, or a mode outside the
 * accepted range, and return this for chaining.
 */
package com.lormenix.hwapi;

/**
 * This class encapsulates the input parameters for the {@link HWAPIConnection#insertDocument HWAPIConnection.insertDocument()}
 * functions.
 * 
 * @see HWAPIConnection
 * 
 */
public class HWAPIInsertDocumentIn
{

	public HWAPIObject object()
	{	
		if (object_ == null)
			object_= new HWAPIObject();
		return object_;
	}

	public String parentIdentifier()
	{
		if (parent_ == null)
			parent_= "";
		return parent_;
	}
	
	/**
	 * A content wrapper is created on first read, so content().… edits the stored request
	 * directly.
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
	
	public HWAPIInsertDocumentIn setObject(HWAPIObject f)
	{
		if (f == null)
			throw new IllegalArgumentException("null");
		object_= f;
		return this;
	}
	
	public HWAPIInsertDocumentIn setParentIdentifier(String f)
	{
		if (f == null)
			throw new IllegalArgumentException("null");
		parent_= f;
		return this;
	}
	
	public HWAPIInsertDocumentIn setContent(HWAPIContent f)
	{
		if (f == null)
			throw new IllegalArgumentException("null");
		content_= f;
		return this;
	}
	
	public HWAPIInsertDocumentIn setParameters(HWAPIObject f)
	{
		if (f == null)
			throw new IllegalArgumentException("null");
		params_= f;
		return this;
	}
	
	public HWAPIInsertDocumentIn setAttributeSelector(HWAPIStringArray f)
	{
		if (f == null)
			throw new IllegalArgumentException("null");
		attributeselector_= f;
		return this;
	}

	/**
	 * Accepts 0 through 31, which covers every bitwise OR of the five flag constants; for example
	 * AUTOMATIC_CHECKOUT | PLAIN = 2 + 4 = 6 passes, while 32 or -1 throws.
	 */
	public HWAPIInsertDocumentIn setMode(int f)
	{
		if (f < 0 || f >= 32)
			throw new IllegalArgumentException("null");
		mode_= f;
		return this;
	}

	/**
	 * The non-zero values are distinct powers of two, so they can be OR-ed together; NORMAL (0)
	 * means no flag is set.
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
	protected String parent_;
	protected HWAPIContent content_;
	protected HWAPIObject params_;
	protected HWAPIStringArray attributeselector_;
	/**
	 * Starts at NORMAL, so a request whose mode is never set carries no flags.
	 */
	protected int mode_= DEFAULT;
	
}
