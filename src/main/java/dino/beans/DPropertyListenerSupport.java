/*
 * A contract for objects that register and unregister bean property-change and vetoable-change
 * listeners.
 */
package dino.beans;

import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;

public interface DPropertyListenerSupport {
    public void addPropertyChangeListener(PropertyChangeListener listener);
    public void removePropertyChangeListener(PropertyChangeListener listener);
    public void addVetoableChangeListener(VetoableChangeListener listener);
    public void removeVetoableChangeListener(VetoableChangeListener listener);
}
