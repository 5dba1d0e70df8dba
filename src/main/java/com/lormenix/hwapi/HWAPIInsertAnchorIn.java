/*
 * Holds the request for inserting an anchor: the anchor object, the document and destination
 * identifiers, a hint, extra parameters and an attribute selector. Each getter fills an unset
 * field on first read with an empty string or a new native-backed object and keeps it, so later
 * reads return the same instance. Setters refuse null and return this so calls can be chained.
 */
package com.lormenix.hwapi;

/**
 * This class encapsulates the input parameters for the {@link HWAPIConnection#insertAnchor HWAPIConnection.insertAnchor()}
 * functions.
 * 
 * @see HWAPIConnection
 *
 */
public class HWAPIInsertAnchorIn
{

	/**
	 * Because the object is created and cached on first read, a caller can fill it in place with
	 * object().insert(...) instead of building one and calling setObject.
	 */
	public HWAPIObject object()
	{	
		if (object_ == null)
			object_= new HWAPIObject();
		return object_;
	}

	public String documentIdentifier()
	{
		if (document_ == null)
			document_= "";
		return document_;
	}

	public String destinationIdentifier()
	{	
		if (dest_ == null)
			dest_= "";
		return dest_;
	}

    public String hint()
	{
		if (hint_ == null)
			hint_= "";
		return hint_;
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
	
	/**
	 * Refusing null keeps the rule that a field, once set, never becomes null again; a field is
	 * null only until its getter or setter first runs.
	 */
	public HWAPIInsertAnchorIn setObject(HWAPIObject f)
	{
		if (f == null)
			throw new IllegalArgumentException("null");
		object_= f;
		return this;
	}		

	public HWAPIInsertAnchorIn setDocumentIdentifier(String f)
	{
		if (f == null)
			throw new IllegalArgumentException("null");
		document_= f;
		return this;
	}		

	public HWAPIInsertAnchorIn setDestinationIdentifier(String f)
	{
		if (f == null)
			throw new IllegalArgumentException("null");
		dest_= f;
		return this;
	}		
	
	public HWAPIInsertAnchorIn setHint(String f)
	{
		if (f == null)
			throw new IllegalArgumentException("null");
		hint_= f;
		return this;
	}		

	public HWAPIInsertAnchorIn setParameters(HWAPIObject f)
	{	
		if (f == null)
			throw new IllegalArgumentException("null");
		params_= f;
		return this;	
	}
	
	public HWAPIInsertAnchorIn setAttributeSelector(HWAPIStringArray f)
	{
		if (f == null)
			throw new IllegalArgumentException("null");
		attributeselector_= f;
		return this;
	}
	
	protected HWAPIObject object_;
	protected HWAPIObject params_;
	protected String document_;
	protected String dest_;
	protected String hint_; 
	protected HWAPIStringArray attributeselector_;

}
