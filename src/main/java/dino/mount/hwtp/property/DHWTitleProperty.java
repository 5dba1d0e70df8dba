/*
 * Holds a property's titles as a language-to-title map kept in DStringComparator order. The map is
 * parsed from "language:title" strings, or from an HWAPIStringArray converted to such strings
 * first. The default language and the supported languages come from the mounter, or are "en" and
 * {"en", "ge"} when none is given. getDefaultTitle picks a title by walking that language list,
 * and toHWTP writes the map back as "language:title" strings the constructor can parse again.
 * Equality and ordering compare the maps entry by entry.
 */
package dino.mount.hwtp.property;

import com.lormenix.hwapi.HWAPIStringArray;

import dino.ant.property.DBaseProperty;
import dino.mount.hwtp.DHWPropertiesConverter;
import dino.mount.hwtp.HWTPMounter;
import dino.util.DStringComparator;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class DHWTitleProperty
	extends DBaseProperty
	implements DHWPropertyIfc, Serializable {

	/** title map: language -> title */
	protected TreeMap	titles_;

	/** supported languages.... */
	protected String[] 	languages_;

	public DHWTitleProperty(
		String 		name,
		String[]	values,
		HWTPMounter mounter) {
			this (name, values, false, mounter);
	}

	public DHWTitleProperty(
		String 		name,
		String[]	values,
		boolean		read_only,
		HWTPMounter mounter) {

		super (name, read_only);

		// A null array is rejected; a null element would fail at indexOf.
		if (values == null)
			throw new IllegalArgumentException ("values is <null>");


		String default_language = "en";
		languages_ = new String[] {"en","ge"};
        
		if (mounter != null) {
			default_language = mounter.getDefaultLanguage();
			languages_ = mounter.getLanguages();
		}

		// The comparator decides both entry order and which language keys count as equal.
		titles_ = new TreeMap(DStringComparator.getComparator());

		// constructs the map....
		int colon_pos;
		String  language, title;

		for (int i = 0; i < values.length; i++) {

			// entries without a language prefix get the default language
			colon_pos = values[i].indexOf(':');

			language = null;
			// The first colon splits each entry. "ge:Titel" gives "ge" and "Titel". "Hello" has no
			// colon (index -1), so the whole string is stored under the default language. ":Hello"
			// (index 0) gives "Hello" under the default language. "a:b:c" gives "a" and "b:c". A
			// repeated language keeps its last title.
			if (colon_pos < 1)
				language = default_language;
			else
				language = values[i].substring(0,colon_pos);

			title = values[i].substring(colon_pos + 1);

			titles_.put(language, title);
		}
	}

	public DHWTitleProperty(
		String 		name,
		HWAPIStringArray values,
		HWTPMounter		mounter) {
			this (
				name,
				DHWPropertiesConverter.convertToStringArray(values),
				false,
				mounter
			);
	}

	public DHWTitleProperty(
		String 		name,
		HWAPIStringArray values,
		boolean			read_only,
		HWTPMounter		mounter) {
			this (
				name,
				DHWPropertiesConverter.convertToStringArray(values),
				read_only,
				mounter
			);
	}


	public String getDefaultTitle() {

		try {
		String title = null;

		int idx = 0;
		// Tries the languages in list order and takes the first one that has a title. Otherwise it
		// tries "en", then the first key. Any exception, such as firstKey on an empty map, makes
		// the method return null.
		while ((title == null) &&
			(idx < languages_.length)) {
			title = (String)titles_.get(languages_[idx]);
			idx++;
		}

		// we assume that "en" is default if
		// everything fails...
		if (title == null)
			title = (String) titles_.get("en");

		if (title == null)
			title = (String) titles_.get(titles_.firstKey());

		return title;
		} catch (Exception e) {
		}

		return null;
	}

	public String[] getLanguages() {
		return languages_;
	}

	public Object getValue() {
		return getTitleMap();
	}

	public Map getTitleMap() {
		// A fresh copy with the same comparator, so callers may change it without touching
		// titles_; the handler's hasChanged removes entries from it.
		TreeMap map = new TreeMap(DStringComparator.getComparator());
		map.putAll(titles_);
		return map;
	}

	public boolean equals (Object o) {
		try {
			// An object of another class raises ClassCastException and yields false. A null
			// argument takes the typed overload and also yields false.
			return equals ((DHWTitleProperty)o);
		} catch (ClassCastException e) {}
		return false;
	}

	public boolean equals (DHWTitleProperty p) {
		if (p == null)
			return false;

		return compareTo(p) == 0;
	}

	public int compareTo(Object o) {
		return compareTo ((DHWTitleProperty)o);
	}

	public int compareTo (DHWTitleProperty p) {
		// Compares map sizes first, then walks both maps in order, comparing keys and then titles
		// with String.compareTo. For example, {en:A} against {en:B} gives a negative result.
		if (titles_.size() > p.titles_.size())
			return 1;

		if (titles_.size() < p.titles_.size())
			return -1;

		Iterator this_iterator = titles_.entrySet().iterator();
		Iterator p_iterator = p.titles_.entrySet().iterator();
		while (this_iterator.hasNext()) {
			Map.Entry this_entry = (Map.Entry) this_iterator.next();
			Map.Entry p_entry = (Map.Entry) p_iterator.next();

			int result = ((String)this_entry.getKey()).compareTo(
					(String)p_entry.getKey());
			if (result != 0)
				return result;

			result = ((String)this_entry.getValue()).compareTo(
					(String)p_entry.getValue());
			if (result != 0)
				return result;
		}
		return 0;
	}

	/**
	 * translate to Lormenix string array...
	 */
	public String[] toHWTP() {

		// Writes each entry in map order as key, colon, title, e.g. {en:Hi, ge:Hallo} gives
		// ["en:Hi", "ge:Hallo"].
		Iterator iterator = titles_.entrySet().iterator();
		String[] string_array = new String[titles_.size()];

		for (int i=0; i < string_array.length; i++) {
			Map.Entry e = (Map.Entry)iterator.next();

			StringBuffer description;
			description = new StringBuffer();

			description.append((String)e.getKey());
			description.append(':');
			description.append((String)e.getValue());

			string_array[i] = description.toString();
		}

		return string_array;

	}

	public String toString() {
		// May return null when getDefaultTitle finds nothing.
		return getDefaultTitle();
	}

}
