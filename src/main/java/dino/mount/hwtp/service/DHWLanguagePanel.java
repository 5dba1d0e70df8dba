/*
 * Lets the user reorder the languages reported by the mounter and writes the chosen order back on
 * confirmation. The constructor fills two parallel sequences: `hw_languages_` holds the language
 * values from `getLanguages()`, and the list model holds their display names from `DHWUtilities`.
 * The up and down buttons move the selected entry in both sequences at once, so row i always
 * describes `hw_languages_` element i. `valueChanged` enables each button according to where the
 * selection sits. `interact` with result 0 copies the current order to `mounter_.setLanguages`.
 * The arrow icons are cut from one striped image that is loaded once and shared by all instances.
 */
package dino.mount.hwtp.service;

import com.lormenix.util.ImageLoader;

import dino.ant.service.DInteractable;
import dino.awt.image.DImageStriper;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWUtilities;
import dino.mount.hwtp.HWTPMounter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * LormeNix Language selection panel.
 */
public class DHWLanguagePanel
    extends JPanel implements DInteractable, ListSelectionListener, ActionListener {

    /**
     * The full gap is used for the outer border, and half of it (6) for the side insets between
     * grid cells.
     */
    private int GAP = 12;

    private static String ICONS_FILE_NAME = "up_down_btn.gif";
    private static int ICONS_NUM = 2;
    /**
     * Static cache of the two arrow images. It stays null until the first `getIcon` call and is
     * then shared by every panel.
     */
    private static Image[] icons_ = null;

    private HWTPMounter mounter_;
    /**
     * Holds the language values in the same order as the labels in the list model. Every move in
     * `actionPerformed` must change both, or the order passed to `setLanguages` would not match
     * what the user sees.
     */
    private Vector hw_languages_;
    private JList lang_list_;
    private JButton up_btn_;
    private JButton down_btn_;

    /**
     * Constructor.
     * @param mounter an instance of HWTPMounter.
     */
    public DHWLanguagePanel(HWTPMounter mounter) {
        super();
        mounter_ = mounter;

        setLayout(new GridLayout(1, 1));
        setBorder(new EmptyBorder(GAP, GAP, GAP, GAP));

        JPanel content_panel = new JPanel();

        content_panel.setLayout(new BorderLayout());

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.insets = new Insets(0, GAP / 2, 0, GAP / 2);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        // Mounter title, host and port fill the placeholders of the localized description text.
        String[] args = {mounter.getMounterTitle(), mounter.getHost(), new Integer(mounter.getPort()).toString()};
        String desc_text = DProperties.getLangString("lblLangDesc", args);
        JTextArea description = new JTextArea(desc_text);
        description.setWrapStyleWord(true);
        description.setLineWrap(true);
        description.setEditable(false);
        description.setBackground((Color) getBackground());
        description.setBorder(new EmptyBorder(0, 0, GAP / 2, 0));

        panel.add(description, gbc);

        gbc.gridy++;
        gbc.weightx = 1;
        gbc.weighty = 1;
        // The list spans rows 1 and 2, so the up button (row 1) and the down button (row 2) can
        // sit beside it in column 1.
        gbc.gridheight = 2;

        hw_languages_ = new Vector();
        DefaultListModel lang_model = new DefaultListModel();
        lang_list_ = new JList(lang_model);

        String[] languages = mounter.getLanguages();
        // `labels` is indexed with the same i as `languages`, so it must have at least as many
        // entries.
        String[] labels = DHWUtilities.getLanguageNames(languages);
        for (int i = 0; i < languages.length; i++) {
            hw_languages_.addElement(languages[i]);
            lang_model.addElement(labels[i]);
        }

        lang_list_.addListSelectionListener(this);
        lang_list_.setVisibleRowCount(10);

        panel.add(new JScrollPane(lang_list_), gbc);

        gbc.weightx = 0;
        gbc.weighty = 0.5;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.gridheight = 1;

        gbc.gridx++;
        up_btn_ = new JButton(getIcon(0));
        up_btn_.setEnabled(false);
        up_btn_.setMargin(new Insets(0, 0, 0, 0));
        up_btn_.addActionListener(this);
        panel.add(up_btn_, gbc);

        gbc.gridy++;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        down_btn_ = new JButton(getIcon(1));
        down_btn_.setEnabled(false);
        down_btn_.setMargin(new Insets(0, 0, 0, 0));
        down_btn_.addActionListener(this);
        panel.add(down_btn_, gbc);

        gbc.gridx = 0;
        // Row 3 lies below both rows taken by the list, so the help text spans the full width
        // under it.
        gbc.gridy++;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(GAP / 2, GAP, GAP, GAP);

        panel.add(createText(DProperties.getLangString("lblLangHelp")), gbc);

        content_panel.add(panel, BorderLayout.NORTH);
        add(content_panel);
    }

    /**
     * Splits the striped image into `ICONS_NUM` pieces on first use: index 0 is the up arrow and
     * index 1 the down arrow. It returns null if loading gave no images or the index is too large,
     * and the button then shows no icon.
     */
    private ImageIcon getIcon(int index) {
        if (icons_ == null) {
            Image striped_image = ImageLoader.loadImage(getClass(), ICONS_FILE_NAME);
            DImageStriper striper = new DImageStriper(striped_image);

            icons_ = striper.getImages(ICONS_NUM);
        }

        if ((icons_ != null) && (index < ICONS_NUM))
            return new ImageIcon(icons_[index]);

        return null;
    }

    /**
     * Callback for the list selection event.
     * @param e tells that the value of a list item has changed.
     */
    public void valueChanged(ListSelectionEvent e) {
        int selection = lang_list_.getSelectedIndex();
        // Up is enabled only for a selection after the first row, and down only for one before the
        // last. For example, with 3 rows and selection 2, up is on and down is off because 2 + 1 <
        // 3 fails. With no selection (-1), both are off.
        up_btn_.setEnabled((selection >= 0) && (selection != 0));
        down_btn_.setEnabled((selection >= 0) && (selection + 1 < lang_list_.getModel().getSize()));
    }

    /**
     * Callback for the action event.
     * @param e tells that a button has been pressed.
     */
    public void actionPerformed(ActionEvent e) {
        DefaultListModel lang_model = (DefaultListModel) lang_list_.getModel();
        int selection = lang_list_.getSelectedIndex();
        Object selected_element;

        // Any source other than the up button is treated as the down button.
        if (up_btn_ == e.getSource()) {
            if (selection > 0) {
                selected_element = lang_model.getElementAt(selection);
                lang_model.removeElementAt(selection);
                lang_model.insertElementAt(selected_element, selection - 1);

                selected_element = hw_languages_.elementAt(selection);
                hw_languages_.removeElementAt(selection);
                hw_languages_.insertElementAt(selected_element, selection - 1);

                lang_list_.setSelectedIndex(selection - 1);
            }
        } else {
            if (selection + 1 < lang_model.getSize()) {
                selected_element = lang_model.getElementAt(selection);
                lang_model.removeElementAt(selection);
                // The model has shrunk by one here. If the entry was second to last (e.g. size 3,
                // selection 1, new size 2), it belongs at the end and is appended.
                if (selection + 1 == lang_model.getSize())
                    lang_model.addElement(selected_element);
                else
                    lang_model.insertElementAt(selected_element, selection + 1);

                // Applies the same move to the value vector, keeping the indices aligned with the
                // list rows.
                selected_element = hw_languages_.elementAt(selection);
                hw_languages_.removeElementAt(selection);
                if (selection + 1 == lang_model.getSize())
                    hw_languages_.addElement(selected_element);
                else
                    hw_languages_.insertElementAt(selected_element, selection + 1);

                // Reselecting fires `valueChanged`, which refreshes both buttons for the new
                // position.
                lang_list_.setSelectedIndex(selection + 1);
            }
        }

    }

    /**
     * Callback from the container dialog.
     * @param result called when OK or CANCEL is pressed.
     * @param interaction_object not used - conforms to the interface
     * @return true.
     */
    public boolean interact(int result, Object interaction_object) {
        // Only result 0 commits the new order. Any other result leaves the mounter's languages
        // untouched, and true is returned either way.
        if (result == 0) {
            String[] languages = new String[hw_languages_.size()];
            for (int i = 0; i < languages.length; i++)
                languages[i] = (String) hw_languages_.elementAt(i);

            mounter_.setLanguages(languages);
        }
        return true;
    }

    /**
     * Create a text label (highlighting purpose).
     * @param text the text string to encapsulate into label.
     * @return the label as text.
     */
    protected Component createText(String text) {
        // Fresh labels supply the current default label font and colour.
        return createText(text, new JLabel().getFont(), new JLabel().getForeground());
    }

    /**
     * Create a text label with given font and color.
     * @param text the text string to encapsulate into label.
     * @param font the font to be used.
     * @param color the color to be used.
     * @return the label as text.
     */
    protected Component createText(String text, Font font, Color color) {
        JPanel panel = new JPanel();
        JComponent comp;

        panel.setLayout(new GridBagLayout());
        panel.setBorder(new EmptyBorder(6, 6, 6, 6));

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 0, 3, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;

        // Splits the text at each '\n' into one label per line, e.g. "A\nB" gives labels "A" and
        // "B". The loop requires end > 0, so text that begins with '\n' goes into a single label
        // unsplit.
        int beg = 0;
        int end = text.indexOf('\n', beg);

        while (end > 0) {
            comp = new JLabel(text.substring(beg, end));
            comp.setFont(font);
            comp.setForeground(color);
            panel.add(comp, gbc);
            beg = end + 1;
            end = text.indexOf('\n', beg);
            // Only the first line gets horizontal weight and fill. Later lines keep their natural
            // width.
            gbc.weightx = 0;
            gbc.fill = GridBagConstraints.NONE;
            gbc.gridy++;
        }

        // The part after the last newline, or the whole text if there is none, becomes the final
        // label. It is empty when the text ends in '\n'.
        comp = new JLabel(text.substring(beg), SwingConstants.LEFT);
        comp.setFont(font);
        comp.setForeground(color);
        panel.add(comp, gbc);

        return panel;
    }

}
