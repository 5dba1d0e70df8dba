/*
 * Shows a String node of a tree as a label beside a 15-column text field and acts as that node's
 * CellEditor. It keeps no listener list of its own: stop, cancel and listener registration all go
 * to an inner AbstractCellEditor, and that editor reads its value back from this panel's field.
 * Call setText before the editor is shown, so that the field holds the node's text and uses the
 * tree's font; pressing Enter in the field then ends the edit.
 */
package com.lormenix.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.CellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;

/**
 * Edits a String node of a PropertyTree: its label and a text field; Enter ends the editing.
 */
public class StringPropertyEditor extends JPanel implements CellEditor {
  private JLabel label_ = new JLabel();
  private JTextField field_ = new JTextField(15);

  /**
   * Holds the CellEditorListeners and fires their events; its value is forwarded to the outer
   * getCellEditorValue, so listeners that ask the event source get the field's current text.
   */
  private AbstractCellEditor support_ = new AbstractCellEditor() {
    public Object getCellEditorValue() {
      return StringPropertyEditor.this.getCellEditorValue();
    }
  };

  public StringPropertyEditor() {
    super(new BorderLayout());
    setBackground(Color.white);
    label_.setForeground(Color.black);
    add(label_, BorderLayout.WEST);
    add(field_, BorderLayout.CENTER);
    // An ActionEvent from a JTextField comes from Enter, so Enter stops the edit and listeners get
    // editingStopped with the typed text.
    field_.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        stopCellEditing();
      }
    });
  }

  public void setLabel(String label) {
    label_.setText(label);
  }

  /** Sets the text to edit, in the tree's font. */
  public void setText(JTree tree, String text) {
    // Both fonts are reset on each call, so the editor follows the tree's current font instead of
    // the panel default.
    label_.setFont(tree.getFont());
    field_.setFont(tree.getFont());
    field_.setText(text);
  }

  public Object getCellEditorValue() {
    return field_.getText();
  }

  public boolean isCellEditable(EventObject event) {
    return true;
  }

  public boolean shouldSelectCell(EventObject event) {
    return true;
  }

  /**
   * AbstractCellEditor fires editingStopped to each listener and returns true, so the edit is
   * never refused here.
   */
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
