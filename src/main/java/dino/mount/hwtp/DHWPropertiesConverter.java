package dino.mount.hwtp;

import com.lormenix.hwapi.HWAPIAttribute;
import com.lormenix.hwapi.HWAPIObject;
import com.lormenix.hwapi.HWAPIStringArray;

import dino.ant.DAntProperty;
import dino.ant.property.DDateProperty;
import dino.ant.property.DFileLengthProperty;
import dino.ant.property.DIntProperty;
import dino.ant.property.DLongProperty;
import dino.ant.property.DStringArrayProperty;
import dino.ant.property.DStringProperty;
import dino.mount.hwtp.property.DHWCollTypeProperty;
import dino.mount.hwtp.property.DHWDateProperty;
import dino.mount.hwtp.property.DHWParameterArrayProperty;
import dino.mount.hwtp.property.DHWParameterProperty;
import dino.mount.hwtp.property.DHWPresentationHintsProperty;
import dino.mount.hwtp.property.DHWPropertyIfc;
import dino.mount.hwtp.property.DHWRightsProperty;
import dino.mount.hwtp.property.DHWTitleProperty;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Utility that converts DAnt properties to HWTP format and vice versa
 */
public class DHWPropertiesConverter
{


  /**
   * decides whether an attribute is an internal Lormenix attribute
   *
   * @param title HWTP key name
   * @return whether this attribute is an internal one or not
   */
  public static boolean isInternalAttribute (final String title)
  {
    // Only these two titles count as internal. All other titles are treated as ordinary
    // attributes.
    if (title.equals ("HW_EffectiveAccess")) return true;
    if (title.equals ("HW_ExtendedAccess"))  return true;
    return false;
  }

  /**
   * convert array of strings to HWAPI string array class
   *
   * @param strings Strings to convert to string array
   * @return HWAPI string array equivalent
   */
  protected static HWAPIStringArray convertToHWAPIStringArray
                                             (final String[] strings)
  {
    // Strings are inserted in array order, so the attribute keeps the order of its values.
    HWAPIStringArray hwasa = new HWAPIStringArray ();
    for (int i = 0; i < strings.length; i++)
    {
      hwasa.insert (strings[i]);
    }
    return hwasa;
  }

  /**
   * convert HWAPI string array to normal String array
   *
   * @param strings Strings to convert to string array
   * @return Java String array equivalent
   */
  public static String[] convertToStringArray (HWAPIStringArray strings)
  {
    String[] ret = new String[strings.count ()];
    for (int i = 0; i < strings.count (); i++)
    {
      ret[i] = strings.string (i);
    }
    return ret;
  }

  /**
   * map a  DAnt property key to HW title name
   *
   * @param key DAnt property key
   * @return corresponding HW title for given DAnt key
   */
  public static String mapAntNameToHWTitle (final String key)
  {
    // Keys without a mapping are returned unchanged. This table must stay the exact inverse of
    // mapHWTitleToAntName, so that "content.title" becomes "Title" and maps back again.
    if ("content.description".equals (key))          return "Description";
    if ("content.creation.author".equals (key))      return "DocAuthor";
    if ("content.creation.date".equals (key))         return "TimeCreated";
    if ("content.modification.date".equals (key))     return "TimeModified";
    if ("content.keywords".equals (key))             return "Keyword";
    if ("content.owner".equals (key))                return "Owner";
    if ("content.title".equals (key))                return "Title";
    if ("content.length".equals (key))               return "DocumentSize";
    if ("content.type".equals (key))                 return "MimeType";
    if ("system.children.recursive_count".equals (key))
                                                     return "Subdocs";
    return key;
  }

  /**
   * maps a DAnt property key to HW title name
   *
   * @param key DAnt property key
   * @return corresponding HW title for given DAnt key
   */
  public static String mapAntKeyToHWKey (final String key)
  {
    return mapAntNameToHWTitle (key);
  }

  /**
   * maps a HW title to DAnt property key
   *
   * @param key HW title
   * @return corrresponding DAnt key
   */
  public static String mapHWTitleToAntName (final String key)
  {
    // Inverse of mapAntNameToHWTitle. Unknown titles pass through unchanged, so HW attributes
    // without a DAnt name keep their HW title as key.
    if ("Description".equals (key))                 return "content.description";
    if ("DocAuthor".equals (key))                   return "content.creation.author";
    if ("TimeCreated".equals (key))                 return "content.creation.date";
    if ("TimeModified".equals (key))                return "content.modification.date";
    if ("Keyword".equals (key))                     return "content.keywords";
    if ("Owner".equals (key))                       return "content.owner";
    if ("Title".equals (key))                       return "content.title";
    if ("DocumentSize".equals (key))                return "content.length";
    if ("MimeType".equals (key))                    return "content.type";
    if ("Subdocs".equals (key))                     return "system.children.recursive_count";
    return key;
  }

  /**
   * maps a HW title to DAnt property key
   *
   * @param key HW title
   * @return corrresponding DAnt key
   */
  public static String mapHWKeyToAntKey (final String key)
  {
    return mapHWTitleToAntName (key);
  }

  /**
   * creates a DAntProperty from a <code>HWAPIStringArray</code>
   *
   * @param key name of the property
   * @param value value of the property
   * @param writeable is the property writeable or not
   * @param mounter Reference to the active mounter
   * @return corresponding DAntProperty
   */
  public static DAntProperty createProperty (final String key,
                                   final HWAPIStringArray value,
                                   final boolean writeable,
                                   HWTPMounter mounter)
  {
    return createProperty (key, convertToStringArray (value), writeable, mounter);
  }

  /**
   * creates a DAntProperty from a <code>String[]</code>
   *
   * @param key Name of the property
   * @param value Value of the property
   * @param writeable Is the property writeable or not
   * @param mounter Reference to the active mounter
   * @return The property
   */
  public static DAntProperty createProperty (final String key,
                                             final String[] value,
                                             final boolean writeable,
                                             HWTPMounter mounter)
  {
    // Keys are matched after mapping to DAnt names, such as "content.title", or as raw HW titles
    // when they have no mapping. Single-valued cases read only value[0], so value must hold at
    // least one element for them.
    if (key.equals ("CollectionType")) return new DHWCollTypeProperty (key, value[0], writeable);
    if (key.equals ("content.description")) return new DStringProperty (key, value[0], writeable);
    if (key.equals ("content.creation.author")) return new DStringProperty (key, value[0], writeable);
    if (key.equals ("DocDate"))
    {
      Date           date = createDate (value[0]);
      return new DHWDateProperty (key, date, value[0], writeable, mounter);
    }
    if (key.equals ("DocumentType")) return new DStringProperty (key, value[0], writeable);
    if (key.equals ("GOid")) return new DStringProperty (key, value[0], writeable);
    if (key.equals ("Hint")) return new DStringProperty (key, value[0], writeable);
    if (key.equals ("Host")) return new DStringProperty (key, value[0], writeable);
    if (key.equals ("License")) return new DStringProperty (key, value[0], writeable);
    if (key.equals ("LinkType")) return new DStringProperty (key, value[0], writeable);
    if (key.equals ("content.type")) return new DStringProperty (key, value[0], writeable);
    if (key.equals ("Name")) return new DStringArrayProperty (key, value, writeable);
    if (key.equals ("content.owner")) return new DStringProperty (key, value[0], writeable);
    if (key.equals ("ObjectID")) return new DStringProperty (key, value[0], writeable);
    if (key.equals ("Path")) return new DStringProperty (key, value[0], writeable);
    if (key.equals ("PLACETemplate")) return new DStringProperty (key, value[0], writeable);
    if (key.equals ("Port")) return createIntProperty (key, value[0], writeable);
    if (key.equals ("PresentationHints")) return new DHWPresentationHintsProperty (key, value[0], writeable);
    if (key.equals ("Price")) return new DStringProperty (key, value[0], writeable);
    if (key.equals ("Protocol")) return new DStringProperty (key, value[0], writeable);
    if (key.equals ("Quality")) return createIntProperty (key, value[0], writeable);
    if (key.equals ("Rights")) return new DHWRightsProperty (key, value[0], writeable);
    if (key.equals ("Sequence")) return createIntProperty (key, value[0], writeable);
    if (key.equals ("SortOrder")) return new DStringProperty (key, value[0], writeable);
    if (key.equals ("system.children.recursive_count")) return createIntProperty (key, value[0], writeable);
    if (key.equals ("TAnchor")) return new DStringProperty (key, value[0], writeable);
    if (key.equals ("content.modification.date"))
    {
      Date           date = createDate (value[0]);
      return new DHWDateProperty (key, date, value[0], writeable, mounter);
    }

    if (key.equals ("content.creation.date"))
    {
      Date           date = createDate (value[0]);
      return new DHWDateProperty (key, date, value[0], writeable, mounter);
    }
    if (key.equals ("TimeOpen"))
    {
      Date           date = createDate (value[0]);
      return new DHWDateProperty (key, date, value[0], writeable, mounter);
    }
    if (key.equals ("TimeExpire"))
    {
      Date           date = createDate (value[0]);
      return new DHWDateProperty (key, date, value[0], writeable, mounter);
    }
    // The title property receives the whole array rather than value[0], so all title values are
    // kept.
    if (key.equals ("content.title")) return new DHWTitleProperty (key, value, writeable, mounter);
    if (key.equals ("Type")) return new DStringProperty (key, value[0], writeable);
    if (key.equals ("UserDefined")) return new DStringProperty (key, value[0], writeable);
    if (key.equals ("content.length")) return createFileLengthProperty (key, value[0], writeable);
    if (key.equals ("HW_ReqChildAttr")) return new DHWParameterArrayProperty (key, value, writeable);
    if (key.equals ("HW_DC_Member")) return new DHWParameterArrayProperty (key, value, writeable);
    if (key.equals ("HW_ExecutionParameter")) return new DHWParameterArrayProperty (key, value, writeable);
    if (key.equals ("HW_DC_Caption")) return new DHWParameterProperty (key, value[0], writeable);
    if (key.equals ("HW_DC_InstanceOf")) return new DStringProperty (key, value[0], writeable);

    // User attribute types are consulted only for keys not matched above, so a built-in key always
    // keeps its fixed type.
    if (mounter != null)
    {
      HashMap userAttributes = (HashMap) mounter.getUserAttributes ();
      if (userAttributes.containsKey (key))
      {
        String userType = (String) userAttributes.get (key);
        if ("Time".equals (userType))
        {
          Date           date = createDate (value[0]);
          return new DHWDateProperty (key, date, value[0], writeable, mounter);
        }

        if ("LangKeyword".equals (userType))
        {
          return new DHWTitleProperty (key, value, writeable, mounter);
        }
      }
    }

    // Any key with no other match keeps all of its values as a string array.
    return new DStringArrayProperty (key, value, writeable);
  }

  /**
   * creates a long file length property from a string
   *
   * @param key name of the property
   * @param value value of the property
   * @param writeable is the property writeable or not
   * @return corresponding DAnt file length property
   */
  public static DFileLengthProperty createFileLengthProperty (final String key,
                                                final String value,
                                                final boolean writeable)
  {
    // An unparsable or null value gives 0. Example: "12a" yields a length of 0.
    long f = 0;
    try
    {
      f = Long.parseLong (value);
    }
    catch (NumberFormatException ex) { /* value is zero */ }
    return new DFileLengthProperty (key, f, writeable);
  }

  /**
   * creates a long property from a string
   *
   * @param key name of the property
   * @param value value of the property
   * @param writeable is the property writeable or not
   * @return corresponding DAnt long property
   */
  public static DLongProperty createLongProperty (final String key,
                                                final String value,
                                                final boolean writeable)
  {
    long f = 0;
    try
    {
      f = Long.parseLong (value);
    }
    catch (NumberFormatException ex) { /* value is zero */ }
    return new DLongProperty (key, f, writeable);
  }

  /**
   * creates an integer property from a string
   *
   * @param key name of the property
   * @param value value of the property
   * @param writable is the property writeable or not
   * @return corresponding DAnt integer property
   */
  public static DIntProperty createIntProperty (final String key,
                                                final String value,
                                                final boolean writable)
  {
    int f = 0;
    try
    {
      f = Integer.parseInt (value);
    }
    catch (NumberFormatException ex) { /* value is zero */ }
    return new DIntProperty (key, f, writable);
  }

  /**
   * convert a Date into a date string formatted for the given mounter
   *
   * @param date Date to convert
   * @param mounter Reference to the mounter
   * @return String formatted date string, null if no date is given
   */
  public static String getLocalizedDateString (final Date date, HWTPMounter mounter)
  {
    // A null date yields null instead of a formatted string.
    if (date == null) return null;

    DateFormat hw = getDateFormat (mounter);
    if (hw == null)
    {
      // Without a usable mounter format, the default locale's date-time format in the JVM's
      // default zone is used.
      hw = DateFormat.getDateTimeInstance ();
      TimeZone tz = TimeZone.getDefault ();
      String id = tz.getID ();
      // MET and CET ids are replaced by ECT, the same substitution getDateFormat makes.
      if ("MET".equals (id) || "CET".equals (id))
      {
        tz = TimeZone.getTimeZone ("ECT");
      }
      hw.setTimeZone (tz);
    }

    return hw.format (date);
  }

  /**
   * get the date format that fits the settings of the given mounter
   *  HWTP times are given as GMT (UTC)
   *
   * @param mounter Reference to the mounter
   * @return DateFormat object, null if no mounter is given
   */
  public static DateFormat getDateFormat (HWTPMounter mounter)
  {
    // Stays null when no mounter is given, and getLocalizedDateString relies on that to choose its
    // fallback.
    DateFormat hw = null;
    if (mounter != null)
    {
      if (mounter.isDateInHWFormat ())
      {
        // This pattern is the one createDate parses and generateHWAPIAttribute writes, with a
        // 24-hour clock.
        hw = new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss");
      }
      else
      {
        hw = DateFormat.getDateTimeInstance ();
      }

      // localized dates use the current time zone, otherwise GMT
      if (mounter.isDateLocalized ())
      {
        TimeZone tz = TimeZone.getDefault ();
        String id = tz.getID ();
        if ("MET".equals (id) || "CET".equals (id))
        {
          tz = TimeZone.getTimeZone ("ECT");
        }
        hw.setTimeZone (tz);
      }
      else
      {
        hw.setTimeZone (TimeZone.getTimeZone ("GMT"));
      }
    }
    return hw;
  }

  /**
   * create a Date from a Lormenix-specific date format
   * HWTP times are given as GMT (UTC)
   *
   * @param date lormenix-specific date string (e.g. yyyy/MM/dd hh:mm:ss)
   * @return Date
   */
  public static Date createDate (final String date)
  {
    // The calendar is in GMT because the parsed fields are UTC times.
    Calendar cal = Calendar.getInstance (TimeZone.getTimeZone ("GMT"));
    int index = date.indexOf (' ');
    // A string without a space between the date and the time gives null. Callers then build the
    // date property with a null Date and keep the raw string.
    if (index < 0) return null;

    String date_ = date.substring (0, index);
    String time = date.substring (index + 1);

    try
    {
      StringTokenizer st = new StringTokenizer (date_, "/");
      int y = Integer.parseInt (st.nextToken ());
      // Calendar months are zero-based, so "03" becomes 2.
      int m = Integer.parseInt (st.nextToken ()) - 1;
      int d = Integer.parseInt (st.nextToken ());
      st = new StringTokenizer (time, ":");
      int hh = Integer.parseInt (st.nextToken ());
      int mm = Integer.parseInt (st.nextToken ());
      int ss = Integer.parseInt (st.nextToken ());
      // Missing tokens or non-numeric parts throw and give null below. Extra tokens are ignored,
      // and out-of-range fields roll over in the lenient calendar.
      cal.set (y, m, d, hh, mm, ss);
      // Milliseconds are cleared so the same string always gives an equal Date.
      cal.set (Calendar.MILLISECOND, 0);
    }
    catch (Exception ex)
    {
      return null;
    }
    return cal.getTime ();
  }

  /**
   * convert a dino ant properties into a propertie object that is understood by HWAPI
   *
   * @param ants properties to convert
   * @return HWAPI object holding the converted attributes
   */
  public static HWAPIObject convertToHWProperties (DAntProperty[] ants)
  {
    HWAPIObject objs = new HWAPIObject ();
    for (int i = 0; i < ants.length; i++)
    {
      HWAPIAttribute a = generateHWAPIAttribute (ants[i]);
      if (a != null)
      {
        objs.insert (a);
      }
    }
    return objs;
  }

  /**
   * convert a dino ant property into a HWAPIAttribute
   *
   * @param ant DAntProperty that should be converted to a HWAPIAttribute
   *
   * @return HWAPIAttribute
   */
  public static HWAPIAttribute generateHWAPIAttribute (DAntProperty ant)
  {
    // The name is mapped back to its HW title, so a property named "content.owner" is written as
    // "Owner".
    String key = mapAntKeyToHWKey (ant.getName ());

    // Checked first so that a property implementing DHWPropertyIfc uses its own toHWTP, even if it
    // also extends one of the generic types below.
    if (ant instanceof DHWPropertyIfc)
    {
      // use toHWTP method of HWTPProperty which converts HWTPProperty
      // to HWAPI-format
      return new HWAPIAttribute (key, convertToHWAPIStringArray (((DHWPropertyIfc)ant).toHWTP ()));
    }
    if (ant instanceof DStringArrayProperty)
    {
      // use HWAPIStringArray
      return new HWAPIAttribute (key, convertToHWAPIStringArray (((DStringArrayProperty)ant).getStrings ()));
    }
    if (ant instanceof DDateProperty)
    {
      // convert date to string
      Date date = ((DDateProperty)ant).getDate ();
      // Writes the same GMT pattern that createDate reads, so a date survives a round trip at
      // second precision.
      DateFormat format = new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss");
      format.setTimeZone (TimeZone.getTimeZone ("GMT"));
      return new HWAPIAttribute (key, format.format (date));
    }

    // string representation of Ant property contains correct information
    return new HWAPIAttribute (key, ant.toString ());
  }
}
