package dino.mount.hwtp.service;

import dino.ant.DAnt;
import dino.louse.DProperties;
import dino.mount.hwtp.property.DHWRightsWizard;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * This dialog allows changing an existing property of a document or
 * collection.
 */


public class DHWPropertyModifyChangeJDialog
	extends DHWPropertyModifyBaseJDialog
{

	/**
	 * Static variables that we read once from the language file.
	 */
	public static String dialog_title_ =
		DProperties.getLangString("lblHWModifyPropsChangeFrame");
	public static String old_value_title_ =
		DProperties.getLangString("lblHWModifyPropsChangeOldValue");
	public static String new_value_title_ =
		DProperties.getLangString("lblHWModifyPropsChangeNewValue");


	/**
	 * The old value of the property.
	 */
	protected JTextField old_value_;
	
	/**
	 * The panel that contains the old value field.
	 * This is necessary to substitute the content for a rights wizard.
	 */
	protected JPanel old_value_panel_;
	
	/**
	 * The rights wizard for the old value.
	 */
	protected DHWRightsWizard old_rights_wizard_;
	

	/**
	 * The new value of the property.
	 */
	protected JTextField new_value_;
	
	/**
	 * The panel that contains the new value field.
	 * This is necessary to substitute the content for a rights wizard.
	 */
	protected JPanel new_value_panel_;
	
	/**
	 * The rights wizard for the new value.
	 */
	protected DHWRightsWizard new_rights_wizard_;



	/**
	 * Create a new property modify dialog, e.g.
	 * @param parent the parent frame
	 * @param ant the ANT that the properties of which to modify
	 */
	public DHWPropertyModifyChangeJDialog (Frame parent, DAnt ant)
	{
		// The base constructor calls createValuePanel, which assigns the value fields and panels
		// here. Those fields carry no initialisers, so the assignments survive.
		super(parent, ant);

		setTitle(dialog_title_);
	}

	/**
	 * Creates the panel where the value is specified.
	 * Overwrite this method to adjust it to a special needs.
	 */
	protected JPanel createValuePanel ()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(attribute_value_));

		old_value_panel_ = new JPanel();
		old_value_panel_.setBorder(new EmptyBorder(5,5,5,5));
		old_value_panel_.setLayout(new BorderLayout(0,5));
		old_value_panel_.add(new JLabel(old_value_title_), BorderLayout.NORTH);
		old_value_ = new JTextField();
		old_value_panel_.add(old_value_, BorderLayout.CENTER);		
		panel.add(old_value_panel_, BorderLayout.NORTH);
		
		new_value_panel_ = new JPanel();
		new_value_panel_.setBorder(new EmptyBorder(5,5,5,5));
		new_value_panel_.setLayout(new BorderLayout(0,5));
		new_value_panel_.add(new JLabel(new_value_title_), BorderLayout.NORTH);
		new_value_ = new JTextField();
		new_value_panel_.add(new_value_, BorderLayout.CENTER);
		panel.add(new_value_panel_, BorderLayout.SOUTH);
		
		return panel;
	}

	/**
	 * This method gets called from the key panel's key text field so that
	 * the rights wizard can be shown.
	 */
	protected void setRightsWizard (boolean set_it)
	{
		// Both panels are rebuilt on every toggle. Each wizard is created once and then reused; if
		// none can be created, the text field stays in place.
		old_value_panel_.removeAll();
		old_value_panel_.add(new JLabel(old_value_title_), BorderLayout.NORTH);
		if (set_it)
		{
			if (old_rights_wizard_ == null)
				old_rights_wizard_ = createRightsWizard();
			if (old_rights_wizard_ != null)
				old_value_panel_.add(old_rights_wizard_, BorderLayout.CENTER);
			else
				old_value_panel_.add(old_value_, BorderLayout.CENTER);
		}
		else
			old_value_panel_.add(old_value_, BorderLayout.CENTER);
		
		new_value_panel_.removeAll();
		new_value_panel_.add(new JLabel(new_value_title_), BorderLayout.NORTH);
		if (set_it)
		{
			if (new_rights_wizard_ == null)
				new_rights_wizard_ = createRightsWizard();
			if (new_rights_wizard_ != null)
				new_value_panel_.add(new_rights_wizard_, BorderLayout.CENTER);
			else
				new_value_panel_.add(new_value_, BorderLayout.CENTER);
		}
		else
			new_value_panel_.add(new_value_, BorderLayout.CENTER);
		
		// After children are swapped the container has to be laid out and repainted again, or the
		// old content remains visible.
		validate();
		repaint();
	}
	
	/**
	 * Returns the value that the property has by now so that it can be used
	 * for a later comparison whether a change has taken place.
	 * @return the old value of the property as indicated in this dialog
	 */
	public String getOldValue ()
	{
		String oldvalue;
		// The wizard's rights are used only while the rights key is selected and a wizard exists;
		// otherwise the text field is read.
		if (rights_ && old_rights_wizard_ != null)
			oldvalue = old_rights_wizard_.getRights().toString();
		else
			oldvalue = old_value_.getText();
		
		// An empty value gives null, not "".
		return oldvalue.length() > 0 ? oldvalue : null;
	}

	/**
	 * The new value of the property as specified in this dialog
	 * @return the new value the property should be set to
	 */
	public String getNewValue ()
	{
		String newvalue;
		if (rights_ && new_rights_wizard_ != null)
			newvalue = new_rights_wizard_.getRights().toString();
		else
			newvalue = new_value_.getText();
		
		// An empty new value gives null, not "".
		return newvalue.length() > 0 ? newvalue : null;
	}
}
