/*
 * Shows and edits a DHWDateProperty through a DHWDateEditor. When the property was built without a
 * date, the viewer shows the original server string, and the editor starts with that string as its
 * text. Otherwise the localized date is shown. Edited results are rebuilt as editable properties
 * that keep the original string and mounter, and the handler listens to its editor to stop or
 * cancel editing.
 */
package dino.mount.hwtp.property;

import dino.ant.DAntProperty;
import dino.ant.DAntPropertyEditor;
import dino.ant.DAntPropertyHandler;
import dino.ant.property.gui.DDateEditor;
import dino.ant.property.gui.DStringViewer;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractionEvent;

import java.awt.Component;
import java.util.Date;

/**
 * Property handler for DHWDateProperty using a DHWDateEditor. If the
 * original server string could not be parsed as a date, that string is
 * shown instead.
 */
public class DHWDatePropertyHandler extends DAntPropertyHandler implements DStandardInteractListener{


  public DHWDatePropertyHandler(DHWDateProperty date) {
    super(date);
  }

  public DHWDatePropertyHandler(DAntProperty date) {
    super(date);
  }


  protected DAntPropertyEditor createEditor() {
    DDateEditor de = null;
    if (getProperty() == null) {
      // Without a property, the editor starts with no date and no mounter.
      de = new DHWDateEditor(null, null);
    } else {
      DHWDateProperty pro = ((DHWDateProperty)this.getProperty());
      // For a no-date property the stored date is the current time substituted at construction, so
      // the original string is passed as the initial text to show what the server sent instead of
      // that time.
      if (pro.isOriginalNoDate()) {
	de = new DHWDateEditor(pro.getDate(), pro.getMounter(), 
	  pro.getOriginalString());
      } else {
	de = new DHWDateEditor(pro.getDate(), pro.getMounter());
      }
    }
    // Registering the handler lets the editor's interaction events reach interactionPerformed
    // below.
    de.addDStandardInteractListener(this);
    return de;
  }

  protected Component  createViewComponent() {
    if (getProperty() == null)
      return new DStringViewer("");
    DHWDateProperty pro = ((DHWDateProperty)getProperty());
    if (pro.isOriginalNoDate()) {
      return new DStringViewer(pro.getOriginalString());
    } else {
      return new DStringViewer(pro.getLocalizedDateString());
    }
  }


  public DAntProperty getEditedProperty(DAntPropertyEditor editor) {
    Date temp = ((DHWDateEditor)editor).getDate();
    // A date the editor cannot give back yields null, meaning no edited property.
    if (temp == null)
      return null;
    DHWDateProperty pro = ((DHWDateProperty)getProperty());
    return new DHWDateProperty(getPropertyName(), temp, 
      pro.getOriginalString(), true, pro.getMounter());
  }


  public boolean hasChanged(DAntProperty p, DAntPropertyEditor ed) {
    if (getProperty() == null)
      return ((DHWDateEditor)ed).getDate() != null;
    // Dates are compared with equals. A no-date property holds its construction time, so any date
    // in the editor other than that instant counts as a change.
    return !(((DHWDateProperty)getProperty()).getDate().equals(
      ((DHWDateEditor)ed).getDate()));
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
