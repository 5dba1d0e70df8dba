/*
 * Shows an object's version history in a single-selection table and checks out the chosen version
 * by invoking the ant's "CheckOut" method on a background daemon thread. interact(0, …) turns the
 * selected row into a "major.minor" string, looks up the method, prepares a shared callback dialog
 * and queues the method. run() takes queued methods one at a time and invokes each synchronously
 * on every ant, reporting to that dialog. The mounter constructor builds the table UI, while the
 * array constructor builds none and starts a check-out at once with no version string. The table
 * model reads the history through getVersionHistory, whose failure paths show an error and yield
 * an empty array.
 */
package dino.mount.hwtp.service;

import com.lormenix.util.HWErrorDialog;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.ant.service.DInteractable;
import dino.awt.gui.DStandardCallbackDialog;
import dino.louse.DHTMLStringConverter;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWPropertiesConverter;
import dino.mount.hwtp.HWTPMounter;
import dino.mount.hwtp.method.DHWVersionEntry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class DHWCheckOut
    extends JPanel
    implements DInteractable, Runnable
{
    /**
     * The name of the checkout method of the ant.
     */
    public static final String CHECK_OUT_METHOD = "CheckOut";
    
    public static final String CHECK_OUT_FRAME_TITLE = DProperties.getLangString("HWCheckOutFrameTitle");
    public static final String CHECK_OUT_ERROR_HEADER = DProperties.getLangString("lblCouldNotCheckOut");
    /**
     * The error messages below are built from these non-final copies, not from the constants they
     * start out with.
     */
    public static String check_out_error_header_ = CHECK_OUT_ERROR_HEADER;
    public static final String NO_CHECKOUT_METHOD_GIVEN = DProperties.getLangString("lblNoCheckOutMethod");
    public static String no_checkout_method_given_ = NO_CHECKOUT_METHOD_GIVEN;
    public static final String ERROR = DProperties.getLangString("lblError");
    public static String error_ = ERROR;
    public static final String GET_VERSION_HISTORY_METHOD = "Get Version History";
    public static String no_version_history_method_given_ = DProperties.getLangString("errVHistMeth");
    /**
     * One header title per table column; getColumnCount returns this length, so the header loop in
     * createSelectorPanel indexes this array by column number.
     */
    public static String [] selector_titles_ = {
        DProperties.getLangString("colTitleVers"),
        DProperties.getLangString("colTitleOwner"),
        DProperties.getLangString("colTitleTime"),
        DProperties.getLangString("colTitleComment"),
        DProperties.getLangString("colTitleGoid")
    };
    
    /**
     * Stays null when the array constructor is used; interact relies on that to skip the table and
     * checkbox, which only the mounter constructor creates.
     */
    private HWTPMounter mounter_;
    private DAnt [] ant_;
    private Component parent_comp_;
    private DStandardCallbackDialog dialog_;
    /**
     * Passes DAntMethod objects from interact to the worker thread, and is also the monitor for
     * their wait and notify.
     */
    private java.util.Vector method_queue_;
    private Thread method_thread_;
    private JCheckBox cb_ask_again_;
    /**
     * Written by interact before queueing and read by the worker during invocation, so a queued
     * method uses the value current when it runs; null means no version was chosen.
     */
    private String version_string_;
    /*The table showing all versions*/
    private JTable version_selector_;
    /*The model to show the version history*/
    private DHWCheckOutTableModel table_model_;
    
    public DHWCheckOut(HWTPMounter mounter, DAnt ant, Component parent_comp)
    {
        // ant_ and mounter_ must be set before createSelectorPanel runs, because the table model
        // loads the history from ant_[0] and localizes dates with mounter_.
        ant_ = new DAnt[] { ant };
        mounter_ = mounter;
        parent_comp_ = parent_comp;
        method_queue_ = new java.util.Vector();
        method_thread_ = new Thread(this,
          "version controll thread of DHWCheckOut");
        // As a daemon, the endless loop in run does not keep the JVM alive on its own.
        method_thread_.setDaemon(true);
        method_thread_.start();
               
        setLayout(new BorderLayout());
        // label on top
        JComponent comp;
        comp = new JLabel(DProperties.getLangString("lblCOVersNr"));
        comp.setBorder(new EmptyBorder(2, 0, 5, 0));
        add(comp,BorderLayout.NORTH);
        // then a scrollpanel with the vhist (version selector)
        add(createSelectorPanel(),BorderLayout.CENTER);
        // then the toggle button "ask again" :)
        cb_ask_again_ = new JCheckBox(DProperties.getLangString("lblCOAsk"));
        add(cb_ask_again_,BorderLayout.SOUTH);
    }

    public DHWCheckOut(DAnt ant, Component parent_comp)
    {
        this(new DAnt[] { ant }, parent_comp);
    }
    
    /**
     * Builds no table or checkbox and leaves mounter_ null, so the immediate check-out passes a
     * null version string.
     */
    public DHWCheckOut(DAnt [] ant, Component parent_comp)
    {
        ant_ = ant;
        parent_comp_ = parent_comp;
        method_queue_ = new java.util.Vector();
        method_thread_ = new Thread(this,
          "version controll thread of DHWCheckOut");
        method_thread_.setDaemon(true);
        method_thread_.start();
        // start the check-out right away
        interact(0, null);
    }

    /*
     * Creates the panel to select a version to check out
     */
    protected Component createSelectorPanel() {
        JPanel panel = new JPanel();
        panel.setBackground(Color.white);
        panel.setLayout(new GridLayout(1,1));
        // retrieve and format the entries
        table_model_ = new DHWCheckOutTableModel(this);
        version_selector_ = new JTable(table_model_);
        version_selector_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // preset something wise, the first selectionEntry
        if (table_model_.getRowCount() > 0) {
            // With row 0 preselected, confirming without touching the table checks out the first
            // history entry.
            version_selector_.getSelectionModel().setSelectionInterval(0,0);
        }
        version_selector_.setShowHorizontalLines(false);
        version_selector_.setShowVerticalLines(false);
        version_selector_.setIntercellSpacing(new Dimension(0,0));
        // Keeps the widths computed below instead of stretching columns to the viewport; the
        // scroll pane then scrolls horizontally.
        version_selector_.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // set header renderer
        TableColumnModel columnModel = version_selector_.getColumnModel();
        // Header renderers must be installed before the width loop, because calcWidthForColumn
        // measures each column's header renderer, which a TableColumn leaves null until it is set.
        for (int i = 0; i < version_selector_.getColumnCount(); i++) {
            TableColumn column = columnModel.getColumn(i);
            TableCellRenderer renderer = new DHWCheckOutTableHeaderRenderer(
                    this, selector_titles_[i]);
            column.setHeaderRenderer(renderer);
        }
        // set column width
        int min_width = 0;
        TableCellRenderer renderer;
        for (int i = 0; i < version_selector_.getColumnCount(); i++) {
            if (i == 3) { // the comment column gets a fixed width of 350
                min_width = 350;
            }
            else {
                // Every cell value is a String, so the String renderer can measure all columns
                // other than the comment column.
                renderer = version_selector_.getDefaultRenderer(
                    (stringClass == null
                        ? (stringClass = classForName("java.lang.String"))
                        : stringClass));
                min_width = calcWidthForColumn(
                    version_selector_, i, renderer);
            }
            TableColumn column = columnModel.getColumn(i);
            column.setPreferredWidth(min_width);
            column.setWidth(min_width);
        }
        panel.add(new JScrollPane(version_selector_));
        return panel;
    }
    
    /**
     * Returns the widest preferred width among the column's rendered cells and its header, plus 10
     * pixels of padding. Example: cells 40 and 55 wide with a 62-wide header give 62 + 10 = 72.
     * With no rows, only the header counts.
     */
    protected int calcWidthForColumn(JTable table, int compno,
              javax.swing.table.TableCellRenderer renderer) {
        int max_width = 0;
        int default_width = -1;
        Component comp = null;
        for (int i = 0; i < table.getRowCount(); i++) {
            comp = renderer.getTableCellRendererComponent
                (
                 table,
                 table.getValueAt(i,compno),
                 false, false,
                 i,compno);
            int temp = comp.getPreferredSize().width;
            if (temp > default_width) {
                default_width = temp;
            }
        }
        // now include the table header renderer
        TableCellRenderer hr = table.getColumnModel().getColumn(compno).getHeaderRenderer();
        // The header renderer ignores its arguments and returns itself, so a null table and value
        // are enough to measure it.
        comp = hr.getTableCellRendererComponent(null, null, false, false, 0, 0);
        int temp = comp.getPreferredSize().width;
        if (temp > default_width) {
            default_width = temp;
        }
        max_width = default_width + 10;
        return max_width;
    }
    
    /**
     * Returns true when the check-out was queued or the interaction type needs no action, and
     * false when the method is missing or its lookup fails; progress then appears in the dialog
     * once the worker runs the method.
     */
    public boolean interact(int interact_type, Object caller)
    {
        // Interaction type 0 triggers the check-out,
        // any other type is accepted without action.
        if (interact_type == 0)
        {
            if (mounter_ != null) {
                // Ticking the checkbox stores false, which turns the mounter's ask-for-the-version
                // option off.
                mounter_.setHWAskCheckOutVersionEnabled(!cb_ask_again_.isSelected());
                /*get the selected row from depiction to evaluate it*/
                DHWVersionEntry entry = table_model_.getVersionAt(version_selector_.getSelectedRow());
                int major = 0;
                int minor = 0;
                if (entry != null) {
                    major = entry.getMajorVersion();
                    minor = entry.getMinorVersion();
                    version_string_ = major + "." + minor;
                }
                else {
                    version_string_ = null;
                }
            }
            else {
                version_string_ = null;
            }
        
            // Check if CHECK_OUT_METHOD is indeed a method of this ant
            try {
                // The lookup asks for exactly the four parameter types that run passes: version
                // string, current step, step count and callback.
                DAntMethod method = ant_[0].getMethod(
                    CHECK_OUT_METHOD,
                    new Class [] { 
                        // version
                        (stringClass == null
                            ? (stringClass = classForName("java.lang.String"))
                            : stringClass),
                        // current number
                        (integerClass == null
                            ? (integerClass = classForName("java.lang.Integer"))
                            : integerClass),
                        // max number of steps
                        (integerClass == null
                            ? (integerClass = classForName("java.lang.Integer"))
                            : integerClass),
                        // callback
                        (dantCallbackClass == null
                            ? (dantCallbackClass = classForName("dino.ant.DAntCallback"))
                            : dantCallbackClass)
                        });
                if (method != null) 
                {
                    // One dialog is created per panel and reused; init runs before queueing so the
                    // dialog is ready when the worker reports to it.
                    if (dialog_ == null)
                        dialog_ = new DStandardCallbackDialog(parent_comp_, CHECK_OUT_FRAME_TITLE);
                    dialog_.init();
                    addToQueue(method);
                    return true;
                }
                else {
                    HWErrorDialog.showError(check_out_error_header_ + " '"
                        + ant_[0].getTitle() + "'\n"
                        + no_checkout_method_given_, this);
                    return false;
                }
            }
            catch(DAntException publ_exc) {
                HWErrorDialog.showError(publ_exc, this,
                    check_out_error_header_ + " '" + ant_[0].getTitle() + "'");
                return false;
            }
        }
        else
            return true;
    }
    
    /**
     * The notify wakes the worker if it is waiting on an empty queue.
     */
    private void addToQueue(Object el)
    {
        synchronized(method_queue_)
        {
            method_queue_.add(el);
            method_queue_.notify();
        }
    }
    
    /**
     * The queue monitor is held only while taking the next method and released inside wait().
     * Invocations run without it, so addToQueue does not block its caller.
     */
    public void run()
    {
        while(true)
        {
            DAntMethod method;
            synchronized(method_queue_)
            {
                // Waits only while the queue is empty; a method queued before the worker gets here
                // is taken without waiting.
                if (method_queue_.size() <= 0) {
                    try { method_queue_.wait(); } catch(Exception exc) { }
                }
                method = (DAntMethod)method_queue_.remove(0);
            }
                
                // Now synchronously invoke the method on every ant
                for(int ant_no = 0; ant_no < ant_.length; ant_no++) {
                    try {
                        // Each ant gets 0 as the current step and the ant count as the maximum,
                        // with the shared dialog as the callback.
                        ant_[ant_no].syncInvoke(method, new Object []
                            {
                                // version
                                version_string_,
                                // current number
                                new Integer(0),
                                // max number of steps
                                new Integer(ant_.length),
                                // callback
                                dialog_
                            });
                    }
                    catch(Exception exc)
                    {
                        /*
                            Error 42 means the invocation was interrupted.
                            A refresh action is performed on the object
                            for which the callback is showing.
                        */
                        if( exc instanceof DAntException &&
                                ((DAntException) exc).getError() == DAntException.ERR_INTERRUPTED )
                        {
                            // An interruption stops the remaining ants. Exceptions other than
                            // error 42 are reported in the dialog, and a failing refresh is
                            // ignored.
                            dialog_.addMessage(DProperties.getLangString("lblInterrupted"));
                            try {
                                // The refresh goes to the ant's parent, or to the ant itself when
                                // it has no parent.
                                DAnt parent = ant_[ant_no].getParent();
                                if(parent == null)
                                    parent = ant_[ant_no];
                            
                                parent.refresh(1);
                            }
                            catch(DAntException dexc)
                            {
                            }
                            break;
                        }
                        else
                            dialog_.addMessage(check_out_error_header_ + " '"
                                + ant_[ant_no].getTitle() + "'\n" + exc.getMessage());
                    }
                }
                // Runs once per queued method, after all ants were invoked or an interruption
                // ended the loop.
                dialog_.finished();                
        }
    }    
        
    /**
     * Get this objects version history;
     *
     * @return the version change history of the given object
     */
    protected synchronized DHWVersionEntry [] getVersionHistory()
    {
        // Synchronized on this panel, so concurrent history loads through this method run one
        // after another.
        return getVersionHistory(ant_[0], this);
    }
    
    /**
     * Looks up the no-argument history method and returns its result cast to an entry array. A
     * missing method or a failing lookup shows an error dialog on comp, and an exception during
     * the invocation is swallowed; these failure paths return an empty array.
     */
    public static DHWVersionEntry [] getVersionHistory(DAnt ant, Component comp)
    {
        try {
            DAntMethod method = ant.getMethod(GET_VERSION_HISTORY_METHOD, new Class[0]);
            if (method != null) {
                try {
                    return (DHWVersionEntry[])ant.syncInvoke(method, new Object[0]);
                } catch(Exception exc) {
                }
            }
            else {
                HWErrorDialog.showError(DProperties.getLangString(
                        "excVHist",new String[]{ ant.getTitle(), no_version_history_method_given_}), comp);
                return new DHWVersionEntry[0];
            }
        }
        catch(DAntException publ_exc) {
            HWErrorDialog.showError(publ_exc, comp,
                    DProperties.getLangString("excVHist2", ant.getTitle()));
        }
        return new DHWVersionEntry[0];
    }
  
    /*
     * This table model represents the version history 
     */
    
  
    static class DHWCheckOutTableModel extends AbstractTableModel {
        /**
         * Supplies the version history and the mounter used to localize dates.
         */
        private final DHWCheckOut checkOut;
        /**
         * Holds one String[] row per history entry, parallel to version_history_, so a table row
         * index picks the matching entry.
         */
        private Vector entries_;
        private DHWVersionEntry[] version_history_;
        public DHWCheckOutTableModel(DHWCheckOut aCheckOut) {
            checkOut = aCheckOut;
            entries_ = new Vector();
            update();
        }
        
        public DHWVersionEntry getVersionAt(int row) {
            // Row -1 from an empty selection, and rows past the end, both yield null.
            if (row >= 0 && getRowCount() > row) {
                return version_history_[row];
            }
            else {
                return null;
            }
        }
        
        public int getRowCount() {
            return entries_.size();
        }
        
        public int getColumnCount() {
            return selector_titles_.length;
        }
        
        public Object getValueAt(int row, int col) {
            String [] line = (String [])entries_.elementAt(row);
            return line[col];
        }
        
        public void update() {
            // Removal of the old rows is announced before reloading, and the new rows are
            // announced as inserted afterwards; with an old size of 0 the deletion event is
            // skipped, since its range would be 0 to -1.
            int old_size = entries_.size();
            entries_.clear();
            if (old_size > 0) {
                fireTableRowsDeleted(0, old_size-1);
            }
            version_history_ = checkOut.getVersionHistory();
            for (int i = 0; i< version_history_.length; i++) {
                DHWVersionEntry entry = version_history_[i];
                // Experimental entries show only a label in the version column and leave the other
                // four cells empty.
                if (entry.isExperimental()) {
                    entries_.add(new String []{DProperties.getLangString("lblExper"), "", "", "", ""});
                }
                else {
                    // The date is formatted with the mounter's locale settings, so this needs the
                    // mounter constructor's non-null mounter_.
                    String date = DHWPropertiesConverter.getLocalizedDateString(entry.getDate(), checkOut.mounter_);
                    entries_.add(new String []{entry.getVersionString(), entry.getOwner(),
                        date,
                        DHTMLStringConverter.isoToUnicode(entry.getComment()), entry.getGOid()});
                }
            }
            if (version_history_.length > 0) {
                fireTableRowsInserted
                    (0, version_history_.length-1);
            }
        }
    }
    
    
    /*
     * Renders the column headers of the version table
     */
    static class DHWCheckOutTableHeaderRenderer extends JLabel implements TableCellRenderer {
        private final DHWCheckOut checkOut;
        DHWCheckOutTableHeaderRenderer(DHWCheckOut checkOut, String label) {
            super(label);
            this.checkOut = checkOut;
            String key = "TableHeader.cellBorder";
            Border checkCellBorder = UIManager.getBorder(key);
            // Takes the look-and-feel's header border and colors, with 1-pixel padding on each
            // side inside the border.
            setBorder(new CompoundBorder(
                        checkCellBorder,
                        new EmptyBorder(0,1,0,1)));
            setForeground(UIManager.getColor("TableHeader.foreground"));
            setBackground(UIManager.getColor("TableHeader.background"));
            setHorizontalAlignment(LEFT);
        }
        public Component getTableCellRendererComponent
        (
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column
        )
        {
            // The same label, with its fixed title, serves every call regardless of the arguments.
            return this;
        }
    }
  
    
    /**
     * Loads the class with the given name.
     */
    static Class classForName(String class_name)
    {
        // Turns a missing class into NoClassDefFoundError, so the lazy class lookups inside
        // expressions need no checked-exception handling.
        try
        {
            return Class.forName(class_name);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Class caches that stay null until the conditional expressions above fill them on first use.
     */
    static Class stringClass;
    static Class integerClass;
    static Class dantCallbackClass;

}
