package dino.mount.hwtp.service;

import com.lormenix.util.HWErrorDialog;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.ant.service.DInteractable;
import dino.awt.gui.DStandardCallbackDialog;
import dino.louse.DProperties;
import dino.mount.hwtp.method.DHWConfigurationEntry;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** DHWCreateNewConfigurationPanel shows a panel that provides a GUI for creating a new 
 *  configuration point on the server.
 */

public class DHWCreateNewConfigurationPanel extends JPanel implements DInteractable, Runnable {

    public final static String COMMENT_HEAD_TITLE           = DProperties.getLangString ("lblCommentHeader");
    /**
     * The lower-case statics are what components read when built. Assigning them changes panels
     * built afterwards. createControlPanel strips the mnemonic from the version titles for its
     * buttons only.
     */
    public static       String comment_head_title_          = COMMENT_HEAD_TITLE;

    public final static String INCREASE_MINOR_VERSION_TITLE = DProperties.getLangString ("lblIncMinVersion");
    public static       String increase_minor_version_title_= INCREASE_MINOR_VERSION_TITLE;

    public final static String INCREASE_MAJOR_VERSION_TITLE = DProperties.getLangString ("lblIncMajVersion");
    public static       String increase_major_version_title_= INCREASE_MAJOR_VERSION_TITLE;

      /** The header shown in the error dialog when a new configuration point
       *  could not be created.
       */

    public final static String CREATE_NEW_CONFIGURATION_ERROR_HEADER = DProperties.getLangString ("errConfCreate");
    public static       String create_new_configuration_error_header_ = CREATE_NEW_CONFIGURATION_ERROR_HEADER;

      /** The text shown in the error dialog when the DAnt offers no method
       *  for creating a new configuration.
       */

    public final static String NO_CREATE_NEW_CONFIGURATION_METHOD_GIVEN = DProperties.getLangString ("errNoConfCreateMethod");
    public static       String no_create_new_configuration_method_given_= NO_CREATE_NEW_CONFIGURATION_METHOD_GIVEN;

    /**
     * This is not localized, since it is the lookup name passed to the DAnt's getMethod.
     */
    public final static String SAVE_NEW_CONFIGURATION_METHOD = "Create new configuration";

    public final static String ERROR                        = DProperties.getLangString ("lblError");
    public static       String error_                       = ERROR;

    /**
     * These are the values returned by getSelectedVersion.
     */
    public final static int MINOR_VERSION = 0;
    public final static int MAJOR_VERSION = 1;

    /**
     * These are used only when the configuration history is empty.
     */
    public final static String INITIAL_MINOR_VERSION_STRING = "0.1";
    public final static String INITIAL_MAJOR_VERSION_STRING = "1.0";

    private   boolean ok_      ;
    private   JTextArea   text_area_;
    private   JRadioButton increase_minor_version_;
    private   JRadioButton increase_major_version_;

    private   DAnt        ant_ ;

    /**
     * Static, so one callback dialog is shared by all panels. It is created with the parent of the
     * first panel that needs it.
     */
    private static DStandardCallbackDialog dialog_;
    private Vector    method_queue_;
    private Thread    method_thread_;
    private Component parent_comp_;


     /** Creates a new DHWCreateNewConfigurationPanel.
      *  @param ant The DAnt for which the configuration gets created.
      *  @param parentComp The parent component.
      */

    public DHWCreateNewConfigurationPanel (DAnt ant, Component parentComp) {
	super();

	ant_          = ant;
	parent_comp_  = parentComp;
	ok_           = false;

	    // Create components

	setLayout (new BorderLayout());

	// The queue must exist before the thread starts, because run synchronizes on it at once. Each
	// panel has its own worker, so the method calls run off the event thread.
	method_queue_       = new Vector();
	method_thread_      = new Thread (this, "create configuration thread");
	method_thread_. setDaemon (true);
	method_thread_. start();

	JPanel tmp_panel = new JPanel();
	tmp_panel. setLayout (new BorderLayout());
	tmp_panel. add (createCommentHeadLabel(), BorderLayout.NORTH);
	tmp_panel. add (createCommentArea(), BorderLayout.CENTER);
	add (tmp_panel, BorderLayout.CENTER);

	add (createControlPanel(), BorderLayout.SOUTH);
    }

    protected Component createCommentHeadLabel()
    {
	return (new JLabel (comment_head_title_));
    }

    protected Component createCommentArea()
    {
	text_area_ = new JTextArea (5, 20);
	return (new JScrollPane (text_area_, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));
    }

    protected Component createControlPanel()
    {
	JPanel p =  new JPanel();
	p. setLayout (new GridLayout (0, 1));

	p. setBorder (BorderFactory. createEmptyBorder (8, 8, 8, 8));
	JPanel tmp = new JPanel();
	tmp. setLayout (new GridLayout (1, 0));
	// getMnemonic returns -1 when the title carries none. Otherwise the marker is stripped from
	// the button text and set as a real mnemonic.
	int   mne  = DProperties. getMnemonic (increase_minor_version_title_);
	increase_minor_version_       = new JRadioButton (DProperties. removeMnemonic (increase_minor_version_title_));
	if (mne != -1)
	    increase_minor_version_. setMnemonic (mne);
	// Minor increase is the default choice.
	increase_minor_version_. setSelected (true);
	mne  = DProperties. getMnemonic (increase_major_version_title_);
	increase_major_version_       = new JRadioButton (DProperties. removeMnemonic (increase_major_version_title_));
	if (mne != -1)
	    increase_major_version_. setMnemonic (mne);
	ButtonGroup group = new ButtonGroup();
	group. add (increase_minor_version_);
	group. add (increase_major_version_);
	tmp. add (increase_minor_version_);
	tmp. add (increase_major_version_);

	p. add (tmp);

	return (p);
    }

    private String toHTML (String text)
    {
	// Each "\n" becomes the character references for CR and LF, so "a\nb" gives "a&#013;&#010;b".
	// A "\r" is left unchanged.
	return (DProperties. replaceString (text, "\n", "&#013;&#010;"));
    }

    public String getComment()
    {
	return (toHTML (text_area_. getText()));
    }

    public int getSelectedVersion()
    {
	if (increase_minor_version_. isSelected())
	    return (MINOR_VERSION);
	else
	    return (MAJOR_VERSION);
    }

    public String getVersionString()
    {
	String result;
	// The first history entry is the base version. From 2.3, minor gives "2.4" and major gives
	// "3.0", since the minor part restarts at 0.
	DHWConfigurationEntry[]   entries = DHWConfigurationPanel. getConfigurationHistory (ant_, this);
	if (entries.length > 0)
	{
	    int major_version = entries[0].getMajorVersion();
	    int minor_version = entries[0].getMinorVersion();

	    if (getSelectedVersion() == MINOR_VERSION)
	        ++minor_version;
	    else
	    {
		++major_version;
		minor_version = 0;
	    }
	    result = new StringBuffer(). append (major_version). append (".").
    		                         append (minor_version). toString();
	}
	else // no versions yet - use an initial version
	{
	    // With no history, minor gives "0.1" and major gives "1.0".
	    if (getSelectedVersion() == MINOR_VERSION)
		result = INITIAL_MINOR_VERSION_STRING;
	    else
		result = INITIAL_MAJOR_VERSION_STRING;
	}
	return (result);
    }

    /**
     * notify wakes the worker waiting in run. Because run keeps the monitor while a call executes,
     * this blocks until that call has returned.
     */
    private void addToQueue (Object obj)
    {
	synchronized (method_queue_)
	{
	    method_queue_. add (obj);
	   
	    method_queue_. notify();
	}
    }

    /**
     * Starts a new worker when removeNotify has unregistered the last one.
     */
    public void addNotify()
    {
	super. addNotify();
	synchronized (method_queue_)
	{
	    if (method_thread_ == null)
	    {
		method_thread_ = new Thread (this, "create configuration thread");
		method_thread_. setDaemon (true);
		method_thread_. start();
	    }
	}
    }

    /**
     * Unregisters the worker, which holds this panel; it ends once the queue is empty.
     */
    public void removeNotify()
    {
	synchronized (method_queue_)
	{
	    method_thread_ = null;
	    method_queue_. notifyAll();
	}
	super. removeNotify();
    }

    /**
     * The monitor is held only while an entry is taken, so addToQueue does not wait for a running
     * call. Queued calls run strictly one at a time in queue order.
     */
    public void run()
    {
	    while (true)
	    {
		try {
		    Object[] fullobj;
		    synchronized (method_queue_)
		    {
			// A worker that removeNotify has unregistered ends once the queue is empty, or at once
			// when addNotify has registered another.
			while (method_queue_. size() <= 0
			       || method_thread_ != null && method_thread_ != Thread. currentThread())
			{
			    if (method_thread_ != Thread. currentThread())
				return;
			    method_queue_. wait();
			}
		    // Each entry is { DAntMethod, Object[] arguments }, as built in interact.
		    fullobj     = (Object[]) method_queue_. remove (0);
		    }
		    DAntMethod                                method    = (DAntMethod) fullobj[0];
		    Object[  ]                                arguments = (Object[  ]) fullobj[1];
		    try
		    {
			ant_. syncInvoke (method, arguments);
			// The table is refreshed only when the parent is a configuration panel, since other
			// parents have no table.
			if (parent_comp_ instanceof DHWConfigurationPanel)
			    SwingUtilities. invokeLater (new Runnable()
			    {
				public void run()
				{
				    ((DHWConfigurationPanel)parent_comp_). updateTable();
				}
			    });
		    }
		    catch (Exception e)
		    {
			// error 42: the operation was interrupted
			if (e instanceof DAntException && ((DAntException)e). getError() == DAntException.ERR_INTERRUPTED)
			{
			    dialog_. addMessage (DProperties. getLangString ("lblInterrupted"));
			    try
			    {
	    			// The parent DAnt is refreshed, or this DAnt itself when it has no parent. A
	    			// failing refresh is ignored.
	    			DAnt parent = ant_. getParent();
				if (parent == null)
				    parent = ant_;
				parent. refresh (1);
			    } catch (DAntException ex)
			    {
			    }
			}
			else
			    HWErrorDialog. showError (e, this, new StringBuffer(). append (create_new_configuration_error_header_).
							                                          append (" '").
										  append (ant_. getTitle()). 
										  append ("'"). toString());
		    }
		    // This is reached after success and after failure alike, so the callback dialog is
		    // always told the call ended.
		    dialog_. finished();
		}
		catch (InterruptedException ee)
		{
		}
	    }
    }

      /** This method gets called when the OK button gets pressed and queues
        * the creation of a new configuration.
        * @return <code>false</code> if the creation could not be queued.
        */

    public boolean interact (int type, Object object) {
	// Only type 0, the OK choice, does work. Every other type returns true untouched.
	try {
	    if (type == 0)
	    {
		// The method must take (String version, String comment, DAntCallback), matching the
		// arguments queued below.
		DAntMethod save_method = ant_.getMethod (SAVE_NEW_CONFIGURATION_METHOD, 
		                                            new Class[] { stringClass == null ? (stringClass = classForName ("java.lang.String")) : stringClass, 
								                              stringClass == null ? (stringClass = classForName ("java.lang.String")) : stringClass,
								                              antCallbackClass == null ? (antCallbackClass = classForName ("dino.ant.DAntCallback")) : antCallbackClass});

		if (save_method != null)
		{
		    try
		    {
			// The dialog is created once and reused, and init prepares it again for each creation.
			if (dialog_ == null)
			    dialog_ = new DStandardCallbackDialog (parent_comp_, DProperties. getLangString ("dlgConfSaveTitle"));
			dialog_. init();
			// The version and comment are read here on the calling thread, before queuing. The
			// dialog goes in as the callback argument.
			addToQueue (new Object[]{save_method, new Object[]{getVersionString(), getComment(), dialog_}});
			return (true);
		    } catch (Exception e4)
		    {
			HWErrorDialog. showError (e4, this, new StringBuffer(). append (create_new_configuration_error_header_).
						                                      append (" '").
									      append (ant_. getTitle()). 
									      append ("'"). toString());
			return (false);
		    }
		}
		else
		{
		    HWErrorDialog. showError (new StringBuffer(). append (create_new_configuration_error_header_).
						                  append (" '").
								  append (ant_. getTitle()).
								  append ("'").
								  append ("\n").
								  append (no_create_new_configuration_method_given_). toString(), this);
		    return (false);
		}
	    }
	    else
	        return (true);
	}
	catch (DAntException e)
	{
    	    HWErrorDialog. showError (e, this, new StringBuffer(). append (create_new_configuration_error_header_).
						                  append (" '").
								  append (ant_. getTitle()). 
								  append ("'"). toString());
	    // A failed method lookup still returns true after the error has been shown.
	    return (true);
	}
    }

    static Class stringClass;
    static Class antCallbackClass;

    static Class classForName (String name) {
	try {
	    return (Class.forName (name));
	} catch (ClassNotFoundException e) {
	    throw (new NoClassDefFoundError (e.getMessage()));
	}
    }

}
