/*
 * Builds the "General" tab of the upload settings dialog. It stacks three rows from the top down
 * in a grid-bag panel pinned to the north: a wrapped description, a group of five mutually
 * exclusive replace-mode radio buttons and one HMI checkbox. The constructor reads the current
 * replace mode and HMI flag from the mounter to preselect the controls, and setValues later writes
 * the user's choices back to the same mounter. The replace mode is passed as an int from 0 to 4,
 * one value per radio button in display order.
 */
package dino.mount.hwtp.service;

import com.lormenix.util.ConfigLineBorder;
import com.lormenix.util.MultilineCheckBox;
import com.lormenix.util.MultilineRadioButton;

import dino.louse.DProperties;
import dino.mount.hwtp.HWTPMounter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class DHWUploadGeneralPanel extends JPanel {

    /**
     * Radio buttons for replace modes 0 through 4, in the order declared; only setValues reads
     * their state after construction.
     */
    protected MultilineRadioButton always_ask_cb_, never_replace_cb_, always_replace_cb_, replace_if_newer_cb_, ask_if_newer_cb_;

    protected MultilineCheckBox hmi_cb_;

    protected HWTPMounter mounter_;

    /**
     * Each row uses the same constraints with gridy advanced by one, so rows stack in call order.
     * Placing the grid in the north region keeps the rows at their preferred height instead of
     * stretching them.
     */
    public DHWUploadGeneralPanel(HWTPMounter mounter) {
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
        gc.anchor = GridBagConstraints.NORTHWEST;

        main.add(createDescription(), gc);
        gc.gridy++;
        main.add(createReplaceOptionsPanel(mounter.getHWUploadReplaceMode()), gc);
        gc.gridy++;
        main.add(createHmiOptionPanel(mounter.isHWUploadUseHMI()), gc);

        add(main, BorderLayout.NORTH);

        // The builder methods take their initial values from the parameter, not from this field,
        // so storing it last is enough; setValues depends on it being set.
        mounter_ = mounter;
    }

    protected JComponent createDescription() {
        JTextArea result = new JTextArea(DProperties.getLangString("lblUploadGeneralDesc"));
        result.setWrapStyleWord(true);
        result.setLineWrap(true);
        result.setEditable(false);
        // Matching the panel background makes the read-only text area read like a label while it
        // still wraps at word boundaries.
        result.setBackground(getBackground());
        return result;
    }

    /**
     * Each button starts selected only when initialValue equals its code, so a value outside 0..4
     * leaves none of them selected.
     */
    protected JComponent createReplaceOptionsPanel(int initialValue) {
        JPanel main = new JPanel();
        main.setLayout(new javax.swing.BoxLayout(main, javax.swing.BoxLayout.Y_AXIS));
        main.setBorder(new EmptyBorder(15, 20, 15, 20));

        always_ask_cb_ = new MultilineRadioButton(DProperties.getLangString("lblUploadAlwaysAsk"), (initialValue == 0));
        main.add(always_ask_cb_);

        main.add(javax.swing.Box.createVerticalStrut(5));

        never_replace_cb_ = new MultilineRadioButton(DProperties.getLangString("lblUploadNeverReplace"), (initialValue == 1));
        main.add(never_replace_cb_);
        
        main.add(javax.swing.Box.createVerticalStrut(5));

        always_replace_cb_ = new MultilineRadioButton(DProperties.getLangString("lblUploadAlwaysReplace"), (initialValue == 2));
        main.add(always_replace_cb_);

        main.add(javax.swing.Box.createVerticalStrut(5));

        replace_if_newer_cb_ = new MultilineRadioButton(DProperties.getLangString("lblUploadReplaceIfNewer"), (initialValue == 3));
        main.add(replace_if_newer_cb_);

        main.add(javax.swing.Box.createVerticalStrut(5));

        ask_if_newer_cb_ = new MultilineRadioButton(DProperties.getLangString("lblUploadAskIfNewer"), (initialValue == 4));
        main.add(ask_if_newer_cb_);

        // Adding all five buttons to one group through addToButtonGroup makes them exclusive, so
        // at most one is selected.
        ButtonGroup bg = new ButtonGroup();
        always_ask_cb_.addToButtonGroup(bg);
        never_replace_cb_.addToButtonGroup(bg);
        always_replace_cb_.addToButtonGroup(bg);
        replace_if_newer_cb_.addToButtonGroup(bg);
        ask_if_newer_cb_.addToButtonGroup(bg);


        return main;
    }

    protected JComponent createHmiOptionPanel(boolean initialValue) {
        JPanel result = new JPanel();
        result.setBorder(new ConfigLineBorder(Color.black, 1));
        result.setLayout(new GridLayout(1, 1));
        hmi_cb_ = new MultilineCheckBox(DProperties.getLangString("lblUploadHmiOption"), initialValue);
        hmi_cb_.setBorder(new EmptyBorder(15, 0, 0, 0));
        result.add(hmi_cb_);
        return result;
    }

    /**
     * Writes the HMI flag, then maps the first selected radio button to its code. With no button
     * selected the chain falls through to 4, so an initial value of 7 that selected nothing is
     * saved back as 4.
     */
    public void setValues() {
        mounter_.setHWUploadUseHMI(hmi_cb_.isSelected());
        int value = 0;
        if(always_ask_cb_.isSelected()) {
            value = 0;
        } else if (never_replace_cb_.isSelected()) {
            value = 1;
        } else if (always_replace_cb_.isSelected()) {
            value = 2;
        } else if (replace_if_newer_cb_.isSelected()) {
            value = 3;
        } else {
            value = 4;
        }
        mounter_.setHWUploadReplaceMode(value);
    }
}
