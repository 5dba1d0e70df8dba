/*
 * Dialog for entering a value to add, plugged into DHWPropertyModifyBaseJDialog through
 * createValuePanel. The value area holds a label over a text field, and setRightsWizard swaps the
 * field for a DHWRightsWizard when rights are edited. getAddedValue reads whichever input the
 * inherited rights_ flag selects. setRightsWizard uses value_panel_, so createValuePanel must have
 * run first.
 */
package dino.mount.hwtp.service;

import dino.ant.DAnt;
import dino.louse.DProperties;
import dino.mount.hwtp.property.DHWRightsWizard;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class DHWPropertyModifyAddJDialog extends DHWPropertyModifyBaseJDialog
{
	public static String dialog_title_ = DProperties.getLangString("lblHWModifyPropsAddFrame");
	public static String added_value_title_ = DProperties.getLangString("lblHWModifyPropsAddAddedValue");

	/**
	 * The same field is re-added on every switch, so text typed before switching to the wizard is
	 * still there after switching back.
	 */
	protected JTextField added_value_;
	protected JPanel value_panel_;
	protected DHWRightsWizard rights_wizard_;

	public DHWPropertyModifyAddJDialog(Frame owner, DAnt ant)
	{
		super(owner, ant);
		setTitle(dialog_title_);
	}

	protected JPanel createValuePanel()
	{
		JPanel added_value_panel = new JPanel();
		added_value_panel.setLayout(new GridLayout(1,1));
		added_value_panel.setBorder(BorderFactory.createTitledBorder(attribute_value_));

		value_panel_ = new JPanel();
		value_panel_.setBorder(new EmptyBorder(5, 5, 5, 5));
		BorderLayout value_panel_layout = new BorderLayout(0, 5);
		value_panel_.setLayout(value_panel_layout);
		value_panel_.add(new JLabel(added_value_title_), "North");

		added_value_ = new JTextField();
		value_panel_.add(added_value_, "Center");
		added_value_panel.add(value_panel_);
		return added_value_panel;
	}

	/**
	 * Rebuilds the value area: removeAll, then the label plus either the wizard or the text field.
	 * The wizard is created once and reused; if createRightsWizard returns null, the text field is
	 * used instead.
	 */
	protected void setRightsWizard(boolean rights)
	{
		value_panel_.removeAll();
		value_panel_.add(new JLabel(added_value_title_), "North");

		if (rights)
		{
			if (rights_wizard_ == null)
				rights_wizard_ = createRightsWizard();
			if (rights_wizard_ != null)
				value_panel_.add(rights_wizard_, "Center");
			else
				value_panel_.add(added_value_, "Center");
		}
		else
			value_panel_.add(added_value_, "Center");
		// validate and repaint are needed for the swapped child to be laid out and drawn.
		validate();
		repaint();
	}

	/**
	 * Reads from the wizard when rights_ is set and the wizard exists, else from the text field. Empty input returns
	 * null.
	 */
	public String getAddedValue()
	{
		String value = null;
		if (rights_ && rights_wizard_ != null)
			value = rights_wizard_.getRights().toString();
		else
			value = added_value_.getText();

		if (value.length() <= 0)
			return null;
		return value;
	}
}
