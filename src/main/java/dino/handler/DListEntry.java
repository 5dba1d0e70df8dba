/*
 * Pairs a required non-null value with the title shown for it. A missing title falls back to the
 * value's toString, so new DListEntry(7) is titled "7".
 */
package dino.handler;

public class DListEntry {

    private String title_;
    private Object value_;

    public DListEntry(Object value) {
        this(null, value);
    }

    public DListEntry(String title, Object value) {
        if (value == null) {
            throw new IllegalArgumentException("'value' is <null>");
        }
        if (title == null) {
            title = value.toString();
        }
        title_ = title;
        value_ = value;
    }

    public String getTitle() {
        return title_;
    }

    public Object getValue() {
        return value_;
    }
}
