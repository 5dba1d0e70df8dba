/*
 * Shows a DAnt hierarchy as a Swing tree inside a panel that holds only a scroll pane. The
 * constructor builds a root node from the given ant, wraps it in a DAntTreeModel and a DTree,
 * installs the cell renderer and editor, and lists the root's children. Directory children go into
 * the tree model, while other children are kept only in their parent's full child list through
 * addToAllChildren. A listener attached to each expanded node keeps the tree in step with renames,
 * links and unlinks. A property change on a mounter node clears cached views across the tree and
 * notifies language-change listeners.
 */
package com.lormenix.explorer;

import com.lormenix.explorer.tree.DAntTreeCellEditHandler;
import com.lormenix.explorer.tree.DAntTreeCellHandler;
import com.lormenix.explorer.tree.DAntTreeCellViewHandler;
import com.lormenix.explorer.tree.DAntTreeModel;
import com.lormenix.explorer.tree.DAntTreeNode;
import com.lormenix.util.HWErrorDialog;
import com.lormenix.util.HWFocusManager;

import dino.ant.DAddress;
import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.event.DAntAdapter;
import dino.awt.swing.DTree;
import dino.awt.swing.DTreeActionListener;
import dino.louse.DProperties;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DAntExplorer extends JPanel
                          implements TreeSelectionListener
{
    protected DTree            tree_;
    protected DAntTreeModel    tree_model_;
    /**
     * Language-change listeners, created on the first add; null means none is registered.
     */
    protected Vector           listeners_;
    /**
     * Delete-node listeners, created on the first add in the same way.
     */
    protected Vector           delete_listeners_;
    private   DAntTreeNode     root_node_;
    /**
     * Handed to every node that appendNode and appendNodes create, and to the root through
     * setSortChildrenMode.
     */
    private   boolean          sort_children_mode_ = true;

    public DAntExplorer(DAnt ant)
        throws DAntException
    {
        setLayout(new GridLayout(1, 1));
	MimetypeMap.init();
	
        if (ant == null)
            throw new IllegalArgumentException("'ant' is null");
        root_node_ = new DAntTreeNode(ant);
        tree_model_ = new DAntTreeModel(root_node_, this);
        tree_ = new DTree(tree_model_);

        // With the root hidden and root handles shown, the root's children appear as top-level
        // rows with expand handles.
        tree_.setRootVisible(false);
        tree_.setShowsRootHandles(true);
        tree_.enableDnD();
        tree_.setEditable(false);

        // Drop the select-all binding; without ActionMap support fall back to unregistering the keystrokes
        try
        {
	    // Probes for the ActionMap class; if loading fails, the Throwable handler falls back to
	    // unregistering keystrokes directly.
	    Class.forName("javax.swing.ActionMap");

	    ActionMap am = tree_.getActionMap();
	    // Bindings can be inherited from parent maps, so "selectAll" (and the clipboard actions, which
	    // would take Ctrl+C/X/V from the menu accelerators) are removed from every map in the chain.
	    // Removing them only from the top map would leave the inherited binding active.
	    for (ActionMap map = am; map != null; map = map.getParent())
		{ map.remove("selectAll"); map.remove("copy"); map.remove("cut"); map.remove("paste"); }

	    tree_.setActionMap(am);
        }
        catch (Throwable thr)
        {
	    tree_.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK));
	    tree_.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_MASK));
        }

        // A non-positive row height makes JTree ask the renderer for each row's height, so rows
        // may differ in height.
        tree_.setRowHeight(-1);
        // This client property is read by the Metal look and feel to draw angled connecting lines;
        // other look and feels ignore it.
        tree_.putClientProperty("JTree.lineStyle", "Angled");


        JComponent comp = new JScrollPane(tree_);
        // A zero minimum size lets enclosing layouts shrink the scroll pane down to nothing.
        comp.setMinimumSize(new Dimension(0, 0));
        add(comp);
        tree_.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        DAntTreeCellEditHandler edit_handler = new DAntTreeCellEditHandler();
        DAntTreeCellViewHandler view_handler = new DAntTreeCellViewHandler(edit_handler);
        
        tree_.setCellRenderer(view_handler);
        tree_.setCellEditor(edit_handler);
        tree_.addTreeSelectionListener(this);
        setVisible(true);
        doExpandNode(root_node_);
        root_node_.wasExpandedBefore(true);

        DAntTreeCellHandler.setDisplayKey("content.title");

        // The FocusManager is global, so this replaces focus handling for every component, not
        // only the tree.
        FocusManager.setCurrentManager(new HWFocusManager());
    }

    public void addDeleteNodeListener(DAntExplorerDeleteNodeListener l)
    {
        if (delete_listeners_ == null)
            delete_listeners_ = new Vector();
        delete_listeners_.addElement(l);
    }

    public void removeDeleteNodeListener(DAntExplorerDeleteNodeListener l)
    {
        if (delete_listeners_ == null) return;
        delete_listeners_.removeElement(l);
    }

    /**
     * Called by removeNode before the model drops the node, so listeners still see it attached;
     * the event source is the node, not the explorer.
     */
    protected void fireDeleteNode(DAntTreeNode node)
    {
        if (delete_listeners_ == null) return;
        DAntExplorerDeleteNodeEvent e = new DAntExplorerDeleteNodeEvent(node);
        for (int i = 0; i < delete_listeners_.size(); i++)
            ((DAntExplorerDeleteNodeListener) delete_listeners_.elementAt(i)).willBeDeleted(e);
    }

    public void addLanguageChangeListener(DAntExplorerLanguageChangeListener l)
    {
        if (listeners_ == null)
            listeners_ = new Vector();
        listeners_.addElement(l);

    }

    public void removeLanguageChangeListener(DAntExplorerLanguageChangeListener l)
    {
        if (listeners_ == null) return;
        listeners_.removeElement(l);
    }

    /**
     * The event source is this explorer; listeners are called in the order they were registered.
     */
    protected void fireLaguageChanged()
    {
        if (listeners_ == null) return;
        DAntExplorerLanguageChangeEvent e = new DAntExplorerLanguageChangeEvent(this);
        for (int i = 0; i < listeners_.size(); i++)
            ((DAntExplorerLanguageChangeListener) listeners_.elementAt(i)).languageChanged(e);
    }

    /**
     * Recursively clears the cached view_component_ on this node and on every descendant reachable
     * through getChildAt.
     */
    private void language_update(DAntTreeNode node)
    {
        node.view_component_ = null;
        int count = node.getChildCount();
        for (int i = 0; i < count; i++)
            language_update((DAntTreeNode) node.getChildAt(i));
    }

    public DTree getTree()
    {
        return tree_;
    }

    /**
     * Only the root is updated directly; nodes created later read sort_children_mode_ when they
     * are appended.
     */
    public void setSortChildrenMode(boolean b)
    {
        sort_children_mode_ = b;
        root_node_.setSortChildrenMode(sort_children_mode_);
    }

    public void setRowHeight(int rh)
    {
        tree_.setRowHeight(rh);
    }

    public int getRowHeight()
    {
        return tree_.getRowHeight();
    }

    public boolean isFixedRowHeight()
    {
        return tree_.isFixedRowHeight();
    }

    /**
     * Fails with ERR_CONTEXT_NOT_EXISTENT if the ant does not exist. Otherwise openAnt builds any
     * missing nodes along its path, then the node is marked current, refreshed and expanded.
     */
    public void open(DAnt ant)
	throws DAntException
    {
        if (!ant.exists())
            throw new DAntException(DAntException.TYPE_ILLEGAL_ADDRESS, DAntException.ERR_CONTEXT_NOT_EXISTENT);

        DAntTreeNode node = openAnt(ant);
        node.setCurrent(node, tree_model_);
        tree_model_.nodeChanged(node);
        TreePath tpath = new TreePath(node.getPath());
        tree_.expandPath(tpath);
    }

    /**
     * Builds the path the same way as open, then selects it. Selecting fires valueChanged, which
     * marks the node current.
     */
    public void setSelected(DAnt ant)
	throws DAntException
    {
        if (ant == null)
            throw new IllegalArgumentException("ant is <null>");

        if (!ant.exists())
            throw new DAntException(DAntException.TYPE_ILLEGAL_ADDRESS, DAntException.ERR_CONTEXT_NOT_EXISTENT);
        DAntTreeNode node = openAnt(ant);
        TreePath tpath = new TreePath(node.getPath());
        tree_.setSelectionPath(tpath);
    }

    public void clearSelection()
    {
        tree_.clearSelection();
    }

    /**
     * Walks up to "/" by recursion, then down by each address's last segment. For /a/b it takes
     * root.getChild("a") and then getChild("b") on that node. It returns null if any node along
     * the way is not loaded, and it never creates nodes.
     */
    public DAntTreeNode getNode(DAnt ant)
	throws DAntException
    {
        if (ant.getAddress().equals(new DAddress("/")))
            return root_node_;

        DAntTreeNode node = getNode(ant.getParent());
        if (node == null)
            return null;
        return node.getChild(ant.getAddress().getLast());
    }

    /**
     * Like getNode, but a missing child is created on the way down. The parent is first flagged
     * doNotExpand, the child is appended, and a new directory child is listed at once. Opening
     * /a/b with nothing loaded therefore creates a, lists it, then looks up or creates b.
     */
    protected DAntTreeNode openAnt(DAnt ant)
	throws DAntException
    {
        if (ant.getAddress().equals(new DAddress("/")))
            return root_node_;
        DAntTreeNode node = openAnt(ant.getParent());

        DAntTreeNode child = node.getChild(ant.getAddress().getLast());
        if (child == null)
        {
            node.doNotExpand(true);
            child = appendNode(node, ant);
            if (child.isDirectory())
                child.list();
        }
        return child;
    }

    public void addTreeActionListener(DTreeActionListener dtal)
    {
        tree_.addTreeActionListener(dtal);
    }

    public void removeTreeActionListener(DTreeActionListener dtal)
    {
        tree_.removeTreeActionListener(dtal);
    }

    public void addTreeSelectionListener(javax.swing.event.TreeSelectionListener tsl)
    {
        tree_.addTreeSelectionListener(tsl);
    }

    public void removeTreeSelectionListener(javax.swing.event.TreeSelectionListener tsl)
    {
        tree_.removeTreeSelectionListener(tsl);
    }

    /**
     * Returns null when nothing is selected.
     */
    protected DAntTreeNode getSelectedNode()
    {
        TreePath tp = tree_.getSelectionPath();
        if (tp != null)
            return (DAntTreeNode) tp.getLastPathComponent();
        else
            return null;
    }

    /**
     * Returns an empty array rather than null when nothing is selected.
     */
    protected DAntTreeNode[] getSelectedNodes()
    {
        TreePath[] tps = tree_.getSelectionPaths();
        if (tps == null)
            return new DAntTreeNode[0];
        DAntTreeNode[] nodes = new DAntTreeNode[tps.length];
        for (int i = 0; i < tps.length; i++)
            nodes[i] = (DAntTreeNode) tps[i].getLastPathComponent();
        return nodes;
    }

    /**
     * The ant listener is attached only if list() succeeds; appendNodes reports its own errors and
     * returns normally. A NullPointerException raised while building the title or showing the
     * dialog is swallowed.
     */
    public void doExpandNode(DAntTreeNode node)
    {
        try
        {
			String[] list = node.list();
			appendNodes(node, list);
			node.addDAntListener(new DAntExplorerAntListener(node));
        }
        catch (DAntException e)
        {
        	try
        	{
        		String title = DAntTreeCellHandler.getDisplayTitle(node.getAnt());
				HWErrorDialog.showError(
					e, this, DProperties.getLangString("excList", title));
        	}
        	catch (NullPointerException npe) {}
        }
    }

    /**
     * For each child: removes it from this node by its ant's name, then recurses into it so its
     * loaded descendants are removed too. Directory removals fire delete events.
     */
    public void doCollapseNode(DAntTreeNode node)
    {
        Enumeration enums = node.children();
        while (enums.hasMoreElements())
        {
            DAntTreeNode tmpnode = (DAntTreeNode) enums.nextElement();
            removeNode(node, tmpnode.getAnt());
            doCollapseNode(tmpnode);
        }
    }

    /**
     * Directory nodes go through the model, so the tree is notified, and get a property listener
     * unless the display key is null or "dino.ant.DAddress". Other nodes are only added to the
     * parent's full child list and produce no tree event. The new node is returned in both cases.
     */
    protected DAntTreeNode appendNode(DAntTreeNode parent, DAnt ant)
    {
    	DAntTreeNode node = new DAntTreeNode(ant);
        node.setSortChildrenMode(sort_children_mode_);
        if (node.isDirectory())
        {
            String dk = DAntTreeCellHandler.getDisplayKey();
            if (dk != null && !dk.equals("dino.ant.DAddress"))
                node.addPropertyChangeListener(
                	new DAntExplorerPropertyChangeListener(node));

            tree_model_.appendNode(parent, node);
        }
        else
        	parent.addToAllChildren(node);
        return node;
    }

    /**
     * Sorts the names into directory and non-directory nodes, then adds each group in one call.
     * For {"a", "b.txt"} with a as a directory: dir=[a], file=[b.txt]. Names whose child ant is
     * null are skipped.
     */
    protected void appendNodes(DAntTreeNode parent, String[] names)
    {
		Vector dir = new Vector();
		Vector file = new Vector();
		// Declared outside the loop so the error handler can name the entry being processed.
		int i = 0;
		try
		{
			for (i = 0; i < names.length; i++)
			{
				DAnt ant = parent.getAnt().getChild(names[i]);
				if (ant == null)
					continue;
				DAntTreeNode node = new DAntTreeNode(ant);
				node.setSortChildrenMode(sort_children_mode_);
				if (node.isDirectory())
				{
					String dk = DAntTreeCellHandler.getDisplayKey();
					if (dk != null && !dk.equals("dino.ant.DAddress"))
						node.addPropertyChangeListener(new DAntExplorerPropertyChangeListener(node));
					dir.add(node);
				}
				else
					file.add(node);
			}
			// Both groups are appended only after the loop, so an exception inside the loop leaves
			// every collected node unappended.
			if (dir.size() > 0)
				tree_model_.appendNodes(parent, dir.toArray());
			if (file.size() > 0)
				parent.addToAllChildren(file.toArray());
		}
		catch (DAntException e)
		{
			try
			{
				HWErrorDialog.showError(
					e, this, DProperties.getLangString("excAdd", names[i]));
        	}
        	catch (NullPointerException npe) {}
		}
    }

    /**
     * The child node is found by the ant's name. Directories fire the delete event and then leave
     * the model; other nodes leave only the full child list.
     */
    protected void removeNode(DAntTreeNode parent, DAnt c_ant)
    {
        DAntTreeNode tocollapse = parent.getChild(c_ant.getName());
        if (c_ant.isDirectory())
        {
            fireDeleteNode(tocollapse);
            tree_model_.removeNode(parent, tocollapse);
        }
        else
            parent.removeFromAllChildren(c_ant.getName());
    }

    /**
     * Unlike getSelectedNodes, returns null rather than an empty array when nothing is selected.
     */
    public DAnt[] getSelectedAnts()
    {
        DAntTreeNode[] nodes = getSelectedNodes();
        if (nodes != null && nodes.length > 0)
        {
            DAnt[] ants = new DAnt[nodes.length];
            for (int i = 0; i < nodes.length; i++)
                ants[i] = nodes[i].getAnt();
            return ants;
        }
        return null;
    }

    /**
     * A cleared selection gives a null node and does nothing.
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        DAntTreeNode node = getSelectedNode();
        if (node != null)
            node.setCurrent(node, tree_model_);
    }

    /**
     * Attached by doExpandNode to each listed node and holds that node, so changes to the node's
     * ant update its children in the tree.
     */
    class DAntExplorerAntListener extends DAntAdapter
    {
        private DAntTreeNode node_;

        public DAntExplorerAntListener(DAntTreeNode node)
        {
            node_ = node;
        }

        /**
         * Refreshes the held node's display; the names and the ant passed in are not used.
         */
        public void renamed(String oldname, String newname, DAnt ant)
        {
            tree_model_.nodeChanged(node_);
        }

        public void childLinked(DAnt ant, String addr, DAnt parent)
        {
            // Skips a child that is already loaded under this address, so a repeated link adds no
            // duplicate node.
            if (node_.getChild(addr) == null)
                appendNode(node_, ant);
        }

        public void childUnlinked(DAnt ant, DAnt old_parent)
        {
            removeNode(node_, ant);
        }
    }

    /**
     * Attached only to directory nodes, and only when the display key is non-null and not
     * "dino.ant.DAddress".
     */
    class DAntExplorerPropertyChangeListener
    	implements PropertyChangeListener
    {
        DAntTreeNode node_;

        public DAntExplorerPropertyChangeListener(DAntTreeNode node)
        {
            node_ = node;
        }

        public void propertyChange(PropertyChangeEvent e)
        {
            // Clears the icon for both values of the boolean argument, then repaints and drops the
            // cached view so both are rebuilt.
            node_.setIcon(null, true);
            node_.setIcon(null, false);
            tree_model_.nodeChanged(node_);
            node_.view_component_ = null;

            // A mounter's change clears cached views for the whole tree, not just this node, and
            // then notifies the language-change listeners.
            if (node_.getAnt().isMounter())
            {
                language_update((DAntTreeNode) tree_.getModel().getRoot());
                fireLaguageChanged();
            }
        }
    }
}
