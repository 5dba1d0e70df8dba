package com.lormenix.hwapi;

/**
 * This class encapsulates the output parameters of the {@link HWAPIConnection#insertCollection HWAPIConnection.insertCollection()}
 * function.
 *
 * @see HWAPIConnection
 * 
 */
public class HWAPIInsertCollectionOut
{

	/**
	 * Package-private. The HWAPIObject takes over the native pointer as passed and deletes it when
	 * finalized.
	 */
	HWAPIInsertCollectionOut(long errorCode, long objectPointer)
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
	
	public HWAPIInsertCollectionOut setError(HWAPIError f)
	{	
		this.error_ = f;	
		return this;
	}
	
	public HWAPIInsertCollectionOut setObject(HWAPIObject f)
	{	
		this.object_= f;	
		return this;
	}
	
	private HWAPIError error_;
	private HWAPIObject object_;

}
