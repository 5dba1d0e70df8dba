/*
 * Shows a modal dialog in which the user picks or types a property name in an editable combo box.
 * The list is built from the configured addable keys, extra categories and the mounter's user
 * attributes, minus the given exceptions. Every constructor ends in init, which lays out the
 * dialog, calls the createTopPanel and createValuePanel hooks for subclasses, and shows it.
 * Because the dialog is modal, the constructor only returns after the dialog is hidden. On OK,
 * actionPerformed offers to strip invalid characters from the name and then sets the flag that
 * callers read through isOK before calling getAttributeName.
 */
package dino.awt.gui;

import dino.ant.DAntProperty;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWPropertiesConverter;
import dino.mount.hwtp.DHWUtilities;
import dino.mount.hwtp.HWTPMounter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

/**
* This panel allows users to select property names as well as 
* associated values.
*/

public class AttributeSelector extends JDialog
                               implements ActionListener {

   /**
    * Default list of offered property keys, passed as the fallback when the
    * "HWAddablePropertyNames" setting is read.
    */
   public static final String[] ALL_ADDABLE_KEYS = 
      new String[] {
         "CollectionType", "Description",
         "DocAuthor", "DocDate",
         "HW_DC_Member", "HW_ExecutionParameter",
         "HW_ReqChildAttr", "Keyword",
         "License", "MimeType",
         "Name", "PLACETemplate",
         "PresentationHints", "Price",
         "Quality", "Rights",
         "Sequence", "SortOrder",
         "TimeExpire", "TimeOpen",
         "Title"
      };
   /**
    * Characters that getValidName strips from an entered name; read once at class load, with
    * space, equals sign, newline and tab as the fallback.
    */
   public static String invalid_chars_ =
      DProperties.getString("HWInvalidAttributeChars", " =\n\t");

   /**
    * Keys listed first in every combo box; public and mutable, so a change affects dialogs built
    * afterward.
    */
   public static String[] all_addable_keys_ =
      DProperties.getStrings("HWAddablePropertyNames", ALL_ADDABLE_KEYS);
   
   protected JButton ok_button_;
   /**
    * Set only when OK is accepted; stays false on Cancel, Escape, closing the prompt or answering
    * No.
    */
   protected boolean ok_ = false;
   protected JComboBox combo_;
   protected HWTPMounter mounter_; // used to get user attributes
   protected DAntProperty property_ = null; // orig. prop, if modifying
   protected DAntProperty new_property_; // property selected in modify 
   /**
    * Cleaned name accepted in the rename prompt; once set, getAttributeName returns it instead of
    * the editor text.
    */
   protected String valid_name_ = null;

   public AttributeSelector(Frame parent, String title,
                            String[] except) {
      // The cast selects the DAntProperty overload, so no property, categories or mounter are
      // passed.
      this(parent, title, (DAntProperty)null, except, null);
   }
      

   public AttributeSelector(Frame parent, String title,
                            String[] except, String[] cats) {
      
      this(parent, title, (DAntProperty)null, except, cats, null);
   }
      

   public AttributeSelector(Frame parent, String title, 
                            DAntProperty prop, DAntProperty newprop,
                            String[] except, String[] cats, 
                            HWTPMounter mounter) {
      // Modal, so the setVisible call at the end of init blocks until the dialog is hidden.
      super(parent, title, true);
      property_ = prop;
      new_property_ = newprop;
      if (property_ != null) {
         // When modifying, the editor starts with the existing property's Ant name mapped to its
         // display title.
         init(parent, DHWPropertiesConverter.mapAntNameToHWTitle(
                                            property_.getName()),
              except, cats, mounter);
      }
      else {
         init(parent, null, except, cats, mounter);
      }
   }
   
   public AttributeSelector(Frame parent, String title, 
                            DAntProperty prop,
                            String[] except, String[] cats, 
                            HWTPMounter mounter) {
      this(parent, title, prop, null, except, cats, mounter);
   }

   public AttributeSelector(Frame parent, String title, 
                            DAntProperty prop,
                            String[] except, HWTPMounter mounter) {
      this(parent, title, prop, null, except, null, mounter);
   }
   
   public AttributeSelector(Frame parent, String title, 
                            DAntProperty prop,
                            DAntProperty newprop,
                            String[] except, HWTPMounter mounter) {
      this(parent, title, prop, newprop, except, null, mounter);
   }
  
   public AttributeSelector(Frame parent, String title, 
                            String currentKey,
                            String[] except, HWTPMounter mounter) {
      this(parent, title, currentKey, except, null, mounter);
   }

   
   public AttributeSelector(Frame parent, String title, 
                            String currentKey,  String[] excepts,
                            String[] cats, HWTPMounter mounter) {
      super(parent, title, true);
      init(parent, currentKey, excepts, cats, mounter);
   }


   /**
    * Hooks called from here run inside the superclass constructor, before a subclass's field
    * initializers and constructor body, so overrides must not rely on subclass fields.
    */
   protected void init(Frame parent, String currentKey,  String[] excepts,
                       String[] cats, HWTPMounter mounter) {
      
      mounter_ = mounter;
      
      getContentPane().setLayout(new BorderLayout());
      JPanel top = new JPanel();
      top.setLayout(new GridBagLayout());
      top.setBorder(new EmptyBorder(7, 15, 7, 15));

      GridBagConstraints gbc = new GridBagConstraints();
      getContentPane().add(top, BorderLayout.CENTER);

      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets(7, 3, 7, 3);

      // Subclasses may add rows and advance gbc.gridy here; the name row is placed one row below
      // wherever the hook leaves it.
      createTopPanel(top, gbc);

      gbc.weightx = 0.0;
      gbc.weighty = 0.0;

      gbc.gridx = 0; 
      gbc.gridy += 1;
      top.add(new JLabel(DProperties.getLangString("attSelectName")), gbc);
      // This weight gives all extra width to the combo column while the label keeps its preferred
      // size.
      gbc.weightx = 100.0;
      gbc.gridx += 1;
      top.add(createComboBoxPanel(currentKey, excepts, cats, mounter), gbc);
      createValuePanel(top, gbc);

      // Cancel/OK buttons
      JPanel buttonGrid = new JPanel();
      buttonGrid.setLayout(new GridLayout(1, 2, 5, 0));
      ok_button_ = new JButton(DProperties.getLangString("btnOk"));
      ok_button_.addActionListener(this);
      buttonGrid.add(ok_button_);
      JButton cancel_button_ = new JButton(DProperties.getLangString("btnCancel"));
      buttonGrid.add(cancel_button_);
      cancel_button_.addActionListener(this);
      JPanel bottom = new JPanel();
      bottom.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
      bottom.setBorder(new EmptyBorder(3, 0, 7, 17));
      bottom.add(buttonGrid);
      getContentPane().add(bottom, BorderLayout.SOUTH);
      
      pack();
      Dimension preferred = getPreferredSize();
      // Width is at least 350 pixels, e.g. a preferred width of 280 becomes 350; the packed height
      // is kept.
      setSize(Math.max(preferred.width, 350), preferred.height);
      setLocationRelativeTo(parent);
      
      // Escape fires an event whose source is the button panel, so actionPerformed treats it like
      // Cancel.
      buttonGrid.registerKeyboardAction(this, "ESCAPE", 
                             KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), 
                             JComponent.WHEN_IN_FOCUSED_WINDOW);
      
      // Must come last: on a modal dialog this call blocks until the user closes it.
      setVisible(true);
   }


   /**
    * List order is addable keys, then categories not already present, then the mounter's attribute
    * names in HashMap iteration order without a duplicate check. Each exception then removes only
    * its first matching entry, and the remaining keys become display titles.
    */
   protected JComboBox createComboBoxPanel(String currentKey,
                        String[] exceptions, String[] categories,
                        HWTPMounter mounter) {

      Vector v = new Vector();
      int i;

      for (i = 0; i < all_addable_keys_.length; i++) {
         v.addElement(all_addable_keys_[i]);
      }

      if (categories != null) {
         for (i = 0; i < categories.length; i++) {
            if (v.indexOf(categories[i]) < 0)
               v.addElement(categories[i]);
         }
      }

      if (mounter != null) {
         // The mounter's attribute map must be a HashMap, or this cast throws ClassCastException.
         HashMap ht = (HashMap)mounter.getUserAttributes();
         Iterator keys = ht.keySet().iterator();
         while (keys.hasNext()) {
            v.addElement(keys.next());
         }
      }

      if (exceptions != null) {
         int place;
         for (i = 0; i < exceptions.length; i++) {
            if ((place = v.indexOf(exceptions[i])) > -1) {
               v.removeElementAt(place);
            }
         }
      }

      String[] titles = new String[v.size()];

      for (i = 0; i < v.size(); i++) {
         titles[i] = 
            DHWUtilities.getTitleForPropertyKey((String)v.elementAt(i));
      }

      combo_ = new JComboBox(titles);
      combo_.setEditable(true);
      // The editor text is set directly, so a key that is not in the list still appears; no list
      // item is selected.
      if (currentKey != null) {
         combo_.getEditor().setItem(DHWUtilities.
                                     getTitleForPropertyKey(currentKey));
      }
      else {
         combo_.getEditor().setItem("");
      }
      combo_.addActionListener(this);
      return combo_;
   }


   protected void createValuePanel(JPanel top, GridBagConstraints gbc) {}

   protected void createTopPanel(JPanel top, GridBagConstraints gbc) {}

   protected void itemSelected() {}

   public boolean isOK() {
      return ok_;
   }

   /**
    * Returns the cleaned name if the rename prompt accepted one; otherwise the trimmed editor text
    * is mapped from a display title back to a property key.
    */
   public String getAttributeName() {

      if (valid_name_ != null)
         return valid_name_;
      return DHWUtilities.
              getHWforFriendlyName(((String)combo_.getEditor().getItem()).trim());
   }


   /**
    * Removes every occurrence of each invalid character, one character at a time; e.g. with the
    * fallback set, "My Name" becomes "MyName". Returns null when nothing was removed, so null
    * means the name is already valid.
    */
   protected String getValidName(String name) {
      String newvalid = new String(name);
      
      for (int i = 0; i < invalid_chars_.length(); i++) {
         newvalid = DProperties.replaceString(newvalid, invalid_chars_.substring(i, i + 1), "");
      }
   
      if (newvalid.equals(name)) {
         return null;
      }
      
      return newvalid;
   }



   public void actionPerformed(ActionEvent ev) {

      if (ev.getSource() == ok_button_) {
         // validate name
         String name = getAttributeName();
      
         String newname = getValidName(name);
         if (newname != null) {
            // Option indices are 0 for Yes, 1 for No and 2 for Cancel; closing the prompt returns
            // -1.
            int ret = 
               JOptionPane.showOptionDialog(this, 
                  DProperties.
                     getLangString("attSelectInvalidName",
                        new String[] {name, newname}),
                  DProperties.getLangString("attSelectInvalidTitle"),
                  JOptionPane.YES_NO_CANCEL_OPTION,
                  JOptionPane.WARNING_MESSAGE,
                  null, 
                  new String[] {DProperties.getLangString("btnYes"), 
                                DProperties.getLangString("btnNo"),
                                DProperties.getLangString("btnCancel")},
                  null);

            switch (ret) {
               // Yes keeps the cleaned name and breaks out to accept the dialog.
               case 0: valid_name_ = newname;
                       break;
               // No leaves the dialog open so the user can edit the name.
               case 1: return;
               // Cancel or closing the prompt hides the dialog without setting ok_.
               default: setVisible(false);
                        return;
            }
         }


         ok_ = true;

         setVisible(false);
      }
      else if (ev.getSource() == combo_) {
         // Copies the chosen title into the editor so getAttributeName reads it, then lets
         // subclasses react.
         combo_.getEditor().setItem(combo_.getSelectedItem());
         itemSelected();
      }
      else {
         // Both the Cancel button and the Escape binding arrive here.
         setVisible(false);
      }
   }

}
