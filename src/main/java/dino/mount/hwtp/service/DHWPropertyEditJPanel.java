/*
 * Shows a DAnt's properties in an editable DStandardPropertyTable and writes the edited set back
 * when the OK/Cancel window calls interact. Rows are added through AttributeEditor and removed
 * from the table only, by buttons, the Insert and Delete keys or a right-click popup; the ant
 * changes only when apply runs. The mouse, popup and selection callbacks share the table's
 * selection state: a left press clears it, a click re-selects an editable row, and valueChanged
 * enables removal only for such a row. apply rebuilds one property per name and replaces the ant's
 * editable properties only when the set changed, restoring them if flush fails.
 */
package dino.mount.hwtp.service;

import com.lormenix.util.HWErrorDialog;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.ant.DAntProperty;
import dino.ant.property.DDateProperty;
import dino.ant.property.DStringArrayProperty;
import dino.ant.property.DStringProperty;
import dino.ant.service.DInteractable;
import dino.awt.gui.AttributeEditor;
import dino.awt.gui.DStandardPropertyTable;
import dino.louse.DHTMLStringConverter;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWPropertiesConverter;
import dino.mount.hwtp.HWTPMounter;
import dino.mount.hwtp.property.DHWParameterArrayProperty;
import dino.mount.hwtp.property.DHWParameterProperty;
import dino.mount.hwtp.property.DHWPropertyIfc;
import dino.mount.hwtp.property.DHWTitleEntryProperty;
import dino.mount.hwtp.property.DHWTitleProperty;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class DHWPropertyEditJPanel extends JPanel implements DInteractable, MouseListener, PopupMenuListener, ListSelectionListener
{
	/**
	 * This is the button label for adding a property
	 */
	public static String add_new_property_button_name_ = DProperties.getLangString("lblHWPropertyEditAddAttribute");

	/**
	 * This is the button label for removing a property
	 */
	public static String delete_property_button_name_ = DProperties.getLangString("lblHWPropertyEditRemoveAttribute");

	/**
	 * Name of the ant method that getIcon looks up and invokes to fetch the header icon.
	 */
	public static final String GET_ICON_METHOD = "getTreeIcon";

	/**
	 * The ant whose properties fill the table; apply reads its current properties and rewrites the
	 * editable ones.
	 */
	protected DAnt ant_;
	protected String current_selected_new_property_key_;
	protected DStandardPropertyTable table_;
	/**
	 * Passed to the converter only when rebuilding title properties, and to AttributeEditor when
	 * adding.
	 */
	protected HWTPMounter mounter_;
	protected JButton add_button_;
	/**
	 * Starts disabled; valueChanged and the remove listener switch it on and off.
	 */
	protected JButton remove_button_;

	public DHWPropertyEditJPanel(DAnt ant, HWTPMounter mounter) throws DAntException
	{
		super();

		ant_ = ant;
		mounter_ = mounter;

		setBorder(new EmptyBorder(5,5,5,5));
		BorderLayout panel_layout = new BorderLayout(0,10);
		setLayout(panel_layout);

		JLabel top_label = new JLabel();
		// getIcon and getTitle return null on any failure, so the label may have no icon or no
		// text.
		top_label.setIcon(getIcon(ant));
		top_label.setText(getTitle(ant));
		add(top_label, "North");		

		JPanel property_panel = new JPanel();
		BorderLayout property_layout = new BorderLayout(0,5);
		property_panel.setLayout(property_layout);

		table_ = new DStandardPropertyTable(ant_, true);
		JScrollPane scroll_pane = new JScrollPane(table_); 
		scroll_pane.getViewport().setBackground(Color.white);
		property_panel.add(scroll_pane, "Center");

		table_.addMouseListener(this);
		// Clicks on the surrounding panel go to the same mouseClicked; a point outside any row
		// gives -1 from rowAtPoint, which both the popup and the left-click paths treat as no row.
		property_panel.addMouseListener(this);

		JPanel button_panel = new JPanel();
		button_panel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

		// The stripped label is kept locally, so the static field keeps the mnemonic marker for
		// later panels.
		int add_mnemonic = DProperties.getMnemonic(add_new_property_button_name_);
		String add_label = add_new_property_button_name_;
		if (add_mnemonic != -1)
			add_label = DProperties.removeMnemonic(add_label);

		add_button_ = new JButton(add_label);
		if (add_mnemonic != -1)
			add_button_.setMnemonic(add_mnemonic);
		add_button_.addActionListener(new addPropertyListener());
		button_panel.add(add_button_);

		int delete_mnemonic = DProperties.getMnemonic(delete_property_button_name_);
		String delete_label = delete_property_button_name_;
		if (delete_mnemonic != -1)
			delete_label = DProperties.removeMnemonic(delete_label);

		remove_button_ = new JButton(delete_label);
		// Created without a row, so it acts on the table's selected row.
		remove_button_.addActionListener(new removePropertyListener());
		remove_button_.setEnabled(false);
		if (delete_mnemonic != -1)
			remove_button_.setMnemonic(delete_mnemonic);

		button_panel.add(remove_button_);

		property_panel.add(button_panel, "South");

		add(property_panel, "Center");

		// WHEN_IN_FOCUSED_WINDOW makes Delete and Insert work wherever focus is in the window;
		// both use the no-row listeners, which act on the selected row.
		registerKeyboardAction(new removePropertyListener(), KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(new addPropertyListener(), KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		table_.getSelectionModel().addListSelectionListener(this);
	}

	/**
	 * Called when the apply, ok or cancel button is pressed
	 */
	public boolean interact(int button, Object frame)
	{
		// Code 3 applies, 0 runs ok and every other value cancels; ok simply returns apply's
		// result.
		if (button == 3)
			return apply(frame);
		else if (button == 0)
			return ok(frame);
		else
			return cancel(frame);
	}

	public boolean apply(Object frame)
	{
		// A cell still being edited holds its value in the editor; stopping the edit commits it
		// before rows are read, and if the editor refuses, apply returns false with nothing
		// written.
		if (table_.isEditing())
			if (!table_.getCellEditor().stopCellEditing())
				return false;

		DAntProperty antproperty;
		// Maps each property name to the table rows that carry it; each key becomes one property
		// written back.
		HashMap<String,Vector> property_hashtable = new HashMap<String,Vector>();
		Vector temp_property_vector = new Vector();
		String current_property_title = null;

		for (int i = 0; i < table_.getRowCount(); i++)
		{
			antproperty = (DAntProperty) table_.getValueAt(i, 0);
			// Read-only rows and rows whose getPropertyValue text is empty are skipped, so they
			// drop out of the written set.
			if (!antproperty.isEditable() || "".equals(getPropertyValue(antproperty)))
				continue;
			
			// A new group starts whenever the name differs from the previous kept row: rows A, A,
			// B give {A: [a1, a2], B: [b1]}. Rows of one name must be adjacent to form one group;
			// a later run under a name already stored replaces the earlier one on put.
			if (current_property_title == null || !current_property_title.equals(antproperty.getName()))
			{
				if (temp_property_vector.size() > 0)
				{
					property_hashtable.put(current_property_title, temp_property_vector);
					temp_property_vector = new Vector();
				}
				current_property_title = antproperty.getName();
			}

			temp_property_vector.addElement(antproperty);
		}

		// The loop only stores a group when the name changes, so the last group is stored here.
		if (temp_property_vector.size() > 0)
			property_hashtable.put(current_property_title, temp_property_vector);

		DHWParameterProperty hwparameterproperty = null;
		DHWTitleEntryProperty hwtitleentryproperty = null;
		DStringProperty dstringproperty = null;
		DAntProperty table_property = null;
		String string_buffer[] = null;

		Vector new_ant_properties = new Vector();

		Set<String> property_names = property_hashtable.keySet();
		for (String prop_name : property_names)
		{
			// The converter's result for this name decides the branch below; its class tells how
			// the grouped rows are merged into one property.
			table_property = DHWPropertiesConverter.createProperty(	prop_name, 
																	new String[]{""}, 
																	true, 
																	null);

			temp_property_vector = (Vector) property_hashtable.get(prop_name);
			// Parameter rows are joined by getString into one array property; the editable flag is
			// taken from the group's last row.
			if (table_property instanceof DHWParameterArrayProperty)
			{
				string_buffer = new String[temp_property_vector.size()];
				for (int t = 0; t < temp_property_vector.size(); t++)
				{
					hwparameterproperty = (DHWParameterProperty) temp_property_vector.elementAt(t);
					string_buffer[t] = hwparameterproperty.getString();
				}
				new_ant_properties.addElement(DHWPropertiesConverter.createProperty(prop_name, string_buffer, hwparameterproperty.isEditable(), null));
			}
			else if (table_property instanceof DHWTitleProperty)
			{
				string_buffer = new String[temp_property_vector.size()];
				for (int t = 0; t < temp_property_vector.size(); t++)
				{
					hwtitleentryproperty = (DHWTitleEntryProperty) temp_property_vector.elementAt(t);
					// Each entry becomes "language:title", so language "en" and title "Manual"
					// give "en:Manual"; only this branch passes the mounter to the converter.
					string_buffer[t] = hwtitleentryproperty.getLanguage() + ":" + hwtitleentryproperty.getTitle();
				}
				new_ant_properties.addElement(DHWPropertiesConverter.createProperty(prop_name, string_buffer, hwtitleentryproperty.isEditable(), mounter_));
			}
			else if (table_property instanceof DStringArrayProperty)
			{
				string_buffer = new String[temp_property_vector.size()];
				for (int t = 0; t < temp_property_vector.size(); t++)
				{
					dstringproperty = (DStringProperty) temp_property_vector.elementAt(t);
					string_buffer[t] = dstringproperty.getString();
				}
				new_ant_properties.addElement(DHWPropertiesConverter.createProperty(prop_name, string_buffer, dstringproperty.isEditable(), null));
			}
			else
				new_ant_properties.addElement(temp_property_vector.firstElement());
		}

		DAntProperty old_editable_properties[] = null;
		try { old_editable_properties = ant_.getProperties(); }
		catch (DAntException ex)
		{
			HWErrorDialog.showError(ex, this, DProperties.getLangString("errCouldNotUpdateProps"));
			return false;
		}

		// No current properties to compare against counts as failure.
		if (old_editable_properties == null)
			return false;

		// do we have to write these properties?
		boolean do_write = false;
		// Vector.contains compares with equals. Counting the old editable ones catches a pure
		// addition: old {A, B} and new {A, B, C} pass the loop, but 2 differs from 3, so do_write
		// becomes true.
		int number_editable_old = 0;
		for (int i = 0; i < old_editable_properties.length; i++)
		{
			if (old_editable_properties[i].isEditable())
			{
				number_editable_old++;
				if (!new_ant_properties.contains(old_editable_properties[i]))
				{
					do_write = true;
					break;
				}
			}
		}

		if (!do_write && number_editable_old != new_ant_properties.size())
			do_write = true;

		// Unchanged set: nothing is removed, set or flushed, and apply succeeds.
		if (!do_write)
			return true;

		try
		{
			// Old editable properties are removed by name before the new ones are set, so a name
			// dropped from the table disappears from the ant and a kept name is replaced rather
			// than merged.
			for (int i = 0; i < old_editable_properties.length; i++)
				if (old_editable_properties[i].isEditable())
					ant_.removeProperty(old_editable_properties[i].getName());

			for (int i = 0; i < new_ant_properties.size(); i++)
				ant_.setProperty((DAntProperty) new_ant_properties.elementAt(i));
		}
		catch (PropertyVetoException ex)
		{
			HWErrorDialog.showError(ex, this, DProperties.getLangString("errPropUpdateVetoed"));
			return false;
		}
		catch (DAntException ex)
		{
			HWErrorDialog.showError(ex, this, DProperties.getLangString("errCouldNotUpdateProps"));
			return false;
		}

		try
		{
			// The removals and sets above are already applied to the ant; a flush failure triggers
			// the restore below.
			ant_.flush();
			return true;
		}
		catch (DAntException ex)
		{
			try
			{
				// Restore: every new property is removed by name, the old editable ones are set
				// back and the ant is refreshed; errors here are ignored so the flush error is
				// still reported.
				for (int i = 0; i < new_ant_properties.size(); i++)
					ant_.removeProperty(((DAntProperty) new_ant_properties.elementAt(i)).getName());
				for (int i = 0; i < old_editable_properties.length; i++)
					if (old_editable_properties[i].isEditable())
						ant_.setProperty(old_editable_properties[i]);

				ant_.refresh(0);
			}
			catch (DAntException excc) {}
			catch (PropertyVetoException excc) {}

			// A null description becomes "" so the text never reads "null"; description "Locked"
			// with message "retry" gives "Locked (retry)".
			String err_description = ex.getDescription();
			if (err_description == null)
				err_description = "";
			String err_message = ex.getAdditionalMessage();
			if (err_message != null)
				err_description += " (" + err_message + ")";

			try
			{
				// If building the rewrapped exception throws NullPointerException, the original
				// exception is shown instead.
				HWErrorDialog.showError(new DAntException(ex.getType(), ex.getError(), err_description), this, DProperties.getLangString("errCouldNotUpdateProps"));
			}
			catch (NullPointerException npex)
			{
				HWErrorDialog.showError(ex, this, DProperties.getLangString("errCouldNotUpdateProps"));
			}
			return false;
		}
	}

	public boolean ok(Object frame)
	{
		return apply(frame);
	}

	public boolean cancel(Object frame)
	{
		// Writes nothing to the ant and always reports success.
		return true;
	}

	/**
	 * Gives apply the text that decides whether a row is empty: the first HWTP string for
	 * DHWPropertyIfc (checked first), "language:title" for title entries, the first string of a
	 * string array, a GMT text for dates, else toString. Null input gives null, which apply's
	 * "".equals test keeps as non-empty.
	 */
	private String getPropertyValue(DAntProperty antproperty)
	{
		String tmp = null;
		if (antproperty == null) {
			return tmp;
		}
		if (antproperty instanceof DHWPropertyIfc) {
			tmp = ((DHWPropertyIfc)antproperty).toHWTP()[0];
		} else if (antproperty instanceof DHWTitleEntryProperty) {
			DHWTitleEntryProperty titleEntry = (DHWTitleEntryProperty)antproperty;
			tmp = titleEntry.getLanguage() + ":" + titleEntry.getTitle();
		} else if (antproperty instanceof DStringArrayProperty) {
			tmp = ((DStringArrayProperty)antproperty).getStrings()[0];
		} else if (antproperty instanceof DDateProperty) {
			Date date = ((DDateProperty)antproperty).getDate();
			// Fields are read in GMT; Calendar.MONTH is zero-based, hence +1. Nothing is
			// zero-padded, so minute 5 prints as "5".
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			cal.setTime(date);

			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH) +1;
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int hour = cal.get(Calendar.HOUR);
			int minute = cal.get(Calendar.MINUTE);
			int second = cal.get(Calendar.SECOND);
			tmp = year + "/" + month + "/" + day + " " + hour + ":" + minute + ":" + second;
		} else {
			tmp = antproperty.toString();
		}
		return tmp;
	}

	/**
	 * Returns the default title of the property named "content.title", converted by
	 * DHTMLStringConverter.isoToUnicode; a non-title property under that name, a null default
	 * title, no match or any exception gives null.
	 */
	private String getTitle(DAnt ant)
	{
		try
		{
			DAntProperty properties[] = ant.getProperties();
			for (int i = 0; i < properties.length; i++)
			{
				DAntProperty ant_prop = properties[i];
				if ("content.title".equals(ant_prop.getName()))
				{
					if (ant_prop == null || !(ant_prop instanceof DHWTitleProperty))
						return null;
					else
					{
						String default_title = ((DHWTitleProperty) ant_prop).getDefaultTitle();
						if (default_title != null)
						{
							return DHTMLStringConverter.isoToUnicode(default_title);
						}
						else
							return null;
					}
				}
			}
		}
		catch (Exception ex) {}

		return null;
	}

	/**
	 * Looks up GET_ICON_METHOD with a (Boolean, DAnt) signature and calls it synchronously with
	 * false and the ant itself; a missing method, a null result or any exception, including a
	 * result that is not an Icon, gives null.
	 */
	private Icon getIcon(DAnt ant)
	{

		DAntMethod icon_method = null;
		try
		{
			icon_method = ant.getMethod(GET_ICON_METHOD, 
										new Class[]{Boolean.class, DAnt.class});
			if (icon_method == null) {
				return null;
			}
			Object obj = ant.syncInvoke(icon_method, new Object[]{new Boolean(false), ant});

			if (obj != null) {
				return (Icon) obj;
			}
		}
		catch (Exception ex) {}

		return null;
	}

	/**
	 * Builds the popup for a right-click at rowAtPoint, where -1 means no row; the add item always
	 * appears and carries that row so AttributeEditor can start from it.
	 */
	private JPopupMenu createPopupMenu(int rowAtPoint)
	{
		JPopupMenu popup = new JPopupMenu();

		popup.add(new JMenuItem(DProperties.removeMnemonic(add_new_property_button_name_))).addActionListener(new addPropertyListener(rowAtPoint));

		// Delete is offered only over an editable row, which is selected here;
		// popupMenuWillBecomeInvisible clears that selection when the menu closes.
		if (rowAtPoint >= 0 && ((DAntProperty) table_.getValueAt(rowAtPoint, 0)).isEditable())
		{
			table_.setRowSelectionAllowed(true);
			table_.setRowSelectionInterval(rowAtPoint, rowAtPoint);

			popup.add(new JSeparator());

			popup.add(DProperties.removeMnemonic(delete_property_button_name_)).addActionListener(new removePropertyListener(rowAtPoint));
		}

		popup.addPopupMenuListener(this);

		return popup;
	}

	/**
	 * MouseListener interface methods
	 */
	public void mouseClicked(MouseEvent e)
	{
		// Middle or right button opens the popup; a pending cell edit is committed first, and if
		// it cannot be, no popup appears.
		if ((e.getModifiers() & InputEvent.BUTTON2_MASK) > 0 || (e.getModifiers() & InputEvent.BUTTON3_MASK) > 0)
		{
			if (table_.isEditing())
				if (!table_.getCellEditor().stopCellEditing())
				return;

			JPopupMenu popup = createPopupMenu(table_.rowAtPoint(new Point(e.getX(), e.getY())));
			// The popup is shown on this panel, so the point is converted from the source
			// component into panel coordinates; e is reassigned, so the left-button test below
			// sees the converted event.
			e = SwingUtilities.convertMouseEvent((JComponent)e.getSource(), e, this);
			popup.show(this, e.getX(), e.getY());

		}

		// Left click selects the row only if it is editable and the click lies in column 0;
		// mousePressed has already cleared the selection, so any other click leaves nothing
		// selected.
		if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0)
		{
			Point mouse_point = new Point(e.getX(), e.getY());
			int row_num = table_.rowAtPoint(mouse_point);

			if (row_num < 0) 
				return;

			if (!((DAntProperty) table_.getValueAt(row_num, 0)).isEditable()) 
				return;

			int col_num = table_.columnAtPoint(mouse_point);

			if (col_num > 0) 
				return;

			table_.setRowSelectionAllowed(true);
			table_.setRowSelectionInterval(row_num, row_num);
		}
	}

	public void mousePressed(MouseEvent e)
	{
		// Each left press clears the selection and blocks row selection, so read-only rows never
		// stay highlighted; mouseClicked re-enables it for editable rows.
		if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0) 
		{
			table_.clearSelection();
			table_.setRowSelectionAllowed(false);
		}
	}

	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}

	/**
	 * PopupMenuListener methods
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
	/**
	 * Clears the row createPopupMenu selected once the menu closes, whether or not an item was
	 * chosen.
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) 
	{
		table_.clearSelection();
		table_.setRowSelectionAllowed(false);
	}
	public void popupMenuCanceled(PopupMenuEvent e) {}

	/**
	 * ListSelectionListener implementation
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		// The remove button follows the selection: enabled only for an editable selected row while
		// no cell is being edited.
		int selected_row = table_.getSelectedRow();

		if ( selected_row >= 0 && 
			 !table_.isEditing() && 
			 ((DAntProperty) table_.getValueAt(selected_row, 0)).isEditable())
		{
			table_.setRowSelectionAllowed(true);
			remove_button_.setEnabled(true);
		}
		else
		{
			table_.setRowSelectionAllowed(false);
			remove_button_.setEnabled(false);
		}
	}

	/**
	 * Removes one row from the table only; the ant changes when apply runs. row_ is the popup row,
	 * or -1 for the button and Delete key, which use the selected row.
	 */
	class removePropertyListener implements ActionListener
	{
		private int row_ = -1;

		removePropertyListener() {}
		removePropertyListener(int row) {row_ = row;}

		public void actionPerformed(ActionEvent e)
		{
			if (table_.isEditing())
				if (!table_.getCellEditor().stopCellEditing())
					return;

			int row_to_remove = row_;
			if (row_to_remove < 0) // no row selected from rightclick
			{
				row_to_remove = table_.getSelectedRow();

				// Selected rows that are read-only are not removed; a popup row was already
				// checked for editability when the menu was built.
				if (row_to_remove > -1)
					if (!((DAntProperty) table_.getValueAt(row_to_remove, 0)).isEditable()) 
						return;
			}

			if (row_to_remove < 0)
				return;

			table_.removeRow(row_to_remove);
			// Nothing editable stays selected after a removal, so the button is turned off.
			remove_button_.setEnabled(false);
		}
	}

	/**
	 * Opens AttributeEditor and adds the resulting property to the table; row_ is the popup row,
	 * or -1 to use the selected row.
	 */
	class addPropertyListener implements ActionListener
	{
		private int row_ = -1;

		addPropertyListener() {}
		addPropertyListener(int row) {row_ = row;}

		public void actionPerformed(ActionEvent e)
		{
			if (table_.isEditing())
				if (!table_.getCellEditor().stopCellEditing())
					return;

			int row_to_check = row_;
			if (row_to_check < 0)
				row_to_check = table_.getSelectedRow();

			DAntProperty edit_property = null;
			DAntProperty dant_property = null;
			String editor_name = null;
			Vector found_title_string_properties_vector = new Vector();

			// Each row's name is mapped by the converter. Array, title and parameter names are
			// editable in the dialog, and the one at row_to_check becomes its starting property;
			// every other name is passed, as its mapped title, in not_editable.
			for (int i = 0; i < table_.getRowCount(); i++)
			{
				dant_property = (DAntProperty) table_.getValueAt(i, 0);
				editor_name = DHWPropertiesConverter.mapAntNameToHWTitle(dant_property.getName());
				DAntProperty title_prop = DHWPropertiesConverter.createProperty(dant_property.getName(), new String[]{""}, true, null);

				if ( title_prop instanceof DStringArrayProperty ||
					 title_prop instanceof DHWTitleProperty ||
					 title_prop instanceof DHWParameterProperty)
				{
					if (i == row_to_check)
						edit_property = dant_property;
				}
				else
				{
					found_title_string_properties_vector.addElement(editor_name);
				}
			}

			String[] not_editable = (String[]) found_title_string_properties_vector.toArray(new String[found_title_string_properties_vector.size()]);
			// The cast requires the panel's root component to be a JFrame.
			JFrame root = (JFrame) SwingUtilities.getRoot(DHWPropertyEditJPanel.this);
			AttributeEditor property_browser_jdialog = new AttributeEditor(root, DProperties.getLangString("lblHWPropertyEditAddTitle"), edit_property, not_editable, mounter_);
			// A cancelled dialog, or a null attribute, leaves the table unchanged.
			if (!property_browser_jdialog.isOK()) 
				return;
			DAntProperty attrib = property_browser_jdialog.getAttribute();
			if (attrib != null) 
				table_.addProperty(attrib);
		}
	}

}
