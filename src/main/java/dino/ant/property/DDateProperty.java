package dino.ant.property;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * A property to represent a date - mostly the
 * creation date of a doc.
 */
public class DDateProperty extends DBaseProperty implements Serializable
{
	/**
	 * The actual date.
	 */
	protected Date date;
	
	/**
	 * Construct a new date property.
	 * 
	 * @param name The name of the property.
	 * @param date The content of this property.
	 */
	public DDateProperty(String name, Date date)
	{
		this(name, date, false);
	}
	
	/**
	 * Construct a new date property.
	 * 
	 * @param name The name of the property.
	 * @param date The content of this property.
	 * @param editable Flag if property is editable.
	 */
	public DDateProperty(String name, Date date, boolean editable)
	{
		super(name, editable);
		// The caller's Date instance is stored without copying, so later changes to it show here;
		// getDate returns a copy.
		this.date = date;
	}

	public Object getValue()
	{
		return getDate();
	}

	/**
	 * Returns a copy of the date.
	 */
	public Date getDate()
	{
		return new Date(date.getTime());	
	}

	/** 
	 * Formats the date in the default time zone; MET and CET
	 * are replaced by ECT.
	 */
	public String getLocalizedDateString()
	{
		TimeZone tz = TimeZone.getDefault();
		String sttz = tz.getID();
		
		if ("MET".equals(sttz) || "CET".equals(sttz)) tz = TimeZone.getTimeZone("ECT");
		
		// Uses the default locale's date-time style; a new formatter is built on each call.
		DateFormat df = DateFormat.getDateTimeInstance();
		df.setTimeZone(tz);

		return df.format(this.date);
	}

	public boolean equals(Object o)
	{
		if(!(o instanceof DDateProperty))
			return false;
		
		DDateProperty d = (DDateProperty) o;
		
		return date.equals(d.date);
	}

	public int compareTo(DDateProperty date)
	{
		// Explicit comparison yields exactly -1, 0 or 1 and avoids the overflow that subtracting
		// two long times could cause.
		long t1 = this.date.getTime();
		long t2 = date.date.getTime();
		
		if(t1<t2)
		  return -1;
		
		if(t1==t2)
		  return 0;
		
		return 1;	
	}
	
	public int compareTo(Object o)
	{
		// A non-DDateProperty argument throws ClassCastException.
		return compareTo((DDateProperty) o);
	}
}
