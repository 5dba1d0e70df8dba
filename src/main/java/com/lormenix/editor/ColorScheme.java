/*
 * Keeps a registry of editor color schemes stored as properties files. Schemes come from a system
 * directory under the installation and from a .hwjava directory in the user's home, keyed by file
 * name. Each scheme reads only its '#' name line when constructed and loads its colors on the
 * first getColors call, so every writer clears resources_ to force a reread. The static methods
 * share schemes_ and default_color_scheme_: getSchemes fills the map lazily, while
 * createUserScheme, saveSchemeAs and deleteUserScheme use it directly and need it filled first.
 * All saving goes through writeScheme, which merges edited colors with a fallback scheme mode by
 * mode.
 */
package com.lormenix.editor;

import com.lormenix.editor.syntax.SyntaxToken;

import dino.louse.DProperties;
import dino.util.DStringComparator;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.JOptionPane;

public class ColorScheme {
  /**
   * Property key whose value is the file name of the chosen default scheme.
   */
  public static final String DEFAULT_SCHEME = "editor.color.scheme";
  private static final String DEFAULT_SCHEME_FILE = "color_scheme_0.properties";
  private static final String USER_SCHEME_FILE = "color_scheme_u.properties";
  private static final String USER_SCHEME_NAME = "User Defined";
  private static final String DIR_NAME = ".hwjava"+File.separator;
  /**
   * Modes written by writeScheme, in this order; each string becomes part of a key, e.g.
   * editor.color.java followed by a token abbreviation.
   */
  private static final String[] MODES = new String[]{ "default", "java", "jscript", "c/c++", "html" };
  private static ColorScheme default_color_scheme_ = null;
  private static Map schemes_ = null;
  /**
   * Set only when createUserScheme writes a new user file in this run, and cleared when it
   * rewrites an existing one.
   */
  private static boolean current_scheme_created_now_ = false;

  protected String name_ = "unknown";
  protected File file_;
  protected PropertyResourceBundle resources_;
  protected boolean system_scheme_;

  public ColorScheme(File file, boolean system_scheme){
    file_ = file;
    system_scheme_ = system_scheme;
    readName();
  }

  public static ColorScheme[] getSchemes(){
    if (schemes_ == null){
      // Sorted by file name with DStringComparator's order, which also fixes the order of the
      // returned array.
      schemes_ = new TreeMap(DStringComparator.getComparator());
      File system_dir = new File(DProperties.getInstallationDirectory()+
        DProperties.convertRessourceFileName(DIR_NAME));
      loadSchemes(system_dir, schemes_, true);
      // The user directory is loaded second, so a user file with the same name as a system file
      // replaces the system entry.
      File user_dir = new File(System.getProperty("user.home")+File.separator+DIR_NAME);
      loadSchemes(user_dir, schemes_, false);
    }

    // A new array is built on each call; the map itself stays shared.
    Collection c = schemes_.values();
    ColorScheme[] array = new ColorScheme[c.size()];
    c.toArray(array);
    return array;
  }

  private static void loadSchemes(File scheme_dir, Map target, boolean system_scheme){
    // list returns null when the directory is missing or unreadable, which adds no schemes.
    String[] files = scheme_dir.list();
    if (files == null || target == null)
      return;

    ColorScheme scheme;
    for(int i=0; i<files.length; i++)
      if (files[i].startsWith("color_scheme_")){
        scheme = new ColorScheme(new File(scheme_dir, files[i]), system_scheme);
        target.put(scheme.getFileName(), scheme);
      }
  }

  /**
  * returns the default scheme
  */
  public static ColorScheme getDefaultScheme(){
    String scheme_file_name = DProperties.getString(DEFAULT_SCHEME,
      DEFAULT_SCHEME_FILE);
    // Reselects when the property now names a different file than the cached scheme.
    if (default_color_scheme_ == null ||
      !default_color_scheme_.getFileName().equals(scheme_file_name)){
      if (schemes_ == null)
        getSchemes();
      default_color_scheme_ = (ColorScheme)schemes_.get(scheme_file_name);
      // Falls back to color_scheme_0.properties when the configured file is not in the map; the
      // result is still null if that file is absent too.
      if (default_color_scheme_ == null)
        default_color_scheme_ = (ColorScheme)schemes_.get(DEFAULT_SCHEME_FILE);
      if (default_color_scheme_!= null)
        default_color_scheme_.readScheme();
    }

    return default_color_scheme_;
  }

  /**
  * Write the user defined scheme and return it
  * @modeColors the already changed colors
  * @changed_mode the changed mode
  * @changed_mode_colors the changes in the created scheme (may be null)
  * @default_colors the default colors where changes are missing
  */
  public static ColorScheme createUserScheme(Map modeColors, String changed_mode,
      Color[] changed_mode_colors, ColorScheme default_colors){
    // Needs schemes_ filled by getSchemes. The user scheme always lives under the fixed file name
    // color_scheme_u.properties.
    ColorScheme result =(ColorScheme)schemes_.get(USER_SCHEME_FILE);
    if (result != null){
      current_scheme_created_now_ = false;

      try {
        // An existing user file is rewritten with an empty map, so every mode except changed_mode
        // takes its colors from default_colors. Clearing resources_ makes the next getColors
        // reread the file.
        writeScheme(result.file_, result.name_, new HashMap(), changed_mode,
          changed_mode_colors, default_colors);
        result.resources_ = null;
      }
      catch (IOException e){
      }
    }
    else {
      try {
        File scheme_file = new File(System.getProperty("user.home")+File.separator
          +DIR_NAME+USER_SCHEME_FILE);
        writeScheme(scheme_file, USER_SCHEME_NAME, modeColors, changed_mode,
          changed_mode_colors, default_colors);
        result = new ColorScheme(scheme_file, false);
        // Registering under the fixed key sends later calls into the rewrite branch above.
        schemes_.put(USER_SCHEME_FILE, result);
        current_scheme_created_now_ = true;
      }
      catch (IOException e){}
    }

    return result;
  }

  /**
  * delete the user defined scheme
  */
  public static ColorScheme deleteUserScheme(){
    ColorScheme toDelete = (ColorScheme)schemes_.get(USER_SCHEME_FILE);
    if (toDelete != null)
      toDelete.deleteScheme();
    return toDelete;
  }

  /**
  * returns whether user scheme was created in terms of this hwj-instance
  */
  public static boolean isUserSchemeCreatedNow() {
    return current_scheme_created_now_;
  }


  /**
  * Ask for a name, write a new scheme under that name and return it
  * @modeColors the already changed colors
  * @changed_mode the changed mode
  * @changed_mode_colors the changes in the created scheme (may be null)
  * @default_colors the default colors where changes are missing
  */
  public static ColorScheme saveSchemeAs(Component parent, Map modeColors,
    String changed_mode, Color[] changed_mode_colors, ColorScheme default_colors){
    String name = JOptionPane.showInputDialog(parent,
        DProperties.getLangString("edcsName"),
        DProperties.getLangString("edcsSaveAs"),
        JOptionPane.QUESTION_MESSAGE);
    // null means the dialog was cancelled, and nothing is written.
    if (name == null)
      return null;

    ColorScheme result = null;
    try {
      // The current time in milliseconds gives a distinct name of the form
      // color_scheme_<millis>.properties, and the prefix lets loadSchemes find it on a later scan.
      File scheme_file = new File(System.getProperty("user.home")+File.separator
        +DIR_NAME+"color_scheme_"+new Date().getTime()+".properties");
      writeScheme(scheme_file, name, modeColors, changed_mode,
        changed_mode_colors, default_colors);
      result = new ColorScheme(scheme_file, false);
      // Keyed by file name like every entry; on IOException result stays null.
      schemes_.put(scheme_file.getName(), result);
    }
    catch(IOException ex){}

    return result;
  }

  /**
  * @modeColors the colors
  * @changed_mode the mode which is changed
  * @changed_mode_colors the changes in the created scheme (may be null)
  */
  public void saveScheme(Map modeColors, String changed_mode, Color[] changed_mode_colors){
    // System schemes are read-only, so the call does nothing.
    if (system_scheme_)
      return;
    try {
      // Passes itself as the fallback, so modes without edits keep this scheme's colors. Clearing
      // resources_ makes the written file load on next use.
      writeScheme(file_, name_, modeColors, changed_mode, changed_mode_colors,
        this);
      resources_ = null;
    }
    catch (IOException e){
    }
  }

  public void deleteScheme(){
    if (system_scheme_)
      return;

    // The map entry is removed whatever delete returns.
    file_.delete();
    schemes_.remove(getFileName());
  }

  /**
  * @modeColors the colors
  * @changed_mode the mode which is changed
  * @changed_mode_colors the changes in the created scheme (may be null)
  * @default_colors the default colors where changes are missing
  */
  private static void writeScheme(File target, String name, Map modeColors,
    String changed_mode, Color[] changed_mode_colors, ColorScheme default_colors)
    throws IOException{
    // File layout: first line "#name", which readName reads back, then one line per token as
    // editor.color.<mode or global><abbr>=r, g, b. The user directory may not exist yet.
    target.getParentFile().mkdirs();
    FileWriter fw = new FileWriter(target);
    try {
    fw.write("#"+name+"\n");
    Color[] row;
    Color color;
    // The row is chosen in this order: the modeColors entry, then changed_mode_colors for the
    // changed mode (replacing the entry even when null), and last default_colors.
    for (int m=0; m<MODES.length; m++){
      row = (Color[])modeColors.get(MODES[m]);
      if (MODES[m].equals(changed_mode))
        row = changed_mode_colors;
      if (row == null)
        row = default_colors.getColors(MODES[m]);
      // Global entries (indices up to GLOBAL_TOKEN_MAX_IDX) are written only for the changed mode;
      // other modes start just past them, so the global colors come from the changed mode's row.
      for (int i=(MODES[m].equals(changed_mode)?0:SyntaxToken.GLOBAL_TOKEN_MAX_IDX+1);
          i<row.length; i++){
        color = row[i];
        // Example: an index past the global range in mode html gives the key editor.color.html
        // plus that index's abbreviation.
        fw.write("editor.color."+(i>SyntaxToken.GLOBAL_TOKEN_MAX_IDX?MODES[m]:"global")
          +SyntaxToken.DEFAULT_TOKEN_ABBR[i]+"="+getColorString(color)+"\n");
        }
    }
    fw.flush();
    }
    finally {
      fw.close();
    }
  }

  private static String getColorString(Color color){
    // Written as e.g. "255, 128, 0", the form getColor parses back.
    return color.getRed()+", "+color.getGreen()+", "+color.getBlue();
  }

  /**
  * the scheme data is loaded on demand
  */
  protected void readScheme(){
    // Skips when the data is already loaded, or when readName found no '#' header and name_ stayed
    // "unknown".
    if (resources_ != null || "unknown".equals(name_))
      return;
    resources_ = readScheme(file_);
  }

  /**
   * Returns null when the file cannot be opened or parsed; getColors then falls back to default
   * colors.
   */
  protected PropertyResourceBundle readScheme(File file){
    try {
      FileInputStream in = new FileInputStream(file);
      try {
        PropertyResourceBundle result = new PropertyResourceBundle(in);
        return result;
      }
      finally {
        in.close();
      }
    }
    catch (IOException e){
    }

    return null;
  }

  /**
  * In the first line in the file starting with a # is the name
  */
  protected void readName(){
    try {
      InputStreamReader in = new InputStreamReader(
        new FileInputStream(file_));
      try {
      // Only the first 100 chars are examined. The name is the text after '#' up to the first
      // newline, e.g. "#Dark\neditor..." gives Dark.
      char[] line = new char[100];
      in.read(line, 0, line.length);
      String str = new String(line);
      if (str != null && str.charAt(0) == '#'){
        int next = str.indexOf('\n');
        name_ = next==-1?str.substring(1):str.substring(1, next);
      }
      }
      finally {
        in.close();
      }
    }
    catch (IOException e){}
  }

  public void saveAsDefault(){
    // Stores the file name that getDefaultScheme compares against; colors still load lazily on the
    // first getColors call.
    DProperties.setString(DEFAULT_SCHEME, getFileName());
    default_color_scheme_ = this;
  }

  public String toString(){
    // Looks up a translated label under edcsn_ plus the name with spaces turned into underscores,
    // e.g. User Defined becomes edcsn_User_Defined. An empty result falls back to the raw name.
    String translation = DProperties.getLangString(
      "edcsn_"+name_.replace(' ', '_'), false);
    return ("".equals(translation))?name_:translation;
  }

  public String getFileName(){
    return file_.getName();
  }

  public boolean isSystemScheme(){
    return system_scheme_;
  }

  public boolean isUserScheme(){
    // Decided by the name stored in the file, not by the file name.
    return USER_SCHEME_NAME.equals(name_);
  }

  public Color[] getColors(String mode){
    // Requires a default scheme chosen by getDefaultScheme or saveAsDefault. Its display label,
    // not its file, is compared to "unknown", and on a match the built-in colors are returned.
    if ("unknown".equals(default_color_scheme_.toString())){
      System.out.println("### default color scheme unknown "+toString());
      return SyntaxToken.DEFAULT_TOKEN_COLORS;
    }

    if (resources_ == null)
      readScheme();

    if (resources_ == null)
      return SyntaxToken.DEFAULT_TOKEN_COLORS;

    return getColors(mode, SyntaxToken.DEFAULT_TOKEN_COLORS);
  }

  private Color[] getColors(String mode, Color[] defaultColors){
    if (resources_ == null)
      readScheme();

    if (resources_ == null)
      return defaultColors;

    // Always 18 entries: indices up to GLOBAL_TOKEN_MAX_IDX read editor.color.global plus
    // abbreviation, and the rest read editor.color.<mode> plus abbreviation. A missing or
    // malformed entry takes the same index of defaultColors.
    Color[] result = new Color[18];
    for (int i=0; i<18; i++)
      result [i] = getColor("editor.color."+
        (i>SyntaxToken.GLOBAL_TOKEN_MAX_IDX?mode:"global")+
        SyntaxToken.DEFAULT_TOKEN_ABBR[i],
        defaultColors[i]);

    return result;
  }

  private Color getColor(String key, Color defaultValue){
    if (key == null)
      throw new IllegalArgumentException("key is 'null'");

    Color result = getColor(key);

    return result == null ? defaultValue : result;
  }

  private Color getColor(String key){
    try {
      // An absent key throws MissingResourceException, which is turned into null below, so callers
      // see one "not set" result.
      String value = resources_.getString(key);
      if (value == null)
        return null;

      StringTokenizer tokenizer = new StringTokenizer(value, ",");
      // Exactly three comma-separated parts are required: "255, 0, 0" gives red, while "255 0 0"
      // is a single token and yields null.
      if (tokenizer.countTokens() != 3) return null;
      int r = Integer.parseInt(tokenizer.nextToken().trim());
      int g = Integer.parseInt(tokenizer.nextToken().trim());
      int b = Integer.parseInt(tokenizer.nextToken().trim());
      return new Color(r, g, b);
    }
    catch(NumberFormatException e){
      return null;
    }
    catch (MissingResourceException e){
      return null;
    }
  }
}
