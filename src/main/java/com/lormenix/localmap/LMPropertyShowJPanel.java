/*
 * Shows an ant's properties in a table inside a white scroll pane. The one-cell GridLayout
 * stretches the scroll pane, its only child, to fill the whole panel.
 */
package com.lormenix.localmap;

import dino.ant.DAntProperty;
import dino.awt.gui.DStandardPropertyTable;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LMPropertyShowJPanel extends JPanel
{
	public LMPropertyShowJPanel(LMAnt ant) {
		// layout
		setLayout(new GridLayout(1, 1));
		setBackground(Color.white);

		// property table
		DAntProperty[] properties = ant.getProperties();
		DStandardPropertyTable prop_table = new DStandardPropertyTable(properties, false);
		JScrollPane scrollpane = new JScrollPane(prop_table);
		scrollpane.getViewport().setBackground(Color.white);
		add(scrollpane);
	}
}
