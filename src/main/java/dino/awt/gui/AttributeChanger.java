/*
 * Dialog that describes a change to an attribute. A combo box chooses add, remove or change, and
 * the value panel shows an editor for the old value and one for the new value. createTopPanel
 * builds the combo, createValuePanel lays out both editors and preselects the operation, and
 * operationChanged swaps the editors when the operation or the attribute changes. The inherited
 * getEditorFor* methods overwrite handler_, so the handler is copied into old_handler_ or
 * new_handler_ right after each editor is built. getOldAttribute and getNewAttribute read the
 * values back from those copies.
 */
package dino.awt.gui;

import dino.ant.DAntProperty;
import dino.ant.DAntPropertyHandler;
import dino.louse.DProperties;
import dino.mount.hwtp.HWTPMounter;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AttributeChanger
	extends AttributeEditor {

	public AttributeChanger(
	    Frame			parent,
	    String			title,
	    DAntProperty		old_attribute,
	    String[]			read_only,
	    HWTPMounter		mounter)
	{
		super(parent,
		      title,
		      old_attribute,
		      read_only,
		      mounter);
	}

	public AttributeChanger(
	    Frame			parent,
	    String			title,
	    DAntProperty		old_attribute,
	    DAntProperty		new_attribute,
	    String[]			read_only,
	    HWTPMounter		mounter)
	{
		super(parent,
		      title,
		      old_attribute,
		      new_attribute,
		      read_only,
		      mounter);
	}

	public AttributeChanger(
	    Frame			parent,
	    String			title,
	    String			attribute_name,
	    String[]			valid_values,
	    String[]			read_only,
	    HWTPMounter		mounter)
	{
		super(parent,
		      title,
		      attribute_name,
		      valid_values,
		      read_only,
		      mounter);
	}

	protected void createValuePanel(
	    JPanel			value,
	    GridBagConstraints		c)
	{
		// The panel and its constraints are kept so that operationChanged can swap editors in the
		// same grid later.
		value_ = value;
		c_ = c;
		// lc is the same object as c, so the row advances made here are seen by the caller and
		// through c_.
		GridBagConstraints lc = c;
		lc.gridx = 0;
		lc.gridy++;
		lc.weightx = 0;
		lc.insets = new Insets(7, 3, 3, 3);
		JLabel value_l = new JLabel(DProperties.getLangString("attEditValue"));
		value.add(value_l, lc);
		lc.weightx = 100;
		++lc.gridx;
		if (property_ == null) {
			old_value_comp_ = getEditorForHWAttribute(getAttributeName());
		} else {
			old_value_comp_ = getEditorForDefaultAttribute();
		}
		value.add(old_value_comp_, lc);
		// Copied at once, because the next getEditorFor* call replaces handler_.
		old_handler_ = handler_;
		lc.gridx = 0;
		lc.gridy++;
		lc.weightx = 0;
		JLabel nvalue_l = new JLabel(DProperties.getLangString(
		                                 "attChangeNewValue"));
		value.add(nvalue_l, lc);
		lc.weightx = 100;
		++lc.gridx;
		if (new_property_ == null) {
			new_value_comp_ = getEditorForHWAttribute(getAttributeName());
		} else {
			new_value_comp_ = getEditorForAttribute(new_property_);
		}
		value.add(new_value_comp_, lc);
		new_handler_ = handler_;
		lc.insets = new Insets(7, 3, 7, 3);
		// Preselects the operation. With no original property it is remove when there is also no
		// new property, and change otherwise. With an original property it is add when there is no
		// new property, and change otherwise. This uses type_cb_, so createTopPanel must have run
		// first.
		if (property_ == null) {
			if (new_property_ == null) {
				type_cb_.setSelectedIndex(REMOVE_MOD);
			} else {
				type_cb_.setSelectedIndex(CHANGE_MOD);
			}
		} else {
			if (new_property_ == null) {
				type_cb_.setSelectedIndex(ADD_MOD);
			} else {
				type_cb_.setSelectedIndex(CHANGE_MOD);
			}
		}
	}

	protected void createTopPanel(
	    JPanel			top,
	    GridBagConstraints		c)
	{
		GridBagConstraints lc = c;
		lc.gridx = 0;
		lc.gridy++;
		lc.weightx = 0;
		JLabel type_l = new JLabel(DProperties.getLangString("attrModType"));
		top.add(type_l, lc);
		lc.weightx = 100;
		++lc.gridx;
		// The entries follow the order of ADD_MOD, REMOVE_MOD and CHANGE_MOD, so the selected
		// index is the operation code that getModificationType returns.
		type_cb_ = new JComboBox(new String[]
					 {
					 DProperties.getLangString("attrModAdd"),
					 DProperties.getLangString("attrModRemove"),
					 DProperties.getLangString("attrModChange")
					 });
		// Choices made through the combo call operationChanged with user_change false, which
		// builds the editors from the stored properties.
		type_cb_.addActionListener(new OperationListener());
		top.add(type_cb_, lc);
	}

	protected void itemSelected()
	{
		// Choosing a new attribute rebuilds the editors with user_change true. That path always
		// builds empty editors for the attribute name instead of using the stored properties.
		operationChanged(true);
	}

	protected void operationChanged(
	    boolean			user_change)
	{
		String attr;
		Component new_value_comp;
		// Each case removes the current components, puts the old-value component at row 3 and the
		// new-value component at row 4, then revalidates so the grid is laid out again.
		switch (type_cb_.getSelectedIndex()) {
		case ADD_MOD: {
			attr = getAttributeName();
			if (user_change) {
				new_value_comp = getEditorForHWAttribute(attr);
			} else if (property_ == null) {
				new_value_comp = getEditorForHWAttribute(attr);
			} else {
				new_value_comp = getEditorForDefaultAttribute();
			}
			value_.remove(old_value_comp_);
			c_.gridy = 3;
			c_.insets = new Insets(7, 3, 3, 3);
			value_.add(new_value_comp, c_);
			old_value_comp_ = new_value_comp;
			old_handler_ = handler_;
			// Adding has no new value, so that row gets a disabled text field in the dialog's
			// background colour, and new_handler_ is not reassigned.
			new_value_comp = new JTextField();
			new_value_comp.setBackground(this.getBackground());
			new_value_comp.setEnabled(false);
			value_.remove(new_value_comp_);
			c_.gridy++;
			value_.add(new_value_comp, c_);
			new_value_comp_ = new_value_comp;
			// Restores the bottom inset that createValuePanel leaves on the shared constraints.
			c_.insets = new Insets(7, 3, 7, 3);
			value_.revalidate();
			if (user_change) {
				old_value_comp_.requestFocus();
			}
		}
		break;
		case REMOVE_MOD: {
			// Removing needs no editable value, so both rows become disabled placeholder fields
			// and neither handler is reassigned.
			new_value_comp = new JTextField();
			new_value_comp.setBackground(this.getBackground());
			new_value_comp.setEnabled(false);
			value_.remove(old_value_comp_);
			c_.gridy = 3;
			c_.insets = new Insets(7, 3, 3, 3);
			value_.add(new_value_comp, c_);
			old_value_comp_ = new_value_comp;
			new_value_comp = new JTextField();
			new_value_comp.setBackground(this.getBackground());
			new_value_comp.setEnabled(false);
			value_.remove(new_value_comp_);
			c_.gridy++;
			value_.add(new_value_comp, c_);
			new_value_comp_ = new_value_comp;
			c_.insets = new Insets(7, 3, 7, 3);
			value_.revalidate();
		}
		break;
		case CHANGE_MOD: {
			attr = getAttributeName();
			if (user_change) {
				new_value_comp = getEditorForHWAttribute(attr);
			} else if (property_ == null) {
				new_value_comp = getEditorForHWAttribute(attr);
			} else {
				new_value_comp = getEditorForDefaultAttribute();
			}
			value_.remove(old_value_comp_);
			c_.gridy = 3;
			c_.insets = new Insets(7, 3, 3, 3);
			value_.add(new_value_comp, c_);
			old_value_comp_ = new_value_comp;
			old_handler_ = handler_;
			if (user_change) {
				new_value_comp = getEditorForHWAttribute(attr);
			} else if (new_property_ == null) {
				new_value_comp = getEditorForHWAttribute(attr);
			} else {
				new_value_comp = getEditorForAttribute(new_property_);
			}
			value_.remove(new_value_comp_);
			c_.gridy++;
			value_.add(new_value_comp, c_);
			new_value_comp_ = new_value_comp;
			new_handler_ = handler_;
			c_.insets = new Insets(7, 3, 7, 3);
			value_.revalidate();
			if (user_change) {
				old_value_comp_.requestFocus();
			}
		}
		break;
		}        //switch
		repaint();
	}

	public DAntProperty getOldAttribute()
	{
		// Reads the value from the old editor's handler. When valid_name_ is set, it overrides the
		// property's name.
		DAntProperty attr = old_handler_.getEditedProperty();
		if (valid_name_ != null) {
			attr.setName(valid_name_);
		}
		return attr;
	}

	public DAntProperty getNewAttribute()
	{
		DAntProperty attr = new_handler_.getEditedProperty();
		if (valid_name_ != null) {
			attr.setName(valid_name_);
		}
		return attr;
	}

	public int getModificationType()
	{
		return type_cb_.getSelectedIndex();
	}

	class OperationListener
		implements ActionListener {

		public void actionPerformed(
		    ActionEvent		ev)
		{
			operationChanged(false);
		}
	}

	/**
	 * Handler of the old-value editor, captured from handler_ when that editor is built.
	 */
	protected DAntPropertyHandler old_handler_;

	protected DAntPropertyHandler new_handler_;

	/**
	 * Components now in the value panel, tracked so they can be removed when replaced.
	 */
	protected Component old_value_comp_;

	protected Component new_value_comp_;

	protected JComboBox type_cb_;

	protected JPanel value_;

	protected GridBagConstraints c_;

	/**
	 * Operation codes, equal to the combo box indices.
	 */
	public final static int ADD_MOD = 0;

	public final static int REMOVE_MOD = 1;

	public final static int CHANGE_MOD = 2;
}
