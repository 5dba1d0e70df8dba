/*
 * Edits a parameter string in a text field, with a "..." button that opens a ParameterEditor
 * dialog on the current text and copies the result back when the dialog reports OK. Enter and
 * Escape in the field become interaction events 0 and 2 for registered listeners, which the
 * handlers in this package map to stop and cancel. last_set_value_ remembers the last committed
 * text: stopEditing updates it and cancelEditing restores the field from it.
 */
package dino.mount.hwtp.property;

import dino.ant.DAntPropertyEditor;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractableSupport;
import dino.awt.gui.ParameterEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Text field editor for parameter strings with a button that opens a
 * ParameterEditor dialog.
 */
public class DHWParameterEditor extends JPanel implements DAntPropertyEditor, KeyListener, ActionListener {


  private JTextField tf_;
  private JButton edit_button_;
  /**
   * Text restored on cancel. It starts as the constructor's value and changes only in stopEditing.
   */
  private String last_set_value_;

  private DStandardInteractableSupport interact_support_;


  /**
   * Creates a new <code>DHWParameterEditor</code>.
   *
   * @param init_value initial property value string.
   */
  public DHWParameterEditor(String init_value) {
    setLayout(new BorderLayout());
    tf_ = new JTextField(init_value);
    last_set_value_ = init_value;
    interact_support_ = new DStandardInteractableSupport();
    tf_.addKeyListener(this);
    add(tf_, BorderLayout.CENTER);
    edit_button_ = new JButton("...");
    edit_button_.addActionListener(this);
    edit_button_.setMargin(new Insets(0,2,0,2));
    add(edit_button_, BorderLayout.WEST);
  }


  public String getString() {
    return tf_.getText();
  }


  ///////////////////////////////////////////////
  // DAntPropertyEditor interface implementation
  ///////////////////////////////////////////////

  public Component getEditComponent() {
    return this;
  }


  public boolean stopEditing() {
    last_set_value_ = tf_.getText();
    return true;
  }


  public void cancelEditing() {
    tf_.setText(last_set_value_);
  }


  ////////////////////////////////////////////////////////////
  // interaction listener support
  ////////////////////////////////////////////////////////////

  public void addDStandardInteractListener(DStandardInteractListener l) {
    interact_support_.addDStandardInteractListener(l);
  }

  public void removeDStandardInteractListener(DStandardInteractListener l) {
    interact_support_.removeDStandardInteractListener(l);
  }

  ////////////////////////////////////////////////////////////
  // KeyListener interface implementation
  ////////////////////////////////////////////////////////////
  
  public void keyTyped(KeyEvent e) {
  }

  public void keyPressed(KeyEvent e) {
    int key_code = e.getKeyCode();
    if (key_code == KeyEvent.VK_ENTER) {
      // Type 0 asks listeners to commit, and the handlers in this package call stopEditing for it.
      interact_support_.fireInteraction(this, 0);
      return;
    } 
    if (key_code == KeyEvent.VK_ESCAPE) {
      // Type 2 is neither 0 nor 3, so the handlers treat it as cancel, and cancelEditing puts back
      // last_set_value_.
      interact_support_.fireInteraction(this, 2);
      return;
    }
  }

  public void keyReleased(KeyEvent e) {
  }

  ////////////////////////////////////////////////////////////
  // ActionListener interface implementation
  ////////////////////////////////////////////////////////////
  // if the button is pressed, a ParameterEditor is opened 

  public void actionPerformed(ActionEvent e) {
    ParameterEditor pe;
    // isOK and getText are read right after construction, and this panel's root component is
    // passed as the dialog's owner.
    pe = new ParameterEditor(SwingUtilities.getRoot(this), tf_.getText(),
      true);
    // On any other outcome the field keeps its text.
    if (pe.isOK())
      tf_.setText(pe.getText());
    return;
  }

  /**
   * Focus requests on the panel are forwarded to the text field, so typing and key handling start
   * there.
   */
  public void requestFocus() {
    tf_.requestFocus();
  }

}
