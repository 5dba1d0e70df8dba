/*
 * A named string property holding one parameter value. It is created read-only unless the editable
 * flag is passed as true.
 */
package dino.mount.hwtp.property;

import dino.ant.property.DStringProperty;

/**
 * A string property holding a parameter value.
 */
public class DHWParameterProperty extends DStringProperty {


  public DHWParameterProperty(String name, String value) {
    this(name, value, false);
  }


  public DHWParameterProperty(String name, String value, boolean editable) {
    super(name, value, editable);
  }


  
}
