/*
 * Connects a collection-type property to the framework's view and edit cycle. createEditor builds
 * a combobox editor from the held property, and createViewComponent shows the property's string
 * form. getEditedProperty and hasChanged read the editor's current selection back as a new
 * property. Interaction events decide whether the editor is stopped or cancelled.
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
 * Property handler for DHWCollTypePropertys. See {@link DHWCollTypeEditor}
 * for details.
 */
public class DHWCollTypePropertyHandler extends DAntPropertyHandler implements DStandardInteractListener {

  /**
   * Creates a new <code>DHWCollTypePropertyHandler</code>.
   */
  public DHWCollTypePropertyHandler() {
  }


  /**
   * Creates a new <code>DHWCollTypePropertyHandler</code>.
   */
  public DHWCollTypePropertyHandler(DHWCollTypeProperty property) {
    super(property);
  }


  ///////////////////////////////////////////////
  // abstract super methods
  ///////////////////////////////////////////////

  protected DAntPropertyEditor createEditor() {
    // The editor reads the property's value in its constructor, so a property must be set before
    // an editor is requested.
    return new DHWCollTypeEditor((DHWCollTypeProperty)getProperty());
  }


  protected Component createViewComponent() {
    if (getProperty() == null) {
      return new DStringViewer("");
    }
    String str = ((DHWCollTypeProperty)getProperty()).toString();
    return new DStringViewer(str);
  }


  public DAntProperty getEditedProperty(DAntPropertyEditor editor) {
    return ((DHWCollTypeEditor)editor).getValue();
  }


  public boolean hasChanged(DAntProperty property, DAntPropertyEditor editor) {
    return propertyHasChanged((DHWCollTypeProperty)property, 
      (DHWCollTypeEditor)editor);
  }


  /**
   * A missing stored property always counts as changed. Otherwise the stored property and a fresh
   * property built from the editor's selection are compared by their toString output, so the
   * result depends on whatever that string includes.
   */
  public static boolean propertyHasChanged(DHWCollTypeProperty property,
    DHWCollTypeEditor editor) {
    if (property == null) {
      return true;
    }
    DHWCollTypeProperty e = editor.getValue();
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
      // The early return keeps a cancelled edit from also being stopped.
      cancelEditing(getEditor());
      return;
    }
    stopEditing(getEditor());
  }
}
