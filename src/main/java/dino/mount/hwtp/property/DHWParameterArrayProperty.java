/*
 * A named string-array property for parameter lists. The two-argument constructor makes it
 * read-only, and the three-argument one takes the editable flag.
 */
package dino.mount.hwtp.property;

import dino.ant.property.DStringArrayProperty;

/**
 * String array property holding parameters.
 */
public class DHWParameterArrayProperty extends DStringArrayProperty {

  private String[] value_; 

  public DHWParameterArrayProperty(String name,
    String[] params) {
    this(name, params, false);
  }

  public DHWParameterArrayProperty(String name,
    String[] params, boolean editable) {
    super(name, params, editable);
  }

}
