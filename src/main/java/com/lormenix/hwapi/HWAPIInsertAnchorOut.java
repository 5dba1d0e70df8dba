package com.lormenix.hwapi;

/**
 * This class encapsulates the output parameters from the 
 * {@link HWAPIConnection#insertAnchor HWAPIConnection.insertAnchor()} functions.
 * 
 * @see HWAPIConnection
 *
 */
public class HWAPIInsertAnchorOut
{

	/**
	 * Package-private. The pointer is wrapped without a check, so a zero pointer still yields an
	 * HWAPIObject.
	 */
	HWAPIInsertAnchorOut(long errorCode, long objectPointer)
	{
		error_= new HWAPIError(errorCode);
		object_= new HWAPIObject(objectPointer);
	}

	public HWAPIError error()
	{	
		return error_;
	}
	
	public HWAPIObject object()
	{	
		return object_;	
	}
	
	public HWAPIInsertAnchorOut setError(HWAPIError f)
	{	
		this.error_ = f;	
		return this;
	}
	
	public HWAPIInsertAnchorOut setObject(HWAPIObject f)
	{	
		this.object_= f;	
		return this;
	}
	
	private HWAPIError error_;
	private HWAPIObject object_;

}
