/*
 * Edits an int in a text field whose document, DWholeNumberDocument, admits only digits and a
 * leading minus sign. Text is parsed by a NumberFormat limited to integers and without grouping,
 * and stopEditing keeps the parsed value so cancelEditing can put it back. Enter and Escape are
 * reported to interaction listeners as types 0 and 2.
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

public class DIntEditor extends JTextField implements DAntPropertyEditor,KeyListener{
    /**
     * This is the value cancelEditing writes back; only stopEditing updates it.
     */
    private int valid_value_;
    private boolean is_valid_;
    private Toolkit toolkit_;
    private NumberFormat integer_formatter_;
    private DStandardInteractableSupport interact_support_;
    
    public DIntEditor(int i){
        super();
        toolkit_=Toolkit.getDefaultToolkit();
        integer_formatter_=NumberFormat.getNumberInstance();
        // Integer-only parsing stops at the first non-digit, e.g. "12.7" parses as 12.
        integer_formatter_.setParseIntegerOnly(true);
        integer_formatter_.setGroupingUsed(false);
        interact_support_=new DStandardInteractableSupport();
        setValue(i);
        addKeyListener(this);
    }
    
    public int getInt() {
        return getValue();
    }
    
    public boolean isUnset(){
        // Empty text counts as unset, which getValue alone cannot tell apart from 0.
        return getText()==null || getText().length()<=0;
    }
    
    public Component getEditComponent() {
        return this;
    }
    
    public boolean stopEditing() {
        // Rejects digits beyond int range; otherwise stores the current value as the one
        // cancelEditing restores.
        try{
            // Unparseable text such as "" skips the range check, and getValue then commits 0.
            if(integer_formatter_.parse(getText()).doubleValue()>Integer.MAX_VALUE){
                return false;
            }
        }
        catch(ParseException pe){}
        valid_value_=getValue();
        return true;
    }
    
    public void cancelEditing() {
        setValue(valid_value_);
    }
    
    public int getValue() {
        int value=0;
        try{
            // A parse failure leaves 0; a parsed number outside int range is narrowed by intValue.
            value=(integer_formatter_.parse(getText()).intValue());
        }
        catch(ParseException pe){}
        return value;
    }
    
    public void setValue(int l) {
        // The formatted text passes through DWholeNumberDocument, which keeps only digits and a
        // leading minus sign, e.g. "-12,345" becomes "-12345".
        setText(integer_formatter_.format(l));
    }
    
    protected Document createDefaultModel(){
        // JTextField's constructor calls this, so the document keeps only the editor reference and
        // reads toolkit_ later, when text is inserted.
        return new DWholeNumberDocument(this);
    }
    
    public void addDStandardInteractListener(DStandardInteractListener d) {
        interact_support_.addDStandardInteractListener(d);
    }
    
    public void removeDStandardInteractListener(DStandardInteractListener d) {
        interact_support_.removeDStandardInteractListener(d);
    }
    
    // KeyListener implementation
    public void keyTyped(KeyEvent e) {}
    
    /**
     * Enter is reported as type 0 and Escape as type 2 through interact_support_; other keys are
     * left to the text field.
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
    
    public void keyReleased(KeyEvent e) {}
    
    /************************************************************************/
    protected static class DWholeNumberDocument extends PlainDocument{
        /**
         * The owning editor, used only for its toolkit_ to beep.
         */
        final private DIntEditor component;
        
        protected DWholeNumberDocument(DIntEditor component){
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
                // The minus test needs offset 0 and no character kept yet from this insertion, so
                // "-5" pasted at the start keeps both characters but "5-" keeps only "5".
                if(Character.isDigit(array[i]) || (array[i]=='-' && offset==0 && j==0)){
                    result[j++]=array[i];
                }
                else{
                    component.toolkit_.beep();
                }
            }
            // Only the first j kept characters are inserted; a string with every character
            // rejected inserts "".
            super.insertString(offset,new String(result,0,j),set);
        }
    }
}
