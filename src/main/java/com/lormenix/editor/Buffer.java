package com.lormenix.editor;

import com.lormenix.editor.syntax.DefaultSyntaxDocument;
import com.lormenix.explorer.NewDocumentDialog;
import com.lormenix.hwapi.HWAPIObject;
import com.lormenix.hwdcapi.HWDCAPICallOut;
import com.lormenix.hwdcapi.HWDCAPIMethod;
import com.lormenix.util.HWErrorDialog;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.ant.DAntServiceInfo;
import dino.ant.DDataHandler;
import dino.ant.event.DAntRefreshListener;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWPropertiesConverter;
import dino.mount.hwtp.DHWUtilities;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.undo.UndoManager;

/**
 * The buffer contains all information needed for document
 */
public class Buffer extends DefaultSyntaxDocument
		    implements PropertyChangeListener, DAntRefreshListener{

    /**
     * Language strings are looked up once, when the class loads.
     */
    private static final String SAVE_ERROR =
	DProperties.getLangString("excSaveErr");

    private static final String SAVE_ERROR_TITLE =
	DProperties.getLangString("excSaveErrTitle");

    private static final String SAVE_ON_EXIT_QUESTION =
	DProperties.getLangString("dlgSaveOnExit");

    private static final String SAVE_ON_EXIT_TITLE =
	DProperties.getLangString("dlgSaveOnExitTitle");

    /**
     * Template inserted only into new buffers whose MIME type is exactly text/html.
     */
    private static final String DEFAULT_HTML_TEXT =
        "<HTML>\n"+
        "<HEAD>\n"+
        "</HEAD>\n"+
        "<BODY>\n"+
        "<H1> Type a Heading here ... </H1>\n\n"+
        "Insert your HTML Body here ...\n\n"+
        "</BODY>\n"+
        "</HTML>";

    //default buffer size of 32kb
    private final static int IOBUFSIZE = 32 * 1024;

    protected Editor  editor_;
    protected DAnt    ant_;
    protected String  commited_goid_;
    protected String  mime_type_;
    protected Mode    mode_;

    protected DataHandler  dh_                    = null;
    protected boolean      new_doc_was_saved_     = false;
    /**
     * Starts true; UndoHandler clears it on every recorded edit and saveDocument sets it again.
     */
    protected boolean      was_saved_             = true;
    protected boolean      edit_mode_;
    /**
     * Whether the file ended in the line end setInputStream drops; saveDocument writes it back.
     */
    protected boolean      last_line_end_         = false;
    protected boolean      new_mode_              = false;

    // remember the state of buffers (the info fields are not 
    // editor instance specific)
    protected int    cursor_pos_;
    protected Point  viewport_pos_;

    /**
     * Matched exactly against service names in isServiceDenied; matching services are left out of
     * the Tools menu.
     */
    protected String[] denied_services_ = new String[] { 
	DProperties.getLangString("srvVersionName")
    };

    protected UndoManager undo_ = new UndoManager();

    /**
     * Opens an existing document, so the content is read from dh.
     */
    Buffer( String   edit_mode
	  , DataHandler dh
	  , Editor editor         ) throws Exception
    {
	this( edit_mode, dh, editor, null );
    }

    Buffer( String   edit_mode
	  , DataHandler dh
	  , Editor editor
	  , String new_ant_mimetype ) throws Exception
    {
	editor_ = editor;
	dh_     = dh;

	// Only a DDataHandler supplies an ant; otherwise ant_ stays null and no listeners are
	// registered.
	if( dh instanceof DDataHandler ) {
	    ant_    = ((DDataHandler)dh).getAnt();
	    ant_.  addPropertyChangeListener( this );
	    ant_.  addRefreshListener( this );
	    try {
		// The method is looked up by its descriptive name; any failure is ignored and
		// commited_goid_ stays null, which refreshPerformed then passes on.
		DAntMethod m = ant_.getMethod( "Get the committed version of the object"
					     , new Class[] {} );
		if( m != null ) {
		    commited_goid_ = (String) ant_.syncInvoke( m, new Object[] {} );
		}
	    } catch( Exception e ) {}
	}

	// If new_ant_mimetype is != null we are creating a new buffer
	// based on the new_ant_mimetype
	if( new_ant_mimetype != null ) {
	    new_mode_  = true;
	    mime_type_ = new_ant_mimetype;
	} else {
	    mime_type_ = dh.getContentType();
	}

	editor_.setTitle( "Lormenix Editor - "+dh.getName() );
	editor_.status_line_.setTempStatus( dh.getName() );

	// Only the exact string "edit" makes the buffer editable; property changes and refreshes later
	// replace this flag with ant_.canWrite().
	setEditable( "edit".equals( edit_mode ) );

	// if new_ant_mimetype is not null we are creating a new buffer
	//
	if( !new_mode_ ) {
	    try {
		setInputStream();
	    } catch( Exception e ) {
		// We failed -- so remove the listeners before we leave
		removeListeners();
		throw e;
	    }
	} else {
	    // Fill a new HTML document with a template
	    try {
	      if ( "text/html".equals(mime_type_) ) {
               // Runs before the UndoHandler is attached, so the template is not undoable and does
               // not mark the buffer unsaved.
               insertString(0,Buffer.DEFAULT_HTML_TEXT,null);
	      }     
	    } catch( Exception e ) {}

	    editor_.text_area_.setDocument( this );
	    // Here we need to generate a specific mode for the loaded file
	    mode_ = generateMode();
	    // Set default mode type
	    mode_.setDefaults( editor_ );
	    editor_.status_line_.setMode( mode_.getModeName() );
	}

	editor_.text_area_.requestFocus();

	if( editor_.row_info_ != null )
	    editor_.row_info_.setCaretPosition( 0 );
	
	editor_.text_area_.setCaretPosition( 0 );

	// Records caret 0 and the current viewport so restoreState returns here when this buffer is
	// shown again.
	storeState();

	// A null old value makes listeners receive the line color as a change.
	editor_.text_area_.firePropertyChange( "linecolor",
					       null,
					       getLineColor() );

	// add the handler for handling undoable edit actions
	addUndoableEditListener( new UndoHandler() );
    }


    /*
     * Sets the buffer's content from the dh input stream (opened
     * inside)
     */
    public void setInputStream() throws Exception
    {
	InputStreamReader reader;
	StringBuffer      contents;
	try {
	    // Decodes with the platform default charset.
	    reader = new InputStreamReader( dh_.getInputStream() );
	    contents = new StringBuffer();
	} catch( Exception e ) {
	    throw e;
	}

	// While reading the file, turn every line end into a single LF.
	// Remember which kind of line end was seen last: a CR followed
	// by an LF means CRLF line ends, a CR followed by anything else
	// means CR line ends.

	char[] iobuffer = new char[IOBUFSIZE];
	int    read;
	int    last_pos; 
	// The flags survive across reads, so a CRLF split between two chunks still becomes one LF.
	boolean have_crlf = false;
	boolean have_cr_  = false;
	boolean have_cr   = false;
	try {
	while( (read = reader.read( iobuffer, 0, iobuffer.length ))
	       != -1 ) 
	{
	    last_pos = 0;
	    // Example: "a\r\nb\rc" becomes "a\nb\nc" with end of line "\r", because the last CR seen
	    // was not followed by an LF.
	    for( int i = 0; i < read; i++ ) {
		switch( iobuffer[i] ) {
		case '\r':
		    if( have_cr ) {
			have_cr_ = true;
			have_crlf = false;
		    } else {
			have_cr = true;
		    }
		    // Every CR emits an LF at once; an LF right after it is then skipped.
		    contents.append( iobuffer, last_pos, i-last_pos );
		    contents.append( '\n' );
		    last_pos = i+1;
		    break;
		case '\n':
		    if( have_cr ) {
			have_cr_ = false;
			have_crlf = true;
			have_cr = false;
			// The LF was already emitted for the preceding CR, so it is only skipped.
			last_pos = i+1;
		    } else {
			have_cr_ = false;
			have_crlf = false;
			contents.append( iobuffer, last_pos, i-last_pos );
			contents.append( '\n' );
			last_pos = i+1;
		    }
		    break;
		default:
		    if( have_cr ) {
			have_cr_  = true;
			have_crlf = false;
			have_cr   = false;
		    }
		    break;
		}
	    }
	    // Copies the rest of the chunk after its last line end.
	    contents.append( iobuffer, last_pos, read-last_pos );

	}
	if( have_crlf ) {
	    // Swing's DefaultEditorKit writes line ends from this property, so saving through
	    // text_area_.write restores the file's own style.
	    putProperty(  "__EndOfLine__", "\r\n" );
	} else {
	    if( have_cr_ ) {
		putProperty(  "__EndOfLine__", "\r" );
	    } else {
		putProperty(  "__EndOfLine__", "\n" );
	    }
	}

	} finally {
	    reader.close();
	}

	// One trailing line end is dropped, so "x\n" loads as "x"; saveDocument writes it back. The
	// length check keeps charAt off an empty buffer.
	if( contents.length() != 0 ) {
	    last_line_end_ = contents.charAt( contents.length()-1 ) == '\n';
	    if( last_line_end_ )
		contents.setLength( contents.length()-1 );
	}

	insertString( 0, contents.toString(), null );

	editor_.text_area_.setDocument( this );
	// Here we need to generate a specific mode for the loaded file
	mode_ = generateMode();
	// Set default mode type
	mode_.setDefaults( editor_ );
	editor_.status_line_.setMode( mode_.getModeName() );
	editor_.status_line_.setTempStatus( DProperties.getLangString("msgEdLoaded", dh_.getName()) );
    }


    /**
     * MIME types are matched exactly, so a null type, or one carrying parameters, falls back to
     * DefaultMode.
     */
    protected Mode generateMode() 
    {
	Mode        loc_mode;

	loc_mode = null;

	if( mime_type_ == null ) {
	    loc_mode = new DefaultMode();
	} else if( "text/java".equals(mime_type_) ) {
	    loc_mode = new JavaMode();
	} else if( "text/javascript".equals(mime_type_) ||
		   "application/vnd.lormenix-method-js".equals(mime_type_) ||
                   "application/x-javascript".equals(mime_type_) ) {
	    loc_mode = new JavaScriptMode();
	} else if( "text/c".equals(mime_type_) ||
		   "text/cc".equals(mime_type_) )  {
	    loc_mode = new CMode();
	} else if( "text/html".equals(mime_type_) ||
		   "text/xml".equals(mime_type_) ) {
	    loc_mode = new HTMLMode();
	} else {
	    loc_mode = new DefaultMode();
	}

	return loc_mode;
    }


    /**
     * The text area is shared by all buffers, so each buffer keeps its own caret and scroll
     * position.
     */
    public void storeState() {
	cursor_pos_   = editor_.text_area_.getCaretPosition();
	viewport_pos_ = editor_.scrollpane_.getViewport().getViewPosition();
    }


    /**
     * Passing the previous buffer's line color lets listeners see the change.
     */
    public void restoreState( Color old_color ) {
	editor_.text_area_.setCaretPosition(cursor_pos_);
	editor_.scrollpane_.getViewport().
	    setViewPosition(viewport_pos_);

	mode_.setColors(editor_.text_area_);

	editor_.text_area_.firePropertyChange( "linecolor",
					       old_color,
					       getLineColor() );
    }

    
    public DAnt getAnt() {
	return ant_;
    }


    public String getName() {
	return dh_.getName();
    }


    /**
     * Returns the ant's name, not the data handler's (the data handler's without an ant).
     */
    public String getGOid() {
	return ( ant_ == null ) ? dh_.getName() : ant_.getName();
    }


    public Mode getMode() {
	return mode_;
    }
  
    
    public UndoManager getUndo() {
	return undo_;
    }


    public boolean isEditable() {
	return edit_mode_;
    }


    public void setEditable( boolean edit_mode ) {
	edit_mode_ = edit_mode;
    }


    /**
     * An empty buffer counts as saved even after edits.
     */
    public boolean isSaved() {
	return was_saved_ || getLength()==0;
    }


    public boolean isNewSaved() {
	// If it is a new buffer ( new_mode_ == true )
	// it will return new_doc_was_saved_ (which is
	// set in method saveDocument()). The default case
	// will be TRUE
	return (new_mode_ ? new_doc_was_saved_ : true);
    }


    public void deleteAnt() throws DAntException {
	ant_.delete();
    }

    /**
    * Appends all services that should be visible to the Tools menu.
    */
    public void appendTools(javax.swing.JMenu menu) {
	int separator_count = 0;

	// New buffers show no services and no DC methods.
	if( !new_mode_ ) {
	    if( ant_ != null ) {
		try {
		    DAntServiceInfo[] sis = ant_.getServices();
		    if( sis != null && sis.length > 0 ) {
			String serv_name;
			DAntServiceInfo serviceInfo;
			for( int i=0; i<sis.length; i++ ) {
			    serviceInfo = sis[i];

			    serv_name = serviceInfo.getName();
			    // is the service denied to be displayed?
			    if( isServiceDenied(serv_name) ) {
				continue;
			    }

			    // Only one separator, placed before the first service that is shown.
			    if( separator_count == 0 ) {
				menu.add(new javax.swing.JSeparator());
				separator_count++;
			    }
			    serviceInfo.setParentComponent(editor_);
			    menu.add(new javax.swing.JMenuItem(serv_name)).
				addActionListener( new ServiceListener(this, serviceInfo) );
			}
		    }
		} catch( DAntException e ) {}

		// Runs even when getServices fails, since that exception is caught above.
		appendDCMethods(menu);
	    }
	}
    }

    /**
    * check if serv_name should be suppressed to be displayed
    */
    public boolean isServiceDenied(String serv_name)
    {
	// A null name is never denied.
	if (serv_name == null) return false;
	for (int k=0; k<denied_services_.length; k++)
	    if (denied_services_[k].equals(serv_name)) return true;
	
	return false;
    }

    public void appendDCMethods( JMenu menu ) {

        Vector dc_functions = null;
	EditorDCMethodCallListener call_host = null;
	int separator_count = 0;
	
    	try {
			// Any failure leaves dc_functions null and the menu unchanged.
			DAntMethod m = ant_.getMethod( "Get all DC Functions"
							 , new Class[] {} );
			if( m != null ) {
			    dc_functions = (Vector) ant_.syncInvoke( m, new Object[] {} );
			}
	    } catch( Exception e ) {
			System.err.println( e );
	    }

   
	if( dc_functions != null ) {
	    // we got a vector containing classname and DC functions for the
	    // specific class
	    // Now organize them in the menu
	    String languages[] = { "en", "ge" };
	    // The default order stays in use when the method is missing or fails; getCaption receives
	    // this order.
	    try {
			DAntMethod m = ant_.getMethod( "Get ordered language array"
			 				 , new Class[]{} );
			if( m != null ) {
			    languages = (String[]) ant_.syncInvoke( m, new Object[] {} );
			}
    	    } catch( Exception e ) {
    			System.err.println( e );
    	    }
	   
	    String   dc_classname;
	    HWDCAPIMethod dc_functions_method;
	    HWAPIObject   dc_gui_hints = null;
	    String   dc_methodname;
	    boolean  dc_isvisible;

	    JMenuItem dc_item;

	    // The vector holds pairs, a class name followed by its HWDCAPIMethod; an odd length makes
	    // the second nextElement throw.
	    Enumeration enumer = dc_functions.elements();
	    while( enumer.hasMoreElements() ) {
			dc_classname         = (String) enumer.nextElement();
			dc_functions_method  = (HWDCAPIMethod) enumer.nextElement();
			dc_gui_hints         = null;

			try {
			     DAntMethod m = ant_.getMethod( "Get Gui Hints for DC Methods"
			      				, new Class[] { HWDCAPIMethod.class } );
			    if( m != null ) {
				dc_gui_hints = (HWAPIObject) ant_.syncInvoke( m, new Object[] { dc_functions_method } );
			    }
        		} catch( Exception e ) {
        		    System.err.println( e );
	    		}

			// Methods without GUI hints are left out of the menu.
			if( dc_gui_hints == null ) continue;

			dc_isvisible = false;

			// Any Visibility other than "enabled" shows the item disabled rather than hiding it.
			if( "enabled".equals( dc_gui_hints.value( "Visibility" ) ) ) {
			    dc_isvisible = true;
			}

			dc_methodname = DHWUtilities.getCaption( dc_functions_method.caption()
								 , languages );
			// Falls back to the method name when no caption matches the languages.
			if( dc_methodname == null ) dc_methodname = dc_functions_method.name();

			dc_item       = new JMenuItem( dc_methodname );
			dc_item.putClientProperty( "dc_classname", dc_classname );
			dc_item.putClientProperty( "dc_method", dc_functions_method );
			// assign callback method
			if( call_host == null ) {
				// One listener serves all items; each item carries its class name and method as
				// client properties.
				call_host = new EditorDCMethodCallListener( false );
			}
			dc_item.addActionListener( call_host );

			// first method that will be added will create a separator
			// that separates well known methods from dc functions
			if( separator_count == 0 ) {
			    menu.add( new JSeparator() );
			    separator_count++;
			}

			// items that are not visible are shown disabled
			dc_item.setEnabled( dc_isvisible );
			// add menuitem to menu
			menu.add( dc_item );

	    }
	}

    }


    /**
     * Handles clicks on DC menu items by reading back the client properties set in
     * appendDCMethods.
     */
    class EditorDCMethodCallListener implements ActionListener {
    
        private boolean creator_;
    
        public EditorDCMethodCallListener(boolean creator) {
            creator_ = creator;
        }
    
        public void actionPerformed( ActionEvent e ) {
        
            JMenuItem    item  = (JMenuItem) e.getSource();
            String       dc_classname = (String) item.getClientProperty( "dc_classname" );
            HWDCAPIMethod dc_method    = (HWDCAPIMethod) item.getClientProperty( "dc_method" );
    
            callDCMethod( dc_method, dc_classname, creator_ );
        
        }
    
        private void callDCMethod( HWDCAPIMethod dc_method, String dc_classname, boolean creator ) {
    
            HWDCAPICallOut call_out = null;
            try {
            	// ant_ is read at click time, so after refreshPerformed swaps the ant the call
            	// goes to the current one.
            	DAntMethod m = Buffer.this.ant_.getMethod( "Call a DC Method"
                                    			 , new Class[] { HWDCAPIMethod.class
                                    					  , String.class
                                    					  , Boolean.class } );
                if( m != null ) {
                    call_out = (HWDCAPICallOut) Buffer.this.ant_.syncInvoke( m, new Object[] { dc_method, dc_classname, new Boolean(creator) } );
                }
            } catch( Exception e ) {
                    e.printStackTrace();
            }
	    }
    }


    //--------------------------------------------------------------------
    // Standard save existing document
    //--------------------------------------------------------------------
    public boolean saveDocument() {
	String fast_save_for_file = null;

	// Metadata is asked for only on the first save of a new buffer; later saves just write the
	// content.
	if( new_mode_ && !new_doc_was_saved_ ) {
	    try {
		String prot = ant_.getMounterInfo().getUrl().getProtocol();
		if( "hwtp".equals( prot ) ) {
		    // ---------------------------------- 
		    // show new document dialog
		    // ----------------------------------
		    NewDocumentDialog dlg;
		    dlg = new NewDocumentDialog( editor_, DProperties.
					getLangString("dlgSaveNewTitle"));

		    // Cancel returns false before any property is set or any content is written.
		    dlg.show();
		    if( dlg.isCanceled() ) {
			dlg.dispose();
			return false;
		    }

		    // ----------------------------------
		    // set document properties title ...
		    // ----------------------------------
		    String[] values = new String[1];
		    values[0] = dlg.getTitleProp();
		    // Properties are set before the content is written; a DAntException here shows an
		    // error and nothing is written.
		    ant_.setProperty(
			    DHWPropertiesConverter.createProperty(
				"content.title", values, true, null ) );

		    // ---------------------------------
		    // mime ...
		    // ---------------------------------
		    values = new String[1];
		    values[0] = "text";
		    ant_.setProperty( 
			DHWPropertiesConverter.createProperty(
			    "DocumentType", values, false, null ) );

		    values = new String[1];
		    values[0] = mime_type_;
		    ant_.setProperty(
			    DHWPropertiesConverter.createProperty(
				"MimeType", values, true, null ) );

		    String n = dlg.getObjName();
		    // Name and Description are set only when the dialog supplies them.
		    if( n != null ) {
			values = new String[1];
			values[0] = n;
			ant_.setProperty(
			    DHWPropertiesConverter.createProperty(
				"Name", values, true, null ) );
		    }

		    String d = dlg.getDescr();
		    if( d != null ) {
			values = new String[1];
			values[0] = d;
			ant_.setProperty(
			  DHWPropertiesConverter.createProperty(
			     "Description", values, true, null ) );
		    }

		} else if( "file".equals( prot ) ) {
		    // Parameter contains name of the file
		    String f = JOptionPane.showInputDialog( editor_
					    , DProperties.getLangString("dlgSaveFileLbl")
					    , DProperties.getLangString("dlgSaveOnExitTitle")
					    , JOptionPane.QUESTION_MESSAGE );
		    if( f == null ) return false;
		    // The trimmed name is applied by rename only after the content has been written.
		    fast_save_for_file = f.trim();
		} else {
		    System.err.println( "ERROR: unknown ant type - can not save document" );
		    return false;
		}
	    } catch (DAntException e) {
		HWErrorDialog.showError(e, editor_, null,
					SAVE_ERROR_TITLE);
		return false;
	    } catch (Exception e) {
		return false;
	    }
	}

	try {
	    // get a writer from the document data handler
	    Writer ofstream = new BufferedWriter(new OutputStreamWriter(dh_.getOutputStream()));
		// Swap the EditorPane document
		Document doc = editor_.text_area_.getDocument();
		// text_area_.write writes whatever document the area holds, so this buffer is swapped in
		// to save it even when another one is shown, then swapped back.
		try {
		    editor_.text_area_.setDocument(this);
		    editor_.text_area_.write(ofstream);
		    if( last_line_end_ ) ofstream.write( (String) getProperty( "__EndOfLine__" ) );
		    // Closed only after a whole write: closing a server document's stream uploads it.
		    ofstream.close();
		} finally {
		    // Swap back
		    editor_.text_area_.setDocument(doc);
		}

	    new_doc_was_saved_ = true;
	    was_saved_         = true;

	    if( fast_save_for_file != null ) {
		// rename our ant according to the filename
		ant_.rename( fast_save_for_file );
		// Later loads and saves must use the renamed ant's data handler.
		dh_ = ant_.getDataHandler();
	    }

	    // refresh the editor
	    if( ant_ != null ) ant_.refresh(1);
	} catch (Exception e){
	    HWErrorDialog.showError(e, editor_, SAVE_ERROR,
				    SAVE_ERROR_TITLE);
	    return false;
	}
	return true;
    }


    /**
     * Undoes the registrations made in the constructor and in refreshPerformed; without an ant
     * there are none.
     */
    public void removeListeners()
    {
	if( ant_ == null ) return;
	ant_.removePropertyChangeListener( this );
	ant_.removeRefreshListener( this );
    }


    public void propertyChange( PropertyChangeEvent e ) {
	// Any property change recomputes editability from write permission.
	edit_mode_ = ant_.canWrite();
	editor_.updateActions();
    }


    public void refreshPerformed( DAnt refresh_ant ) {
	try {
	    // Asks for the current version of the committed object; a different ant instance replaces
	    // ant_, and the listeners move to it.
	    DAntMethod m = ant_.getMethod( "Get the current version of the object"
					 , new Class[] { DAnt.class, String.class } );
	    if( m != null ) {
		DAnt current = (DAnt) ant_.syncInvoke( m
					       , new Object[] { refresh_ant, commited_goid_ } );
		if( current != null && ant_ != current ) {
		    removeListeners();
		    ant_           =  current;
		    // dh_ follows the new ant so later loads and saves use it.
		    dh_            =  ant_.getDataHandler();
		    ant_.addPropertyChangeListener( this );
		    ant_.addRefreshListener( this );
		}
	    }
	} catch( Exception e ) {}

	// Runs even when the lookup fails, so editability always follows whichever ant is current.
	edit_mode_ = ant_.canWrite();
	editor_.updateActions();
    }

    /**
    * Opens the component of a service, saving the buffer first if needed
    */
    static class  ServiceListener extends AbstractAction {

	/**
	 * The class is static, so the buffer is held explicitly in enclosing_.
	 */
	Object target_;
	private final Buffer enclosing_;

	public ServiceListener(Buffer enclosing, Object target) {
	    enclosing_ = enclosing;
	    target_ = target;
	}

	public void actionPerformed(ActionEvent e) {
	    if (target_ instanceof DAntServiceInfo) {
		DAntServiceInfo serviceInfo = (DAntServiceInfo) target_;
		Buffer this_buffer_ = (Buffer)enclosing_.editor_.text_area_.getDocument();

		// force to be up-to-date, and save if necessary
		if(!enclosing_.was_saved_) {
		    int answer = JOptionPane.YES_OPTION;
		    // Closing the dialog returns CLOSED_OPTION, which, like NO, opens the service without
		    // saving.
		    answer = JOptionPane.showConfirmDialog( enclosing_.editor_
							, SAVE_ON_EXIT_QUESTION
							, SAVE_ON_EXIT_TITLE
							, JOptionPane.YES_NO_CANCEL_OPTION
							, JOptionPane.QUESTION_MESSAGE );
		    if (answer == JOptionPane.CANCEL_OPTION) {
			return;
		    } else if (answer == JOptionPane.YES_OPTION) {
			// The return value is ignored, so the service opens even when the save fails or is
			// canceled.
			this_buffer_.saveDocument();
		    }
		}

		// Only the first component type decides how the service is shown; the array must not be
		// empty.
		Class [] component_types = serviceInfo.getPossibleComponentTypes();

		if (component_types[0] == javax.swing.JDialog.class) {
		    serviceInfo.setParentComponent(enclosing_.editor_);
		    JDialog dialog = (JDialog)serviceInfo.getComponent(javax.swing.JDialog.class);
		    dialog.pack();
		    dialog.show();
		} else if (component_types[0] == javax.swing.JFrame.class) {
		    JFrame frame = (javax.swing.JFrame)serviceInfo.getComponent(javax.swing.JFrame.class);
		    frame.pack();
		    frame.show();
		} else if (component_types[0] == java.lang.Object.class) {
		    // The returned component is not used.
		    serviceInfo.getComponent(java.lang.Object.class);
		}
	    }
	}
    }

    /**
    * A simple UndoableEditListener. Simply collects the UndoableAction's in
    * the buffer's undo_ UndoManager and calls updateUndoActions then.
    */
    class  UndoHandler implements UndoableEditListener {

	/**
	 * Undo and redo do not fire this event, so undoing back to the saved text still leaves the
	 * buffer marked unsaved.
	 */
	public void undoableEditHappened(UndoableEditEvent evt) {

	    undo_.addEdit( evt.getEdit() );

	    was_saved_ = false;

	    editor_.updateUndoActions();
	}
    }
}
