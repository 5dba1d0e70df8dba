package com.lormenix.hwapi;

/** Class HWAPIStringArray
    @see java.lang.String
  */
public class HWAPIStringArray
{
    /** Default Constructor - Creates a new empty HWAPIStringArray */
    public HWAPIStringArray()
	{
	    native_stringarray_object_ = newNativeObject();
	}

    private final native long newNativeObject();

    /**
     * Wraps an existing native handle and takes ownership: finalize deletes it, so one handle must
     * not be wrapped twice.
     */
    public HWAPIStringArray( long sa )
	{
	    native_stringarray_object_ = sa;
	}

    /** Returns the number of strings */
    public int count() { return nativeCount( native_stringarray_object_ ); }
    
    private final native int nativeCount( long sa );

    /** Returns the string at position idx */
    public String string( int idx ) { return nativeString( native_stringarray_object_, idx ); }
    
    private final native String nativeString( long sa, int idx );

    /** Appends a string */
    public boolean insert( String s ) { return nativeInsert( native_stringarray_object_, s ); }
    
    private final native boolean nativeInsert( long nativeObject, String s );

    /** Removes a string */
    public boolean remove( String s ) { return nativeRemove( native_stringarray_object_, s ); }
    
    private final native boolean nativeRemove( long nativeObject, String s );

    /** Merges two string arrays and returns the result (return = a + b)*/
    public static HWAPIStringArray merge( HWAPIStringArray a, HWAPIStringArray b)
    {
    	// The result is a new native array owned by the returned wrapper; a and b must be
    	// non-null.
    	return new HWAPIStringArray( nativeMerge( a.native_stringarray_object_, b.native_stringarray_object_ ) ); 
    }
    private static native long nativeMerge( long a, long b );

    /**
     * Native memory is released only when the garbage collector finalizes this wrapper.
     */
    protected void finalize() { deleteNativeObject( native_stringarray_object_ ); }
    
    private final native void deleteNativeObject( long nativeObject );

    /** Serves for internal use only */
    public long getNativeObjectPointer() { return native_stringarray_object_; }

    private long native_stringarray_object_;

    public String toString()
    {
        // A single string is returned bare; otherwise strings are space-separated in brackets,
        // e.g. "a","b" gives [a b] and an empty array gives [].
        if ( count() == 1 ) {
            return string( 0 );
        }

        String ret = "[";
        for (int i=0; i<count(); i++) {
            if (i>0) {
                ret += " ";
            }
            ret += string( i );
        }
        ret += "]";
        return ret;
    }

}
