/*
 * Wraps a native pair of a language identifier and a string, reached through a long handle. Every
 * accessor and setter passes that handle to a private native method. When the wrapper is
 * garbage-collected, finalize hands the handle to nativeDelete.
 */
package com.lormenix.hwapi;

/**
 * This class wraps a native HW API language string. The language string is a simple
 * language identifier like "de" or "en" for German or English combined with a string.
 *
 */
public class HWAPILanguageString
{

	public HWAPILanguageString()
	{
		native_hwlanguage_string_object_= newNativeObject();
	}
	
	private native long newNativeObject();
	
	/**
	 * Builds the native pair from both values in a single native call.
	 */
	public HWAPILanguageString(final String language, final String string)
	{
		native_hwlanguage_string_object_= newNativeObject(language, string);
	}
	
	private native long newNativeObject(final String language, final String string);	

	/**
	 * Adopts an existing handle without any native call; this wrapper's finalize still passes it
	 * to nativeDelete.
	 */
	public HWAPILanguageString(long native_hwlanguage_string_object)
	{
		this.native_hwlanguage_string_object_ = native_hwlanguage_string_object;
	}
	
	private native long newNativeObject(long native_hwlanguage_string_object);

	public String language()
	{
		return nativeLanguage(native_hwlanguage_string_object_);
	}
	
	private native String nativeLanguage(long ptr);
	
	public String string()
	{
		return nativeString(native_hwlanguage_string_object_);
	}
	
	private native String nativeString(long ptr);

	/**
	 * Returns whatever boolean the native setter reports.
	 */
	public boolean setLanguage(String language)
	{
		return nativeSetLanguage(native_hwlanguage_string_object_, language);
	}	
	
	private native boolean nativeSetLanguage(long ptr, String language);
	
	public boolean setString(String string)
	{
		return nativeSetString(native_hwlanguage_string_object_, string);
	}
	
	private native boolean nativeSetString(long ptr, String string);
	
	public long getNativeObjectPointer()
	{
		return native_hwlanguage_string_object_;
	}
	
	protected void finalize()
	{
		nativeDelete(native_hwlanguage_string_object_);
	}
	
	private native void nativeDelete(long ptr);

	/**
	 * Joins the two parts with a colon; language "de" and string "Hallo" give "de:Hallo".
	 */
	public String toString()
	{
		return (new StringBuffer()).append(this.language()).append(":").append(this.string()).toString();
	}
	
	private long native_hwlanguage_string_object_;

}
