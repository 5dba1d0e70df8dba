package dino.mount.hwtp.property;

import dino.ant.property.DBaseProperty;

import java.io.Serializable;

/**
 * DHWTitleEntryProperty
 *
 */
public class DHWTitleEntryProperty extends DBaseProperty
	implements Serializable {

	private String title_;
	private String language_;
	private String[] languages_;

	/**
	 * constructor for DHWTitleEntryProperty. Calls
	 * DHWTitleEntryProperty(name, language_and_title, languages, false).
	 *
	 * @param name 	name of the property. this will be the label displayed
	 *		for the property.
	 */
	public DHWTitleEntryProperty (String name, String[] language_and_title,
		String[] languages) {
		this(name, language_and_title, languages, false);
	}

	/**
	 * constructor for DHWTitleEntryProperty.
	 *
	 * @param name 	name of the property. this will be the label displayed
	 *		for the property.
	 * @param is_read_only read-only flag passed on to DBaseProperty.
	 */
	public DHWTitleEntryProperty (String name, String[] language_and_title,
		String[] languages, boolean is_read_only) {

		super (name, is_read_only);

		// The array is read as {language, title}. A null array throws NullPointerException here
		// rather than IllegalArgumentException.
		if (language_and_title.length != 2)
			throw new IllegalArgumentException("language_and_title must "+
							   "be of size 2");
		
		language_ = language_and_title[0];
		title_ = language_and_title[1];
		// May be null. It is kept as given, without a copy.
		languages_ = languages;

		if (title_ == null)
			throw new IllegalArgumentException ("title is <null>");

		if (language_ == null)
			throw new IllegalArgumentException ("language is <null>");

	}

	/**
	 * as of DAntProperty
	 *
	 * @return this properties title
	 */
	public Object getValue() {
		// The value is the title alone. The language is not part of it.
		return title_;
	}

	/**
	 * @param o the instance to test
	 *
	 * @return true if o is a DHWTitleEntryProperty with the same
	 * title.
	 */
	public boolean equals (Object o) {
		// Only the title is compared, so the same title in two languages counts as equal.
		if (o instanceof DHWTitleEntryProperty)
		    return title_.equals(((DHWTitleEntryProperty)o).title_);
		return false;
	}

	/**
	 * this method does a compareTo comparison on the
	 * title_ of this instance and the parameter
	 *
	 * @return the result of a compareTo of the title_ string
	 */
	public int compareTo (Object o) {
		// The argument must be a String, not another property, or a ClassCastException is thrown.
		return title_.compareTo((String)o);
	}

	public String toString() {
		return getTitle();
	}

	public String getTitle()
	{
		return title_;
	}

	public String getLanguage()
	{
		return language_;
	}

	public String[] getLanguages()
	{
		return languages_;
	}
}
