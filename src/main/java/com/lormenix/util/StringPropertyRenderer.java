/*
 * Label renderer that paints black text on an opaque white background.
 */
package com.lormenix.util;

import java.awt.Color;

import javax.swing.JLabel;

public class StringPropertyRenderer extends JLabel {

	public StringPropertyRenderer() {
		setForeground(Color.black);
		setBackground(Color.white);
		setOpaque(true);
	}
	
}
