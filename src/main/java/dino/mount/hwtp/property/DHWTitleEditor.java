/*
 * Edits a map of titles keyed by language, one row per title with a text field and a delete
 * button. title_map_ maps each language in use to its text field, and addable_languages_ holds the
 * configured languages not yet in use. Adding, deleting and switching rows move keys between these
 * two, so a language is not offered twice. component_vector_ keeps the fields in creation order
 * for Enter navigation, and interact_support_ fires interactions to registered listeners.
 * getTitles reads the map back as each language with its current text.
 */
package dino.mount.hwtp.property;

import dino.ant.DAntPropertyEditor;
import dino.ant.service.DInteractable;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractableSupport;
import dino.awt.gui.DStandardTablePanel;
import dino.louse.DProperties;
import dino.util.DStringComparator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DHWTitleEditor extends JPanel implements DAntPropertyEditor, 
                                                      ActionListener, 
                                                      DInteractable 
{

  public String new_button_name_ = DProperties.getLangString("btnNew");
  public String delete_button_name_ = DProperties.getLangString("btnDelete");

  protected DStandardTablePanel title_table_;
  protected JButton new_button_;
  protected JButton delete_button_;

  protected Map title_map_;
  /**
   * Starts with the configured language list, defaulting to "en" and "ge". The New button is
   * enabled only while this set is non-empty.
   */
  protected TreeSet addable_languages_ = 
    new TreeSet(DStringComparator.getComparator());

  protected DHWAddableTitle new_created_title_;

  private Dimension workerround_dim_ = null;

  private int component_identifier_ = 0;

  private DStandardInteractableSupport interact_support_;

  /**
   * Text fields in the order their rows were created; Enter moves focus along this order.
   */
  private Vector component_vector_ = new Vector();

  public DHWTitleEditor(Map titles) {
      
    interact_support_ = new DStandardInteractableSupport();

    title_map_ = new TreeMap(DStringComparator.getComparator());

    String tmpstring[] = DProperties.getStrings("application.hwlanguage.supported", new String[] {"en", "ge"});

    for (int x=0;x<tmpstring.length;x++)

        addable_languages_.add(tmpstring[x]);

    title_table_ = new DStandardTablePanel(false);
    title_table_.useHead(false);
    title_table_.setLayout(new BoxLayout(title_table_, BoxLayout.Y_AXIS));

    /*
     * create DHWDeleteableTitles
     */
    Iterator i = titles.entrySet().iterator();
    // Each existing title becomes a deletable row keyed by its language. Building it also removes
    // that language from addable_languages_ and puts its field into title_map_.
    for (int x=0;x<titles.size();x++){
      Map.Entry me = (Map.Entry)i.next();
      String s = (String)me.getKey();
      DHWDeleteableTitle title = 
        new DHWDeleteableTitle(this, (String)me.getValue(), s);
      title_table_.addEntry(s,title);
    }

    // Must run after the rows are built. The New button's preferred size copies the last row's
    // delete button, and its enabled state depends on the languages removed above.
    Component c = createButtonPanel();
    new_button_.setEnabled(addable_languages_.size() > 0);
      
    setLayout(new BorderLayout());

    add("Center", title_table_);
    add("East", c);
      
  }
  
  protected Component createButtonPanel() {

    Container cp = new JPanel() {
        public Insets getInsets() {
          return new Insets(3, 3, 3, 3);
        }
      };

    cp.setLayout(new BorderLayout());

    // Sized like delete_button_, which each deletable row overwrites, so it matches the last such
    // row. With no rows it keeps its own size.
    new_button_ = new JButton(new_button_name_) {
        public Dimension getPreferredSize() {
          if (delete_button_ == null) {
            return super.getPreferredSize();
          }
          return delete_button_.getPreferredSize();
        }
      };

    new_button_.addActionListener(this);

    cp.add("North", new_button_);

    return cp;
  }

  public Component getEditComponent() {
    return this;
  }

  /**
   * Copies each language with its field's current text into a new map, so later edits do not
   * change the returned map.
   */
  public Map getTitles() {
    Map map = new TreeMap(DStringComparator.getComparator());
    Iterator iter = title_map_.entrySet().iterator();
    for (int i = 0;i<title_map_.size();i++) {
      Map.Entry en = (Map.Entry)iter.next();
      map.put((String)en.getKey(), 
              ((JTextField)(en.getValue())).getText());
    }
    return map;
  }


  public boolean stopEditing() {
    return true;
  }

  public void cancelEditing() {}



  /**
   * The new row adds itself to the table in its constructor and takes a language from
   * addable_languages_. The button is therefore disabled once none remain, which keeps a row from
   * being built with an empty language list.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == new_button_) {
      new DHWAddableTitle(this);

      revalidate();
      if (0 >= addable_languages_.size()) {
        new_button_.setEnabled(false);
      }
      return;
    }
  }

  public void addDStandardInteractListener(DStandardInteractListener listener) {
    interact_support_.addDStandardInteractListener(listener);
  }

  public void removeDStandardInteractListener(DStandardInteractListener listener) {
    interact_support_.removeDStandardInteractListener(listener);
  }


  /**
   * A row for a title passed to the editor's constructor, keyed in the table by its language,
   * which this row cannot change.
   */
  static class DHWDeleteableTitle extends JPanel implements ActionListener, 
                                                            KeyListener
  {
    protected JTextField title_field_;
    protected String key_;
    protected int component_number_;

    private final DHWTitleEditor title_editor_;

    public DHWDeleteableTitle(DHWTitleEditor title_editor, 
                              String title, 
                              String key) {
      title_editor_ = title_editor;
      setLayout(new BorderLayout());
      // Each row replaces the editor's delete_button_ with its own button.
      title_editor_.delete_button_ = 
        new JButton(title_editor_.delete_button_name_);

      title_editor_.delete_button_.addActionListener(this);
      title_field_ = new JTextField(title);
      title_field_.addKeyListener(this);
      title_editor_.component_vector_.add(title_field_);
      key_ = key;

      add("Center",title_field_);
      add("East",title_editor_.delete_button_);
            
      title_editor_.addable_languages_.remove(key);
      title_editor_.title_map_.put(key_, title_field_);
    }

    /**
     * Removes the row and its field from the table, the map and the focus order, and makes its
     * language available again.
     */
    public void actionPerformed(ActionEvent e) {
      title_editor_.title_table_.removeEntry(key_);

      title_editor_.title_map_.remove(key_);

      title_editor_.addable_languages_.add(key_);

      title_editor_.new_button_.setEnabled(true);
      title_editor_.component_vector_.remove(title_field_);
      title_editor_.revalidate();
    }

    public void keyTyped(KeyEvent ke) {}

    public void keyPressed(KeyEvent ke) {
      int k = ke.getKeyCode();
      // Enter moves to the next field or accepts on the last one
      if (k == 10) {
        int ix = title_editor_.component_vector_.indexOf(title_field_);
        if (ix+1 == title_editor_.component_vector_.size()) {
          title_editor_.interact_support_.fireInteraction(title_editor_, 0);
        } else {
          ((JTextField)title_editor_.component_vector_.
           elementAt(ix+1)).requestFocus();
        }
      } 
      // Escape cancels
      if (k == 27) {
        title_editor_.interact_support_.fireInteraction(title_editor_, 2);
      }
    }

    public void keyReleased(KeyEvent ke) {}

  }

  /**
   * Types 0 and 3 accept, and any other type calls cancelEditing. Every path returns true.
   */
  public boolean interact(int interaction_tpye, Object data) {
    switch (interaction_tpye) {
      case 3: return stopEditing();
      case 0: return stopEditing();
    }
    cancelEditing();
    return true;
  }

  /**
   * A row created by the New button, with a combo box of the languages still free when it was
   * built.
   */
  static class DHWAddableTitle extends JPanel 
    implements ActionListener, ItemListener, KeyListener
  {
    protected JButton delete_button_;
    protected JTextField title_field_;
    protected String key_;
    protected JComboBox title_selector_;
    protected int component_number_;

    private final DHWTitleEditor title_editor_;

    public DHWAddableTitle(DHWTitleEditor title_editor) {

      title_editor_ = title_editor;
      // Keys the table entry by a fresh counter value, not the language, because the language can
      // be switched later.
      component_number_ = ++title_editor_.component_identifier_;
      setLayout(new BorderLayout());

      delete_button_ = new JButton(title_editor_.delete_button_name_);
      delete_button_.addActionListener(this);
      title_field_ = new JTextField();
      title_editor_.component_vector_.add(title_field_);
      title_field_.addKeyListener(this);

      // Requires addable_languages_ to be non-empty, or reading element 0 below fails.
      String[] lang_selector_items =
        new String[title_editor_.addable_languages_.size()];

      int x=0;

      for (Iterator iterator=title_editor_.addable_languages_.iterator(); 
            iterator.hasNext(); x++) 
      {
        lang_selector_items[x] = 
          (String)iterator.next();
      }

      // take the first language of the list

      key_ = lang_selector_items[0];

      add("Center", title_field_);
      add("East",delete_button_);
            
      title_selector_ = new JComboBox(lang_selector_items);
      title_selector_.setSelectedIndex(0);
      title_selector_.addItemListener(this);

      title_editor_.title_table_.addEntry(Integer.toString(component_number_),
                                title_selector_,
                                this);

      // Claims the first language for this row by mapping it to the field and removing it from the
      // free set.
      title_editor_.title_map_.put(key_,title_field_);

      title_editor_.addable_languages_.remove(key_);

    }

    public Component getKeyComponent() {
      return title_selector_;
    }

    /**
     * Each selection change goes through setKey, which may revert it.
     */
    public void itemStateChanged(ItemEvent e) {
      setKey((String)title_selector_.getSelectedItem());
    }


    /**
     * Uses the counter key to remove the table entry, then frees the row's current language.
     */
    public void actionPerformed(ActionEvent e) {
      title_editor_.title_table_.removeEntry(Integer.toString(component_number_));
      title_editor_.title_map_.remove(key_);
      title_editor_.addable_languages_.add(key_);
      title_editor_.new_button_.setEnabled(true);
      title_editor_.component_vector_.remove(title_field_);
      title_editor_.revalidate();
    }
        
    /**
     * The combo box lists the languages that were free when the row was created, so another row
     * may have taken one since. Such a choice is reverted by reselecting key_, which re-enters
     * here with the same key and leaves the state unchanged. Otherwise the old key is freed and
     * the new one claimed. For example, switching from "en" to "ge" puts "en" back in the free set
     * and maps "ge" to this field.
     */
    public void setKey(String key) {
      if (!key.equals(key_) && !title_editor_.addable_languages_.contains(key)) {
        title_selector_.setSelectedItem(key_);
        return;
      }
      title_editor_.title_map_.remove(key_);
      title_editor_.addable_languages_.add(key_);

      key_ = key;

      title_editor_.title_map_.put(key_,title_field_);
      title_editor_.addable_languages_.remove(key_);
            
    }

    public String getKey() {
      return key_;
    }

    public String getTitle() {
      return title_field_.getText();
    }

    public void keyTyped(KeyEvent ke) {}

    public void keyPressed(KeyEvent ke) {
      int k = ke.getKeyCode();
      // Enter moves to the next field or accepts on the last one
      if (k == 10) {
        int ix = title_editor_.component_vector_.indexOf(title_field_);
        if (ix+1 == title_editor_.component_vector_.size()) {
          title_editor_.interact_support_.fireInteraction(title_editor_, 0);
        } else {
          ((JTextField)title_editor_.component_vector_.
           elementAt(ix+1)).requestFocus();
        }
      } 
      // Escape cancels
      if (k == 27) {
        title_editor_.interact_support_.fireInteraction(title_editor_, 2);
      }
    }

    public void keyReleased(KeyEvent ke) {}

  }

}
