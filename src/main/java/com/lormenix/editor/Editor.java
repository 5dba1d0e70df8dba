package com.lormenix.editor;

import com.lormenix.editor.action.AboutAction;
import com.lormenix.editor.action.CloseAction;
import com.lormenix.editor.action.DefaultAction;
import com.lormenix.editor.action.EditorAction;
import com.lormenix.editor.action.ExitAction;
import com.lormenix.editor.action.GotoAction;
import com.lormenix.editor.action.IndentEnterAction;
import com.lormenix.editor.action.IndentTabAction;
import com.lormenix.editor.action.NextBufferAction;
import com.lormenix.editor.action.PageSetupAction;
import com.lormenix.editor.action.PrevBufferAction;
import com.lormenix.editor.action.PrintAction;
import com.lormenix.editor.action.PrintPreviewAction;
import com.lormenix.editor.action.RemoveTrailingSpacesAction;
import com.lormenix.editor.action.ReplaceAction;
import com.lormenix.editor.action.SaveAction;
import com.lormenix.editor.action.SearchAction;
import com.lormenix.editor.action.TabifyAction;
import com.lormenix.editor.action.UntabifyAction;
import com.lormenix.editor.syntax.SyntaxTextArea;
import com.lormenix.explorer.MimetypeMap;
import com.lormenix.util.HWErrorDialog;
import com.lormenix.util.ImageLoader;

import dino.ant.DAddress;
import dino.ant.DAnt;
import dino.ant.DDataHandler;
import dino.awt.image.DImageStriper;
import dino.louse.DProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.Reader;
import java.io.StringBufferInputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.activation.CommandObject;
import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 Source editor for all Lormenix digidocs.
 @see BufferList, Buffer, StatusLine
 */

public class Editor extends JDialog implements CommandObject, ActionListener {
    /**
     * File menu title
     */
    private final static String FILE_MENU_TEXT
            = DProperties.removeMnemonic(
            DProperties.getLangString("miFile"));
    /**
     * File menu mnemonic
     */
    private final static int FILE_MENU_MNEMONIC
            = DProperties.getMnemonic(
            DProperties.getLangString("miFile"));
    /**
     * Save buffer action
     */
    private final static String SAVE_ACTION = "save-buffer";
    /**
     * Print buffer action
     */
    private final static String PRINT_ACTION = "print-buffer";
    /**
     * Print preview action
     */
    private final static String PRINT_PREVIEW_ACTION = "print-preview";
    /**
     * Print page setup action
     */
    private final static String PAGE_SETUP_ACTION = "print-page-setup";
    /**
     * Close buffer action
     */
    private final static String CLOSE_ACTION = "close-buffer";
    /**
     * Exit application action
     */
    private final static String EXIT_ACTION = "exit";

    /**
     * Edit menu title
     */
    private final static String EDIT_MENU_TEXT
            = DProperties.removeMnemonic(
            DProperties.getLangString("miEdit"));
    /**
     * Edit menu mnemonic
     */
    private final static int EDIT_MENU_MNEMONIC
            = DProperties.getMnemonic(
            DProperties.getLangString("miEdit"));
    /**
     * Undo action
     */
    private final static String UNDO_ACTION = "undo-edit";
    /**
     * Redo action
     */
    private final static String REDO_ACTION = "redo-edit";

    /**
     * Search menu title
     */
    private final static String SEARCH_MENU_TEXT
            = DProperties.removeMnemonic(
            DProperties.getLangString("miSearch"));
    /**
     * Search menu mnemonic
     */
    private final static int SEARCH_MENU_MNEMONIC
            = DProperties.getMnemonic(
            DProperties.getLangString("miSearch"));
    /**
     * Find action
     */
    private final static String FIND_ACTION = "find";
    /**
     * Replace action
     */
    private final static String REPLACE_ACTION = "replace";
    /**
     * Goto action
     */
    private final static String GOTO_ACTION = "goto";

    /**
     * Options menu title
     */
    private final static String OPTIONS_MENU_TEXT
            = DProperties.removeMnemonic(
            DProperties.getLangString("miOptions"));
    /**
     * Options menu mnemonic
     */
    private final static int OPTIONS_MENU_MNEMONIC
            = DProperties.getMnemonic(
            DProperties.getLangString("miOptions"));
    /**
     * General Options title
     */
    private final static String GENERAL_MENU_ITEM_TEXT
            = DProperties.removeMnemonic(
            DProperties.getLangString("miGeneral"));
    /**
     * General options mnemonic
     */
    private final static int GENERAL_MENU_ITEM_MNEMONIC
            = DProperties.getMnemonic(
            DProperties.getLangString("miGeneral"));
    /**
     * Font options title
     */
    private final static String FONT_MENU_ITEM_TEXT
            = DProperties.removeMnemonic(
            DProperties.getLangString("miFont"));
    /**
     * Font options mnemonic
     */
    private final static int FONT_MENU_ITEM_MNEMONIC
            = DProperties.getMnemonic(
            DProperties.getLangString("miFont"));
    /**
     * Color options title
     */
    private final static String COLOR_MENU_ITEM_TEXT
            = DProperties.removeMnemonic(
            DProperties.getLangString("miColor"));
    /**
     * Color options mnemonic
     */
    private final static int COLOR_MENU_ITEM_MNEMONIC
            = DProperties.getMnemonic(
            DProperties.getLangString("miColor"));
    /**
     * Keys options title
     */
    private final static String KEYS_MENU_ITEM_TEXT
            = DProperties.removeMnemonic(
            DProperties.getLangString("miKeys"));
    /**
     * Keys options mnemonic
     */
    private final static int KEYS_MENU_ITEM_MNEMONIC
            = DProperties.getMnemonic(
            DProperties.getLangString("miKeys"));

    /**
     * Tools menu title
     */
    private final static String TOOLS_MENU_TEXT
            = DProperties.removeMnemonic(
            DProperties.getLangString("miTools"));
    /**
     * Tools menu mnemonic
     */
    private final static int TOOLS_MENU_MNEMONIC
            = DProperties.getMnemonic(
            DProperties.getLangString("miTools"));
    /**
     * Untabify action
     */
    private final static String UNTABIFY_ACTION = "untabify";
    /**
     * Tabify action
     */
    private final static String TABIFY_ACTION = "tabify";
    /**
     * Remove trailing spaces action
     */
    private final static String REMOVE_TRAILING_SPACE_ACTION = "rm-trailing";

    /**
     * Buffer menu title
     */
    private final static String BUFFERS_MENU_TEXT
            = DProperties.removeMnemonic(
            DProperties.getLangString("miBuffers"));
    /**
     * Buffer menu mnemonic
     */
    private final static int BUFFERS_MENU_MNEMONIC
            = DProperties.getMnemonic(
            DProperties.getLangString("miBuffers"));

    /**
     * Help menu title
     */
    public static final String HELP_MENU_TEXT
            = DProperties.removeMnemonic(
            DProperties.getLangString("miHelp"));
    /**
     * Help menu mnemonic
     */
    public static final int HELP_MENU_MNEMONIC
            = DProperties.getMnemonic(
            DProperties.getLangString("miHelp"));
    /**
     * Help about action
     */
    private final static String HELP_ABOUT_ACTION = "about";

    /**
     * Previous buffer action
     */
    private final static String PREV_BUFFER_ACTION = "prev-buffer";
    /**
     * Next buffer action
     */
    private final static String NEXT_BUFFER_ACTION = "next-buffer";

    /**
     * The filename of the toolbar icons
     */
    private final static String TOOLBAR_ICONS_FILE_NAME = "editor_toolbar.gif";

    /**
     * Must equal the number of icons in the strip. ICO_CUT to ICO_PRINT index 0 to 8.
     */
    private final static int TOOLBAR_ICONS_NUM = 9;

    private final static int ICO_CUT = 0;
    private final static int ICO_COPY = 1;
    private final static int ICO_PASTE = 2;
    private final static int ICO_UNDO = 3;
    private final static int ICO_REDO = 4;
    private final static int ICO_SAVE = 5;
    private final static int ICO_SEARCH = 6;
    private final static int ICO_SNREPLACE = 7;
    private final static int ICO_PRINT = 8;

    /**
     * DoYouWantRetrySaving question
     */
    private final static String RETRY_SAVE_QUESTION
            = DProperties.getLangString("dlgRetrySave");
    /**
     * DoYouWantRetrySaving title
     */
    private final static String RETRY_SAVE_TITLE
            = DProperties.getLangString("dlgRetrySaveTitle");

    /**
     * Create DataFlavors for ISO-8859-1 and ASCII
     */

    public static DataFlavor iso_flavor_ = new DataFlavor("text/plain; charset=iso8859-1",
            "String");
    public static DataFlavor ascii_flavor_ = new DataFlavor("text/plain; charset=ascii", "String");

    /**
     * Place where to drop a DropTarget
     */
    private int drop_dot_ = -1;

    /**
     * Menus kept for later access
     */
    protected EditorMenu tools_menu_, edit_menu_, buffers_menu_;

    /**
     * ButtonGroup to hold the buffer menu items (for getting built in radio button features)
     */
    protected ButtonGroup buffers_menu_items_;

    /**
     * Is the Editor in new mode or open mode?
     */
    protected boolean new_mode_;

    /**
     * Status line to display row and column indicators
     */
    public StatusLine status_line_;

    /**
     * where all the text goes
     */
    public SyntaxTextArea text_area_ = null;

    /**
     * The row information to be displayed in the row header
     */
    public RowInfo row_info_;

    /**
     * The buffer list
     */
    protected BufferList buffers_ = new BufferList();

    /**
     * Set to false when the last buffer is closed
     */
    protected boolean valid_buffer_;

    /**
     * Action hashtable ([String name] -> [EditorAction action])
     */
    protected Hashtable action_hash_ = new Hashtable();

    /**
     * Key binding hashtable
     */
    protected Hashtable key_binding_;

    /**
     * Current key binding (either the base table (fallen back) or a subtable (in chaining mode))
     */
    protected Hashtable current_key_binding_;

    /**
     * PageFormat for whole session
     */
    protected PageFormat page_format_;

    /**
     * Scrollpane that contains the text area in the middle of the window
     */
    protected JScrollPane scrollpane_;

    /**
     * Listener for changes of the settings that have impact on the row header (row info)
     */
    protected RowInfoListener row_info_listener_;

    /**
     * Constructs a new Editor.
     */
    public Editor() {
        this(null, null, null);
    }

    public Editor(Frame owner, DAnt ant, String mode) {
        // With an ant, the editor is modal and creates a new document. Without one, it waits for
        // setCommandContext.
        if (ant != null) {
            setModal(true);
            new_mode_ = true;
        }

        // Add an adapter for leaving window asking for saving if not done yet
        addWindowListener(
                new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        exitApp();
                    }
                });

        // Don't close automatically, closing is handled by exitApp()
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // Create a new text if in new mode
        if (new_mode_) {
            try {
                DAddress new_addr = ant.getAddress();
                ant = new DAnt(new DAddress(new_addr, "newdoc"));
                // The first free name is taken: newdoc, then newdoc~1, newdoc~2 and so on. Any
                // failure leaves no document created, and setNewMode then fails quietly.
                int counter = 1;
                // Find a name that is not used yet
                while (ant.exists()) {
                    ant = new DAnt(new DAddress(new_addr, "newdoc~" + (counter++)));
                }
                ant.create();
            } catch (Exception e) {
                // ignore
            }
        }

        // Set the layout
        getContentPane().setLayout(new BorderLayout());

        // Add a caret listener
        text_area_ = new SyntaxTextArea();
        // The text area stays read-only until a buffer is shown. updateActions then sets
        // editability from that buffer.
        text_area_.setEditable(false);
        text_area_.addCaretListener(new EditorCaretListener());

        // Add a drop target, depending on the jdk version
        try {
            // Check if the text of a transferable can be read at all
            Class dftclass = Class.forName("java.awt.datatransfer.DataFlavor");
            Class parameters[] = new Class[1];
            parameters[0] = Class.forName("java.awt.datatransfer.Transferable");
            dftclass.getMethod("getReaderForText", parameters);
            // This is a drop target that accepts only plain text
            DropTarget droptarget = new DropTarget(text_area_, new TextDropTargetListener());
            droptarget.setDefaultActions(DnDConstants.ACTION_COPY_OR_MOVE);
            // Start the drag when a drag gesture is recognized
            DragSource.getDefaultDragSource().
                    createDefaultDragGestureRecognizer(text_area_,
                            DnDConstants.ACTION_COPY_OR_MOVE,
                            new TextDragGestureRecognizer());
        } catch (Throwable t) {
            // Can't instantiate the dnd classes for any reason -> just don't start support
        }

        // Set the menubar
        setJMenuBar(createMenuBar());

        // Add a Keylistener for key bindings
        text_area_.addKeyListener(new KeyHandler(this));
        // Key bindings are handled both in the text area and in the dialog itself, so they work
        // whichever has focus.
        addKeyListener(new KeyHandler(this));
        // Create a scrollpane
        scrollpane_ = new JScrollPane();
        scrollpane_.getViewport().add(text_area_);

        // Calculate the editor dimensions
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // The window gets half the screen width and three quarters of its height. For example, a
        // 1280x1024 screen gives 640x768.
        Dimension screen = toolkit.getScreenSize();
        Dimension dim = getPreferredSize();
        dim.width = screen.width / 2;
        dim.height = (int) (screen.height * 0.75f);
        setSize(dim);
        getContentPane().add(scrollpane_, BorderLayout.CENTER);

        // Add the status line
        status_line_ = new StatusLine();
        getContentPane().add(status_line_, BorderLayout.SOUTH);

        // If we're in newmode, then call setNewMode
        if (new_mode_) setNewMode(ant, mode);
    }

    public void setNewMode(DAnt ant, String mode) {
        try {
            // In new mode there is no buffers menu, so the buffer is only stored, not added to a
            // menu.
            Buffer doc = new Buffer("edit", ant.getDataHandler(), this, mode);
            valid_buffer_ = true;
            buffers_.put(doc.getName(), doc);
            setTitle(DProperties.getLangString("dlgNewTitle"));
            updateActions(doc);
            show();
        } catch (Exception e) {
            // Just ignore ...
        }
    }

    /**
     * Set the context with an ant.
     *
     * @param command the command verb
     * @param dh      the data handler of the buffer
     */
    public void setCommandContext(String command, DataHandler dh) throws IOException {
        // Buffers are keyed by the ant's name (a plain DataHandler's name when there is no ant),
        // so opening the same object twice reuses its buffer.
        if (dh != null) {
            String id = (dh instanceof DDataHandler) ? ((DDataHandler) dh).getAnt().getName() : dh.getName();
            try {
                if (buffers_.get(id) == null) {
                    Buffer doc = new Buffer(command, dh, this);
                    valid_buffer_ = true;
                    buffers_.put(id, doc);
                    addToBuffersMenu(doc.getName(), id);
                    updateActions();
                } else {
                    Buffer doc = (Buffer) buffers_.get(id);
                    // Reopening an existing buffer brings it to front; only the edit verb makes it
                    // editable.
                    if ("edit".equals(command)) doc.setEditable(true);
                    setBuffersMenu(doc.getGOid());
                    showBuffer(id);
                }
                show();
            } catch (Exception e) {
                HWErrorDialog.showError(e, this);
            }
        }
    }

    /**
     * Show the buffer.
     */
    protected void showBuffer(String name) {
        if (name == null) return;
        // Store current state (caret..) and line color
        Buffer docc = (Buffer) text_area_.getDocument();
        docc.storeState();
        Color line_color = docc.getLineColor();
        // Show new buffer and restore new state
        Buffer doc = buffers_.get(name);
        if (doc != null) {
            setTitle("Lormenix Editor - " + doc.getName());
            text_area_.setDocument(doc);
            status_line_.setMode(doc.getMode().getModeName());
            updateActions(doc);
            // State is restored after setDocument, so it applies to the newly shown document.
            doc.restoreState(line_color);
        }
    }

    /**
     * Hash all actions.
     */
    protected Hashtable hashDefaultActions() {
        // Text area actions are keyed by their NAME value. createActions looks them up under names
        // such as "cut-to-clipboard".
        Hashtable result = new Hashtable();
        Action[] actions = text_area_.getActions();
        for (int i = 0; i < actions.length; i++)
            result.put((String) actions[i].getValue("Name"), actions[i]);
        return result;
    }

    /**
     * Get a hashed action.
     */
    public EditorAction getHashedAction(String name) {
        return (EditorAction) action_hash_.get(name);
    }

    /**
     * Get the action table.
     */
    public Hashtable getActionHash() {
        return action_hash_;
    }

    /**
     * Create all necessary actions and add them to the action hash
     */
    protected void createActions() {
        key_binding_ = new Hashtable();
        // Load toolbar icons
        Image image = ImageLoader.loadImage(this.getClass(), TOOLBAR_ICONS_FILE_NAME);
        DImageStriper stripper = new DImageStriper(image);
        // The strip image is cut into TOOLBAR_ICONS_NUM equal parts, indexed by the ICO_
        // constants.
        Image[] icons = stripper.getImages(TOOLBAR_ICONS_NUM);
        // Save action
        addAction(new SaveAction(SAVE_ACTION, icons[ICO_SAVE]));
        addKeyBinding(getHashedAction(SAVE_ACTION));
        // Print action
        addAction(new PrintAction(PRINT_ACTION, icons[ICO_PRINT]));
        addKeyBinding(getHashedAction(PRINT_ACTION));
        // Print preview action (needs print action)
        addAction(new PrintPreviewAction(PRINT_PREVIEW_ACTION,
                null, (PrintAction) getHashedAction(PRINT_ACTION)));
        addKeyBinding(getHashedAction(PRINT_PREVIEW_ACTION));
        // Page setup action
        addAction(new PageSetupAction(PAGE_SETUP_ACTION, null));
        addKeyBinding(getHashedAction(PAGE_SETUP_ACTION));
        // Close action
        addAction(new CloseAction(CLOSE_ACTION, null));
        addKeyBinding(getHashedAction(CLOSE_ACTION));
        // Exit action
        addAction(new ExitAction(EXIT_ACTION, null));
        addKeyBinding(getHashedAction(EXIT_ACTION));
        // Undo action
        addAction(new UndoAction(this, UNDO_ACTION, icons[ICO_UNDO]));
        addKeyBinding(getHashedAction(UNDO_ACTION));
        // Redo action
        addAction(new RedoAction(this, REDO_ACTION, icons[ICO_REDO]));
        addKeyBinding(getHashedAction(REDO_ACTION));
        // Find action
        addAction(new SearchAction(FIND_ACTION, icons[ICO_SEARCH]));
        addKeyBinding(getHashedAction(FIND_ACTION));
        // Replace action
        addAction(new ReplaceAction(REPLACE_ACTION, icons[ICO_SNREPLACE]));
        addKeyBinding(getHashedAction(REPLACE_ACTION));
        // Untabify action
        addAction(new UntabifyAction(UNTABIFY_ACTION, null));
        addKeyBinding(getHashedAction(UNTABIFY_ACTION));
        // Tabify action
        addAction(new TabifyAction(TABIFY_ACTION, null));
        addKeyBinding(getHashedAction(TABIFY_ACTION));
        // Remove trailing spaces action
        addAction(new RemoveTrailingSpacesAction(REMOVE_TRAILING_SPACE_ACTION, null));
        addKeyBinding(getHashedAction(REMOVE_TRAILING_SPACE_ACTION));
        // Goto action
        addAction(new GotoAction(GOTO_ACTION, null));
        addKeyBinding(getHashedAction(GOTO_ACTION));
        // About action
        addAction(new AboutAction(HELP_ABOUT_ACTION, null));
        addKeyBinding(getHashedAction(HELP_ABOUT_ACTION));
        // Previous buffer action
        addAction(new PrevBufferAction(PREV_BUFFER_ACTION, null));
        addKeyBinding(getHashedAction(PREV_BUFFER_ACTION));
        // Next buffer action
        addAction(new NextBufferAction(NEXT_BUFFER_ACTION, null));
        addKeyBinding(getHashedAction(NEXT_BUFFER_ACTION));

        // Default text area actions
        Hashtable hasht = hashDefaultActions();
        // -- Cut to clipboard
        DefaultAction cutaction = new DefaultAction((Action) hasht.get("cut-to-clipboard"),
                icons[ICO_CUT]);
        addAction(cutaction);
        addKeyBinding(cutaction);
        // -- Copy to clipboard
        DefaultAction copaction = new DefaultAction((Action) hasht.get("copy-to-clipboard"),
                icons[ICO_COPY]);
        addAction(copaction);
        addKeyBinding(copaction);
        // -- Paste from clipboard
        DefaultAction pasaction = new DefaultAction((Action) hasht.get("paste-from-clipboard"),
                icons[ICO_PASTE]);
        addAction(pasaction);
        addKeyBinding(pasaction);
        // -- Select all
        DefaultAction selaction = new DefaultAction((Action) hasht.get("select-all"),
                null);
        addAction(selaction);
        addKeyBinding(selaction);
        // -- Goto matching bracket
        DefaultAction matchaction1 = new DefaultAction((Action) hasht.get("goto-open-bracket"),
                null);
        addAction(matchaction1);
        addKeyBinding(matchaction1);
        // -- Goto matching bracket
        DefaultAction matchaction2 = new DefaultAction((Action) hasht.get("goto-close-bracket"),
                null);
        addAction(matchaction2);
        addKeyBinding(matchaction2);
        // -- Caret end of the line
        DefaultAction caret_endlineaction = new DefaultAction((Action)
                hasht.get("caret-end-line"), null);
        addAction(caret_endlineaction);
        addKeyBinding(caret_endlineaction);
        // -- Caret begin of the line
        DefaultAction caret_beginlineaction = new DefaultAction((Action)
                hasht.get("caret-begin-line"), null);
        addAction(caret_beginlineaction);
        addKeyBinding(caret_beginlineaction);
        // -- Caret next word
        DefaultAction caret_nextwordaction = new DefaultAction((Action)
                hasht.get("caret-next-word"), null);
        addAction(caret_nextwordaction);
        addKeyBinding(caret_nextwordaction);
        // -- Caret previous word
        DefaultAction caret_previouswordaction = new DefaultAction((Action)
                hasht.get("caret-previous-word"), null);
        addAction(caret_previouswordaction);
        addKeyBinding(caret_previouswordaction);
        // -- Caret end
        DefaultAction caret_endaction = new DefaultAction((Action)
                hasht.get("caret-end"), null);
        addAction(caret_endaction);
        addKeyBinding(caret_endaction);
        // -- Caret begin
        DefaultAction caret_beginaction = new DefaultAction((Action)
                hasht.get("caret-begin"), null);
        addAction(caret_beginaction);
        addKeyBinding(caret_beginaction);
        // CARET selection actions
        // -- Caret selection up
        DefaultAction selection_upaction = new DefaultAction((Action)
                hasht.get("selection-up"), null);
        addAction(selection_upaction);
        addKeyBinding(selection_upaction);
        // -- Caret selection down
        DefaultAction selection_downaction = new DefaultAction((Action)
                hasht.get("selection-down"), null);
        addAction(selection_downaction);
        addKeyBinding(selection_downaction);
        // -- Caret selection backward
        DefaultAction selection_backwardaction = new DefaultAction((Action)
                hasht.get("selection-backward"), null);
        addAction(selection_backwardaction);
        addKeyBinding(selection_backwardaction);
        // -- Caret selection forward
        DefaultAction selection_forwardaction = new DefaultAction((Action)
                hasht.get("selection-forward"), null);
        addAction(selection_forwardaction);
        addKeyBinding(selection_forwardaction);
        // -- Caret selection end of the line
        DefaultAction selection_endlineaction = new DefaultAction((Action)
                hasht.get("selection-end-line"), null);
        addAction(selection_endlineaction);
        addKeyBinding(selection_endlineaction);
        // -- Caret selection begin of the line
        DefaultAction selection_beginlineaction = new DefaultAction((Action)
                hasht.get("selection-begin-line"), null);
        addAction(selection_beginlineaction);
        addKeyBinding(selection_beginlineaction);
        // -- Caret selection end
        DefaultAction selection_endaction = new DefaultAction((Action)
                hasht.get("selection-end"), null);
        addAction(selection_endaction);
        addKeyBinding(selection_endaction);
        // -- Caret selection begin
        DefaultAction selection_beginaction = new DefaultAction((Action)
                hasht.get("selection-begin"), null);
        addAction(selection_beginaction);
        addKeyBinding(selection_beginaction);
        // -- Caret selection next word
        DefaultAction selection_nextwordaction = new DefaultAction((Action)
                hasht.get("selection-next-word"), null);
        addAction(selection_nextwordaction);
        addKeyBinding(selection_nextwordaction);
        // -- Caret selection previous word
        DefaultAction selection_previouswordaction = new DefaultAction((Action)
                hasht.get("selection-previous-word"), null);
        addAction(selection_previouswordaction);
        addKeyBinding(selection_previouswordaction);

        // Indent on tab/enter action
        addAction(new IndentEnterAction("indent-on-enter", null));
        addKeyBinding(getHashedAction("indent-on-enter"));
        addAction(new IndentTabAction("indent-on-tab", null));
        addKeyBinding(getHashedAction("indent-on-tab"));

        // Start outside chaining mode. current_key_binding_ is reset to this table after every
        // completed or failed chain.
        current_key_binding_ = key_binding_;
    }

    /**
     * Add and store an EditorAction.
     */
    private void addAction(EditorAction action) {
        action_hash_.put(action.getName(), action);
    }

    /**
     * Set all key bindings.
     *
     * @param actions all actions with possibly set key bindings
     */
    public void setKeyBindings(Vector actions) {
        if (actions == null) return;
        // All bindings are rebuilt from the given actions. Actions without an accelerator end up
        // unbound. The indent actions are not among them and keep their fixed keys.
        key_binding_.clear();
        int size = actions.size();
        for (int i = 0; i < size; i++)
            addKeyBinding((EditorAction) actions.elementAt(i));
        addKeyBinding(getHashedAction("indent-on-enter"));
        addKeyBinding(getHashedAction("indent-on-tab"));
    }

    /**
     * Add a key binding for an action (if key binding is set).
     *
     * @param action used to create key binding
     */
    private void addKeyBinding(EditorAction action) {
        if (action == null) return;
        DoubleKeyStroke keys = action.getAcceleratorKey();
        if (keys == null) return;
        KeyStroke key1 = keys.getKey1();
        KeyStroke key2 = keys.getKey2();
        if (key1 == null) return;
        // key1 alone gives a direct binding, and key1 plus key2 gives a chained one. Without a
        // key1, no binding is made.
        if (key2 == null) addKeyBinding(action.getName(), key1);
        else addKeyBinding(action.getName(), key1, key2);
    }

    /**
     * Add a key binding to key_binding_ hashtable and allow ALT-x key combinations to be the
     * same as META-x
     */
    private void addKeyBinding(String actionname, KeyStroke key) {
        key_binding_.put(key, actionname);

        // Trap key combinations like ALT-KEY to be the same as META-KEY
        int modifiers = key.getModifiers();
        // An ALT binding is also stored under the same key with META in place of ALT. For example,
        // Alt+X is also bound as Meta+X.
        if ((modifiers & InputEvent.ALT_MASK) != 0) {
            KeyStroke meta_stroke = KeyStroke.getKeyStroke(key.getKeyCode(),
                    (modifiers & ~InputEvent.ALT_MASK) |
                            InputEvent.META_MASK);
            key_binding_.put(meta_stroke, actionname);
        }
    }

    /**
     * Add a chained key binding to key_binding_ (replace old one if occurrently replaced)
     */
    private void addKeyBinding(String actionname, KeyStroke key1, KeyStroke key2) {
        // A chained binding turns key1's entry into a table of second strokes. A previous
        // single-key binding on key1 is replaced, while other second strokes already under key1
        // are kept.
        Object key1_content = key_binding_.get(key1);
        int modifiers = key1.getModifiers();
        if (!(key1_content instanceof Hashtable)) {
            key1_content = new Hashtable();
            key_binding_.put(key1, key1_content);
        }
        ((Hashtable) key1_content).put(key2, actionname);

        // Trap key combinations like ALT-KEY to be the same as META-KEY
        if ((modifiers & InputEvent.ALT_MASK) != 0) {
            modifiers = (modifiers & ~InputEvent.ALT_MASK) |
                    InputEvent.META_MASK;
            KeyStroke meta_key1_stroke = KeyStroke.getKeyStroke(key1.getKeyCode(), modifiers);
            KeyStroke meta_key2_stroke = KeyStroke.getKeyStroke(key2.getKeyCode(), modifiers);
            key1_content = key_binding_.get(meta_key1_stroke);
            if (!(key1_content instanceof Hashtable)) {
                key1_content = new Hashtable();
                key_binding_.put(meta_key1_stroke, key1_content);
            }
            ((Hashtable) key1_content).put(meta_key2_stroke, actionname);
        }
    }

    /**
     * Create the menubar.
     */
    protected JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();

        createActions();

        bar.add(createFileMenu());
        edit_menu_ = createEditMenu();
        bar.add(edit_menu_);
        bar.add(createSearchMenu());
        bar.add(createOptionsMenu());
        tools_menu_ = createToolsMenu();
        bar.add(tools_menu_);
        // The buffers menu exists only in open mode. The buffer switching and closing code uses
        // buffers_menu_ without a null check.
        if (!new_mode_) {
            buffers_menu_ = createBuffersMenu();
            bar.add(buffers_menu_);
        }
        bar.add(createHelpMenu());

        return bar;
    }

    /**
     * Create the file menu.
     */
    protected EditorMenu createFileMenu() {
        // File menu
        EditorMenu menu = new EditorMenu(FILE_MENU_TEXT);
        menu.setMnemonic(FILE_MENU_MNEMONIC);
        menu.add(getHashedAction(SAVE_ACTION));
        if (!new_mode_) menu.add(getHashedAction(CLOSE_ACTION));
        menu.addSeparator();
        menu.add(getHashedAction(PRINT_ACTION));
        menu.add(getHashedAction(PRINT_PREVIEW_ACTION));
        menu.add(getHashedAction(PAGE_SETUP_ACTION));
        menu.addSeparator();
        menu.add(getHashedAction(EXIT_ACTION));
        // Disable MenuAction Save
        getHashedAction(SAVE_ACTION).setEnabled(false);
        return menu;
    }

    /**
     * Create the edit menu.
     */
    protected EditorMenu createEditMenu() {
        // Add the toolbar to the top of the frame
        getContentPane().add(createToolBar(), BorderLayout.NORTH);

        // Edit menu
        EditorMenu menu = new EditorMenu(EDIT_MENU_TEXT);
        menu.setMnemonic(EDIT_MENU_MNEMONIC);
        menu.add(getHashedAction(UNDO_ACTION));
        menu.add(getHashedAction(REDO_ACTION));
        menu.add(new JSeparator());
        menu.add(getHashedAction("cut-to-clipboard"));
        menu.add(getHashedAction("copy-to-clipboard"));
        menu.add(getHashedAction("paste-from-clipboard"));
        menu.add(new JSeparator());
        menu.add(getHashedAction("select-all"));
        // Disable menu items
        getHashedAction("paste-from-clipboard").setEnabled(false);
        getHashedAction("cut-to-clipboard").setEnabled(false);
        return menu;
    }

    /**
     * Create the search menu.
     */
    protected EditorMenu createSearchMenu() {
        // Search menu
        EditorMenu menu = new EditorMenu(SEARCH_MENU_TEXT);
        menu.setMnemonic(SEARCH_MENU_MNEMONIC);
        menu.add(getHashedAction(FIND_ACTION));
        menu.add(getHashedAction(REPLACE_ACTION));
        menu.add(new JSeparator());
        menu.add(getHashedAction(GOTO_ACTION));
        // Disable Replace menu item for start
        getHashedAction(REPLACE_ACTION).setEnabled(false);
        return menu;
    }

    /**
     * Create the options menu.
     */
    protected JMenu createOptionsMenu() {
        JMenu menu = new JMenu(OPTIONS_MENU_TEXT);
        menu.setMnemonic(OPTIONS_MENU_MNEMONIC);
        AbstractButton button;
        // General options
        button = menu.add(GENERAL_MENU_ITEM_TEXT);
        button.setActionCommand(EditorOptions.GENERAL_TAB);
        button.addActionListener(this);
        button.setMnemonic(GENERAL_MENU_ITEM_MNEMONIC);
        // Font options
        button = menu.add(FONT_MENU_ITEM_TEXT);
        button.setActionCommand(EditorOptions.FONT_TAB);
        button.addActionListener(this);
        button.setMnemonic(FONT_MENU_ITEM_MNEMONIC);
        // Color options
        button = menu.add(COLOR_MENU_ITEM_TEXT);
        button.setActionCommand(EditorOptions.COLOR_TAB);
        button.addActionListener(this);
        button.setMnemonic(COLOR_MENU_ITEM_MNEMONIC);
        // Key options
        button = menu.add(KEYS_MENU_ITEM_TEXT);
        button.setActionCommand(EditorOptions.KEYS_TAB);
        button.addActionListener(this);
        button.setMnemonic(KEYS_MENU_ITEM_MNEMONIC);
        return menu;
    }

    /**
     * Create the tools menu.
     */
    protected EditorMenu createToolsMenu() {
        return createToolsMenu(false);
    }

    /**
     * The menu object is reused and its items rebuilt, so tools the current buffer appends replace
     * those of the previous buffer.
     */
    protected EditorMenu createToolsMenu(boolean editable) {
        // Tools menu
        if (tools_menu_ == null) {
            tools_menu_ = new EditorMenu(TOOLS_MENU_TEXT);
            tools_menu_.setMnemonic(TOOLS_MENU_MNEMONIC);
        } else tools_menu_.removeAll();
        tools_menu_.add(getHashedAction(UNTABIFY_ACTION));
        tools_menu_.add(getHashedAction(TABIFY_ACTION));
        tools_menu_.add(getHashedAction(REMOVE_TRAILING_SPACE_ACTION));
        // Mode-specific tools come from the shown buffer, and only while a buffer is valid.
        if (valid_buffer_) {
            Buffer doc = (Buffer) text_area_.getDocument();
            doc.appendTools(tools_menu_);
        }
        // Disable menu items
        getHashedAction(UNTABIFY_ACTION).setEnabled(editable);
        getHashedAction(TABIFY_ACTION).setEnabled(editable);
        getHashedAction(REMOVE_TRAILING_SPACE_ACTION).setEnabled(editable);
        return tools_menu_;
    }

    /**
     * Create the buffer menu.
     */
    protected EditorMenu createBuffersMenu() {
        // Buffer menu
        buffers_menu_ = new EditorMenu(BUFFERS_MENU_TEXT);
        buffers_menu_.setMnemonic(BUFFERS_MENU_MNEMONIC);
        buffers_menu_items_ = new ButtonGroup();
        return buffers_menu_;
    }

    /**
     * Add buffer to the buffer menu.
     */
    protected void addToBuffersMenu(String title, String id) {
        JRadioButtonMenuItem item = new JRadioButtonMenuItem(title);
        item.setActionCommand(id);
        item.addActionListener(this);
        buffers_menu_items_.add(item);
        buffers_menu_.add(item);
        // Selecting the new item deselects the others in the ButtonGroup.
        item.setSelected(true);
    }

    /**
     * Set the buffer menu to the right marked menu
     *
     * @param name which should be highlighted
     */
    protected void setBuffersMenu(String name) {
        Enumeration items = buffers_menu_items_.getElements();
        AbstractButton button;
        while (items.hasMoreElements()) {
            button = (AbstractButton) items.nextElement();
            // Items are matched by action command, which addToBuffersMenu sets to the buffer id.
            if (name.equals(button.getActionCommand()))
                button.setSelected(true);
        }
    }

    /**
     * Create the help menu.
     */
    protected JMenu createHelpMenu() {
        // Help menu
        EditorMenu menu = new EditorMenu(HELP_MENU_TEXT);
        menu.setMnemonic(HELP_MENU_MNEMONIC);
        menu.add(getHashedAction(HELP_ABOUT_ACTION));
        return menu;
    }

    /**
     * Create the toolbar.
     */
    protected JToolBar createToolBar() {
        JToolBar tb = new JToolBar();

        // Enable roll over property for toolbar of any property (object or int, boolean)
        // Since we can't set the property without specifying the type of value, we try to
        // get the int value
        try {
            // A missing or non-numeric setting counts as rollover on, and "1" is stored for next
            // time.
            int rollover_int = DProperties.getInt("application.toolbar.rollover");
            if (rollover_int > 0)
                tb.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
        } catch (NumberFormatException nfe) {
            DProperties.setString("application.toolbar.rollover", "1");
            tb.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
        }

        EditorAction action;
        JButton button;
        // Zero margins and empty text give compact icon-only buttons. 3-pixel gaps join buttons in
        // a group, and 15-pixel gaps separate the groups.
        Insets margin = new Insets(0, 0, 0, 0);

        // Save button
        action = getHashedAction(SAVE_ACTION);
        button = tb.add(action);
        button.setText("");
        button.setMargin(margin);
        button.setToolTipText(action.getTitle());
        tb.addSeparator(new Dimension(3, 3));

        // Print button
        action = getHashedAction(PRINT_ACTION);
        button = tb.add(action);
        button.setText("");
        button.setMargin(margin);
        button.setToolTipText(action.getTitle());
        tb.addSeparator(new Dimension(15, 3));

        // Cut button
        action = getHashedAction("cut-to-clipboard");
        button = tb.add(action);
        button.setText("");
        button.setMargin(margin);
        button.setToolTipText(action.getTitle());
        tb.addSeparator(new Dimension(3, 3));

        // Copy button
        action = getHashedAction("copy-to-clipboard");
        button = tb.add(action);
        button.setText("");
        button.setMargin(margin);
        button.setToolTipText(action.getTitle());
        tb.addSeparator(new Dimension(3, 3));

        // Paste button
        action = getHashedAction("paste-from-clipboard");
        button = tb.add(action);
        button.setText("");
        button.setMargin(margin);
        button.setToolTipText(action.getTitle());
        tb.addSeparator(new Dimension(15, 3));

        // Undo button
        action = getHashedAction(UNDO_ACTION);
        button = tb.add(action);
        button.setText("");
        button.setMargin(margin);
        button.setToolTipText(action.getTitle());
        tb.addSeparator(new Dimension(3, 3));

        // Redo button
        action = getHashedAction(REDO_ACTION);
        button = tb.add(action);
        button.setText("");
        button.setMargin(margin);
        button.setToolTipText(action.getTitle());
        tb.addSeparator(new Dimension(15, 3));

        // Search action
        action = getHashedAction(FIND_ACTION);
        button = tb.add(action);
        button.setText("");
        button.setMargin(margin);
        button.setToolTipText(action.getTitle());
        tb.addSeparator(new Dimension(3, 3));

        // Replace action
        action = getHashedAction(REPLACE_ACTION);
        button = tb.add(action);
        button.setText("");
        button.setMargin(margin);
        button.setToolTipText(action.getTitle());
        tb.addSeparator(new Dimension(3, 3));
        return tb;
    }

    /**
     * Update cut/copy/paste/undo/redo actions according to buffer state and document
     */
    public void updateActions() {
        updateActions((Buffer) text_area_.getDocument());
    }

    /**
     * Update cut/copy/paste/undo/redo actions according to buffer state
     */
    public void updateActions(Buffer doc) {
        // Actions for all connections
        boolean editable = doc.isEditable();
        // Save is enabled only while the buffer has unsaved changes.
        getHashedAction(SAVE_ACTION).setEnabled(!doc.isSaved());
        getHashedAction("paste-from-clipboard").setEnabled(editable);
        getHashedAction("cut-to-clipboard").setEnabled(editable);
        getHashedAction(REPLACE_ACTION).setEnabled(editable);
        ((UndoAction) getHashedAction(UNDO_ACTION)).update();
        ((RedoAction) getHashedAction(REDO_ACTION)).update();
        // Specific actions
        text_area_.setEditable(editable);
        // The tools menu is rebuilt on every update so its items follow the buffer's mode and
        // editability.
        createToolsMenu(editable);
    }

    /**
     * Set undo and redo actions
     */
    public void updateUndoActions() {
        ((UndoAction) getHashedAction(UNDO_ACTION)).update();
        ((RedoAction) getHashedAction(REDO_ACTION)).update();
        getHashedAction(SAVE_ACTION).setEnabled(
                !((Buffer) text_area_.getDocument()).isSaved());
    }

    /**
     * Toggle row information (show/hide).
     *
     * @param on row information will be displayed if true
     */
    public void toggleRowInfo(boolean on) {
        if (on) initRowInfo(text_area_.getDocument());
        else removeRowInfo();
    }

    /**
     * Initialize row information: for row header.
     */
    public void initRowInfo(Document doc) {
        // Calling this again while row info is shown does nothing.
        if (row_info_ != null) return;
        row_info_ = new RowInfo(text_area_);
        scrollpane_.setRowHeaderView(row_info_);
        text_area_.addCaretListener(row_info_);

        // The property listener is added only once, so property changes are not delivered twice.
        if (row_info_listener_ == null) {
            row_info_listener_ = new RowInfoListener();
            text_area_.addPropertyChangeListener(row_info_listener_);
        }
        // The old document is null because the listener is not yet attached to any document.
        row_info_listener_.changeDocument(null, doc);
    }

    /**
     * Remove row information.
     */
    public void removeRowInfo() {
        if (scrollpane_.getRowHeader() == null) return;
        scrollpane_.setRowHeaderView(null);
        scrollpane_.setRowHeader(null);
        // The document listener is detached before the references are dropped. Otherwise the
        // document would keep calling it.
        row_info_listener_.changeDocument(text_area_.getDocument(), null);
        text_area_.removePropertyChangeListener(row_info_listener_);
        text_area_.removeCaretListener(row_info_);
        row_info_listener_ = null;
        row_info_ = null;
    }

    /**
     * Get the page format.
     *
     * @return the current page format
     */
    public PageFormat getPageFormat() {
        return page_format_;
    }

    /**
     * Set page format.
     *
     * @param pf new page format
     */
    public void setPageFormat(PageFormat pf) {
        page_format_ = pf;
    }

    /**
     * get the main text area.
     *
     * @return SyntaxTextArea for editor, null if there is no text area
     */
    public SyntaxTextArea getTextArea() {
        return text_area_;
    }

    /**
     * Get the current mode
     *
     * @return current mode
     */
    public Mode getCurrentMode() {
        // The shown document must be a Buffer, otherwise these casts fail.
        return ((Buffer) text_area_.getDocument()).mode_;
    }

    /**
     * Get the ant for the current buffer.
     *
     * @return ant for current buffer
     */
    public DAnt getAnt() {
        return ((Buffer) text_area_.getDocument()).ant_;
    }

    /**
     * Close all buffers and leave the Editor
     */
    public void exitApp() {
        // Stop as soon as one buffer refuses to be closed
        boolean clausule1 = false;
        Iterator e = buffers_.iterator();
        // Buffers are closed one by one, and the first refusal stops the loop. Buffers already
        // closed stay closed.
        while (e.hasNext() && clausule1 == false)
            clausule1 = !closeBuffer((Buffer) e.next());
        // A refused close leaves the editor open.
        if (clausule1) return;
        Buffer doc = (Buffer) text_area_.getDocument();
        // In open mode the dialog is only hidden and its buffer list emptied, so it can be shown
        // again for the next document. In new mode the dialog is disposed.
        if (doc.new_mode_ == false) {
            for (Iterator iter = buffers_.iterator(); iter.hasNext(); )
                ((Buffer) iter.next()).removeListeners();
            valid_buffer_ = false;
            buffers_menu_items_ = new ButtonGroup();
            buffers_menu_.removeAll();
            buffers_.clear();
            // save application properties
            doc.mode_.saveDefaults(this);
        } else {
            doc.removeListeners();
            buffers_ = null;
            dispose();
            doc.mode_.saveDefaults(this);
            if (scrollpane_.getRowHeader() != null) removeRowInfo();
        }
        setVisible(false);
    }

    /**
     * Close the buffer.
     */
    protected boolean closeBuffer(Buffer dr) {
        // A buffer that is saved and has been saved at least once closes without asking.
        if (dr.isSaved() && dr.isNewSaved()) return true;
        if (!dr.isNewSaved()) {
            // A never-saved, empty buffer is discarded without a prompt, and its object is
            // deleted. A failure to delete is ignored and still counts as closed.
            if (dr.getLength() == 0) {
                try {
                    dr.deleteAnt();
                } catch (Exception ioe) {
                }
                return true;
            }
        }
        boolean closed = false;
        String name = dr.getName();
        if (name == null || name.length() == 0)
            name = DProperties.getLangString("dlgEdSaveUnknown");
        int save = JOptionPane.showConfirmDialog(this, DProperties.getLangString(
                "dlgEdSaveOnExit",
                name),
                DProperties.getLangString(
                        "dlgEdSaveOnExitTitle",
                        name),
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE);
        // This loops until closed. If Yes is chosen and the save fails, the user is asked whether
        // to retry. Answering No there turns the choice into No, which closes without saving;
        // retrying repeats the save.
        while (!closed) {
            // Cancel or closing the dialog keeps the buffer open, and the caller must stop.
            if (save == JOptionPane.CANCEL_OPTION || save == JOptionPane.CLOSED_OPTION) return false;
            if (save == JOptionPane.YES_OPTION) {
                if (dr.saveDocument()) closed = true;
                else if (JOptionPane.showConfirmDialog(this, RETRY_SAVE_QUESTION,
                        RETRY_SAVE_TITLE,
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE)
                        ==
                        JOptionPane.NO_OPTION)
                    save = JOptionPane.NO_OPTION;
            }
            // not an else, to ensure that save might be set in the
            // statement above
            if (save == JOptionPane.NO_OPTION) {
                closed = true;
                // Closing without saving deletes the object of a buffer that was never saved, so
                // no empty placeholder remains.
                if (!dr.isNewSaved()) {
                    try {
                        dr.deleteAnt();
                        closed = true;
                    } catch (Exception ioe) {
                    }
                } else closed = true;
            }
        }
        return true;
    }

    /**
     * Go to the next buffer.
     */
    public void nextBuffer() {
        String name = buffers_.nextBuffer(((Buffer) text_area_.getDocument()).getGOid());
        if (name == null) return;
        showBuffer(name);
        // Menu item positions equal positions in buffers_, so the shown buffer's item can be
        // selected by index.
        buffers_menu_.getItem(buffers_.indexOf(name)).setSelected(true);
    }

    /**
     * Go to the previous buffer.
     */
    public void prevBuffer() {
        String name = buffers_.prevBuffer(((Buffer) text_area_.getDocument()).getGOid());
        if (name == null) return;
        showBuffer(name);
        buffers_menu_.getItem(buffers_.indexOf(name)).setSelected(true);
    }

    /**
     * Basic action handling: Change buffer when menu selected, otherwise open the options
     */
    public void actionPerformed(ActionEvent evt) {
        // Buffer items carry a buffer id as their command, and options items carry an
        // EditorOptions tab name.
        if (evt.getSource() instanceof JRadioButtonMenuItem)
            showBuffer(evt.getActionCommand());
        else new EditorOptions(this, evt.getActionCommand());
    }

    /**
     * Close current buffer.
     */
    public void closeBuffer() {
        Buffer doc = (Buffer) text_area_.getDocument();
        if (!closeBuffer(doc)) return;
        // remove returns the buffer's index, or a negative value if it was not listed. Menu items
        // and buffers_ share this order.
        int i = buffers_.remove(doc.getGOid());
        if (i < 0) return;
        buffers_menu_items_.remove(buffers_menu_.getItem(i));
        int next_index = i;
        // Closing the last entry wraps to the first. For example, closing index 2 of three buffers
        // leaves two, and the next one shown is index 0.
        if (next_index >= buffers_.size() && buffers_.size() > 0) next_index = 0;
        if (buffers_.size() > next_index) {
            // The menu item is removed before getItem(next_index), so menu indices line up with
            // buffers_ again.
            buffers_menu_.remove(i);
            buffers_menu_.getItem(next_index).setSelected(true);
            try {
                // The switch is deferred to the event thread, after the current event finishes.
                SwingUtilities.invokeLater(new ChangeBuffer((String) buffers_.elementAt(next_index)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no buffers left, the editor is hidden and valid_buffer_ is cleared, so no tools
            // from a closed buffer are appended.
            buffers_menu_.removeAll();
            valid_buffer_ = false;
            setVisible(false);
        }
    }

    /**
     * Start the Editor from command line
     */
    public static void main(String s[]) {
        Editor edit = new Editor(null, null, "text/java");
        // Closing the editor hides it; started from here, that ends the program.
        edit.addComponentListener(new ComponentAdapter() {
            public void componentHidden(ComponentEvent e) {
                System.exit(0);
            }
        });
        try {
            // The file's type decides the mode, as on the file mount
            FileDataSource ds = new FileDataSource(s[0]);
            ds.setFileTypeMap(MimetypeMap.getMap());
            edit.setCommandContext("edit", new DataHandler(ds));
        } catch (Exception e) {
        }
        // setCommandContext shows the editor, or reports why the file could not be opened
        if (!edit.isVisible()) System.exit(1);
    }

    /**
     * Undo action.
     */
    static class UndoAction extends EditorAction {

        private final Editor editor;

        /**
         * Constructs a new UndoAction.
         */
        public UndoAction(Editor editor, String title, Image icon) {
            super(title, icon);
            this.editor = editor;
            // Disabled until update() finds something to undo.
            setEnabled(false);
        }

        /**
         * Override AbstractAction's 'actionPerformed()'
         */
        public void actionPerformed(ActionEvent e) {
            try {
                Buffer buffer = (Buffer) editor.text_area_.getDocument();
                // After an undo or redo, both actions are refreshed, since one step changes what
                // the other can do.
                buffer.getUndo().undo();
            } catch (CannotUndoException ex) {
                System.out.println("Unable to undo: " + ex);
                ex.printStackTrace();
            }
            update();
            ((RedoAction) editor.getHashedAction(REDO_ACTION)).update();
        }

        /**
         * Update this undo action by checking if it can undo changes
         */
        public void update() {
            Buffer buffer = (Buffer) editor.text_area_.getDocument();

            // Enable only if the buffer is editable and undo is possible
            if (buffer.isEditable() && buffer.getUndo().canUndo())
                setEnabled(true);
            else
                setEnabled(false);
        }
    }

    /**
     * Redo action.
     */
    static class RedoAction extends EditorAction {
        private final Editor editor;

       /**
        * Constructs a new RedoAction.
        */
       public RedoAction(Editor editor, String title, Image icon) {
          super(title, icon);
          this.editor = editor;
          // Disabled until update() finds something to redo.
          setEnabled(false);
       }

       /**
        * Override AbstractAction's 'actionPerformed()'
        */
       public void actionPerformed(ActionEvent event) {
          try {
             ((Buffer) editor.text_area_.getDocument()).getUndo().redo();
          } catch (CannotRedoException e){
             System.out.println("Unable to redo: " + e);
             e.printStackTrace();
          }
          update();
          ((UndoAction) editor.getHashedAction(UNDO_ACTION)).update();
       }

       /**
        * Update this redo action by checking if it can redo changes
        */
       public void update() {
          Buffer buffer  = (Buffer) editor.text_area_.getDocument();
          // Enable only if the buffer is editable and redo is possible
          if (buffer.isEditable() && buffer.getUndo().canRedo())
             setEnabled(true);
          else
             setEnabled(false);
       }
    }

    class EditorCaretListener implements CaretListener {
        public void caretUpdate(CaretEvent evt) {
            Document doc = text_area_.getDocument();
            int caret_pos = text_area_.getCaretPosition();
            Element root = doc.getDefaultRootElement();
            int l = root.getElementIndex(caret_pos);
            Element e = root.getElement(l);
            int line_start_pos = e.getStartOffset();
            // Column and line are 1-based. For example, caret offset 15 on the third line, which
            // starts at offset 10, shows column 6, line 3.
            status_line_.setLineCounter(caret_pos - line_start_pos + 1, l + 1);
        }
    }

    /**
     * Supports the Document Listener interface to provide synchronization
     * of the row information with the text area contents
     */
    class RowInfoListener
            implements PropertyChangeListener, DocumentListener {
        /**
         * Listens to changes in properties of the <code>TextArea</code>
         * Only listens to about:
         * <ul>
         * <li>the change of document</li>
         * <li>the foreground / background / line colors of the text area</li>
         * <li>the font of the text area</li>
         * <li>the line highlighting</li>
         * </ul>
         */
        public void propertyChange(PropertyChangeEvent evt) {
            Object ov = evt.getOldValue();
            Object nv = evt.getNewValue();
            // Any property whose new value is a Font is applied to the row header.
            if (nv != null && nv instanceof Font)
                row_info_.setFont((Font) nv);
            if ("document".equals(evt.getPropertyName())) {
                Document oldval = null;
                Document newval = null;
                if (nv != null && nv instanceof Document) newval = (Document) nv;
                if (ov != null && ov instanceof Document) oldval = (Document) ov;
                changeDocument(oldval, newval);
            }
            if (nv != null && nv instanceof Color) {
                if ("foreground".equals(evt.getPropertyName()))
                    row_info_.setForeground((Color) nv);
                else if ("background".equals(evt.getPropertyName()))
                    row_info_.setBackground((Color) nv);
                else if ("linecolor".equals(evt.getPropertyName()))
                    row_info_.setLineColor((Color) nv);
            }
            if ("linehighlight".equals(evt.getPropertyName()) && nv != null)
                row_info_.setLineHighlight(((Boolean) nv).booleanValue());
        }

        /**
         * Change the document of the row information according to the text area.
         * All the line occurrences in the new document will also be added.
         *
         * @param oldval old document of the text area (can be null)
         * @param newval new document of the text area (can be null)
         */
        public void changeDocument(Document oldval, Document newval) {
            if (newval != null) {
                if (oldval != null) oldval.removeDocumentListener(this);
                Element root = newval.getDefaultRootElement();
                newval.addDocumentListener(this);
                int lines = root.getElementCount();
                StringBuffer text = new StringBuffer();
                // One number per line of the document, for example "1\n2\n3\n" for three lines.
                for (int i = 1; i <= lines; i++) text.append(i).append('\n');
                row_info_.setText(text.toString());
                row_info_.updateLineHighlight(text_area_);
            } else if (oldval != null) oldval.removeDocumentListener(this);
        }

        /**
         * Support for DocumentListener interface.
         * Update line information
         */
        public void insertUpdate(DocumentEvent e) {
            DocumentEvent.ElementChange lc = e.getChange(e.getDocument().getDefaultRootElement());
            if (lc == null) return;
            Element[] added = lc.getChildrenAdded();
            if (added == null) return;
            StringBuffer sb = new StringBuffer();
            // The numbers end in a line end, so the count is one past the last number.
            int start = row_info_.getLineCount();
            // Only the net gain in lines gets new numbers, continuing from the current count. For
            // example, 3 lines added and 1 removed appends two numbers.
            int end = start + added.length - lc.getChildrenRemoved().length;
            for (int i = start; i < end; i++) sb.append(i).append('\n');
            row_info_.append(sb.toString());
        }

        /**
         * Support for DocumentListener interface.
         * Update row information
         */
        public void removeUpdate(DocumentEvent e) {
            DocumentEvent.ElementChange lc = e.getChange(e.getDocument().getDefaultRootElement());
            if (lc == null) return;
            Element[] deleted = lc.getChildrenRemoved();
            if (deleted == null) return;
            try {
                int endpos = row_info_.getLineEndOffset(row_info_.getLineCount() - 1);
                // Trailing numbers are cut from the end, one line for each line lost (removed less
                // added elements). On a BadLocationException the numbers are left as they are.
                int startpos = row_info_.getLineEndOffset(row_info_.getLineCount() - 2
                        - deleted.length + lc.getChildrenAdded().length);
                row_info_.replaceRange(null, startpos, endpos);
            } catch (BadLocationException ble) {
            }
        }

        /**
         * Support for DocumentListener interface.
         * Just don't handle this case here
         */
        public void changedUpdate(DocumentEvent e) {
        }
    }

    /**
     * Handler, which takes care of possibility of chaining key bindings.
     */
    static class KeyHandler extends KeyAdapter {
        private final Editor editor;

        KeyHandler(Editor editor) {
            this.editor = editor;
        }

        public void keyPressed(KeyEvent evt) {
            int code = evt.getKeyCode();
            int mods = evt.getModifiers();

            // a modifier key pressed alone (its own modifier already set) stays in chaining mode
            if (code == KeyEvent.VK_SHIFT || code == KeyEvent.VK_CONTROL
                    || code == KeyEvent.VK_ALT || code == KeyEvent.VK_META) return;
            // Plain (or shifted) typing, other than tab or enter, leaves chaining mode
            if ((mods & ~InputEvent.SHIFT_MASK) == 0 && !evt.isActionKey()
                    && code != KeyEvent.VK_TAB && code != KeyEvent.VK_ENTER) {
                editor.current_key_binding_ = editor.key_binding_;
            } else {
                // The lookup stroke is built from the key code and modifiers. It therefore matches
                // the strokes stored by addKeyBinding, which are built the same way.
                KeyStroke ks = KeyStroke.getKeyStroke(code, mods);
                Object binding = editor.current_key_binding_.get(ks);

                // there are no more steps in chaining keys -> beep and return
                if (binding == null && editor.current_key_binding_ != editor.key_binding_) {
                    editor.getToolkit().beep();
                    editor.current_key_binding_ = editor.key_binding_;
                    evt.consume();
                    return;
                }

                // perform the current key action if found
                if (binding instanceof String) {
                    // find action with that name and check if it is enabled and then perform
                    AbstractAction aa = editor.getHashedAction((String) binding);
                    if (aa == null) {
                        // no suitable action to perform
                        System.err.println("ERROR: Key binding for unknown action: "
                                + (String) binding);
                        editor.current_key_binding_ = editor.key_binding_;
                        evt.consume();
                        return;
                    }
                    // A disabled action still swallows the key and ends the chain, so the key
                    // never reaches the text area.
                    if (aa.isEnabled()) aa.actionPerformed(new ActionEvent(editor.text_area_,
                            ActionEvent.ACTION_PERFORMED, null));
                    editor.current_key_binding_ = editor.key_binding_;
                    evt.consume();
                    return;
                }
                // switch to key chaining mode
                if (binding instanceof Hashtable) {
                    editor.current_key_binding_ = (Hashtable) binding;
                    evt.consume();
                    return;
                }
            }
        }
    }

    /**
     * Inner class to change the buffer in a thread safe way
     */
    class ChangeBuffer implements Runnable {
        String name_;

        public ChangeBuffer(String name) {
            name_ = name;
        }

        public void run() {
            // Runs later on the event thread, via invokeLater in closeBuffer.
            showBuffer(name_);
        }
    }

    /**
     * Support classes for DnD.
     */
    class TextDropTargetListener implements DropTargetListener {
        /**
         * Called while a drag operation is ongoing, when the mouse pointer enters
         * the operable part of the drop site for the DropTarget
         * registered with this listener.
         *
         * @param dtde the DropTargetDragEvent
         */
        public void dragEnter(DropTargetDragEvent dtde) {
            if (!isDragAcceptable(dtde)) {
                dtde.rejectDrag();
                return;
            }
        }

        /**
         * The drag operation has departed the DropTarget without dropping.
         *
         * @param dte the DropTargetEvent
         */
        public void dragExit(DropTargetEvent dte) {
        }

        /**
         * Called when a drag operation is ongoing, while the mouse pointer is still
         * over the operable part of the drop site for the DropTarget
         * registered with this listener.
         *
         * @param dtde the DropTargetDragEvent
         */
        public void dragOver(DropTargetDragEvent dtde) {
            int pos = text_area_.viewToModel(dtde.getLocation());
            // The test is strict, so dropping exactly at the selection's start or end is allowed.
            // Only positions strictly inside the selection are refused.
            if (pos > text_area_.getSelectionStart() && pos < text_area_.getSelectionEnd())
                // Don't allow dropping into the selection
                dtde.rejectDrag();
            else
                dtde.acceptDrag(dtde.getDropAction());
        }

        /**
         * Called if the user has modified
         * the current drop gesture.
         *
         * @param dtde the DropTargetDragEvent
         */
        public void dropActionChanged(DropTargetDragEvent dtde) {
            if (!isDragAcceptable(dtde)) {
                dtde.rejectDrag();
                return;
            }
        }

        /**
         * Called when the drag operation has terminated with a drop on
         * the operable part of the drop site for the DropTarget
         * registered with this listener.
         * <p/>
         * This method is responsible for undertaking the transfer of
         * the data associated with the gesture. The DropTargetDropEvent
         * providing the means to obtain this data as well as the location
         * within the drop site of the drop.
         * <p/>
         * This method <B>must</B> not return until the drop is complete
         * i.e. until all transferData operations have completed.
         *
         * @param dtde the DropTargetDropEvent
         * @throws java.awt.dnd.InvalidDnDOperationException
         *          , if attempting to access Transferable out of this method.
         */
        public void drop(DropTargetDropEvent dtde) {
            // Check for acceptance
            if (!isDropAcceptable(dtde) || !text_area_.isEditable()) {
                dtde.rejectDrop();
                return;
            }
            // Accept general actions, because we don't know if this is a copy or paste from the
            // same text area
            dtde.acceptDrop(dtde.getDropAction());
            Transferable tr = dtde.getTransferable();
            DataFlavor[] flavors = tr.getTransferDataFlavors();
            // Put into text area at the drop location
            int drop_pos = text_area_.viewToModel(dtde.getLocation());
            // Flavors are tried in the order the source lists them, and the first usable one wins.
            // stringFlavor does not have a text MIME type, so it reaches the second branch.
            for (int i = 0; i < flavors.length; i++) {
                if (flavors[i].isMimeTypeEqual("text/plain") ||
                        flavors[i].isMimeTypeEqual("text/html")) {
                    // Try to transfer data stream into string buffer, converting line ends to '\n'
                    try {
                        Reader reader = flavors[i].getReaderForText(tr);
                        StringBuffer tmp_sb = new StringBuffer();
                        char[] chars = new char[1024];
                        int char_num = 0, prev_pos = 0;
                        // Line ends are normalised to '\n' as the text is copied. A '\r' flushes
                        // the pending run and is itself dropped, and the following '\n' supplies
                        // the newline, so "a\r\nb" becomes "a\nb". prev_cr lives outside the read
                        // loop, so a "\r\n" pair split across two 1024-char reads still collapses
                        // to one '\n'.
                        boolean prev_cr = false;
                        while ((char_num = reader.read(chars, 0, chars.length)) != -1) {
                            prev_pos = 0;
                            for (int j = 0; j < char_num; j++) {
                                switch (chars[j]) {
                                    case '\r':
                                        if (!prev_cr) {
                                            prev_cr = true;
                                            tmp_sb.append(chars, prev_pos, j - prev_pos);
                                        } else tmp_sb.append('\n');
                                        prev_pos = j + 1;
                                        break;
                                    case '\n':
                                        prev_cr = false;
                                        tmp_sb.append(chars, prev_pos, j - prev_pos);
                                        tmp_sb.append('\n');
                                        prev_pos = j + 1;
                                        break;
                                    default:
                                        if (prev_cr) {
                                            prev_cr = false;
                                            tmp_sb.append('\n');
                                        }
                                }
                            }
                            // Flush the characters after the last line end in this chunk. Without
                            // this, text with no line end in a chunk would be lost.
                            tmp_sb.append(chars, prev_pos, char_num - prev_pos);
                        }
                        // Insert string buffer at right position
                        text_area_.insert(tmp_sb.toString().trim(), drop_pos);
                        // Save actual drop_position in case we have to delete part of it => drag and drop (not copy!)
                        drop_dot_ = drop_pos;
                    } catch (Exception e) {
                    }
                    // Mark as successful
                    dtde.dropComplete(true);
                    break;
                } else if (flavors[i].equals(DataFlavor.stringFlavor)) {
                    try {
                        // Get the string data
                        String tmp_str = (String) tr.getTransferData(flavors[i]);
                        // Insert string at right position
                        text_area_.insert(tmp_str, drop_pos);
                        // Save actual drop_position in case we have to delete part of it => drag and drop (not copy!)
                        drop_dot_ = drop_pos;
                    } catch (Exception e) {
                    }
                    // Mark as successful
                    dtde.dropComplete(true);
                    break;
                }
            }
        }

        /**
         * Support function: test if action flavors are correct and it is not interline dnd
         *
         * @param dtde the DropTargetDragEvent
         * @return boolean true if dtde is valid
         */
        public boolean isDragAcceptable(DropTargetDragEvent dtde) {
            // First check if we have the correct action supported
            boolean is_acceptable = (dtde.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE)
                    != 0;
            if (is_acceptable) {
                // Then check if a flavor is supported
                DataFlavor[] flavors = dtde.getCurrentDataFlavors();
                int i = 0;
                // The loop breaks at the first supported flavor. After it, i < flavors.length
                // means one was found, and is_acceptable is then set back to true.
                for (; i < flavors.length; i++) {
                    if (iso_flavor_.equals(flavors[i]) ||
                            ascii_flavor_.equals(flavors[i]) ||
                            DataFlavor.plainTextFlavor.equals(flavors[i]) ||
                            DataFlavor.stringFlavor.equals(flavors[i]))
                        break;
                    is_acceptable = false;
                }
                if (i < flavors.length) {
                    is_acceptable = true;
                    int pos = text_area_.viewToModel(dtde.getLocation());
                    if (pos > text_area_.getSelectionStart() && pos < text_area_.getSelectionEnd())
                        // Don't allow dropping into the selection
                        is_acceptable = false;
                }
            }
            return is_acceptable;
        }

        /**
         * Support function: test if action flavors are correct and it is not interline dnd
         *
         * @param dtde the DropTargetDropEvent
         * @return boolean true if dtde is valid
         */
        public boolean isDropAcceptable(DropTargetDropEvent dtde) {
            // First check if we have the correct action supported
            boolean is_acceptable = (dtde.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE)
                    != 0;
            if (is_acceptable) {
                // Then check if a flavor is supported
                DataFlavor[] flavors = dtde.getCurrentDataFlavors();
                int i = 0;
                // Same flavor and selection test as isDragAcceptable, but for the drop event type.
                for (; i < flavors.length; i++) {
                    if (iso_flavor_.equals(flavors[i]) ||
                            ascii_flavor_.equals(flavors[i]) ||
                            DataFlavor.plainTextFlavor.equals(flavors[i]) ||
                            DataFlavor.stringFlavor.equals(flavors[i]))
                        break;
                    is_acceptable = false;
                }
                if (i < flavors.length) {
                    is_acceptable = true;
                    int pos = text_area_.viewToModel(dtde.getLocation());
                    if (pos > text_area_.getSelectionStart() && pos < text_area_.getSelectionEnd())
                        // Don't allow dropping into the selection
                        is_acceptable = false;
                }
            }
            return is_acceptable;
        }
    }

    class TextDragGestureRecognizer implements DragGestureListener {
        /**
         * A drag gesture has been recognized.
         *
         * @param dge the DragGestureEvent
         */
        public void dragGestureRecognized(DragGestureEvent dge) {
            int pos = text_area_.viewToModel(dge.getDragOrigin());
            drop_dot_ = -1;
            // A drag starts only when the press is strictly inside the current selection.
            // Otherwise the gesture is left to the text area, for example to extend the selection.
            if (pos > text_area_.getSelectionStart() && pos < text_area_.getSelectionEnd())
                dge.startDrag(null, new TextTransferable(text_area_.getSelectedText()),
                        new TextDragSourceListener());
        }
    }

    public class TextTransferable
            implements java.awt.datatransfer.Transferable {
        private String text_;
        /**
         * stringFlavor is listed first, and receivers that take the first matching flavor get the
         * String directly.
         */
        private DataFlavor[] flavors_ = {
                DataFlavor.stringFlavor,
                DataFlavor.plainTextFlavor,
                ascii_flavor_,
                iso_flavor_,
        };

        public TextTransferable(String text) {
            text_ = text;
        }

        /* Methods from Transferable */
        public DataFlavor[] getTransferDataFlavors() {
            return flavors_;
        }

        public boolean isDataFlavorSupported(DataFlavor df) {
            return Arrays.asList(flavors_).contains(df);
        }

        public synchronized Object getTransferData(DataFlavor df)
                throws UnsupportedFlavorException {
            if (df.equals(DataFlavor.stringFlavor)) return text_;
            if (df.equals(iso_flavor_) ||
                    df.equals(ascii_flavor_) ||
                    df.equals(DataFlavor.plainTextFlavor))
                return new StringBufferInputStream(text_);
            throw new UnsupportedFlavorException(df);
        }
    }

    public class TextDragSourceListener implements DragSourceListener {
        /**
         * Called as the hotspot enters a platform dependent drop site.
         * This method is invoked when all the following conditions are true.
         * <UL>
         * <LI>The cursor's hotspot enters the operable
         * part of a platform dependent

         * drop site.
         * <LI>The drop site is active.
         * <LI>The drop site accepts the drag.
         *
         * @param dsde the DragSourceDragEvent
         */
        public void dragEnter(DragSourceDragEvent dsde) {
        }

        /**
         * Called as the hotspot moves over a platform dependent drop site.
         * This method is invoked when all the following conditions are true.
         * <UL>
         * <LI>The cursor's hotspot moves over the operable
         * part of a platform

         * dependent drop site.
         * <LI>The drop site is active.
         * <LI>The drop site accepts the drag.
         *
         * @param dsde the DragSourceDragEvent
         */
        public void dragOver(DragSourceDragEvent dsde) {
        }

        /**
         * Called as the hotspot exits a platform dependent drop site.
         *
         * @param dse the DragSourceEvent
         */
        public void dragExit(DragSourceEvent dse) {
        }

        /**
         * Called as the user has modified
         * the current drop gesture.
         *
         * @param dsde the DragSourceDragEvent
         */
        public void dropActionChanged(DragSourceDragEvent dsde) {
        }

        /**
         * This method is invoked to signify that the Drag and Drop
         * operation is complete. The getDropSuccess() method of
         * the DragSourceDropEvent can be used to
         * determine the termination state. The getDropAction() method
         * of DragSourceDropEvent can be used to determine
         * which operation was applied to the drop target.
         *

         * @param dsde the DragSourceDropEvent
         */
        public void dragDropEnd(DragSourceDropEvent dsde) {
            // Only a successful MOVE deletes the source selection. A COPY, or a failed drop,
            // leaves the original text in place.
            if (dsde.getDropSuccess() && dsde.getDropAction() == DnDConstants.ACTION_MOVE) {
                int sel_start = text_area_.getSelectionStart();
                int sel_end = text_area_.getSelectionEnd();
                text_area_.replaceSelection("");
                if (drop_dot_ < 0) return;
                // The dropped text was inserted at drop_dot_ before the source selection is
                // deleted. When the drop lies after the selection, deleting it shifts the dropped
                // text left by the selection length. For example, a selection of 10..15 dropped at
                // 30 ends up selected as 25..30.
                if (drop_dot_ > sel_end) {
                    text_area_.setCaretPosition(drop_dot_ - (sel_end - sel_start));
                    text_area_.moveCaretPosition(drop_dot_);
                } else {
                    // The drop lies before the selection, so its offset is unaffected by the
                    // delete. The dropped text is reselected from drop_dot_ for the selection's
                    // length.
                    text_area_.setCaretPosition(drop_dot_);
                    text_area_.moveCaretPosition(drop_dot_ + (sel_end - sel_start));
                }
                // Reset drag option if successful
                drop_dot_ = -1;
            }
        }
    }
}
