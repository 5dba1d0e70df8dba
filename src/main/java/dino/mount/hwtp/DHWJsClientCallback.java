/*
 * Collects text passed to write() in a Swing dialog that is created on first use, and lets the
 * user save that text to a file. write() schedules a TextWriter on the Swing event thread.
 * TextWriter creates the dialog when needed, applies a pending clear, appends the text, marks it
 * unsaved and shows the dialog. save() writes the text area to a given path or to one picked in a
 * file chooser. A path picked in the chooser is remembered in resultfile_ for later Save and close
 * actions. Closing through the window or the Close button offers to save unsaved text first.
 */
package dino.mount.hwtp;

import com.lormenix.hwdcapi.HWDCAPIJSClientCallback;
import com.lormenix.util.HWErrorDialog;

import dino.louse.DProperties;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

public class DHWJsClientCallback extends HWDCAPIJSClientCallback implements ActionListener {
	private JDialog dialog_;
	private JTextArea textarea_;
	private JButton closebtn_,clearbtn_,savebtn_,saveasbtn_;
	/**
	 * Set by setClear; the next TextWriter empties the text area before appending and then resets
	 * it.
	 */
	private boolean clear_ = false;
	private String message_;
	/**
	 * False after any append and true again after a successful save; closeDialog asks to save only
	 * while it is false.
	 */
	private boolean saved_ = true;
	/**
	 * Only paths picked in the chooser are stored; once set, this path takes precedence over
	 * HWTPMounter.dc_standardresultfile_.
	 */
	private String resultfile_;
	private JFileChooser filechooser_;

	public DHWJsClientCallback() {}

	public synchronized void write(String message) {
		// The append happens later on the event thread, so messages appear in the order their
		// invokeLater calls were made.
		SwingUtilities.invokeLater(new TextWriter(message));
	}

	/**
	 * Runnable that appends the message to the output dialog and shows it
	 */
	public class TextWriter implements Runnable {
		private String message_;

		TextWriter(String msg) {
			message_ = msg;
		}

		public void run() {
			// The dialog is created once; closing only hides it, so later messages reappear with
			// the earlier text kept.
			if (dialog_ == null)
				dialog_ = createDialog();
			if (clear_) {
				textarea_.setText("");
				clear_ = false;
			}
			textarea_.append(message_);
			saved_ = false;
			savebtn_.setEnabled(true);
			if (!dialog_.isVisible())
				dialog_.setVisible(true);
		}
	}

	private JDialog createDialog() {
		// The new text area starts empty, so there is nothing unsaved yet.
		saved_ = true;

		JDialog dialog = new JDialog();
		dialog.setTitle(DProperties.getLangString("dlgJsCBOutputTitle"));

		textarea_ = new JTextArea(5,40);
		textarea_.setEditable(false);
		textarea_.setBackground(UIManager.getColor("Panel.background"));

		JPanel contentpane = new JPanel();
		contentpane.setBorder(new EmptyBorder(8,8,8,8));
		contentpane.setLayout(new BorderLayout(0,4));
		contentpane.add(new JScrollPane(textarea_), BorderLayout.CENTER);

		Container buttonpane = new JPanel();
		closebtn_ = new JButton(DProperties.getLangString("btnClose"));
		closebtn_.addActionListener(this);
		buttonpane.add(closebtn_);
		clearbtn_ = new JButton(DProperties.getLangString("btnClear"));
		clearbtn_.addActionListener(this);
		buttonpane.add(clearbtn_);
		savebtn_ = new JButton(DProperties.getLangString("btnSave"));
		savebtn_.setEnabled(false);
		savebtn_.addActionListener(this);
		buttonpane.add(savebtn_);
		saveasbtn_ = new JButton(DProperties.getLangString("btnSaveAs"));
		saveasbtn_.addActionListener(this);
		buttonpane.add(saveasbtn_);
		contentpane.add(buttonpane, BorderLayout.SOUTH);

		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				closeDialog();
			}
		});
		// Window closing then runs only through closeDialog, which can cancel it.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.getContentPane().add(contentpane);
		dialog.pack();

		return dialog;
	}
	
	public void setClear(boolean clear) {
	    clear_ = clear;
	}
	
	public synchronized boolean save(String path) {
	    if (path == null) {
	        if (filechooser_ == null) {
	            filechooser_ = new JFileChooser();
			}
	        // A cancelled chooser returns false. A missing selected file throws
	        // NullPointerException, which is caught and also gives false.
	        int ret = filechooser_.showSaveDialog(dialog_);
	        if (ret == JFileChooser.CANCEL_OPTION) {
	            return false;
	        }
	        try {
				path = filechooser_.getSelectedFile().getAbsolutePath();
				resultfile_ = path;
			}
			catch (NullPointerException e) {
				return false;
			}
	    }
		try {
			// Opening a FileOutputStream replaces the file's contents with the current text area
			// contents.
			PrintWriter writer = new PrintWriter(new FileOutputStream(path));
			String bufferstring = textarea_.getText();
			writer.write(bufferstring);
			writer.flush();
			writer.close();
			saved_ = true;
			// Save stays disabled until the next append marks the text unsaved.
			savebtn_.setEnabled(false);
			return true;
		}
		catch (IOException e) {
			// On an I/O failure an error dialog is shown and saved_ keeps its value.
			HWErrorDialog.showError(DProperties.getLangString("lblJsCBSaveError",path), dialog_);
			return false;
		}
	}
	
	protected void closeDialog() {
	    if (!saved_) {
	        // The three buttons have indexes 0, 1 and 2, matching YES, NO and CANCEL. Dismissing
	        // the prompt returns -1, which skips both branches and hides the dialog.
	        int result = JOptionPane.showOptionDialog(dialog_,DProperties.getLangString("lblJsCBCloseConf"),DProperties.getLangString("lblJsCBCloseConfTitle"),JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE,null,new String[]{DProperties.getLangString("btnYes"),DProperties.getLangString("btnNo"),DProperties.getLangString("btnCancel")},null);
	        if (result == JOptionPane.CANCEL_OPTION)
	            return;
	        if (result == JOptionPane.YES_OPTION) {
				// The path is chosen as for the Save button: resultfile_, then the standard result
				// file, then the chooser when both are empty.
				String savepath = (resultfile_==null)?HWTPMounter.dc_standardresultfile_:resultfile_;
				if (savepath == null || "".equals(savepath)) {
					// A failed or cancelled save keeps the dialog open.
					if (!save(null)) {
						return;
					}					
				}
				else if (!save(savepath)) {
		            return;
		        }
	        }
	    }
		// The dialog is hidden, not disposed, so its text and saved state remain.
		dialog_.setVisible(false);
	}
	
	public void actionPerformed(ActionEvent ev) {
		if (ev.getSource()==closebtn_)
			closeDialog();
		if (ev.getSource()==clearbtn_)
			textarea_.setText("");
		if (ev.getSource()==savebtn_) {
			String savepath = (resultfile_==null)?HWTPMounter.dc_standardresultfile_:resultfile_;
			if (savepath == null || "".equals(savepath)) {
				save(null);
			}
			else {
				save(savepath);
			}				
		}
		if (ev.getSource()==saveasbtn_) {
			// Save As always opens the chooser, even when a path is already known.
			save(null);
		}
	}

}
