/*
 * Acts as the tree's cell editor for DAntTreeNode rows. getTreeCellEditorComponent builds an edit
 * component from the node's property handler and registers this object as that handler's editor
 * listener; the handler later reports back through editingStopped or editingCanceled. Editing
 * starts at once on a null event or a click count above two. A single plain click instead arms a
 * one-shot timer, which restarts editing at the last selected path. A committed change is written
 * to the node's ant, CellEditorListeners are notified, and editing_node_, edit_component_ and
 * in_edit_mode_ are cleared; the view renderer reads those fields to size the row.
 */
package com.lormenix.explorer.tree;

import com.lormenix.explorer.DAntNamePropertyHandler;
import com.lormenix.util.HWErrorDialog;

import dino.ant.DAntException;
import dino.ant.DAntProperty;
import dino.ant.DAntPropertyHandler;
import dino.ant.event.DAntPropertyEditorChangeEvent;
import dino.ant.event.DAntPropertyEditorListener;
import dino.awt.swing.DTree;
import dino.louse.DProperties;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

public class DAntTreeCellEditHandler 
            implements TreeCellEditor,ActionListener,TreeSelectionListener, DAntPropertyEditorListener{

    /**
     * Created on the first qualifying single click and reused; this handler is its action
     * listener.
     */
    protected Timer               timer_;
    protected EventListenerList   listener_list_ = new EventListenerList();
    /**
     * Created on the first fire and then shared by every editingStopped and editingCanceled
     * notification.
     */
    protected transient ChangeEvent   change_event_ = null;
    protected DAntTreeCellEditComponent edit_component_;
    /**
     * Node whose property handler supplied edit_component_; null when no edit is open.
     */
    protected DAntTreeNode        editing_node_;
    protected DTree               change_tree_;
    /**
     * Path of the single selected row, or null when zero or several rows are selected; the timer
     * restarts editing here.
     */
    protected TreePath            last_path_;
    /**
     * Set only by prepareForEditing and cleared by every stop or cancel path; together with
     * editing_node_ it drives isInEditMode.
     */
    protected boolean             in_edit_mode_;
    protected Font                       font_ = UIManager.getFont("Tree.font");

/*------------------------------------------------------------------
 *  TreeCellEditor interface
 *------------------------------------------------------------------*/

    public Component getTreeCellEditorComponent(
                                                JTree   tree,
                                                Object  value,
                                                boolean isSelected,
                                                boolean expanded,
                                                boolean leaf,
                                                int     row) {
        
        // A different tree gets the selection listener moved to it, and any pending timer is
        // stopped.
        if(tree != change_tree_) setChangeTree((DTree)tree);

        DAntTreeNode package_node  = (DAntTreeNode)value;

        // A repeated request for the same node returns the existing wrapper, so the property
        // handler and its listener registration are not created twice.
        if(editing_node_ == package_node && edit_component_ != null)
            return edit_component_;

        editing_node_ = package_node;
        DAntPropertyHandler prop_handler = editing_node_.createPropertyHandler();
        Component comp = prop_handler.getEditComponent();
        // Handlers without an edit component fall back to their view component and are not
        // listened to. As a result, editingStopped and editingCanceled only arrive from handlers
        // that supplied an edit component.
        if(comp==null) {
            comp = prop_handler.getViewComponent();
        } else prop_handler.addPropertyEditorListener(this);            

        comp.setFont(font_);
        // The wrapper keeps a reference to this handler so that its invalidate can call refresh
        // when its size changes.
        edit_component_ = new DAntTreeCellEditComponent(comp,this);

        // don't return value!
        return edit_component_;
    }

    /**
     * Returns the edited property when the handler reports a change, otherwise the unchanged
     * property; returns null when no node or handler exists.
     */
    public Object getCellEditorValue() {

        if(editing_node_ == null) return null;

        DAntPropertyHandler prop_handler = editing_node_.getPropertyHandler();
        
        if(prop_handler == null) return null;

        if(prop_handler.hasChanged()) return prop_handler.getEditedProperty();
        else return prop_handler.getProperty();
    }
    
    public boolean isCellEditable(EventObject event) {
        
        // Relies on editing_node_ having been set by an earlier getTreeCellEditorComponent call;
        // until then every request is refused.
        if(editing_node_ == null) return false;

        DAntPropertyHandler prop_handler = editing_node_.getPropertyHandler();

        if(prop_handler == null) return false;


        // no event or more than two clicks: edit right away if editable
        if (event == null ||
              ((event instanceof MouseEvent) && ((MouseEvent)event).getClickCount() > 2))   {
            // Accepting here also sets in_edit_mode_, so the row's view component starts reporting
            // the edit component's size.
            if(prop_handler.isEditable()) {
                prepareForEditing();
                return true;
            }
            return false;
        }


        // Any event that reaches this point is treated as a mouse event.
        MouseEvent mouse_event =  (MouseEvent)event;

        // Only a single click whose getModifiers() is 16 (the button-1 mask) arms the timer.
        if(prop_handler.isEditable() && mouse_event.getClickCount()==1 && mouse_event.getModifiers()==16) {

            // One-shot timer with a 1200 ms delay. Each qualifying click restarts it, and the
            // method still returns false, so the click itself never opens the editor.
            if(timer_ == null) {
                timer_ = new Timer(1200,this);

                timer_.setRepeats(false);
	    }
            timer_.start();
        }
        return false;
    }

    public void prepareForEditing() {
        in_edit_mode_ = true;
    }

    public void refresh() {
    }

    public boolean shouldSelectCell(EventObject event) {
        return true;
    }

    /**
     * Requires editing_node_ and its property handler to be non-null. If the handler refuses to
     * stop, the node and component are kept and false is returned, so editing goes on.
     */
    public boolean stopCellEditing() {

        in_edit_mode_ = false;

        DAntPropertyHandler prop_handler = editing_node_.getPropertyHandler();
        boolean stopped = prop_handler.stopEditing(this);
        
        if(stopped) {
            editing_node_   = null;
            edit_component_ = null;
            refresh();
        }
        
        return stopped;
    }

    public void cancelCellEditing() {

        // Unlike stopCellEditing, cancellation clears the editing state whatever the property
        // handler does.
        in_edit_mode_ = false;

        DAntPropertyHandler prop_handler = editing_node_.getPropertyHandler();
        prop_handler.cancelEditing(this);

        editing_node_   = null;
        edit_component_ = null;
        refresh();
    }

    public void addCellEditorListener(CellEditorListener l) {
        listener_list_.add(cellEditorListenerClass == null ? 
                 (cellEditorListenerClass = classForName("javax.swing.event.CellEditorListener")) : cellEditorListenerClass, 
                                        l);
    }

    public void removeCellEditorListener(CellEditorListener l) {
        listener_list_.remove(cellEditorListenerClass == null ? 
                 (cellEditorListenerClass = classForName("javax.swing.event.CellEditorListener")) : cellEditorListenerClass, 
                                           l);
    }

    /**
     * EventListenerList stores class and listener pairs in one flat array. The loop therefore
     * starts at length-2 and steps by 2, with index i holding the class and i+1 the listener.
     */
    protected void fireEditingStopped() {
        // Guaranteed to return a non-null array
        Object[] listeners = listener_list_.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for ( int i = listeners.length-2; i>=0; i-=2 ) {
            if ( listeners[i]== (cellEditorListenerClass == null ? 
              (cellEditorListenerClass = classForName("javax.swing.event.CellEditorListener")) : cellEditorListenerClass)) {
                if ( change_event_ == null)
                    change_event_ = new ChangeEvent(this);
                ((CellEditorListener)listeners[i+1]).editingStopped(change_event_);
            }
        }
    }

    protected void fireEditingCanceled() {
        // Guaranteed to return a non-null array
        Object[] listeners = listener_list_.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==(cellEditorListenerClass == null ? 
                  (cellEditorListenerClass = classForName("javax.swing.event.CellEditorListener")) : cellEditorListenerClass)) {
                if ( change_event_ == null)
                    change_event_ = new ChangeEvent(this);
                ((CellEditorListener)listeners[i+1]).editingCanceled(change_event_);
            }
        }
    }

/*----------------------------------------------------------------
 *  end TreeCellEditor interface stuff
 *----------------------------------------------------------------*/

    public void actionPerformed(ActionEvent ev) {

        // Runs when the timer fires and does nothing once editing has been torn down or no tree is
        // known.
        if(edit_component_ != null && change_tree_ != null)
            change_tree_.startEditingAtPath(last_path_);
    }

    protected void setChangeTree(DTree tree) {

        if(change_tree_ != null) change_tree_.removeTreeSelectionListener(this);

        change_tree_ = tree;

        if(change_tree_ != null) change_tree_.addTreeSelectionListener(this);

        stopTimer();
    }

    public void valueChanged(TreeSelectionEvent event) {
        
        if(change_tree_ != null) {

            // A path is remembered only for a single selection. Every selection change also stops
            // the timer, so a delayed edit cannot open on a row the user has moved away from.
            if(change_tree_.getSelectionCount() == 1) 
                 last_path_ = change_tree_.getSelectionPath();
            else last_path_ =null;
        }

        stopTimer();
    }
    
    protected void stopTimer() {
        if(timer_ != null) timer_.stop();
    }

    public boolean isInEditMode(DAntTreeNode node) {
        // True only while edit mode is on and only for the node currently being edited.
        return in_edit_mode_ && node == editing_node_;
    }

    /**
     * Called by the property handler when its editor finishes. Writes any change to the ant, then
     * always stops the timer, notifies listeners and clears the editing state.
     */
    public void editingStopped(DAntPropertyEditorChangeEvent event) {

         if(editing_node_!=null) {
      
             DAntPropertyHandler prop_handler = editing_node_.getPropertyHandler();
             if(prop_handler==null) return;
             
             // Unchanged values skip the write. A name handler renames the ant. Other handlers
             // either set the edited property or, when it is null, remove the original property by
             // name; the same change is mirrored into the handler.
             if(prop_handler.hasChanged()) {
                 try {
                     if(prop_handler instanceof DAntNamePropertyHandler) {
                         editing_node_.getAnt().rename(((DAntNamePropertyHandler)prop_handler).getName());
                     } else {
		         DAntProperty prop = prop_handler.getEditedProperty();

                         if(prop==null) {
                             editing_node_.getAnt().removeProperty(prop_handler.getProperty().getName());
                             prop_handler.removeProperty(prop_handler.getProperty().getName());
                         }else {
                             editing_node_.getAnt().setProperty(prop);
 			     prop_handler.setProperty(prop);
                         }
		         // Only the property branch flushes the ant; a rename is not followed by flush.
		         editing_node_.getAnt().flush();
                     }
                 } catch(DAntException excep) {
                    String e_string = excep.getDescription();
                    if(e_string==null) e_string="";
                    String add_string = excep.getAdditionalMessage();
                    if(add_string!=null) {
                        e_string = e_string + " (" + add_string + ")";
                    }
                    // The exception is shown in a dialog over the tree with a localized title. A
                    // NullPointerException from the dialog call is printed instead of propagated,
                    // so the cleanup below still runs.
                    try {
                        HWErrorDialog.showError(excep, change_tree_, DProperties.getLangString("excUpdateProp"));
                    } catch(NullPointerException e) {
                        e.printStackTrace();
                    }
                 } catch(PropertyVetoException excep) {
                    try {
                        HWErrorDialog.showError(excep, change_tree_, DProperties.getLangString("excUpdatePropVeto"));
                    } catch(NullPointerException e) {
                        e.printStackTrace();
                    }
                 }
             }
        }

        stopTimer();
        // Listeners are notified before editing_node_ is cleared, so a listener that calls
        // getCellEditorValue during editingStopped still gets the edited property.
        fireEditingStopped();
        in_edit_mode_   = false;
        editing_node_   = null;
        edit_component_ = null;
        refresh();
    }

    public void editingCanceled(DAntPropertyEditorChangeEvent event) {

        stopTimer();
        in_edit_mode_   = false;
        editing_node_   = null;
        edit_component_ = null;
        refresh();
        // Here the state is cleared before listeners are notified, so getCellEditorValue returns
        // null during editingCanceled.
        fireEditingCanceled();
    }

    private static final Font MY_FONT = DProperties.getFont("DTree.font",new Font("SansSerif", Font.PLAIN, 12));

    // cached CellEditorListener class
    static Class cellEditorListenerClass;

    /**
     * Rethrows ClassNotFoundException as an unchecked NoClassDefFoundError, so callers can use the
     * lookup inline inside expressions.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
