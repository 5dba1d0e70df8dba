/*
 * Holds the tree node that a collapse request targets, set once and returned unchanged.
 */
package com.lormenix.explorer;

import com.lormenix.explorer.tree.DAntTreeNode;

class DAntExplorerCollapseNodeMethod
{
	private DAntTreeNode node_;
	
	DAntExplorerCollapseNodeMethod(DAntTreeNode node)
	{
		node_ = node;
	}
	
	DAntTreeNode getNode()
	{
		return node_;
	}
}
