/*
 * Holds the tree node that an expand request targets, set once and returned unchanged.
 */
package com.lormenix.explorer;

import com.lormenix.explorer.tree.DAntTreeNode;

class DAntExplorerExpandNodeMethod
{
	private DAntTreeNode node_;
	
	DAntExplorerExpandNodeMethod(DAntTreeNode node)
	{
		node_ = node;
	}
	
	DAntTreeNode getNode()
	{
		return node_;
	}
}
