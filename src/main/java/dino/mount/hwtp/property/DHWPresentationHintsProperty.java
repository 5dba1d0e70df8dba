/*
 * Holds a collection's presentation hint as a named string property that can give its HWTP form, a
 * one-element array built from toString.
 */
package dino.mount.hwtp.property;

import dino.ant.property.DStringProperty;

/**
 * The presentation hint of a collection.
 */
public class DHWPresentationHintsProperty extends DStringProperty implements DHWPropertyIfc {


  public DHWPresentationHintsProperty() {
    super("<undef>", "", true);
  }


  public DHWPresentationHintsProperty(String name, String type) {
    this(name, type, false);
  }


  /**
   * The copy always comes out read-only, because it passes through the two-argument constructor.
   */
  public DHWPresentationHintsProperty(DHWPresentationHintsProperty property) {
    this(
      property.getName(), 
      (String)property.getValue());
  }


  public DHWPresentationHintsProperty(String name, String hinttype, boolean editable) {
    super(name, hinttype, editable);
  }


  public String[] toHWTP() {
    String[] result = new String[1];
    result[0] = this.toString();
    return result;
  }

}
