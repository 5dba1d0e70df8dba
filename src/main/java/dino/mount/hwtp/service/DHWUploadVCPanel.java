/*
 * Builds the version control tab from four independent checkboxes, each with a bold label, and all
 * but the plain check-in option with a wrapped description beneath. The mounter's option value is
 * a bit mask that the constructor reads once to set the boxes; setValues rebuilds the mask from
 * the boxes and writes it back. The bits are 1 for force check-in, 2 for check-out, 4 for check-in
 * and 8 for check-in if changed.
 */
package dino.mount.hwtp.service;

import dino.louse.DProperties;
import dino.mount.hwtp.HWTPMounter;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class DHWUploadVCPanel extends JPanel {

    /**
     * Plain checkboxes with no button group, so any combination can be selected.
     */
    protected JCheckBox force_checkin_cb_, checkin_cb_, checkinifchanged_cb_, checkout_cb_;

    protected HWTPMounter mounter_;

    public DHWUploadVCPanel(HWTPMounter mounter) {
        super();

        setBorder(new EmptyBorder(15, 10, 15, 10));
        setLayout(new BorderLayout());

        JPanel main = new JPanel();
        main.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.HORIZONTAL;

        main.add(createVCOptionPanel(mounter.getHWUploadVCOptions()), gc);

        add(main, BorderLayout.NORTH);

        mounter_ = mounter;
    }

    /**
     * Each box is checked when its bit is set in initialValue. For example, 10 (8 plus 2) checks
     * check-out and check-in-if-changed and leaves the other two clear.
     */
    protected JComponent createVCOptionPanel(int initialValue) {
        JPanel main = new JPanel();
        main.setLayout(new GridBagLayout());
        main.setBorder(new EmptyBorder(0, 20, 0, 20));
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.HORIZONTAL;

        force_checkin_cb_ = new JCheckBox(DProperties.getLangString("lblUploadVCForceCheckin"), ((initialValue & 1) > 0));
        // The first checkbox's font serves as the template for bolding all four labels, so they
        // share one family and size.
        Font prev = force_checkin_cb_.getFont();
        force_checkin_cb_.setFont(new Font(prev.getName(), Font.BOLD, prev.getSize()));
        main.add(force_checkin_cb_, gc);
        gc.gridy++;


        JTextArea desc = new JTextArea(DProperties.getLangString("lblUploadVCForceCheckinDesc"));
        desc.setWrapStyleWord(true);
        desc.setLineWrap(true);
        desc.setEditable(false);
        desc.setBackground(getBackground());
        desc.setBorder(new EmptyBorder(0, 20, 15, 0));
        main.add(desc, gc);
        gc.gridy++;

        checkout_cb_ = new JCheckBox(DProperties.getLangString("lblUploadVCCheckout"), ((initialValue & 2) > 0));
        checkout_cb_.setFont(new Font(prev.getName(), Font.BOLD, prev.getSize()));
        main.add(checkout_cb_, gc);
        gc.gridy++;

        desc = new JTextArea(DProperties.getLangString("lblUploadVCCheckoutDesc"));
        desc.setWrapStyleWord(true);
        desc.setLineWrap(true);
        desc.setEditable(false);
        desc.setBackground(getBackground());
        desc.setBorder(new EmptyBorder(0, 20, 15, 0));
        main.add(desc, gc);
        gc.gridy++;

        checkin_cb_ = new JCheckBox(DProperties.getLangString("lblUploadVCCheckin"), ((initialValue & 4) > 0));
        checkin_cb_.setFont(new Font(prev.getName(), Font.BOLD, prev.getSize()));
        // The check-in box has no description below it, so a bottom inset supplies the 15-pixel
        // gap that the description borders give the other rows. The inset is reset right away so
        // later rows get none.
        gc.insets = new Insets(0, 0, 15, 0);
        main.add(checkin_cb_, gc);
        gc.insets = new Insets(0, 0, 0, 0);
        gc.gridy++;

        checkinifchanged_cb_ = new JCheckBox(DProperties.getLangString("lblUploadVCCheckinifchanged"), ((initialValue & 8) > 0));
        checkinifchanged_cb_.setFont(new Font(prev.getName(), Font.BOLD, prev.getSize()));
        main.add(checkinifchanged_cb_, gc);
        gc.gridy++;

        desc = new JTextArea(DProperties.getLangString("lblUploadVCCheckinifchangedDesc"));
        desc.setWrapStyleWord(true);
        desc.setLineWrap(true);
        desc.setEditable(false);
        desc.setBackground(getBackground());
        desc.setBorder(new EmptyBorder(0, 20, 0, 0));
        main.add(desc, gc);

        return main;
    }

    /**
     * Starts from zero and ORs in one bit per checked box, so bits above 8 in the original value
     * are dropped. With only force check-in and check-in checked, the stored value is 1 | 4 = 5.
     */
    public void setValues() {
        int value = 0;
        if (force_checkin_cb_.isSelected()) {
            value = value | 1;
        }
        if (checkout_cb_.isSelected()) {
            value = value | 2;
        }
        if (checkin_cb_.isSelected()) {
            value = value | 4;
        }
        if (checkinifchanged_cb_.isSelected()) {
            value = value | 8;
        }
        mounter_.setHWUploadVCOptions(value);
    }
}
