/*
 * Panel with one labelled text field that supplies a local path to mount; getDUrl combines the
 * protocol given at construction with the trimmed field text and no host.
 */
package com.lormenix.explorer;

import dino.mount.DUrl;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.net.MalformedURLException;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class implements the DMountPanelIfc (graphical user interface) for a local path.
 */

public class DMountLocalPanel
	extends JPanel
	implements DMountPanelIfc {

	String protocol_;
	JTextField file_field_;

	public DMountLocalPanel(String offset_name, String field_name) {
		super();
		setLayout(new GridLayout(1, 1));

		JPanel all = new JPanel();
		all.setLayout(new BoxLayout(all, BoxLayout.Y_AXIS));

		JPanel top = new JPanel();
		top.setLayout(new BoxLayout(top, BoxLayout.X_AXIS));

		protocol_ = offset_name;
		file_field_ = new JTextField(25);

		// top panel
		top.add(new JLabel(" " + field_name + ":"));
		top.add(file_field_);

		all.add(top);
		all.setPreferredSize(new Dimension(500, 100));

		add(all);
	}

	/**
	 * Reporting the preferred size as minimum keeps layouts from shrinking the panel below it.
	 */
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public void validateTree() {
		super.validateTree();
	}

	public DUrl getDUrl() throws MalformedURLException {
		// Host is null and port -1; surrounding blanks are trimmed, so " /data/docs " becomes path
		// "/data/docs".
		return new DUrl(protocol_, null, -1, file_field_.getText().trim());
	}

	public Component getComponent() {
		return this;
	}
}
