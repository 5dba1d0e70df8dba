package dino.mount.hwtp.method;

/**
 * Represents a meta data change to a document: an attribute name
 * together with its old and new value.
 */

public class DHWModifyEntry {

    /**
     * These fields are set only by the constructor and never reassigned. Values are stored as
     * given, without copying, and null is accepted for any of them.
     */
    private String key_;
    private Object old_value_;
    private Object new_value_;

/**
 * Constructs a DHWModifyEntry
 *
 * @param key the attribute name
 * @param old_value the old value
 * @param new_value the new value
 */

    public DHWModifyEntry (String key, Object old_value, Object new_value) {

        key_        = key;
        old_value_  = old_value;
        new_value_  = new_value;
    }

/**
 * Returns attribute name.
 *
 * @return attribute name
 */

    public String getKey () {

        return key_;
    }

/**
 * Returns the old value of the attribute.
 *
 * @return the attribute's old value
 */

    public Object getOldValue () {

        return old_value_;
    }

/**
 * Returns the new value of the attribute.
 *
 * @return the attribute's new value
 */

    public Object getNewValue () {

        return new_value_;
    }
}
