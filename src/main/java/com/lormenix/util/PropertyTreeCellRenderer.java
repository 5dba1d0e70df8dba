/*
 * Draws a property node by the type of its stored value: a folder icon with text when it has no
 * value, the Boolean or radio renderer with its selection set, or "text: value" for Strings. The
 * three renderer components are reused for every cell, so each branch resets the state it uses.
 */
package com.lormenix.util;

import dino.awt.image.DImageStriper;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class PropertyTreeCellRenderer implements TreeCellRenderer {
	
	/**
	 * Folder icons shared by all instances and loaded on first use by getIcon.
	 */
	private static Image[] icons_;
	private static String ICONS_FILE_NAME = "propertytreeicons.gif";
	private static int ICONS_NUM = 2;

	private BooleanPropertyRenderer boolrenderer_ = new BooleanPropertyRenderer();
	private BooleanPropertyRadioButtonRenderer radiobrenderer_ = new BooleanPropertyRadioButtonRenderer();
	private StringPropertyRenderer stringrenderer_ = new StringPropertyRenderer();

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, 
												boolean expanded, boolean isleaf, int row, boolean hasFocus) {
		PropertyTreeNode node = (PropertyTreeNode)value;
		value = node.getValue();
		if (value == null) {
			// Icon 1 is used for an expanded folder and icon 0 for a collapsed one.
			if (expanded)
				stringrenderer_.setIcon(getIcon(1));
			else
				stringrenderer_.setIcon(getIcon(0));
			stringrenderer_.setText(node.getText());
			stringrenderer_.setToolTipText(null);
			return stringrenderer_;
		} else if (value instanceof RadioButtonItem) {
			radiobrenderer_.setText(node.getText());
			radiobrenderer_.setSelected(((RadioButtonItem)value).booleanValue());
			return radiobrenderer_;
		} else if (value instanceof Boolean) {
			boolrenderer_.setText(node.getText());
			boolrenderer_.setSelected(((Boolean)value).booleanValue());
			return boolrenderer_;
		} else if (value instanceof String) {
			// Clears any folder icon that an earlier cell left on the shared label.
			stringrenderer_.setIcon(null);
			stringrenderer_.setText(node.getText() + ": " + (String)value);
			return stringrenderer_;
		} else {
			return null;
		}
	}
		
	private ImageIcon getIcon(int pos) {
		if (icons_ == null) {
			Image img = ImageLoader.loadImage(this.getClass(), ICONS_FILE_NAME);
			icons_ = (new DImageStriper(img)).getImages(ICONS_NUM);
		}
		// If loading left the array null, or pos is not below ICONS_NUM, no icon is shown; a null
		// array is loaded again on the next call.
		if (icons_ != null && pos < ICONS_NUM)
			return new ImageIcon(icons_[pos]);
		else
			return null;
	}

	
}
