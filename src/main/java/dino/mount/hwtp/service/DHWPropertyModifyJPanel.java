/*
 * Collects attribute changes, each a key with an optional old and new value, and has a worker
 * thread apply them to a set of DAnt objects through their "Modify attributes" method. The
 * constructor that takes a mounter builds an editable table with Add, Remove and Edit buttons, a
 * popup menu and a Delete key binding, and interact(0, ...) turns the table rows into one batch.
 * The constructor that takes entries builds no table; it queues those entries once, and its thread
 * ends when the queue is empty. The static addProperty, removeProperty and changeProperty methods
 * each show one attribute dialog and then create such an entries-based panel. addModifiers looks
 * the method up on the first ant, prepares the shared callback dialog and queues a method/entries
 * pair; run takes the pairs in order and invokes the method on every ant.
 */
package dino.mount.hwtp.service;

import com.lormenix.util.HWErrorDialog;
import com.lormenix.util.ImageLoader;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.ant.DAntProperty;
import dino.ant.property.DStringArrayProperty;
import dino.ant.service.DInteractable;
import dino.awt.gui.AttributeChanger;
import dino.awt.gui.AttributeEditor;
import dino.awt.gui.AttributeSelector;
import dino.awt.gui.DStandardCallbackDialog;
import dino.awt.image.DImageStriper;
import dino.debug.DDebug;
import dino.louse.DHTMLStringConverter;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWPropertiesConverter;
import dino.mount.hwtp.DHWUtilities;
import dino.mount.hwtp.HWTPMounter;
import dino.mount.hwtp.method.DHWModifyEntry;
import dino.mount.hwtp.method.DHWRecursiveModifyAttributesMethod;
import dino.mount.hwtp.property.DHWDateProperty;
import dino.mount.hwtp.property.DHWPropertyIfc;
import dino.mount.hwtp.property.DHWTitleEntryProperty;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * The panel is its own listener for table clicks, button presses and selection changes, the
 * DInteractable target that receives the confirm call, and the Runnable body of its own worker
 * thread.
 */
public class DHWPropertyModifyJPanel extends JPanel implements
			  DInteractable,
			  MouseListener,
			  ActionListener,
			  ListSelectionListener,
			  Runnable {

    /**
     * Progress dialog passed to each invocation as the callback; addModifiers creates it on first
     * use and reuses it for every later batch.
     */
    protected DStandardCallbackDialog dialog_;
    /**
     * All targets of one batch; the method is looked up on index 0 only, and run then calls it on
     * each ant in array order.
     */
    protected DAnt                           ant_[];
    
    /**
     * FIFO of Object[] {DAntMethod, DHWModifyEntry[]} pairs; its own monitor guards every access
     * and is the object the worker waits on.
     */
    protected      Vector  method_queue_;
    protected      Thread  method_thread_;
    /**
     * True only for a panel built from entries; it makes run return as soon as the queue is empty
     * instead of waiting.
     */
    private        boolean single_batch_;
    
    /**
     * The method name passed to getMethod; the other constants are localized message texts
     * resolved once, when the class loads.
     */
    public final static String PROPERTY_MODIFY_METHOD = "Modify attributes",
	PROPERTY_MODIFY_ERROR_HEADER = DProperties.getLangString("errCouldNotModAttr"),
	ERROR = DProperties.getLangString("lblError"),
	NO_PROPERTY_MODIFY_METHOD_GIVEN =  DProperties.getLangString("errNoModAttrMethod", PROPERTY_MODIFY_METHOD),
	PROPERTY_MODIFY_TITLE =  DProperties.getLangString("lblModAttrTitle");
    
    
    /**
     * Static and not final, so all panels share these localized labels; the buttons, actions and
     * column headers read them each time they are built.
     */
    static public String 
	table_title_ = DProperties.getLangString("lblPropertyModifyTable"),
	table_attribute_name_title_ = DProperties.getLangString("lblPropertyModifyTableName"),
	table_attribute_old_value_title_ = DProperties.getLangString("lblPropertyModifyTableOldValue"),
	table_attribute_new_value_title_ = DProperties.getLangString("lblPropertyModifyTableNewValue"),
	general_description_= DProperties.getLangString("lblPropertyModifyGeneralDescr"),
	add_button_title_ = DProperties.getLangString("btnPropertyModifyAdd"),
	remove_button_title_ = DProperties.getLangString("btnPropertyModifyRemove"),
	change_button_title_ = DProperties.getLangString("btnPropertyModifyEdit"),
 	property_modify_error_header_ = PROPERTY_MODIFY_ERROR_HEADER,
 	error_ = ERROR,
 	no_property_modify_method_given_ = NO_PROPERTY_MODIFY_METHOD_GIVEN,
 	property_modify_title_  = PROPERTY_MODIFY_TITLE;
    
    /**
     * Read from the look and feel once, when the class loads, and used by the renderer for
     * selected rows.
     */
    private static Color SELECTIONBACKGROUND = UIManager.getColor ("Table.selectionBackground");
    
    protected JTable modify_table_;
    /**
     * Holds the rows that interact(0, ...) converts into one batch; it exists only for panels
     * built with a mounter.
     */
    protected DHWPropertyModifyTableModel modify_table_model_;

    /**
     * The actions back the popup menu and are enabled by updateActions, while the buttons are
     * enabled separately by updateButtons.
     */
    protected Action add_action_;
    protected Action remove_action_;
    protected Action edit_action_;
    
    protected JButton add_button_;
    protected JButton remove_button_;
    protected JButton edit_button_;
    
    /**
     * Built on the first popup request and reused after that.
     */
    protected JPopupMenu popup_;

    /**
     * Passed on to the attribute dialogs; it stays null for a panel built from entries.
     */
    protected HWTPMounter mounter_;

    /**
     * Cached lazily by addModifiers, so classForName runs once per class name and not once per
     * batch.
     */
    static Class integerClass;
    static Class callbackClass;

    /**
     * Creates a panel without visible content that only applies the given entries. With null or
     * empty entries nothing is set up and no thread starts.
     */
    public DHWPropertyModifyJPanel(DAnt[] ants, DHWModifyEntry[] entries) {
	if (entries != null && entries.length >= 1) {
	    ant_ = ants;
	    method_queue_ = new Vector();
	    // The thread starts only after addModifiers has queued the batch, so run finds one item
	    // instead of returning at once; if the method lookup fails, nothing is queued and the
	    // thread ends immediately.
	    method_thread_ = new Thread(this, "version controll thread of DHWPropertyModifyJPanel");
	    single_batch_ = true;
	    addModifiers(entries);
	    method_thread_.start();
	}
    }

    /**
     * Wraps a single ant in an array so that both editing paths share one constructor.
     */
    public DHWPropertyModifyJPanel(DAnt ant, HWTPMounter mounter) {
	this(new DAnt[] { ant}, mounter);
    }
    
    /**
     * Builds the interactive table panel; its worker waits on the queue for as long as the panel
     * lives.
     */
    public DHWPropertyModifyJPanel(DAnt[] ants, HWTPMounter mounter) {
        ant_ = ants;
        mounter_ = mounter;
	method_queue_ = new Vector();
	method_thread_ = new Thread(this, "Thread of DHWPropertyModifyJPanel");
	// As a daemon thread, the waiting worker does not keep the JVM alive.
	method_thread_.setDaemon(true);
	method_thread_.start();
        createActions();
        setLayout(new BorderLayout(0, 5));
        add(new JLabel(table_title_), BorderLayout.NORTH);
        add(createTablePanel(), BorderLayout.CENTER);
        
        // Delete is bound window-wide to a separate RemoveAction instance, so updateActions does
        // not change its enabled state; doRemoveModification ignores the key when no row is
        // selected.
        registerKeyboardAction(new DHWPropertyModifyJPanel.RemoveAction(this),
                                KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
                                WHEN_IN_FOCUSED_WINDOW);

    }
    
    protected void createActions() {
        add_action_ = new DHWPropertyModifyJPanel.AddAction(this);
        remove_action_ = new DHWPropertyModifyJPanel.RemoveAction(this);
        edit_action_ = new DHWPropertyModifyJPanel.EditAction(this);
    }

    protected Component createTablePanel() {
        JPanel result = new JPanel();
	result.setBorder(BorderFactory.createEtchedBorder());
	result.setLayout(new BorderLayout());

        // Every column reads the same row array from the model, and the renderer picks what to
        // show by column index.
        modify_table_model_ = new DHWPropertyModifyTableModel(this);
        modify_table_ = new JTable(modify_table_model_);
	DHWPropertyModifyTableCellRenderer cellRenderer = new DHWPropertyModifyTableCellRenderer();
        TableColumnModel columnModel = modify_table_.getColumnModel();
        // One renderer instance serves every column and returns the same label each time.
        for( int k = 0; k < columnModel.getColumnCount(); ++k) {
	    columnModel.getColumn( k).setCellRenderer( cellRenderer);
	}
        // Single selection matters because edit and remove act on getSelectedRow only.
        modify_table_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        modify_table_.getSelectionModel().addListSelectionListener(this);
        modify_table_.getTableHeader().setReorderingAllowed(false);
        modify_table_.setShowHorizontalLines(false);
        modify_table_.setShowVerticalLines(false);
        modify_table_.setIntercellSpacing(new Dimension(0, 0));
	// Loading the icon strip here also fills the shared icon cache; rows are the icon height plus
	// 4 pixels, so the icons fit.
	modify_table_.setRowHeight(getIcon(0).getIconHeight() + 4);


        JScrollPane scrollPane = new JScrollPane(modify_table_);
        scrollPane.getViewport().setBackground(Color.white);
        modify_table_.addMouseListener(this);
        // Clicks on the scroll pane also reach mouseClicked, where a point outside the rows clears
        // the selection.
        scrollPane.addMouseListener(this);
        
        JPanel scrollPaneShell = new JPanel();
        scrollPaneShell.setLayout(new GridLayout(1, 1));
        scrollPaneShell.setBackground(Color.white);
        scrollPaneShell.add(scrollPane);
        
        result.add(scrollPaneShell, BorderLayout.CENTER);
        result.add(createButtonPanel(), BorderLayout.SOUTH);
        
        return result;
    }
    
    protected Component createButtonPanel() {
	JPanel panel = new JPanel();
	panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setBorder(new EmptyBorder(10, 2, 10, 2));
	panel.add(Box.createHorizontalGlue());
	// The title is stripped for the button only, so the static field keeps the mnemonic marker
	// for panels created later.
	int mnemonic = DProperties.getMnemonic(add_button_title_);
	add_button_ = new JButton(DProperties.removeMnemonic(add_button_title_));
	if (mnemonic != -1) {
	    add_button_.setMnemonic(mnemonic);
	}
	add_button_.addActionListener(this);
	    
	panel.add(add_button_);
	panel.add(Box.createHorizontalStrut(5));
	mnemonic = DProperties.getMnemonic(remove_button_title_);
	remove_button_ = new JButton(DProperties.removeMnemonic(remove_button_title_));
	if (mnemonic != -1) {
	    remove_button_.setMnemonic(mnemonic);
	}
	remove_button_.addActionListener(this);
	// Remove and Edit start disabled and are switched on by updateButtons once a row is selected.
	remove_button_.setEnabled(false);
	panel.add(remove_button_);
	panel.add(Box.createHorizontalStrut(5));
	mnemonic = DProperties.getMnemonic(change_button_title_);
	edit_button_ = new JButton(DProperties.removeMnemonic(change_button_title_));
	if (mnemonic != -1) {
	    edit_button_.setMnemonic(mnemonic);
	}
	edit_button_.addActionListener(this);
	edit_button_.setEnabled(false);
	panel.add(edit_button_);
	panel.add(Box.createHorizontalGlue());
	
	return panel;
	
    }

    private static Image [] icons_;
    private static String ICONS_FILE_NAME="modify_btn.gif";
    private static int ICONS_NUM = 3;
    /**
     * Returns the icon at index ii of the strip, or null for an index of 3 or more. Index 0 marks
     * rows with only an old value, 1 rows with neither value, and 2 rows with a new value.
     */
    private ImageIcon getIcon(int ii) {
	// The images are static, so the strip is loaded and cut only once for all panels.
	if (icons_ == null) {
	    Image icon = ImageLoader.loadImage(this.getClass(), ICONS_FILE_NAME);
	    // DImageStriper splits the single image into ICONS_NUM equal parts.
	    icons_ = new DImageStriper(icon).getImages(ICONS_NUM);
	}
	if (icons_ != null && ii < ICONS_NUM) {
	    return new ImageIcon(icons_[ii]);
	}
	return null;
    }
    /**
     * Prepares one batch for the worker. Returns false only when the first ant has no matching
     * method; a DAntException during the lookup is shown and true is returned.
     */
    private boolean addModifiers(DHWModifyEntry [] entries) {
	try {
	    // The signature is (Integer, DHWModifyEntry[], DAntCallback), which matches the arguments
	    // run later passes to syncInvoke.
	    DAntMethod methodProto = ant_[0].getMethod(PROPERTY_MODIFY_METHOD,
                                                       new Class[] {
				      (integerClass == null) ?
				      ( integerClass = classForName("java.lang.Integer") )
				    : integerClass,
				    entries.getClass(),
				    (callbackClass == null) ?
				      ( callbackClass = classForName("dino.ant.DAntCallback") )
				    : callbackClass
				  });
	    if (methodProto != null) {
		// The dialog is created before the first item is queued, so run never reaches a null
		// dialog_.
		if (dialog_ == null) {
		    dialog_ = new DStandardCallbackDialog(this, property_modify_title_);
		}
		// init dialog
		dialog_.init();

		// After the add, notify wakes the worker if it is waiting.
		addToQueue(new Object[] {methodProto, entries});
		return true;
	    } else {
		// Names the first ant in the message, because only that ant was checked for the method.
		HWErrorDialog.showError(property_modify_error_header_+ " '" +
					ant_[0].getTitle() + "'\n" +
					no_property_modify_method_given_,
                                    this);
		return false;
	    }
	} catch (DAntException dAntException) {
	    // The lookup error goes to the user; nothing is queued and the caller still gets true.
	    HWErrorDialog.showError( dAntException, this, property_modify_error_header_+ " '" +
				    ant_[0].getTitle() + "'");
	    return true;
	}

    }
    /**
     * Only method 0, the confirm call, does any work; any other code returns true and changes
     * nothing.
     */
    public boolean interact(int method, Object data) {

	boolean result = true;
	if (method == 0) {
	    // An empty table confirms successfully and queues nothing.
	    int propertyEntityCount = modify_table_.getRowCount();
	    if( propertyEntityCount <= 0) {
		return true;
	    }
	    // Each row becomes one entry: its key plus the string forms of its old and new properties,
	    // keeping null where a value is absent.
	    DHWModifyEntry [] entries = new DHWModifyEntry[propertyEntityCount];
	    
	    for( int k = 0; k < propertyEntityCount; ++k) {
		DAntProperty oldValue = (DAntProperty)modify_table_model_.getOldValueAt( k);
		DAntProperty newValue = (DAntProperty) modify_table_model_.getNewValueAt( k);
		entries[ k] = new DHWModifyEntry(  modify_table_model_.getKeyAt( k),
						 oldValue != null ? getPropertyValue( oldValue ): null,
						   newValue != null ? getPropertyValue( newValue ): null);
	    }
	    // The result reports whether the method was found; the batch itself runs later on the
	    // worker thread.
	    result = addModifiers(entries);
	}
	return result;
    }


    /**
     * Turns a property into the string sent to the server. The first matching type wins, so a
     * DHWPropertyIfc always uses the first element of toHWTP, even if it is also one of the later
     * types.
     */
    private static String getPropertyValue(DAntProperty propery) {
	if( propery == null) {
	    return null;
	}
	if( propery instanceof DHWPropertyIfc ) {
	    
	    return ((DHWPropertyIfc)propery).toHWTP()[0];
	}
	else if( propery instanceof DHWTitleEntryProperty) {
	    
	    DHWTitleEntryProperty titleEntryProperty = (DHWTitleEntryProperty) propery;
	    
	    // For example, language "en" with title "Report" yields "en:Report".
	    return titleEntryProperty.getLanguage() + ":" +titleEntryProperty.getTitle();
	}
	else if( propery instanceof DStringArrayProperty) {
	    // Only the first string of the array is used.
	    return ((DStringArrayProperty) propery).getStrings()[ 0];
	}
	else if ( propery instanceof DHWDateProperty) {
	    // The server format, as DHWPropertiesConverter writes dates: "yyyy/MM/dd HH:mm:ss" GMT.
	    java.text.DateFormat format = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	    format.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
	    return format.format(((DHWDateProperty)propery).getDate());
	}
	// Any other property type falls back to its toString.
	return propery.toString();
    }



    /**
     * Each panel has a single consumer, so notify wakes enough threads.
     */
    private void addToQueue(Object entry) {
	synchronized (method_queue_) {
	    method_queue_.add(entry);
	    method_queue_.notify();
	}
    }
    /**
     * The worker holds the queue monitor only while it takes the next item, so addToQueue does not
     * wait for a running batch. The loop ends only for a panel made from entries, once its queue is
     * empty; an interrupt is caught and the loop carries on.
     */
    public void run() {
	    while (true) {
		try{
		    Object [] data;
		    synchronized (method_queue_) {
		    // For a single-batch panel this return is the thread's only normal way to end.
		    if (method_queue_.size() <= 0) {
			if (single_batch_) {
			    return;
			}
			method_queue_.wait();
		    }
		    // Items come off in insertion order, so batches run one after another and never
		    // overlap.
		    data = (Object [])method_queue_.remove(0);
		    }
		    DAntMethod method = (DAntMethod) data[0];
		    DHWModifyEntry [] entries = (DHWModifyEntry [])data[1];
		    // Only recursive-modify methods are invoked; any other item is taken off the queue and
		    // dropped without a call.
		    if (method instanceof DHWRecursiveModifyAttributesMethod) {
			for (int ii = 0; ii < ant_.length; ++ii) {
			    try {
				// The ant count, the entries and the shared dialog are passed with each call, in
				// the order the getMethod signature declares.
				ant_[ii].syncInvoke(method,
						    new Object[] {
							new Integer(ant_.length),
							entries,
							dialog_
						    });
			    } catch (Exception exception) {
				// An interrupted call writes a note into the dialog and refreshes the ant's
				// parent, or the ant itself when it has none, with argument 1. Other failures open
				// an error dialog. Either way the loop goes on with the next ant.
				if (exception instanceof DAntException
				    && ((DAntException) exception).getError() == DAntException.ERR_INTERRUPTED) {
				    // Interrupted
				    if (((DAntException) exception).getError() == DAntException.ERR_INTERRUPTED) {
					dialog_.addMessage(DProperties.getLangString("lblInterrupted"));
					try {
					    // A failed refresh is only printed to the debug log, so one failure does
					    // not stop the remaining ants.
					    DAnt tocheck = ant_[ii].getParent();
					    if (tocheck == null) {
						tocheck = ant_[ii];
					    }
					    tocheck.refresh(1);
					} catch (DAntException dAntException) {
					    DDebug.printStackTrace("Explorer", "method", dAntException);
					}
				    }
				} else {
				    // The message names the first ant, whichever ant failed.
				    HWErrorDialog.showError( exception, this,
								  property_modify_error_header_+ " '" +
								  ant_[0].getTitle() + "'");
				}
			    }
			}
			// Called once per batch, after every ant has been tried.
			dialog_.finished();
		    }
		} catch (InterruptedException e) {
		}
	    }
    }
    /**
     * Opens an attribute editor with no parent and, if it is confirmed with a mappable key,
     * applies the new attribute to all ants at once.
     */
    public static void addProperty(DAnt [] ants, HWTPMounter mounter) {

	DAntProperty property;
	AttributeEditor ae = new AttributeEditor(null,
                                                 DProperties.getLangString("lblPropertyModifyAddTitel"),
                                                 null, null, mounter);
	if (!ae.isOK()) {
	    return;
	}
	property = ae.getAttribute();
	if (property == null) {
	    return;
	}
	// Turns the attribute name into the server key; an empty result means no mapping and ends the
	// call.
	String key = DHWPropertiesConverter.mapAntKeyToHWKey(property.getName());
	if ("".equals(key)) {
	    return;
	}
	// The edited value fills the second slot of the entry, and the third stays null.
	DHWModifyEntry [] entries = new DHWModifyEntry[] {
	    new DHWModifyEntry(key, getPropertyValue(property), null)};
	// The panel is made only for its side effect: its constructor queues the entry and starts the
	// worker.
	DHWPropertyModifyJPanel modifyDialog = new DHWPropertyModifyJPanel( ants, entries);
    }
    /**
     * Asks for an attribute name and queues it for every ant as an entry whose two values are both
     * null.
     */
    public static void removeProperty(DAnt [] ants, HWTPMounter mounter) {
	String attrName;

	AttributeSelector sel = new AttributeSelector(null,
                                                       DProperties.getLangString("lblPropertyModifyRemoveTitel"),
                                                       "", null, null);
	if (!sel.isOK())
	    return;
	attrName = sel.getAttributeName();
	if ("".equals(attrName))
	    return;
	// The name is used as typed, without the key mapping that addProperty applies.
	DHWModifyEntry [] entries = new DHWModifyEntry[] {
	    new DHWModifyEntry(attrName, null, null)};
	DHWPropertyModifyJPanel modifyDialog = new DHWPropertyModifyJPanel( ants, entries);

    }
    /**
     * Queues a change of one attribute; the user must give a name, an old value and a new value,
     * or nothing happens.
     */
    public static void changeProperty(DAnt [] ants, HWTPMounter mounter) {
	DAntProperty oldAttr, newAttr;
	AttributeChanger chg = new AttributeChanger(null,
                                                    DProperties.getLangString("lblPropertyModifyChangeTitel"),
                                                    null, null, mounter);

	if (!chg.isOK())
	    return;
	String attrName = chg.getAttributeName();
	if ("".equals(attrName)) {
	    return;
	}
	oldAttr = chg.getOldAttribute();
	if (oldAttr == null)
	    return;
	newAttr = chg.getNewAttribute();
	if (newAttr == null) {
	    return;
	}
	// Both properties go through getPropertyValue, so, for example, a title entry in each slot
	// becomes "lang:title" strings.
	DHWModifyEntry [] entries = new DHWModifyEntry[] {
	    new DHWModifyEntry(attrName,
			       getPropertyValue(oldAttr),
			       getPropertyValue(newAttr))};
	DHWPropertyModifyJPanel modifyDialog = new DHWPropertyModifyJPanel( ants, entries);
    }
	
    /**
     * Adds a row from an AttributeChanger dialog that belongs to this panel's window.
     */
    protected void doAddModification() {
	DAntProperty oldAttr, newAttr;
	AttributeChanger chg = new AttributeChanger((Frame)
                                                    SwingUtilities.getRoot(this),
                                                    DProperties.getLangString("lblPropertyModifyAddTitel"),
						    null, null, mounter_);
	if (!chg.isOK()) {
	    return;
	}
	// The type picks the shape of the row: 0 keeps only the old value, 1 only the key, and 2 an
	// optional old value with a required new value. Any other type adds nothing.
	int mt = chg.getModificationType();
	String key = DHWPropertiesConverter.mapAntKeyToHWKey(chg.getAttributeName());
	if( "".equals( key.trim())) {
	    return;
	}
	oldAttr = chg.getOldAttribute();
	// A property whose string form is empty counts as absent, so an empty field never becomes a
	// row value.
	if ((oldAttr != null) && "".equals(getPropertyValue(oldAttr))) {
	    oldAttr = null;
	}
	newAttr = chg.getNewAttribute();
	if ((newAttr != null) && "".equals(getPropertyValue(newAttr))) {
	    newAttr = null;
	}

	// For example, type 2 with old "A" and new "B" appends {key, A, B}, which the renderer marks
	// with icon 2. Type 0 with an empty old value appends nothing.
	switch (mt) {
	case 0:
	    if (oldAttr != null) {
		modify_table_model_.append( key, oldAttr, null);
	    }
	    break;
	// A key-only row becomes an entry with two null values in interact.
	case 1:
	    modify_table_model_.append( key, null, null);
	    break;
	case 2:
            if (newAttr != null) {
		modify_table_model_.append( key, oldAttr, newAttr);
	    }
	    break;
	}
    }
    
    /**
     * Replaces the selected row with the result of an AttributeChanger. It uses the same row
     * shapes and empty-value rules as doAddModification.
     */
    protected void doEditModification() {
	DAntProperty oldAttr, newAttr;
	int row = modify_table_.getSelectedRow();
	AttributeChanger chg;

	// A selection index past the last row is treated as no selection.
	if (row >= modify_table_.getRowCount())
	    row = -1;
	if (row < 0) {
	    return;
	}
	oldAttr = (DAntProperty)modify_table_model_.getOldValueAt(row);
	newAttr = (DAntProperty)modify_table_model_.getNewValueAt(row);
	// A key-only row has no property to pre-fill, so the dialog is opened with the key string
	// instead.
	if (oldAttr == null && newAttr == null) {
	    // getValueAt returns the whole row array, and element 0 is the key.
	    String key = (String)(( Object[] ) modify_table_model_.getValueAt(row,
								       0 ))[0];
	    chg = new AttributeChanger((Frame)
                   SwingUtilities.getRoot ( this ),
                   DProperties.getLangString("lblPropertyModifyEditTitel"),
   				       key,
   				       null,
                   null, mounter_ );
	} else {
	    // Rows with values open the dialog pre-filled with both properties.
	    chg = new AttributeChanger((Frame)
                   SwingUtilities.getRoot( this ),
                   DProperties.getLangString("lblPropertyModifyEditTitel"),
   				       oldAttr,
   				       newAttr,
                   null, mounter_);
	}
	if (!chg.isOK())
	    return;
	int mt = chg.getModificationType();
	String key = DHWPropertiesConverter.mapAntKeyToHWKey(chg.getAttributeName());
	if( "".equals( key.trim())) {
	    return;
	}
	oldAttr = chg.getOldAttribute();
	if ((oldAttr != null) && "".equals(getPropertyValue(oldAttr))) {
	    oldAttr = null;
        }
	newAttr = chg.getNewAttribute();
	if ((newAttr != null) && "".equals(getPropertyValue(newAttr))) {
	    newAttr = null;
        }

	// Each valid case replaces the whole row in one step; the column argument 0 is ignored by the
	// model.
	switch (mt) {
	case 0:
	    if (oldAttr != null) {
		modify_table_model_.setValueAt(new Object[] {
						   key,
						   oldAttr,
						   null},
                                               row, 0);
	    }
	    break;
	case 1:
	    // Choosing type 1 drops both values and keeps only the key.
	    modify_table_model_.setValueAt(new Object[] {
					       key,
					       null,
					       null},
                                           row, 0);
	    break;
	case 2:
	    if (newAttr != null) {
		modify_table_model_.setValueAt(new Object[] {
						   key,
						   oldAttr,
						   newAttr},
                                               row, 0);
            }
	    break;
        }
    }
    
    /**
     * Removes the selected row, if any.
     */
    protected void doRemoveModification() {
	int row = modify_table_.getSelectedRow();
	if (row >= modify_table_.getRowCount())
	    row = -1;
	if (row >= 0) {
	    // The button state is refreshed here, because the selection may have changed when the row
	    // went away.
	    modify_table_model_.remove(row);
	    updateButtons();
	}
    }
    
    /**
     * Sets the popup actions from the clicked row: Add is always on, while Remove and Edit need a
     * row.
     */
    private void updateActions(int row) {
	if (row >= modify_table_.getRowCount())
	    row = -1;
	if (row < 0) {
	    add_action_.setEnabled(true);
	    remove_action_.setEnabled(false);
	    edit_action_.setEnabled(false);
	} else {
	    add_action_.setEnabled(true);
	    remove_action_.setEnabled(true);
	    edit_action_.setEnabled(true);
        }
    }
    
    /**
     * Sets the Remove and Edit buttons from the table's current selection.
     */
    private void updateButtons() {
	
	int row = modify_table_.getSelectedRow();
	if (row >= modify_table_.getRowCount())
	    row = -1;
	boolean decision = row < 0 ? false : true;
	remove_button_.setEnabled(decision);
	edit_button_.setEnabled(decision);
        
	
    }
    
    /**
     * The menu is built once from the three shared actions; the row argument does not change it.
     */
    private JPopupMenu createPopupMenu(int row) {
	if (popup_ == null) {
	    popup_ = new JPopupMenu ();
	    popup_.add(add_action_);
	    popup_.add(remove_action_);
	    popup_.add(edit_action_);
        }
	
	return popup_;
    }
    
    /**
     * The buttons send their events here; each one calls the same method as its action.
     */
    public void actionPerformed(ActionEvent e) {
	Object source = e.getSource();
	if (source == add_button_) {
	    doAddModification();
	} else if (source == remove_button_) {
	    doRemoveModification();
	} else if (source == edit_button_) {
	    doEditModification();
	} else if (source == modify_table_) {
	    doEditModification();
	}
    }
    
    /**
     * Every selection change, whether by keyboard or mouse, refreshes the buttons.
     */
    public void valueChanged(ListSelectionEvent e) {
	updateButtons();
    }
    
    /**
     * A click selects the row under the pointer, or clears the selection when no row is there,
     * before any popup or edit.
     */
    public void mouseClicked(MouseEvent e) {
	// rowAtPoint returns -1 for a point below the last row.
	int row = modify_table_.rowAtPoint(new Point(e.getX(), e.getY()));
        
        if (row < 0) {
            modify_table_.clearSelection();
        } else {
            modify_table_.setRowSelectionInterval(row, row);
        }

	updateActions(row);
        
        // AWT sets META_MASK for the right button and ALT_MASK for the middle one, so either of
        // these opens the popup.
        if ((e.getModifiers() & (InputEvent.META_MASK | InputEvent.ALT_MASK)) > 0) {
	    JPopupMenu popup = createPopupMenu(row);
	    // The event may come from the table or the scroll pane, so its point is converted into
	    // this panel's coordinates for placing the popup.
	    e = SwingUtilities.convertMouseEvent((JComponent)e.getSource(), e, this);
	    popup.show(this, e.getX(), e.getY());
        }
        
        // A double click with the left button on a row opens it for editing.
        if (row >= 0 && ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0) &&
	    (e.getClickCount() > 1)) {
            doEditModification();
        }
    }
    
    public void mousePressed(MouseEvent e) {
    }
    
    public void mouseReleased(MouseEvent e) {
        
    }
    
    public void mouseEntered(MouseEvent e) {
        
    }
    
    public void mouseExited(MouseEvent e) {
    }
    
    
    // Inner class - Property modify table model
    static class  DHWPropertyModifyTableModel extends  AbstractTableModel {
        
	/**
	 * Each element is an Object[3] of {key, old property, new property}, and either property may
	 * be null.
	 */
	private Vector rows_;
	private Object [] lines_;
        private final DHWPropertyModifyJPanel owner;
        
	public DHWPropertyModifyTableModel(DHWPropertyModifyJPanel aOwner) {
	    super();
	    owner = aOwner;
	    rows_ = new Vector();
	}
        
	public int getRowCount() {
	    return rows_.size();
	}
        
	public String getColumnName(int col) {
	    switch (col) {
	    case 0:
		return owner.table_attribute_name_title_;
	    case 1:
		return owner.table_attribute_old_value_title_;
	    case 2:
		return owner.table_attribute_new_value_title_;
	    }
	    return null;
	}
        
	public int getColumnCount() {
	    return 3;
	}
	/**
	 * Returns the whole row array for any column, and the renderer takes out the part for its
	 * column.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
	    return ((Object [])(rows_.elementAt(rowIndex)));
	}
	/**
	 * The key is read with toString, so the first element must not be null.
	 */
	public String getKeyAt(int rowIndex) {
	    return ((Object [])(rows_.elementAt(rowIndex)))[0].toString();
	}
	public Object getOldValueAt(int rowIndex) {
	    return (((Object [])(rows_.elementAt(rowIndex)))[1]);
	}
	public Object getNewValueAt(int rowIndex) {
	    return (((Object [])(rows_.elementAt(rowIndex)))[2]);		
	}
	
	/**
	 * Expects a full Object[3] row as obj and replaces the entire row, whatever column is given.
	 */
	public void setValueAt(Object obj, int rowIndex, int collumIndex) {
	    rows_.setElementAt(obj, rowIndex);
	    fireTableRowsUpdated(rowIndex, rowIndex);
	}
	
	/**
	 * Rows are only ever added at the end, so the new index equals the old size.
	 */
	protected void append(Object key, Object oldValue, Object newValue) {
	    int i = rows_.size();
	    
	    rows_.add(new Object [] {
			  key,
			  oldValue,
			  newValue});
	    fireTableRowsInserted(i, i);
	    
	}
	protected void remove(int rowIndex) {
	    if (rowIndex >= 0 && rowIndex < rows_.size()) {
		rows_.remove(rowIndex);
		fireTableRowsDeleted(rowIndex, rowIndex);
	    }
	}
	/**
	 * Matches with equals, which for arrays means the same array object. If nothing matches, i
	 * ends at size, and remove(int) ignores that index.
	 */
	protected void remove(Object obj) {
	    int i = 0, max = rows_.size();
	    
	    for (; i < max; ++i) {
		if (rows_.elementAt(i).equals(obj))
		    break;
	    }
	    remove(i);
	}
    }
    
    // Inner class - Renderer for Modify HW properties table
    class DHWPropertyModifyTableCellRenderer implements TableCellRenderer {
	
        /**
         * A single label is reused for every cell, so each call sets its background, icon and text
         * again.
         */
        private JLabel label_;
        DHWPropertyModifyTableCellRenderer() {
            label_ = new JLabel("");
            Color col = Color.white;
            label_.setBackground(col);
            label_.setHorizontalTextPosition(SwingConstants.RIGHT);		
            label_.setOpaque(true);
	    label_.setBorder(new EmptyBorder(0, 4, 0, 4));
        }
	
	public Component getTableCellRendererComponent(JTable table,
						       Object value,
						       boolean isSelected,
						       boolean hasFocus,
						       int row,
						       int column) {
	    // The background is set on every call, because the label still holds the state of the last
	    // cell painted.
	    if (isSelected) {
		label_.setBackground(SELECTIONBACKGROUND);
	    } else {
		label_.setBackground(Color.white);
	    }
	    Object [] values = (Object [])value;
	    // Column 0 shows an icon chosen by the row's shape and a readable title for the key; the
	    // value columns show only text.
	    if (column < 1) {
		// These three tests together cover every null pattern, so the label's icon is always
		// replaced in column 0.
		if ((values[1] != null && values[2] == null)) {
		    label_.setIcon(getIcon(0));
		}  else if (values[1] == null && values[2] == null) {
		    label_.setIcon(getIcon(1));		
		}  else if (values[2] != null) {
		    label_.setIcon(getIcon(2));		
		}
		// The title comes from DHWUtilities and is converted by isoToUnicode before display; a
		// null title leaves the cell empty.
		value = DHWUtilities.getTitleForPropertyKey( (String)values[0] );
		if (value == null) {
		    label_.setText(null);
		} else {
		    label_.setText(DHTMLStringConverter.isoToUnicode(((value != null) ? value.toString() : "")));
		}
	    }  else {
		// Columns 1 and 2 show the string form of that column's property, and a missing property
		// shows as no text.
		label_.setIcon(null);
		label_.setText(getPropertyValue((DAntProperty)values[column]));
	    }
	    return label_;
	}
    }

    /**
     * Turns a missing class into NoClassDefFoundError, which is unchecked, so the lookup can run
     * inside the argument list of getMethod.
     */
    static Class  classForName( String pName )
    {
	try {

	    return Class.forName( pName);
	}
	catch (ClassNotFoundException e) {

	    throw new NoClassDefFoundError(e.getMessage( ));
	}
    }

    /**
     * The popup actions use the button titles without the mnemonic marker and pass their events to
     * the owning panel.
     */
    static class RemoveAction extends AbstractAction {
	private final DHWPropertyModifyJPanel owner;
	RemoveAction(DHWPropertyModifyJPanel aOwner) {
	    super(DProperties.removeMnemonic(remove_button_title_));
	    owner = aOwner;
	}
	    
	public void actionPerformed(ActionEvent e) {
	    owner.doRemoveModification();
        }
    }
    static class AddAction extends AbstractAction {
	private final DHWPropertyModifyJPanel owner;
	AddAction(DHWPropertyModifyJPanel aOwner) {
	    super(DProperties.removeMnemonic(add_button_title_));
	    owner = aOwner;
	}
	public void actionPerformed(ActionEvent e) {
	    owner.doAddModification();
        }
    }
    static class EditAction extends AbstractAction {
	private final DHWPropertyModifyJPanel owner;
	EditAction(DHWPropertyModifyJPanel aOwner) {
	    super(DProperties.removeMnemonic(change_button_title_ ));
	    owner = aOwner;
	}
	public void actionPerformed(ActionEvent e) {
	    owner.doEditModification();
        }
    }
}
