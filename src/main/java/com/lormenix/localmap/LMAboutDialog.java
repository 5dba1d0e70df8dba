/*
 * Builds an about box with a bevelled logo on the left, stacked text lines beside it and a Close
 * button below, all sized by pack. The constructor does not show the dialog, so the caller must
 * make it visible. The Close button, the Enter key through the default button and the Escape key
 * all reach actionPerformed, which hides and disposes the dialog.
 */
package com.lormenix.localmap;

import com.lormenix.util.ImageLoader;

import dino.louse.DProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

public class LMAboutDialog extends JDialog implements ActionListener
{
	// version number
	public static final String VERSION_STRING = "Version 1.0";
	public static final String BUILD_STRING = "Build 990824";

	// dialog title, buttons names
	private static final String DLG_TITLE = DProperties.getLangString("dlgLMAboutTitle");
	/**
	 * Both strings are looked up once, when the class loads, so the language must be set before
	 * the first dialog is built.
	 */
	private static final String CLOSE_BUTTON_TEXT = DProperties.getLangString("btnClose");

	// logo file name
	private static final String HWLOGO_FILE_NAME = "aboutlogo.gif";

	public LMAboutDialog(JFrame parent)
	{
		// super class
		super(parent, DLG_TITLE);

		// layout
		getContentPane().setLayout(new GridLayout(1, 1));

		// main panel of dialog
		JPanel basic_panel = new JPanel();
		basic_panel.setLayout(new BorderLayout());
		// Leaves an 8 px margin on every side of the whole dialog content.
		basic_panel.setBorder(new EmptyBorder(8, 8, 8, 8));

		// sub panel of dialog used for image and text panel
		Container sub_panel = new JPanel();
		sub_panel.setLayout(new BorderLayout());
		basic_panel.add(sub_panel, BorderLayout.CENTER);

		// Panel showing the logo
		JPanel image_panel = new JPanel();
		image_panel.setLayout(new GridLayout(1, 1));
		// The logo sits in a lowered white frame in the west slot, so the text column takes the
		// remaining width.
		image_panel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		image_panel.setBackground(Color.white);

		// retrieve the logo image
		Image logo_image = ImageLoader.loadImage(getClass(), HWLOGO_FILE_NAME);

		// The image is loaded as a resource relative to this class, which is passed in through
		// getClass().
		image_panel.add(new JLabel(new ImageIcon(logo_image), SwingConstants.CENTER));
		sub_panel.add(image_panel, BorderLayout.WEST);

		// panel for text
		JPanel text_panel = new JPanel();
		text_panel.setBorder(new EmptyBorder(0, 10, 0, 10));
		text_panel.setLayout(new GridBagLayout());
		GridBagConstraints text_gbconstraints = new GridBagConstraints();
		text_gbconstraints.weightx = 1.0d;
		text_gbconstraints.weighty = 0.0d;
		// REMAINDER puts each label on its own row. With zero vertical weight and the default
		// centre anchor, the rows stay bunched in the middle of the panel.
		text_gbconstraints.gridwidth = GridBagConstraints.REMAINDER;

		// 1st line
		JLabel text1_label = new JLabel("Sample Software");
		// Keeps the face and style of the label's default font and only enlarges it to 25 points;
		// the second line reuses this font.
		Font font = new Font(text1_label.getFont().getName(),text1_label.getFont().getStyle(), 25);
		text1_label.setFont(font);
		text1_label.setForeground(Color.black);
		text_panel.add(text1_label, text_gbconstraints);

		// 2nd line
		JLabel text2_label = new JLabel(DProperties.getLangString("HWLocalMapName"));
		text2_label.setFont(font);
		text2_label.setForeground(Color.black);
		// 15 px of bottom padding separates the two title lines from the version line.
		text2_label.setBorder(new EmptyBorder(0, 0, 15, 0));
		text_panel.add(text2_label, text_gbconstraints);

		// 3rd line
		JLabel text3_label = new JLabel(VERSION_STRING);
		text3_label.setForeground(Color.black);
		text3_label.setBorder(new EmptyBorder(0, 0, 15, 0));
		text_panel.add(text3_label, text_gbconstraints);

		text_panel.add(text3_label, text_gbconstraints);

		// 4th line
		JLabel text4_label = new JLabel("Copyright (c) 2001");
		text4_label.setForeground(Color.black);

		text_panel.add(text4_label, text_gbconstraints);

		// 5th line
		JLabel text5_label = new JLabel("Sample Software Inc.");
		text5_label.setForeground(Color.black);

		text_panel.add(text5_label, text_gbconstraints);

		sub_panel.add(text_panel, BorderLayout.CENTER);

		// close button
		JPanel bottom_panel = new JPanel();
		bottom_panel.setBorder(new EmptyBorder(15, 0, 0, 0));
		JButton close_button = new JButton(CLOSE_BUTTON_TEXT);
		// The dialog itself is the listener, so the button and the Escape binding below share one
		// handler.
		close_button.addActionListener(this);
		bottom_panel.add(close_button);
		basic_panel.add(bottom_panel, BorderLayout.SOUTH);
		// Enter presses Close from anywhere in the dialog, while Escape is bound on the main panel
		// for the whole focused window.
		getRootPane().setDefaultButton(close_button);

		// react on escape button
		basic_panel.registerKeyboardAction(this, "ESCAPE",
						KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
						JComponent.WHEN_IN_FOCUSED_WINDOW);

		// add main dialog panel
		getContentPane().add(basic_panel);
		pack();
	}

	/*** ActionListener's methods ***/
	// user pressed the button
	public void actionPerformed(ActionEvent event) {
		// The event source is not checked, so any action routed here closes the dialog.
		setVisible(false);
		removeAll();
		dispose();
	}
}
