/*
 * Holds the four string inputs of an lrc request: identifier, scope, fallback and language. Each
 * getter replaces an unset field with an empty string and keeps it. Each setter rejects null and
 * returns this so calls can be chained.
 */
package com.lormenix.hwapi;

/**
 * This class encapsulates the input parameters for the 
 * {@link HWAPIConnection#lrc HWAPIConnection.lrc()} function.
 * 
 * @see HWAPIConnection
 *
 */
public class HWAPILrcIn
{

	public String identifier()
	{
		if (identifier_ == null)
			identifier_= "";
		return identifier_;
	}

	public String scope()
	{
		if (scope_ == null)
			scope_= "";
		return scope_;
	}
	
	public String fallback()
	{
		if (fallback_ == null)
			fallback_= "";
		return fallback_;
	}
	
	public String language()
	{	
		if (language_ == null)
			language_= "";
		return language_;
	}
	
	/**
	 * Passing "" is the way to clear a value, since null is rejected.
	 */
	public HWAPILrcIn setIdentifier(String f)
	{
		if (f == null)
			throw new IllegalArgumentException("null");
		identifier_= f;
		return this;
	}

	public HWAPILrcIn setScope(String f)
	{
		if (f == null)
			throw new IllegalArgumentException("null");
		scope_= f;
		return this;
	}
	
	public HWAPILrcIn setFallback(String f)
	{
		if (f == null)
			throw new IllegalArgumentException("null");
		fallback_= f;
		return this;
	}
	
	public HWAPILrcIn setLanguage(String f)
	{	
		if (f == null)
			throw new IllegalArgumentException("null");
		language_=f;
		return this;
	}
	
	protected String identifier_;
	protected String scope_;
	protected String fallback_;
	protected String language_;

}
