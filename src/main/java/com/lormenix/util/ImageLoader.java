package com.lormenix.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;

/**
 * Makes images of image files (GIF, JPEG, PNG) read as bytes, which works for resources inside
 * a jar as well.
 */
public class ImageLoader {

  /** The image of the resource name beside the class c; null when it is missing or unreadable. */
  public static Image loadImage(Class c, String name) {
    InputStream in = c.getResourceAsStream(name);
    if (in == null)
      return null;
    try {
      return loadImage(in);
    } catch (IOException e) {
      return null;
    }
  }

  /** The image of the whole stream, which is closed. */
  public static Image loadImage(InputStream in) throws IOException {
    try {
      return Toolkit.getDefaultToolkit().createImage(in.readAllBytes());
    } finally {
      in.close();
    }
  }
}
