/*
 * Tree model that stores edited values into property nodes and keeps radio-item siblings
 * exclusive.
 */
package com.lormenix.util;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class PropertyTreeModel extends DefaultTreeModel {
	
	public PropertyTreeModel(TreeNode root) {
		super(root);
	}
	
	public void valueForPathChanged(TreePath path, Object newvalue) {
		// A null value from the editor, as happens when no editor is current, changes nothing.
		if (newvalue == null) return;
			
		PropertyTreeNode node = (PropertyTreeNode)path.getLastPathComponent();
		node.setValue(newvalue);
		nodeChanged(node);
		
		if ( !(newvalue instanceof RadioButtonItem)) return;
						
		// deactivate other radiobuttons
		PropertyTreeNode parent = (PropertyTreeNode)node.getParent();
		if (parent == null) return;
		
		int i;
		// At most one other sibling is expected to be on: the first selected one found is switched
		// off and the loop ends, so choosing B among A(on), B and C resets only A.
		for (i = 0;i < parent.getChildCount();i++) {
			PropertyTreeNode tmp = (PropertyTreeNode)parent.getChildAt(i);
			
			if (tmp != node) {
				Object value = tmp.getValue();
				if ( !(value instanceof RadioButtonItem)) continue;
				if ( ((RadioButtonItem)value).booleanValue()) {
					tmp.setValue(new RadioButtonItem(false));
					nodeChanged(tmp);
					return;
				}
			}
		}
		
	}
	
}
