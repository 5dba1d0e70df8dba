package dino.ant;

import dino.ant.event.DAntListener;
import dino.ant.event.DAntRefreshListener;
import dino.ant.event.DAntVetoableListener;
import dino.mount.DUrl;

import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Map;

/**
 *  With this class it is possible to access information and to perform the
 *  move(), copy(), ..., operation for one DInoPath.
 */
public final class DAnt
{
  /**
   *  @see move
   */
  public final static int NORMAL = 0x00;

  /**
   *  @see move
   */
  public final static int RECURSIVE = 0x01;

  /**
   *  @see move
   */
  public final static int REPLACE = 0x02;


  /**
   *  Property change event will be sent at the start of the operation.
   *  @see dino.ant.DAnt#move move
   */
  public final static int START_OF_OPERATION = 0x04;

  /**
   *  Property change event will be sent at the end of the operation
   *  after one (for not recursive) or every child (for recursive)
   *  has been processed.
   *  @see dino.ant.DAnt#move move
   */
  public final static int END_OF_OPERATION = 0x08;


  /**
   * The only state of a wrapper; every operation delegates to this object.
   */
  private DAntStructureObject structure_obj_;
  private static DAntStructureObject root_structure_obj_ =
      DAntStructureObject.createRoot();

  /**
   *  Creates an DAnt for the given DAddress. 
   *  It can be a directory or a file and can be already existent 
   *  in the Ant or not. 
   *
   *  @param path Pathname for the new created DAnt.
   */
  public DAnt (DAddress path)
    throws DAntException
  {
    // Checked here so the lookup never receives null.
    if (path == null) {
      throw new IllegalArgumentException("address is <null>");
    }
    
    structure_obj_ = DAntStructureObject.getStructureObject(path);
    // Paired with antDeReferenced in finalize; each constructed wrapper must take exactly one
    // reference.
    structure_obj_.antReferenced();
  }
  
  
  /**
   *  Creates an DAnt wrapping the given structure object.
   */
  public DAnt (DAntStructureObject structure_obj)
  {
    if (structure_obj == null) {
      throw new IllegalArgumentException("structure_obj is <null>");
    }

    structure_obj_ = structure_obj;
    // Same reference rule as the address constructor, so wrappers built by getParent and getChild
    // are counted too.
    structure_obj_.antReferenced();
  }
  
  

  /**
   *  Mounts this DAnt as a mountpoint and let the mounter handle the 
   *  given url.<BR>
   *  In this method, the mounter persistence context only will be
   *  created, but the mount itself will be done later if the
   *  mount() method will be called.
   *
   *  @param url Uri to mounted on this mountpoint.
   *  @see #umount
   */
  public void prepareMounter (DUrl url)
    throws DAntException
  {
    // A null callback is passed on unchanged; the structure object decides what happens without
    // one.
    prepareMounter(url, null);
  }
  
  
  /**
   *  Mounts this DAnt as a mountpoint and let the mounter handle the 
   *  given url.<BR>
   *  In this method, the mounter persistence context only will be
   *  created, but the mount itself will be done later if the
   *  mount() method will be called.
   *
   *  @param url Uri to mounted on this mountpoint.
   *  @param callback Handler for integration with secondary resources.
   *  @see #umount
   */
  public void prepareMounter (DUrl url, DAntCallback callback)
    throws DAntException
  { 
    structure_obj_.prepareMounter(url, callback);
  } // prepareMounter()



  /**
   *  Mounts this DAnt as a mountpoint and let the mounter handle the 
   *  given url.<BR>
   *
   *  @param url Uri to mounted on this mountpoint.
   *  @see #umount
   */
  public void mount (DUrl url)
    throws DAntException
  {
    mount(url, null);
  }
  
  

  /**
   *  Mounts this DAnt as a mountpoint and let the mounter handle the 
   *  given url.<BR>
   *
   *  @param url Uri to mounted on this mountpoint.
   *  @see #umount
   */
  public void mount (DUrl url, DAntCallback callback)
    throws DAntException
  {
    structure_obj_.mount(url, callback);
  } // mount()



  /**
   * Unmounts this DAnt.<BR>
   * Tell the mounter to "disconnect".
   */
  public void umount ()
    throws DAntException
  {
    umount(null);
  }
  
  
  /**
   * Unmounts this DAnt.<BR>
   * Tells the mounter to "disconnect".
   */
  public void umount (DAntCallback callback)
    throws DAntException
  {
    structure_obj_.umount(callback);
  }

  
  /**
   *  Moves all Ants with the given name pattern from the directory
   *  of the DAnt to the given pathname.<p>
   *
   *  The (default) flag mode is DAnt.RECURSIVE | DAnt.REPLACE.
   *
   *  @param source To be moved DAnt in the Ant.
   *  @param pattern Pattern for filtering the moved DAnt.
   */
  public void move (DAnt source, String pattern)
  throws DAntException
  {
    // The default mode is 0x01 | 0x02 = 0x03. All shorter move overloads end in the four-argument
    // form, so behaviour changes belong there.
    move(source, pattern, DAnt.RECURSIVE | DAnt.REPLACE, null);
  }
  
  
  /**
   *  Moves all Ants with the given name pattern from the directory
   *  of the DAnt to the given pathname.<p>
   *
   *  The (default) flag mode is DAnt.RECURSIVE | DAnt.REPLACE.
   *
   *  @param source To be moved DAnt in the Ant.
   *  @param pattern Pattern for filtering the moved DAnt.
   */
  public void move (DAnt source, String pattern, DAntCallback callback)
  throws DAntException
  {
    move(source, pattern, DAnt.RECURSIVE | DAnt.REPLACE, callback);
  }
  
  
  /**
   *  Moves all Ants with the given name pattern from the directory
   *  of the DAnt to the given pathname.
   *
   *  @param source To be moved DAnt in the Ant.
   *  @param pattern Pattern for filtering the moved DAnt.
   *  @param flagmode Flagmode for specifying the move operation.
   */
  public void move (DAnt source, String pattern, int flagmode)
  throws DAntException
  {
    move(source, pattern, flagmode, null);
  }
  
  
  /**
   *  Moves all Ants with the given name pattern from the directory
   *  of the DAnt to the given pathname.<BR>
   *  <UL>
   *   <LI>NORMAL:    if two or more directories do match,
   *                  then their is content will be merged, including
   *                  all files and subdirectories.
   *   <LI>RECURSIVE: moves also every subDAnt, when the Ant
   *                  is treated as a directory.
   *   <LI>REPLACE:   the matching DAnt will be replaced by the source DAnt.
   *  </UL>
   *
   *  @param source To be moved DAnt in the Ant.
   *  @param pattern Pattern for filtering the moved DAnt.
   *  @param flagmode Flagmode for specifying the move operation.
   *
   *  @see move
   */
  public void move (DAnt source, String pattern, int flagmode,
                    DAntCallback callback)
    throws DAntException
  {
    // This wrapper is the destination and source is what moves; a null source throws
    // NullPointerException before delegation. START_OF_OPERATION (0x04) and END_OF_OPERATION
    // (0x08) use separate bits, so they can be OR-ed onto the mode, e.g. 0x03 | 0x08 = 0x0B.
    structure_obj_.move(source.structure_obj_, pattern, flagmode, callback);
  }
  
  
  /**
   * Renames this DAnt.<BR>
   *
   * @param pattern New pattern (name) for this name.
   */
  public void rename (String pattern)
  throws DAntException
  {
    // Passes a null callback to the two-argument form.
    rename(pattern, null);
  }
    
    
  /**
   * Renames this DAnt.<BR>
   *
   * @param pattern New pattern (name) for this name.
   */
  public void rename (String pattern, DAntCallback callback)
  throws DAntException
  {
    structure_obj_.rename(pattern, callback);
  }


  /**
   *  Copies all Ants with the given name pattern from the directory
   *  of the DAnt to the given pathname.<p>
   *
   *  The (default) flag mode is DAnt.RECURSIVE | DAnt.REPLACE.
   *
   *  @param source To be copied DAnt in the Ant.
   *  @param pattern Pattern for filtering the copied DAnt.
   */
  public void copy (DAnt source, String pattern)
  throws DAntException
  {
    // Same default as move: 0x03, recursive and replacing.
    copy(source, pattern, DAnt.RECURSIVE | DAnt.REPLACE, null);
  }
  
  
  /**
   *  Copies all Ants with the given name pattern from the directory
   *  of the DAnt to the given pathname.<p>
   *
   *  The (default) flag mode is DAnt.RECURSIVE | DAnt.REPLACE.
   *
   *  @param source To be copied DAnt in the Ant.
   *  @param pattern Pattern for filtering the copied DAnt.
   */
  public void copy (DAnt source, String pattern, DAntCallback callback)
  throws DAntException
  {
    copy(source, pattern, DAnt.RECURSIVE | DAnt.REPLACE, callback);
  }
  
  
  /**
   *  Copies all Ants with the given name pattern from the directory
   *  of the DAnt to the given pathname.
   *
   *  @param source To be copied DAnt in the Ant.
   *  @param pattern Pattern for filtering the copied DAnt.
   *  @param flagmode Flagmode for specifying the copy operation.
   */
  public void copy (DAnt source, String pattern, int flagmode)
  throws DAntException
  {
    copy(source, pattern, flagmode, null);
  }
  
  
  /**
   *  Copies all Ants with the given name pattern from the directory
   *  of the DAnt to the given pathname.<BR>
   *  <UL>
   *   <LI>NORMAL:    if two or more directories do match,
   *                  then their is content will be merged, including
   *                  all files and subdirectories.
   *   <LI>RECURSIVE: moves also every subDAnt, when the Ant
   *                  is treated as a directory.
   *   <LI>REPLACE:   the matching DAnt will be replaced by the source DAnt.
   *  </UL>
   *
   *  @param source To be copied DAnt in the Ant.
   *  @param name Pattern for filtering the copied DAnt.
   *  @param flagmode Flagmode for specifying the copy operation.
   *
   *  @see move
   */
  public void copy (DAnt source, String name, int flagmode,
                    DAntCallback callback)
    throws DAntException
  {
    // The parameter is called name here but plays the same part as pattern in move.
    structure_obj_.copy(source.structure_obj_, name, flagmode, callback);
  }
  
  
  
  /**
   *  Creates a symbolic link between two points in the name space.<p>
   *
   *  The (default) flag mode is DAnt.NORMAL.
   *
   *  @param target DAnt to which the symbolik link will point.
   *  @param pattern Pattern which is interpreted for the name of the symbolik link.
   */
  public void symlink (DAnt target, String pattern)
  throws DAntException
  {
    // NORMAL is 0x00, so neither the RECURSIVE nor the REPLACE bit is set.
    symlink(target, pattern, DAnt.NORMAL, null);
  }
  
  
  /**
   *  Creates a symbolic link between two points in the name space.<p>
   *
   *  The (default) flag mode is DAnt.NORMAL.
   *
   *  @param target DAnt to which the symbolik link will point.
   *  @param pattern Pattern which is interpreted for the name of the symbolik link.
   */
  public void symlink (DAnt target, String pattern, DAntCallback callback)
  throws DAntException
  {
    symlink(target, pattern, DAnt.NORMAL, callback);
  }
  
  
  /**
   *  Creates a symbolic link between two points in the name space.
   *
   *  @param target DAnt to which the symbolik link will point.
   *  @param pattern Pattern which is interpreted for the name of the symbolik link.
   *  @param flagmode Flagmode for specifying the operation.
   */
  public void symlink (DAnt target, String pattern, int flagmode)
  throws DAntException
  {
    symlink(target, pattern, flagmode, null);
  }
  
  
  /**
   *  Creates a symbolic link between two points in the name space.<BR>
   *  <UL>
   *   <LI>NORMAL:    if two or more directories do match,
   *                  then their is content will be merged, including
   *                  all files and subdirectories.
   *   <LI>RECURSIVE: moves also every subDAnt, when the Ant
   *                  is treated as a directory.
   *   <LI>REPLACE:   the matching DAnt will be replaced by the source DAnt.
   *  </UL>
   *
   *  @param target DAnt to which the symbolik link will point.
   *  @param pattern Pattern which is interpreted for the name of the symbolik link.
   *  @param flagmode Flagmode for specifying the move operation.
   *
   *  @see move
   */
  public void symlink (DAnt target, String pattern, int flagmode,
                    DAntCallback callback)
    throws DAntException
  {
    // A null target throws NullPointerException before delegation.
    structure_obj_.symlink(target.structure_obj_, pattern, flagmode, callback);
  }
  
  
  /**
   *  Creates this DAnt with flag mode DAnt.NORMAL.
   */
  public void create ()
    throws DAntException
  {
    // Uses NORMAL, so only the first missing level is created, per the flag description below.
    create(DAnt.NORMAL);
  }


  /**
   *  Creates this DAnt with flag mode DAnt.NORMAL.
   */
  public void create (DAntCallback callback)
    throws DAntException
  {
    create(DAnt.NORMAL, callback);
  }


  /**
   *  Creates Children in the following way:<br>
   *  First call with pattern = /aa/bb/cc<br>
   *  if flagmode = DAnt.RECURSIVE The files bb and cc will be created<br>
   *  if flagmode = DAnt.NORMAL only file bb will be created.
   *
   *  @param flagmode Flagmode for specifying the creation process:<br>
   *                  RECURSIVE: If true the structure /aa/bb2/cc will be
   *                             created. Otherwise only /aa/bb2 will be created.
   *
   *  @see move
   */
  public void create (int flagmode)
    throws DAntException
  {
    // Passes a null callback to the two-argument form.
    create (flagmode, null);
  }


  /**
   *  Creates Children in the following way:<br>
   *  First call with pattern = /aa/bb/cc<br>
   *  if flagmode = DAnt.RECURSIVE The files bb and cc will be created<br>
   *  if flagmode = DAnt.NORMAL only file bb will be created.
   *
   *  @param flagmode Flagmode for specifying the creation process:<br>
   *                  RECURSIVE: If true the structure /aa/bb2/cc will be
   *                             created. Otherwise only /aa/bb2 will be created.
   *
   *  @see move
   */
  public void create (int flagmode, DAntCallback callback)
    throws DAntException
  {
    structure_obj_.create(flagmode, callback);
  }
  
  /**
   *  Creates a directory for the abstract pathname represented by this object.
   */
  public void mkdir ()
  throws DAntException
  {
    // Unlike mkdirs and create, mkdir defaults to REPLACE (0x02).
    mkdir(DAnt.REPLACE, null);
  }
  
  
  /**
   *  Creates a directory for the abstract pathname represented by this object.
   */
  public void mkdir (DAntCallback callback)
  throws DAntException
  {
    mkdir(DAnt.REPLACE, callback);
  }
  
  
  /**
   *  Creates a directory for the abstract pathname represented by this object.<BR>
   *  <UL>
   *   <LI>NORMAL:    if two or more directories do match,
   *                  then their is content will be merged, including
   *                  all files and subdirectories.
   *   <LI>REPLACE:   the matching DAnt will be replaced by the source DAnt.
   *  </UL>
   *
   *  @param flagmode Flagmode for specifying the creation process:
   */
  public void mkdir (int flagmode)
    throws DAntException
  {
    mkdir (flagmode, null);
  }

  
  /**
   *  Creates a directory for the abstract pathname represented by this object.<BR>
   *  <UL>
   *   <LI>NORMAL:    if two or more directories do match,
   *                  then their is content will be merged, including
   *                  all files and subdirectories.
   *   <LI>REPLACE:   the matching DAnt will be replaced by the source DAnt.
   *  </UL>
   *
   *  @param flagmode Flagmode for specifying the creation process.
   */
  public void mkdir (int flagmode, DAntCallback callback)
    throws DAntException
  {
    structure_obj_.mkdir(flagmode, callback);
  }
  
  
  /**
   *  Creates the directory named by this abstract pathname, including any necessary but nonexistent parent directories.
   */
  public void mkdirs ()
  throws DAntException
  {
    // Defaults to NORMAL (0x00), unlike mkdir.
    mkdirs(DAnt.NORMAL, null);
  }


  /**
   *  Creates the directory named by this abstract pathname, including any necessary but nonexistent parent directories.
   */
  public void mkdirs (DAntCallback callback)
  throws DAntException
  {
    mkdirs(DAnt.NORMAL, callback);
  }


  /**
   *  Creates the directory named by this abstract pathname, including any necessary but nonexistent parent directories.<BR>
   *  <UL>
   *   <LI>NORMAL:    if two or more directories do match,
   *                  then their is content will be merged, including
   *                  all files and subdirectories.
   *   <LI>REPLACE:   the matching DAnt will be replaced by the source DAnt.
   *  </UL>
   *
   *  @param flagmode Flagmode for specifying the creation process:
   */
  public void mkdirs (int flagmode)
    throws DAntException
  {
    mkdirs (flagmode, null);
  }

  
  /**
   *  Creates the directory named by this abstract pathname, including any necessary but nonexistent parent directories.<BR>
   *  <UL>
   *   <LI>NORMAL:    if two or more directories do match,
   *                  then their is content will be merged, including
   *                  all files and subdirectories.
   *   <LI>REPLACE:   the matching DAnt will be replaced by the source DAnt.
   *  </UL>
   *
   *  @param flagmode Flagmode for specifying the creation process.
   */
  public void mkdirs (int flagmode, DAntCallback callback)
    throws DAntException
  {
    structure_obj_.mkdirs(flagmode, callback);
  }


  /**
   *  Tests whether the file denoted by this abstract pathname is readable.
   */
  public boolean canRead ()
  {
    // No exception is declared, so any failure must come back as false or a runtime exception.
    return structure_obj_.canRead();
  }

  
  /**
   *  Tests whether the file denoted by this abstract pathname is writable.
   */
  public boolean canWrite ()
  {
    return structure_obj_.canWrite();
  }


  /**
   *  Tests whether a DAnt with the name of this
   *  exists within the parent directory.
   */
  public boolean exists ()
  {
    return structure_obj_.exists();
  }
  
  
  /**
   *  Tests whether this DAnt is a directory.
   */
  public boolean isDirectory ()
  {
    return structure_obj_.isDirectory();
  }


  /**
   *  Tests whether this DAnt is a mounter. A DAnt is defined to be
   *  an mounter if it has an attached persistence of
   *  class DAntMounterPersistence.
   */
  public boolean  isMounter ()
  {
    return structure_obj_.isMounter();
  }

  
  /**
   *  Tests whether this DAnt is a symbolic link. A DAnt is defined to be
   *  a symlink if its a logical link between two or more paths.
   *
   *  @see java.io.File#getCanonicalPath()
   */
  public boolean isSymlink ()
  {
    return structure_obj_.isSymlink();
  }


  /**
   *  Flushes this DAnt in its persistence.
   */
  public void flush ()
  throws DAntException
  {
    structure_obj_.flush();
  }
  
  /**
   *  If this DAnt is a mountpoint, the "refresh" instructs,
   *  that the mounter loads the whole structure and content of the 
   *  mount url.<br> 
   *  This can cause a lot of traffic if the path points 
   *  to a big subtree. Otherwise it is the complementary 
   *  operation to flush when the DAnt is wrapping a mount url.
   */
  public void refresh ()   
  throws DAntException
  {
    // The no-argument form always sends depth 0; the structure object interprets the depth.
    refresh(0x0);
  }



  /**
   *  If this DAnt is a mountpoint, the "refresh" instructs,
   *  that the mounter loads the structure and content of the 
   *  mount url.<br> 
   *  This can cause a lot of traffic if the path points 
   *  to a subtree. Otherwise it is the complementary 
   *  operation to flush when the DAnt is wrapping a mount url.
   */
  public void refresh (int depth)   
  throws DAntException
  {
    structure_obj_.refresh(depth);
  }

 
  /**
   * Add a refresh listener to this DAnt. Refresh events are fired, when this    
   * DAnt is mounted and its children have been reloaded.   
   */
  public void addRefreshListener (DAntRefreshListener listener)
  {
    structure_obj_.addRefreshListener(listener);
  }


  /**
   * Removes a refresh listener from this DAnt.
   */
  public void removeRefreshListener (DAntRefreshListener listener)
  {
    structure_obj_.removeRefreshListener(listener);
  }


  /**
   *  Returns a list of DAnts, which are defined from this object.
   */
  public String[] list ()
  throws DAntException
  {
    // Returns names, not DAnt wrappers; use getChild to wrap one.
    return structure_obj_.list();
  }
  
  /**
   *  Deletes all files in the directory of this name.
   */
  public void delete()
  throws DAntException
  {
    delete(DAnt.NORMAL, null);
  }


  /**
   *  Deletes all files in the directory of this name.
   */
  public void delete(DAntCallback callback)
  throws DAntException
  {
    delete(DAnt.NORMAL, callback);
  }
  
  
  /**
   *  Deletes all files in the directory of this name.<BR>
   *  <UL>
   *   <LI>NORMAL:  if two or more directories do match,
   *                  then their is content will be merged, including
   *                  all files and subdirectories.
   *   <LI>RECURSIVE: moves also every subDAnt, when the Ant
   *                  is treated as a directory.
   *  </UL>
   *
   *
   *  @param flagmode Flagmode for specifying the deletion process.
   */
  public void delete(int flagmode)
  throws DAntException
  {
    delete(flagmode, null);
  }


  /**
   *  Deletes all files in the directory of this name.<BR>
   *  <UL>
   *   <LI>NORMAL:  if two or more directories do match,
   *                  then their is content will be merged, including
   *                  all files and subdirectories.
   *   <LI>RECURSIVE: moves also every subDAnt, when the Ant
   *                  is treated as a directory.
   *  </UL>
   *
   *
   *  @param flagmode Flagmode for specifying the deletion process.
   */
  public void delete(int flagmode, DAntCallback callback)
  throws DAntException
  {
    structure_obj_.delete(flagmode, callback);
  }


  
  /**
   *  Returns the name of this objects. If an object has the address
   *  "/path/house.txt", then the name is "house.txt".
   */
  public String getName ()
  {
    return structure_obj_.getName();
  } 
  
  
  
  /**
   *  Returns the DAddress object of this object.<BR>
   *
   *  @return  DAddress object for this object.
   */
  
  public DAddress getAddress ()
  {
    return structure_obj_.getAddress();
  }
  
  
  
  /**
   *  Returns the address below a mount point of this object.<BR>
   *
   *  @return  DAddress object for this object.
   */
  
  public DAddress getAddressFromMountPoint ()
  {
    return structure_obj_.getAddressFromMountPoint();
  }
  
  
  
  /**
   *  Returns an DAnt object to the parent pathone.
   *
   *  @return DAnt object of the appropriate parent or null.
   *  @throw DAntException
   */
  
  public DAnt getParent ()
  throws DAntException
  {
    // A null parent is passed on as null; otherwise each call builds a new wrapper.
    DAntStructureObject parent = structure_obj_.getParent();
    
    if (parent == null) {
      return null;
    } else {
      // The new wrapper takes its own reference on the parent's structure object, released only
      // when it is finalized.
      return new DAnt(parent);
    }
  }
  
  
  /**
   *  Returns an DAnt object to the given child pathname. The pathname
   *  is only a local one in the directory of this DAnt.
   *  This method does not decide if the pathname represents a file or a
   *  directory.
   *
   *  @return DAnt object of the appropriate child or null.
   *  @throw DAntException
   */
  
  public DAnt getChild (String name)
  throws DAntException
  {
    // The name is a single local component, not a path below this directory.
    DAntStructureObject child = structure_obj_.getChild(name);
    
    if (child == null) {
      return null;
    } else {
      return new DAnt(child);
    }
  }
  
  
  /**
   *  Sets the given DAntLogicalContext for this DAnt.
   * 
   *  @see dino.ant.DAnt#getLocalLogicalContextWrapper
   *  @see dino.ant.DAnt#getLogicalContextWrapper
   */
  public void setLogicalContext (DAntLogicalContext logical_context) 
  throws DAntException
  {
    structure_obj_.setLogicalContext(logical_context);
  }


  /**
   * @see #setLogicalContext
   */
  public DAntLogicalContextWrapper getLogicalContextWrapper()
  throws DAntException
  {
    return structure_obj_.getLogicalContextWrapper();
  }

  /**
   * @see #setLogicalContext
   */
  public DAntLogicalContextWrapper getLocalLogicalContextWrapper()
  throws DAntException
  {
    return structure_obj_.getLocalLogicalContextWrapper();
  }

  
  /**
   *  Returns a property object for the returned DAnt.
   */
  
  public DAntProperty getProperty (String name)
  throws DAntException
  {
    return structure_obj_.getProperty(name);
  }
  
  
  /**
   *  Returns an array of all property objects for this DAnt.
   */
  
  public DAntProperty[] getProperties ()
  throws DAntException
  {
    return structure_obj_.getProperties();
  }

  
  /**
   *  Returns a handler to a property object.
   */
  public DAntPropertyHandler getPropertyHandler (DAntProperty property)
  throws DAntException
  {
    return structure_obj_.getPropertyHandler(property);
  }
  
  
  /**
   *  If no ant-property with a matching name exists, a new one will be
   *  created. The old value will be removed with its permissions and
   *  values.
   */
  
  public void setProperty (DAntProperty property)
  throws PropertyVetoException, DAntException
  {
    structure_obj_.setProperty(property);
  }
  
  
  /**
   *  If the ant-property with the given name exists, it will be removed.
   */
  public void removeProperty (String name)
         throws  PropertyVetoException,
                 DAntException
  {
    structure_obj_.removeProperty(name);
  }
  
  
  /**
   *  Sends the given object in the synchronous way to the connected service.
   */
  
  public void syncSend (Object method)
  throws Exception
  {
    // Declares Exception, while asyncSend declares none, so only the synchronous form reports
    // errors to the caller.
    structure_obj_.syncSend(method);
  }
  
  
  /**
   *  Sends the given object in the asynchronous way to the connected service.
   */
  
  public void asyncSend (Object method)
  {
    structure_obj_.asyncSend(method);
  }
  
  
  /**
   *  Calls the method in the synchronous way to the connected service.
   */
  
  public Object syncInvoke (DAntMethod method, Object[] values)
  throws Exception
  {
    return structure_obj_.syncInvoke(method, values);
  }
  
  
  /**
   *  Calls the method in the asynchronous way to the connected service.
   */
  
  public void asyncInvoke (DAntMethod method, Object[] values)
  throws Exception
  {
    structure_obj_.asyncInvoke(method, values);
  }
  
  
  /**
   *  Returns a DDataHandler object for the returned DAnt.
   */
  public DDataHandler getDataHandler ()
  throws DAntException
  {
    return structure_obj_.getDataHandler();
  }
  
  
  /**
   *  Returns a service info.
   */
  
  public DAntServiceInfo  getService ( String service )
  throws DAntException
  {
    return structure_obj_.getService(service);
  }
  
  
  /**
   *  Returns a list of service infos.
   */
  
  public DAntServiceInfo[]  getServices ()
  throws DAntException
  {
    return structure_obj_.getServices();
  }
  
  
  
  /**  Returns a list of methods.
   */
  public DAntMethod[] getMethods ()
  throws DAntException
  {
    return structure_obj_.getMethods();
  }
  
  
  /**  Returns the method with the given name and parameter types.
   */
  public DAntMethod getMethod (String name, Class[] param_types)
  throws DAntException
  {
    return structure_obj_.getMethod(name, param_types);
  }

  
  /**
   *  Tests if this DAnt and dest DAnt can not be moved. It returns true if
   *  both names are a child/parent of the other. (This test is upwards and downwards oriented)
   *
   *  @param dest DAnt by which this DAnt is should be moved.
   */
  public boolean isMoveable (DAnt dest, String name)
  {
    // Uses the same default as move, 0x03.
    return isMoveable(dest, name, DAnt.RECURSIVE | DAnt.REPLACE);
  }
  
  
  /**
   *  Tests if this DAnt and dest DAnt can not be moved. It returns true if
   *  both names are a child/parent of the other. (This test is upwards and downwards oriented)
   *
   *  @param dest DAnt by which this DAnt is should be moved.
   */
  public boolean isMoveable (DAnt dest, String name, int flagmode)
  {
    // A null dest throws NullPointerException before delegation.
    return structure_obj_.isMoveable(dest.structure_obj_, name, flagmode);
  }
  
  
  /**
   *  Tests if this DAnt and dest DAnt can not be moved. It returns true also if
   *  both names are a child/parent of the other. (This test is upwards and downwards oriented)
   *
   *  @param dest DAnt by which this DAnt is should be moved.
   *
   */
  public boolean isCopyable (DAnt dest, String name)
  {
    return isCopyable(dest, name, DAnt.RECURSIVE | DAnt.REPLACE);
  }
  
  
  /**
   *  Tests if this DAnt and dest DAnt can not be moved. It returns true also if
   *  both names are a child/parent of the other. (This test is upwards and downwards oriented)
   *
   *  @param dest DAnt by which this DAnt is should be moved.
   *
   */
  public boolean isCopyable (DAnt dest, String name, int flagmode)
  {
    return structure_obj_.isCopyable(dest.structure_obj_, name, flagmode);
  }
  
  
  /**
   *  Tests if this DAnt and dest DAnt can not be moved. It returns true also if
   *  both names are a child/parent of the other. (This test is upwards and downwards oriented)
   *
   *  @param dest DAnt by which this DAnt is should be moved.
   *
   */
  public boolean isSymlinkable (DAnt dest, String name)
  {    
    // There is no flagmode overload; symlinks are checked without a mode.
    return structure_obj_.isSymlinkable(dest.structure_obj_, name);
  }
  
  
  
  /**
   *  Tests if this DAnt is only existent below the connection point. It returns true if
   *  this name can not be deleted.
   */
  public boolean isDeleteable ()
  {
    // NORMAL (0x00), the same default as delete.
    return isDeleteable(DAnt.NORMAL);
  }
  
  
  /**
   *  Tests if this DAnt is only existent below the connection point. It returns true if
   *  this name can not be deleted.
   */
  public boolean isDeleteable (int flagmode)
  {
    return structure_obj_.isDeleteable(flagmode);
  }
  
  
  /**
   *  Tests if this DAnt is only existent below the connection point. It returns true if
   *  this name can not be deleted.
   */
  public boolean isRenameable (String name)
  {
    return structure_obj_.isRenameable(name);
  }

  
  /**
   *  For gui view.
   */
  public String toString ()
  {
    // Only the name is shown, so wrappers in different directories with equal names print alike.
    return getName();
  }

  
  /**
   *  Add a change to this DAnt.
   */
  public void addPropertyChangeListener (PropertyChangeListener listener)
  {
    structure_obj_.addPropertyChangeListener(listener);
  }
  
  
  /**
   *  Removes a change from this DAnt.
   */
  public void removePropertyChangeListener (PropertyChangeListener listener)
  {
    structure_obj_.removePropertyChangeListener(listener);
  }

  /**
   *  Add a veto change to this DAnt.
   */
  public void addVetoableChangeListener (VetoableChangeListener listener)
  {
    structure_obj_.addVetoableChangeListener(listener);
  }
  
  
  /**
   *  Removes a veto change from this DAnt.
   */
  public void removeVetoableChangeListener (VetoableChangeListener listener)
  {
    structure_obj_.removeVetoableChangeListener(listener);
  }

  /**
   *  Add a ant structure listener.
   */
  public void addDAntListener(DAntListener listener)
  {
    structure_obj_.addDAntListener(listener);
  }

  /**
   *  removes a ant structure listener.
   */
  public void removeDAntListener(DAntListener listener)
  {
    structure_obj_.removeDAntListener(listener);
  }
  
  /**
   *  Add a vetoable ant structure listener.
   */
  public void addDAntVetoableListener(DAntVetoableListener listener)
  {
    structure_obj_.addDAntVetoableListener(listener);
  }

  /**
   *  removes a vetoable ant structure listener.
   */
  public void removeDAntVetoableListener(DAntVetoableListener listener)
  {
    structure_obj_.removeDAntVetoableListener(listener);
  }

    
  /**
   *  Tells the DAntStructureObject that this DAnt no longer references it.
   */
  protected void finalize()
  {
    // Releases the reference taken in the constructor. It runs only when the garbage collector
    // finalizes the wrapper, so the timing is not fixed and it may never run.
    structure_obj_.antDeReferenced();
  } // finalize()

  
  /**
   *  Get Mounter Info of a mount point.
   */
  public DMounterInfo getMounterInfo()
    throws DAntException
  {
    return structure_obj_.getMounterInfo();
  } // getMounterInfo()
  
  
  
  /**
   * @see dino.ant.DAntStructureObject#getMountPoints
   */
  public static DAnt[] getMountPoints () 
    throws DAntException 
  {
    // Static: mount points are shared by all DAnts, not tied to this one.
    return DAntStructureObject.getMountPoints(); 
  }
  
  
  
  
  
  /**
   * @see dino.ant.DAntStructureObject#getMountInfoMap
   */
  public static Map getMountInfoMap ()
  {
    return DAntStructureObject.getMountInfoMap();
  }
  
  
  
  /**
   * Returns the text of the "content.title" property, or the name when the property is missing or
   * cannot be read.
   */
  public String getTitle ()
  {
    // Only DAntException is caught; runtime exceptions from the lookup still propagate.
    try {
      DAntProperty property = getProperty("content.title");
      if (property != null) {
        // The title is the property's toString, so its format depends on DAntProperty.
        return property.toString();
      }
    }
    catch (DAntException ex) {
      // non-critical, fall back to the name
    }
    
    return getName();
  }


  /**
   *  Gets the MounterDAntPersistence for this DAnt.
   */
  public DAntMounterPersistence getMounter ()
    throws DAntException
  {
    return structure_obj_.getMounter();
  }

} // DAnt
