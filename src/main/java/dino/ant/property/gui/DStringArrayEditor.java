package dino.ant.property.gui;

import dino.ant.DAntPropertyEditor;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractable;
import dino.ant.service.DStandardInteractableSupport;
import dino.louse.DProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A simple String Array Editor component, which shows all array strings and
 * allows editing by the user. This editor contains several TextFields arranged
 * vertical. A button beside them allows new empty entries. All TextFields
 * contain a delete button on their right side, which allows the deletion of
 * that TextField.
 */
public class DStringArrayEditor extends JComponent implements ActionListener,
        DStandardInteractable, DAntPropertyEditor {

    /**
     * Name of the new button
     */
    public String new_button_name_ = DProperties.getLangString("btnNew");

    /**
     * Name of the cancel button
     */
    public String cancel_button_name_ = DProperties.getLangString("btnDelete");

    /**
     * Button to add a new String
     */
    protected JButton new_button_;
    /**
     * Holds the delete button of the most recently created row. Every row constructor overwrites
     * it, and the new button copies its preferred size.
     */
    protected JButton delete_button_;

    /**
     * Panel, which displays all textfield panels
     */
    protected JPanel textfield_panels_;

    /**
     * Stored interact listeners
     */
    protected DStandardInteractableSupport interact_support_ = new DStandardInteractableSupport();

    /**
     * Holds all Strings of this instance
     */
    protected Vector stored_strings_;

    /**
     * Creates a DStringArrayEditor for the given arrays.
     * 
     * @param ss
     *            The strings to display
     */
    public DStringArrayEditor(String[] ss) {
        setLayout(new BorderLayout());
        // Must exist before the rows are built, because each row's constructor appends its text
        // field here.
        stored_strings_ = new Vector(); // for the textfields
        // ss must not be null here, since its length is read directly.
        textfield_panels_ = createTextFieldPannel(ss);
        add("Center", textfield_panels_);
        add("East", createNewComponent());
    }

    /**
     * Creates the actual panel, which contains the textfields and delete
     * buttons
     * 
     * @param ss
     *            The strings
     * @return The panel with all textfields
     */
    protected JPanel createTextFieldPannel(String[] ss) {
        JPanel ret = new JPanel();
        ret.setLayout(new BoxLayout(ret, javax.swing.BoxLayout.Y_AXIS));
        for (int i = 0; i < ss.length; i++) {
            // Rows stack top to bottom in array order, and stored_strings_ receives their fields
            // in that same order.
            ret.add(new DDeleteableTextFieldPanel(this, ss[i]));
        }
        return ret;
    }

    /**
     * Creates a panel, which contains the add button
     * 
     * @return A panel with buttons
     */
    protected Component createNewComponent() {
        JPanel ret = new JPanel();
        ret.setLayout(new BorderLayout());
        // While no row exists the new button keeps its own size. Otherwise it takes the latest
        // delete button's size so the two line up.
        new_button_ = new JButton(new_button_name_) {
            public Dimension getPreferredSize() {
                if (delete_button_ == null) {
                    return super.getPreferredSize();
                } else {
                    return delete_button_.getPreferredSize();
                }
            }
        };
        new_button_.addActionListener(this);
        // NORTH keeps the button at its preferred height at the top of the column instead of
        // stretching it.
        ret.add(BorderLayout.NORTH, new_button_);
        return ret;
    }

    // ////////////////////////////// actions

    /**
     * Catches the events from the new button
     * 
     * @param e
     *            The action
     */
    public void actionPerformed(ActionEvent e) {
        // The new empty row is appended last, both on screen and in stored_strings_, so getStrings
        // returns "" at the end until it is edited.
        textfield_panels_.add(new DDeleteableTextFieldPanel(this, ""));
        // Needed so the layout shows the added row.
        revalidate();
    }

    // ////////////////////////////// Interactable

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

    // ////////////////////////////// Editor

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
        // Nothing to commit, because getStrings always reads the current field texts.
        return true;
    }

    /**
     * Cancels editing
     */
    public void cancelEditing() {
    }

    // ////////////////////////////// String getting

    /**
     * Returns all Strings of this instance as String array
     * 
     * @return The String array
     */
    public String[] getStrings() {
        // One entry per remaining row, in row order. This is an empty array once every row has
        // been deleted.
        String[] ret = new String[stored_strings_.size()];
        for (int i = 0; i < stored_strings_.size(); i++) {
            ret[i] = ((JTextField) stored_strings_.elementAt(i)).getText();
        }
        return ret;
    }

    /**
     * A private Panel, which contains a JTextField and a delete
     * button,which catches the delete event and deletes itself.
     */
    static class DDeleteableTextFieldPanel extends JPanel implements
            ActionListener {
    		private final DStringArrayEditor owner;

        /**
         * The text itself
         */
        protected JTextField text_field_;

        /**
         * Creates a panel with a text field showing the label and a delete
         * button
         * 
         * @param label The initial text of the text field
         */
        public DDeleteableTextFieldPanel(DStringArrayEditor editor, String label) {
            super();
            owner = editor;
            setLayout(new BorderLayout());
            text_field_ = new JTextField(label);
            // Registers this row's field with the editor. actionPerformed removes it again,
            // keeping the list in step with the visible rows.
            editor.stored_strings_.add(text_field_);

            add("Center", text_field_);
            // Replaces the editor's delete_button_ with this row's button.
            editor.delete_button_ = new JButton(editor.cancel_button_name_);
            editor.delete_button_.addActionListener(this);
            add("East", editor.delete_button_);

        }

        /**
         * Returns the string representation of the text field.
         */
        public String toString() {
            return text_field_.toString();
        }

        /**
         * Catches the delete action and removes it from the parent panel.
         * 
         * @param e The action
         */
        public void actionPerformed(ActionEvent e) {
            // The row leaves both the panel and stored_strings_, so getStrings no longer returns
            // its text.
            getParent().remove(this);
            owner.stored_strings_.remove(text_field_);
            owner.revalidate();
        }
    }
}
