package dino.louse;

import com.lormenix.util.HWResourceBundle;

import dino.debug.DDebug;
import dino.util.DStringComparator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * The DProperties contains the properties read from the property file.
 * It also allows you to get access to this file.
 * Be notified, that an IllegalStateException is thrown, if you try to set a
 * property file name and the properties are already read. This means only ONE
 * properties file may be used by an application.
 */
public
class DProperties {

  /** The relative path of the property file */
  public static final String PROPERTY_FILE_NAME =
    (".hwjava"+File.separator)+
    "hwjvf.properties";

  /** The relative path of the language resource file */
  public static final String LANGUAGE_RESOURCE_FILE_NAME =
    (".hwjava"+File.separator)+
    "hwlangres";

  /**
   * This is the prefix string for all system properties
   * that are added to the system property list.
   * By using it an application can access the system properties with
   * getString(), getInt(), ....
   */
  public static final String PREFIX_FOR_STYSTEM_PROPERTIES =
    "system.";

  /**
   * Matched as a substring against each classpath entry; the entry's grandparent directory is
   * taken as the installation directory.
   */
  private static final String EXPLORER_JAR_FILE =
    "hwjvf.jar";

  /** The default language property of the application */
  private static final String GUI_LANG_DEFAULT_PROPERTY =
    "application.gui.language.default";

  /**
   * properties_ also serves as the "already read" flag: null means init() has not run yet. Every
   * getter and setter that needs it calls init() lazily.
   */
  private static Map	properties_	                   = null;
  private static Map        system_properties_             = null;

  private static String     property_file_name_            = null;

  private static String     language_                      = null;

  /**
   * Built on first use by createResouceBundle().
   */
  private static HWResourceBundle resourcebundle_          = null;

  public
  DProperties
    () {
  }

  /**
   * This method sets the property file name, which is used instead
   * of the default one.
   * !!!This method must be invoked before init()'!!!
   */
  public
  static
  void
  setPropertyFileName
    (String file_name) {

    if (properties_!=null)
      throw new IllegalStateException
	("the properties are already read !\n"+
         "pleace invoke this method BEFORE any property is read or set!");
    property_file_name_ = file_name;
  }

  /**
   * Sets the language, which should be used.
   *
   * !!!This method must be invoked before init()'!!!
   */
  public
  static
  void
  setLanguage
    (String language) {

    if (properties_!=null)
      throw new IllegalStateException
	("the properties are already read !\n"+
         "pleace invoke this method BEFORE any property is read or set!");

    // Once a property file name is set, a language can no longer be chosen.
    if (property_file_name_!=null)
      throw new IllegalStateException
	("a property file name is already set !\n"+
         "this method will not have any affect !!!");

    language_ = language;
  }

  /**
   * Writes all CURRENT SET properties WITHOUT the SYSTEM
   * properties (starting with "system.") into a property file.
   * Only Strings are written.
   * @param file_name the file name into which the properties shall be
   *        written. If null is passed, the properties will be
   *	    written into the default property file in the user home
   *	    directory ($HOME/.hwjava/hwjvf.properties).
   * @exception IOException throws a IOException if there are problems to
   * write the property file.
   */
  public static void writeCurrentSetPropertiesToFile(String file_name)
    throws IOException {

    // With no name given, the default user file is used, and its ".hwjava" directory under the
    // user home is created first.
    if (file_name == null)
	{
         File file = new File(getUserResourceFile(PROPERTY_FILE_NAME).getParent());
	 if (!file.exists())
	      file.mkdirs();

	 file_name = getUserResourceFile(PROPERTY_FILE_NAME).toString();
	}

    FileWriter file_writer = null;
    try
    {
    file_writer = new FileWriter(file_name);

    // properties_ is created by init(), so some get or set must have run before this is called.
    Set set = properties_.entrySet();
    Iterator props_iter = set.iterator();
    Map.Entry entry = null;
    String key = null;
    Object value = null;
      while (props_iter.hasNext())
      {
      entry = (Map.Entry) props_iter.next();
      key = (String) entry.getKey();

      //write only NOT system properties (system properties
      //always start with "system."
      if (!key.startsWith(DProperties.PREFIX_FOR_STYSTEM_PROPERTIES))
	{
	value = entry.getValue();
	if (value != null)
	    file_writer.write(key+"="+value.toString().replace("\\", "\\\\")+"\n");
	}
      }

    file_writer.flush();
    file_writer.close();

    }
    catch (IOException ex)
    {
    if (file_writer != null)
      try { file_writer.close(); } catch (IOException c) {}
    throw ex;
    }
  }

  /**
   * Returns the installation directory derived from the location
   * of the system property file, or null if it cannot be found.
   */
  public
  static
  String
  getInstallationDirectory
    () {

    // The file need not exist; null comes back only when no classpath entry names the jar.
    File file =
      getSystemResourceFile(PROPERTY_FILE_NAME);

    if (file!=null) {
      // Two levels up from the properties file, plus a trailing separator. Example:
      // "/opt/app/.hwjava/hwjvf.properties" gives "/opt/app/".
      return
	(new File((new File(file.getAbsolutePath())).getParent()))
          .getParent()+File.separator;
    } else return null;
  }

  /**
   * Returns the resource file relative to the installation directory,
   * found via the explorer JAR file in the classpath, or null.
   */
  public
  static
  File
  getSystemResourceFile
    (String resource_file_name) {

    // On Windows the leading dot is stripped, so ".hwjava/..." becomes "hwjava/...".
    String file_name =
      convertRessourceFileName(resource_file_name);

    String path = System.getProperty("java.class.path");	// the classpath
    StringTokenizer token = new StringTokenizer
      (path,System.getProperty("path.separator"));

    // The first entry containing the jar name wins. Example: "/opt/app/lib/hwjvf.jar" resolves to
    // "/opt/app/.hwjava/hwjvf.properties" on non-Windows systems.
    while (token.hasMoreTokens())
      if ((path = token.nextToken()).indexOf(EXPLORER_JAR_FILE)>-1)
	return new File
	  (((new File(new File(path).getParent())).getParent())+
	   File.separator+
	   file_name);
    return null;
  }

  /**
   * Returns the name and the pathname of the property file in the
   * user home directory.
   */
  public
  static
  File
  getUserResourceFile
    (String resource_file_name) {

    // Unlike getSystemResourceFile, the name is not passed through convertRessourceFileName, so
    // the leading dot is kept on Windows too.
    String home_dir =
      System.getProperty("user.home");

    return new File
      (new File(home_dir),
       resource_file_name);
  }

  /** Initializes the DProperties */
  private static void init() {

    // properties_ is assigned before anything is read, so the setString calls made while reading
    // see it non-null and do not re-enter init(). Lookups follow DStringComparator rather than
    // equals().
    properties_		        = new TreeMap(DStringComparator.getComparator());
    system_properties_	        = new TreeMap(DStringComparator.getComparator());

    try {
      // System properties go in first under the "system." prefix. Then the installation file fills
      // system_properties_, and the user file fills properties_. getString checks properties_
      // first, so a user entry shadows an installation entry with the same key.
      readSystemProperties();

      // read with the pathname of the system resource file
      readResourceFile
	(getSystemResourceFile(PROPERTY_FILE_NAME),
	 system_properties_);     

      // read the chosen property file, or else the default pathname of the user resource file
      readResourceFile
	(property_file_name_!=null ? new File(property_file_name_) :
	 getUserResourceFile(PROPERTY_FILE_NAME),
	 properties_);       
    } catch (Exception e) {
      // Failures are only printed. The maps stay allocated, so init() is not retried.
      e.printStackTrace();
    }
  }

  /** Creates the resourcebundle. */
  private static void createResouceBundle() {

    if (properties_==null) init();

    String resource_file = LANGUAGE_RESOURCE_FILE_NAME;
    HWResourceBundle bundle = null;
    HWResourceBundle defaultbundle = null;
    File file;
    String locale = null;

    // always get the default bundle, if there is one !
    file = getSystemResourceFile(resource_file);
    // Loads the base bundle and sets the GUI language to "en" if unset. Because this happens
    // before the JVM-locale step, a base file present means that step never changes the language
    // setting.
    if (file!=null && file.exists()) {
      defaultbundle = (HWResourceBundle)HWResourceBundle.getBundle(file);
      if (getString(GUI_LANG_DEFAULT_PROPERTY)==null)
 	setString(GUI_LANG_DEFAULT_PROPERTY,"en");
    }

    // always get the default language bundle, if there is one !
    locale = language_;
    // Example: language "de" (as set, or else taken from the JVM) looks for "hwlangres_de".
    file = getSystemResourceFile(resource_file+"_"+locale);
    if (file!=null && file.exists()) {
      bundle = (HWResourceBundle)HWResourceBundle.getBundle(file);
      if (getString(GUI_LANG_DEFAULT_PROPERTY)==null)
        setString(GUI_LANG_DEFAULT_PROPERTY,locale);
    }

    // now read the defined bundle, if there is one !
    locale = getString(GUI_LANG_DEFAULT_PROPERTY);
    if (locale!=null) {
      file = getSystemResourceFile(resource_file+"_"+locale);
      if (file!=null && file.exists()) {
	resourcebundle_ = (HWResourceBundle)HWResourceBundle.getBundle(file);
	// Stored in properties_, so writeCurrentSetPropertiesToFile will persist the chosen language.
	setString(GUI_LANG_DEFAULT_PROPERTY,locale);
      }
    }

    // Links the bundles as chosen language, then JVM locale, then base, skipping any that were not
    // found. Example: language unset, JVM "de", with hwlangres and hwlangres_de present: the
    // language becomes "en", giving hwlangres_en (if present), then hwlangres_de, then hwlangres.
    if (resourcebundle_!=null) {
      if (bundle!=null) {
	resourcebundle_.setMyParent(bundle);
	if (defaultbundle!=null) bundle.setMyParent(defaultbundle);
      } else if (defaultbundle!=null)
	resourcebundle_.setMyParent(defaultbundle);
    } else if (bundle!=null) {
      resourcebundle_ = bundle;
      if (defaultbundle!=null) resourcebundle_.setMyParent(defaultbundle);
    } else if (defaultbundle!=null) {
      resourcebundle_ = defaultbundle;
    }
  }

  /**
   * Reads a property file WITHOUT defined system properties!
   */
  private static void readResourceFile(File file, Map map) {

    String name = null;
    FileInputStream fios = null;
    try {
      // language_ is defaulted here even when file is null.
      if (language_==null)
	language_ = Locale.getDefault().getLanguage();
      // A null file returns without the warning below.
      if (file==null) return;
      fios = new FileInputStream(file);
      PropertyResourceBundle bundle = new PropertyResourceBundle(fios);

      Enumeration e = bundle.getKeys();
      while(e.hasMoreElements()) {
	name = (String)e.nextElement();
	// File keys are stored as they are, without the "system." prefix.
	setString(name,bundle.getString(name),map);
      }
      fios.close();
      return;
    } catch (FileNotFoundException f) {
    } catch (Throwable d) {
      if (fios!=null) try { fios.close(); } catch (IOException c) {}
    }

    // Reached on any failure, including a missing file. The message always names
    // PROPERTY_FILE_NAME, whichever file was being read.
    DDebug.println
      ("DProperties","ERROR",
       "WARNING: Could not open Resource file '"+PROPERTY_FILE_NAME+
       "' "+
       "to avoid this, copy the Resource file to your home directory.");
  }

  /** Reads all system properties and adds them, prefixed, to the system property list */
  private
  static
  void
  readSystemProperties
    () {

    // A snapshot taken at init(): "user.home" becomes "system.user.home". Later System.setProperty
    // calls are not seen.
    Properties system_properties =
      System.getProperties();

    Enumeration enumeration =
      system_properties.propertyNames();

    String key =
      null;

    while (enumeration.hasMoreElements()) {
      String name = (String)enumeration.nextElement();
      key =
	(PREFIX_FOR_STYSTEM_PROPERTIES+
         name);
      setString
	(key,
         system_properties.getProperty(name),
         system_properties_);
    }
  }

  /**
   * Same as getLangString(property_name, true).
   */
  public static String getLangString(String property_name)
  {
    return getLangString(property_name, true);
  }

  /**
   * Returns "" rather than null for a missing key; print_error=false silences the message.
   */
  public static String getLangString(String property_name, boolean print_error)
  {
    if (property_name == null)
      throw new IllegalArgumentException("key is 'null'");

    if ( resourcebundle_ == null )
      {
      // With no language file at all, the process exits with status 0.
      createResouceBundle();
      if ( resourcebundle_ == null )
	  {
          System.err.println( "no language resource files" );
          System.exit(0);
          }
      }

      String value = "";
      try
      {
      value = resourcebundle_.getString(property_name);
      }
      catch (Exception ex) //MissingResourceException
      {
      if (print_error == true)
	  System.err.println( "No value for key "+ property_name);
      }
      return value;
  }

  /**
   * On any exception this returns "", not default_value.
   */
  public static String getLangString(String property_name, String default_value)
  {
    if (property_name == null)
      throw new IllegalArgumentException("key is 'null'");

    if ( resourcebundle_ == null )
      {
      createResouceBundle();
      if ( resourcebundle_ == null )
	  {
          System.err.println( "no language resource files" );
          System.exit(0);
          }
      }

    String value = "";
    try
    {
    value = resourcebundle_.getString(property_name, default_value);
    }
    catch (Exception ex)
    {
    System.err.println( "No value for key "+ property_name);
    }
    return value;
  }

  /**
   * Same bundle setup as above; on any exception returns "".
   */
  public static String getLangString(String property_name, String[] args)
  {
    if (property_name == null)
      throw new IllegalArgumentException("key is 'null'");

    if ( resourcebundle_ == null )
      {
      createResouceBundle();
      if ( resourcebundle_ == null )
	  {
          System.err.println( "no language resource files" );
          System.exit(0);
          }
      }

    String value = "";
    try
    {
    value = resourcebundle_.getString(property_name, args);
    }
    catch (Exception ex)
    {
    System.err.println( "No value for key "+ property_name);
    }
    return value;
  }

  /**
   * Gets a property.
   * @param property_name	the name of the property to get.
   * @param default_value	a default value, which is returned if the requested
   *				property is not set.
   * @return the property value.
   */
  public static String getString(String property_name, String default_value) {

    if (property_name == null )
      throw new IllegalArgumentException("key is 'null'");

    String value = getString(property_name);
    if (value == null)
      return default_value;
    else
      return value;
  }

  /**
   * Gets a property.
   * If the property is not set, null is returned.
   * @param property_name	the name of the property to get.
   * @return the property value or null if the property is not set.
   */
  public static String getString(String property_name) {

    if (property_name == null )
      throw new IllegalArgumentException("property_name is 'null'");

    if (properties_ == null ) init();

    // Values are cast to String, so only String values may be put into these maps. A key mapped to
    // null here falls through to the system map.
    String value = (String)properties_.get(property_name);
    if (value == null)
    {
    value = (String)system_properties_.get(property_name);
    if (value == null)
      DDebug.println
	("DProperties",
	 "properties",
	 "unsatisfied request for key: '"+property_name+"'");    
    }
    return value;
  }

  /**
   * Gets a String array of the seperated String.
   * If the property ist nod set, null is returned.
   * ','is used as delimiter, spaces are trimmed per default
   * @param property_name	the name of the property to get.
   * @return the value as String array
   * or null if the property is not set
   */
  public static String[] getStrings(String property_name)
  {
    return getStrings
      (property_name,
       ",",
       true);
  }

  /**
   * Gets a String array of the seperated String.
   * If the property ist nod set, the default values are returned.
   * ','is used as delimiter, spaces are trimmed per default
   * @param property_name	the name of the property to get.
   * @param default_values	strings which are returned, if the property
   *				is not set
   * @return the value as String array
   * or the String array of the default values
   * if the property is not set
   */
  public static String[] getStrings(String property_name, String[] default_values)
  {
    return getStrings( property_name, default_values, ",", true);
  }

  /**
   * Gets a String array of the seperated String.
   * If the property ist nod set, null is returned.
   * @param property_name	the name of the property to get.
   * @param delimiter the delimiter string
   * @param unknown_tokens	<code>true</code> if the tokens are trimmed
   * @return the value as String array
   * or null if the property is not set
   */
  public static String[] getStrings
  (String property_name, String delimiter, boolean unknown_tokens)
  {

    // StringTokenizer treats the delimiter as a set of characters and drops empty tokens. Example:
    // "a,,b" gives {"a","b"}, and "" gives an empty array, not null.
    String values;
    if ((values = getString(property_name)) == null)
      return null;

    java.util.StringTokenizer st = new java.util.StringTokenizer
      ( values, delimiter);

    String[] string_array = new String[st.countTokens()];
    for( int i = 0; i < string_array.length; i++)
    {
    if (unknown_tokens)
	string_array[i] = st.nextToken().trim();
    else
      string_array[i] = st.nextToken();
    }
	return string_array;
   }

  /**
   * Gets a String array of the seperated String.
   * If the property ist nod set, the default values are returned
   * @param property_name	the name of the property to get.
   * @param default_values	strings which are returned, if the property
   *				is not set
   * @param delimiter the delimiter string
   * @param unknown_token	<code>true</code> if the tokens are trimmed
   * @return the value as String array
   * or the String array of the default values
   * if the property is not set
   */
  public static String[] getStrings
  ( String property_name,
    String[] default_values,
    String delimiter,
    boolean unknown_token)
  {

    // Defaults apply only when the property is unset; a set but empty value yields an empty array.
    String[] string_array = null;
    if ((string_array = getStrings(property_name, delimiter, unknown_token)) == null)
      return default_values;

	return string_array;
   }
public static String[] getStrings
  (String property_name, String delimiter)
  {
	return getStrings(property_name,delimiter, true);
  }

public static String[] getStrings(String property_name,
								  String[] default_values,
								  String delimiter)
  {
	return getStrings(property_name,default_values,delimiter, true);
  }

  /**
   * Gets an int value.
   * @param property_name	the name of the property to get.
   * @param default_value	a default value, which is returned if the requested
   *				property is not set.
   * @return the property value or defaul_value if property not set.
   */
  public static int getInt(String property_name, int default_value) {

    // Falls back for both a missing and an unparsable value.
    int value;
    try {
      value = getInt(property_name);
    } catch (NumberFormatException e) {
      value = default_value;
    }
    return value;
  }

  /**
   * Gets an int value.
   * If the property is not set, an exception is thrown.
   * @param property_name	the name of the property to get.
   * @return the property value.
   * @exception NumberFormatException	thrown if the property does not exist
   *					or is not an int.
   */
  public static int getInt(String property_name)
    throws NumberFormatException {

    int value;
    String str_value = getString(property_name);

    if (str_value == null)
      throw new NumberFormatException();

    // No trimming: " 5" throws NumberFormatException.
    value = Integer.parseInt (str_value);
    return value;
  }

  /**
   * Gets an int value array of a seperated String.
   * If ONE of the values is not an int, an exception is thrown.
   * ','is used as delimiter, spaces are trimmed per default.
   * @param property_name	the name of the property to get.
   * @return the property value or null if the property is not set.
   * @exception NumberFormatException	thrown if ONE of the values
   *					is not an int.
   */
  public static int[] getInts(String property_name)
    throws NumberFormatException {

    int[] values = null;

    values = getInts
      (property_name,
       ",",
       true);

    return values;
  }

  /**
   * Gets an int value array of a seperated String.
   * If ONE of the values is not an int,
   * the values of default_values are returned.
   * ','is used as delimiter, spaces are trimmed per default.
   * @param property_name	the name of the property to get.
   * @param default_values	ints which are returned, if one of the
   *				values is not of type int
   * @return the value as INT array,
   * null if the property is not set
   * or the INT array of the default values
   * if ONE of the values is not of type int
   */
  public static int[] getInts(String property_name, int[] default_values)
  {
    int[] values = null;

    values = getInts
      (property_name,
       default_values,
       ",",
       true);

    return values;
  }

  /**
   * Gets an int value array of a seperated String.
   * If ONE of the values is not an int, an exception is thrown.
   * @param property_name	the name of the property to get.
   * @param delimiter the delimiter string
   * @param unknown_tokens	<code>true</code> if the tokens are trimmed
   * @return the property value or null if the property is not set.
   * @exception NumberFormatException	thrown if ONE of the values
   *					is not an int.
   */
  public static int[] getInts
  (String property_name, String delimiter, boolean unknown_tokens)
    throws NumberFormatException
  {

    String values;
    if ((values = getString(property_name)) == null)
      return null;

    java.util.StringTokenizer st = new java.util.StringTokenizer
      (values, delimiter);

    String value = null;
    // Sized from the non-empty token count. Example: "1, 2" gives {1,2} when trimming; without
    // trimming " 2" fails.
    int[]  int_array = new int[st.countTokens()];
    for( int i = 0; i < int_array.length; i++)
    {
    value = st.nextToken();
    if (unknown_tokens)
	int_array[i] = Integer.parseInt (value.trim());
    else
      int_array[i] = Integer.parseInt (value);
    }
	return int_array;
   }

  /**
   * Gets an int value array of a seperated String.
   * If ONE of the values is not an int,
   * the values of default_values are returned.
   * @param property_name	the name of the property to get.
   * @param default_values	ints which are returned, if one of the
   *				values is not of type int
   * @param delimiter the delimiter string
   * @param unknown_token	<code>true</code> if the tokens are trimmed
   * @return the property value,
   * null if the property is not set
   * or the INT array of the default values
   * if ONE of the values is not of type int
   */
  public static int[] getInts
  ( String property_name,
    int[] default_values,
    String delimiter,
    boolean unknown_token)
  {

    // Only a parse failure returns the defaults. An unset property still returns null, unlike
    // getStrings with defaults.
    int[] int_array = null;
    try
    {
      int_array = getInts(property_name, delimiter, unknown_token);
    }
    catch (NumberFormatException e)
    {
      DDebug.printStackTrace("DProperties","properties",e);
      return default_values;
    }

	return int_array;
   }

  /**
   * Gets an int value array of a seperated String.
   * If ONE of the values is not an int, an exception is thrown.
   * @param property_name	the name of the property to get.
   * @param delimiter the delimiter string
   * @return the property value or null if the property is not set.
   * @exception NumberFormatException	thrown if ONE of the values
   *					is not an int.
   */
  public static int[] getInts
  (String property_name, String delimiter)
    throws NumberFormatException
  {
	return getInts(property_name,delimiter, true);
  }

  /**
   * Gets an int value array of a seperated String.
   * If ONE of the values is not an int,
   * the values of default_values are returned.
   * @param property_name	the name of the property to get.
   * @param default_values	ints which are returned, if one of the
   *				values is not of type int
   * @param delimiter the delimiter string
   * @return the property value,
   * null if the property is not set
   * or the INT array of the default values
   * if ONE of the values is not of type int
   */
  public static int[] getInts(String property_name, int[] default_values,
    String delimiter)
  {
	return getInts(property_name,default_values,delimiter, true);
  }

  public static File getFile(String key, File default_value)
  {

    File value;
    if ((value = getFile(key)) == null)
      return default_value;

    return value;
  }

  public static File getFile(String key)
  {

    String str_value;
    if ((str_value = getString(key)) == null)
      return null;

    // solve the tilde (~) trouble
    if (str_value.startsWith("~"))
      str_value =
        System.getProperty("user.home")+
        str_value.substring(1);

    // solve the '/xxx' trouble
    String file_separator = System.getProperty("file.separator");
    // A relative path not starting with the separator is taken relative to the working directory. Example:
    // "data/x" becomes user.dir + "/data/x".
    if (! str_value.startsWith(file_separator) && ! new File(str_value).isAbsolute())
      str_value = System.getProperty("user.dir")+file_separator+str_value;

    return new File(str_value);
  }

  /**
   * Gets a font.
   * @param key	the name of the font property to get (format
   * 'name, style, size').
   * @param default_value	a default value, which is returned if the requested
   *				property is not set or wrong.
   * @return the Font object.
   */
  public static Font getFont(String key, Font default_value) {

    if (key == null )
      throw new IllegalArgumentException("key is 'null'");

    Font value;
    if ((value = getFont(key)) == null)
      return default_value;

    return value;
  }

  public static Font getFont(String key) {

    String str_value;
    if ((str_value = getString(key)) == null)
      return null;

    StringTokenizer st =
      new StringTokenizer(str_value,",");

    // Exactly three comma-separated tokens are required. Example: "Dialog, 1, 12" gives Dialog,
    // Font.BOLD, size 12.
    if (st.countTokens()!=3) {
      DDebug.println
        ("DProperties",
	 "properties",
	 "invalid value for Font property, key: '"+
 	 key+"', value: '"+str_value+"' (needs 3 arguments!)");
      return null;
    }

    String family = st.nextToken().trim();
    int style;
    int size;

    try {
      style = Integer.parseInt(st.nextToken().trim());
      size = Integer.parseInt(st.nextToken().trim());
      return new Font(family,style,size);
    } catch (NumberFormatException d) {
      DDebug.println
        ("DProperties",
	 "properties",
         "invalid value for Font property, key: '"+
         key+"', value: '"+str_value+"' "+
         "(2nd or 3rd argument is not of type int!)");
      return null;
    }
  }

  /**
   * Sets the Font in the property list.
   *
   * The String representation is 'name of font, style, size'.
   *
   * @param key the property list key.
   * @param font Font object to be set in the property list.
   * @see #getFont(String, Font)
   * @see #getFont(String)
   */
  public static void setFont(String key, Font font) {
    // Written in the same "name, style, size" form that getFont parses.
    setString(key,font.getName()+", "+
	      font.getStyle()+", "+
	      font.getSize());
  }

  /**
   * Sets a boolean value in the property list.
   * The String representation is 'true' or 'false'.
   *
   * @param key the property list key.
   * @param b boolean value to be set in the property list.
   * @see #getBoolean(String, boolean)
   */
  public static void setBoolean(String key, boolean b) {
    setString(key,String.valueOf(b));
  }

  /**
   * Gets a boolean value from the property list.
   * The String representation has to be 'true' or 'false'.
   *
   * @param key the property list key.
   * @param default_value a default value for the boolean.
   * @return the value or default_value if 'key' is not set yet.
   * @see #setBoolean(String, boolean)
   */
  public static boolean getBoolean(String key, boolean default_value) {

    if (key == null )
      throw new IllegalArgumentException("key is 'null'");

    String str_value;
    if ((str_value = getString(key)) == null)
      return default_value;

    // Any value other than "true" in any case, for example "yes", gives false.
    return "true".equalsIgnoreCase(str_value);
  }

  /**
   * Gets a color value.
   * @param key	the name of the color property to get (format
   * 'red, green, blue').
   * @param default_value	a default value, which is returned if the requested
   *				property is not set or wrong.
   * @return the color object.
   */
  public static Color getColor(String key, Color default_value) {

    if (key == null )
      throw new IllegalArgumentException("key is 'null'");

    Color value;
    if ((value = getColor(key)) == null)
      return default_value;

    return value;
  }

  public static Color getColor(String key) {

    String str_value;
    if ((str_value = getString(key)) == null)
      return null;

    StringTokenizer st =
      new StringTokenizer(str_value,",");

    // Color rejects components outside 0–255 with an IllegalArgumentException, which is not caught
    // here.
    if (st.countTokens()!=3) {
      DDebug.println
        ("DProperties",
	 "properties",
	 "invalid value for Color property, key: '"+
 	 key+"', value: '"+str_value+"' (needs 3 arguments!)");
      return null;
    }

    int red;
    int green;
    int blue;

    try {
      red = Integer.parseInt(st.nextToken().trim());
      green = Integer.parseInt(st.nextToken().trim());
      blue = Integer.parseInt(st.nextToken().trim());
      return new Color(red,green,blue);
    } catch (NumberFormatException d) {
      DDebug.println
        ("DProperties",
	 "properties",
         "invalid value for Color property, key: '"+
         key+"', value: '"+str_value+"' "+
         "(one argument is not of type int!)");
      return null;
    }
  }

  /**
   * Sets Color in the property list.
   *
   * The String representation is 'red value, green value, blue value'
   * where the values are in the range (0-255).
   *
   * @param key the property list key.
   * @param color Color object to be set in the property list.
   * @see #getColor(String, Color)
   * @see #getColor(String)
   */
  public static void setColor(String key, Color color) {
    // Stored through setInts as "r, g, b". Example: Color.ORANGE becomes "255, 200, 0", which
    // getColor reads back.
    int[] c = { color.getRed(), color.getGreen(), color.getBlue() };
    setInts(key,c);
  }

  /**
   * Gets a Dimension value.
   * @param key	the name of the dimension property to get (format
   * 'width, height').
   * @param default_value	a default value, which is returned if the requested
   *				property is not set or wrong.
   * @return the dimension object.
   */
  public static Dimension getDimension(String key, Dimension default_value) {

    Dimension value;
    if ((value = getDimension(key)) == null)
      return default_value;

    return value;
  }

  public static Dimension getDimension(String key) {

    String str_value;
    if ((str_value = getString(key)) == null)
      return null;

    StringTokenizer st =
      new StringTokenizer(str_value,",");

    // Exactly two tokens, "width, height".
    if (st.countTokens()!=2) {
      DDebug.println
        ("DProperties",
	 "properties",
	 "invalid value for Dimension property, key: '"+
 	 key+"', value: '"+str_value+"' (needs 2 arguments!)");
      return null;
    }

    int width;
    int height;

    try {
      width = Integer.parseInt(st.nextToken().trim());
      height = Integer.parseInt(st.nextToken().trim());
      return new Dimension(width,height);
    } catch (NumberFormatException d) {
      DDebug.println
        ("DProperties",
	 "properties",
         "invalid value for Dimension property, key: '"+
         key+"', value: '"+str_value+"' "+
         "(one argument is not of type int!)");
      return null;
    }
  }

  /**
   * Sets a String in the property list.
   * @param key the property list key.
   * @param value a String value to be set in the property list.
   */
  public static void setString(String key, String value)
  {
    // the property list must exist before it is handed over
    if (properties_ == null ) init();
    setString(key,value,properties_);
  }

  /**
   * Sets a String in the given property list.
   * @param key the property list key.
   * @param value a String value to be set in the property list.
   * @param map the property list.
   */
  public static void setString(String key, String value, Map map) {

    if (key == null )
      throw new IllegalArgumentException("key is 'null'");

    // A null value is stored as a mapping. getString then treats the key as unset and falls back
    // to the system map.
    if (properties_ == null ) init();
    map.put(key,value);
  }

  /**
   * Sets a value of several INTs in the property list.
   * @param key the property list key.
   * @param values the values to be set in the property list.
   */
  public static void setInts(String key, int[] values) {

    if (key == null )
      throw new IllegalArgumentException("key is 'null'");

    if (values != null)  {

      String str_values = "";
      // Builds "1, 2, 3". An empty array stores "", and a null array leaves the property
      // unchanged.
      for (int i=0; i<values.length; i++)
        if (str_values.equals(""))
          str_values += values[i];
        else
          str_values += ", "+values[i];
      setString(key,str_values);
    }
  }

  public
  static
  int
  getMnemonic
    (String text) {

    if (text==null) return -1;

    // The character after the first '^' is the mnemonic. Example: "Save ^As" gives 'A' (65). With
    // no '^' the result is -1.
    int pos = text.indexOf('^')+1;

    if (pos>0) return text.charAt(pos);
    else return -1;
  }

  public
  static
  String
  removeMnemonic
    (String text) {

    if (text==null) return null;

    // Removes only the first '^': "Save ^As" becomes "Save As".
    int pos = text.indexOf('^');

    if (pos<0) return text;

    return
      text.substring(0,pos)+
      text.substring(pos+1);
  }

  public
  static
  String
  replaceString
    (String original_text,
     String string_to_replace,
     String new_string) {

    String text = original_text;
    int    len  = string_to_replace.length();
    // Each pass searches on after the inserted text, so new_string may contain string_to_replace.
    // Replacing "ab" with "a" in "aabb" gives "aab". The loop ends only if string_to_replace is not
    // empty.
    int    pos  = text.indexOf(string_to_replace);

    while (pos>-1) {
      text =
	text.substring(0,pos)+
        new_string+
        text.substring(pos+len);
      pos = text.indexOf(string_to_replace, pos+new_string.length());
    }
    return text;
  }

  public
  static
  boolean
  isMSWindows
    () {

    if (System.getProperty("os.name").startsWith("Windows"))
      return true;
    else return false;
  }

  public
  static
  String
  convertRessourceFileName
    (String name) {
    
    // Null or empty input returns "".
    if (name==null||"".equals(name)) return "";
    if (isMSWindows()&&
        name.startsWith("."))
      return name.substring(1);
    return name;
  }
}
