/*
 * Links a string property to a DStringEditor and a DStringViewer, using an empty string when the
 * handler has no property. Each created editor gets this handler as its interaction listener, so
 * events of type 0 or 3 commit the edit and all other types cancel it. hasChanged compares the
 * editor's text with the given property, and getEditedProperty wraps that text in a new property
 * marked as edited.
 */
package dino.ant.property;

import dino.ant.DAntProperty;
import dino.ant.DAntPropertyEditor;
import dino.ant.DAntPropertyHandler;
import dino.ant.property.gui.DStringEditor;
import dino.ant.property.gui.DStringViewer;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractionEvent;

import java.awt.Component;

public class DStringPropertyHandler extends DAntPropertyHandler
    implements DStandardInteractListener
{
    
    public DStringPropertyHandler(DStringProperty property){
        super(property);
    }
    
    /**
     * Any DAntProperty is accepted here, but createEditor and createViewComponent cast it to
     * DStringProperty, so another type fails there with ClassCastException.
     */
    public DStringPropertyHandler(DAntProperty property){
        super(property);
    }
    
    protected DAntPropertyEditor createEditor(){
        DStringEditor editor;
        if(getProperty()==null){
            editor=new DStringEditor("");
        }
        else{
            editor=new DStringEditor((String)((DStringProperty)getProperty()).getValue());
        }
        editor.addDStandardInteractListener(this);
        return editor;
    }
    
    protected Component createViewComponent(){
        if(getProperty()==null){
            return new DStringViewer("");
        }
        else{
            return new DStringViewer((String)((DStringProperty)getProperty()).getValue());
        }
    }
    
    public DAntProperty getEditedProperty(final DAntPropertyEditor propertyEditor){
        String value=((DStringEditor)propertyEditor).getString();
        if(value==null){
            return null;
        }
        return new DStringProperty(getPropertyName(), value, true);
    }
    
    public boolean hasChanged(final DAntProperty prop,
        final DAntPropertyEditor propertyEditor)
    {
        // With no prior value, any non-null editor text counts as a change, even "".
        if(prop==null){
            // this propertyhandler has a default empty value
            return ((DStringEditor)propertyEditor).getString()!=null;
        }
        return !((DStringProperty)prop).getValue()
            .equals(((DStringEditor)propertyEditor).getString());
    }
    
    public void interactionPerformed(DStandardInteractionEvent event){
        final int type=event.getType();
        if (type==0 || type==3){
            stopEditing(getEditor());
        }
        else{
            cancelEditing(getEditor());
        }
    }
}
