package com.lormenix.explorer;

import com.lormenix.util.ImageLoader;

import dino.louse.DProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

public class HWAboutDialog extends JDialog implements ActionListener, MouseListener {

	public static final String VERSION_STRING = "Version 2.3";

	public static final String BUILD_STRING = "Build 010209";

	/**
	 * Resolved once at class load from the language properties, not per dialog.
	 */
	private static final String DLG_TITLE = DProperties.getLangString("dlgAboutTitle");
	private static final String CLOSE_BUTTON_TEXT = DProperties.getLangString("btnClose");
	private static final String HWLOGO_FILE_NAME = "splashscreen.gif";

	private static final String HW_HOME_URL = "www.vendor.example";

	protected JLabel label_;
	protected HWExplorerFrame explorer_;

	public HWAboutDialog(HWExplorerFrame ex) {
		super(ex, DLG_TITLE);
		explorer_ = ex;

		getContentPane().setLayout(new GridLayout(1, 1));

		JPanel main = new JPanel();
		main.setLayout(new BorderLayout());
		main.setBorder(new EmptyBorder(8, 8, 8, 8));
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		main.add(p, BorderLayout.CENTER);

		JPanel left = new JPanel();
		left.setLayout(new GridLayout(1, 1));
		left.setBorder(new BevelBorder(BevelBorder.LOWERED));

		Image hwlogo = ImageLoader.loadImage(this.getClass(), HWLOGO_FILE_NAME);

		left.add(new JLabel(new ImageIcon(hwlogo)));

		p.add(left, BorderLayout.WEST);

		JPanel right = new JPanel();
		right.setBorder(new EmptyBorder(0, 10, 0, 10));
		right.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.weightx = 1.0;
		c.weighty = 0.0;
		// REMAINDER ends the row after each component, so every label below sits on its own line.
		c.gridwidth = GridBagConstraints.REMAINDER;

		JLabel nl = new JLabel("Vendor");
		// Keeps the default label font family and style at 25 points; the same font is reused for
		// the four heading labels.
		Font f = new Font(nl.getFont().getName(), nl.getFont().getStyle(), 25);
		nl.setFont(f);
		nl.setForeground(Color.black);
		right.add(nl, c);

		nl = new JLabel("Java");
		nl.setFont(f);
		nl.setForeground(Color.black);
		right.add(nl, c);

		nl = new JLabel("Virtual");
		nl.setFont(f);
		nl.setForeground(Color.black);
		right.add(nl, c);

		nl = new JLabel("Folders");
		nl.setFont(f);
		nl.setForeground(Color.black);
		nl.setBorder(new EmptyBorder(0, 0, 15, 0));
		right.add(nl, c);

		nl = new JLabel(VERSION_STRING);
		nl.setForeground(Color.black);
		right.add(nl, c);

		nl = new JLabel(BUILD_STRING);
		nl.setForeground(Color.black);
		nl.setBorder(new EmptyBorder(0, 0, 8, 0));
		right.add(nl, c);

		label_ = new JLabel(HW_HOME_URL);
		label_.setForeground(Color.blue);
		label_.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// A JLabel is transparent by default, so it must be opaque for the background changes in
		// mousePressed and mouseReleased to show.
		label_.setOpaque(true);
		label_.addMouseListener(this);
		c.insets = new Insets(0, 0, 8, 0);
		right.add(label_, c);
		c.insets = new Insets(0, 0, 0, 0);

		nl = new JLabel("Copyright (c) 2001");
		nl.setForeground(Color.black);
		right.add(nl, c);

		nl = new JLabel("Vendor Inc.");
		nl.setForeground(Color.black);
		right.add(nl, c);

		p.add(right, BorderLayout.CENTER);

		p = new JPanel();
		p.setBorder(new EmptyBorder(15, 0, 0, 0));
		JButton cb = new JButton(CLOSE_BUTTON_TEXT);
		cb.addActionListener(this);
		p.add(cb);
		main.add(p, BorderLayout.SOUTH);

		getRootPane().setDefaultButton(cb);

		// Escape anywhere in the focused window fires actionPerformed with command "ESCAPE",
		// closing the dialog like the button.
		main.registerKeyboardAction(
			this,
			"ESCAPE",
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
			JComponent.WHEN_IN_FOCUSED_WINDOW);

		getContentPane().add(main);
		pack();
	}

	/**
	 * Does not check the source or command, since both registered actions mean close.
	 */
	public void actionPerformed(ActionEvent e) {
		setVisible(false);
		removeAll();
		dispose();
	}

	public void mouseClicked(MouseEvent e) {
		URL url = null;
		try {
			// Prefixes the http scheme to the stored host name.
			url = new URL("http://" + HW_HOME_URL);
		} catch (Exception ex) {
			;
		}

		explorer_.showDocument(url);
	}

	public void mousePressed(MouseEvent e) {
		// Darkens whatever background the label has now; mouseReleased resets it to the dialog's
		// background rather than undoing one step.
		label_.setBackground(label_.getBackground().darker());
	}

	public void mouseReleased(MouseEvent e) {
		label_.setBackground(getBackground());
	}

	public void mouseEntered(MouseEvent e) {
		;
	}

	public void mouseExited(MouseEvent e) {
		;
	}
}
