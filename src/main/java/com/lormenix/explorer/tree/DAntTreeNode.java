/*
 * Wraps one DAnt as a Swing TreeNode, so a JTree can show an ant hierarchy with display strings,
 * icons, expansion flags and property handlers. A directory ant gets two lists: children_, which
 * insert keeps in display-string order, and all_children_, which also takes nodes added through
 * addToAllChildren. A leaf gets neither list. When a sort property or comparator is set,
 * sorted_children_ maps sort keys to indices in children_, and getChildAt and getIndex translate
 * positions through it, rebuilding it lazily after remove. DAntTreeModel calls insert or remove
 * and then nodeInserted or nodeRemoved, which pass the change on to registered
 * DAntTreeNodeListener objects.
 */
package com.lormenix.explorer.tree;

import com.lormenix.explorer.DAntNamePropertyHandler;

import dino.ant.DAddress;
import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.ant.DAntProperty;
import dino.ant.DAntPropertyHandler;
import dino.ant.event.DAntListener;
import dino.ant.property.DViewOnlyPropertyHandler;
import dino.ant.property.gui.DStringViewer;
import dino.mount.hwtp.property.DHWTitleProperty;
import dino.util.DStringComparator;

import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

//-----------------------------------------------------------------------------

public class DAntTreeNode implements TreeNode 
{
	// Constants:
    public static final String COMPARE_METHOD = "getSortChildrenComparator";
    /**
     * A shared enumeration with no elements; its nextElement always throws NoSuchElementException.
     */
    public static final Enumeration EMPTY_ENUMERATION = new Enumeration() 
    {
        public boolean hasMoreElements() { return false; }
        public Object nextElement() { throw new NoSuchElementException("No more elements"); }
    };
	    
	/**
	 * Set by insert through setParent and cleared by remove; getPathToRoot walks these links
	 * upward.
	 */
	protected TreeNode parent_;

	/**	
	 *	The children of this node can be displayed sorted.
	 *	In that case sorted_children_ maps the sort key (the ant or
	 *	its name) to a Vector of the indices of the matching nodes
	 *	in children_.
	 */
	 
    protected Vector 	children_;
        /**
         * Holds every child, including nodes added only through addToAllChildren and therefore
         * absent from children_; it is null for leaves.
         */
        protected Vector	all_children_;
	/**
	 * sortChildren rebuilds this map as a whole and remove sets it to null, which makes getChildAt
	 * and getIndex rebuild it on their next call while sorting is on.
	 */
	protected TreeMap	sorted_children_;
	/**
	 * A non-null value turns sorting on, but addToSorted still keys the map by ant name in that
	 * case.
	 */
	protected String	sort_property_;
	/**
	 * When set, this becomes the TreeMap comparator and receives DAnt objects as keys rather than
	 * names.
	 */
	protected Comparator 	sort_comparator_;
	protected DAnt 		ant_;         	// the underlying entity
    protected transient Object user_object_;	

	protected boolean dragged_over_ = false;
	protected boolean is_expanded_ = false;	

    protected boolean do_expanded_ = false;
    /**
     * 0 means the ant was not asked yet, 1 means directory and -1 means not a directory; see
     * isDirectory.
     */
    private int is_directory_ = 0;

    /**
     * Read by setDirectory to decide whether to fetch a child comparator from the ant.
     */
    private boolean sort_children_mode_;
    /**
     * Static, so one current node is shared by every DAntTreeNode in the JVM; setCurrent and
     * isCurrent ignore the instance they are called on.
     */
    private static DAntTreeNode current_node_ = null;

    protected PropertyChangeListener property_change_listener_;
    protected DAntListener ant_context_listener_;

    protected Icon expanded_icon_;
    protected Icon normal_icon_;
    
    // Marks whether this node was expanded before.
    protected boolean was_oppened_before_ = false;

	/**
	 * Style 0 is Font.PLAIN, at a size of 12 points.
	 */
	protected static Font   DEFAULT_FONT = new Font("Helvetica", 0, 12);

    /**
     * Cached by createPropertyHandler and returned by getPropertyHandler; it stays null until the
     * first create.
     */
    protected DAntPropertyHandler handler_;
    protected String property_key_;
    /**
     * Set to null by DAntTreeModel.valueForPathChanged.
     */
    public DAntTreeCellViewComponent view_component_;

    /**
     * Subscribers told by nodeInserted and nodeRemoved, for example when DAntTreeModel appends or
     * removes a node.
     */
    private Vector listeners_ = new Vector();




	//------------------------------------------------------------
	/**
	 */
    public DAntTreeNode(DAnt ant)
    { 
        // The ant is used unchecked by isDirectory and by the delegating methods, so null is
        // refused here.
        if (ant == null) {
            throw new IllegalArgumentException("ant is <null>");
        }
        ant_ = ant;
        // isDirectory fixes its cached answer here, and children_ and all_children_ are assigned
        // only in this branch. A leaf therefore keeps null lists, which getChildCount reports as 0
        // and insert refuses.
        if (isDirectory())
        {
            children_ = new Vector();
            all_children_ = new Vector();
        }
    }

    //------------------------------------------------------------
    /**
     */

    public void setSortChildrenMode(boolean sort_children)
    {
        sort_children_mode_ = sort_children;
        // Only directory nodes try to fetch the ant's comparator. Turning the mode off leaves an
        // existing sort_comparator_ in place.
        if (isDirectory())
        {
        	setDirectory();
        }
    }

    public void setDirectory()
    {
        if (sort_children_mode_)
        {
            try
            {
                // COMPARE_METHOD is looked up with an empty parameter list; a null method leaves
                // sort_comparator_ unchanged.
                DAntMethod method = ant_.getMethod(COMPARE_METHOD, new Class[]{});
                if (method != null)
                {
                    try
                    {
                        // The call runs synchronously, and its result must be a Comparator. A
                        // failing call or a failed cast is printed, and the previous comparator
                        // stays. sorted_children_ is not rebuilt here, so the new comparator takes
                        // effect at the next sortChildren.
                        sort_comparator_ = (Comparator) ant_.syncInvoke(method, new Object[]{});
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            catch (DAntException de)
            {
                de.printStackTrace();
            }
        }
    }


    //------------------------------------------------------------
    /**
     */
    public int insert(DAntTreeNode child)
    {
        // Null is refused with IllegalArgumentException and a leaf parent with
        // IllegalStateException, before children_ (null for leaves) is touched.
        if (child == null) {
            throw new IllegalArgumentException("new child is null");
        }
        else if (!getAllowsChildren()) {
            throw new IllegalStateException("node does not allow children");
        }

        // add child node to children vector
        int index = children_.size()-1;
        // This is an insertion-sort step by toString under DStringComparator: walk back from the
        // end while the child sorts before the element. Example: with list a, c and child b, index
        // starts at 1; b<c gives 0, b<a fails, so index becomes 1 and b goes between them. An
        // equal string stops the walk, so duplicates land after the existing ones.
        boolean dir_last = false;
        Comparator comparator = DStringComparator.getComparator();
	while ( index >= 0 && comparator.compare(child.toString(), children_.elementAt(index).toString()) < 0) {
	    index--;
	    dir_last = true;
	}
	index++;
	// dir_last stays false when the child sorts at or after the last element; in that case the
	// child is appended.
	if(!dir_last) {
	    children_.add(child);
	}else {
	    children_.insertElementAt(child, index);
	}
	
        if((sort_property_ != null) || (sort_comparator_ != null))
        {

            // build up the list according to the sorting
            sortChildren();
            // The number of nodes that come before the child in sorted order. With keys a,c
            // and child b this gives 1.
            index = sortedPosition(index);
        }
        // The node also enters all_children_ and gets its parent link. The return value is the
        // display position, which is the list position when sorting is off.
        all_children_.add(child);
        child.setParent(this);
        return index;
    }

    //------------------------------------------------------------
    /**
     */
    public int remove(DAntTreeNode child)
    {
        if (child == null) {
            throw new IllegalArgumentException("argument is null");
        }

        // This is the slot in children_, not the sorted position, and it is the index
        // DAntTreeModel.removeNode reports in its event.
        int index = children_.indexOf(child);
        if ( sorted_children_ != null )
        {
            sorted_children_ = null;  // needs to be rebuilt
        }
        children_.removeElementAt(index);
        all_children_.remove(child);
        // The removed child loses its parent link, so its getPath then starts at itself.
        child.setParent(null);
        return index;
    }

    //------------------------------------------------------------
    // TreeNode interface
    //------------------------------------------------------------
    
    public TreeNode getParent() 
    {
        return parent_;
    }

    //------------------------------------------------------------
    // PUBLIC
    //------------------------------------------------------------
    
    public void setParent(TreeNode parent) 
    {
        this.parent_ = parent;
    }

    //------------------------------------------------------------
    // TreeNode interface
    //------------------------------------------------------------
    
    public TreeNode getChildAt(int taken_index) 
    {
        // A leaf has no list, so any index is out of range.
        if (children_ == null) {
            throw new ArrayIndexOutOfBoundsException("node has no children");
        }

        if ( (sort_property_ != null ) || ( sort_comparator_ != null ) )
        {
            if (sorted_children_ == null)   // may need to rebuild list
            {
                sortChildren();
            }
            // The nodes are counted in key order, so nodes sharing a key are reached one after
            // the other.
            int pos = taken_index;
            // Example: with map {a:[0], b:[2,1]} and taken_index 2, a's Vector has size 1, so pos
            // becomes 1. That falls inside b's Vector and selects children_ index 1.
            for (Iterator it = sorted_children_.values().iterator(); it.hasNext(); )
            {
                Vector index = (Vector) it.next();
                if (pos < index.size())
                {
                    return (TreeNode) children_.elementAt( ((Integer) index.elementAt(pos)).intValue());
                }
                pos -= index.size();
            }
            // Reached when taken_index is at least the total number of mapped nodes.
            throw new ArrayIndexOutOfBoundsException(taken_index);
        }
        else
        {
            // Without sorting, positions come straight from children_, which is in display-string
            // order.
            return (TreeNode)children_.elementAt(taken_index);
        }
     }
    
    //------------------------------------------------------------
    // TreeNode interface
    //------------------------------------------------------------
    
    public int getChildCount() 
    {
        if (children_ == null) {
            return 0;
        }
        int len = children_.size();
        // An empty directory that was expanded before reports -1 rather than 0; callers that test
        // for > 0 treat it as having no children.
        if ((len == 0) && wasExpandedBefore()) {
            return -1;
        }
        return len;
    }

    //------------------------------------------------------------
    // TreeNode interface
    //------------------------------------------------------------
    
    public int getIndex(TreeNode child_node) 
    {
        if (child_node == null) {
            throw new IllegalArgumentException("argument is null");
        }
        if (children_ == null) {
            throw new IllegalArgumentException("node has no children");
        }
        DAntTreeNode child = (DAntTreeNode)child_node;
        // With sorting off and no map, the list position is the display position.
        if ( sorted_children_ == null )  // needs rebuilding
        {
            if ((sort_property_ != null) || (sort_comparator_ != null) )
            {
                sortChildren();
            }
            else
            {
                return children_.indexOf(child);
            }
        }

        // The child's position in sorted order. A child that is not found gives -1.
        return sortedPosition(children_.indexOf(child));
    }

    //------------------------------------------------------------
    // TreeNode interface
    //------------------------------------------------------------
    
    public Enumeration children() 
    {
        // Both branches enumerate children_ in list order; the sorted branch only refreshes
        // sorted_children_ as a side effect.
        if ( sorted_children_ == null )  // needs rebuilding
        {
            if ((sort_property_ != null) || (sort_comparator_ != null) )
            {
                sortChildren();
            }
            else
            {
                return children_.elements();
            }
        }
        return children_.elements();
    }

    //------------------------------------------------------------
    // TreeNode interface
    //------------------------------------------------------------
    
    public boolean getAllowsChildren() 
    {
        // Both child support and leaf status follow the cached isDirectory answer, which does not
        // change after the first query.
        return isDirectory(); 
    }
    
    //------------------------------------------------------------
    // TreeNode interface
    //------------------------------------------------------------
    
    public boolean isLeaf() 
    {
        return !isDirectory();
    }
        
    //------------------------------------------------------------
    // PUBLIC
    //------------------------------------------------------------
    
    public void setUserObject(Object obj) 
    {
        user_object_ = obj;
    }

    //------------------------------------------------------------
    // PUBLIC
    //------------------------------------------------------------
    
    public Object getUserObject() 
    {
        return user_object_;
    }
    //------------------------------------------------------------
    /**
     */
	public void draggedOver( boolean is )
	{
		dragged_over_ = is;
	}

    //------------------------------------------------------------
    /**
     */
	public boolean draggedOver()
	{
		return dragged_over_;
	}

    //------------------------------------------------------------
    /**
     * This node will be removed from its parent.
	 * This operation is delegated to the proper parent
     */
    public void removeFromParent()
    {
    	// This calls remove directly, so no TreeModel event and no DAntTreeNodeListener
    	// notification is fired. DAntTreeModel.removeNode does both and also removes descendants.
    	DAntTreeNode parent = (DAntTreeNode) getParent();
    	if (parent != null)
    		parent.remove(this);
    }

   	public String getToolTip()
   	{
   		// The tool tip is the ant name even when toString shows a title.
   		return getAnt().getName();
   	}

    //------------------------------------------------------------
    /**
     */
    public DAntPropertyHandler getPropertyHandler()
    {
	return handler_;
    }

    //------------------------------------------------------------
    /**
     */
    public DAntPropertyHandler createPropertyHandler()
    {
        DAnt ant = getAnt();
        DAntProperty property = null;
        // The display key selects which ant property the cell shows; the literal dino.ant.DAddress
        // selects the address instead of a property.
        property_key_ = DAntTreeCellHandler.getDisplayKey();
        if ((property_key_ != null) && !property_key_.equals("dino.ant.DAddress"))
        {
        	try
        	{
				// A handler supplied by the ant wins when both the property and the handler exist.
				// ClassCastException and DAntException are swallowed and fall through to the
				// defaults below.
				property = ant.getProperty(property_key_);
	            if (property != null)
	            {
		            handler_ = ant.getPropertyHandler(property);
		            if (handler_ != null)
		            {
		                return handler_;
		            }
	            }
        	}
        	catch(ClassCastException cce)
        	{
        	}
			catch(DAntException dae)
			{
			}
        }
        
        if (property == null)
        {
        	// With no usable property, the address key gets a name handler showing the address
        	// string; any other key is cleared, and the handler shows the ant name.
        	if ("dino.ant.DAddress".equals(property_key_))
        	{
        		handler_ = new DAntNamePropertyHandler(ant.getAddress().toString());
        		return handler_;
        	}
        	else
        	{
        		property_key_ = null;
        		handler_ = new DAntNamePropertyHandler(ant.getName());
        		return handler_;
        	}
        }
        else
        {
        	// Reached when the property exists but the ant gave no handler, or getPropertyHandler
        	// failed: the property's string form is shown read-only.
        	handler_ = new DViewOnlyPropertyHandler(property, new DStringViewer(property.toString()));
        	return handler_;
        }
    }

	public boolean setProperty(DAntProperty property)
	{
		new Throwable().printStackTrace();
		return false;
	}

	public void resetHandler()
	{
	}

    //------------------------------------------------------------
    /**
     */
    public DAnt getAnt() { return ant_; }

    //------------------------------------------------------------
    /**
     */
    public boolean isMounter()
    {
        return ant_.isMounter();
    }
    
    //------------------------------------------------------------
    /**
     * The result of the ant is cached after the first call.
    */
    public boolean isDirectory() 
    { 
        // The ant is asked only once; later calls read the cached 1 or -1.
        if (is_directory_ == 0) {
            is_directory_ = ant_.isDirectory() ? 1 : -1;
        }
        return is_directory_ == 1; 
    }
    
    //------------------------------------------------------------
    /**
     */
    public String[] list() throws DAntException
    {
        return ant_.list();
    }

    //------------------------------------------------------------
    /**
     */
    public boolean isDeleteable()
    {
        return ant_.isDeleteable();
    }

    //------------------------------------------------------------
    /**
     */
    public DAddress getAddress()
    {
        return ant_.getAddress();
    }

    //-------------------------------------------------------------
    /**
	 */
    public DAntTreeNode getChild(String name) 
    {
        // Matching is by ant name, not by display string; the first match in children_ is
        // returned, or null if none matches.
        if (name == null) {
            throw new IllegalArgumentException("argument is null");
        }
        if (children_ == null) {
            throw new IllegalArgumentException("node has no children");
        }
        Object[] children = children_.toArray();
        for (int i = 0; i < children.length; i++)
		{
	  	   if (((DAntTreeNode) children[i]).getAnt().getName().equals(name)) 
	       {
	           return ((DAntTreeNode) children[i]);
	       }
		}
        return null;
    }
    //------------------------------------------------------------
    /**
	 *	The path to this node from the root node of the tree.
	 *
	 */
	public TreeNode[] getPath()
	{
		return getPathToRoot(this, 0);
	}

    //------------------------------------------------------------
    /**
	 */
	protected TreeNode[] getPathToRoot(TreeNode aNode, int depth) 
	{
        TreeNode[] retNodes;
	    /* Check for null, in case someone passed in a null node, or
	       they passed in an element that isn't rooted at root. */
        if(aNode == null) 
		{
            // A null node at depth 0 means there is no path, so null is returned.
            if(depth == 0)
                return null;
            else
                retNodes = new TreeNode[depth];
        } 
		else 
		{
            // Each call adds one to depth on the way up. At the null above the root, the array is
            // sized to that depth, and each frame writes its node at length minus its depth.
            // Example: root R, child C and node N give depth 3, with R at 0, C at 1 and N at 2.
            depth++;
            retNodes = getPathToRoot(aNode.getParent(), depth);
            retNodes[retNodes.length - depth] = aNode;
        }
        return retNodes;
    }

    //------------------------------------------------------------
    /**
     * Marks whether this node is expanded.
     */
	public void setExpanded( boolean opened )
	{
		is_expanded_ = opened;
	}

    //------------------------------------------------------------
    /**
     * Tests whether this node is expanded or not.
     * Default is false.
     */
	public boolean isExpanded()
	{
		return is_expanded_;
	}

    //------------------------------------------------------------
    /**
     * Sets whether this node shall be expanded or not.
     */
    	public void doNotExpand( boolean doNot )
	{
		do_expanded_ = doNot;
	} 

    //------------------------------------------------------------
    /**
     * Tests whether this node shall be expanded or not.
     */
    	public boolean doNotExpand()
	{
		return do_expanded_;
	} 

    //------------------------------------------------------------
    /**
     * Test whether this node was expanded before.
     *
     * Note:
     *        This does not tell whether this node is expanded now;
     *        use isExpanded() for that.
     *
     * @return true  - if this node was expanded before.
     *         false - if this node was not expanded before or has never 
     *                 been.
     */
    public boolean wasExpandedBefore()
    {
        // Also read by getChildCount, which reports an empty list as -1 once this is true.
        return was_oppened_before_;
    }

    //------------------------------------------------------------
    /**
     * mark this node as expanded before or not.
     */
    public void wasExpandedBefore(boolean was_oppened_before)
    {
        was_oppened_before_ = was_oppened_before;
    }

    //------------------------------------------------------------
    /**
     */
    public void addDAntListener( DAntListener l )
    {
        ant_.addDAntListener( l );
    }

    //------------------------------------------------------------
    /**
     */
    public void removeDAntListener( DAntListener l )
    {
        ant_.removeDAntListener( l );
    }

    //------------------------------------------------------------
    /**
     */
    public void addPropertyChangeListener( PropertyChangeListener l )
    {
        ant_.addPropertyChangeListener( l );
    }

    //------------------------------------------------------------
    /**
     */
    public void removePropertyChangeListener( PropertyChangeListener l )
    {
        ant_.removePropertyChangeListener( l );
    }


    //------------------------------------------------------------
    /**
     */
    public void setCurrent(DAntTreeNode node, DAntTreeModel model)
    {
        // Only a change of node fires nodeChanged, and only for the new node; the previous current
        // node gets no event from here.
        if (current_node_ != node) {
            current_node_ = node;
            model.nodeChanged(node);
        }
    }

    //------------------------------------------------------------
    /**
     */
    public boolean isCurrent(DAntTreeNode node)
    {
        return (node == current_node_);
    }

    //------------------------------------------------------------
    /**
     * 
     */
    public Icon getIcon(boolean expanded)
    {
        if (expanded) {
            return expanded_icon_;
        }
        return normal_icon_;
    }

    //------------------------------------------------------------
    /**
     * @param expanded if <code>true</code>, this is the icon
     *                 for the expanded state, otherwise the normal icon.
     */
    public void setIcon(Icon icon, boolean expanded)
    {
        if (expanded) {
            expanded_icon_ = icon;
        }
        else {
            normal_icon_ = icon;
        }
    }

    //----------------------------------------------------------------------------
    // PUBLIC
    //----------------------------------------------------------------------------
    
    public void sortByProperty( String property )
    {
        // With the comparator cleared, addToSorted keys the map by ant name under
        // DStringComparator.
        sort_comparator_ = null;
        sort_property_ = property;
        sortChildren();
    }

    //----------------------------------------------------------------------------
    // PUBLIC
    //----------------------------------------------------------------------------
    
    public void sortByCallback( Comparator compare )
    {
        sort_property_ = null;
        // The comparator is compared against DAnt objects, which addToSorted uses as keys.
        sort_comparator_ = compare;
        sortChildren();
    }

    //----------------------------------------------------------
    /**
     * Sort the vectors
     */
    public void sortChildren()
    {
        if ( sort_comparator_ != null )       // user defined sort.
        {
            // Each call builds a fresh map, so no entries remain for removed children.
            sorted_children_ = new TreeMap(sort_comparator_);
        }
        else // default
        {
            sorted_children_ = new TreeMap(DStringComparator.getComparator());
        }
        // Indices follow children_ as it stands now, so the map is only valid until that list
        // changes. insert rebuilds it, and remove sets it to null.
        Object[] children = children_.toArray();
        for (int i = 0; i < children.length; i++)
        {
            addToSorted( (DAntTreeNode) children[i], i);
        }
    }

    //-------------------------------------------------------------------
    protected void addToSorted( DAntTreeNode add, int index )
    {
        Object var = null;
        if ( sort_comparator_ != null )   // user defined sort
        {
            // Keys are DAnt objects with a custom comparator and names otherwise; children whose
            // keys compare equal share one Vector of indices.
            var = add.getAnt();
        }
        else // default
        {
            var = add.getAnt().getName();
        }

        // Example: names x, y, x at indices 0, 1, 2 give {x:[0,2], y:[1]}.
        Vector vtemp = (Vector) sorted_children_.get(var);
        if ( vtemp != null )
        {
            vtemp.add( new Integer(index) );
        }
        else
        {
            vtemp = new Vector();
            vtemp.add( new Integer(index));
            sorted_children_.put(var, vtemp);
        }
    }

    /**
     * Counts the nodes under earlier keys and adds the offset within the matching Vector. Example:
     * {x:[0,2], y:[1]} maps list index 2 to 1 and list index 1 to 2. An index absent from the map
     * gives -1.
     */
    private int sortedPosition(int list_index)
    {
        int count = 0;
        for (Iterator it = sorted_children_.values().iterator(); it.hasNext(); )
        {
            Vector index = (Vector) it.next();
            int at = index.indexOf(new Integer(list_index));
            if (at >= 0)
            {
                return count + at;
            }
            count += index.size();
        }
        return -1;
    }

        /**
         * DAntTreeModel calls these package-private hooks after firing its own TreeModel event;
         * they wrap the node in an array for the listener interface.
         */
        void nodeRemoved(DAntTreeNode node)
        {
            DAntTreeNode nodes_removed[] = new DAntTreeNode[1];

            nodes_removed[0] = node;

            fireNodesRemoved(nodes_removed);
        }

        void nodeInserted(DAntTreeNode node)
        {
            DAntTreeNode nodes_inserted[] = new DAntTreeNode[1];

            nodes_inserted[0] = node;

            fireNodesInserted(nodes_inserted);
        }

        void nodeInserted(DAntTreeNode nodes[])
        {
            fireNodesInserted(nodes);
        }

        public void addDAntTreeNodeListener(DAntTreeNodeListener listener)
        {
            listeners_.add(listener);
        }

        public void removeDAntTreeNodeListener(DAntTreeNodeListener listener)
        {
            listeners_.remove(listener);
        }

        private void fireNodesRemoved(DAntTreeNode nodes[])
        {
            // Dispatch runs over a snapshot, so a listener may add or remove listeners during the
            // call; a listener removed mid-dispatch still gets this event.
            Object[] listeners = listeners_.toArray();

            for (int i = 0; i < listeners.length; i++)
            {
                DAntTreeNodeListener listener = (DAntTreeNodeListener) listeners[i];
                listener.nodesRemoved(nodes);
            }
        }

        private void fireNodesInserted(DAntTreeNode nodes[])
        {
            Object[] listeners = listeners_.toArray();

            for (int i = 0; i < listeners.length; i++)
            {
                DAntTreeNodeListener listener = (DAntTreeNodeListener) listeners[i];
                listener.nodesInserted(nodes);
            }
        }

        /**
         * The node goes only into all_children_, not children_, so listeners are told of it while
         * it does not appear among the TreeNode children.
         */
        public void addToAllChildren(DAntTreeNode node)
        {
            all_children_.add(node);
            nodeInserted(node);
        }

        public void addToAllChildren(Object[] children_array)
        {
            DAntTreeNode nodes[] = new DAntTreeNode[children_array.length];
            for (int i = 0; i < children_array.length; i++)
            {
                nodes[i] = (DAntTreeNode)children_array[i];
                all_children_.add(nodes[i]);
            }

            // An empty array sends no notification; otherwise all nodes go out in a single call.
            if (children_array.length > 0)
            {
                nodeInserted(nodes);
            }
        }
        
        public void removeFromAllChildren(DAntTreeNode node)
        {
            // children_ is left as it is, and listeners are notified even when the node was not in
            // the list.
            all_children_.remove(node);
            nodeRemoved(node);
        }
        
        public void removeFromAllChildren(String node_name)
        {
            DAntTreeNode node = getFromAllChildren(node_name);
            
            // An unknown name does nothing.
            if (node != null)
            {
                removeFromAllChildren(node);
            }
        }
        
        public DAntTreeNode getFromAllChildren(String node_name) 
        {
            Object[] children = all_children_.toArray();
            for (int i = 0; i < children.length; i++)
            {
                // Matching is by ant name and the first match wins. A null node_name never
                // matches, because equals is called on the ant's name.
                if (((DAntTreeNode)children[i]).getAnt().getName().equals(node_name)) {
                    return (DAntTreeNode)children[i];
                }
            }
            return null;
        }

        public Enumeration allChildren()
        {
            return all_children_.elements();
        }

        public int allChildrenNum()
        {
            return all_children_.size();
        }
        
        public String toString()
        {
            DAntProperty prop = null;
            String prop_name = null;

            
            try {
                // This is the string insert orders by and the cell shows. A DHWTitleProperty under
                // content.title with a non-null default title wins; otherwise the ant name is
                // used, and a DAntException is ignored. It can differ from the ant-name keys of
                // the default sorted map.
                prop = getAnt().getProperty("content.title");
                if ((prop != null) && (prop instanceof DHWTitleProperty)) {
                    prop_name = ((DHWTitleProperty)prop).getDefaultTitle();
                    if (prop_name != null) {
                        return prop_name;
                    }
                }
            }
            catch (DAntException exc) {}
            
            return getAnt().getName(); 
        }

}
