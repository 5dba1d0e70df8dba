/*
 * Derives the text shown for an ant from one static key shared by all callers. With no key the
 * ant's name is used; the key "dino.ant.DAddress" selects the ant's address, and any other key
 * selects that property's text. When the property is absent, the name is kept.
 */
package com.lormenix.explorer.tree;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntProperty;

public class DAntTreeCellHandler
{

    protected static String display_key_;

   /**
    * Sets the display key.
    */
    public static void setDisplayKey(String key) {
        display_key_ = key;
    }

   /**
    * Returns the display key.
    */
    public static String getDisplayKey() {
        return display_key_;
    }

    public static String getDisplayTitle(DAnt ant) {
        String title = "<undef>";

        try {
            title = ant.getName();
            if(display_key_ != null) {
                if(display_key_.equals("dino.ant.DAddress"))
                    title = ant.getAddress().toString();
                else {
                    DAntProperty prop = ant.getProperty(display_key_);
                    if(prop!=null) title = prop.toString();
                }
            }
        }

        catch(DAntException e) {
        }
        // If getName itself throws, "<undef>" is returned; a later failure keeps the name already
        // read.
        return title;
    }
}
