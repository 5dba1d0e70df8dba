/*
 * Holds a collection's type as a named string property that can give its HWTP form, a one-element
 * array built from toString.
 */
package dino.mount.hwtp.property;

import dino.ant.property.DStringProperty;

/**
 * The collection type of a collection.
 */
public class DHWCollTypeProperty extends DStringProperty implements DHWPropertyIfc {


  public DHWCollTypeProperty() {
    super("<undef>", "", true);
  }


  public DHWCollTypeProperty(String name, String type) {
    this(name, type, false);
  }


  /**
   * The copy always comes out read-only, whatever the source's flag, because it passes through the
   * two-argument constructor.
   */
  public DHWCollTypeProperty(DHWCollTypeProperty property) {
    this(
      property.getName(), 
      (String)property.getValue());
  }


  public DHWCollTypeProperty(String name, String type, boolean editable) {
    super(name, type, editable);
  }


  public String[] toHWTP() {
    String[] result = new String[1];
    result[0] = this.toString();
    return result;
  }


}
