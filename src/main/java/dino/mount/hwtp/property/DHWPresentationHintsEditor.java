/*
 * Offers an editable combobox of presentation hints, preselected from the given property. A value
 * not among the three fixed hints is replaced by the first, CollectionHead. getValue returns the
 * current selection as a new editable property named PresentationHints, or null when the selection
 * is blank. Stop, cancel and interact do nothing and report success.
 */
package dino.mount.hwtp.property;

import dino.ant.DAntPropertyEditor;
import dino.ant.service.DInteractable;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Combobox editor for the DHWPresentationHintsProperty
 */
public class DHWPresentationHintsEditor extends JPanel 
  implements DAntPropertyEditor, DInteractable {


  protected JComboBox collcombo_;



  /**
   * Creates a new <code>DHWPresentationHintsEditor</code>.
   */
  public DHWPresentationHintsEditor(DHWPresentationHintsProperty property) {
    setLayout(new GridLayout(1, 1));
    String[] hints = { "CollectionHead", "FullCollectionHead","Hidden" };
    collcombo_ = new JComboBox(hints);
    collcombo_.setEditable(true);
    
    /* --- begin hack --- */
    boolean found = false;
    String value = (String)property.getValue();
    for (int j = 0; j < hints.length; ++j) {
      if (hints[j].equals(value)) found = true;
    }
    // For example, a stored value "Custom" matches none of the hints, so the box starts on
    // "CollectionHead".
    if (!found) {
      collcombo_.setSelectedItem(hints[0]);
    } else {
      collcombo_.setSelectedItem((String)property.getValue());
    }
    /* --- end hack --- */
    add(collcombo_);
  }


  public DHWPresentationHintsProperty getValue() {
    String temp = (String)collcombo_.getSelectedItem();
    // Because of the trim, whitespace-only input also counts as blank; for example, "  " returns
    // null.
    if ("".equals(temp.trim()))
      return null;
    return new DHWPresentationHintsProperty("PresentationHints", 
      (String)collcombo_.getSelectedItem(), true);
  }


  // DAntPropertyEditor interface implementation
  //////////////////////////////////////////////

  public Component getEditComponent() {
    return this;
  }


  public boolean stopEditing() {
    return true;
  }


  public void cancelEditing() {
  }

  // DInteractable interface implementation
  //////////////////////////////////////////

  public boolean interact(int action_id, Object params) {
    return true;
  }


}
