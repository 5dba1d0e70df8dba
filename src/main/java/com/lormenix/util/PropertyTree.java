/*
 * Shows a tree of editable settings in which each property node is bound to a public static field
 * that is read by reflection. Nodes are placed by name prefix under folders added earlier, and the
 * custom renderer and editor draw and edit them by value type. Edits stay in the nodes until
 * setValues writes every node back to its field, and update reads all the fields into the nodes
 * again.
 */
package com.lormenix.util;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class PropertyTree extends JTree {
	
	/**
	 * Class whose static fields the two-argument addProperty binds; while it is null, that method
	 * adds nothing.
	 */
	protected Class baseclass_;
	protected PropertyTreeNode root_;
	
	public PropertyTree() {
		this(null);
	}
	
	public PropertyTree(Class c) {
		super(new PropertyTreeModel(new PropertyTreeNode("", "")));
		baseclass_ = c;
		root_ = (PropertyTreeNode)((PropertyTreeModel)getModel()).getRoot();
		putClientProperty("JTree.lineStyle", "Angled");
		setShowsRootHandles(true);
		setRowHeight(20);
		setCellRenderer(new PropertyTreeCellRenderer());
		setCellEditor(new PropertyTreeCellEditor());
		setEditable(true);
		// A non-null tooltip registers the tree with the tooltip manager, so
		// getToolTipText(MouseEvent) below is then asked for each node under the mouse.
		setToolTipText("");
	}
	
	public String getToolTipText(MouseEvent e) {
		if (getRowForLocation(e.getX(), e.getY()) == -1) return null;
		TreePath curPath = getPathForLocation(e.getX(), e.getY());
		if (curPath == null) return null;
		return ((PropertyTreeNode)curPath.getLastPathComponent()).getToolTipText();
	} 
	
	public void addFolder(String text, String name) {
		insert(new PropertyTreeNode(text, name));
	}
	
	public void addProperty(String text, String name) {
		if (baseclass_ == null) return;
		insert(new PropertyTreeNode(text, baseclass_, name));
	}
	
	public void addProperty(String text, Class c, String name) {
		insert(new PropertyTreeNode(text, c, name));
	}
	
	private void insert(PropertyTreeNode node) {
		if (root_ == null) return;
		recursiveInsert(root_, node);
	}
	
	/**
	 * The first child whose name is a prefix of the new name takes the node, recursively, so a
	 * folder "view" would receive "viewZoom". Folders must therefore be added before their
	 * properties, and a child with an empty name captures every later node.
	 */
	private void recursiveInsert(PropertyTreeNode parent, PropertyTreeNode node) {
		String nodename = node.getName();
		int i;
		for (i = 0;i < parent.getChildCount();i++) {
			if (nodename.startsWith( ((PropertyTreeNode)parent.getChildAt(i)).getName())) {
				recursiveInsert((PropertyTreeNode)parent.getChildAt(i), node);
				return;
			}
		}
		parent.add(node);
	}
	
	public void setValues() {
		setRecursive(root_);
	}
	
	private void setRecursive(PropertyTreeNode node) {
		if (node == null) return;
		node.setValue();
		for (int i = 0;i < node.getChildCount();i++)
			setRecursive((PropertyTreeNode)node.getChildAt(i));
	}
	
	public void update() {
		updateRecursive(root_);
	}
	
	private void updateRecursive(PropertyTreeNode node) {
		if (node == null) return;
		node.update();
		for (int i = 0;i < node.getChildCount();i++)
			updateRecursive((PropertyTreeNode)node.getChildAt(i));
	}
	
}
