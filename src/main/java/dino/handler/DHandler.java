/*
 * Base implementation of DEditor that keeps the value and its metadata in fields and leaves only
 * the editing Component to subclasses. Setters for value, required flag, default, title and
 * explanation notify listeners through firePropertyChange, while possible values and range bounds
 * are stored without notice. Each event names source_ as its source, which is the handler itself
 * unless another object is given to the constructor.
 */
package dino.handler;

import dino.mount.hwtp.DHWTPAntPersistence;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 * A base class to implement handlers.
 */
public abstract class DHandler implements DEditor {
    private DHWTPAntPersistence persistence_;
    /**
     * Reported as the source of every PropertyChangeEvent; the constructors never leave it null.
     */
    private Object source_;
    private Object value_;
    /**
     * Created lazily by the first addPropertyChangeListener call; null means no listener was ever
     * registered.
     */
    private Vector listeners_;
    private boolean required_;
    private Object default_value_;
    private String name_;
    private String title_;
    private String explanation_;
    private DListEntry[] possible_values_;
    private Object min_range_;
    private Object max_range_;

    public static final String VALUE_KEY = "Value";
    public static final String REQUIRED_KEY = "Required";
    public static final String DEFAULT_VALUE_KEY = "DefaultValue";
    public static final String TITLE_KEY = "Title";
    public static final String EXPLANATION_KEY = "Explanation";

    protected DHandler() {
        source_ = this;
    }

    protected DHandler(Object source) {
        if (source == null) {
            throw new IllegalArgumentException("source is <null>");
        }
        source_ = source;
    }

    public void setPersistance(DHWTPAntPersistence persistence) {
        persistence_ = persistence;
    }

    public DHWTPAntPersistence getPersistence() {
        return persistence_;
    }


    /**
     * Naming also resets the title, so a later setTitle call is needed for a title that differs
     * from the name.
     */
    public void setName(String name) {
        name_ = name;
        title_ = name;
    }

    public String getName() {
        return name_;
    }

    public void setValue(Object value) {
        Object old_value = value_;
        value_ = value;
        firePropertyChange(VALUE_KEY, old_value, value);
    }

    public final Object getValue() {
        return value_;
    }

    /**
     * There is no equality check: the event always reports the negation of the new flag as the old
     * value, so calling setRequired(true) twice fires two events, each with old value false.
     */
    public void setRequired(boolean required) {
        required_ = required;
        firePropertyChange(REQUIRED_KEY, new Boolean(!required), new Boolean(required));
    }

    public final boolean isRequired() {
        return required_;
    }

    public void setDefaultValue(Object default_value) {
        Object oldValue = default_value_;
        default_value_ = default_value;
        firePropertyChange(DEFAULT_VALUE_KEY, oldValue, default_value_);
    }

    public Object getDefaultValue() {
        return default_value_;
    }

    /**
     * A null title is ignored, leaving the current title in place and firing no event.
     */
    public void setTitle(String title) {
        if (title == null) {
            return;
        }

        String old_title = title_;
        title_ = title;
        firePropertyChange(TITLE_KEY, old_title, title);
    }

    public String getTitle() {
        return title_;
    }

    public void setExplanation(String explanation) {
        String old_explanation = explanation_;
        explanation_ = explanation;
        firePropertyChange(EXPLANATION_KEY, old_explanation, explanation);
    }

    public String getExplanation() {
        return explanation_;
    }

    /**
     * Possible values, minimum and maximum are plain fields; changing them fires no event.
     */
    public void setPossibleValues(DListEntry[] values) {
        possible_values_ = values;
    }

    public DListEntry[] getPossibleValues() {
        return possible_values_;
    }

    public void setMinimum(Object value) {
        min_range_ = value;
    }

    public Object getMinimum() {
        return min_range_;
    }

    public void setMaximum(Object value) {
        max_range_ = value;
    }

    public Object getMaximum() {
        return max_range_;
    }

    /**
     * The default accepts the edit as it stands; subclasses override this to validate and commit
     * their editor's state.
     */
    public boolean stopEditing() {
        return true;
    }

    public String getJavaInitializationString() {
        return null;
    }

    public abstract Component getCustomEditor();

    public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
        if (listeners_ == null) {
            listeners_ = new Vector();
        }
        listeners_.addElement(l);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
        if (listeners_ == null) {
            return;
        }
        listeners_.removeElement(l);
    }

    /**
     * The listener list is copied under the lock and the copy is iterated outside it. A listener
     * may therefore add or remove listeners while being notified without disturbing this loop, and
     * a slow listener does not block registration. Events fire even when the old and new values
     * are equal.
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        Vector targets;
        synchronized (this) {
            if (listeners_ == null) {
                return;
            }
            targets = (Vector) listeners_.clone();
        }

        // Tell our listeners which property has changed.
        PropertyChangeEvent evt = new PropertyChangeEvent(source_, propertyName, oldValue, newValue);

        for (int i = 0; i < targets.size(); i++) {
            PropertyChangeListener target = (PropertyChangeListener) targets.elementAt(i);
            target.propertyChange(evt);
        }
    }
}
