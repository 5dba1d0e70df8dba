package dino.handler.java.lang;

/**
 * A DListEntry contains a title which is a String representation for a certain
 * value.
 * A value is a javatype which has to be specified by the context in which
 *  DListEntry is used.
 * A DListEntry is used to represent a list of values to the user which are
 * defined by the context.
 * The user may select one of these values.
 *
 */
public class DListEntry {
   /** refers to the user-readable representation of a value */
    private String title_;
    /** refers to a value */
    private Object value_;

    /**
     * creates a new DListEntry
     */
    public DListEntry(String title, Object value) {
	// Title and value are stored as given; null for either is accepted, and the references
	// themselves are kept.
	title_ = title;
	value_ = value;
    }
    /**
     * returns the String representation of a certain value
     */
    public String getTitle() {
	return title_;
    }
    /**
     * returns a value
     */
    public Object getValue() {
	return value_;
    }
}
