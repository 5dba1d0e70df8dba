/*
 * Callback interface through which a DAntTreeNode announces inserted or removed child nodes.
 */
package com.lormenix.explorer.tree;

public interface DAntTreeNodeListener {
    public void nodesInserted(DAntTreeNode nodes[]);
    public void nodesRemoved(DAntTreeNode nodes[]);
}
