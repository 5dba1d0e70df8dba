/*
 * A check box that is its own tree cell editor: it hands listener bookkeeping and the stop and
 * cancel calls to an inner AbstractCellEditor, and each click on the box stops editing at once, so
 * the new value is taken straight away.
 */
package com.lormenix.util;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.CellEditor;
import javax.swing.JCheckBox;
import javax.swing.event.CellEditorListener;

/**
 * Edits a Boolean node of a PropertyTree; a click on the box ends the editing.
 */
public class BooleanPropertyEditor extends JCheckBox implements CellEditor {

  /**
   * This delegate fires the editing events, and its value is read back from the outer box, so
   * listeners see the current selection.
   */
  private AbstractCellEditor support_ = new AbstractCellEditor() {
    public Object getCellEditorValue() {
      return BooleanPropertyEditor.this.getCellEditorValue();
    }
  };

  public BooleanPropertyEditor() {
    super();
    setForeground(Color.black);
    setBackground(Color.white);
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        stopCellEditing();
      }
    });
  }

  public Object getCellEditorValue() {
    // A Boolean, true while the box is ticked.
    return Boolean.valueOf(isSelected());
  }

  public boolean isCellEditable(EventObject event) {
    return true;
  }

  public boolean shouldSelectCell(EventObject event) {
    return true;
  }

  public boolean stopCellEditing() {
    return support_.stopCellEditing();
  }

  public void cancelCellEditing() {
    support_.cancelCellEditing();
  }

  public void addCellEditorListener(CellEditorListener l) {
    support_.addCellEditorListener(l);
  }

  public void removeCellEditorListener(CellEditorListener l) {
    support_.removeCellEditorListener(l);
  }
}
