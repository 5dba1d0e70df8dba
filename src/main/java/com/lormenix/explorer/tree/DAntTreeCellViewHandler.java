/*
 * Renders tree rows for DAntTreeNode values. Each node keeps one DAntTreeCellViewComponent, built
 * on its first render from the property handler's view component. Every render recolours that
 * component for its selection, current and drag-over state and sets its icon. Rendering also hands
 * the tree to the shared edit handler, so the handler follows selection before any edit begins.
 * getIcon checks the node's cached icon, then the ant's getTreeIcon method, then look-and-feel
 * defaults, caching the result on the node; getDnDComponent paints rows into one image for
 * dragging.
 */
package com.lormenix.explorer.tree;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.awt.swing.DTree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class DAntTreeCellViewHandler implements TreeCellRenderer {

    private DAntTreeCellEditHandler editor_;
    protected transient Icon default_closed_icon_;
    protected transient Icon default_leaf_icon_;
    protected transient Icon default_open_icon_;
    protected Color text_selection_color_;
    protected Color text_non_selection_color_;
    protected Color background_selection_color_;
    protected Color background_non_selection_color_;
    protected Color border_selection_color_;
    protected Color background_dragged_over_color_;
    protected Color foreground_dragged_over_color_;
    private boolean was_selected_ = false;
    protected Font default_font_;

    /**
     * Icons, colours and the font are read from UIManager once here and stored; the drag-over
     * colours are fixed at white text on dark blue.
     */
    public DAntTreeCellViewHandler(DAntTreeCellEditHandler editor) {
        editor_ = editor;

        setDefaultLeafIcon  (UIManager.getIcon("Tree.leafIcon"));
        setDefaultClosedIcon(UIManager.getIcon("Tree.closedIcon"));
        setDefaultOpenIcon  (UIManager.getIcon("Tree.openIcon"));
        setTextSelectionColor(UIManager.getColor("Tree.selectionForeground"));
        setTextNonSelectionColor(UIManager.getColor("Tree.textForeground"));
        setBackgroundSelectionColor(UIManager.getColor("Tree.selectionBackground"));
        setBackgroundNonSelectionColor(UIManager.getColor("Tree.textBackground"));

        setBackgroundDraggedOverColor(new Color(0,0,128));
        setForegroundDraggedOverColor(new Color(255,255,255));

        // The border colour reuses the selection foreground.
        setBorderSelectionColor(UIManager.getColor("Tree.selectionForeground"));

        default_font_ = UIManager.getFont("Tree.font");
    }

/*-----------------------------------------------------------------
 * TreeCellRenderer interface
 *-----------------------------------------------------------------*/

    /**
    * Returns the component rendering the given tree node.
    */
    public Component getTreeCellRendererComponent(
                                            JTree    tree,
                                            Object   value,
                                            boolean  isSelected,
                                            boolean  isExpanded,
                                            boolean  isLeaf,
                                            int      row,
                                            boolean  hasFocus)
    {
        DTree l_tree = (DTree)tree;
        DAntTreeNode node = (DAntTreeNode)value;

        // Same tree check as the editor's, so the selection listener is attached even if the tree
        // is only ever rendered.
        if(tree != editor_.change_tree_)
            editor_.setChangeTree(l_tree);

        // Cached on the node, so the property handler and its view component are created only on
        // the first render.
        DAntTreeCellViewComponent comp = node.view_component_;

        if(comp==null) {
            Component f_comp = node.createPropertyHandler().getViewComponent();
            f_comp.setFont(default_font_);
            comp = new DAntTreeCellViewComponent(f_comp,node,editor_);
            node.view_component_ = comp;
        }

        // Selected or current rows get the selection colours. Other rows use the drag-over colours
        // while a drag hovers them, and the normal colours otherwise.
        if(!isSelected && !node.isCurrent(node)) {
            if(node.draggedOver()){
                comp.setBackgroundColor(getBackgroundDraggedOverColor());
                comp.setForegroundColor(getForegroundDraggedOverColor());
            } else {
                comp.setBackgroundColor(getBackgroundNonSelectionColor());
                comp.setForegroundColor(getTextNonSelectionColor());
            }
	} else {
            comp.setBackgroundColor(getBackgroundSelectionColor());
            comp.setForegroundColor(getTextSelectionColor());
        }

        // Resolved on every render, though after the first call getIcon normally returns the icon
        // cached on the node.
        comp.setDisplayIcon(getIcon(node));

        return comp;
    }

    public Icon getDefaultOpenIcon() {
        return default_open_icon_;
    }

    public Icon getDefaultClosedIcon() {
        return default_closed_icon_;
    }

    public Icon getDefaultLeafIcon() {
        return default_leaf_icon_;
    }

    /**
    * Sets the icon to use if an open node has not been assigned a icon.
    */
    public void setDefaultOpenIcon( Icon newIcon )
    {
        default_open_icon_ = newIcon;
    }

    /**
    * Sets the icon to use if a closed node has not been assigned a icon.
    */
    public void setDefaultClosedIcon( Icon newIcon )
    {
        default_closed_icon_ = newIcon;
    }

    /**
    * Sets the icon to use if a leaf node has not been assigned a icon.
    */
    public void setDefaultLeafIcon( Icon newIcon )
    {
        default_leaf_icon_ = newIcon;
    }

    /**
    * Sets the color the text is drawn with when the node is selected.
    */
    public void setTextSelectionColor( Color newColor )
    {
        text_selection_color_ = newColor;
    }

    /**
    * Returns the color the text is drawn with when the node is selected.
    */
    public Color getTextSelectionColor()
    {
        return text_selection_color_;
    }

    /**
    * Sets the color the text is drawn with when the node isn't selected.
    */
    public void setTextNonSelectionColor( Color newColor )
    {
        text_non_selection_color_ = newColor;
    }

    /**
    * Returns the color the text is drawn with when the node isn't selected.
    */
    public Color getTextNonSelectionColor()
    {
        return text_non_selection_color_;
    }

    /**
    * Sets the color to use for the background if node is selected.
    */
    public void setBackgroundSelectionColor( Color newColor )
    {
        background_selection_color_ = newColor;
    }

    /**
    * Returns the color to use for the background if node is selected.
    */
    public Color getBackgroundSelectionColor()
    {
        return background_selection_color_;
    }

    /**
    * Sets the background color to be used for non selected nodes.
    */
    public void setBackgroundNonSelectionColor( Color newColor )
    {
        background_non_selection_color_ = newColor;
    }

    /**
    * Returns the background color to be used for non selected nodes.
    */
    public Color getBackgroundNonSelectionColor()
    {
        return background_non_selection_color_;
    }

    /**
    * Sets the color to use for the border.
    */
    public void setBorderSelectionColor(Color newColor) {
        border_selection_color_ = newColor;
    }

    /**
    * Returns the color the border is drawn.
    */
    public Color getBorderSelectionColor() {
        return border_selection_color_;
    }


    public void setBackgroundDraggedOverColor( Color newColor )
    {
        background_dragged_over_color_ = newColor;
    }

    public Color getBackgroundDraggedOverColor()
    {
        return background_dragged_over_color_;
    }

    public void setForegroundDraggedOverColor( Color newColor )
    {
        foreground_dragged_over_color_ = newColor;
    }

    public Color getForegroundDraggedOverColor()
    {
        return foreground_dragged_over_color_;
    }


    /**
     * Works in two passes. The first sizes the image as the widest row by the sum of row heights;
     * the second paints each row below the previous one. For example, rows of 80 by 18 and 120 by
     * 20 give a 120 by 38 image, with the second row at y = 18.
     */
    public Image getDnDComponent(JTree tree,TreePath path[]){

        int count       = path.length;
        int maxWidth  = 0;
        int totalHeigth = 0;
        for(int ii=0;ii<count;++ii){

            Rectangle rect = tree.getPathBounds(path[ii]);

            int width = rect.width;
            int height = rect.height;

            if(width>maxWidth)
                maxWidth =width;

            totalHeigth += height;
        }

        Image dnd_image= tree.createImage(maxWidth,totalHeigth);

        int y=0;
        for(int ii=0;ii<count;++ii){

            Rectangle rect = tree.getPathBounds(path[ii]);

            int width = rect.width;
            int height = rect.height;
            DAntTreeNode node = (DAntTreeNode)path[ii].getLastPathComponent();

            // A fresh view component without an edit handler is built per row. The node's cached
            // component is left untouched, and the image row never takes the edit component's
            // size.
            Component f_comp = node.createPropertyHandler().getViewComponent();
            f_comp.setFont(default_font_);

            DAntTreeCellViewComponent comp = new DAntTreeCellViewComponent(f_comp);

            // Every row is drawn with the non-selection background, whatever its current selection
            // state.
            comp.setBackgroundColor(getBackgroundNonSelectionColor());
            comp.setDisplayIcon(getIcon(node));

            // The component is a child of the tree only while it paints, and is removed right
            // after.
            tree.add(comp);
            Graphics baseGraphics = dnd_image.getGraphics();
            Graphics newGraphics = baseGraphics.create(0,y, width,height);
            // Sized to its preferred size and validated before painting, because paint lays out
            // the icon and child from getSize.
            comp.setSize(comp.getPreferredSize());
            comp.validate();
            comp.paint(newGraphics);
            tree.remove(comp);

            newGraphics.dispose();
            baseGraphics.dispose();

            y+= height;
        }

        return dnd_image;
    }

    /**
     * Parameter classes for the reflective getTreeIcon lookup, resolved on first use.
     */
    static Class booleanClass;
    static Class antClass;

    public Icon getIcon(DAntTreeNode tree_node)
    {
        // Always false here, so lookups, the getTreeIcon argument and caching all use the closed
        // state.
        boolean tree_open = false;

        Icon icon = tree_node.getIcon( tree_open );

        if ( icon != null ) {
            return icon;
        }
        // call getTreeIcon

        DAnt ant=tree_node.getAnt();

        Boolean param1 = new Boolean( tree_open );
        DAntMethod method;

        try{
            // Looks up getTreeIcon(Boolean, DAnt) on the ant and calls it synchronously with false
            // and the ant itself; a non-null result is cached on the node and returned.
            method = ant.getMethod("getTreeIcon",
                                     new Class[] { booleanClass == null ? 
                                                  (booleanClass = classForName("java.lang.Boolean")) : booleanClass,
                                                  antClass == null ? 
                                                  (antClass = classForName("dino.ant.DAnt")) : antClass} );

            if (method != null) {
                try {
                    icon = (Icon)ant.syncInvoke( method, new Object[]{param1,ant});
                    if (icon != null) {
                        tree_node.setIcon(icon, tree_open);
                        return icon;
                    }
                } catch (Exception e) {
                    // A failing invocation is printed and the defaults below are used; a
                    // DAntException from the lookup is ignored the same way.
                    e.printStackTrace();
                }
            }
        }
        catch(DAntException excep) {}

        // Leaf nodes get the leaf default and others the closed default. The value is read back
        // from the node after storing, so the node decides what is returned.
        if ( tree_node.isLeaf() ) {
            tree_node.setIcon(getDefaultLeafIcon(), false);
            return tree_node.getIcon(false);
        }

        if ( tree_open ) {
            tree_node.setIcon( getDefaultOpenIcon(), true );
            return tree_node.getIcon(true);
        }

       tree_node.setIcon( getDefaultClosedIcon(), false );
       return tree_node.getIcon(false);
    }

    /**
     * Same unchecked conversion as in the edit handler, so it can be used inline in the lookup
     * expression.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


}
