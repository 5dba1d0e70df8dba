package dino.ant.property.gui;

import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractable;
import dino.ant.service.DStandardInteractableSupport;
import dino.louse.DProperties;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A wizard to select a date and a time
 */
public class DTimeWizard extends JPanel implements DStandardInteractable,
        ActionListener {

    /**
     * Support to handle interact listeners
     */
    protected DStandardInteractableSupport interact_support_;

    /**
     * The wizard's date
     */
    protected Date date_;

    /**
     * The DateFormater which this wizard uses
     */
    protected DateFormat date_formatter_;

    /**
     * The Label which shows the current date
     */
    protected JLabel time_label_;

    /**
     * Combo boxes
     */
    protected JComboBox year_cb_, month_cb_, day_cb_, hour_cb_, min_cb_,
            sec_cb_;

    /**
     * State of this wizard
     */
    protected boolean simple_time_update_ = true;

    /**
     * Creates a new DTimeWizard instance.
     * 
     * @param date
     *            The date to initialize this wizard
     * @param date_format
     *            The DateFormat to format the date
     */
    public DTimeWizard(Date date, DateFormat date_format) {
        interact_support_ = new DStandardInteractableSupport();
        date_formatter_ = date_format;
        date_ = date;
        if (date_ == null) {
            // A null date starts the wizard at the current time.
            date_ = new Date();
        }
        // formatting sets the formatter's calendar to the date
        date_formatter_.format(date_);

        // The panels read their initial values from the formatter's calendar, so they must be
        // built after the format call. That calendar stays the wizard's working state.
        setLayout(new BorderLayout());
        add(BorderLayout.WEST, createDatePanel());
        add(BorderLayout.EAST, createTimePanel());
        add(BorderLayout.SOUTH, createStringPanel());
    }

    /**
     * Create the panel which contains the input combo boxes for the date
     * 
     * @return The GUI component
     */
    protected JPanel createDatePanel() {
        JPanel ret_pane = new JPanel();
        ret_pane.setBorder(new CompoundBorder(
                new EmptyBorder(0, 0, 5, 5),
                new CompoundBorder(new TitledBorder(DProperties
                        .getLangString("bdrDate")), new EmptyBorder(5, 5, 5, 5))));
        ret_pane.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.ipadx = 5;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;

        // This is the formatter's own calendar, not a copy, and all combo edits write into it.
        Calendar calendar = date_formatter_.getCalendar();

        // / Year
        ret_pane.add(new JLabel(DProperties.getLangString("lblYear")), gbc);
        gbc.gridx++;
        year_cb_ = new JComboBox();
        int year = calendar.get(Calendar.YEAR);
        // Twenty years around the current one: for year Y the items run from Y-10 to Y+9.
        for (int i = year - 10; i < year + 10; i++) {
            year_cb_.addItem(String.valueOf(i));
        }
        // Index 10 is the current year. Selecting it before the listener is added keeps
        // actionPerformed from running while time_label_ does not yet exist.
        year_cb_.setSelectedIndex(10);
        year_cb_.addActionListener(this);
        ret_pane.add(year_cb_, gbc);

        // / Month
        gbc.gridx = 0;
        gbc.gridy++;
        ret_pane.add(new JLabel(DProperties.getLangString("lblMonth")), gbc);
        gbc.gridx++;
        month_cb_ = new JComboBox();
        for (int i = 1; i <= 12; i++) {
            month_cb_.addItem(String.valueOf(i));
        }
        // Calendar.MONTH is zero-based, so index 0 shows "1".
        month_cb_.setSelectedIndex(calendar.get(Calendar.MONTH));
        month_cb_.addActionListener(this);
        ret_pane.add(month_cb_, gbc);

        // / Day
        gbc.gridx = 0;
        gbc.gridy++;
        ret_pane.add(new JLabel(DProperties.getLangString("lblDay")), gbc);
        gbc.gridx++;
        day_cb_ = new JComboBox();
        // Day count of the calendar's month, for example 29 for February of a leap year.
        int days = getDaysOfMonth(calendar);
        for (int i = 1; i <= days; i++) {
            day_cb_.addItem(String.valueOf(i));
        }
        // DAY_OF_MONTH is one-based, so index 0 is day 1.
        day_cb_.setSelectedIndex(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        day_cb_.addActionListener(this);
        ret_pane.add(day_cb_, gbc);

        return ret_pane;
    }

    /**
     * Create the panel which contains the input combo boxes for the time
     * 
     * @return The GUI component
     */
    protected JPanel createTimePanel() {
        JPanel ret_pane = new JPanel();
        ret_pane.setBorder(new CompoundBorder(
                new EmptyBorder(0, 0, 5, 0),
                new CompoundBorder(new TitledBorder(DProperties
                        .getLangString("bdrTime")), new EmptyBorder(5, 5, 5, 5))));
        ret_pane.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.ipadx = 5;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;

        Calendar calendar = date_formatter_.getCalendar();

        // / Hour
        ret_pane.add(new JLabel(DProperties.getLangString("lblHour")), gbc);
        gbc.gridx++;
        hour_cb_ = new JComboBox();
        for (int i = 0; i < 24; i++) {
            hour_cb_.addItem(String.valueOf(i));
        }
        hour_cb_.setSelectedIndex(calendar.get(Calendar.HOUR_OF_DAY));
        hour_cb_.addActionListener(this);
        ret_pane.add(hour_cb_, gbc);

        // / Min
        gbc.gridx = 0;
        gbc.gridy++;
        ret_pane.add(new JLabel(DProperties.getLangString("lblMin")), gbc);
        gbc.gridx++;
        min_cb_ = new JComboBox();
        // Editable so any minute can be typed, since the list only offers five-minute steps.
        min_cb_.setEditable(true);
        int min = calendar.get(Calendar.MINUTE);
        for (int i = 0; i < 60; i += 5) {
            // For minute 17 the items read 0, 5, 10, 15, 17, 20 and so on. A multiple of five is
            // not added twice.
            if (min > i && min < (i + 5)) {
                // When the current min is between the 5 - step values, we show
                // also this.
                min_cb_.addItem(String.valueOf(i));
                min_cb_.addItem(String.valueOf(min));
            } else {
                min_cb_.addItem(String.valueOf(i));
            }
        }
        min_cb_.setSelectedItem(String.valueOf(min));
        // The minute and second boxes have no action listener. Typed values reach the calendar
        // through TimeDocument calling updateTime.
        JTextField minEditor = (JTextField) min_cb_.getEditor()
                .getEditorComponent();
        // A fresh document starts empty, so the text is set again afterwards. That setText already
        // calls updateTime before the later fields and time_label_ exist. The catch in updateTime
        // absorbs the failure, and the calendar fields set before it stay set.
        minEditor.setDocument(new TimeDocument(this));
        minEditor.setText(String.valueOf(min));
        ret_pane.add(min_cb_, gbc);

        // / Sec
        gbc.gridx = 0;
        gbc.gridy++;
        ret_pane.add(new JLabel(DProperties.getLangString("lblSec")), gbc);
        gbc.gridx++;
        sec_cb_ = new JComboBox();
        sec_cb_.setEditable(true);
        int sec = calendar.get(Calendar.SECOND);
        for (int i = 0; i < 60; i += 5) {
            if (sec > i && sec < (i + 5)) {
                // When the current sec is between the 5 - step values, we show
                // also this.
                sec_cb_.addItem(String.valueOf(i));
                sec_cb_.addItem(String.valueOf(sec));
            } else {
                sec_cb_.addItem(String.valueOf(i));
            }
        }
        sec_cb_.setSelectedItem(String.valueOf(sec));
        JTextField secEditor = (JTextField) sec_cb_.getEditor()
                .getEditorComponent();
        secEditor.setDocument(new TimeDocument(this));
        secEditor.setText(String.valueOf(sec));
        ret_pane.add(sec_cb_, gbc);

        return ret_pane;
    }

    /**
     * Creates the panel which displays the current selected time
     */
    protected JPanel createStringPanel() {
        JPanel ret_pane = new JPanel();
        ret_pane.setBorder(new CompoundBorder(new BevelBorder(
                BevelBorder.LOWERED), new EmptyBorder(2, 2, 2, 2)));
        ret_pane.setLayout(new BorderLayout());

        // The label starts with date_ formatted. Later events refresh it from the formatter's
        // calendar.
        time_label_ = new JLabel(date_formatter_.format(date_));

        ret_pane.add(BorderLayout.WEST, time_label_);
        return ret_pane;
    }

    /**
     * Returns the days of the month
     * 
     * @param calendar
     *            The calendar which defines the month/year combination
     * @return Int that is between 28 and 31
     */
    protected int getDaysOfMonth(Calendar calendar) {
        // Works on a copy so the shared calendar is not moved.
        Calendar _calendar = Calendar.getInstance();
        _calendar.setTime(calendar.getTime());

        // Day 1 comes first so adding a month cannot clamp. From 31 January, 1 January plus one
        // month minus one day gives 31 January, so the result is 31. Without this step, 31 January
        // plus one month clamps to 28 February, and minus one day gives 27.
        _calendar.set(Calendar.DAY_OF_MONTH, 1);
        _calendar.add(Calendar.MONTH, 1);
        _calendar.add(Calendar.DAY_OF_MONTH, -1);
        return _calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns the current calendar as string conform to the used DateFormat.
     * 
     * @return The String
     */
    public String getDateString() {
        // Formats the edited calendar, not date_, which keeps the constructor value.
        Calendar cal = date_formatter_.getCalendar();
        return date_formatter_.format(cal.getTime());
    }

    // ////////////////////////////////////////// interaction listeners

    /**
     * Adds a standard interact listener
     * 
     * @param listener
     *            The listener to add
     */
    public void addDStandardInteractListener(DStandardInteractListener listener) {
        interact_support_.addDStandardInteractListener(listener);
    }

    /**
     * Removes a standard interact listener
     * 
     * @param listener
     *            The listener to remove
     */
    public void removeDStandardInteractListener(
            DStandardInteractListener listener) {
        interact_support_.removeDStandardInteractListener(listener);
    }

    // ///////////////////////////////////// action listener

    /**
     * Notifies this object from changes of time
     * 
     * @param e
     *            The Event
     */
    public void actionPerformed(ActionEvent e) {
        // Only the combo boxes register this listener.
        JComboBox source = (JComboBox) e.getSource();
        Calendar calendar = date_formatter_.getCalendar();
        if (source == year_cb_) { // change year
            try {
                calendar.set(Calendar.YEAR, Integer.parseInt((String) source
                        .getSelectedItem()));
            } catch (NumberFormatException exc) {
                // ignore invalid input
            }
            // The flag is off so that day_cb_ events caused by the reselection below do not write
            // DAY_OF_MONTH.
            simple_time_update_ = false;
            // A year change can move the month: 29 February set to a non-leap year rolls over to 1
            // March.
            month_cb_.setSelectedIndex(calendar.get(Calendar.MONTH));
            updateDayCB(calendar);
            simple_time_update_ = true;
        } else if (source == month_cb_) { // change month
            try {
                // Items show 1 to 12, while Calendar months run 0 to 11.
                calendar.set(Calendar.MONTH, Integer.parseInt((String) source
                        .getSelectedItem()) - 1);
            } catch (NumberFormatException exc) {
                // ignore invalid input
            }
            simple_time_update_ = false;
            updateDayCB(calendar);

            // check, whether the month has supported the set day (for
            // example 31 in february)
            if (calendar.get(Calendar.MONTH) != (Integer.parseInt((String) source
                    .getSelectedItem()) - 1)) {
                // Resyncs both boxes to where the calendar landed. Day 31 with month 2 rolls to 3
                // March, or to 2 March in a leap year.
                month_cb_.setSelectedIndex(calendar.get(Calendar.MONTH));
                day_cb_.setSelectedIndex(calendar
                        .get(Calendar.DAY_OF_MONTH) - 1);
            }
            simple_time_update_ = true;
        } else if (source == day_cb_ && simple_time_update_) { // change day
            try {
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt((String) source
                        .getSelectedItem()));
            } catch (NumberFormatException exc) {
                // ignore invalid input
            }
        } else if (source == hour_cb_) { // change hour
            try {
                calendar.set(Calendar.HOUR_OF_DAY, Integer
                        .parseInt((String) source.getSelectedItem()));
            } catch (NumberFormatException exc) {
                // ignore invalid input
            }
        }
        // The label is refreshed after every event, including ignored input.
        time_label_.setText(date_formatter_.format(calendar.getTime()));
    }

    /**
     * Updates the Day ComboBox and setsthe selected index to the day of month
     * of the calendar
     * 
     * @param calendar
     *            The calendar
     */
    private void updateDayCB(Calendar calendar) {
        // try update the day of the month
        int days = getDaysOfMonth(calendar);
        // The list is rebuilt only when the month length differs. The flag cleared by the caller
        // keeps the resulting day_cb_ events from writing to the calendar.
        if (days != day_cb_.getItemCount()) {
            day_cb_.removeAllItems();
            for (int i = 1; i <= days; i++) {
                day_cb_.addItem(String.valueOf(i));
            }
        }
        // The calendar's day always falls within the rebuilt list, because the count comes from
        // the same calendar.
        day_cb_.setSelectedIndex(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    /**
     * Updates the time. This is necessary since we allow the user to input any
     * value for the time, and we catch any Exceptions here, which are invalid
     * inputs.
     */
    public void updateTime() {
        Calendar calendar = date_formatter_.getCalendar();
        try {
            String text;
            text = ((JTextField) min_cb_.getEditor().getEditorComponent())
                    .getText();
            // An emptied field counts as 0.
            if (text == null || text.length() == 0) {
                text = "0";
            }
            calendar.set(Calendar.MINUTE, Integer.parseInt(text));
            text = ((JTextField) sec_cb_.getEditor().getEditorComponent())
                    .getText();
            if (text == null || text.length() == 0) {
                text = "0";
            }
            calendar.set(Calendar.SECOND, Integer.parseInt(text));
            time_label_.setText(date_formatter_.format(calendar.getTime()));
        } catch (Exception exc) {
            // Ignore this. The calendar is probably in an invalid state - an
            // invalid input was used by the user.
        }
    }

    /**
     * Private TimeDocument. This Document is used by the TimeWizard, namely by
     * the minute and second ComboBox , to filter the inputs of the user. Input
     * is only allowed to be between 0 and 59.
     */
    static class TimeDocument extends PlainDocument {
    	private final DTimeWizard owner;

        /**
         * Initializes the Document
         */
        TimeDocument(DTimeWizard wizard) {
        	owner = wizard;
        }

        /**
         * Inserts the string. This is only allowed if the resulting number is
         * between 0 and 59; other input is ignored.
         * 
         * @param offs
         *            The offset where the new String should be placed
         * @param str
         *            The string to check
         * @param a
         *            Attributes for this string
         * @exception BadLocationException
         *                If the offset is not a valid position
         */
        public void insertString(int offs, String str, AttributeSet a)
                throws BadLocationException {
            // Checks the whole text as it would read after the insert, not just the inserted
            // piece. "5" then "9" gives 59 and is kept. "6" then "0" gives 60 and that keystroke
            // is dropped. Non-digits fail parsing and are dropped.
            StringBuffer sb = new StringBuffer(getText(0, getLength()));
            sb.insert(offs, str);
            String text = sb.toString();
            int value = 0;
            try {
                value = Integer.parseInt(text);
            } catch (NumberFormatException exc) {
                return;
            }
            if (value < 0 || value > 59) {
                return; // ignore this
            } else {
                // Insert first, since updateTime reads this field's text.
                super.insertString(offs, str, a);
                owner.updateTime();
            }
        }

        /**
         * Removes the part of the string
         * 
         * @param offs0
         *            The offset
         * @param len0
         *            The number of characters to remove
         * @exception BadLocationException
         *                If the range is not valid
         */
        public void remove(int offs0, int len0) throws BadLocationException {
            // Removal is not range-checked. updateTime reads an emptied field as 0.
            super.remove(offs0, len0);
            owner.updateTime();
        }

    }
}
