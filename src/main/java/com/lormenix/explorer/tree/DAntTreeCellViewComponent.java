/*
 * Draws one tree row by hand: a background fill, an optional icon centred vertically at the left,
 * and the wrapped component painted into a clipped region to its right. Title and string viewers
 * are replaced by a JLabel built from their toString text. Layout is null and doLayout does
 * nothing, so paint places the child itself. getSize always returns getPreferredSize, which
 * switches to the edit component's size while the shared edit handler is editing this row's node.
 */
package com.lormenix.explorer.tree;

import dino.ant.property.gui.DStringViewer;
import dino.mount.hwtp.property.DHWTitleViewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;

public class DAntTreeCellViewComponent extends Container {
    
    private DAntTreeCellEditHandler editor_;
    protected Icon        display_icon_;
    protected Component   component_;
    protected Color       bg_color_;
    protected Color       fg_color_;
    protected static int  TEXT_GAP = 4;
    protected DAntTreeNode node_;

    protected static String display_key_ = "content.title";


    /**
     * Supplying the node and edit handler lets the size follow an open edit of that node.
     */
    public DAntTreeCellViewComponent(Component comp,DAntTreeNode node,DAntTreeCellEditHandler editor) {
	node_ = node;
        editor_ = editor;

        setLayout(null);

        if(comp instanceof DHWTitleViewer || comp instanceof DStringViewer)
            comp = new JLabel(comp.toString());
        component_  = comp;
        add(component_);

    }

    /**
     * Without a handler, isInEditMode is never consulted and the component always reports its own
     * size.
     */
    public DAntTreeCellViewComponent(Component comp) {
        setLayout(null);

        if(comp instanceof DHWTitleViewer || comp instanceof DStringViewer)
            comp = new JLabel(comp.toString());
        component_  = comp;
        add(component_);
    }

    public void doLayout()
    {
    }

    public void paint(Graphics g)
    {
        // The component starts 4 pixels past the icon, so with a 16-pixel icon it is drawn from x
        // = 20 and given the remaining width.
        int iconWidth = 4;
        if(display_icon_!=null)
            iconWidth      += display_icon_.getIconWidth();

        Dimension m_Size = getSize();
        if(bg_color_!=null) {
            g.setColor(bg_color_);
            g.fillRect(0,0,m_Size.width, m_Size.height);
        }

        if(display_icon_!=null) {
            // Clamped at 0, so an icon taller than the row is drawn from the top edge.
            int iconY=Math.max(0,(getSize().height-display_icon_.getIconHeight())/2);
            display_icon_.paintIcon(this,g,0,iconY);
        }

        if(component_!=null) {
            component_.setForeground(fg_color_);
            component_.setBackground(bg_color_);

            // The child is painted directly by this method into a graphics context clipped to the
            // area right of the icon; it is also repositioned on every paint.
            Graphics newGraphics = g.create(iconWidth, 0, m_Size.width-iconWidth,
                                                    m_Size.height);
            component_.setLocation(iconWidth,0);
            component_.setBounds(iconWidth,0,m_Size.width-iconWidth,m_Size.height);
            component_.paint(newGraphics);
            newGraphics.dispose();
        }
    }

    public Dimension getPreferredSize() {
        // While the node is being edited, the row reports the edit wrapper's size so that the tree
        // makes room for the editor.
        if((editor_ != null) && editor_.isInEditMode(node_))
            return editor_.edit_component_.getPreferredSize();
        else {
            if(component_!=null) {
                Dimension dim = component_.getPreferredSize();

                if(display_icon_!=null) {
                    // Width grows by 4 plus TEXT_GAP plus the icon width, and height rises to the
                    // icon's height when that is larger. For example, a 100 by 15 label with a 16
                    // by 16 icon gives 124 by 16.
                    dim.width += 4+TEXT_GAP + display_icon_.getIconWidth();
                    int iconHeight = display_icon_.getIconHeight();
                    if(iconHeight > dim.height)
                        dim.height = iconHeight;
                }
                return dim;
            } else return new Dimension(0,0);
        }
    }

    public Dimension getSize()
    {
    return getPreferredSize();
    }


   /**
    * Sets the icon to use for the value.
    */
    public void setDisplayIcon( Icon newIcon )
    {
        display_icon_ = newIcon;
    }

   public void setComponent( Component comp )
    {
        // Applies the same JLabel substitution as the constructors.
        if(comp instanceof DHWTitleViewer || comp instanceof DStringViewer)
            comp = new JLabel(comp.toString());
        component_  = comp;
    }

   /**
    * Sets the background color.
    */
    public void setBackgroundColor(Color bgColor) {
        bg_color_ = bgColor;
    }


   /**
    * Sets the foreground color.
    */
   public void setForegroundColor(Color fgColor)
    {
        fg_color_ = fgColor;
    }

}
