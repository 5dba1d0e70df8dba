package dino.mount.file;

import dino.awt.gui.DFilterJTextField;
import dino.louse.DProperties;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * The dialog to handle the case if a file the user wants to copy already exists.
 * It allows the user to decide what to do:
 * replace existing file, ignore current file, ignore all, replace all or rename the copy
 *
 */
public class DFileReplaceDialog extends  JDialog
{
      /**
       * the maximum length of the name of the existing file
       */
      private static final int MAXLENGTH = 37;

     /**
      * indicates that the operation was canceled by the user
      */
     public static final int CANCEL = 0x20;

     /**
      * indicate that the existing file should be replaced
      */
     public static final int REPLACE = 0x1;

     /**
      * indicate that the existing file should be replaced for all copy operations from the current browsing operation
      */
     public static final int REPLACE_ALL = 0x2;

     /**
      * indicate that the copy operation should be renamed
      */
     public static final int RENAME = 0x4;

     /**
      * indicate that the copy operation should be ignored
      */
     public static final int IGNORE = 0x8;

     /**
      * indicate that all copy operations from the current browsing operation should be ignored
      */
     public static final int IGNORE_ALL = 0x10;

      //GUI components
      private JPanel jPanel1;
      private JPanel jPanel2;
      private JPanel jPanel3;
      private JPanel jPanel4;
      private JLabel jLabel2;
      private JLabel jLabel3;
      private DFilterJTextField jTextField2;
      private JButton jButton2;
      private JButton jButton3;
      private JButton jButton4;
      private JPanel jPanel5;
      private JButton jButton1;
      private JButton jButton6;
      private JButton jButton5;

      //the operation the user has chosen
      int operation_;




    /**
     * The constructor of this class
     * @param parent the parent dialog
     * @param title the title for the dialog
     * @param path the existing file
     */
    public DFileReplaceDialog(final Dialog parent, String title, String path)
      {
        // Modal, so a caller's setVisible(true) blocks until a button or the window close calls
        // closeDialog. The constructor packs the dialog but does not show it.
        super(parent, true);
        initComponents(path);
        setTitle(title);
        pack();

        // Centres the dialog on the whole screen, not on the parent. pack() must run first so that
        // getSize() holds the final size.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = getSize();
        setLocation((screenSize.width - frameSize.width) / 2,
                    (screenSize.height - frameSize.height) / 2);

      }

    /**
     * The constructor of this class
     * @param parent the parent frame
     * @param title the title for the dialog
     * @param path the existing file
     */
    public DFileReplaceDialog(final Frame parent, String title, String path)
      {
        // Same setup as the Dialog constructor; only the owner type differs.
        super(parent, true);
        initComponents(path);
        setTitle(title);
        pack();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = getSize();
        setLocation((screenSize.width - frameSize.width) / 2,
                    (screenSize.height - frameSize.height) / 2);

      }
  private void initComponents(String path)
    {
        setResizable(false);
        setModal(true);
        addWindowListener(new WindowAdapter()
            {
                // Closing the window is reported as CANCEL, the same as the Cancel button.
                public void windowClosing(WindowEvent evt)
                  {
                      operation_ = CANCEL;
                      closeDialog();
                  }

            });

        getContentPane().setLayout(new GridLayout(1, 1));


        jPanel1 = new JPanel();
        jPanel1.setPreferredSize(new Dimension(420, 175));
        jPanel1.setBorder(new EmptyBorder (new Insets(10, 10, 10, 10) ) );
        jPanel1.setMinimumSize(new Dimension(417, 125));
        // Four rows of equal height: the message, the new-name field, the Replace/Replace
        // all/Rename buttons, and the Ignore/Ignore all/Cancel buttons.
        jPanel1.setLayout(new GridLayout(4, 1));

        jPanel2 = new JPanel();
        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));


        jLabel2 = new JLabel();
        // The message shows a shortened path, while the text field below gets the full one.
        jLabel2.setText(DProperties.getLangString("lblExistsAlready", shortFileName(path)));
        jPanel2.add(jLabel2);


        jPanel1.add(jPanel2);

        jPanel3 = new JPanel();
        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

        jLabel3 = new JLabel();
        jLabel3.setText(DProperties.getLangString("lblNewName"));
        jPanel3.add(jLabel3);


        // Passes the index just after the last separator (0 when the path contains none), together
        // with the separator itself.
        jTextField2 = new DFilterJTextField(path.lastIndexOf(File.separator)+1, File.separator);

        // Starts with the full existing path, so an unchanged field yields that same path from
        // getNewFileName.
        jTextField2.setText(path);
        jTextField2.setPreferredSize(new Dimension(300, 25));
        jPanel3.add(jTextField2);


        jPanel1.add(jPanel3);

        jPanel4 = new JPanel();
        jPanel4.setBorder(new EmptyBorder(new Insets(10, 10, 0, 10) ) );
        jPanel4.setLayout(new GridLayout(1, 3, 5, 0));

        jButton2 = new JButton();
        jButton2.setText(DProperties.getLangString("btnReplace"));
        jButton2.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                  {
                      jButton2ActionPerformed(evt);
                  }

            });


        jPanel4.add(jButton2);

        jButton3 = new JButton();
        jButton3.setText(DProperties.getLangString("btnReplaceAll"));
        jButton3.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                  {
                      jButton3ActionPerformed(evt);
                  }

            });


        jPanel4.add(jButton3);

        jButton4 = new JButton();
        jButton4.setText(DProperties.getLangString("btnRename"));
        jButton4.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                  {
                      jButton4ActionPerformed(evt);
                  }

            });


        jPanel4.add(jButton4);


        jPanel1.add(jPanel4);

        jPanel5 = new JPanel();
        jPanel5.setBorder(new EmptyBorder(new Insets(5, 10, 5, 10) ) );
        jPanel5.setLayout(new GridLayout(1, 3, 5, 0));

        jButton1 = new JButton();
        jButton1.setText(DProperties.getLangString("btnIgnore"));
        jButton1.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                  {
                      jButton1ActionPerformed(evt);
                  }

            });


        jPanel5.add(jButton1);

        jButton6 = new JButton();
        jButton6.setText(DProperties.getLangString("btnIgnoreAll"));
        jButton6.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                  {
                      jButton6ActionPerformed(evt);
                  }

            });


        jPanel5.add(jButton6);

        jButton5 = new JButton();
        jButton5.setText(DProperties.getLangString("btnCancel"));
        jButton5.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                  {
                      jButton5ActionPerformed(evt);
                  }

            });


        jPanel5.add(jButton5);


        jPanel1.add(jPanel5);


        getContentPane().add(jPanel1);

    }


    /**
     * Each button handler stores one constant and closes the dialog; only the last stored value is
     * kept.
     */
    private void jButton5ActionPerformed(ActionEvent evt)
      {
          operation_ = CANCEL;
          closeDialog();
      }


    private void jButton6ActionPerformed(ActionEvent evt)
      {
          operation_ = IGNORE_ALL;
          closeDialog();
      }


    private void jButton1ActionPerformed(ActionEvent evt)
      {
          operation_ = IGNORE;
          closeDialog();
      }


    private void jButton4ActionPerformed(ActionEvent evt)
      {
          operation_ = RENAME;
          closeDialog();
      }


    private void jButton3ActionPerformed(ActionEvent evt)
      {
          operation_ = REPLACE_ALL ;
          closeDialog();
      }


    private void jButton2ActionPerformed(ActionEvent evt)
      {
          operation_ = REPLACE ;
          closeDialog();
      }


    /**
     * Hiding first lets a blocked modal setVisible(true) return, and dispose then frees the native
     * window. The fields stay readable afterwards, which getOperation and getNewFileName rely on.
     */
    final void closeDialog()
      {
          setVisible(false);
          dispose();
      }



    /**
     * gets the operation the user has chosen
     * @return the chosen operation
     */
    public int getOperation()
      {
          // Returns 0, which matches no constant, if read before any button press or window close.
          return operation_;
      }


    /**
     * gets the file the user wants to chose
     * @return the new file
     */
    public String getNewFileName()
      {
          // The text field content, which starts as the full existing path; the user may have
          // emptied it.
          return jTextField2.getText();
      }

    /**
     * shortens the name if necessary to fit into the dialog
     * @param path the file to shorten
     * @return the shortened file name
     */
    private  String shortFileName( String path)
      {
          // Only paths longer than MAXLENGTH are shortened, by cutting out the middle and
          // inserting "...".
          int diff = path.length() - MAXLENGTH;
          if(diff > 0)
            {
                // The 3 makes room for the ellipsis. For a 50-character path: diff = 13 + 3 = 16
                // and el = 25. Left keeps indices 0..16 and right starts at 33, giving 17 + 3 + 17
                // = 37 characters.
                diff += 3;
                int el = path.length() / 2;

                String left = path.substring(0, el - diff / 2);
                String right = path.substring(el + diff / 2);

                int index;
                // Left is cut back to end just after its last separator, and right to begin at its
                // first one, so only whole path segments remain. This can make the result shorter
                // than MAXLENGTH. A side without a separator is kept as cut.
                index = left.lastIndexOf(File.separator);

                if(index > -1)
                  {
                      left = left.substring(0, index + 1);
                  }

                index = right.indexOf(File.separator);
                if(index > -1)
                  {
                      right = right.substring(index);
                  }

                return left + "..." + right;
            }
          else
            {
                return path;
            }
      }

}
