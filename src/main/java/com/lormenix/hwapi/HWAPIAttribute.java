/*
 * Wraps one native attribute, held only as the address in native_attribute_object_, and forwards
 * each accessor to a JNI method given that address. Constructors either create a native object or
 * adopt a supplied address; finalize passes the address to deleteNativeObject.
 */
package com.lormenix.hwapi;

public class HWAPIAttribute
{
	private long native_attribute_object_;

	public HWAPIAttribute() { native_attribute_object_ = newNativeObject(); }

	private final native long newNativeObject();

	/**
	 * Creates nothing and keeps the given address, so this wrapper's finalize will delete that
	 * native object too.
	 */
	public HWAPIAttribute( long native_attribute_object ) {
		native_attribute_object_ = native_attribute_object;
	}

	public HWAPIAttribute( String key ) {
		native_attribute_object_ = newNativeObject( key );
	}

	private final native long newNativeObject( String key );

	public HWAPIAttribute( String key, String value ) {
		native_attribute_object_ = newNativeObject( key, value );
	}

	private final native long newNativeObject( String key, String value );

	/**
	 * A null values argument throws a NullPointerException before the native call.
	 */
	public HWAPIAttribute( String key, HWAPIStringArray values ) {
		native_attribute_object_ = newNativeObject(
			key, values.getNativeObjectPointer() );
	}

	private final native long newNativeObject(
		String key, long native_string_array_object );

	public String key() { return nativeKey( native_attribute_object_ ); }

	private final native String nativeKey( long native_attribute_object );

	public String value() { return nativeValue( native_attribute_object_ ); }

	private final native String nativeValue( long native_attribute_object );

	public HWAPIStringArray values() {
		return new HWAPIStringArray(
			nativeValues( native_attribute_object_ ) );
	}

	private final native long nativeValues(
		long native_attribute_object );
	
	public String langDepValue( String lang ) {
		return nativeLangDepValue( native_attribute_object_, lang );
	}

	private final native String nativeLangDepValue(
		long native_attribute_object, String lang );

	protected void finalize() {
		deleteNativeObject( native_attribute_object_ );
	}

	private final native void deleteNativeObject(
		long native_attribute_object );

	public long getNativeObjectPointer() { return native_attribute_object_; }

	/**
	 * Uses the list form from values(), not value(), and builds a fresh string array wrapper on
	 * every call.
	 */
	public String toString() { 
		return key() + "=" + values().toString(); 
	}
}
