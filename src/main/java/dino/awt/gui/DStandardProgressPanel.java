/*
 * Shows a title over a progress bar with a percent label to its right, laid out in a two-column
 * GridBagLayout. Callers set the range and value, and setValue and addValue move the bar and
 * rewrite the label using the same truncated fraction that getPercentComplete returns.
 */
package dino.awt.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

public class DStandardProgressPanel extends JPanel {

    private JLabel title_;
    private JProgressBar progress_bar_;
    private JLabel lbl_procent_;

    public DStandardProgressPanel(String title, int min_value, int max_value,
            int cur_value) {
        super();

        // Create layout of panel
        setLayout(new GridBagLayout());

        // Create and configure with default values GridBagConstraints
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        // The title spans both columns of row 0; the cells in row 1 reuse this constraints object
        // and change only the fields they need.
        constraints.gridwidth = 2;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.NORTHWEST;

        // Add border to panel
        setBorder(new EmptyBorder(5, 0, 5, 0));

        // Create title
        title_ = new JLabel(title);
        add(title_, constraints);

        constraints.gridwidth = 1;
        constraints.gridy++;

        // Create progress bar
        progress_bar_ = new JProgressBar();
        progress_bar_.setMinimum(min_value);
        progress_bar_.setMaximum(max_value);
        progress_bar_.setValue(cur_value);
        add(progress_bar_, constraints);

        constraints.gridx++;
        constraints.weightx = 0.0;
        // The percent label takes no extra width and sits 5 pixels right of the bar, so the bar
        // takes all horizontal resizing.
        constraints.insets = new Insets(0, 5, 0, 0);
        constraints.fill = GridBagConstraints.NONE;
        // The label starts at the percent of cur_value and changes afterwards only in setValue.
        lbl_procent_ = new JLabel(((int) (progress_bar_.getPercentComplete() * 100)) + "%");
        add(lbl_procent_, constraints);
    }

    public void setTitle(String title) {
        title_.setText(title);
    }

    public void setMinValue(int min_value) {
        progress_bar_.setMinimum(min_value);
    }

    public void setMaxValue(int max_value) {
        progress_bar_.setMaximum(max_value);
    }

    public void setValue(int value) {
        progress_bar_.setValue(value);
        lbl_procent_.setText(((int) (progress_bar_.getPercentComplete() * 100))
                + "%");
    }

    public void addValue(int value) {
        // Adds a delta to the current value, and the bar's model keeps the result within min and
        // max; for example, value 190 with max 200 and addValue(20) gives 200, shown as 100%.
        setValue(getValue() + value);
    }

    public int getValue() {
        return progress_bar_.getValue();
    }

    public int getMaxValue() {
        return progress_bar_.getMaximum();
    }

    public int getMinValue() {
        return progress_bar_.getMinimum();
    }

    /**
     * The fraction (value - min) / (max - min) is truncated; for example, min 0, max 200 and value
     * 51 give 0.255, returned as 25.
     */
    public int getPercentComplete() {
        return (int) (progress_bar_.getPercentComplete() * 100);
    }
}
