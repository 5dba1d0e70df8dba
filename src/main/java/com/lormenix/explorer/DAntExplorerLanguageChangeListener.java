/*
 * Callback the explorer invokes after a mounter node's property change has cleared cached cell
 * views.
 */
package com.lormenix.explorer;

public interface DAntExplorerLanguageChangeListener
{
    public abstract void languageChanged(DAntExplorerLanguageChangeEvent e);
}
