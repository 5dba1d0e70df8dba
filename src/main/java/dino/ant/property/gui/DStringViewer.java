package dino.ant.property.gui;

import java.awt.Color;

import javax.swing.JTextField;

/**
 * Simple string viewer
 */
public class DStringViewer extends JTextField {

    /**
     * Constructor which creates a non-editable field with the given text
     * 
     * @param label The text of the component
     */
    public DStringViewer(String label) {
        super(label);
        setEditable(false);
        setBackground(Color.white);
        setForeground(Color.gray);
        // With no border, the read-only text appears as plain gray text on white.
        setBorder(null);
    }

    /**
     * Returns the label
     */
    public String toString() {
        return getText();
    }
}
