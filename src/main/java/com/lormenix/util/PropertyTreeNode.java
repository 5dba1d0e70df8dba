/*
 * Tree node that either mirrors a public static field, found by reflection from a class and field
 * name, or, without a class, acts as a folder with a null value. Its value is a working copy:
 * setValue(Object) changes only the copy, setValue() stores the copy into the field, and update()
 * reloads it from the field.
 */
package com.lormenix.util;

import dino.louse.DProperties;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class PropertyTreeNode implements TreeNode {
	
	protected Field field_;
	protected String text_;
	protected String fieldname_;
	protected Vector children_;
	protected TreeNode parent_;
	protected Object value_;
	protected String tooltip_;
	
	public PropertyTreeNode(String text, String name) {
		this(text, null, name);
	}
	
	public PropertyTreeNode(String text, Class c, String name) {
		text_ = text;
		fieldname_ = name;
		// The tooltip is looked up through DProperties under the key "desc_" followed by the field
		// name.
		tooltip_ = DProperties.getLangString("desc_" + name, false);
		if (c != null) {
			try {
				field_ = c.getField(name);
				// get(null) reads a static field. If the field is not found, field_ stays null and
				// the node behaves like a folder, and on any failure value_ stays null.
				value_ = field_.get(null);
			} catch (Exception ex) {ex.printStackTrace();}
		}
	}
	
	public TreeNode getChildAt(int idx) {
		if (children_ == null || idx < 0 || idx >=children_.size()) return null;
		return (TreeNode)children_.elementAt(idx);
	}
	
	public int getChildCount() {
		if (children_ == null) return 0;
		return children_.size();
	}
	
	public TreeNode getParent() {
		return parent_;
	}
	
	public int getIndex(TreeNode node) {
		if (children_ == null) return -1;
		return children_.indexOf(node);
	}
	
	public boolean getAllowsChildren() {
		// Only nodes without a field report that they accept children.
		return (field_ == null);
	}
	
	public boolean isLeaf() {
		return (getChildCount() < 1);
	}
	
	public Enumeration children() {
		if (children_ == null) return (new Vector()).elements();
		return children_.elements();
	}
	
	public void setParent(TreeNode t) {
		parent_ = t;
	}
	
	public void add(PropertyTreeNode node) {
		// The child vector is created on the first add, and add also sets the child's parent,
		// which the model's radio handling reads.
		if (children_ == null) children_ = new Vector();
		node.setParent(this);
		children_.addElement(node);
	}
	
	public String getText() {
		return text_;
	}
	
	public Class getFieldClass() {
		if (field_ == null) return null;
		return field_.getType();
	}
	
	public String getName() {
		return fieldname_;
	}
	
	public Object getValue() {
		return value_;
	}
	
	/**
	 * Accepts only values of exactly the field's class (a Boolean for a boolean field); value must
	 * not be null, which the model filters out.
	 */
	public void setValue(Object value) {
		Class c = getFieldClass();
		if (c == null || !(c.equals(value.getClass()) || c == boolean.class && value instanceof Boolean)) return;
		value_ = value;
	}
	
	public void setValue() {
		if (field_ == null) return;
		try {
			field_.set(null, value_);
		} catch (Exception ex) {ex.printStackTrace();}
	}
	
	public String getToolTipText() {
		return tooltip_;
	}
	
	public void update() {
		if (field_ == null) return;
		try {
			value_ = field_.get(null);
		} catch (Exception ex) {ex.printStackTrace();}
	}
	
}
