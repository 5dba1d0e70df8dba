/*
 * Shows the ant's properties read-only in a two-column table, one row per property that has a
 * handler, using the handler's view component. After filling the table the constructor caps its
 * preferred size to a share of the screen.
 */
package dino.ant.service;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntProperty;
import dino.ant.DAntPropertyHandler;
import dino.awt.gui.DStandardTablePanel;
import dino.louse.DProperties;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * DPropertyShowJPanel.java
 * 
 * Shows this ant's properties in a table.
 * 
 */

public class DPropertyShowJPanel extends JPanel {

    public static String property_name_ = DProperties.getLangString("lblPropName");

    public static String property_value_ = DProperties.getLangString("lblPropValue");

    public static final Dimension DEFAULT_MAX_DIMENSION = new Dimension(
            600, 200);

    /**
     * Read from the "ShowPropertyPanel.maxSize" setting, falling back to 600 by 200.
     */
    public static Dimension max_dimension_ = DProperties.getDimension(
            "ShowPropertyPanel.maxSize", DEFAULT_MAX_DIMENSION);

    public DPropertyShowJPanel(DAnt ant) throws DAntException {
        super();
        this.setLayout(new GridLayout(1, 1));
        DStandardTablePanel table_panel = new DStandardTablePanel();
        DAntProperty[] properties = ant.getProperties();
        DAntPropertyHandler handler;
        table_panel.addHead(property_name_, property_value_);
        // A property with no handler gets no row, only a warning on standard error.
        for (int i = 0; i < properties.length; i++) {
            handler = ant.getPropertyHandler(properties[i]);
            if (handler != null) {
                table_panel.addEntry(properties[i].getName(), handler
                        .getViewComponent());
            } else {
                System.err.println("WARNING: No Property handler "
                        + "found for property: "
                        + properties[i].getClass().getName());
            }
        }
        add(table_panel);
        // The width is capped at half the screen, with the height of a horizontal scroll bar
        // added, and the height at three quarters of the screen. E.g. on a 1920 by 1080 screen, a
        // 1200 by 900 table gives width 960, and since 900 exceeds 810 the height becomes 810,
        // replacing the scroll-bar addition.
        Dimension screen_size = Toolkit.getDefaultToolkit()
                .getScreenSize();
        Dimension table_size = table_panel.getPreferredSize();
        Dimension pref_size = new Dimension(table_size);
        // will we need a scrollpane?
        if (table_size.width > (screen_size.width / 2)) {
            // The scroll pane is created only to measure its horizontal scroll bar; it is never
            // added to the panel.
            JScrollPane scrollpane = new JScrollPane();
            JScrollBar scrollbar = scrollpane.getHorizontalScrollBar();
            pref_size.height += scrollbar.getMaximumSize().height;
            pref_size.width = (screen_size.width / 2);
        }
        if (table_size.height > ((int) (screen_size.height * 0.75f))) {
            pref_size.height = (int) (screen_size.height * 0.75f);
        }
        // The capped size is set on the table panel, not on this panel.
        table_panel.setPreferredSize(pref_size);
    }
}
