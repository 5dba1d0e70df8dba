/*
 * Links a DStringArrayProperty to its GUI by building a DStringArrayEditor or DStringArrayViewer
 * from a copy of the property's strings, or from an empty array when there is no property. The
 * handler registers itself on each editor it creates, so that editor's interaction events commit
 * or cancel the edit. Afterwards hasChanged compares the editor's strings with the current
 * property, and getEditedProperty wraps them in a new property marked as edited.
 */
package dino.ant.property;

import dino.ant.DAntProperty;
import dino.ant.DAntPropertyEditor;
import dino.ant.DAntPropertyHandler;
import dino.ant.property.gui.DStringArrayEditor;
import dino.ant.property.gui.DStringArrayViewer;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractionEvent;

import java.awt.Component;

public class DStringArrayPropertyHandler extends DAntPropertyHandler
    implements DStandardInteractListener{
    
    /**
     * constructs a new property handler
     */
    public DStringArrayPropertyHandler(DStringArrayProperty property){
        super(property);
    }
    
    /**
     * returns an editor to view and edit the string array property
     */
    protected DAntPropertyEditor createEditor(){
        DStringArrayEditor editor;
        if(getProperty()==null){
            editor=new DStringArrayEditor(new String[0]);
        }
        else{
            editor=new DStringArrayEditor(
                ((DStringArrayProperty)getProperty()).getStrings());
        }
        editor.addDStandardInteractListener(this);
        return editor;
    }
    
    protected Component createViewComponent(){
        if(getProperty()==null){
            return new DStringArrayViewer(new String[0]);
        }
        else{
            return new DStringArrayViewer(
                ((DStringArrayProperty)getProperty()).getStrings());
        }
    }
    
    /**
     * An editor with no strings, or a null array, yields null instead of an empty property.
     */
    public DAntProperty getEditedProperty(final DAntPropertyEditor editor) {
        String[] values=((DStringArrayEditor)editor).getStrings();
        if(values==null || values.length<=0){
            return null;
        }
        return new DStringArrayProperty(getPropertyName(),values,true);
    }
    
    /**
     * The decision uses the handler's own property from getProperty(); the prop argument is not
     * read.
     */
    public boolean hasChanged(final DAntProperty prop, final DAntPropertyEditor editor) {
        if(getProperty()==null){
            // this propertyhandler has a default empty value
            return ((DStringArrayEditor)editor).getStrings().length>0;
        }
        // Any difference in length or in an element counts as a change, e.g. {"a"} against
        // {"a","b"}.
        if(((DStringArrayProperty)getProperty())
            .compareTo(new DStringArrayProperty(getPropertyName(),
                ((DStringArrayEditor)editor).getStrings()))!=0)
        {
            return true;
        }
        return false;
    }
    
    public void interactionPerformed(DStandardInteractionEvent event){
        final int type=event.getType();
        // Event types 0 and 3 commit the editor's contents; every other type, such as 2, cancels.
        if (type==0 || type==3){
            stopEditing(getEditor());
        }
        else{
            cancelEditing(getEditor());
        }
    }
    
}
