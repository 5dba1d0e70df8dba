/*
 * A modal dialog that collects a title, a name and a description through editors that
 * DHandlerManager supplies for HWAPILanguageString and String values. When the parent is an
 * Editor, the name is prefilled with the parent ant's Name plus "/". Each title change then
 * rewrites the name as that prefix plus DHWUtilities.convertHWName of the title, until the user
 * edits the name. OK closes the dialog only when all three handlers stop editing, and then clears
 * is_canceled_; Cancel, Escape and closing the window leave it set. Callers read isCanceled() and
 * the getters after the modal dialog returns.
 */
package com.lormenix.explorer;

import com.lormenix.editor.Editor;

import dino.ant.DAnt;
import dino.ant.DAntProperty;
import dino.awt.gui.editor.DHWAPILanguageStringEditor;
import dino.awt.gui.editor.DStringEditor;
import dino.handler.DHandler;
import dino.handler.DHandlerManager;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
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

public class NewDocumentDialog 
extends JDialog
implements ActionListener {

	protected JButton cancel_, ok_;
	protected DHandler title_handler_;
	protected DHandler name_handler_;
	/**
	 * Holds the parent's Name plus "/", is empty for rootcollection, and is null when the parent
	 * is not an Editor or the lookup fails early.
	 */
	protected String base_name_;
	protected DHandler descr_handler_;
	
	/**
	 * Cleared by the user's first edit of the name and never set back, so from then on the title
	 * no longer drives the name.
	 */
	protected boolean update_ = true;
	/**
	 * Stays null when the name editor is not a DStringEditor; updateName then fails and its catch
	 * ignores the failure, so title changes do nothing.
	 */
	protected DStringEditor name_editor_;
	protected NameDocumentListener listener_;

	/**
	 * Starts true, so any way of closing other than an accepted OK counts as a cancel.
	 */
	protected boolean is_canceled_ = true;

	/**
	 * Loaded on first use and shared by all instances.
	 */
	static Class hwapiLanguageStringClass; 
	static Class stringClass;

	/**
	 * Created without an owner; parent only positions the dialog and may supply the base name.
	 */
	public NewDocumentDialog( Dialog parent, String title ) {
		super( (Frame)null, title );
		setModal(true);
		setLocationRelativeTo(parent);
		getContentPane().setLayout(new GridLayout(1,1));
		JPanel content = new JPanel();
		content.setLayout( new BorderLayout(0,5) );
		content.setBorder(new EmptyBorder (8,8,8,8));

		JPanel editorpanel = new JPanel();
		editorpanel.setLayout(new BoxLayout(editorpanel, BoxLayout.Y_AXIS));
		JScrollPane scroll = new JScrollPane();
		scroll.setViewportView(editorpanel);

		title_handler_ = DHandlerManager.findHandler((hwapiLanguageStringClass != null) ? hwapiLanguageStringClass : (hwapiLanguageStringClass = classForName("com.lormenix.hwapi.HWAPILanguageString")));
		title_handler_.setName(DProperties.getLangString("lblNewTitle"));
		title_handler_.setRequired(true);
		Component c = title_handler_.getCustomEditor();
		if (c instanceof DHWAPILanguageStringEditor) {
			((DHWAPILanguageStringEditor)c).addDocumentListener(new TitleDocumentListener());
		}
		editorpanel.add(c);
		name_handler_ = DHandlerManager.findHandler((stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")));
		name_handler_.setName(DProperties.getLangString("lblNewDocName"));
		name_handler_.setRequired(false);
		// set the base name
		if (parent instanceof Editor)
		{
			try
			{
				DAnt parentant = ((Editor)parent).getAnt().getParent();
				// A mounter's Name comes from scanning its property list, where the last property
				// named Name wins; other ants are asked for Name directly. For example, a Name of
				// docs gives base_name_ "docs/".
				if (parentant.isMounter())
				{
					DAntProperty tmpprops[] = parentant.getProperties();
					for (int i = 0; i < tmpprops.length; i++)
					{
						DAntProperty tmpprop = tmpprops[i];
						if (tmpprop.getName().equals("Name"))
							base_name_ = tmpprop.toString() + "/";
					}					
				}
				else
					base_name_ = parentant.getProperty("Name").toString() + "/";
				
				// the root collection gets no name prefix
				if ("rootcollection/".equals(base_name_))
				{
					base_name_ = "";
				}
				
				// Any exception above skips this prefill.
				name_handler_.setDefaultValue(base_name_);
			}
			catch (Exception exc)
			{
				// do nothing
			}
		}
		
		c = name_handler_.getCustomEditor();
		
		if (c instanceof DStringEditor) {
			listener_ = new NameDocumentListener();
			name_editor_ = (DStringEditor)c;
			name_editor_.addDocumentListener(listener_);
		}
		
		editorpanel.add(c);

		descr_handler_ = DHandlerManager.findHandler((stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")));
		descr_handler_.setName(DProperties.getLangString("lblNewDescr"));
		descr_handler_.setRequired(false);
		editorpanel.add(descr_handler_.getCustomEditor());
		
		// Sets the panel to half the screen width while keeping its natural height.
		Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension prefsize = editorpanel.getPreferredSize();
		prefsize.width = size.width/2;
		editorpanel.setPreferredSize(prefsize);
		   		
		// NORTH keeps the scroll pane at its preferred height.
		content.add(scroll, BorderLayout.NORTH);
		
		JPanel buttonpanel = new JPanel();
		buttonpanel.setLayout(new FlowLayout (FlowLayout.RIGHT));
		buttonpanel.setBorder(new EmptyBorder (5,0,0,0));
		ok_ = new JButton(DProperties.getLangString("btnOk"));
		ok_.addActionListener(this);
		buttonpanel.add(ok_);
		cancel_ = new JButton(DProperties.getLangString("btnCancel"));
		cancel_.addActionListener(this);
		buttonpanel.add(cancel_);

		content.add(buttonpanel, BorderLayout.SOUTH);
		// Enter presses OK.
		getRootPane().setDefaultButton(ok_);
		
		// escape acts like cancel
		cancel_.registerKeyboardAction(
			this,
			"ESCAPE",
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
			JComponent.WHEN_IN_FOCUSED_WINDOW);

		getContentPane().add(content);
		pack();
	}

	public java.lang.String getTitleProp()
	{
		// The language-string value is turned into text with toString, while the other two getters
		// cast to String.
		return title_handler_.getValue().toString();
	}
	
	public java.lang.String getObjName()
	{
		return (java.lang.String)name_handler_.getValue();
	}

	public java.lang.String getDescr()
	{
		return (java.lang.String)descr_handler_.getValue();
	}
	
	/**
	 returns whether the dialog was cancelled or not.
	 @return true if dialog was cancelled, false otherwise
	 */
	public boolean isCanceled()
	{
		return is_canceled_;
	}

	/**
	 * &= does not short-circuit, so all three handlers get stopEditing even after one refuses.
	 */
	protected boolean stopEditing()
	{
		boolean ok = true;
		ok &= title_handler_.stopEditing();
		ok &= name_handler_.stopEditing();
		ok &= descr_handler_.stopEditing();
		return ok;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		if (e.getSource() == ok_)
		{
			// A refusing handler keeps the dialog open with is_canceled_ unchanged; every other
			// action, including Escape, hides it.
			if (!stopEditing())
				return;
			is_canceled_ = false;
		}
		this.setVisible( false );
	}

	/**
	 * Turns ClassNotFoundException into the unchecked NoClassDefFoundError with the same message.
	 */
	static Class classForName(String s)
	{
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * Any change to the name text marks the name as edited by the user.
	 */
	class NameDocumentListener implements DocumentListener {
		public void insertUpdate(DocumentEvent e) {
			update_ = false;
		}

		public void removeUpdate(DocumentEvent e) {
			update_ = false;
		}

		public void changedUpdate(DocumentEvent e) {
			update_ = false;
		}
	}
	
	class TitleDocumentListener implements DocumentListener {
		
		private void updateName(DocumentEvent e) {
			Document document_ = e.getDocument();
			// Reads the whole title each time, not just the part that changed.
			int length = document_.getLength(); 
			try {
				String text = document_.getText(0, length);
				// The listener is detached around setValue so that this programmatic change does
				// not clear update_.
				name_editor_.removeDocumentListener(listener_);
				name_editor_.setValue((base_name_ != null ? base_name_ : "") + DHWUtilities.convertHWName(text));
				name_editor_.addDocumentListener(listener_);
			} catch (Exception exc) {
				//ignore
			}
		}

		public void insertUpdate(DocumentEvent e) {
			// Rewrites the name only while update_ is still true.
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

} // class NewDocumentDialog
