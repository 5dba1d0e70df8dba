/*
 * Creates a radio button that starts with black text on a white background and adds nothing else.
 */
package com.lormenix.util;

import java.awt.Color;

import javax.swing.JRadioButton;

public class BooleanPropertyRadioButtonRenderer extends JRadioButton {
    public BooleanPropertyRadioButtonRenderer() {
	super();
	setForeground(Color.black );
	setBackground(Color.white );
    }
}
