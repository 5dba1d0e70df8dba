/*
 * Edits a rights property as a text field holding its rights string, next to a button that opens a
 * dialog with a DHWRightsEditor. getRights parses whatever the field holds into a new editable
 * property named "Rights". When interaction type 0 arrives, the editor's choices are rebuilt into
 * a property and its generated string replaces the field text. The field text is thus the state
 * that getRights works from.
 */
package dino.mount.hwtp.property;

import com.lormenix.hwapi.HWAPI;

import dino.ant.DAntPropertyEditor;
import dino.ant.service.DInteractable;
import dino.awt.gui.DStandardJDialog;
import dino.louse.DProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DHWRightsWizard 
  extends JPanel
  implements DAntPropertyEditor, ActionListener, DInteractable
{
  protected JButton wizard_;
  protected JTextField textedit_;
  protected DHWRightsEditor editor_;
  protected HWAPI api_;

  protected String[] users_;
  protected String[] groups_;

  public DHWRightsWizard(DHWRightsProperty rights, HWAPI api) {
    
    api_ = api;

    setLayout(new BorderLayout());

    wizard_ = new JButton(DProperties.getLangString("lblRightsWizard"));
    wizard_.setMargin(new Insets(0, 2, 0, 2));    
    wizard_.addActionListener(this);
    add("West",wizard_);

    textedit_ = new JTextField(rights.toString(),20);
    textedit_.setText(rights.toString());
    add("Center", textedit_);
  }


  /**
   * Parses a new property on each call, so text typed straight into the field takes effect without
   * the dialog.
   */
  public DHWRightsProperty getRights() {
    return new DHWRightsProperty("Rights", textedit_.getText(), true);
  }

  public Component getEditComponent() {
    return this;
  }

  public boolean stopEditing() {

    return true;
  }

  public void cancelEditing() {}

  /**
   * Builds a property from the editor's current choices. Its text is regenerated in the order R,
   * W, U, L, with empty sections dropped.
   */
  public DHWRightsProperty getEditedProperty(DHWRightsEditor edit, 
                                             String property_name) {

    return new DHWRightsProperty(property_name,
                                 edit.getUsersWithReadRights(),
                                 edit.getGroupsWithReadRights(),
                                 edit.hasAuthorReadRights(),

                                 edit.getUsersWithWriteRights(),
                                 edit.getGroupsWithWriteRights(),
                                 edit.hasAuthorWriteRights(),

                                 edit.getUsersWithUnlinkRights(),
                                 edit.getGroupsWithUnlinkRights(),
                                 edit.hasAuthorUnlinkRights(),

                                 edit.getLicenseRights(),
                                 true
                                 );

  }

  /**
   * Without an API the button does nothing. The editor is seeded with the field's current parse,
   * and editor_ is kept so that interact can read it later.
   */
  public void actionPerformed(ActionEvent e) { 
    Object c = e.getSource(); 
    if (c instanceof JButton) {
      // start wizard now!

      if (api_ == null) {
        return;
      }

      editor_ = new DHWRightsEditor(api_, getRights());
      DStandardJDialog dialog = 
        DStandardJDialog.createOkCancelJDialog(textedit_, 
                                               this, 
                                               editor_, 
                                               DProperties.getLangString("lblRightsWizard"));

      dialog.pack();
      dialog.setVisible(true);

    } 

  }

  /**
   * Only type 0 copies the editor's result into the field, and every type returns true.
   */
  public boolean interact(int interaction_type, Object data) {
    switch (interaction_type) {
      case 0:
        DHWRightsProperty prop = getEditedProperty(editor_, "Rights");
        if (prop != null) {
          textedit_.setText(prop.toString());
        }
        break;

      default:


    }
    return true;
  }

  public void requestFocus() {
    textedit_.requestFocus();
  }

}
