/*
 * Gathers the request for inserting a collection: the new collection object, its parent
 * identifier, extra parameters and an attribute selector. Getters fill an unset field on first
 * read with an empty string or a new native-backed object and keep it. Setters reject null and
 * return this for chaining.
 */
package com.lormenix.hwapi;

/**
 * This class encapsulates the input parameters for the {@link HWAPIConnection#insertCollection HWAPIConnection.insertCollection()}
 * functions.
 *
 * @see HWAPIConnection
 * 
 */
public class HWAPIInsertCollectionIn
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
	 * Repeated calls return the same cached object, so attributes inserted into it become part of
	 * the request without a setParameters call.
	 */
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

	public HWAPIInsertCollectionIn setObject(HWAPIObject f)
	{
		if (f == null)
			throw new IllegalArgumentException("null");
		object_= f;
		return this;
	}	
	public HWAPIInsertCollectionIn setParentIdentifier(String f)
	{
		if (f == null)
			throw new IllegalArgumentException("null");
		parent_= f;
		return this;
	}	
	
	public HWAPIInsertCollectionIn setParameters(HWAPIObject f)
	{	
		if (f == null)
			throw new IllegalArgumentException("null");
		params_= f;
		return this;	
	}
	
	public HWAPIInsertCollectionIn setAttributeSelector(HWAPIStringArray f)
	{
		if (f == null)
			throw new IllegalArgumentException("null");
		attributeselector_= f;
		return this;
	}
		
	protected HWAPIObject object_;
	protected String parent_;
	protected HWAPIObject params_;
	protected HWAPIStringArray attributeselector_;

}
