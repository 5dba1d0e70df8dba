package dino.ant.property.gui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A simple String Array Viewer component, which shows all array strings in a
 * vertical manner
 */
public class DStringArrayViewer extends JComponent {
	
	/**
	 * Array of labels to show
	 */
	private JTextField all_labels_[];

	/**
     * Creates a DStringArrayViewer for the given arrays.
     * 
     * @param ss The strings to display
     */
    public DStringArrayViewer(String[] ss) {
        super();
        // A null array is shown as an empty viewer.
        if (ss == null) {
            ss = new String[0];
        }
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));
        all_labels_ = new JTextField[ss.length];
        for (int i = 0; i < ss.length; i++) {
            all_labels_[i] = new JTextField(ss[i]);
            all_labels_[i].setHorizontalAlignment(JTextField.LEFT);
            // The fields are read-only, so their text can be selected but not changed.
            all_labels_[i].setEditable(false);
            add(all_labels_[i]);
        }
        // Takes the default label background so the fields look like labels. This runs after
        // all_labels_ is filled, so the override passes the colour to every field.
        setBackground((new JLabel()).getBackground());
    }

    /**
     * Sets the font of this component and all its labels
     * 
     * @param font The font of the labels
     */
    public void setFont(Font font) {
        super.setFont(font);
        if (all_labels_ == null) {
            return; // still in the constructor
        }
        for (int i = 0; i < all_labels_.length; i++) {
            all_labels_[i].setFont(font);
        }
    }

    /**
     * Sets the foreground Color of this component and all its labels
     * 
     * @param c The Color for the foreground
     */
    public void setForeground(Color c) {
        super.setForeground(c);
        if (all_labels_ == null) {
            return; // still in the constructor
        }
        for (int i = 0; i < all_labels_.length; i++) {
            all_labels_[i].setForeground(c);
        }
    }

    /**
     * Sets the background Color of this component and all its labels
     * 
     * @param c The Color for the background
     */
    public void setBackground(Color c) {
        super.setBackground(c);
        if (all_labels_ == null) {
            return; // still in the constructor
        }
        for (int i = 0; i < all_labels_.length; i++) {
            all_labels_[i].setBackground(c);
        }
    }

    /**
     * Insets to use
     */
    private static final java.awt.Insets INSETS = new java.awt.Insets(1, 1, 1, 1);

    /**
     * Returns the Insets this component wants to have, which are 1 pixel on
     * all sides.
     * 
     * @return Insets for this component.
     */
    public java.awt.Insets getInsets() {
        // The same Insets object is returned for every call and every instance.
        return INSETS;
    }
	
}
