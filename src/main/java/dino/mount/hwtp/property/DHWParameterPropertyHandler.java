/*
 * Shows a parameter property as plain text and edits it with a DHWParameterEditor. The handler
 * registers itself on each editor it creates, so Enter and Escape in the field reach
 * interactionPerformed and become stop or cancel. getEditedProperty then builds a new editable
 * property from the field text under the handler's property name.
 */
package dino.mount.hwtp.property;

import dino.ant.DAntProperty;
import dino.ant.DAntPropertyEditor;
import dino.ant.DAntPropertyHandler;
import dino.ant.property.gui.DStringViewer;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractionEvent;

import java.awt.Component;

/**
 * Property handler for DHWParameterProperty.
 */
public class DHWParameterPropertyHandler extends DAntPropertyHandler implements DStandardInteractListener {


  public DHWParameterPropertyHandler(DHWParameterProperty value) {
    super(value);
  }

  public DHWParameterPropertyHandler(DAntProperty value) {
    super(value);
  }

  protected DAntPropertyEditor createEditor() {
    DHWParameterEditor pe;
    if (getProperty() == null) {
      // Without a property the editor starts empty.
      pe = new DHWParameterEditor("");
    } else {
      pe = new DHWParameterEditor(
        (String)((DHWParameterProperty)getProperty()).getValue());
    }
    pe.addDStandardInteractListener(this);
    return pe;
  }

  protected Component createViewComponent() {
    if (getProperty() == null)
      return new DStringViewer("");
    return new DStringViewer(
      (String)((DHWParameterProperty)getProperty()).getValue());
  }


  public DAntProperty getEditedProperty(DAntPropertyEditor editor) {
    String value = ((DHWParameterEditor)editor).getString();
    if (value == null)
      return null;
    return new DHWParameterProperty(getPropertyName(), value, true);
  }


  public boolean hasChanged(DAntProperty p, DAntPropertyEditor ed) {
    // The given property's value is compared with the field text. With no property, any non-null
    // text counts as changed.
    if (p == null)
      return ((DHWParameterEditor)ed).getString() != null;
    return !(((DHWParameterProperty)p).getValue().equals(
      ((DHWParameterEditor)ed).getString()));
  }

    
  ///////////////////////////////////////
  // DStandardInteractListener interface 
  ///////////////////////////////////////

  public void interactionPerformed(DStandardInteractionEvent e) {
    // Enter fires 0 and commits, and Escape fires 2 and cancels, which restores the editor's last
    // committed text.
    int fire_id = e.getType();
    // types 0 and 3 stop editing, all others cancel it
    if (fire_id != 0 &&
	fire_id != 0 &&
	fire_id != 3) {
      cancelEditing(getEditor());
      return;
    }
    stopEditing(getEditor());
  }

}
