/*
 * Represents one node of a local map. It wraps an LMAnt with a relation type, measures a box from
 * the label text and icon, and builds the neighbouring nodes of the same relation type on demand.
 * Sizes come from the shared static METRICS, which must be set before any node is built, and each
 * sizing raises the shared HEIGHT to the tallest box seen so far. Callers place a node with
 * setBounds after sizing it, then draw it with paint and the line and arrow helpers, which all
 * read the placed bounds.
 */
package com.lormenix.localmap;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.Icon;

public class LMComponent
{
	public static final String GET_ICON_METHOD = "getTreeIcon";

	// alignment type of component
	public static int CENTER_ELEMENT = 0;
	/**
	 * These are the alignment codes for setBounds. Any value other than CENTER_ELEMENT or
	 * IN_ELEMENT acts like OUT_ELEMENT and leaves the box to the right of the point.
	 */
	public static int OUT_ELEMENT = 1;
	public static int IN_ELEMENT = 2;

	// display type for labels of components
	public static int LBL_TYPE;

	// gap between two elements within component
	// gap between two elements between component
	public static int GAP = 2;
	/**
	 * Horizontal padding added to each box width; paint puts the icon WIDTH_GAP/4 in from the edge
	 * and the text WIDTH_GAP/2 past the icon.
	 */
	public static int WIDTH_GAP = 20;
	public static int HEIGHT_GAP = 4;

	// arrow data
	public static int ARRL = 6;
	/**
	 * ARRL is the arrow head's length and ARRW its half-height, so the default head is 6 px long
	 * and 8 px tall.
	 */
	public static int ARRW = 4;

	// font that is used for all components
	// font metrics used for all components
	public static Font FONT;
	public static FontMetrics METRICS;

	/**
	 * Holds the largest box height seen so far across all components; the code here only ever
	 * raises it.
	 */
	public static int HEIGHT = 0;

	protected LMAnt ant_;
	protected String rel_type_;
	/**
	 * Both vectors stay null until the matching fetch method runs, so getIncomings and
	 * getOutgoings return null before that.
	 */
	protected Vector incomings_;
	protected Vector outgoings_;
	protected Rectangle bounds_ = new Rectangle(0, 0, 0, 0);
	protected Icon icon_;

	public LMComponent(LMAnt ant, String rel_type) {
		ant_ = ant;
		rel_type_ = rel_type;
		icon_ = ant_.getIcon();
		
		// Width is the text width plus the icon width plus padding. Height is the taller of text
		// and icon plus HEIGHT_GAP, so a font height of 15 with a 16 px icon gives 20.
		int width = METRICS.stringWidth(getLabel()) + icon_.getIconWidth() + WIDTH_GAP;
		int height = (METRICS.getHeight() > icon_.getIconHeight()) ?
				METRICS.getHeight() + HEIGHT_GAP :
				icon_.getIconHeight() + HEIGHT_GAP;

		bounds_ = new Rectangle(0, 0, width, height);

		HEIGHT = (HEIGHT < height)?height:HEIGHT;
	}

	public String getLabel() {
		// LBL_TYPE 0 picks the title, and any other value picks the name.
		if(LBL_TYPE == 0)
			return ant_.getTitle();
		else
			return ant_.getName();
	}

	public String getGOID() {
		return ant_.getGOID();
	}

	// sets the bounds of the component
	// x, y is the alignment point
	public void setBounds(int x, int y, int alignment) {
		if(bounds_ == null)
			return;

		int width = bounds_.width;
		int height = bounds_.height;

		// The point marks the box's bottom edge. For an 80×20 box at (100, 50), CENTER_ELEMENT
		// gives x 60..140, IN_ELEMENT gives 20..100 and OUT_ELEMENT gives 100..180, all with y
		// 30..50.
		if(alignment == CENTER_ELEMENT)
			x -= width / 2;
		else if(alignment == IN_ELEMENT)
			x -= width;

		bounds_ = new Rectangle(x, y - height, width, height);
	}

	// update bounds with default values and alignment
	// metrics must be set before
	public void updateBounds() {
		int width;
		int height;

		if(icon_ != null) {
			width = METRICS.stringWidth(getLabel()) + icon_.getIconWidth() + WIDTH_GAP;
			height = (METRICS.getHeight() > icon_.getIconHeight()) ?
					METRICS.getHeight() + HEIGHT_GAP :
					icon_.getIconHeight() + HEIGHT_GAP;
		} else {
			width = METRICS.stringWidth(getLabel()) + WIDTH_GAP;
			height = METRICS.getHeight() + HEIGHT_GAP;
		}

		// Keeps the current position and only resizes the box. Call this after a font or
		// label-type change and before setBounds, which reads the new size.
		bounds_ = new Rectangle(bounds_.x, bounds_.y, width, height);

		HEIGHT = (HEIGHT < height)?height:HEIGHT;
	}

	public Rectangle getBounds() {
		return bounds_;
	}

	public String getRelationType() {
		return rel_type_;
	}

	public LMAnt getAnt() {
		return ant_;
	}

	public void fetchOutgoings(LMProgressDialog pdlg, float weight) {
		// Fetches at most once. A null answer or an unknown relation type still leaves an empty
		// vector, so later calls do nothing.
		if(outgoings_ != null)
			return;

		outgoings_ = new Vector();

		if(rel_type_.equals("parent/children")) {
			LMAnt[] ants = ant_.getChildren();
			if(ants == null)
				return;

			for(int index = 0; index < ants.length; index++) {
				if(ants[index] != null)
					outgoings_.addElement(new LMComponent(ants[index], "parent/children"));
			}
		} else if(rel_type_.equals("hyperlink")) {
			// The index passed to getSrcAnchors selects the link kind: 0 hyperlink, 1 inline, 2
			// annotation, 3 user defined. pdlg and weight pass through unchanged to the ant, and
			// each new node keeps this node's relation type.
			LMAnt[] ants = ant_.getSrcAnchors(0, pdlg, weight);
			if(ants == null)
				return;

			for(int index = 0; index < ants.length; index++) {
				if(ants[index] != null)
					outgoings_.addElement(new LMComponent(ants[index], "hyperlink"));
			}
		} else if(rel_type_.equals("inline")) {
			LMAnt[] ants = ant_.getSrcAnchors(1, pdlg, weight);
			if(ants == null)
				return;

			for(int index = 0; index < ants.length; index++) {
				if(ants[index] != null)
					outgoings_.addElement(new LMComponent(ants[index], "inline"));
			}
		} else if(rel_type_.equals("annotation")) {
			LMAnt[] ants = ant_.getSrcAnchors(2, pdlg, weight);
			if(ants == null)
				return;

			for(int index = 0; index < ants.length; index++) {
				if(ants[index] != null)
					outgoings_.addElement(new LMComponent(ants[index], "annotation"));
			}
		} else if(rel_type_.equals("userdefined")) {
			LMAnt[] ants = ant_.getSrcAnchors(3, pdlg, weight);
			if(ants == null)
				return;

			for(int index = 0; index < ants.length; index++) {
				if(ants[index] != null)
					outgoings_.addElement(new LMComponent(ants[index], "userdefined"));
			}
		}
	}

	/**
	 * Mirrors fetchOutgoings: it uses parents for parent/children, and otherwise getDestAnchors
	 * with the same index for each kind.
	 */
	public void fetchIncomings(LMProgressDialog pdlg, float weight) {
		if(incomings_ != null)
			return;

		incomings_ = new Vector();

		if(rel_type_.equals("parent/children")) {
			LMAnt[] ants = ant_.getParents();
			if(ants == null)
				return;

			for(int index = 0; index < ants.length; index++) {
				if(ants[index] != null)
					incomings_.addElement(new LMComponent(ants[index], "parent/children"));
			}
		} else if(rel_type_.equals("hyperlink")) {
			LMAnt[] ants = ant_.getDestAnchors(0, pdlg, weight);
			if(ants == null)
				return;

			for(int index = 0; index < ants.length; index++) {
				if(ants[index] != null)
					incomings_.addElement(new LMComponent(ants[index], "hyperlink"));
			}
		} else if(rel_type_.equals("inline")) {
			LMAnt[] ants = ant_.getDestAnchors(1, pdlg, weight);
			if(ants == null)
				return;

			for(int index = 0; index < ants.length; index++) {
				if(ants[index] != null)
					incomings_.addElement(new LMComponent(ants[index], "inline"));
			}
		} else if(rel_type_.equals("annotation")) {
			LMAnt[] ants = ant_.getDestAnchors(2, pdlg, weight);
			if(ants == null)
				return;

			for(int index = 0; index < ants.length; index++) {
				if(ants[index] != null)
					incomings_.addElement(new LMComponent(ants[index], "annotation"));
			}
		} else if(rel_type_.equals("userdefined")) {
			LMAnt[] ants = ant_.getDestAnchors(3, pdlg, weight);
			if(ants == null)
				return;

			for(int index = 0; index < ants.length; index++) {
				if(ants[index] != null)
					incomings_.addElement(new LMComponent(ants[index], "userdefined"));
			}
		}
	}

	public Vector getOutgoings() {
		return outgoings_;
	}

	public Vector getIncomings() {
		return incomings_;
	}

	public boolean contains(int x, int y) {
		if(bounds_ == null)
			return false;

		return bounds_.contains(x, y);
	}

	/**
	 * Two nodes are equal only with the same label, relation type and placed bounds, so the same
	 * ant at two positions counts as two nodes.
	 */
	public boolean equals(Object obj) {
		if(obj instanceof LMComponent) {
			LMComponent co = (LMComponent)obj;
			return (co.getLabel().equals(getLabel()) &&
				co.getRelationType().equals(rel_type_) &&
				co.getBounds().equals(bounds_));
		} else
			return false;
	}

	public void paint(Graphics g, Color textcolor, Color fillcolor, Color framecolor) {
		g.setFont(FONT);

		int x = bounds_.x;
		int y = bounds_.y;
		int width = bounds_.width;
		int height = bounds_.height;

		g.setColor(fillcolor);
		g.fillRect(x, y, width, height);

		// The icon sits WIDTH_GAP/4 from the left edge, centred vertically. The text baseline is
		// at three quarters of the height, for example y+15 in a 20 px box.
		if(icon_ != null)
			icon_.paintIcon(null, g, x + WIDTH_GAP/4, y + (height - icon_.getIconHeight()) / 2);

		g.setColor(textcolor);
		// The leading space is added only when an icon is drawn.
		String label = " " + getLabel();
		if(icon_ != null)
			g.drawString(label, x + icon_.getIconWidth() + WIDTH_GAP/2, y + 3 * height / 4);
		else
			g.drawString(getLabel(), x + WIDTH_GAP/2, y + 3 * height / 4);
		g.setColor(framecolor);

		g.drawRect(x, y, width, height);
	}

	public void paintStraightOutLine(Graphics g, Color color, int length) {
		g.setColor(color);
		// The line starts GAP to the right of the box at mid height and runs length pixels further
		// right; paintStraightInLine mirrors it to the left.
		int x = bounds_.x + bounds_.width + GAP;
		int y = bounds_.y + bounds_.height / 2;

		g.drawLine(x, y, x + length, y);
	}

	public void paintStraightInLine(Graphics g, Color color, int length) {
		g.setColor(color);
		int x = bounds_.x - GAP;
		int y = bounds_.y + bounds_.height / 2;

		g.drawLine(x, y, x - length, y);
	}

	public void paintArrow(Graphics g, Color color, int length) {
		g.setColor(color);
		// The tip points right at bounds_.x - GAP + length, with its base ARRL back and ARRW above
		// and below. A length of 0 puts the tip where paintStraightInLine starts.
		int x = bounds_.x - GAP + length;
		int y = bounds_.y + bounds_.height / 2;

		// fill arrow
		int[] xpoints = new int[] {x, x - ARRL, x - ARRL, x};
		int[] ypoints = new int[] {y, y - ARRW, y + ARRW, y};

		g.fillPolygon(xpoints, ypoints, 4);
	}
}
