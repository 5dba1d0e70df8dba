package com.lormenix.hwapi;

/** Class HWAPISrcsOfDstIn holds the input arguments of a function
    called HWAPI.srcsOfDst()
    @see HWAPI#srcsOfDst(HWAPISrcsOfDstIn)
  */
public class HWAPISrcsOfDstIn
{
	/**
	 * Fields stay null until first read or set; the getters below replace null with an empty
	 * value, so callers never see null.
	 */
	protected String              objectidentifier_;
	protected HWAPIStringArray    attributeselector_;
	protected String              objectquery_;
	/** Returns the object identifier */
	public String objectIdentifier()
	{
	    if ( objectidentifier_ == null ) { objectidentifier_ = ""; }
	    return objectidentifier_;
	}
	/** Returns the attribute selector */
	public HWAPIStringArray attributeSelector()
	{
	    // Returns the stored array itself, so inserting into the result changes the selector held
	    // here.
	    if ( attributeselector_ == null ) { attributeselector_ = new HWAPIStringArray(); }
	    return attributeselector_;
	}
	/** Returns the object query */
	public String objectQuery()
	{
	    if ( objectquery_ == null ) { objectquery_ = ""; }
	    return objectquery_;
	}
	/** Sets the object identifier as String */
	public HWAPISrcsOfDstIn setObjectIdentifier( String s )
	{
	    // Null is rejected, so once a setter has run the field can never go back to null.
	    if ( s == null ) { throw new IllegalArgumentException ( "null" ); }
	    objectidentifier_ = s;
	    return this;
	}
	/** Sets the attribute selector as HWAPIStringArray */
	public HWAPISrcsOfDstIn setAttributeSelector( HWAPIStringArray ssa )
	{
	    if ( ssa == null ) { throw new IllegalArgumentException ( "null" ); }
	    attributeselector_ = ssa;
	    return this;
	}
	/** Sets the object query as String */
	public HWAPISrcsOfDstIn setObjectQuery( String s )
	{
	    if ( s == null ) { throw new IllegalArgumentException ( "null" ); }
	    objectquery_ = s;
	    return this;
	}


}
