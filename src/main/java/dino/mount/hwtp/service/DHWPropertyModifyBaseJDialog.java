package dino.mount.hwtp.service;

import com.lormenix.hwapi.HWAPI;

import dino.ant.DAnt;
import dino.ant.DAntMethod;
import dino.awt.gui.DLabelUtilities;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWUtilities;
import dino.mount.hwtp.property.DHWRightsProperty;
import dino.mount.hwtp.property.DHWRightsWizard;
import dino.util.DStringComparator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A dialog that allows to select a property, its old value and new value.
 * This base class implements only the surrounding frame around the
 * key and value selection fields.
 * @see dino.mount.hwtp.service.DHWPropertyModifyChangeJDialog
 */

public class DHWPropertyModifyBaseJDialog
extends JDialog
implements ActionListener, KeyListener
{
    /**
     * A list contains all properties that are modifyable.
     */
    public static final String[] ALL_MODIFYABLE_KEYS = new String[] {
        "CollectionType",
        "Description",
        "DocAuthor",
        "DocDate",
        "HW_DC_Member",
        "HW_ExecutionParameter",
        "HW_ReqChildAttr",
        "Keyword",
        "License",
        "MimeType",
        "Name",
        "Name_URL",
        "PLACETemplate",
        "PresentationHints",
        "Price",
        "Quality",
        "Rights",
        "Sequence",
        "SortOrder",
        "TimeExpire",
        "TimeOpen",
        "Title"
    };

    /**
     * Static variables that we read once from the language file.
     */
    public static String attribute_name_ =
    DProperties.getLangString("lblHWModifyPropsAttributeName");
    public static String attribute_name_description_ =
    DProperties.getLangString("lblHWModifyPropsAttrNameDescription");
    public static String attribute_value_ =
    DProperties.getLangString("lblHWModifyPropsAttributeValue");
    public static String ok_button_title_ =
    DProperties.getLangString("btnOk");
    public static String cancel_button_title_ =
    DProperties.getLangString("btnCancel");

    /**
     * The buttons.
     */
    private JButton ok_button_;
    private JButton cancel_button_;
    private boolean initializedfocus_ = false;

    /**
     * The selector fields.
     */
    private JList key_selector_;
    protected DHWPropertyModifyKeyTextField key_text_field_;
    private TreeMap title_to_key_mapping_;

    /**
     * An ANT associated with this dialog.
     */
    protected DAnt ant_;

    /**
     * True iff the rights wizard is currently selected.
     */
    protected boolean rights_ = false;

    /**
     * Reference to the HW api.
     */
    protected HWAPI api_ = null;


    /**
     * Create a new property modify dialog, e.g.
     * @param parent the parent frame
     * @param ant the ANT that the properties of which to modify
     */
    public DHWPropertyModifyBaseJDialog (Frame parent, DAnt ant)
    {
        // The dialog is modal, so showDialog blocks its caller until ok or cancel hides it.
        super(parent, true);

        ant_ = ant;

        // The create methods below are overridable and run inside this constructor, before any
        // subclass field initialisers. Fields they assign in a subclass must not have
        // initialisers, or those would overwrite them afterwards.
        Container cp = getContentPane();
        cp.setLayout(new GridLayout(1,1));
        JPanel support_panel = new JPanel();
        support_panel.setBorder(new EmptyBorder(8,8,8,8));
        support_panel.setLayout(new BorderLayout(0,5));
        cp.add(support_panel);


        /**
         * The key selector field.
         */
        JPanel key_selector_panel = createKeyPanel();
        // A null panel from an override leaves that area out; the layout tolerates each part being
        // absent.
        if (key_selector_panel != null)
        {
            JPanel center_panel = new JPanel();
            center_panel.setBorder(new EmptyBorder(5,0,5,0));
            center_panel.setLayout(new GridLayout(1,1));
            center_panel.add(key_selector_panel);
            support_panel.add(center_panel, BorderLayout.CENTER);
        }

        /**
         * The value selector and the buttons.
         */
        JPanel td_panel = new JPanel();
        td_panel.setLayout(new BorderLayout());
        JPanel value_panel = createValuePanel();
        if (value_panel != null)
            td_panel.add(value_panel, BorderLayout.CENTER);
        JPanel button_panel = createButtonPanel();
        if (button_panel != null)
            td_panel.add(button_panel, BorderLayout.SOUTH);
        support_panel.add(td_panel, BorderLayout.SOUTH);


        /**
         * Add the key listener.
         */
        addAllKeyListener(
        key_selector_panel,
        this);
        // Only the key and value panels get the listener, so Enter and Escape typed in their
        // fields trigger ok and cancel. A null panel is ignored.
        addAllKeyListener(
        value_panel,
        this);
    }

    protected void validateTree()
    {
        super.validateTree();

        // Initial focus goes to ok only on the first validation, so later re-layouts, such as
        // swapping in the rights wizard, keep the user's focus. This relies on createButtonPanel
        // having assigned ok_button_.
        if (!initializedfocus_)
        {
            ok_button_.requestFocus();
            initializedfocus_ = true;
        }
    }

    /**
     * Shows the dialog.
     */
    public void showDialog ()
    {
        pack();
        // With a modal dialog, show() returns only after ok or cancel has hidden it.
        show();
    }

    /**
     * Returns the key of the selected property.
     * @return the key of the selected property or <code>null</code> if no
     * property is selected.
     */
    public String getSelectedKeyValue ()
    {
        // An empty key field means no selection, including after cancel, which clears it.
        String selectedkeytitle = key_text_field_.getText();
        if (selectedkeytitle.length() <= 0)
            return null;

        // A displayed title maps back to its raw key. Text that matches no title is passed through
        // unchanged and used as the key itself.
        String selectedkey = (String) title_to_key_mapping_.get(selectedkeytitle);
        return (selectedkey != null) ? selectedkey : selectedkeytitle;
    }

    /**
     * Creates the panel where the key of the property is selected.
     * Overwrite this method to adjust the properties panel.
     * @return the panel where the key is selected
     */
    protected JPanel createKeyPanel ()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createTitledBorder(attribute_name_));

        JPanel desc_panel = new JPanel();
        desc_panel.setBorder(new EmptyBorder(3,5,5,5));
        desc_panel.add(DLabelUtilities.createMultiLinedLabel(
        attribute_name_description_));
        panel.add(desc_panel, BorderLayout.NORTH);

        JComponent key_panel = createKeySelectPanel();
        key_panel.setBorder(new EmptyBorder(0,5,5,5));
        panel.add(key_panel, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Creates the panel where the key of the property is selected.
     */
    protected JPanel createKeySelectPanel ()
    {
        /**
         * Create the mapping of all titles to the original property keys.
         */
        title_to_key_mapping_ = new TreeMap(DStringComparator.getComparator());
        // Titles that compare equal under the comparator collapse to one entry, and the later key
        // in ALL_MODIFYABLE_KEYS wins.
        for (int i = 0; i < ALL_MODIFYABLE_KEYS.length; ++i)
        {
            DHWUtilities.getTitleForPropertyKey(ALL_MODIFYABLE_KEYS[i]);
            title_to_key_mapping_.put(
            DHWUtilities.getTitleForPropertyKey(ALL_MODIFYABLE_KEYS[i]),
            ALL_MODIFYABLE_KEYS[i]);
        }

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(0, 2));

        // The key selector
        key_selector_ = new JList(ALL_MODIFYABLE_KEYS);
        // Single selection matters because valueChanged indexes ALL_MODIFYABLE_KEYS with the
        // selected index. This works because the list is built from that same array in the same
        // order.
        key_selector_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        key_selector_.setCellRenderer(
        new DHWPropertyModifyCellRenderer());

        // A scroll pane for the key selector.
        JComponent key_selector_pane = new JScrollPane(key_selector_);
        key_selector_pane.setMinimumSize(new Dimension(100,50));
        panel.add(key_selector_pane, BorderLayout.CENTER);

        // The key text field
        key_text_field_ = new DHWPropertyModifyKeyTextField(this);

        /**
         * We create a key text field that is a ListSelectionListener and
         * registed it at the list.
         */
        key_selector_.addListSelectionListener(key_text_field_);
        // The text field is both the visible key entry and the list's selection listener, so
        // picking a list entry fills it with the title.
        panel.add(key_text_field_, BorderLayout.SOUTH);

        return panel;
    }

    /**
     * Creates the panel where the value is specified.
     * Overwrite this method to adjust it to a special needs.
     */
    protected JPanel createValuePanel ()
    {
        return null;
    }

    /**
     * This method gets called from the key panel's key text field when the
     * rights property gets selected or deselected so that the rights wizard
     * can be shown.
     */
    protected void setRightsWizard (boolean setit)
    {
    }

    /**
     * Returns an instance of the rights wizard.
     */
    protected DHWRightsWizard createRightsWizard ()
    {
        // The HWAPI is fetched once through the ANT and then cached. A lookup failure is only
        // printed and leaves api_ null, so a later call tries again.
        if (api_ == null)
        {
            try
            {
                DAntMethod method =
                ant_.getMethod("Get the HWAPI object", new Class[]{});
                if (method != null)
                    api_ = (HWAPI) ant_.syncInvoke(method, new Object[]{});
            }
            catch (Exception excpt)
            {
                excpt.printStackTrace();
            }
        }

        // Without an API no wizard is made. Callers then fall back to the plain text fields.
        if (api_ == null)
            return null;

        return new DHWRightsWizard(
        new DHWRightsProperty(), api_);
    }

    /**
     * Creates the button panel.
     */
    protected JPanel createButtonPanel ()
    {
        JPanel btn_panel;

        btn_panel = new JPanel();
        btn_panel.setBorder(new EmptyBorder(8,0,0,0));

        int mnemonic = DProperties.getMnemonic(ok_button_title_);
        String title = ok_button_title_;
        if (mnemonic != -1)
            title = DProperties.removeMnemonic(ok_button_title_);
        ok_button_ = new JButton(title);
        ok_button_.setMnemonic(mnemonic);
        ok_button_.setActionCommand("ok");
        ok_button_.addActionListener(this);
        btn_panel.add(ok_button_);
        mnemonic = DProperties.getMnemonic(cancel_button_title_);
        title = cancel_button_title_;
        if (mnemonic != -1)
            title = DProperties.removeMnemonic(cancel_button_title_);
        cancel_button_ = new JButton(title);
        cancel_button_.setMnemonic(mnemonic);
        cancel_button_.setActionCommand("cancel");
        cancel_button_.addActionListener(this);
        btn_panel.add(cancel_button_);

        return btn_panel;
    }


    /**
     * Invoked when an action occurs.
     * @param action_event the action that occured
     */
    public void actionPerformed (ActionEvent action_event){
        /**
         * Button "ok" was pressed
         */
        if (action_event.getActionCommand().equals("ok"))
            okPerformed();
            /**
             * Button "cancel" was pressed
             */
        else
            cancelPerformed();
    }

    /**
     * Action to perform when cancel button is pressed.
     */
    protected void cancelPerformed ()
    {
        // The string of the key text field is set to ""
        key_text_field_.setText("");

        // Terminate the dialog.
        this.setVisible(false);
        // The key field has already been cleared, so getSelectedKeyValue returns null once
        // showDialog returns, which marks a cancel.
        removeAll();
        synchronized (this)
        {
            try
            {
                // Waits up to 600 ms on this dialog's monitor before disposing. An interrupt just
                // ends the wait early.
                wait(600);
            }
            catch (InterruptedException expt) {}
        }
        dispose();
    }

    /**
     * A helper class that waits for the key text field to update
     * according to changes in the list selection.
     */
    static class DHWPropertyModifyKeyTextField
    extends JTextField
    implements ListSelectionListener, CaretListener
    {
        private final DHWPropertyModifyBaseJDialog dialog_;

        public DHWPropertyModifyKeyTextField (DHWPropertyModifyBaseJDialog
        dialog)
        {
            // Register callback.
            dialog_ = dialog;
            // Listening to caret changes catches typed text, which never passes through the list
            // selection.
            addCaretListener(this);
        }

        /**
         * Typed text is compared with the raw key "Rights", not its title. The wizard is toggled
         * only when the state actually changes.
         */
        public void caretUpdate(CaretEvent event)
        {
            boolean setit =
            (getText().equals("Rights"));

            if (setit != dialog_.rights_)
            {
                dialog_.setRightsWizard(setit);
                dialog_.rights_ = setit;
            }
        }

        public void valueChanged (ListSelectionEvent event)
        {
            // Intermediate events while a selection is still being dragged are skipped; only the
            // final selection counts.
            if (event.getValueIsAdjusting())
                return;

            JList selected_item = (JList) event.getSource();
            if (selected_item.isSelectionEmpty())
                setText("");
            else
            {
                String title =
                DHWUtilities.
                getTitleForPropertyKey(
                ALL_MODIFYABLE_KEYS[ selected_item.getSelectedIndex()]
                );
                setText(title);
            }

            // Same rule as caretUpdate: rights_ follows whether the selected key is "Rights", and
            // setRightsWizard runs only on a change, so panels are not rebuilt needlessly.
            boolean setit =
            (!selected_item.isSelectionEmpty() &&
            ALL_MODIFYABLE_KEYS[
            selected_item.getSelectedIndex()
            ].equals("Rights")
            );
            if (setit != dialog_.rights_)
            {
                dialog_.setRightsWizard(setit);
                dialog_.rights_ = setit;
            }
        }
    }

    static void addAllKeyListener (
    Component component,
    KeyListener listener)
    {
        // A null component, such as an absent value panel, is a no-op. Otherwise the listener is
        // added to the component and, recursively, to every descendant.
        if (component == null)
            return;

        component.addKeyListener(listener);
        if (component instanceof Container)
        {
            Container container = (Container) component;

            int count = container.getComponentCount();
            for (int i = 0; i < count; ++i)
            {
                addAllKeyListener(container.getComponent(i), listener);
            }

            return;
        }
    }


    /**
     * Action to perform when ok button is pressed.
     */
    protected void okPerformed(){
        // Terminate the dialog.
        this.setVisible(false);
        removeAll();
        synchronized (this)
        {
            try
            {
                // Same bounded wait as on cancel. The key field is left as typed, so the selection
                // stays readable.
                wait(600);
            }
            catch (InterruptedException expt) {}
        }
        dispose();
    }


    /**
     * Invoked when a key has been typed.
     * @param keyEvent the event of the key press
     */
    public void keyTyped(KeyEvent keyEvent){
    }

    /**
     * Invoked when a key has been pressed.
     * @param keyEvent the event of the key press
     */
    public void keyPressed(KeyEvent keyEvent)
    {
    }

    /**
     * Invoked when a key has been released. In this method we pick up
     * key events of the the 'Enter' key and 'Escape'. For the 'Enter'
     * key the ok button gets clicked and for the 'Escape' key
     * the cancel button gets clicked.
     * @param keyEvent the event of the key release
     */
    public void keyReleased(KeyEvent keyEvent)
    {
        // Acts on key release. doClick sends Enter and Escape through the same button action path
        // as a mouse click.
        int keyCode = keyEvent.getKeyCode();

        /**
         * If the 'Enter' key was pressed we do an okPerformed
         */
        if (keyCode == KeyEvent.VK_ENTER)
        {
            // The buttons can be null if an override of createButtonPanel does not create them;
            // the key is then ignored.
            if (ok_button_ != null)
                ok_button_.doClick();
        }
        else
            /**
             * If the 'Escape' key was pressed we do an cancelPerformed
             */
        if (keyCode == KeyEvent.VK_ESCAPE)
        {
            if (cancel_button_ != null)
                cancel_button_.doClick();
        }
    }
}
