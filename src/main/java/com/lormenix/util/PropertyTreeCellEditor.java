/*
 * Edits a property node in place by picking, from the node's value type, one of three preallocated
 * editors and forwarding each CellEditor call to whichever one was picked last. The choice lives
 * in current_editor_ and is set by getTreeCellEditorComponent, which isCellEditable itself calls
 * for the node under the mouse. Nodes whose value is not a radio item, Boolean or String leave no
 * editor, so they cannot be edited.
 */
package com.lormenix.util;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.CellEditor;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

public class PropertyTreeCellEditor implements TreeCellEditor {
	
	private BooleanPropertyEditor booleditor_ = new BooleanPropertyEditor();
	private BooleanPropertyRadioButtonEditor radiobeditor_ = new BooleanPropertyRadioButtonEditor();
	private StringPropertyEditor stringeditor_ = new StringPropertyEditor();
	/**
	 * Editor chosen by the latest getTreeCellEditorComponent call, or null; every delegating
	 * method below reads it.
	 */
	private CellEditor current_editor_;

	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, 
												boolean expanded, boolean leaf, int row) {
		// The editor is filled from the node's stored value rather than the tree's display value,
		// and the node text becomes its label.
		PropertyTreeNode node = (PropertyTreeNode)value;
		value = node.getValue();
		if (value instanceof RadioButtonItem) {
			radiobeditor_.setText(node.getText());
			radiobeditor_.setSelected(((RadioButtonItem)value).booleanValue());
			current_editor_ = radiobeditor_;
			return (Component)current_editor_;
		} else if (value instanceof Boolean) {
			booleditor_.setText(node.getText());
			booleditor_.setSelected(((Boolean)value).booleanValue());
			current_editor_ = booleditor_;
			return (Component)current_editor_;
		} else if (value instanceof String) {
			stringeditor_.setLabel(node.getText() + ": ");
			stringeditor_.setText(tree, (String)value);
			current_editor_ = stringeditor_;
			return (Component)current_editor_;
		} else {
			// Folders and other types get no editor; clearing the field makes isCellEditable and
			// stopCellEditing return false and getCellEditorValue return null.
			current_editor_ = null;
			return null;
		}
	}

	public Object getCellEditorValue() {
		if (current_editor_ == null) return null;
		return current_editor_.getCellEditorValue();
	}

	/**
	 * JTree asks this before getTreeCellEditorComponent, so the editor is chosen here first, by
	 * the node under the mouse.
	 */
	public boolean isCellEditable(EventObject event) {
		if (event instanceof MouseEvent && event.getSource() instanceof JTree) {
			JTree tree = (JTree)event.getSource();
			TreePath path = tree.getPathForLocation(((MouseEvent)event).getX(), ((MouseEvent)event).getY());
			if (path != null)
				getTreeCellEditorComponent(tree, path.getLastPathComponent(), true, false, true, 0);
		}
		// For keyboard or programmatic events no node is looked up, so the editor left by the
		// previous mouse event decides.
		if (current_editor_ == null) return false;
		return current_editor_.isCellEditable(event);
	}

	public boolean shouldSelectCell(EventObject event) {
		if (current_editor_ == null) return false;
		return current_editor_.shouldSelectCell(event);
	}

	public boolean stopCellEditing() {
		if (current_editor_ == null) return false;
		return current_editor_.stopCellEditing();
	}

	public void cancelCellEditing() {
		if (current_editor_ != null)
			current_editor_.cancelCellEditing();
	}

	/**
	 * Listeners go to all three editors because the current one can change between edits, so the
	 * tree hears whichever editor stops.
	 */
	public void addCellEditorListener(CellEditorListener l) {
		booleditor_.addCellEditorListener(l);
		radiobeditor_.addCellEditorListener(l);
		stringeditor_.addCellEditorListener(l);
	}

	public void removeCellEditorListener(CellEditorListener l) {
		booleditor_.removeCellEditorListener(l);
		radiobeditor_.removeCellEditorListener(l);
		stringeditor_.removeCellEditorListener(l);
	}

}
