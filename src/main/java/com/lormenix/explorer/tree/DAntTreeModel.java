/*
 * Keeps a Swing tree of DAntTreeNode objects in step with its listeners. Each structural change is
 * done on the parent node first and is then announced twice: once as a TreeModel event for Swing
 * listeners and once through the parent's own DAntTreeNodeListener notification. appendNode and
 * appendNodes rely on the parent's insert to place and order children. removeNode takes a subtree
 * apart from the bottom up. valueForPathChanged clears the cached cell component of the edited
 * node instead of storing the new value.
 */
package com.lormenix.explorer.tree;

import com.lormenix.explorer.DAntExplorer;

import dino.util.DStringComparator;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

//----------------------------------------------------------------
/**
 *  Tree model holding DAntTreeNode objects.
 */
public class DAntTreeModel extends DefaultTreeModel 
{
    //------------------------------------------------------------
    private DAntExplorer ant_explorer_;

    //------------------------------------------------------------
    /**
     * Standard constructor.
     *
     * @param root the root of the tree.
     */
    public DAntTreeModel(DAntTreeNode root, DAntExplorer ant_explorer)
    {
        // The root is passed to DefaultTreeModel, so getRoot and getPathToRoot walk DAntTreeNode
        // parent links through the TreeNode interface; the explorer reference is kept in
        // ant_explorer_.
        super(root);
        ant_explorer_ = ant_explorer;
    }

    //------------------------------------------------------------
    /**
     */
    public void appendNode(DAntTreeNode parent, DAntTreeNode node)
    {
        // add child node to parent
        int index = parent.insert(node);
        // A negative index ends the call before any event is fired, so neither the Swing listeners
        // nor the node listeners hear of the child.
        if (index < 0) {
            return;
        }
        int newChildIndices[] = new int[1];
        newChildIndices[0] = index;

        // add child information to event
        Object newChildren[] = new Object[1];
        newChildren[0] = node;

        if (listenerList != null && parent != null) {
            // The event carries the parent's path and the index that insert returned, which is the
            // sorted position when the parent has sorting turned on.
            fireTreeNodesInserted(this, getPathToRoot(parent), newChildIndices, newChildren);
        }
        // The parent's DAntTreeNodeListener subscribers are notified only after the TreeModel
        // event has gone out.
        parent.nodeInserted(node);
    }

    //------------------------------------------------------------
    /**
     *
     * @param parent The node which will be the parent.
     * @param children An Object[] array.
     */
    public void appendNodes(DAntTreeNode parent, Object[] children)
    {
        // Each child goes through insert and its own ordering step, but the indices that insert
        // returns are not used.
        for (int i = 0; i < children.length; i++) {
            parent.insert((DAntTreeNode) children[i]);
        }
       if (listenerList != null && parent != null) {
            // One structure-changed event replaces per-child insertion events and makes listeners
            // reload the parent's whole subtree, which stays correct however the inserts shifted
            // earlier children.
            nodeStructureChanged(parent);
        }
        DAntTreeNode nodes[] = new DAntTreeNode[children.length];
        for (int i = 0; i < children.length; i++) {
            nodes[i] = (DAntTreeNode)children[i];
        }
        // children must hold only DAntTreeNode objects; they are copied into a typed array for the
        // node listener API and sent in one notification.
        parent.nodeInserted(nodes);
   }

	//------------------------------------------------------------
	/**
	 *	Returns the given nodes ordered by their display string.
	 */
	private Object[] sortChildren(Object[] children)
	{
		// Sort:
		Comparator 	comp = DStringComparator.getComparator();
		// Entries are keyed by display string under DStringComparator, and nodes with equal
		// strings share one Vector in arrival order. Example: b1, a, b2 gives {a:[a], b:[b1,b2]}
		// and the output a, b1, b2.
		TreeMap 		tsorted = new TreeMap(comp);
		Vector 			vret;

		for (int i = 0; i < children.length; i++)
		{
			vret = (Vector) tsorted.get(((DAntTreeNode) children[i]).toString());
			if (vret == null) { vret = new Vector(); }
			vret.addElement( ((DAntTreeNode) children[i]));
			tsorted.put(((DAntTreeNode) children[i]).toString(), vret);
		}

		// Create:
		Object[] nchildren = new Object[children.length];
		int j = 0;
		Collection coll = tsorted.values();
		Iterator it = coll.iterator();

		while (it.hasNext())
		{
			vret = (Vector) it.next();
			for(int i =0; i < vret.size(); i++)
			{
				nchildren[j] = (DAntTreeNode) vret.elementAt(i);
				j++;
			}
		}
		return nchildren;
	} 




    //------------------------------------------------------------
    /**
     */
    public void removeNode(DAntTreeNode parent, DAntTreeNode node)
    {
        // before removing the parent node, remove children
        while (node.getChildCount() > 0) {
            // Descendants are removed first, always the current first child, so each removal fires
            // its own event while its parent is still attached. The loop ends when getChildCount
            // returns 0, or the -1 that an emptied node which was expanded before reports.
            removeNode(node, (DAntTreeNode)node.getChildAt(0));
        }
        int index = parent.remove(node);
        if (index < 0) {
            return;
        }
        int removedIndices[] = new int[1];
        Object[] removedArray = new Object[1];
        removedIndices[0] = index;
        removedArray[0] = node;
        // The index is the child's former slot in the parent's children_ list, as remove returned
        // it.
        nodesWereRemoved(parent, removedIndices, removedArray);
        parent.nodeRemoved(node);
    }

    /**
     */
    public void valueForPathChanged(TreePath path, Object newValue)
    {
        // newValue must not be null, because getClass is called on it for this stderr trace.
        System.err.println("NEW VALUE: " + newValue + ", class: " + newValue.getClass().getName());
        Object[] path_objs = path.getPath();
        DAntTreeNode node = (DAntTreeNode) path_objs[path_objs.length-1];
        // The edited value is not stored. Instead, the cached cell view component of the last path
        // element is cleared, and nodeChanged tells listeners that the node changed.
        node.view_component_ = null;
        nodeChanged(node);
    }

}
