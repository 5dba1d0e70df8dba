/*
 * Callback told of a directory node just before the explorer removes it from the tree model.
 */
package com.lormenix.explorer;

public interface DAntExplorerDeleteNodeListener
{
    public abstract void willBeDeleted(DAntExplorerDeleteNodeEvent e);
}
