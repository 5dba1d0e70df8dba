/*
 * Creates a check box that starts with black text on a white background and adds nothing else.
 */
package com.lormenix.util;

import java.awt.Color;

import javax.swing.JCheckBox;

public class BooleanPropertyRenderer extends JCheckBox {
    public BooleanPropertyRenderer() {
	super();
	setForeground(Color.black );
	setBackground(Color.white );
    }
}
