/*
 * Edits one attribute value through an editor component obtained from DAntPropertyHandlerFactory.
 * createValuePanel places a labelled editor built from the stored property, or from the attribute
 * name when there is none. itemSelected replaces that editor with one for the newly chosen
 * attribute, prefilled with the value edited so far. Every editor builder here stores its handler
 * in handler_, and getAttribute reads the edited property back from it, so handler_ belongs to the
 * editor built last.
 */
package dino.awt.gui;

import dino.ant.DAntProperty;
import dino.ant.DAntPropertyHandler;
import dino.ant.DAntPropertyHandlerFactory;
import dino.ant.property.DDateProperty;
import dino.ant.property.DStringArrayProperty;
import dino.ant.property.DStringProperty;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWPropertiesConverter;
import dino.mount.hwtp.DHWUtilities;
import dino.mount.hwtp.HWTPMounter;
import dino.mount.hwtp.property.DHWDateProperty;
import dino.mount.hwtp.property.DHWParameterArrayProperty;
import dino.mount.hwtp.property.DHWParameterProperty;
import dino.mount.hwtp.property.DHWPropertyIfc;
import dino.mount.hwtp.property.DHWRightsPropertyHandler;
import dino.mount.hwtp.property.DHWTitleEntryProperty;
import dino.mount.hwtp.property.DHWTitleProperty;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class AttributeEditor
	extends AttributeSelector {

	public AttributeEditor(
	    Frame			parent,
	    String			title,
	    DAntProperty		antProperty,
	    String[]			read_only,
	    HWTPMounter		mounter)
	{
		super(parent,
		      title,
		      antProperty,
		      read_only,
		      mounter);
	}

	public AttributeEditor(
	    Frame			parent,
	    String			title,
	    DAntProperty		antProperty,
	    DAntProperty		new_custom_property,
	    String[]			read_only,
	    HWTPMounter		mounter)
	{
		super(parent,
		      title,
		      antProperty,
		      new_custom_property,
		      read_only,
		      mounter);
	}

	public AttributeEditor(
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
		value_ = value;
		c_ = c;
		// lc aliases c, so the row advanced here carries over to the caller and to c_.
		GridBagConstraints lc = c;
		lc.gridx = 0;
		lc.gridy++;
		lc.weightx = 0;
		JLabel value_l = new JLabel(DProperties.getLangString("attEditValue"));
		value.add(value_l, lc);
		lc.weightx = 100;
		++lc.gridx;
		if (property_ == null) {
			edit_comp_ = getEditorForHWAttribute(getAttributeName());
		} else {
			edit_comp_ = getEditorForDefaultAttribute();
		}
		value.add(edit_comp_, lc);
	}

	protected void itemSelected()
	{
		// The current value is read through handler_ before a new editor replaces it, so the text
		// carries over to the next attribute.
		DAntProperty attr = getAttribute();
		String attr_value = getPropertyValue(attr);
		Component new_value_comp;
		new_value_comp = getEditorForHWAttribute(getAttributeName(), attr_value);
		value_.remove(edit_comp_);
		// Adds the new editor with the constraints saved by createValuePanel.
		value_.add(new_value_comp, c_);
		edit_comp_ = new_value_comp;
		value_.revalidate();
		repaint();
		edit_comp_.requestFocus();
	}

	protected Component getEditorForHWAttribute(
	    String			attr)
	{
		return getEditorForHWAttribute(attr, "");
	}

	protected Component getEditorForHWAttribute(
	    String			attr,
	    String			value)
	{
		// Converts the displayed title to the internal property name, then asks the converter for
		// a property holding that single value; the class it returns decides which editor is
		// built.
		String ant_name = DHWPropertiesConverter.mapHWTitleToAntName(attr);
		if (value == null) {
			value = "";
		}
		DAntProperty p = DHWPropertiesConverter.createProperty(ant_name,
		                 new String[] { value },
		                 true,
		                 mounter_);
		// Multi-value types are narrowed to their single-value counterparts, so the editor works
		// on exactly the one given value.
		if (p instanceof DHWParameterArrayProperty) {
			p = new DHWParameterProperty(ant_name,
			                             value,
			                             true);
		} else if (p instanceof DStringArrayProperty) {
			p = new DStringProperty(ant_name,
			                        value,
			                        true);
		} else if (p instanceof DHWTitleProperty) {
			// A title becomes a title entry of language and value. The language is the mounter's
			// default, or the current locale's when there is no mounter, and the language list is
			// passed only when a mounter exists.
			if (mounter_ != null) {
				p = new DHWTitleEntryProperty(ant_name,
				                              new String[]
								{
								mounter_.getDefaultLanguage(),
								value
								},
				                              mounter_.getLanguages(),
				                              true);
			} else {
				p = new DHWTitleEntryProperty(ant_name,
				                              new String[]
								{
								DHWUtilities.getHWLanguageOutOfLocale(),
								value
								},
				                              null,
				                              true);
			}
		}
		handler_ = DAntPropertyHandlerFactory.getPropertyHandler(p);
		if (handler_ != null) {
			// Rights handlers are given the mounter as their database access before their
			// component is requested.
			if (handler_ instanceof DHWRightsPropertyHandler) {
				((DHWRightsPropertyHandler)handler_).setHWDBAccess(
				    mounter_);
			}
		}
		Component new_value_comp = handler_.getEditComponent();
		// Falls back to the view component when the handler offers no edit component.
		if (new_value_comp == null) {
			new_value_comp = handler_.getViewComponent();
		}
		return new_value_comp;
	}

	protected Component getEditorForDefaultAttribute()
	{
		return getEditorForAttribute(property_);
	}

	protected Component getEditorForAttribute(
	    DAntProperty		property)
	{
		handler_ = DAntPropertyHandlerFactory.getPropertyHandler(property);
		if (handler_ != null) {
			if (handler_ instanceof DHWRightsPropertyHandler) {
				((DHWRightsPropertyHandler)handler_).setHWDBAccess(
				    mounter_);
			}
		}
		Component new_value_comp = handler_.getEditComponent();
		if (new_value_comp == null) {
			new_value_comp = handler_.getViewComponent();
		}
		return new_value_comp;
	}

	public DAntProperty getAttribute()
	{
		DAntProperty attr = handler_.getEditedProperty();
		// valid_name_, when set, replaces the name the handler reports.
		if (valid_name_ != null) {
			attr.setName(valid_name_);
		}
		return attr;
	}

	private String getPropertyValue(
	    DAntProperty		prop)
	{
		String attr_value;
		if (prop == null) {
			return null;
		}
		// Converts a property to the text that prefills the next editor. Branches are tried in
		// order: the first HWTP or string entry, the title, a localized date, or, for other dates,
		// a GMT "year/month/day hour:minute:second" string. A null property gives null.
		if (prop instanceof DHWPropertyIfc) {
			attr_value = ((DHWPropertyIfc)prop).toHWTP()[0];
		} else if (prop instanceof DHWTitleEntryProperty) {
			attr_value = ((DHWTitleEntryProperty)prop).getTitle();
		} else if (prop instanceof DStringArrayProperty) {
			attr_value = ((DStringArrayProperty)prop).getStrings()[0];
		} else if (prop instanceof DHWDateProperty) {
			attr_value = ((DHWDateProperty)prop).getLocalizedDateString();
		} else if (prop instanceof DDateProperty) {
			Date date = ((DDateProperty)prop).getDate();
			Calendar gmt_date = Calendar.getInstance(
			                        TimeZone.getTimeZone("GMT"));
			gmt_date.setTime(date);
			// Calendar months start at 0, hence the +1. Fields are not zero-padded, so minute 7
			// prints as 7 rather than 07.
			int year = gmt_date.get(Calendar.YEAR),
			    month = 1+gmt_date.get(Calendar.MONTH),
			    day = gmt_date.get(Calendar.DAY_OF_MONTH),
			    hour = gmt_date.get(Calendar.HOUR_OF_DAY),
			    minute = gmt_date.get(Calendar.MINUTE),
			    second = gmt_date.get(Calendar.SECOND);
			attr_value = (year+"/"+month+"/"+day+" "
				      +hour+":"+minute+":"+second);
		} else {
			attr_value = prop.toString();
		}
		return attr_value;
	}

	/**
	 * Handler of the most recently built editor; each getEditorFor* call overwrites it.
	 */
	protected DAntPropertyHandler handler_;

	/**
	 * Editor currently in the value panel, which itemSelected removes when it swaps in a new one.
	 */
	protected Component edit_comp_;

	protected JPanel value_;

	protected GridBagConstraints c_;
}
