package dino.awt.gui.editor;

import dino.handler.DInvalidValueException;
import dino.handler.DListEntry;
import dino.louse.DProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComboBox;

/**
 * Eingabe von Strings mit vorgegebener Liste
 */
public class DListEditor extends DEditor implements FocusListener 
{	
	protected JComboBox listbox_;

	protected Object default_value_;
	protected DListEntry[] entry_;

	/**
	 * Einen leeren ListEditor erzeugen
	 */
	public DListEditor()
	{
		// Starts with no entries, no value, not required and no title.
		this(null,null,false,null);
	}

	/**
	 * Einen ListEditor mit Werten,
	 * Initialwert, Notwenigkeit und Titel erzeugen
	 *
	 * @param entries Eintraege
	 * @param value Initialwert
	 * @param required Notwendigkeit
	 * @param title Beschreibung
	 */
	public DListEditor(final DListEntry[] entries,final Object value,final boolean required,final String title)
	{
        super(title,required);

        listbox_ =new JComboBox();
		// Needs listbox_ already created, and must run before setValue, which reads entry_.
		setPossibleValues(entries);		
		listbox_.addFocusListener(this);

		setValue(value);

		setLayout(new GridBagLayout());
		GridBagConstraints gridconst =new GridBagConstraints();
		gridconst.fill=GridBagConstraints.HORIZONTAL;
		gridconst.insets=new Insets(0,3,0,3);
		gridconst.anchor=GridBagConstraints.WEST;
		gridconst.weightx=0.0d;
		gridconst.weighty=0.0d;
		gridconst.gridx=0;
		gridconst.gridy=0;
		// Three columns: title, list box taking all extra width, info label.
		add(titlelabel_,gridconst);
		gridconst.gridx++;
		gridconst.weightx=1.0d;		
		add(listbox_,gridconst);
		gridconst.weightx=0.0d;
		gridconst.gridx++;
		add(infolabel_,gridconst);

		updateError();
	}

	/**
	 * Notwendig
	 *
	 * @param required true wenn notwendig
	 */
	public void setRequired(boolean required)
	{
		super.setRequired(required);

		// Only the required star is shown; there is no range text.
		infolabel_.setText((required_) ? "*" : "");
	}

	/**
	 * Aktuellen Inhalt
	 */
	public Object getValue()
	{
		int index=listbox_.getSelectedIndex();

		// Nothing is selected only when the list has no entries or the selection was cleared
		// elsewhere.
		if (index<0)
			return null;
		else
			return entry_[index].getValue();
	}

	/**
	 * Inhalt setzen
	 */
	public void setValue(final Object value)
	{
		// With no entries there is nothing to select and the value is ignored.
		if (entry_.length==0)
			return;

		// A null or unmatched value selects the first entry, so a non-empty list always has a
		// selection.
		int new_selected=0;

		if (value!=null)
			for (int i=0;i<entry_.length;i++)
				if (value.toString().equals(entry_[i].getValue().toString()))
				{
					new_selected=i;
					break;
				}
		
		listbox_.setSelectedIndex(new_selected);
	}

	/**
	 * Setzen der moeglichen Eingabewerte
	 *
	 * @param entries Eintraege
	 */
	public void setPossibleValues(final DListEntry[] entries)
	{	
		// ohne Eintraege wird eine leere Liste verwendet
		entry_=(entries==null) ? new DListEntry[0] : entries;

		// Old items are removed before the new ones are added.
		if (listbox_.getItemCount()>0)
			listbox_.removeAllItems();

		for (int i=0;i<entry_.length;i++)
		{
			String title=entry_[i].getTitle();

			// An entry without a title is shown by its value's text.
			if (title==null)
				title=entries[i].getValue().toString();

			listbox_.addItem(title);
		}
	}

	/**
	 * Abfrage der moeglichen Eingabewerte
	 *
	 * @return Array mit Eintraegen
	 */
	public DListEntry[] getPossibleValues()
	{	
		return entry_;
	}

	/**
	 * Bearbeitung beenden
	 */
	public void stopEditing() throws DInvalidValueException
	{
		int selected_index=listbox_.getSelectedIndex();

		setError(0);

		// The required check only fails when nothing is selected.
		if ((selected_index<0)&&(isRequired()))
		{
			String msg=DProperties.getLangString("errListReqVal",getTitle());
			setError(1);
			throw new DInvalidValueException(msg);
		}
	}
	
	public void focusLost(FocusEvent event) 
	{
		// Fehlerstatus beim Verlassen des Feldes neu bewerten
		updateError();
	}
	
	public void focusGained(FocusEvent event) 
	{
		// Fehlerstatus beim Betreten des Feldes neu bewerten
		updateError();
	}

}
