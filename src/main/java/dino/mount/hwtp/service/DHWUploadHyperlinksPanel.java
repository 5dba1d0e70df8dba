/*
 * Builds the hyperlinks tab: a wrapped description followed by four exclusive radio buttons that
 * choose the link-management mode, the first with an indented explanation under it. The
 * constructor preselects a button from the mounter's current mode, and setValues writes the chosen
 * code back. The codes do not follow display order: the buttons shown second, third and fourth map
 * to 1, 3 and 2.
 */
package dino.mount.hwtp.service;

import com.lormenix.util.MultilineRadioButton;

import dino.louse.DProperties;
import dino.mount.hwtp.HWTPMounter;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class DHWUploadHyperlinksPanel extends JPanel {

    protected MultilineRadioButton unset_cb_, all_cb_, noimg_cb_, none_cb_;

    protected HWTPMounter mounter_;

    public DHWUploadHyperlinksPanel(HWTPMounter mounter) {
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

        main.add(createHyperlinkOptionsPanel(mounter.getHWUploadManageLinks()), gc);

        add(main, BorderLayout.NORTH);

        mounter_ = mounter;
    }

    protected JComponent createDescription() {
        JTextArea result = new JTextArea(DProperties.getLangString("lblUploadHyperlinkDesc"));
        result.setWrapStyleWord(true);
        result.setLineWrap(true);
        result.setEditable(false);
        result.setBackground(getBackground());
        return result;
    }

    /**
     * A button starts selected only when initialValue matches its code. For example, 3 selects the
     * third button shown (no images), and any value outside 0..3 selects none.
     */
    protected JComponent createHyperlinkOptionsPanel(int initialValue) {
        JPanel main = new JPanel();
        main.setLayout(new javax.swing.BoxLayout(main, javax.swing.BoxLayout.Y_AXIS));
        main.setBorder(new EmptyBorder(15, 20, 15, 20));

        unset_cb_ = new MultilineRadioButton(DProperties.getLangString("lblUploadUnset"), (initialValue == 0));
        main.add(unset_cb_);

        JTextArea tbl = new JTextArea(DProperties.getLangString("lblUploadUnsetDesc"));
        tbl.setWrapStyleWord(true);
        tbl.setLineWrap(true);
        tbl.setEditable(false);
        tbl.setBackground(getBackground());
        // The 20-pixel left inset sets this explanation in from the radio buttons so it reads as
        // belonging to the first option.
        tbl.setBorder(new EmptyBorder(0, 20, 0, 0));
        main.add(tbl);

        main.add(javax.swing.Box.createVerticalStrut(5));

        all_cb_ = new MultilineRadioButton(DProperties.getLangString("lblUploadAll"), (initialValue == 1));
        main.add(all_cb_);

        main.add(javax.swing.Box.createVerticalStrut(5));

        noimg_cb_ = new MultilineRadioButton(DProperties.getLangString("lblUploadNoImages"), (initialValue == 3));
        main.add(noimg_cb_);

        main.add(javax.swing.Box.createVerticalStrut(5));
        
        none_cb_ = new MultilineRadioButton(DProperties.getLangString("lblUploadNone"), (initialValue == 2));
        main.add(none_cb_);

        // The shared group makes the four buttons exclusive, so at most one is selected when
        // setValues runs.
        ButtonGroup bg = new ButtonGroup();
        unset_cb_.addToButtonGroup(bg);
        all_cb_.addToButtonGroup(bg);
        noimg_cb_.addToButtonGroup(bg);
        none_cb_.addToButtonGroup(bg);

        return main;
    }

    /**
     * Checks the buttons in display order and writes the code of the first one selected. With none
     * selected it falls into the else branch and stores 2, the code of the last button shown.
     */
    public void setValues() {
        int value = 0;
        if(unset_cb_.isSelected()) {
            value = 0;
        } else if (all_cb_.isSelected()) {
            value = 1;
        } else if (noimg_cb_.isSelected()) {
            value = 3;
        } else {
            value = 2;
        }
        mounter_.setHWUploadManageLinks(value);
    }
}
