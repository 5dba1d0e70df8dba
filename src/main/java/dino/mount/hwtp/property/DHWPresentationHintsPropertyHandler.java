/*
 * Connects a presentation-hints property to the framework's view and edit cycle using
 * DHWPresentationHintsEditor. The view shows the property's string form, and the edited property
 * is whatever the editor's getValue builds. The static propertyHasChanged compares stored and
 * edited values by their string forms. Interaction events are routed to stop or cancel editing.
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
 * Property handler for HWPresentationHintsProperty using combobox editor.
 * See {@link DHWPresentationHintsEditor} for more details.
 */
public class DHWPresentationHintsPropertyHandler extends DAntPropertyHandler implements DStandardInteractListener {

  /**
   * Creates a new <code>DHWPresentationHintsPropertyHandler</code> without 
   * assigning a property to handle.
   */
  public DHWPresentationHintsPropertyHandler() {
  }


  /**
   * Creates a new <code>DHWPresentationHintsPropertyHandler</code> for the 
   * given property.
   */
  public DHWPresentationHintsPropertyHandler(DHWPresentationHintsProperty property) {
    super(property);
  }


  ///////////////////////////////////////////////
  // abstract super methods
  ///////////////////////////////////////////////

  protected DAntPropertyEditor createEditor() {
    // The editor reads the property's value in its constructor, so a property must be set before
    // an editor is requested.
    return new DHWPresentationHintsEditor((DHWPresentationHintsProperty)getProperty());
  }


  protected Component createViewComponent() {
    if (getProperty() == null) {
      return new DStringViewer("");
    }
    String str = ((DHWPresentationHintsProperty)getProperty()).toString();
    return new DStringViewer(str);
  }


  public DAntProperty getEditedProperty(DAntPropertyEditor editor) {
    // The result is null when the combobox selection is blank.
    return ((DHWPresentationHintsEditor)editor).getValue();
  }


  public boolean hasChanged(DAntProperty property, DAntPropertyEditor editor) {
    return propertyHasChanged((DHWPresentationHintsProperty)property, 
      (DHWPresentationHintsEditor)editor);
  }


  public static boolean propertyHasChanged(DHWPresentationHintsProperty property,
    DHWPresentationHintsEditor editor) {
    if (property == null) {
      return true;
    }
    DHWPresentationHintsProperty e = editor.getValue();
    // A blank selection yields no edited property and is reported as a change, which keeps the
    // toString call below from running on null.
    if (e == null) {
      return true;
    }
    if (property.toString().equals(e.toString())) {
      return false;
    }
    return true;
  }

  ////////////////////////////////////////////////////////////
  // DStandardInteractListener interface implementation
  ////////////////////////////////////////////////////////////

  public void interactionPerformed(DStandardInteractionEvent e) {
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
