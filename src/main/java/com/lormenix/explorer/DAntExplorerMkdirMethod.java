/*
 * Holds a parent tree node and a name, set once in the constructor and returned unchanged by the
 * getters.
 */
package com.lormenix.explorer;

import com.lormenix.explorer.tree.DAntTreeNode;

class DAntExplorerMkdirMethod
{
	private DAntTreeNode parent_;
	private String       name_;
	
	DAntExplorerMkdirMethod(DAntTreeNode parent, String name)
	{
		parent_ = parent;
		name_ = name;
	}
	
	DAntTreeNode getParent()
	{
		return parent_;
	}
	
	String getName()
	{
		return name_;
	}
}
