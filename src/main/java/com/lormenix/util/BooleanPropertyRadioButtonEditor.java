package com.lormenix.util;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.CellEditor;
import javax.swing.JRadioButton;
import javax.swing.event.CellEditorListener;

/**
 * Edits a RadioButtonItem node of a PropertyTree; a click selects it and ends the editing
 * (PropertyTreeModel then clears the selected sibling).
 */
public class BooleanPropertyRadioButtonEditor extends JRadioButton implements CellEditor {

  private AbstractCellEditor support_ = new AbstractCellEditor() {
    public Object getCellEditorValue() {
      return BooleanPropertyRadioButtonEditor.this.getCellEditorValue();
    }
  };

  public BooleanPropertyRadioButtonEditor() {
    super();
    setForeground(Color.black);
    setBackground(Color.white);
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // a radio button is not unselected by clicking it again
        setSelected(true);
        stopCellEditing();
      }
    });
  }

  public Object getCellEditorValue() {
    return new RadioButtonItem(isSelected());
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
