package dino.ant;

import java.awt.Component;

/**
 * Editing begins with getEditComponent, which the caller places in its own panel. It ends with
 * either stopEditing or cancelEditing.
 */
public interface DAntPropertyEditor 
{
/*-------------------------------------------------------------------------------
 *      very simple interface for a general property editor, used where
 *      the object's name or value is not a plain textfield, e.g. dates
 *      or enums.
 *-------------------------------------------------------------------------------*/

/*-------------------------------------------------------------------------------
 *      INTERFACE METHODS
 *-------------------------------------------------------------------------------*/
    /**
     * starts the editing, gives the component to get it into a panel.
     * @return the component getting the edited string
     */
    public Component getEditComponent();
    
    /**
     * stops the editing. If the changes are not correct, this shouldn't
     * corrupt the data in the editor.
     * @return true if stopping showed no error, false if an error occured
     */
    public boolean stopEditing();
    
    /**
     * cancels the editing.
     */
    public void cancelEditing();
}
