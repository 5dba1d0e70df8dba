package dino.awt.gui;

import dino.ant.service.DInteractable;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractionEvent;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * DStandardJFrame<br>
 * The standard JFrame for all projects that hold JComponents supporting the
 * DStandardInteractListener.
 * 
 * @see DStandardJPanel
 * @see DStandardInteractListener
 * @see DStandardInteractionEvent
 */
public class DStandardJFrame extends JFrame implements
        DStandardInteractListener {

    // Main panel of the frame
    protected DStandardJPanel panel_;

    /**
     * Constructor<br>
     * Creates a DStandardJFrame and
     * 
     * @see DStandardJFrame#DStandardJFrame(DInteractable, Component,
     *         String).
     */
    public DStandardJFrame(DInteractable parent, Component c) {
        this(parent, c, null);
    }

    /**
     * Constructor<br>
     * Creates a DStandardJFrame and adds a border with bottom/left/top/right
     * width of 8 pixels and adds a listener to panel_.
     * 
     * @param parent
     *            Interactable object that will receive DStandardInteractEvents.
     * @param c
     *            JComponent to be displayed.
     * @param title
     *            Title of the JFrame.
     */
    public DStandardJFrame(DInteractable parent, Component c, String title) {
        // The two-argument constructor passes a null title, which JFrame shows as an empty title.
        super(title);

        // Create and set panel
        panel_ = new DStandardJPanel(parent, c);
        // The 8-pixel padding wraps the panel's existing border instead of replacing it, so
        // whatever border DStandardJPanel set stays inside the padding.
        panel_.setBorder(new CompoundBorder(new EmptyBorder(8, 8, 8, 8), panel_
                .getBorder()));

        // Listen to dialog and handle events
        panel_.addDStandardInteractListener(this);

        // Add panel_ to content_pane
        Container content_pane = getContentPane();
        // A 1x1 grid makes the single panel fill the whole content pane.
        content_pane.setLayout(new GridLayout(1, 1));
        content_pane.add(panel_);

        // Set windows location
        setLocation(30, 30);
    }

    /**
     * Creates a standard "Apply"-"OK"-"Cancel" DStandardJFrame.
     * 
     * @see DStandardJFrame#DStandardJFrame(DInteractable, Component,
     *         String)
     */
    public static DStandardJFrame createApplyOkCancelJFrame(
            DInteractable parent, Component c, String title) {

        // The factories only build the frame and add buttons; none of them makes the frame
        // visible, so the caller has to show it.
        DStandardJFrame dstd_frame = new DStandardJFrame(parent, c, title);
        DStandardJPanel dstd_panel = dstd_frame.getDStandardJPanel();

        dstd_panel.addButton(4);
        dstd_panel.addButton(0);
        dstd_panel.addButton(1);

        return dstd_frame;
    }

    /**
     * Creates a standard "OK"-"Cancel" DStandardJFrame.
     * 
     * @see DStandardJFrame#DStandardJFrame(DInteractable, Component,
     *         String)
     */
    public static DStandardJFrame createOkCancelJFrame(DInteractable parent,
            Component c, String title) {

        DStandardJFrame dstd_frame = new DStandardJFrame(parent, c, title);
        DStandardJPanel dstd_panel = dstd_frame.getDStandardJPanel();

        dstd_panel.addButton(0);
        dstd_panel.addButton(1);

        return dstd_frame;
    }

    /**
     * Creates a standard "Close" DStandardJFrame.
     * 
     * @see DStandardJFrame#DStandardJFrame(DInteractable, Component,
     *         String)
     */
    public static DStandardJFrame createCloseJFrame(DInteractable parent,
            Component c, String title) {
        DStandardJFrame dstd_frame = new DStandardJFrame(parent, c, title);

        dstd_frame.getDStandardJPanel().addButton(5);

        return dstd_frame;
    }

    /**
     * The returned panel is replaced by the setFrame methods, so a reference kept by a caller no
     * longer belongs to this frame after one of them runs.
     */
    public DStandardJPanel getDStandardJPanel() {
        return panel_;
    }

    /**
     * Removes the current panel and adds the indata panel, places a border
     * around panel and removes listener and add's listener to the new panel.
     * 
     * @param panel
     *            Panel to be added.
     */
    private void setDStandardJPanel(DStandardJPanel panel) {
        // Unregister first, so the old panel's events can no longer close this frame once it is
        // detached.
        panel_.removeDStandardInteractListener(this);
        getContentPane().remove(panel_);

        panel_ = panel;
        // The new panel gets the same 8-pixel padding as the one built in the constructor.
        panel_.setBorder(new CompoundBorder(new EmptyBorder(8, 8, 8, 8), panel_
                .getBorder()));

        panel_.addDStandardInteractListener(this);
        getContentPane().add(panel_);
        // The content pane's children changed, so it must be laid out again before the new panel
        // appears correctly.
        validate();
    }

    /**
     * Updates the DStandardJFrame with new DInteractable receiving events, a new
     * JComponent to display and no buttons.
     */
    public void setFrameComponent(DInteractable parent, Component c) {
        // The new panel has no buttons.
        setDStandardJPanel(new DStandardJPanel(parent, c));
    }

    /**
     * Updates the DStandardJFrame with new DInteractable receiving
     * events, a new JComponent to display and "Close" button.
     */
    public void setFrameCloseComponent(DInteractable parent, Component c) {
        DStandardJPanel dstd_panel = new DStandardJPanel(parent, c);
        dstd_panel.addButton(5);
        setDStandardJPanel(dstd_panel);
    }

    /**
     * Updates the DStandardJFrame with new DInteractable receiving events, a new
     * JComponent to display and "OK" & "Cancel" buttons.
     */
    public void setFrameOkCancelComponent(DInteractable parent, Component c) {
        DStandardJPanel dstd_panel = new DStandardJPanel(parent, c);
        dstd_panel.addButton(0);
        dstd_panel.addButton(1);
        setDStandardJPanel(dstd_panel);
    }

    /**
     * Event types 0, 1, 2 and -1 close the frame; any other type leaves it open.
     */
    public void interactionPerformed(DStandardInteractionEvent event) {

        int event_id = event.getType();

        // Close the frame on these interaction types
        if (event_id == 0
                || event_id == 1
                || event_id == 2
                || event_id == 0
                || event_id == -1) {
            // The frame is hidden before it is disposed, so it vanishes at once; after dispose it
            // can still be shown again with setVisible(true).
            setVisible(false);
            removeAll();
            dispose();
        }
    }
}
