/*
 * Shortcut editor panel: a single-selection table lists editor actions sorted by their toString,
 * each beside a DoubleKeyStroke, and below it three modifier check boxes and two key fields edit
 * the selected row. Selecting a row loads its modifiers and key names into the controls. Key
 * releases in the fields and check box clicks change that row's DoubleKeyStroke in place, and keep
 * the change only if KeyTableModel.isAddable finds no other row with an equal stroke, otherwise
 * they beep and restore it. Edits stay in the model until setValues copies every row's stroke into
 * its EditorAction.
 */
package com.lormenix.editor;

import com.lormenix.editor.action.EditorAction;

import dino.louse.DProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.Serializable;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * A panel containing a two-column JTable that displays a list of menu entries and
 * their shortccut(s). When selecting an entry in the table, its shortcut (two
 * combinations) and modifiers are displayed in controls at the bottom of the
 * panel. If a valid shortcut is entered it's written back into the table and
 * the hashtable with the actions.
 */
public class KeysPanel
	extends JPanel
	implements ListSelectionListener, ActionListener {

	/**
	 * Horizontal gap in pixels between the modifier group and the key group.
	 */
	private static final int GAP=20;
	private JTable table_;
	private JCheckBox mod_shift_rb_,mod_ctrl_rb_,mod_alt_rb_;
	private JTextField key1_tf_,key2_tf_;
	
	/**
	 * Only the values of hash are used and each must be an EditorAction; the constructor ends by
	 * selecting row 0, so at least one listed action must exist.
	 */
	KeysPanel(Hashtable hash) {
		super();
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));

		JPanel pl=new JPanel();
		pl.setLayout(new BorderLayout());
		pl.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

		KeyTableModel tm=new KeyTableModel(this,hash);
		table_ = new JTable(tm);
		table_.setShowVerticalLines(false);
		table_.setShowHorizontalLines(false);
		table_.setCellSelectionEnabled(false);
		table_.setColumnSelectionAllowed(false);
		table_.setRowSelectionAllowed(true);
		table_.setIntercellSpacing(new Dimension(0,0));
		table_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table_.getSelectionModel().addListSelectionListener(this);
		pl.add(new JScrollPane(table_),BorderLayout.CENTER);
		
		JPanel pi=new JPanel();
		pi.setLayout(new GridLayout(1,2,GAP,0));
		pi.setBorder(new EmptyBorder(10,0,0,0));
		
		JPanel pic=new JPanel();
		pic.setLayout(new BoxLayout(pic,BoxLayout.Y_AXIS));
		pic.setBorder(
			new CompoundBorder(
				new TitledBorder(BorderFactory.createEtchedBorder(),
												 DProperties.getLangString("lblKeyMod")),
				new EmptyBorder(5,5,5,5)));

		mod_shift_rb_=new JCheckBox(DProperties.getLangString("lblModShift"));
		mod_shift_rb_.addActionListener(this);
		pic.add(mod_shift_rb_);
		mod_ctrl_rb_=new JCheckBox(DProperties.getLangString("lblModCtrl"));
		mod_ctrl_rb_.addActionListener(this);
		pic.add(mod_ctrl_rb_);
		mod_alt_rb_=new JCheckBox(DProperties.getLangString("lblModAlt"));
		mod_alt_rb_.addActionListener(this);
		pic.add(mod_alt_rb_);
		pi.add(pic);

		JPanel pik=new JPanel();
		pik.setLayout(new GridLayout(2,2,10,10));

		pik.setBorder(
			new CompoundBorder(
				new TitledBorder(BorderFactory.createEtchedBorder(),
												 DProperties.getLangString("lblKeyKeys")),
				new EmptyBorder(5,5,5,5)));

		pik.add(new JLabel(DProperties.getLangString("lblKeysKey1")));
		
		JPanel pk=new JPanel();
		pk.setLayout(new BorderLayout());
		pk.setBorder(
				 new CompoundBorder(new BevelBorder(BevelBorder.RAISED),
														new BevelBorder(BevelBorder.RAISED)));

		key1_tf_=new JTextField(" ");
		key1_tf_.addKeyListener(new KeyHandler());
		key1_tf_.setHorizontalAlignment(SwingConstants.CENTER);

		pk.add(key1_tf_,BorderLayout.CENTER);
		pik.add(pk);

		pik.add(new JLabel(DProperties.getLangString("lblKeysKey2")));

		pk=new JPanel();
		pk.setLayout(new BorderLayout());
		pk.setBorder(
				 new CompoundBorder(new BevelBorder(BevelBorder.RAISED),
														new BevelBorder(BevelBorder.RAISED)));

		key2_tf_=new JTextField(" ");
		key2_tf_.setHorizontalAlignment(SwingConstants.CENTER);
		key2_tf_.addKeyListener(new KeyHandler());

		pk.add(key2_tf_,BorderLayout.CENTER);
		pik.add(pk);
		
		pi.add(pik);
		pl.add(pi,BorderLayout.SOUTH);
		add(pl);

		// select first entry
		table_.setRowSelectionInterval(0,0);
	}

	/**
	 * Returns the action Vector when any row was edited and null otherwise, so callers can tell
	 * "nothing changed" by the null.
	 */
	public Vector setValues() {
		return ((KeyTableModel)table_.getModel()).setValuesPermanent();
	}
	protected void updateKey(JTextField tf,String key,KeyStroke ks) {
		int pos=table_.getSelectedRow();
		if(pos<0) return;
		// The copy is needed because dks is the very object held by the model, so setKey1 or
		// setKey2 already alters the row; on a clash the copy is stored back.
		DoubleKeyStroke backup=new DoubleKeyStroke((DoubleKeyStroke)table_.getValueAt(pos,1));
		DoubleKeyStroke dks=(DoubleKeyStroke)table_.getValueAt(pos,1);
		if(tf==key1_tf_) dks.setKey1(ks);
		else dks.setKey2(ks);
		if(((KeyTableModel)table_.getModel()).isAddable(pos,dks)) {
			tf.setText(key);
			table_.setValueAt(dks,pos,1);
		}
		else {
			getToolkit().beep();
			table_.setValueAt(backup,pos,1);
		}
	}
	public void actionPerformed(ActionEvent event) {
		JCheckBox rb=(JCheckBox)event.getSource();
		int pos=table_.getSelectedRow();
		if(pos<0) return;
		DoubleKeyStroke dks=(DoubleKeyStroke)table_.getValueAt(pos,1);

		boolean activated=false;
		int mod=dks.getModifiers();
		int orig_mod=mod;

		if(rb==mod_alt_rb_) {
			activated=mod_alt_rb_.isSelected();
			if(activated) mod|=KeyEvent.ALT_MASK;
			else mod&=~KeyEvent.ALT_MASK;
		}
		else if(rb==mod_ctrl_rb_) {
			activated=mod_ctrl_rb_.isSelected();
			if(activated) mod|=KeyEvent.CTRL_MASK;
			else mod&=~KeyEvent.CTRL_MASK;
		}
		else if(rb==mod_shift_rb_) {
			activated=mod_shift_rb_.isSelected();
			if(activated) mod|=KeyEvent.SHIFT_MASK;
			else mod&=~KeyEvent.SHIFT_MASK;
		}

		// Refuses to untick the last of Alt and Ctrl when the stroke needs a modified first key;
		// hasModifier reads the boxes after the click, so unticking Ctrl while Alt stays ticked
		// passes, and Shift never counts.
		if(!activated&&!hasModifier()&&dks.mustKey1Modified()) {
			getToolkit().beep();
			rb.setSelected(true);
			return;
		}
		
		// Modifiers are set before the check because isAddable compares the already changed
		// stroke, e.g. Ctrl (2) plus a ticked Alt (8) gives 10.
		dks.setModifiers(mod);
		if(((KeyTableModel)table_.getModel()).isAddable(pos,dks))
			table_.setValueAt(dks,pos,1);
		else {
			getToolkit().beep();
			// Puts back both the check box and the stroke, since the model's object was changed in
			// place.
			rb.setSelected(!activated);
			dks.setModifiers(orig_mod);
		}
	}
	/**
	 * Controls are cleared first so a row with a null stroke shows empty; setSelected fires no
	 * ActionEvent, so loading does not call actionPerformed.
	 */
	public void valueChanged(ListSelectionEvent event) {
		ListSelectionModel l=(ListSelectionModel)event.getSource();
		if(!l.isSelectionEmpty()) {
			DoubleKeyStroke dks=(DoubleKeyStroke)table_.getValueAt(l.getMinSelectionIndex(),1);

			mod_shift_rb_.setSelected(false);
			mod_ctrl_rb_.setSelected(false);
			mod_alt_rb_.setSelected(false);
			key1_tf_.setText("");
			key2_tf_.setText("");

			if(dks!=null) {
				int mod=dks.getModifiers();
				mod_shift_rb_.setSelected((mod&KeyEvent.SHIFT_MASK)>0);
				mod_ctrl_rb_.setSelected((mod&KeyEvent.CTRL_MASK)>0);
				mod_alt_rb_.setSelected((mod&KeyEvent.ALT_MASK)>0);
				key1_tf_.setText(dks.getKey1String());
				key2_tf_.setText(dks.getKey2String());
			}
		}
	}
	/**
	 * Only Alt and Ctrl count as modifiers here; Shift alone does not.
	 */
	private boolean hasModifier() {
		return(mod_alt_rb_.isSelected()||mod_ctrl_rb_.isSelected());
	}
	
	/**
	 * actions_ and accels_ are parallel: index i of each belongs to table row i.
	 */
	static class KeyTableModel extends AbstractTableModel {
		Vector actions_,accels_;
		/**
		 * Set by any write to column 1, even one that restores the same stroke.
		 */
		boolean values_changed_;
		final String[] column_names_;

		KeyTableModel(KeysPanel panel,Hashtable hash) {
			super();
			actions_=new Vector();
			accels_=new Vector();
			values_changed_=false;

			column_names_=new String[]{DProperties.getLangString("lblKeyTabOp"),
																 DProperties.getLangString("lblKeyTabKey")};

			// The TreeSet sorts by toString, and actions with equal toString collapse, so only one
			// of them gets a row.
			TreeSet sort=new TreeSet(panel.new DEditorActionComparator());
			Enumeration enumer=hash.keys();
			while(enumer.hasMoreElements()) {
				sort.add(hash.get(enumer.nextElement()));
			}
			for(Iterator enumer2=sort.iterator();enumer2.hasNext();) {
				EditorAction item=(EditorAction)enumer2.next();
				// The two indent actions get no row, so their shortcuts cannot be edited here.
				if("indent-on-enter".equals(item.getName())||
					 "indent-on-tab".equals(item.getName())) continue;
				actions_.addElement(item);
				accels_.addElement(new DoubleKeyStroke(item.getAcceleratorKey()));
			}
		}
		public int getColumnCount() {
			return column_names_.length;
		}
		public int getRowCount() {
			return actions_.size();
		}
		public String getColumnName(int col) {
			return column_names_[col];
		}
		public Object getValueAt(int row, int col) {
			if(col==0) return ((EditorAction)actions_.elementAt(row)).getTitle();
			else return accels_.elementAt(row);
		}
		/**
		 * Writes to column 0 are ignored; titles are read-only.
		 */
		public void setValueAt(Object value, int row, int col) {
			if(col>0) {
				accels_.setElementAt(value,row);
				values_changed_=true;
				fireTableCellUpdated(row,col);
			}
		}
		/**
		 * Removes the row's own stroke first so it is not compared with itself, then reinserts it
		 * at the same index; the test relies on DoubleKeyStroke equality.
		 */
		public boolean isAddable(int row, DoubleKeyStroke ks) {
			Object buff=accels_.elementAt(row);
			accels_.removeElementAt(row);
			boolean retval=!accels_.contains(ks);
			accels_.insertElementAt(buff,row);
			return retval;
		}
		public Vector setValuesPermanent() {
			if(values_changed_) {
				int len=actions_.size();
				for(int i=0;i<len;i++) {
					((EditorAction)actions_.elementAt(i)).setAcceleratorKey(
						(DoubleKeyStroke)accels_.elementAt(i));
				}
				return actions_;
			}
			else return null;
		}
	}
	/**
	 * Pressed and typed events are consumed so the field never inserts characters; its text
	 * changes only through updateKey.
	 */
	class KeyHandler implements KeyListener {
		public void keyPressed(KeyEvent event) {
			event.consume();
		}
		public void keyReleased(KeyEvent event) {
			JTextField source=(JTextField)event.getSource();
			// Key 2 cannot be set while key 1 is empty.
			if(source==key2_tf_&&key1_tf_.getText().length()==0) {
				getToolkit().beep();
				event.consume();
				return;
			}
			
			// checks if a 'real' key is bound
			int keyCode=event.getKeyCode();
			KeyStroke ks=null;
			String key=null;

			ks=KeyStroke.getKeyStrokeForEvent(event);
			// Letters pressed with Alt or Ctrl get their lowercase name.
			if(keyCode>='A'&&keyCode<='Z'&&hasModifier())
				// force lowercase
				key=DoubleKeyStroke.getKeyName(keyCode,true);
			else key=DoubleKeyStroke.getKeyName(keyCode);

			// handle special characters DEL, BACKSPACE
			if(keyCode==KeyEvent.VK_DELETE||keyCode==KeyEvent.VK_BACK_SPACE) {
				// key 1 may only be cleared if key 2 is empty
				key=(source!=key1_tf_||"".equals(key2_tf_.getText()))?"":null;
				// Delete or backspace clears the stroke; key 1 only when key 2 is empty, otherwise
				// key stays null and the handler beeps.
				ks=null;
			}
			// everything is ok?
			if(key!=null) {
				updateKey(source,key,ks);
			}
			else getToolkit().beep();
			
			event.consume();
		}
		public void keyTyped(KeyEvent event) {
			event.consume();
		}
	}
  /**
   * Orders actions by toString for the TreeSet built in KeyTableModel.
   */
  class DEditorActionComparator implements Comparator, Serializable {
		public int compare(Object obj1,Object obj2) {
			return obj1.toString().compareTo(obj2.toString());
		}
  }
}
