/*
 * Adds named property access to the listener contract. The setters may throw PropertyVetoException
 * when a veto blocks the change.
 */
package dino.beans;

import java.beans.PropertyVetoException;
import java.util.Map;

public interface DPropertySupport extends DPropertyListenerSupport{
    public void setProperty(String name, Object value)
        throws PropertyVetoException;
    public void setProperties(Map props) throws PropertyVetoException;
    public Map getProperties();
    public Object getProperty(String name);
}
