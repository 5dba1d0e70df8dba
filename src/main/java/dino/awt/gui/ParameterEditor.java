/*
 * A modal dialog for editing one parameter string in a syntax-aware text area, which reports
 * whether the user confirmed with OK. The constructor calls init, which builds the text area and
 * buttons, stores the text area's built-in actions by name, binds keys in a new keymap, then packs
 * and shows the dialog. Because the dialog is modal, setVisible(true) blocks until actionPerformed
 * hides it, and only then can callers read isOK and getText.
 */
package dino.awt.gui;

import com.lormenix.editor.syntax.HWParameterHighLighter;
import com.lormenix.editor.syntax.SyntaxDocument;
import com.lormenix.editor.syntax.SyntaxTextArea;

import dino.louse.DProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

public class ParameterEditor extends JDialog implements ActionListener
{
    
   private SyntaxTextArea text_area_;
   
   private JButton ok_button_;
   
   /**
    * Set to true only by the OK button, so Cancel or closing the window leaves it false.
    */
   private boolean ok_;
   
   /**
    * Maps each action's Action.NAME to the action itself; hashDefaultActions fills it and
    * updateKeyMap reads it through getHashedAction.
    */
   private Hashtable action_hash_ = new Hashtable();
   
   
    public ParameterEditor(Component c, String s, boolean highlight)
    {
        // The owner is a null frame and the dialog is modal; its title comes from a language
        // string.
        super((Frame)null, DProperties.getLangString("peEditProp"), true);
        init(c, s, highlight);
    }
    
    
    
   public void init(Component c, String str, boolean highlight)
   {
   	    getContentPane().setLayout(new BorderLayout());
   	    JPanel p1 = new JPanel();
        p1.setLayout(new BorderLayout());
   	    p1.setBorder(new EmptyBorder(5, 5, 5, 5));
   	    getContentPane().add(p1);
   	
   	    text_area_ = new SyntaxTextArea(5, 40);
   	    
   	    text_area_.setText(str);
   	    text_area_.setLineWrap(true);
   	    text_area_.setCaretPosition(0);
   	    text_area_.setBorder(new CompoundBorder(new BevelBorder(BevelBorder.LOWERED), new EmptyBorder(3,3,3,3)));
   	    
   	    // hashDefaultActions has to run before updateKeyMap, because the keymap looks up the
   	    // bracket actions by name in action_hash_, and an empty table would give null for each
   	    // lookup.
   	    hashDefaultActions();
   	    updateKeyMap();
   		
   	    text_area_.setSyntaxHighlighting(highlight);
   	    text_area_.setBracketHighlight(highlight);
   	
   	    // The highlighter is installed only when highlighting is requested, and the cast relies on
   	    // the text area's document being a SyntaxDocument.
   	    if (highlight == true)
   	    {
   	        ((SyntaxDocument)text_area_.getDocument()).setHighlighter(new HWParameterHighLighter("HWParameter"));
   	    }
   	
   	    // With no horizontal scrollbar and line wrap on, long lines wrap instead of scrolling
   	    // sideways.
   	    p1.add(new JScrollPane(text_area_, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER),"Center");
   	
   	    JPanel button_panel = new JPanel();
   	    button_panel.setLayout(new GridLayout(1, 2, 5,0));
   	
   	    ok_button_ = new JButton(DProperties.getLangString("btnOk"));
   		ok_button_.addActionListener(this);
   	    button_panel.add(ok_button_);
   	
   	    AbstractButton b = new JButton(DProperties.getLangString("btnCancel"));
   	    button_panel.add(b);
   		b.addActionListener(this);
   		
   	    JPanel bp = new JPanel();
   	    bp.setBorder(new EmptyBorder(5,0,0,0));
   	    bp.add(button_panel);
   	    p1.add(bp,"South");
   	    
     	// pack sets the size before setLocationRelativeTo places the dialog relative to c, and
     	// setVisible comes last because, for a modal dialog, it blocks until the dialog is hidden.
     	pack();
   	    setLocationRelativeTo(c);
   	    text_area_.requestFocus();
   	    setVisible(true);
   }
   
   
   
   protected void hashDefaultActions()
   {
       Action[] actions = text_area_.getActions();
   
       for (int i=0; i<actions.length; i++)
       {
           // The name is the key, so a later action with the same name replaces an earlier one in
           // the table.
           String name = (String)actions[i].getValue(Action.NAME);
           action_hash_.put(name, actions[i]);
       }
   }
   
   
   
   protected Action removeHashedAction(String name)
   {
       return (Action) action_hash_.remove(name);
   }
   
   
   
   public Action getHashedAction(String name)
   {
       return (Action)action_hash_.get(name);
   }
   
   
   
   protected void updateKeyMap()
   {
       // The new keymap's parent is the current keymap, so keys without a binding here still fall
       // back to the text area's default behaviour.
       Keymap keymap = JTextComponent.addKeymap("HWMap", text_area_.getKeymap());
       
       // Up with Alt, Meta or both jumps to the open bracket; the Down bindings below jump to the
       // close bracket.
       keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_UP,
                                                           InputEvent.ALT_MASK, false),
                                    getHashedAction("goto-open-bracket"));
       
       keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 
                                                           InputEvent.META_MASK, false),
                                    getHashedAction("goto-open-bracket"));
       
       keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 
                                                           InputEvent.ALT_MASK | InputEvent.META_MASK, false),
                                    getHashedAction("goto-open-bracket"));
   
       keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,
                                                           InputEvent.ALT_MASK, false),
                                    getHashedAction("goto-close-bracket"));
       
       keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 
                                                           InputEvent.META_MASK, false),
                                    getHashedAction("goto-close-bracket"));
       
       keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 
                                                           InputEvent.ALT_MASK | InputEvent.META_MASK, false),
                                    getHashedAction("goto-close-bracket"));
       
       keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
                                    new EnterAction(this, "indent-on-enter", null));
   
       text_area_.setKeymap(keymap);
   }
   
   
   
   public String getText()
   {
       // Newlines become spaces so the result stays on one line, e.g. "a\nb" is returned as "a b".
       return text_area_.getText().replace('\n',' ');
   }
   
   
   
   public boolean isOK()
   {
       return ok_;
   }
   
   
   
   public void actionPerformed(ActionEvent evt)
   {
     // Any other source, here the Cancel button, only hides the dialog; hiding lets the blocked
     // setVisible call in init return.
     if (evt.getSource() == ok_button_) ok_ = true;
       setVisible(false);
   }
   
   
   
   static class EnterAction extends AbstractAction
	{
       
       private final ParameterEditor editor;
       
       /**
        *     Constructor for the action bound to the enter key.
        * 
        *     @param editor is the editor for which this action is added
        *     @param name is the the name which this action will be refered to 
        *                 within the input map (text area specific)
        *     @param icon is the icon of this action
        */
       public EnterAction(ParameterEditor editor, String name, Icon icon)
       {
           super(name, icon);
           this.editor = editor;
       }
       
       
       public void actionPerformed(ActionEvent e)
       {
       }
       
   }
   
   
}
