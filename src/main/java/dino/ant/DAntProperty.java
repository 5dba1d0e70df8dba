package dino.ant;

import java.io.Serializable;

/**
 * DAntProperty defines an interface for a general property.
 */
public interface DAntProperty extends Serializable
{
/*-------------------------------------------------------------------------------
 *      PROPERTY METHODS
 *-------------------------------------------------------------------------------*/
    /**
     * gets the name of this particular property.
     * @return a String defining the name of the property
     */
    public String getName();

    /**
     * sets the name of this particular property.
     * @param name the name
     */
    public void setName(String name);

    /**
     * gets the value of this particular property.
     * @return a Object defining the value of the property
     */
    public Object getValue();
    
    /**
     * states if the property is editable
     * @return true if it is editable
     */
    public boolean isEditable();
}
