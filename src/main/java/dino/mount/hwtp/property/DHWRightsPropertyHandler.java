/*
 * Connects DHWRightsProperty to the property framework. It builds a DHWRightsWizard editor, shows
 * the rights string in a DStringViewer, reads the edited property back from the wizard, and ends
 * editing on interaction events. setHWDBAccess must be called before createEditor runs, because
 * the editor gets its database from that object.
 */
package dino.mount.hwtp.property;

import dino.ant.DAntProperty;
import dino.ant.DAntPropertyEditor;
import dino.ant.DAntPropertyHandler;
import dino.ant.property.gui.DStringViewer;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractionEvent;
import dino.mount.hwtp.DHWTPAntPersistence;

import java.awt.Component;

public class DHWRightsPropertyHandler 
  extends DAntPropertyHandler implements DStandardInteractListener
{

  private DHWTPAntPersistence hw_db_access_;
      
  public DHWRightsPropertyHandler() {
    super();
  }

  public DHWRightsPropertyHandler(DHWRightsProperty item) {
    super(item);
  }

  public void setHWDBAccess(DHWTPAntPersistence hw_db_access) {
    hw_db_access_ = hw_db_access;
  }

  protected DAntPropertyEditor createEditor() {
    return new DHWRightsWizard((DHWRightsProperty)getProperty(),  
                               hw_db_access_.getHWDataBase()) ;
  }

  protected Component createViewComponent() {
    if (getProperty() == null) {
      return new DStringViewer("");
    }
    String view_string = ((DHWRightsProperty)getProperty()).toString();

    return new DStringViewer(view_string);
  }

  public DAntProperty getEditedProperty(DAntPropertyEditor editor) {
    return ((DHWRightsWizard)editor).getRights();
  }

  public boolean hasChanged(DAntProperty edited_property,
                            DAntPropertyEditor editor) {
    return propertyHasChanged((DHWRightsProperty)edited_property,
                              (DHWRightsWizard)editor);
  }


  /**
   * Treats a missing original as changed. Otherwise it compares the raw rights strings, so text
   * that differs only in section order or spacing counts as a change.
   */
  public static boolean propertyHasChanged(DHWRightsProperty original,
                                           DHWRightsWizard editor) {

    if (original == null) { return true; }

    DHWRightsProperty tmp_rp = editor.getRights();

    return !(
             (original.toString().equals(tmp_rp.toString()))
             );
  }


  /**
   * Types 0 and 3 stop editing, and every other type cancels it.
   */
  public void interactionPerformed(DStandardInteractionEvent evt) {
    int evt_type = evt.getType();
    if (evt_type == 0 ||
        evt_type == 3) {
      stopEditing(getEditor());
    } else {
      cancelEditing(getEditor());
    }
  }

}
