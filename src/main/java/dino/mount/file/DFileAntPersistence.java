package dino.mount.file;

import com.lormenix.explorer.MimetypeMap;

import dino.ant.DAnt;
import dino.ant.DAntCallback;
import dino.ant.DAntChildrenCache;
import dino.ant.DAntException;
import dino.ant.DAntLogicalContext;
import dino.ant.DAntPersistenceContext;
import dino.ant.DAntProgress;
import dino.ant.DAntProperty;
import dino.ant.DAntPropertyHandler;
import dino.ant.DAntPropertyHandlerFactory;
import dino.ant.DAntPropertyTable;
import dino.ant.DAntStructureObject;
import dino.ant.DMounterInfo;
import dino.ant.property.DDateProperty;
import dino.ant.property.DFileLengthProperty;
import dino.ant.property.DStringProperty;
import dino.ant.service.DStandardInteractable;
import dino.awt.gui.DStandardCallbackDialog;
import dino.debug.DDebug;
import dino.louse.DProperties;
import dino.mount.DUrl;
import dino.mount.file.method.DFileGetTreeIconMethod;
import dino.mount.hwtp.DHWDownload;
import dino.mount.hwtp.DHWTPAntPersistence;
import dino.util.DStringComparator;

import java.awt.Frame;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.swing.Icon;

public class DFileAntPersistence implements DAntPersistenceContext {

    protected static final int BUFSIZE = 64000;
    protected static final int PROGRESSSTEPS = 5;

    protected DAntPropertyTable properties_;

    /**
     * Tri-state caches: -1 means not yet asked, 0 false, 1 true. refresh resets them to -1 so the
     * next query reads the disk again.
     */
    protected int can_read_ = -1, can_write_ = -1;
    protected int is_directory_ = -1, is_symlink_ = -1;

    /**
     * Status of the current write operation, as chosen in the
     * replace dialog (0 when nothing has been chosen yet).
     */
    protected int status_ = 0;
    
    protected DAntProgress progress_ = null;
    protected DFileInterruptListener interrupt_listener_ = null;
    protected DStandardInteractable interact_callback_ = null;
    
    /** Selection of fileitems for download from hwtp */
    private Vector selection_ = null;

    //----------------------------------------------------------------------
    // protected methods
    //

    /**
     * Reads information about the file behind the ant 'ant'.
     * 
     * @param ant  the ant
     * @exception DAntException  if anything goes wrong
     */
    protected void readProperties(DAntStructureObject ant) throws DAntException {
        readProperties (getFileForAntContext (ant));
    }
    
    
    /**
     * Reads information about ant file 'file'.
     * 
     * @param file  the file
     * @exception DAntException  if anything goes wrong
     */
    protected void readProperties(DFile file) throws DAntException {

        if (properties_==null)
            properties_ = new DAntPropertyTable();

        // Directories get no length or type; only date and Name apply to them.
        if (!file.isDirectory()) {
            properties_.setProperty(new DFileLengthProperty("content.length",file.length(),false));

            String mimetype = MimetypeMap.getContentType(file.getFile());
            properties_.setProperty(new DStringProperty("content.type",mimetype,false));
        }

        properties_.setProperty(new DDateProperty("content.modification.date",new Date(file.lastModified())));

        // Name is the only property created with true as its third argument; the others pass
        // false.
        properties_.setProperty(new DStringProperty("Name",file.getName(),true));
    }

    //----------------------------------------------------------------------
    // interface DAntPersistenceContext
    //

    /**
     * Creates and returns a default DAntLogicalContext.
     */
    public DAntLogicalContext createDefaultLogicalContext(DAntStructureObject ant) {
        return new DFileAntLogical();
    }

    /**
     * Acknowledges that the ant's address is valid.
     * 
     * @exception DAntException  if the ant is not valid
     */
    public void notifyExistency (DAntStructureObject ant, DAntCallback callback) throws DAntException {
    }


    public void moveChildToMe(DAntStructureObject src_ant,
			      DAntStructureObject source,
			      String name,
			      int flags, DAntCallback callback)
	throws DAntException {

	// Flag bits shared by moveChildToMe and copyChildToMe: 1 recurse into directories, 2 replace,
	// 4 first element of a multi-element operation, 8 last element. Callers pass one element per
	// call and mark the first and last with bits 4 and 8.
	boolean replace = (flags & DAntStructureObject.REPLACE) !=0;
	boolean recursive = (flags & DAntStructureObject.RECURSIVE) !=0;

	DFile destination = getFileForAntContext (src_ant);

	// first element of the operation
	if ((flags & DAntStructureObject.START_OF_OPERATION) != 0) {

	    // status_ carries the replace-dialog answer from one element to the next, so "overwrite
	    // all" (2), "skip all" (16) and cancel (32) persist until the next first-element call
	    // resets it to 0.
	    status_ = 0;

	    if (callback != null) {
		progress_ = (DAntProgress) callback.getCallback
		    (dAntProgressClass != null ? dAntProgressClass : 
		     (dAntProgressClass = classForName("dino.ant.DAntProgress")));
		
		interact_callback_ = (DStandardInteractable)callback.getCallback
		    (dAntStandardInteractableClass != null ? dAntStandardInteractableClass :
		     (dAntStandardInteractableClass = 
		      classForName("dino.ant.service.DStandardInteractable")));
		
		if (interact_callback_ != null) {
		    interrupt_listener_ = new DFileInterruptListener();
		    interact_callback_.addDStandardInteractListener
			(interrupt_listener_);
		}
		
		
		if (progress_ != null) {
		    progress_.setMinValue(0);
		    progress_.setMaxValue(100);
		    progress_.setValue(0);
		    progress_.setHeader("");
		    progress_.setVisible(true);
		}
	    }
	}
	
	// Once status_ is 32, every later call of the same operation returns at once, because doMove
	// returns 32 without doing anything.
	status_ = doMove (source, destination, name, 
	    replace, recursive, status_, callback);
	
	// canceled
	if (status_ == 32) {
	    if (progress_ != null)
		progress_.setVisible(false);
	    return;
	}
	
	// last element of the operation
	if ((flags & DAntStructureObject.END_OF_OPERATION) != 0) {
	    if (progress_ != null)
		progress_.setVisible(false);
	}
    }


    
    protected int doMove (DAntStructureObject source, DFile destination, String name,
			   boolean replace, boolean recursive, 
			   int status, DAntCallback callback)
	throws DAntException {

	if (status == 32) 
	    // user has seen dialog, and pressed 'cancel'
	    return 32;

	// Despite its name, sourcefile is the target path: entry 'name' inside the destination
	// directory.
	DFile sourcefile = new DFile (destination, name);
		
	if (source.isDirectory()) {

	    if (!sourcefile.exists()) {
		if (!sourcefile.mkdir()) {
		    throw new DAntException (DAntException.TYPE_ILLEGAL_COPY, DAntException.ERR_ACCESS_DENIED,
					     new DAnt (source));
		}
	    }

	    
	    if (recursive) {
		
		String[] names = source.list();
		
		for (int i=0; i<names.length; i++) {
		    
		    DAntStructureObject child = source.getChild (names[i]);
		    
		    if (!child.isSymlink()) {
			
			status = doMove (child, sourcefile, 
			    names[i], replace, recursive, status, callback);
			
			if (status == 32) 
			    return 32;
		    }
		}

		// A recursive directory move removes the source directory after its children are moved. A
		// non-recursive one only creates the target directory and leaves the source in place.
		getFileForAntContext (source).delete();
		return status;
	    }
	} else {

	    // source is no directory

	    if (sourcefile.exists()) {
		// 2: overwrite all, 16: skip all
		if (status == 2 || status == 16) {
		    // ok
		} else {
		    
		    // decide how to proceed
		    Object dlg = null;
		    DFileReplaceDialog rdl;

		    if (progress_ != null && 
			progress_ instanceof DStandardCallbackDialog) {
			rdl = new DFileReplaceDialog(
			     (DStandardCallbackDialog) progress_,
			     DProperties.getLangString("dlgMoveTitle") ,
			      sourcefile.getAbsolutePath());
		    } else {
			dlg = new Frame ();
			rdl = new DFileReplaceDialog((Frame) dlg, 
			    DProperties.getLangString("dlgMoveTitle"),
			     sourcefile.getAbsolutePath());
		    }
		    rdl.show();
		    if (dlg != null) ((Frame) dlg).dispose();
		    
		    status = rdl.getOperation ();
		    
		    // Dialog answers: 1 overwrite, 2 overwrite all, 4 rename, 8 skip, 16 skip all, 32
		    // cancel.
		    if (status == 32) 
			return 32;
		    
		    // rename
		    if (status == 4) {
			
			// Only the last path component is kept, so "/tmp/other.txt" becomes "other.txt" in the
			// same destination directory. The retry passes status 4, which is neither 2 nor 16, so
			// the dialog appears again if that name also exists.
			String newfile = 
			    rdl.getNewFileName();
			int idx = newfile.lastIndexOf (File.separator);
			if (idx > -1)
			    newfile = newfile.substring (idx + 1);

			return doMove (source, destination, newfile, replace, 
			    recursive, status, callback);
		    }
		}

		// 1: overwrite, 2: overwrite all
		if (status == 1 || status == 2) {

		    if (!sourcefile.delete()) {
			throw new DAntException 
			    (DAntException.TYPE_ILLEGAL_COPY, DAntException.ERR_ACCESS_DENIED,
			     new DAnt (source));
		    }
		} 
	    }

	    // 8: skip, 16: skip all
	    if (status != 8 && status != 16) {

		if (progress_ != null) {
		    
		    progress_.setHeader (getFileForAntContext(source).
			 toString());
		    progress_.addMessage (DProperties.getLangString
			 ("fprogMove", 
			  getFileForAntContext(source).toString()));
		    progress_.setValue(0);
		}

		long total = getFileForAntContext(source).length();
		long pos = 0;
		
		// Progress moves in steps of PROGRESSSTEPS percent. For a 1,000,000-byte file blocksize is
		// 50,000, so each 50,000 bytes add 5 and 20 steps reach 100. For files under 20 bytes the
		// product is 0 and is raised to 1 to keep the inner loop finite.
		long blocksize = (total * PROGRESSSTEPS) / 100;
		if (blocksize < 1)
		    blocksize = 1;			    
		long cmpval = blocksize;
		
		DataHandler dh = source.getDataHandler ();
		InputStream ins = null;
		FileOutputStream outs = null;
		try {
		    ins = dh.getInputStream();

		    DFile remove_file = 
			getFileForAntContext(source);

		    outs = 
			new FileOutputStream (sourcefile.getFile());
		    
		    byte buffer[] = new byte [BUFSIZE];
		    int r;
		    
		    while ((r=ins.read(buffer)) > -1) {
			// Interruption is checked once per buffer of up to BUFSIZE bytes, before that buffer
			// is written.
			if (interrupt_listener_ != null && 
			    interrupt_listener_.isInterrupted()) {
			    if (progress_ != null)
				progress_.setVisible(false);
			    throw new DAntException (DAntException.TYPE_ILLEGAL_COPY, DAntException.ERR_INTERRUPTED,
						     new DAnt (source));
			}
			
			outs.write (buffer, 0, r);
			if (progress_ != null) {
			    pos += r;
			    
			    // A while, not an if, so one large read that crosses several thresholds adds one
			    // step for each.
			    while (pos > cmpval) {
				cmpval += blocksize;
				progress_.addValue (PROGRESSSTEPS);
			    }
			}
		    }
		    
		    ins.close();
		    outs.close();

		    // Sets 100 explicitly, because the stepped additions need not land exactly on 100.
		    if (progress_ != null) {
			progress_.setValue (100);
		    }
		} catch (IOException e) {
		    e.printStackTrace ();
		    
		    throw new DAntException (DAntException.TYPE_IO_ERROR, DAntException.ERR_CANNOT_FLUSH,
					     new DAnt (source));
		} finally {
		    closeQuietly (ins);
		    closeQuietly (outs);
		}
		// The source file is deleted only after the whole copy has been written and both streams
		// are closed. A failed delete is reported even though the copy already exists.
		if (!getFileForAntContext(source).delete()) {
		    throw new DAntException 
			(DAntException.TYPE_ILLEGAL_COPY, DAntException.ERR_ACCESS_DENIED,
			 new DAnt (source));
		}
	    } 
	}

	return status;
    }



    public DAntPersistenceContext copyChildToMe(DAntStructureObject src_ant,
						DAntStructureObject child,
						String name,
						int flags, DAntCallback callback)
	throws DAntException {
	
	boolean replace = (flags & DAntStructureObject.REPLACE) !=0;
	boolean recursive = (flags & DAntStructureObject.RECURSIVE) !=0;
	
	DFile destination = getFileForAntContext (src_ant);

	// Children from an HWTP persistence are not streamed here. They are collected, and a single
	// DHWDownload fetches the whole selection on the last element (bit 8).
	if (child.getPersistenceContext() instanceof DHWTPAntPersistence) {
	  
	    if (selection_ == null) {
		selection_ = new Vector();
	    } else {
		// Bit 4 starts a new selection so entries from an earlier operation are dropped.
		if ((flags & DAntStructureObject.START_OF_OPERATION) != 0)
		    selection_.clear ();
	    }
	    
	    selection_.addElement ((DHWTPAntPersistence) 
				   child.getPersistenceContext());
	    
	    if ((flags & DAntStructureObject.END_OF_OPERATION) != 0) {
		DHWDownload dld = new DHWDownload 
		    (selection_, destination.getAbsolutePath(), callback);
		
		dld.download ();
		
		// The selection is emptied after download so the next operation starts fresh.
		selection_.clear();
	    }

	    // we've downloaded to the destination, so do refresh:

	    src_ant.refresh (1);

	    return null;
	}

	if ((flags & DAntStructureObject.START_OF_OPERATION) != 0) {
	    status_ = 0;
	    if (callback != null) {
		progress_ = (DAntProgress) callback.getCallback
		    (dAntProgressClass != null ? dAntProgressClass : 
		     (dAntProgressClass = classForName("dino.ant.DAntProgress")));
		
		interact_callback_ = (DStandardInteractable)callback.getCallback
		    (dAntStandardInteractableClass != null ? dAntStandardInteractableClass :
		     (dAntStandardInteractableClass = 
		      classForName("dino.ant.service.DStandardInteractable")));
		
		if (interact_callback_ != null) {
		    interrupt_listener_ = new DFileInterruptListener();
		    interact_callback_.addDStandardInteractListener
			(interrupt_listener_);
		}
		
		
		if (progress_ != null) {
		    progress_.setMinValue(0);
		    progress_.setMaxValue(100);
		    progress_.setValue(0);
		    progress_.setHeader("");
		    progress_.setVisible(true);
		}
	    }
	}

	status_ = doCopy (child, destination, name, 
	    replace, recursive, status_, callback);

	if (status_ == 32) {
	    if (progress_ != null)
		progress_.setVisible(false);
	    return null;
	}

		
	if ((flags & DAntStructureObject.END_OF_OPERATION) != 0) {
	    if (progress_ != null)
		progress_.setVisible(false);
	}

	return null;
    }
    
    


    protected int doCopy (DAntStructureObject source, DFile destination, String name,
			   boolean replace, boolean recursive, 
			   int status, DAntCallback callback)
	throws DAntException {

	if (status == 32) 
	    // user has seen dialog, and pressed 'cancel'
	    return 32;

	DFile sourcefile = new DFile (destination, name);
		
	if (source.isDirectory()) {

	    if (!sourcefile.exists()) {
		if (!sourcefile.mkdir()) {
		    throw new DAntException (DAntException.TYPE_ILLEGAL_COPY, DAntException.ERR_ACCESS_DENIED,
					     new DAnt (source));
		}
	    }

	    
	    if (recursive) {
		
		String[] names = source.list();
		
		for (int i=0; i<names.length; i++) {
		    
		    DAntStructureObject child = source.getChild (names[i]);
		    
		    if (!child.isSymlink()) {
			
			status = doCopy (child, sourcefile, 
			    names[i], replace, recursive, status, callback);
			
			if (status == 32) 
			    return 32;
		    }
		}
		return status;
	    }
	} else {

	    // source is no directory

	    if (sourcefile.exists()) {
		// 2: overwrite all, 16: skip all
		if (status == 2 || status == 16) {
		    // ok
		} else {
		    
		    // decide how to proceed
		    Object dlg = null;
		    DFileReplaceDialog rdl;

		    if (progress_ != null && 
			progress_ instanceof DStandardCallbackDialog) {
			rdl = new DFileReplaceDialog(
			     (DStandardCallbackDialog) progress_,
			     DProperties.getLangString("dlgCopyTitle"),
			      sourcefile.getAbsolutePath());
		    } else {
			dlg = new Frame ();
			rdl = new DFileReplaceDialog((Frame) dlg, 
			     DProperties.getLangString("dlgCopyTitle"),
			      sourcefile.getAbsolutePath());
		    }
		    rdl.show();
		    if (dlg != null) ((Frame) dlg).dispose();
		    
		    status = rdl.getOperation ();
		    
		    if (status == 32) 
			return 32;
		    
		    // rename
		    if (status == 4) {
			
			String newfile = 
			    rdl.getNewFileName();
			int idx = newfile.lastIndexOf (File.separator);
			if (idx > -1)
			    newfile = newfile.substring (idx + 1);

			return doCopy (source, destination, newfile, replace, 
			    recursive, status, callback);
		    }
		}

		// 1: overwrite, 2: overwrite all
		if (status == 1 || status == 2) {

		    // the destination is the source,
		    // leave it be:

		    if (getFileForAntContext(source).toString ().
			equals (sourcefile.toString ())) {
			return status;
		    }
		    if (!sourcefile.delete()) {
			throw new DAntException 
			    (DAntException.TYPE_ILLEGAL_COPY, DAntException.ERR_ACCESS_DENIED,
			     new DAnt (source));
		    }
		}
	    }

	    // 8: skip, 16: skip all
	    if (status != 8 && status != 16) {

		if (progress_ != null) {
		    
		    progress_.setHeader (getFileForAntContext(source).
			 toString());
		    progress_.addMessage (DProperties.getLangString
			 ("fprogCopy", 
			  getFileForAntContext(source).toString()));
		    progress_.setValue(0);
		}

		long total = getFileForAntContext(source).length();
		long pos = 0;
		
		long blocksize = (total * PROGRESSSTEPS) / 100;
		if (blocksize < 1)
		    blocksize = 1;			    
		long cmpval = blocksize;
		
		DataHandler dh = source.getDataHandler ();
		InputStream ins = null;
		FileOutputStream outs = null;
		try {
		    ins = dh.getInputStream();
		    // Opening the stream creates the target file, or truncates an existing one that was
		    // not deleted above.
		    outs = new FileOutputStream 
			(sourcefile.getFile());
		    
		    byte buffer[] = new byte [BUFSIZE];
		    int r;
		    
		    while ((r=ins.read(buffer)) > -1) {
			if (interrupt_listener_ != null && 
			    interrupt_listener_.isInterrupted()) {
			    if (progress_ != null)
				progress_.setVisible(false);
			    throw new DAntException (DAntException.TYPE_ILLEGAL_COPY, DAntException.ERR_INTERRUPTED,
						     new DAnt (source));
			}
			
			outs.write (buffer, 0, r);
			if (progress_ != null) {
			    pos += r;
			    
			    while (pos > cmpval) {
				cmpval += blocksize;
				progress_.addValue (PROGRESSSTEPS);
			    }
			}
		    }
		    
		    ins.close();
		    outs.close();
		    
		    if (progress_ != null) {
			progress_.setValue (100);
		    }
		    // On success the status is returned from here. The trailing return is reached only for
		    // directories and skipped files.
		    return status;
		} catch (IOException e) {
		    e.printStackTrace ();
		    
		    throw new DAntException (DAntException.TYPE_IO_ERROR, DAntException.ERR_CANNOT_FLUSH,
					     new DAnt (source));
		} finally {
		    closeQuietly (ins);
		    closeQuietly (outs);
		}
	    } 
	}

	return status;
    }






    /**
     * Symbolic links are not supported by the file persistence; this
     * always throws.
     * 
     * @exception DAntException  always
     */
    public DAntPersistenceContext symlinkChildToMe(DAntStructureObject src_ant,
						   DAntStructureObject child,
						   String name, 
						   int flags, DAntCallback callback) throws DAntException {

	// Always refuses, matching isChildSymlinkableToMe returning false.
	throw new DAntException (DAntException.TYPE_ILLEGAL_SYMLINK, DAntException.ERR_SYMLINK_UNSUPPORTED,
				 new DAnt (child));
    }


    /**
     * <em>Moves</em> this ant to a new name in the same parent ant, by
     * renaming the underlying file.
     * 
     * @param name  the new name to give this ant
     * @exception DAntException  if the file cannot be renamed
     */
    public void rename (DAntStructureObject ant, String name, DAntCallback callback) throws DAntException {
	if (!getFileForAntContext (ant).renameTo (name)) {
	    throw new DAntException (DAntException.TYPE_ILLEGAL_RENAME, DAntException.ERR_GENERAL_ERR,
				     new DAnt (ant));
	}

	// drop the ant's cached data handler
	ant.removeDataHandler ();
    }


    /**
     * Deletes the file or directory of the ant, with its content when the mode is RECURSIVE.
     *
     * @exception DAntException  if it cannot be deleted
     */
    public void delete (DAntStructureObject ant, int mode, DAntCallback callback) throws DAntException {
	DFile file = getFileForAntContext (ant);
	boolean deleted = ((mode & RECURSIVE) != 0) ? file.deleteRecursive () : file.delete ();
	if (!deleted) {
	    throw new DAntException (DAntException.TYPE_ILLEGAL_DELETE, DAntException.ERR_CANNOT_DELETE,
				     new DAnt (ant));
	}

	ant.removeDataHandler ();
    }


    /**
     * Creates a new empty file named 'name' in the parent's directory
     * for the ant 'child' and returns its persistence.
     */
    public DAntPersistenceContext createChild(DAntStructureObject parent,
					      DAntStructureObject child, String name, 
					      int flags, DAntCallback callback)
	throws DAntException {

	DFileAntPersistence np = new DFileAntPersistence();
	DFile dir = new DFile (getFileForAntContext (parent), name);
	
	// With the replace bit set, an existing entry is removed recursively. The call then still
	// throws, so np.create is reached only when the name did not exist.
	if (dir.exists()) {
	    if ((flags & DAntStructureObject.REPLACE) != 0 && !dir.deleteRecursive ()) {
		throw new DAntException (DAntException.TYPE_ILLEGAL_CREATE, DAntException.ERR_ACCESS_DENIED,
					new DAnt (child));
	    }
	    throw new DAntException (DAntException.TYPE_ILLEGAL_CREATE, DAntException.ERR_CONTEXT_ALLREADY_EXISTENT,
				     new DAnt(child));
	}
	
	np.create (child); 

	return np;
    }


    public DAntPersistenceContext mkChildDir(DAntStructureObject parent,
						      DAntStructureObject child, 
						      String name,
						      int flags, DAntCallback callback)
	throws DAntException {

	// A null dialog means no dialog was shown and the given name is used.
	DFileNewFolderDialog dlg = DFileNewFolderDialog.newInstance 
	    (parent, child, name, callback, this);
	
	if (dlg != null) {
	    if (dlg.canceled()) {
		dlg.dispose();
		return null;
	    } 
	    
	    name = dlg.getName();
	    dlg.dispose();
	}
	
	DFileAntPersistence np = new DFileAntPersistence();
	DFile dir = new DFile (getFileForAntContext (parent), name);

	// Repeats until 'name' is free. Rename picks a new name and checks it again. Replace deletes
	// the entry so the next pass breaks out. Cancel (4) returns null. Any other answer leaves the
	// entry in place and shows the dialog again.
	while (true) {
	    if (dir.exists()) {
		if ((flags & DAntStructureObject.REPLACE) != 0) {
		    Frame owner = new Frame ();
		    DDirReplaceDialog rdl = 
			new DDirReplaceDialog(owner, 
			    DProperties.getLangString("dlgNewDirTitle"),
			     dir.getAbsolutePath());
		    rdl.show();
		    owner.dispose();
	
		    switch (rdl.getOperation ()){
		    // cancel
		    case 4:
			return null; 

		    // rename
		    case 2:
			String newdir = 
			    rdl.getNewFileName();
			// lastIndexOf returns -1 when there is no separator, so +1 keeps the whole string.
			name = newdir.substring (newdir.lastIndexOf 
			    (File.separator) + 1);
			dir = new DFile (getFileForAntContext (parent), name);
			break;

		    // replace
		    case 1:
			if (!dir.deleteRecursive()) {
			    throw new DAntException (DAntException.TYPE_ILLEGAL_CREATE, DAntException.ERR_ACCESS_DENIED,
						    new DAnt (child));
			}
		    }
		} else {
		    throw new DAntException (DAntException.TYPE_ILLEGAL_CREATE, DAntException.ERR_CONTEXT_ALLREADY_EXISTENT,
					     new DAnt(child));
		}
	    } else {
		break;
	    }
	}

	np.mkDir (dir, child); 

	// The new directory is registered through child.makeNewDir; this method itself always returns
	// null.
	child.makeNewDir (name, np,         parent);
	return null;
    }


    public boolean canRead (DAntStructureObject ant) {
	if (can_read_ == -1) {    
	    can_read_ = getFileForAntContext (ant).canRead() ? 1 : 0;
	}

	return can_read_ > 0;
    }
    
    public boolean canWrite (DAntStructureObject ant) {
	if (can_write_ == -1)
	    can_write_ = getFileForAntContext (ant).canWrite() ? 1 : 0;

	return can_write_ > 0;
    }

    public boolean isDirectory (DAntStructureObject ant) {
	if (is_directory_ == -1) {
	    is_directory_ = getFileForAntContext (ant).isDirectory() ? 1 : 0;
	}
	
	return is_directory_ > 0;
    }
    
    public boolean isSymlink (DAntStructureObject ant) {
	if (is_symlink_ == -1) {
	    is_symlink_ = getFileForAntContext (ant).isSymlink() ? 1 : 0;
	}

	return is_symlink_ > 0;
    }
    

    /**
     * Commits pending actions on the ant immediately, in order to make
     * underlying structures persistent.
     */
    public void flush(DAntStructureObject ant) throws DAntException {

	// do nothing. Write directly.
    }

    /**
     * Refreshes the cached state and properties from the underlying file
     * and fires property changes to the ant for values that differ.
     * 
     * @param mode  the refresh mode
     * @exception DAntException  if the file does not exist
     */
    public void refresh (DAntStructureObject ant, int mode) throws DAntException {
	DFile f = getFileForAntContext (ant);
	// Throws before the caches are reset if the file has vanished. Properties never read are read
	// now, so the comparisons below find them unchanged.
	if (!f.exists()) {
	    throw new DAntException (DAntException.TYPE_BRAIN_ERROR, DAntException.ERR_NULL);
	}
	if (properties_==null)
	    readProperties (ant);

	can_read_ = -1; can_write_ = -1; is_symlink_ = -1; is_directory_ = -1;

	DAntProperty p;

	if (!f.isDirectory()) {
	    p = properties_.getProperty ("content.length");
	    
	    if (((DFileLengthProperty) p).getLong() != f.length()) {
		DFileLengthProperty np = 
		    new DFileLengthProperty ("content.length",
					 f.length(),false);
		properties_.setProperty (np);
		ant.firePropertyChange (p,np);
	    }
	    
	    p = properties_.getProperty ("content.type");
	    String aktmime = MimetypeMap.getContentType (f.getFile());
	    
	    if (!aktmime.equals (((DStringProperty) p).getString())) {
		DStringProperty np = new DStringProperty ("content.type", aktmime, false);
		properties_.setProperty (np);
		ant.firePropertyChange (p,np);
		// A changed content type also drops the ant's cached data handler, so the next access
		// picks up the new type.
		ant.removeDataHandler ();
	    }
	}	  

	p = properties_.getProperty ("Name");
	
	if (!f.getName().equals (((DStringProperty) p).getString())) {
	    DStringProperty np = new DStringProperty ("Name",
							 f.getName(),true);
	    properties_.setProperty (np);
	    ant.firePropertyChange (p,np);
	}
	
	
	p = properties_.getProperty ("content.modification.date");
	// Without a stored modification date the comparison is skipped.
	if (p==null) 
	    return;
	
	Date d = new Date (f.lastModified());
	if (!d.equals (((DDateProperty) p).getDate())) {
	    DDateProperty np = new DDateProperty ("content.modification.date",d);
	    properties_.setProperty (np);
	    ant.firePropertyChange (p,np);
	}
    }


    /**
     * Brings an invalid children cache in line with the entries of the
     * directory: adds new entries and removes vanished ones.
     * 
     * @exception DAntException  if anything goes wrong
     */
    public void updateChildrenCache(DAntStructureObject parent,
    				    DAntChildrenCache cache) throws DAntException {
	if (!cache.isValid()) {
	    String[] names = cache.getChildrenAntNames();
	    // Starts with every cached name. Each name still present on disk is taken out, and new
	    // ones are added to the cache. Whatever remains is removed below.
	    TreeSet set = new TreeSet (DStringComparator.getComparator());
	    for (int i = 0; i<names.length; i++) {
		set.add (names[i]);
	    }

	    DFile f = getFileForAntContext (parent);
	    names = f.list();
		
	    // A null listing, for example an unreadable directory, adds nothing, so every cached child
	    // is removed.
	    if (names != null) {
		for (int i = 0; i<names.length; i++) {
		    String name = names[i];
		    DFile ch = new DFile (f, name);
		    if (ch.exists()) {
			if (!set.remove (name)) {
			    cache.addChild (name, new DFileAntPersistence());
			} 
		    }
		}
	    }

	    // whatever is left in the set no longer exists on disk
	    for (Iterator iter = set.iterator(); iter.hasNext();) {
		cache.removeChild ((String) iter.next());
	    }
	}
    }
    
    /**
     * Adds the child 'name' to the cache, if it is not cached yet and
     * exists in the directory.
     *
     * @param name   the name of the ant that shall be searched
     * @exception DAntException  if anything goes wrong
     */
    public void updateChildrenCacheEntry(DAntStructureObject parent,
    				    String name, 
					 DAntChildrenCache cache)
	throws DAntException {
	
	if (cache.getChildAntStructureObject (name) == null) {
	    DFile f = getFileForAntContext (parent);
	    DFile sub = new DFile (f, name);

	    if (sub.exists()) {
		cache.addChild (name, new DFileAntPersistence());
	    }
	}
    }
    
    //----------------------------------------------------------------------
    // notification about changing ant elements

    public boolean isChildMoveableToMe(DAntStructureObject parent, 
				       DAntStructureObject childant, 
				       String childname,
				       int flags) {
	// Exact class comparison: only children whose persistence is exactly DFileAntPersistence can
	// be moved here, not subclasses. isChildRenameable and isParentSetable use instanceof.
	return childant.getPersistenceContext()
	    .getClass() == 
	    (dFileAntPersistenceClass != null ? dFileAntPersistenceClass :
	     (dFileAntPersistenceClass =
	      classForName("dino.mount.file.DFileAntPersistence")));
    }

    public boolean isChildCopyableToMe(DAntStructureObject parent, 
				       DAntStructureObject childant, 
				       String childname,
				       int flags) {
	return true;
    }
    


    /**
     * Symbolic links are not supported.
     */
    public boolean isChildSymlinkableToMe(DAntStructureObject parent, 
					  DAntStructureObject childant, 
					  String childname,
					  int flags) {
	return false;
    }
    
    
    public boolean isDeleteable(DAntStructureObject parent, 
				DAntStructureObject childant, 
				int flags) {

	if (!canWrite(childant)) 
	    return false;
	// Mount points are never deletable, even when writable: the mounter logical marks them while
	// mounting, the FILEMounter persistence once mounted.
	if (childant.getLogicalContext () instanceof DFileAntMounterLogical || childant.getPersistenceContext () instanceof FILEMounter)
	    return false;
    
	return true;
    }
    
    
    public boolean isRenameable(DAntStructureObject ant, String name) {
	return true;
    }
    

    public boolean isChildLinkable(DAntStructureObject parent, 
				   DAntStructureObject childant, 
				   String childname,
				   int flags) {
	return true;
    }

    public boolean isChildUnlinkable(DAntStructureObject parent, 
				   DAntStructureObject childant, 
				   int flags) {
	return true;
    }
    
    /**
     * Tests whether the child may be renamed to the new name 'newname';
     * this is the case for every child backed by a file persistence.
     * 
     * @param childant  the child to rename
     * @param newname  the new name for the child
     */
    public boolean isChildRenameable(DAntStructureObject parent, 
				     DAntStructureObject childant, 
				     String newname) {
	if (childant.getPersistenceContext() instanceof 
	    DFileAntPersistence) {
	    return true;
	}
	return false;
    }


    public boolean isParentSetable (DAntStructureObject ant, 
				    DAntStructureObject parent) {
	if (ant.getPersistenceContext() instanceof 
	    DFileAntPersistence) {
	    return true;
	}
	return false;
    }

    //----------------------------------------------------------------------
    // property interface
    //

    /**
     * Returns the property 'key' of the underlying structure represented
     * by the ant.
     * 
     * @param key  the property key that describes it
     * @exception DAntException  if anything goes wrong while retrieving the
     * 					property
     */    
    public DAntProperty getProperty(DAntStructureObject ant, String key) throws DAntException  {
	// Properties are read lazily on first access and then served from properties_ until refresh
	// updates them.
	if (properties_==null)
	    readProperties (ant);
	  
	return properties_.getProperty (key);
    }


    /**
     * Returns an array of all properties.
     */
    public DAntProperty[] getProperties (DAntStructureObject ant)
	throws DAntException {
	if (properties_==null)
	    readProperties (ant);
	
	return properties_.getProperties ();
    }


    /**
     * Gets a property handler for the specified property, in order to
     * allow the client to render (or format) the property.
     *
     * @param property  the property to render
     * @return  a property handler to render the property
     * @exception DAntException  if no property handler for this property
     *                           could be created
     */
    public DAntPropertyHandler getPropertyHandler (DAntStructureObject ant, DAntProperty property) throws DAntException {
	return DAntPropertyHandlerFactory.getPropertyHandler (property);
    }
    

    /**
     * Sets the property in the ant's property table, reading the
     * properties first if that has not happened yet.
     * 
     * @param property  the property that should be changed
     */
    public void setProperty(DAntStructureObject ant, DAntProperty property) throws DAntException {
	if (properties_==null)
	    readProperties (ant);

	properties_.setProperty (property);
    }
    
    
    /**
     * Removes the property from the ant's property table, reading the
     * properties first if that has not happened yet.
     * 
     * @param property  the property to remove
     * @exception DAntException  if the properties cannot be read
     */
    public void removeProperty (DAntStructureObject ant, 
				DAntProperty property) throws DAntException {
	if (properties_==null)
	    readProperties (ant);

	properties_.removeProperty (property);
    }
    
    
    public DataSource getDataSource (DAntStructureObject ant) throws DAntException {
	if (isDirectory(ant))
	    return null;

	DFile f = getFileForAntContext (ant);
	FileDataSource ds = new FileDataSource (f.getFile());
	// Uses the same MimetypeMap that readProperties uses for content.type, so both report the same
	// type.
	ds.setFileTypeMap (MimetypeMap.getMap());
	return ds;
    }

    public DFile getFile(DAntStructureObject ant) {
	return getFileForAntContext (ant);
    }
    
    protected void create(DAntStructureObject ant)
	throws DAntException {
	DFile f = getFileForAntContext (ant);
	try {
	    // Opening and closing a FileOutputStream creates an empty file, or empties an existing
	    // one.
	    new FileOutputStream(f.getFile()).close();
	} catch (IOException e) {
	    throw new DAntException (DAntException.TYPE_ILLEGAL_CREATE, DAntException.ERR_CONTEXT_ALLREADY_EXISTENT,
				     new DAnt(ant));	 
	}

	// Caches are set directly from what was just created, without asking the disk again.
	is_directory_ = 0; can_write_ = 1;
    }
    
    protected void mkDir (DFile f, DAntStructureObject a) throws DAntException {
	if (!f.mkdir ()) {
	    throw new DAntException (DAntException.TYPE_ILLEGAL_MKDIR, DAntException.ERR_CONTEXT_ALLREADY_EXISTENT,
				     new DAnt(a));	 
	}
	
 	// Caches are set directly from what was just created, without asking the disk again.
 	is_directory_ = 1; can_write_ = 1;
    }

    protected void mkDir (DAntStructureObject ant) throws DAntException {
	DFile f = getFileForAntContext (ant);
	if (!f.mkdir ()) {
	    throw new DAntException (DAntException.TYPE_ILLEGAL_MKDIR, DAntException.ERR_CONTEXT_ALLREADY_EXISTENT,
				     new DAnt(ant));	 
	}
	
 	is_directory_ = 1; can_write_ = 1;
    }

    //----------------------------------------------------------------------
    // helper functions
    //

    private static void closeQuietly (Closeable c) {
	if (c != null) {
	    try {
		c.close ();
	    } catch (IOException e) {
	    }
	}
    }

    public static DFile getFileForAntContext (DAntStructureObject ant) {
	// Returns null instead of throwing: when there is no URL, when the protocol does not start
	// with "file", or on any exception. Callers that dereference the result then fail on such
	// ants.
	try {
	    DMounterInfo minfo = ant.getMounterInfo ();
	    DUrl url = minfo.getUrl ();
	    if (url == null) {
		System.err.println ("could not find a file for " +
		    ant.getAddress ());
		return null;
	    }
	    if (!url.getProtocol().startsWith ("file")) {
		DDebug.println ("file", "getfile", 
				"returning null, because ant is not a file!");
		return null;
	    }
	    
	    // Backslashes become '/' so Windows-style URL paths join with the address suffix below.
	    String filepath = url.getFile().replace ('\\', '/');

	    String minfo_address = minfo.getAddress().toString();
	    String ant_address = ant.getAddress().toString();
	    
	    // append the part of the ant's address below the mount point
	    filepath = filepath.concat (ant_address.substring
				 (minfo_address.length(), 
				  ant_address.length()));
	    
	    DDebug.println ("file", "getfile", 
			    "returning file with path '" +
			    filepath + "' for ant with address " + 
			    ant.getAddress ());
	    
	    return new DFile (filepath);
	} catch (Exception e) {
	    e.printStackTrace ();
	    return null;
	}

    }

    //----------------------------------------------------------------------
    // Icon representation
    //
    
    /**
     * Returns the image associated with this persistence object
     *
     * @param expanded  if the ant manager represents this ant on the screen expanded
     */
    public Icon getTreeIcon (Boolean expanded, DAnt ant) {
	return DFileGetTreeIconMethod.getIcon (this, expanded, ant);
    }


   /**
    * Class objects are resolved once, on first use, and reused; classForName turns a missing class
    * into NoClassDefFoundError.
    */
   static Class dAntProgressClass;
   static Class dAntStandardInteractableClass;
   static Class dFileAntPersistenceClass;

   /**
    * Loads a class by name for the cached class references above.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

}
