/*
 * Edits a date as text in a field formatted by the default date-time DateFormat, next to a button
 * that opens a DTimeWizard dialog. stopEditing parses the text and remembers the result, which
 * cancelEditing writes back; a parse failure shows an error dialog and keeps the edit open. Enter
 * and Escape in the field reach interaction listeners as types 0 and 2, and interact with action 0
 * copies the wizard's string back into the field.
 */
package dino.ant.property.gui;

import com.lormenix.util.HWErrorDialog;

import dino.ant.DAntPropertyEditor;
import dino.ant.service.DInteractable;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractableSupport;
import dino.awt.gui.DStandardJDialog;
import dino.louse.DProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class DDateEditor
    extends JPanel
    implements DAntPropertyEditor,KeyListener,ActionListener,DInteractable
{
    /**
     * Set by each button press and read by interact, so interact must not run before the wizard
     * dialog has been opened.
     */
    private DTimeWizard editor_;
    protected JTextField tf_;
    private JButton edit_button_;
    private Date last_set_date_;
    private Toolkit toolkit_;
    protected DateFormat date_formatter_;
    private DStandardInteractableSupport interact_support_;
    
    /**
     * Constructs a new DDateEditor for the initial <code>d</code>.
     */
    public DDateEditor(Date d){
        setLayout(new BorderLayout());
        edit_button_=new JButton(DProperties.getLangString("btnTimeWizard"));
        edit_button_.addActionListener(this);
        edit_button_.setMargin(new Insets(0,2,0,2));
        add(edit_button_,BorderLayout.WEST);
        tf_=new JTextField();
        add(tf_,BorderLayout.CENTER);
        toolkit_=Toolkit.getDefaultToolkit();
        TimeZone timezone=TimeZone.getDefault();
        String zoneID=timezone.getID();
        // A default zone reported as MET or CET is swapped for the ECT zone ID before it is set on
        // the formatter; other zones are used unchanged.
        if ("MET".equals(zoneID) || "CET".equals(zoneID)){
            timezone=TimeZone.getTimeZone("ECT");
        }
        date_formatter_=DateFormat.getDateTimeInstance();
        date_formatter_.setTimeZone(timezone);
        interact_support_=new DStandardInteractableSupport();
        // setValue needs tf_ and date_formatter_, so it runs after both exist; a null date leaves
        // the field empty.
        setValue(d);
        tf_.addKeyListener(this);
    }
    
    public Date getDate() {
        return getValue();
    }
    
    public Component getEditComponent() {
        return this;
    }
    
    public boolean stopEditing() {
        String text=tf_.getText();
        Date d=null;
        try{
            d=date_formatter_.parse(text);
            last_set_date_=d;
            return true;
        }
        catch (ParseException pe){
            // The current time, formatted with the same formatter, is passed into the localized
            // error text.
            HWErrorDialog.showError(pe,
                this,
                DProperties.getLangString("excDateSet",
                    date_formatter_.format(
                        new Date()
                    )
                ),
                DProperties.getLangString("excDateSetTitle")
            );
            return false;
        }
    }
    
    public void cancelEditing() {
        setValue(last_set_date_);
    }
    
    public Date getValue() {
        Date d=null;
        String date=tf_.getText();
        // Empty text yields null, and so does unparseable text, because d stays null when parse
        // throws.
        if (date.length()<=0){
            return null;
        }
        try{
            d=date_formatter_.parse(date);
        }
        catch (ParseException pe){}
        return d;
    }
    
    public void setValue(Date m) {
        if(m==null){
            tf_.setText("");
        }
        else{
            tf_.setText(date_formatter_.format(m));
        }
    }
    
    public void addDStandardInteractListener(DStandardInteractListener d) {
        interact_support_.addDStandardInteractListener(d);
    }
    
    public void removeDStandardInteractListener(DStandardInteractListener d) {
        interact_support_.removeDStandardInteractListener(d);
    }
    
    // KeyListener implementation
    public void keyTyped(KeyEvent e){}
    
    public void keyPressed(KeyEvent e){
        int key_code=e.getKeyCode();
        // Enter is reported to listeners as type 0 and Escape as type 2; other keys are ignored
        // here.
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
    
    public void actionPerformed(ActionEvent e) {
        // ActionListener implementation
        editor_= new DTimeWizard(getValue(),date_formatter_);
        DStandardJDialog dialog=DStandardJDialog.createOkCancelJDialog(
            tf_,
            this,
            editor_,
            DProperties.getLangString("lblTimeWizard")
        );
        dialog.pack();
        dialog.setLocationRelativeTo(SwingUtilities.getRoot(this));
        dialog.setVisible(true);
    }
    
    // DInteractable implementation
    public boolean interact(
        final int action,
        final Object data)
    {
        // Only action 0 copies the wizard's date string into the field, and a null string leaves
        // the text alone; every action returns true.
        if(0==action){
            // set the testview with the result
            String s= editor_.getDateString();
            if(s!=null){
                tf_.setText(s);
            }
        }
        return true;
    }
    
    public void requestFocus(){
        // Focus goes to the text field rather than to the surrounding panel.
        tf_.requestFocus();
    }
}
