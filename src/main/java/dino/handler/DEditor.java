/*
 * Contract for an editor of a single property value. It carries the value plus metadata (required
 * flag, default, title, explanation, allowed entries, minimum and maximum), supplies a Component
 * to edit the value, and reports changes to registered PropertyChangeListeners. stopEditing
 * commits the edit and returns whether it succeeded.
 */
package dino.handler;

import java.awt.Component;
import java.beans.PropertyChangeListener;

public interface DEditor {
    public abstract void setValue(Object value);

    public abstract Object getValue();

    public abstract void setRequired(boolean required);

    public abstract boolean isRequired();

    public abstract void setDefaultValue(Object default_value);

    public abstract Object getDefaultValue();

    public abstract void setTitle(String title);

    public abstract String getTitle();

    public abstract void setExplanation(String explanation);

    public abstract String getExplanation();

    public abstract void setPossibleValues(DListEntry[] values);

    public abstract DListEntry[] getPossibleValues();

    public abstract void setMinimum(Object value);

    public abstract Object getMinimum();

    public abstract void setMaximum(Object value);

    public abstract Object getMaximum();

    /**
     * Implementations return false when the edited value cannot be accepted and editing should
     * continue.
     */
    public abstract boolean stopEditing();

    public abstract String getJavaInitializationString();

    public abstract Component getCustomEditor();


    public void addPropertyChangeListener(PropertyChangeListener listener);

    public void removePropertyChangeListener(PropertyChangeListener listener);
}
