/*
 * Asks the user how to resolve a name conflict: replace the existing entry, rename using an edited
 * name, or cancel. The constructor builds three rows (message, editable name field, buttons),
 * packs the dialog and centers it on screen, but does not show it. Each button, and closing the
 * window, stores one of the operation constants in operation_ and then hides and disposes the
 * dialog. Once the modal dialog has closed, the caller reads getOperation and, for a rename,
 * getNewFileName.
 */
package dino.mount.file;

import dino.awt.gui.DFilterJTextField;
import dino.louse.DProperties;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.JDialog;

public class DDirReplaceDialog extends JDialog {
	/**
	 * Longest name shown unshortened in the message label; longer names are cut in the middle by
	 * shortFileName.
	 */
	private static final int MAXLENGTH = 37;
	public static final int CANCEL = 4;
	public static final int REPLACE = 1;
	public static final int RENAME = 2;
	
	private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private DFilterJTextField jTextField2;
    
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton6;
    private javax.swing.JButton jButton5;
    
    /**
     * Stays 0 until a button or the window close sets it, and 0 matches none of the operation
     * constants.
     */
    int operation_;
    
    /**
     * pack() must run before getSize() so that centering uses the final size; for example, a
     * 1920x1080 screen and a 440x170 dialog give the location (740, 455).
     */
    public DDirReplaceDialog(java.awt.Frame parent, String title, String conflictfilename) {
        super(parent, true);
        initComponents(conflictfilename);
        setTitle(title);
        pack();
        Dimension dlgSize = getSize();
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((d.width - dlgSize.width) / 2, (d.height - dlgSize.height) / 2);
    }
	
	private void initComponents(String conflictfilename) {
        setResizable(false);
        setModal(true);
        // Closing the window with the frame's close control counts as cancel.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                operation_ = CANCEL;
                closeDialog();
            }
        });
        getContentPane().setLayout(new java.awt.GridLayout(1, 1));

        jPanel1 = new javax.swing.JPanel();
        jPanel1.setPreferredSize(new java.awt.Dimension(420, 150));
        jPanel1.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(10, 10, 10, 10)));
        jPanel1.setMinimumSize(new java.awt.Dimension(417, 125));
        jPanel1.setLayout(new java.awt.GridLayout(3, 1));
        
        //label row
        jPanel2 = new javax.swing.JPanel();
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 5));

        jLabel2 = new javax.swing.JLabel();
        // The shortened name is passed as the argument of the localized message.
        jLabel2.setText(DProperties.getLangString("lblAlreadyExists", shortFileName(conflictfilename)));
        jPanel2.add(jLabel2);

        jPanel1.add(jPanel2);

        //text field row
        jPanel3 = new javax.swing.JPanel();
        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        jLabel3 = new javax.swing.JLabel();
        jLabel3.setText(DProperties.getLangString("lblNewName"));
        jPanel3.add(jLabel3);

        // The filter field gets the offset just past the last separator (0 when there is none,
        // since lastIndexOf returns -1) together with the separator string.
        jTextField2 = new DFilterJTextField(conflictfilename.lastIndexOf(File.separator)+1, File.separator);
        // The field starts with the full conflicting path, so getNewFileName returns that path
        // unless the user edits it.
        jTextField2.setText(conflictfilename);
        jTextField2.setPreferredSize(new java.awt.Dimension(300, 25));
        jPanel3.add(jTextField2);

        jPanel1.add(jPanel3);

        
        //button row
        jPanel4 = new javax.swing.JPanel();
        jPanel4.setBorder(new javax.swing.border.EmptyBorder
            (new java.awt.Insets(10, 10, 0, 10)));
        // One row of three equal-width cells with 5-pixel gaps, so all buttons share the same
        // width.
        jPanel4.setLayout(new java.awt.GridLayout(1, 3, 5, 0));
        
        jButton2 = new javax.swing.JButton();
        jButton2.setText(DProperties.getLangString("btnReplace"));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel4.add(jButton2);

        jButton3 = new javax.swing.JButton();
        jButton3.setText(DProperties.getLangString("btnRename"));
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jPanel4.add(jButton3);

        jButton4 = new javax.swing.JButton();
        jButton4.setText(DProperties.getLangString("btnCancel"));
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
		jPanel4.add(jButton4);
        
        jPanel1.add(jPanel4);

        getContentPane().add(jPanel1);

    }

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {
    	operation_ = CANCEL;
    	closeDialog();
    }
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
    	operation_ = RENAME;
    	closeDialog();
    }
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
    	operation_ = REPLACE;
        closeDialog();
    }

    /** Closes the dialog */
    final void closeDialog() {
        // Hiding the dialog ends the modal wait in the caller; dispose then releases the window's
        // native resources.
        setVisible(false);
        dispose();
    }
    
    /**
     * Returns CANCEL, REPLACE or RENAME, or 0 if no choice was made.
     */
    public int getOperation(){
    	return operation_;
    }
    
    public String getNewFileName(){
   		return jTextField2.getText();
    }
    
    /*
     * shorten file names if too long: show beginning up to separator and rest starting after separator close to tail
     */
    private String shortFileName(String filename){
		// Drops the middle of long names. For a 50-character name: excess 13 grows to 16 to make
		// room for "...", center is 25, begin keeps characters 0–16 and tail keeps 33 onward.
		// Begin is then trimmed back to end at its last separator, and tail is trimmed to start at
		// its first separator, so the cut falls on path boundaries.
		int len=filename.length();
		int excess=len-MAXLENGTH;
		if(excess>0){
			excess+=3;
			int center=len/2;
			String begin=filename.substring(0, center-excess/2);
			String tail=filename.substring(center+excess/2);

			int sep = begin.lastIndexOf(File.separator);
			if(sep>-1){
				begin=begin.substring(0, sep+1);
			}
			sep=tail.indexOf(File.separator);
			if(sep>-1){
				tail=tail.substring(sep);
			}
			filename=begin + "..." + tail;
		}
    	return filename;
	}
	
}
