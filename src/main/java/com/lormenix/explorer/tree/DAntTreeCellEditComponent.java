/*
 * Wraps an editing component in a one-cell grid container whose reported size is the inner
 * component's preferred size widened by 30 pixels. On invalidate it compares that size with the
 * last one it saw, calls the owning edit handler's refresh when the size differs, and then resizes
 * itself to match.
 */
package com.lormenix.explorer.tree;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;

public class DAntTreeCellEditComponent extends Container {

    protected Component         component_;
    protected DAntTreeCellEditHandler tree_cell_handler_;
    protected Dimension         preferred_size_ = null;

    public DAntTreeCellEditComponent(Component comp,DAntTreeCellEditHandler handler) {

        setLayout(null);
        tree_cell_handler_ = handler;

        setLayout    (new GridLayout(1,1));
        component_  = comp;
        add(comp);
    }

    public Dimension getPreferredSize() {

        Dimension dim;

        if(component_==null) dim = new Dimension(0,0);
        else {
            Dimension size = component_.getPreferredSize();
            dim = new Dimension(size.width,size.height);
        }
                
        // The extra 30 pixels go on the width only, so an inner preferred size of 100 by 18 is
        // reported as 130 by 18.
        dim.width  += 30;

        return dim;
    }

    public Dimension getSize() {

        return getPreferredSize();
    }
    
    public void invalidate() {

        Dimension pref = getPreferredSize();
        // preferred_size_ starts null, so the first invalidate always calls refresh and stores the
        // size.
        if(!pref.equals(preferred_size_)) {
            tree_cell_handler_.refresh();
            preferred_size_ = pref;
        }
        
        setSize(preferred_size_);

        super.invalidate();
    }
}
