/*
 * Plugs the syntax-aware document, views and bracket navigation into a Swing text component.
 * createDefaultDocument hands out a DefaultSyntaxDocument. One SyntaxViewFactory is created lazily
 * and kept in svf, so the wrap settings and getViewFactory use the same instance. getActions adds
 * the two goto-bracket actions to the inherited ones.
 */
package com.lormenix.editor.syntax;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.text.Document;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.TextAction;
import javax.swing.text.ViewFactory;

public class SyntaxEditorKit extends StyledEditorKit {

	/**
	 * These strings become each action's Action.NAME through the TextAction constructor, which is
	 * how keymaps and action maps find them.
	 */
	public static final String gotoOpenBracketAction = "goto-open-bracket";
	public static final String gotoCloseBracketAction = "goto-close-bracket";

	
	/**
	 * This array is shared by every kit, and TextAction.augmentList lets these actions replace any
	 * inherited action with the same name.
	 */
	private static final Action[] defaultSyntaxActions = {
    	    new GotoOpenBracketAction(),
    	    new GotoCloseBracketAction()
    };

    private SyntaxViewFactory svf;
    
    /**
     * A clone starts without a view factory, so wrap settings made on this kit are not copied.
     */
    public Object clone() {
		return new SyntaxEditorKit();
    }

    public Document createDefaultDocument() {
            return new DefaultSyntaxDocument();
    }
    
    public ViewFactory getViewFactory() {
    		if(svf == null) {
    			svf = new SyntaxViewFactory();
    		}
            return svf;
    }
    
    public Action[] getActions() {
    		return TextAction.augmentList(super.getActions(),defaultSyntaxActions);
    }
    
    /**
     * Should the View wrap lines
     */
    public void setLineWrap(boolean doit) {
    		// Creating the factory here keeps a setting made before getViewFactory is first
    		// called.
    		if(svf == null) {
    			svf = new SyntaxViewFactory();
    		}
    		svf.setLineWrap(doit);
    }
    public boolean getLineWrap() {
    		if(svf == null) {
    			svf = new SyntaxViewFactory();
    		}
    		return(svf.getLineWrap());
    }    
    
    /**
     * Should the View wrap words
     */
	public void setWrapStyleWord(boolean word)	 {
		if(svf == null) {
			svf = new SyntaxViewFactory();
		}
		svf.setWrapStyleWord(word);
	}
	public boolean getWrapStyleWord()	 {
		if(svf == null) {
			svf = new SyntaxViewFactory();
		}
		return svf.getWrapStyleWord();
	}
	
	public static class GotoOpenBracketAction extends TextAction {

		public GotoOpenBracketAction() {
			super(gotoOpenBracketAction);
		}


		/**
		 *  The operation to perform when this action is triggered.
		 *
		 * @param  e  The action event
		 */
		public void actionPerformed(java.awt.event.ActionEvent e) {
			SyntaxTextArea text_component = (SyntaxTextArea)e.getSource();
			SyntaxDocument doc = (SyntaxDocument)text_component.getDocument();
			// Adding 1 puts the caret just after the bracket found; -1 (none, caret at 0) stays.
			int location = doc.getBracket(text_component) + 1;
            if (location > 0) {
	            text_component.setCaretPosition(location);
   			}
        }
    }
    	
    public static class GotoCloseBracketAction extends TextAction {

		public GotoCloseBracketAction() {
			super(gotoCloseBracketAction);
		}


		/**
		 *  The operation to perform when this action is triggered.
		 *
		 * @param  e  The action event
		 */
		public void actionPerformed(java.awt.event.ActionEvent e) {
			// The casts throw ClassCastException unless the source is a SyntaxTextArea whose
			// document implements SyntaxDocument. Apart from its name, this action does the same
			// as GotoOpenBracketAction.
			SyntaxTextArea text_component = (SyntaxTextArea)e.getSource();
			SyntaxDocument doc = (SyntaxDocument)text_component.getDocument();
			int location = doc.getBracket(text_component) + 1;
            if (location > 0) {
            	text_component.setCaretPosition(location);
            }
        }
    }
}
