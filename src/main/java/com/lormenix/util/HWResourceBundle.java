package com.lormenix.util;

import dino.mount.file.DFileUtilities;
import dino.mount.hwtp.DHWUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * A language file (properties format, UTF-8 or ISO-8859-1) loaded from a given file,
 * whose texts take arguments in the places {0}, {1}, ...
 */
public class HWResourceBundle extends PropertyResourceBundle {

  /** The friendly names of attributes ("HWProperty.x", "FileProperty.x") are registered as read. */
  protected HWResourceBundle(InputStream in) throws IOException {
    super(in);
    for (String key : keySet()) {
      if (key.startsWith(DHWUtilities.HW_PROP_PREFIX)) DHWUtilities.setFriendlyName(key, getString(key));
      if (key.startsWith(DFileUtilities.FILE_PROP_PREFIX)) DFileUtilities.setFriendlyName(key, getString(key));
    }
  }

  /** Loads the language file. */
  public static ResourceBundle getBundle(File file) {
    try (InputStream in = new FileInputStream(file)) {
      return new HWResourceBundle(in);
    } catch (IOException e) {
      throw new MissingResourceException(e.toString(), HWResourceBundle.class.getName(), file.toString());
    }
  }

  /** Looks keys up in the given bundle when this one lacks them. */
  public void setMyParent(HWResourceBundle parent) {
    setParent(parent);
  }

  /**
   * Returns the text with the argument in the place of {0}; when the key is missing,
   * the argument itself.
   */
  public String getString(String key, String arg) {
    try {
      return getString(key, new String[] { arg });
    } catch (MissingResourceException e) {
      return arg;
    }
  }

  /** Returns the text with args[i] in the place of {i}. */
  public String getString(String key, String[] args) {
    String value = getString(key);
    for (int i = 0; args != null && i < args.length; i++)
      value = value.replace("{" + i + "}", String.valueOf(args[i]));
    return value;
  }
}
