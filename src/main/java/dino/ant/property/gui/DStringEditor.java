package dino.ant.property.gui;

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
 * An editor to edit Strings
 */
public class DStringEditor extends JPanel implements DAntPropertyEditor,
        KeyListener, ActionListener {

    /**
     * Last set value
     */
    private String last_set_value_;

    /**
     * Support to handle interact listeners
     */
    private DStandardInteractableSupport interact_support_;

    /**
     * To edit the String
     */
    private JTextField tf_;
    /**
     * Button to open a bigger editor window.
     */
    private JButton edit_button_;

    /**
     * Constructor
     */
    public DStringEditor(String value) {
        setLayout(new BorderLayout());
        tf_ = new JTextField(value);
        // Restore point for cancelEditing. Only stopEditing changes it.
        last_set_value_ = value;
        interact_support_ = new DStandardInteractableSupport();
        tf_.addKeyListener(this);
        add(tf_, "Center");
        edit_button_ = new JButton("...");
        edit_button_.addActionListener(this);
        // The tight horizontal margin keeps the "..." button narrow.
        edit_button_.setMargin(new Insets(0, 2, 0, 2));
        add(edit_button_, "West");
    }

    /**
     * Returns the String
     * 
     * @return The entered String
     */
    public String getString() {
        return tf_.getText();
    }

    // //////////////////////////////////// editor

    /**
     * Returns the GUI component needed to allow editing
     */
    public Component getEditComponent() {
        return this;
    }

    /**
     * Stops editing
     */
    public boolean stopEditing() {
        // The current text becomes the value a later cancelEditing reverts to.
        last_set_value_ = tf_.getText();
        return true;
    }

    /**
     * Cancels editing
     */
    public void cancelEditing() {
        // Reverts to the constructor value or to the text at the last stopEditing.
        tf_.setText(last_set_value_);
    }

    // //////////////////////////////////// interactable

    /**
     * Adds a standard interact listener
     * 
     * @param listener
     *            The listener to add
     */
    public void addDStandardInteractListener(DStandardInteractListener listener) {
        interact_support_.addDStandardInteractListener(listener);
    }

    /**
     * Removes a standard interact listener
     * 
     * @param listener
     *            The listener to remove
     */
    public void removeDStandardInteractListener(
            DStandardInteractListener listener) {
        interact_support_.removeDStandardInteractListener(listener);
    }

    // //////////////////////////////////// Key Events

    /**
     * Unused.
     * 
     * @param event
     *            The KeyEvent
     */
    public void keyTyped(KeyEvent event) {
    }

    /**
     * Invoked when key has been pressed.
     * 
     * @param event
     *            The KeyEvent
     */
    public void keyPressed(final KeyEvent event) {
        int keyCode = event.getKeyCode();

        if (keyCode == KeyEvent.VK_ENTER) { // verify the change
            // Enter reports interaction code 0 to listeners and leaves the text as typed.
            interact_support_.fireInteraction(this, 0);
            return;
        }
        if (keyCode == KeyEvent.VK_ESCAPE) { // deny the edit
            // Escape reports code 2. This method does not revert the text; cancelEditing does.
            interact_support_.fireInteraction(this, 2);
            return;
        }

    }

    /**
     * Unused.
     */
    public void keyReleased(KeyEvent arg0) {
    }

    /**
     * Reacts on the edit button, which opens a bigger window to edit the
     * string.
     */
    public void actionPerformed(ActionEvent e) {
        ParameterEditor ped = new ParameterEditor(SwingUtilities.getRoot(this),
                tf_.getText(), false);
        // The field changes only when the dialog reports OK, and no interaction event is fired for
        // that change.
        if (ped.isOK()) {
            tf_.setText(ped.getText());
        }
    }

    /**
     * Request focus to the shown textfield.
     */
    public void requestFocus() {
        // Forwards focus so keystrokes reach the text field, where the Enter and Escape handling
        // is attached.
        tf_.requestFocus();
    }
}
