package dino.awt.gui;

import dino.ant.DAntProperty;
import dino.louse.DProperties;
import dino.mount.file.DFileUtilities;
import dino.mount.hwtp.HWTPMounter;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * This selector lets you choose file specific attributes.
 */
public class FileAttributeSelector extends AttributeSelector
{
	
	/**
	 *  Holds the default array of property key strings which can be added.
	 */
	public static final String[] FILE_ALL_ADDABLE_KEYS =
	{
		"DocumentSize",
		"MimeType",
		"TimeModified",
		"Title"
	};
	
	
	/**
	 *  Constructor.
	 *   
	 *  @param   parent         determines a parent awt container
	 *  @param   title          of this panel
	 *  @param   used_keys      an array of strings for already used keys, e.g
	 *                          because you already inserted them.
	 */
	public FileAttributeSelector(Frame parent, String title, String[] used_keys)
	{
	   // The cast picks the superclass constructor overload, and no mounter is passed.
	   super(parent, title, (DAntProperty) null, used_keys, null);
	}
	
	
	
	// Overwritten
	protected JComboBox createComboBoxPanel(String     prompt,
	                                    String[] used_keys,
	                                    String[] unused_keys,
	                                    HWTPMounter mounter)
	{
	   // The addable keys are reread through DProperties on every call. Each used key removes only
	   // its first matching occurrence, and unused_keys and mounter are not read.
	   all_addable_keys_ = DProperties.getStrings(
	                          "FileAddablePropertyNames",
	                          FILE_ALL_ADDABLE_KEYS
	                       );
	
	   Vector addable_keys = new Vector();
	   for(int i=0;i<all_addable_keys_.length;i++)
	   {
	       addable_keys.addElement(all_addable_keys_[i]);
	   }
	
	   if(used_keys != null)
	   {
	      int index = 0;
	      for(int i=0;i<used_keys.length;i++)
	      {
	          if((index = addable_keys.indexOf(used_keys[i])) > -1)
	             addable_keys.removeElementAt(index);
	      }
	   }
	  
	   String[] friendlyNames = new String[addable_keys.size()];
	   for (int i=0; i<addable_keys.size(); i++)
	   {
	      friendlyNames[i] = DFileUtilities.getTitleForPropertyKey((String) addable_keys.elementAt(i));
	   }
	
	   combo_ = new JComboBox(friendlyNames);
	   combo_.setEditable(false);
	
	   if (friendlyNames.length > 0)
	      combo_.setSelectedIndex(0);
	
	   combo_.addActionListener(this);
	   return combo_;
	}
	
	
	
	/**
	 *     Returns the property key for the selected friendly name.
	 *     
	 *     @return String holding the name of this attribute
	 */
	public String getAttributeName()
	{
	    // The combo holds friendly names, so the selection is mapped back to a property key. With
	    // no addable keys nothing is selected, and getSelectedItem returns null.
	    return DFileUtilities.getFileforFriendlyName((String) combo_.getSelectedItem());
	}
	
	
}
