/*
 * Edits a string array as a vertical stack of rows, each a text field with a remove button, plus a
 * bottom button that appends an empty row. Rows are DDeleteableTextFieldPanel instances held in
 * textfield_panels_, and a row's button removes that row from its parent. stopEditing always
 * accepts and cancelEditing does nothing; listeners added through the interaction methods are
 * stored in interact_support_.
 */
package dino.ant.property.gui;

import dino.ant.DAntPropertyEditor;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractable;
import dino.ant.service.DStandardInteractableSupport;
import dino.louse.DProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DStringArrayEditComponent extends JComponent
    implements ActionListener ,DStandardInteractable,DAntPropertyEditor
{
    /**
     * Button labels are looked up from DProperties once per instance; rows read
     * cancel_button_name_ from their owner, so a change to it affects only rows created
     * afterwards.
     */
    public String new_button_name_ = DProperties.getLangString("btnNew");
    public String cancel_button_name_ = DProperties.getLangString("btnCancel");
    
    protected JPanel textfield_panels_;
    protected DStandardInteractableSupport interact_support_=new DStandardInteractableSupport();
    
    public DStringArrayEditComponent(
        final String[] strings)
    {
        setLayout(new BorderLayout());
        // One row is built per element, in array order; an empty array gives an empty panel.
        textfield_panels_=createTextFieldPannel(strings);
        add("Center", textfield_panels_);
        add("South",createNewComponent());
    }
    
    protected JPanel createTextFieldPannel(final String[] strings){
        JPanel panel=new JPanel();
        // The Y_AXIS BoxLayout stacks rows top to bottom in the order they are added, so new rows
        // appear at the end.
        panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
        for(int i=0;i<strings.length;i++){
            panel.add(new DDeleteableTextFieldPanel(this,strings[i]));
        }
        return panel;
    }
    
    protected Component createNewComponent(){
        Container panel=new JPanel();
        panel.setLayout(new BorderLayout());
        AbstractButton bn= new JButton(new_button_name_);
        bn.addActionListener(this);
        panel.add("East",bn);
        return panel;
    }
    
    public void actionPerformed(final ActionEvent e){
        // revalidate makes the layout pick up the new row.
        textfield_panels_.add(new DDeleteableTextFieldPanel(this,""));
        textfield_panels_.revalidate();
    }
    
    public void addDStandardInteractListener(DStandardInteractListener d){
        interact_support_.addDStandardInteractListener(d);
    }
    
    public void removeDStandardInteractListener(DStandardInteractListener d){
        interact_support_.removeDStandardInteractListener(d);
    }
    
    // DAntPropertyEditor implementation
    
    public Component getEditComponent() {
        return this;
    }
    
    public boolean stopEditing() {
        return true;
    }
    
    public void cancelEditing() {
    }
    
    /*                       DDeleteableTextFieldPanel                          */
    static class DDeleteableTextFieldPanel extends JPanel implements ActionListener{
        /**
         * Read in the constructor for the remove-button label.
         */
        private final DStringArrayEditComponent owner;
        protected JTextField text_field_;
        
        public DDeleteableTextFieldPanel(
            final DStringArrayEditComponent owner,
            final String text)
        {
            this.owner=owner;
            setLayout(new BorderLayout());
            text_field_=new JTextField(text);
            add("Center", text_field_);
            AbstractButton bn= new JButton(owner.cancel_button_name_);
            bn.addActionListener(this);
            add("East",bn);
        }
        
        public String toString(){
            return text_field_.toString();
        }
        
        public void actionPerformed(ActionEvent e) {
            // The row detaches itself from its parent panel, which is textfield_panels_ for rows
            // built by the owner.
            getParent().remove(this);
        }
    }
}
