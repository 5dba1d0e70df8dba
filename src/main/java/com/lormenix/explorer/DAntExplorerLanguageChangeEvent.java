/*
 * Event carrying only its source, which DAntExplorer sets to itself when firing.
 */
package com.lormenix.explorer;

import java.util.EventObject;

public class DAntExplorerLanguageChangeEvent extends EventObject
{
    public DAntExplorerLanguageChangeEvent(Object source)
    {
        super(source);
    }
}
