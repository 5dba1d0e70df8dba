/*
 * Shows a modal dialog that collects a title, a name and a collection type for a new folder. Three
 * handlers supply these values, and their custom editors are stacked in a scroll pane. While
 * update_ stays true, edits to the title are copied into the name field as base_name_ plus the
 * converted title; any other edit to the name field turns that copying off for good. OK commits
 * all three editors and clears the canceled flag only if every commit succeeds, while Cancel or
 * Escape just hides the dialog. After the modal show returns, callers check isCanceled and read
 * the getHW accessors, each of which wraps a non-null value in a one-element HWAPIStringArray.
 */
package dino.mount.hwtp;

import com.lormenix.hwapi.HWAPIStringArray;

import dino.ant.DAntStructureObject;
import dino.awt.gui.editor.DHWAPILanguageStringEditor;
import dino.awt.gui.editor.DStringEditor;
import dino.handler.DHandler;
import dino.handler.DHandlerManager;
import dino.handler.DListEntry;
import dino.handler.com.lormenix.hwapi.HWAPILanguageStringHandler;
import dino.louse.DProperties;
import dino.mount.hwtp.property.DHWCollTypeEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class DHWTPNewFolderDialog extends JDialog implements ActionListener {
    protected JButton cancel_;
    protected JButton ok_;

    protected DHandler title_handler_;
    protected DHandler name_handler_;
    protected String   name_base_;
    protected DHandler coll_type_handler_;
    /**
     * Starts true, so the dialog reports canceled unless OK is pressed and all three editors
     * commit.
     */
    protected boolean is_canceled_ = true;
    
    /**
     * Prefix placed before the converted title when the name is derived; it is empty below the
     * root collection.
     */
    protected String base_name_;
    /**
     * True while the name still follows the title; NameDocumentListener sets it to false and
     * nothing sets it back to true.
     */
    protected boolean update_ = true;
    
    protected DStringEditor name_editor_;
    
    protected NameDocumentListener listener_;
    
    protected DHWAPILanguageStringEditor title_editor_;

    public DHWTPNewFolderDialog(Dialog owner, DAntStructureObject parent, DHWTPAntPersistence persistence) {
        super(owner, DProperties.getLangString("dlgNewCollTitle"));
        setModal(true);
        
        getContentPane().setLayout(new GridLayout(1,1));
        JPanel content = new JPanel();
	    content.setLayout(new BorderLayout(0,5));
	    content.setBorder(new EmptyBorder(8, 8, 8, 8));
        
        JPanel sub = new JPanel();
        sub.setLayout(new BoxLayout(sub, BoxLayout.Y_AXIS));
        
        JScrollPane asp = new JScrollPane();
        asp.setViewportView(sub);
        
        // The Class object is looked up once and cached in a static field; classForName turns a
        // missing class into NoClassDefFoundError.
        title_handler_ = DHandlerManager.findHandler(hwapiLanguageStringClass != null ? hwapiLanguageStringClass : (hwapiLanguageStringClass = classForName("com.lormenix.hwapi.HWAPILanguageString")));
        title_handler_.setName(DHWUtilities.getTitleForPropertyKey("Title"));
        ((HWAPILanguageStringHandler) title_handler_).setDefaultLanguages(persistence.getLanguages());
        title_handler_.setRequired(false);
        Component ts_tmp = title_handler_.getCustomEditor();
        // Only an editor of this type gets the title listener and becomes the focus target, so
        // with any other editor title_editor_ stays null and no name is derived.
        if (ts_tmp instanceof DHWAPILanguageStringEditor) {
            ((DHWAPILanguageStringEditor) ts_tmp).addDocumentListener(new TitleDocumentListener());
            title_editor_ = (DHWAPILanguageStringEditor) ts_tmp;
        }
        sub.add(ts_tmp);
        
        // An empty name is passed, so the result is only the prefix for children of parent.
        base_name_ = persistence.createNewHWName("", parent);

        // no name prefix below the root collection
        if ("rootcollection/".equals(base_name_)) base_name_ = "";
        
        name_handler_ = DHandlerManager.findHandler(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
        name_handler_.setName(DHWUtilities.getTitleForPropertyKey("Name"));
        // The default value is set before NameDocumentListener is attached, so it does not turn
        // off name updates.
        name_handler_.setDefaultValue(base_name_);
        name_handler_.setRequired(true);
        Component coll_name_ = name_handler_.getCustomEditor();
        // name_editor_ and listener_ are set only here, and only when the editor is a
        // DStringEditor.
        if (coll_name_ instanceof DStringEditor) {
            listener_ = new NameDocumentListener();
            name_editor_ = (DStringEditor) coll_name_;
            name_editor_.addDocumentListener(listener_);
        }
        sub.add(coll_name_);
        
        // One DListEntry is built per entry of COLLECTION_TYPES and set as the possible values,
        // which limits the type chooser to those strings.
        DListEntry[] coll_types = new DListEntry[DHWCollTypeEditor.COLLECTION_TYPES.length];
        for (int i=0; i<DHWCollTypeEditor.COLLECTION_TYPES.length; i++) {
            String libStr = DHWCollTypeEditor.COLLECTION_TYPES[i];
            coll_types[i] = new DListEntry(libStr);
        }
        
        coll_type_handler_ = DHandlerManager.findHandler(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
        coll_type_handler_.setPossibleValues(coll_types);
        coll_type_handler_.setName(DHWUtilities.getTitleForPropertyKey("CollectionType"));
        coll_type_handler_.setRequired(true);
        sub.add(coll_type_handler_.getCustomEditor());
        
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        
        // Only the width is overridden; the height stays at the stacked editors' own preferred
        // height.
        Dimension asp_pref_size = sub.getPreferredSize();
        // Half the screen width, for example 960 on a screen 1920 pixels wide.
        asp_pref_size.width = d.width/2;
        
        sub.setPreferredSize(asp_pref_size);
        
        // add scrollpane
        content.add(asp, BorderLayout.NORTH);

        // add buttons
        JPanel button_panel = new JPanel();
        button_panel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        ok_ = new JButton(DProperties.getLangString("btnOk"));
        ok_.addActionListener(this);
        button_panel.add(ok_);

        cancel_ = new JButton(DProperties.getLangString("btnCancel"));
        cancel_.addActionListener(this);
        button_panel.add(cancel_);

        content.add(button_panel, BorderLayout.SOUTH);

        // Enter fires OK through the default button.
        getRootPane().setDefaultButton(ok_);
        // Escape reaches actionPerformed with a source other than ok_, so the dialog hides and
        // is_canceled_ stays true.
        content.registerKeyboardAction(this,
                                       "ESCAPE",
                                       KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                                       JComponent.WHEN_IN_FOCUSED_WINDOW);

        getContentPane().add(content);
        pack();
        // Without an owner, the position is left to the window system.
        if (owner != null) {
            setLocationRelativeTo(owner);
        }
    }

    /**
     * Returns null when no collection type is selected.
     */
    public HWAPIStringArray getHWCollectionTypeString() {
        String coll_type = (String)coll_type_handler_.getValue();
        if (coll_type == null)
            return null;

        HWAPIStringArray coll_types = new HWAPIStringArray();
        coll_types.insert(coll_type);
        return coll_types;
    }

    public HWAPIStringArray getHWName() {
        String coll_name = (String)name_handler_.getValue();
        if (coll_name == null)
            return null;
        
        HWAPIStringArray names = new HWAPIStringArray();
        names.insert(coll_name);
        return names;
    }
    
    public HWAPIStringArray getHWTitle() {
        Object value = title_handler_.getValue();
        if (value == null)
            return null;
        // The language-string value is reduced to its toString text, so a second null check
        // follows.
        String title = value.toString();
        if (title == null)
            return null;
        
        HWAPIStringArray titles = new HWAPIStringArray();
        titles.insert(title);
        return titles;
    }

    public boolean isCanceled() {
        return is_canceled_;
    }

    protected boolean stopEditing() {
        // The non-short-circuit & calls stopEditing on all three handlers even after one returns
        // false; the result is true only if all three return true.
        return true & title_handler_.stopEditing()
               & name_handler_.stopEditing()
               & coll_type_handler_.stopEditing();
    }
    
    /**
     * Focus is requested before super.show because a modal show does not return until the dialog
     * is hidden.
     */
    public void show() {
        if (title_editor_ != null)
            title_editor_.requestFocus();
        super.show();
    }
    
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == ok_) {
            // A failed commit leaves the dialog open and the canceled flag unchanged.
            if (! stopEditing())
                return;
            is_canceled_ = false;
        }
        setVisible(false);
    }

    /**
     * Any change to the name document clears update_, which stops the title from rewriting a name
     * the user has typed.
     */
    class NameDocumentListener implements DocumentListener {

	    public void insertUpdate(DocumentEvent e)  {
	        update_ = false;
	    }
	    
	    public void removeUpdate(DocumentEvent e)  {
	        update_ = false;
	    }
	    
	    public void changedUpdate(DocumentEvent e) {
	        update_ = false;
	    }
    }
    
    class TitleDocumentListener implements DocumentListener {
        /**
         * Reads the whole title and sets the name to base_name_ plus DHWUtilities.convertHWName of
         * it; for example, base "docs/" and a converted title "x" give "docs/x".
         */
        private void updateName(DocumentEvent e) {
            Document dc = (Document)e.getDocument();
            int len = dc.getLength();
	        try {
	            String title = dc.getText(0, len);
	            // The name listener is detached around setValue so that this programmatic change
	            // does not clear update_.
	            name_editor_.removeDocumentListener(listener_);
	            name_editor_.setValue(base_name_ + DHWUtilities.convertHWName(title));
	            name_editor_.addDocumentListener(listener_);
	        } catch (Exception ignored) {}
        }
        
        /**
         * Inserts, removals and attribute changes all re-derive the name while update_ is true.
         */
        public void insertUpdate(DocumentEvent e) {
            if (update_)
                updateName(e);
        }
        
        public void removeUpdate(DocumentEvent e) {
            if (update_)
                updateName(e);
        }
        
        public void changedUpdate(DocumentEvent e) {
            if (update_)
                updateName(e);
        }
    }

    static Class hwapiLanguageStringClass;
    static Class stringClass;
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so it can
     * be used inside field-caching expressions.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    } 
}
