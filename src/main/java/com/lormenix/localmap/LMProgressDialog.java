package com.lormenix.localmap;

import dino.louse.DProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Non-modal progress window over the LocalMap: the constructor shows it, finish hides and disposes
 * it.
 */
public class LMProgressDialog
{
	// non-modal dialog with message and progress bar
	private JDialog progress_dialog_;

	// label used to show display message about loading progress
	// progress bar showing the loading progress
	private JLabel progress_label_;
	private JProgressBar progress_bar_;

	// accumulates fractional progress values
	private float accu_;

	// gap between components
	private static final int GAP = 5;

	// constructor
	public LMProgressDialog(LocalMap owner, int max_value) {
		progress_dialog_ = new JDialog(owner, DProperties.getLangString("LMPDlgTitle"), false);

		JPanel sub_panel = new JPanel();
		sub_panel.setLayout(new BoxLayout(sub_panel, BoxLayout.Y_AXIS));
		sub_panel.setBorder(BorderFactory.createEmptyBorder(GAP, GAP, GAP, GAP));

		progress_dialog_.getContentPane().setLayout(new BorderLayout());
		progress_dialog_.getContentPane().add(sub_panel, BorderLayout.CENTER);

		// default dimension of label
		Dimension dim = new Dimension(400, 20);

		progress_label_ = new JLabel(DProperties.getLangString("LMPDlgDefLbl"));
		progress_label_.setAlignmentX(JComponent.CENTER_ALIGNMENT);
		progress_label_.setMaximumSize(dim);
		progress_label_.setPreferredSize(dim);
		sub_panel.add(progress_label_);
		sub_panel.add(Box.createRigidArea(new Dimension(1, 5)));

		progress_bar_ = new JProgressBar();
		progress_label_.setLabelFor(progress_bar_);
		progress_bar_.setAlignmentX(JComponent.CENTER_ALIGNMENT);
		progress_bar_.setMinimum(0);
		// Progress values are counted against max_value.
		progress_bar_.setMaximum(max_value);
		progress_bar_.setValue(0);
		sub_panel.add(progress_bar_);
		sub_panel.add(Box.createRigidArea(new Dimension(1, 5)));

		progress_dialog_.pack();
		progress_dialog_.setLocationRelativeTo(owner);

		// make a short pause before showing the dialog
		synchronized(this) {
			try {
				// Waiting on its own monitor, which requires the lock, just pauses the caller up
				// to 300 ms, since nothing notifies; an interrupt only ends the pause early.
				wait(300);
			} catch(InterruptedException ie) {
			}
		}

		// show dialog
		progress_dialog_.show();
	}

	// add 1 to progress bar
	public void updateProgressBar() {
		progress_bar_.setValue(progress_bar_.getValue() +1);
	}

	// set progress
	public void setProgress(int current_value) {
		progress_bar_.setValue(current_value);
	}

	// add progress
	public void addProgress(int value_to_add) {
		progress_bar_.setValue(progress_bar_.getValue() + value_to_add);
	}

	/**
	 * Fractions build up until a whole unit exists; the whole part goes to the bar and the rest
	 * stays. Adding 0.4 three times gives 0.4, 0.8, 1.2, so the bar gets 1 and 0.2 remains.
	 */
	public void addProgress(float floatvalue_to_add) {
		accu_ += floatvalue_to_add;

		if(accu_ < 1)
			return;

		progress_bar_.setValue(progress_bar_.getValue() + (int)accu_);
		accu_ -= (int)accu_;
	}

	// update message text which is near progress bar
	public void updateProgressLabel(String text) {
		progress_label_.setText(text);
	}

	// close progress dialog
	public void finish() {
		// Hidden first, then paused, then disposed.
		progress_dialog_.setVisible(false);

		// make a short pause before disposing the dialog
		synchronized(this) {
			try {
				wait(300);
			} catch(InterruptedException ie) {
			}
		}

		progress_dialog_.dispose();
	}
}
