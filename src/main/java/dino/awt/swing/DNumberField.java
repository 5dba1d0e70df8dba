/*
 * A text field that keeps only digit characters and reads its text back as an int.
 * createDefaultModel installs a document that filters every insertion, and getValue parses the
 * current text. getIntValue falls back to a default when parsing fails.
 */
package dino.awt.swing;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class DNumberField extends JTextField {

    /**
     * The fallback for the no-argument getIntValue. It is a public, non-final field, so it can be
     * changed for each instance.
     */
    public int DEFAULT_VALUE = 0;

    public DNumberField(int columns) {
        super(columns);
    }

    public DNumberField(int value, int columns) {
        super(columns);
        setValue(value);
            }

    public Integer getValue() {
        Integer retVal = null;
        try {
            // The text is read as decimal, so "010" gives 10. Empty text, or a
            // value beyond int range, gives null.
            retVal = Integer.valueOf(Integer.parseInt(getText()));
        } catch (NumberFormatException e) {
            // invalid text yields null
        }
        return retVal;
    }

    public int getIntValue(int def) {
	Integer x = getValue();
	if (x == null) {
	    return def;
	} else {
	    return x.intValue();
	}
    }

    public int getIntValue() {
	return getIntValue(DEFAULT_VALUE);
    }

    public void setValue(int value) {
        setText(Integer.toString(value));
    }

    protected Document createDefaultModel() {
        return new WholeNumberDocument(this);
    }

    protected static class WholeNumberDocument extends PlainDocument {

	private final DNumberField numberField;

	protected WholeNumberDocument(DNumberField numberField) {
	    this.numberField = numberField;
	}

        public void insertString(int offs,
                                 String str,
                                 AttributeSet a)
                        throws BadLocationException {
            // Non-digits are dropped, not the whole insert: pasting "1a2-3" inserts "123". Because
            // '-' is dropped, a negative setValue loses its sign.
            char[] source = str.toCharArray();
	    char[] result = new char[source.length];
            int j = 0;

            // keep only the digits of the inserted text
            for (int i = 0; i < result.length; i++) {
                if (Character.isDigit(source[i])) {
		    result[j++] = source[i];
		}
            }
	    // j counts the digits kept, so only that prefix of result is inserted. An insert with no
	    // digits inserts an empty string.
	    super.insertString(offs, new String(result, 0, j), a);
        }
    }
}
