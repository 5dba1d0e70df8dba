/*
 * Shows a modal upload settings dialog with four tabs (general, access rights, version control,
 * hyperlinks), each of which reads its initial state from one shared mounter, plus a checkbox for
 * showing the dialog again. The constructor builds, sizes and displays the dialog, and because the
 * dialog is modal the constructor returns only after it has been hidden. Pressing Upload makes
 * each tab write its values into the mounter and sets the OK flag; the other button closes the
 * dialog without writing anything. Callers read isOK after construction to learn which path was
 * taken.
 */
package dino.mount.hwtp.service;

import dino.louse.DProperties;
import dino.mount.hwtp.HWTPMounter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

public class DHWUploadOptionsDialog extends JDialog implements ActionListener {

    private JButton upload_button_;

    /**
     * Stays false unless Upload was pressed, including when the dialog is closed with its window
     * control.
     */
    private boolean ok_ = false;

    private JCheckBox show_dialog_cb_;

    protected HWTPMounter mounter_;

    protected DHWUploadGeneralPanel general_;
    protected DHWUploadAccessRightsPanel rights_;
    protected DHWUploadVCPanel vc_;
    protected DHWUploadHyperlinksPanel links_;

    public DHWUploadOptionsDialog(Component c, HWTPMounter mounter) {
        // The dialog has no owner frame; the component argument is used only to position it.
        super((Frame) null, DProperties.getLangString("lblUploadSettingsDialogTitle"), true);

        mounter_ = mounter;

        getContentPane().setLayout(new java.awt.BorderLayout());

        JPanel main = new JPanel();
        main.setLayout(new java.awt.BorderLayout());
        main.setBorder(new EmptyBorder(8, 8, 3, 8));
        JTabbedPane tabs = new JTabbedPane();

        general_ = new DHWUploadGeneralPanel(mounter_);
        tabs.addTab(DProperties.getLangString("lblUploadOptionsGeneral"), general_);
        rights_ = new DHWUploadAccessRightsPanel(mounter_);
        tabs.addTab(DProperties.getLangString("lblUploadOptionsAccessRights"), rights_);
        vc_ = new DHWUploadVCPanel(mounter_);
        tabs.addTab(DProperties.getLangString("lblUploadOptionsVC"), vc_);
        links_ = new DHWUploadHyperlinksPanel(mounter_);
        tabs.addTab(DProperties.getLangString("lblUploadOptionsHyperlinks"), links_);
        main.add(tabs, BorderLayout.CENTER);

        JPanel tmp = new JPanel();
        tmp.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        tmp.setBorder(new EmptyBorder(5, 8, 5, 8));
        show_dialog_cb_ = new JCheckBox(DProperties.getLangString("lblUploadSettingsShowDialog"), mounter_.isUploadShowPropertiesDialog());
        tmp.add(show_dialog_cb_);
        main.add(tmp, BorderLayout.SOUTH);

        getContentPane().add(main, java.awt.BorderLayout.CENTER);

        JPanel bottom = new JPanel();
        bottom.setLayout(new java.awt.GridLayout(1, 2, 5, 0));
        JButton b = null;
        upload_button_ = new JButton(DProperties.getLangString("btnUpload"));
        upload_button_.addActionListener(this);
        bottom.add(upload_button_);
        b = new JButton(DProperties.getLangString("btnCancel"));
        bottom.add(b);
        b.addActionListener(this);

        JPanel buttons = new JPanel();
        buttons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));
        buttons.setBorder(new EmptyBorder(8, 8, 8, 8));
        buttons.add(bottom);

        getContentPane().add(buttons, java.awt.BorderLayout.SOUTH);
        pack();

        // Example: if the general tab prefers 300 pixels and the tallest tab 380, the dialog is
        // set 80 pixels taller than its packed preferred size.
        int heightP = general_.getPreferredSize().height;
        int height = heightP;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            int h = tabs.getComponentAt(i).getPreferredSize().height;
            if (h > height) {
                height = h;
            }
        }

        // grow the dialog so that the tallest tab fits
        Dimension dim = this.getPreferredSize();

        setSize(dim.width, dim.height + (height - heightP));

        if (c != null) {
            setLocationRelativeTo(c);
        }
        // Because the dialog is modal, this call blocks until actionPerformed hides it, so all
        // setup must be done before this point.
        setVisible(true);
    }

    protected void setValues() {
        general_.setValues();
        rights_.setValues();
        vc_.setValues();
        links_.setValues();
    }

    public boolean isOK() {
        return ok_;
    }

    /**
     * The Upload button writes every tab's settings and the show-dialog flag before closing;
     * Cancel goes straight to hiding and disposing.
     */
    public void actionPerformed(java.awt.event.ActionEvent evt) {
        if (evt.getSource() == upload_button_) {
            ok_ = true;
            setValues();
            mounter_.setUploadShowPropertiesDialog(show_dialog_cb_.isSelected());
        }
        setVisible(false);
        dispose();
    }
}
