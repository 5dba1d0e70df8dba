package dino.mount.hwtp.property;

import dino.ant.DAntPropertyEditor;
import dino.ant.service.DInteractable;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Combobox editor to select the type of a collection. The selectable items
 * are: 
 * <ul>
 * <li>Collection <it>(&lt;Dokument Grundtyp&gt;)</it></li>
 * <li>Cluster <it>(&lt;Dokument Gruppentyp&gt;)</it></li>
 * <li>Sequence</li>
 * <li>MultiCluster</li>
 * <li>AlternativeCluster</li>
 * </ul>
 */
public class DHWCollTypeEditor extends JPanel implements DAntPropertyEditor, DInteractable, ActionListener {

  /** Names of the selectable collection types. */
  public static final String[] COLLECTION_TYPES = {
    "Collection", // (Dokument Grundtyp)
    "Cluster", // (Dokument Gruppentyp)
    "Sequence",
    "MultiCluster",
    "AlternativeCluster", 
  };
 
  
  /**
   * Editable combobox seeded with COLLECTION_TYPES, so the text it shows may be one of the listed
   * types or typed by the user.
   */
  protected JComboBox collcombo_;


  /**
   * Creates a new <code>DHWCollTypeEditor</code>.
   */
  public DHWCollTypeEditor(DHWCollTypeProperty property) {
    setLayout(new GridLayout(1, 1));
    collcombo_ = new JComboBox(COLLECTION_TYPES);
    // Editable, so values outside COLLECTION_TYPES can be entered and are passed on unchanged by
    // getValue.
    collcombo_.setEditable(true);
    
    /* --- begin hack --- */
    boolean found = false;
    // The property value must be a String or null. A null or unlisted value falls back to
    // "Collection", the first entry.
    String value = (String)property.getValue();
    for (int j = 0; j < COLLECTION_TYPES.length; ++j) {
      if (COLLECTION_TYPES[j].equals(value)) found = true;
    }
    if (!found) {
      // Only the editor text is set here, not the selected item.
      collcombo_.getEditor().setItem(COLLECTION_TYPES[0]);
    } else {
      collcombo_.setSelectedItem(value);
      collcombo_.getEditor().setItem((String)property.getValue());
    }
    /* --- end hack --- */

    collcombo_.addActionListener(this);
    add(collcombo_);
  }


  /**
   * Always builds a new editable property named "CollectionType". On an editable combobox the
   * selected item may be text the user typed.
   */
  public DHWCollTypeProperty getValue() {
    return new DHWCollTypeProperty("CollectionType", 
      (String)collcombo_.getSelectedItem(), true);
  }


  ///////////////////////////////////////////////
  // DAntPropertyEditor interface implementation
  ///////////////////////////////////////////////

  public Component getEditComponent() {
    return this;
  }


  /**
   * There is nothing to commit, because getValue reads the combobox directly.
   */
  public boolean stopEditing() {
    return true;
  }


  public void cancelEditing() {
  }

  ///////////////////////////////////////////////
  // DInteractable interface implementation
  ///////////////////////////////////////////////

  public boolean interact(int action_id, Object params) {
    // The action is ignored and always reported as handled.
    return true;
  }


  ///////////////////////////////////////////////
  // ActionListener interface implementation
  ///////////////////////////////////////////////

  public void actionPerformed(ActionEvent e) {
    // copy the selected item into the combobox editor
    collcombo_.getEditor().setItem(collcombo_.getSelectedItem());
  }
}
