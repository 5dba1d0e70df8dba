/*
 * Edits a long in a text field: DWholeNumberDocument filters input down to digits and a leading
 * minus sign, and a NumberFormat without grouping parses and formats it. stopEditing saves the
 * parsed value so that cancelEditing can restore it, and Enter and Escape reach interaction
 * listeners as types 0 and 2.
 */
package dino.ant.property.gui;

import dino.ant.DAntPropertyEditor;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractableSupport;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class DLongEditor extends JTextField implements DAntPropertyEditor,KeyListener{
    private long valid_value_;
    private boolean is_valid_;
    private Toolkit toolkit_=Toolkit.getDefaultToolkit();
    /**
     * Field initializers run after JTextField's constructor but before this constructor's body, so
     * toolkit_, long_formatter_ and interact_support_ are ready when setValue inserts text.
     */
    private NumberFormat long_formatter_=NumberFormat.getNumberInstance();
    final private DStandardInteractableSupport interact_support_
        =new DStandardInteractableSupport();
    
    
    public DLongEditor(long l){
        super();
        // Parsing is not limited to integers here, but the document filter keeps '.' out of the
        // text, so parse only ever sees whole numbers.
        long_formatter_.setGroupingUsed(false);
        setValue(l);
        addKeyListener(this);
    }
    
    public long getLong() {
        return getValue();
    }
    
    public boolean isUnset(){
        return getText()==null || getText().length()<=0;
    }
    
    public Component getEditComponent() {
        return this;
    }
    
    public boolean stopEditing() {
        // No range check is made; unparseable text such as "" commits 0.
        valid_value_=getValue();
        return true;
    }
    
    public void cancelEditing() {
        setValue(valid_value_);
    }
    
    public long getValue() {
        long value=0;
        try{
            // A parse failure returns 0; longValue narrows a parsed value too large for long.
            value=(long_formatter_.parse(getText()).longValue());
        }
        catch(ParseException pe){}
        return value;
    }
    
    public void setValue(long l) {
        // The formatted text passes through DWholeNumberDocument, which keeps only digits and a
        // leading minus sign.
        setText(long_formatter_.format(l));
    }
    
    protected Document createDefaultModel(){
        // JTextField's constructor calls this before the field initializers run, so the document
        // stores only the reference and reads toolkit_ when text is inserted.
        return new DWholeNumberDocument(this);
    }
    
    public void addDStandardInteractListener(DStandardInteractListener d) {
        interact_support_.addDStandardInteractListener(d);
    }
    
    public void removeDStandardInteractListener(DStandardInteractListener d) {
        interact_support_.removeDStandardInteractListener(d);
    }
    
    // KeyListener implementation
    public void keyTyped(KeyEvent e){}
    
    /**
     * Enter is reported as type 0 and Escape as type 2; other keys are left to the text field.
     */
    public void keyPressed(KeyEvent e){
        int key_code=e.getKeyCode();
        if (key_code==KeyEvent.VK_ENTER) {
            interact_support_.fireInteraction(
                this,
                0
            );
            return;
        }
        if (key_code==KeyEvent.VK_ESCAPE){
            interact_support_.fireInteraction(
                this,
                2
            );
            return;
        }
    }
    
    public void keyReleased(KeyEvent e){}
    
    /************************************************************************/
    protected static class DWholeNumberDocument extends PlainDocument{
        final private DLongEditor component;
        
        protected DWholeNumberDocument(DLongEditor component){
            this.component=component;
        }
        
        /** Overridden so only valid characters can be entered.
         */
        public void insertString(int offset, String str, AttributeSet set) throws BadLocationException{
            // Drops every non-digit, except a minus sign inserted first at the start, and beeps
            // once per dropped character: inserting "1a2b" gives "12" with two beeps.
            char[] array=str.toCharArray();
            char[] result=new char[array.length];
            int j=0;
            for(int i=0;i<result.length;i++){
                // A minus sign survives only at offset 0 and before any kept character of this
                // insertion, e.g. "-5" pasted at the start stays whole, while "5-" becomes "5".
                if(Character.isDigit(array[i]) || (array[i]=='-' && offset==0 && j==0)){
                    result[j++]=array[i];
                }
                else{
                    component.toolkit_.beep();
                }
            }
            // Only the first j kept characters are inserted.
            super.insertString(offset,new String(result,0,j),set);
        }
    }
}
