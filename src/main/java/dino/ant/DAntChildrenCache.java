package dino.ant;

import dino.util.DStringComparator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

/**
 *
 * ChildrenCache stores the DAntStructureObjects of the direct children
 * of its parent DSO, accessible by their name. Names whose child has no
 * DSO yet are stored with a dummy entry.
 *
 */
public class DAntChildrenCache
{
  private DAntStructureObject  structure_object_;
  /**
   * Keys are ordered and matched by DStringComparator, not String.equals. Values are either a
   * DAntStructureObject or the marker object.
   */
  private TreeMap              children_;

  /**
   * Checks test instanceof DAntStructureObject, never identity with this marker, so any other
   * value counts as a dummy.
   */
  private static Object        dummy_;
  
  /**
   * Starts false; only setValid changes it.
   */
  private boolean              valid_;

  
  DAntChildrenCache(DAntStructureObject structure_object)
  {
    structure_object_ = structure_object; 
    dummy_ = new Object();
    
    children_ = new TreeMap(DStringComparator.getComparator());
    
    valid_ = false;
  }



  /**
   *  Sets the valid flag of this children cache.
   */
  public void setValid(boolean valid)
  {
    valid_ = valid;
  }


  
  /**
   *  @return Value of the valid flag of this children cache.
   */
  public boolean isValid()
  {
    return valid_;
  }




  /**
   *  Lookes up a child in its map and returns it. Returns null if
   *  the child is not found or the cached object is a dummy.
   *
   *  @param  child_name
   *  @return  child
   */
  public DAntStructureObject getChildAntStructureObject(String child_name)
  {
    if (child_name == null) {
      throw new IllegalArgumentException("child_name is <null>");
    }
    
    // Every access to children_ locks the map itself.
    synchronized (children_) {
      Object entry = children_.get(child_name);
      if (entry instanceof DAntStructureObject) {
        return (DAntStructureObject) entry;
      }
      else {
        return null;
      }
    }
    
  } // getChildAntStructureObject()
  
  
  
  
  /**
   *  Returns all child DSOs that have already been stored.
   *
   *  @return  array of all DSOs stored in this children cache
   */
  public DAntStructureObject[] getStoredChildren()
  {
    synchronized (children_) {
      ArrayList stored = new ArrayList();
      for (Iterator it = children_.values().iterator(); it.hasNext();) {
        Object entry = it.next();
        if (entry instanceof DAntStructureObject) {
          stored.add(entry);
        }
      }
      return (DAntStructureObject[]) stored.toArray(new DAntStructureObject[0]);
    }
  }
  
  
  /**
   *  Every children of this DSO has an defined name. Returned is a
   *  list of all names of children that maybe not stored as an DSO
   *  yet.
   *
   *  @return  array of strings containing the names of the children
   */
  public String[] getChildrenAntNames()
  {
    synchronized (children_) {
      // Includes names that only have a dummy, in comparator order.
      return (String[]) children_.keySet().toArray(new String[0]);
    }
  }
  
  
  

  /**
   *  Adds a name as a new child. If no persistence context is given, a
   *  dummy object is inserted. If a DSO with the same name already exists,
   *  an IllegalArgumentException is thrown.
   *
   *  @param child_name
   *  @param dat
   *
   */
  public void addChild(String child_name, DAntPersistenceContext dat)
    throws DAntException
  {
    if (child_name == null) {
      throw new IllegalArgumentException("'child_name' is <null>!");
    }

    synchronized (children_) {
      Object entry = children_.get(child_name);
      
      // Only a real DSO blocks the name; a dummy may be replaced.
      if (entry instanceof DAntStructureObject) {
        throw new IllegalArgumentException(
            "a child with name '" + child_name + "' "
            + "is already existent, delete the child "
            + "from the database and call removeChild() first!");
      }
      
      // With no context a dummy is stored, which also overwrites an existing dummy.
      if (dat == null) {
        entry = dummy_;
        children_.put(child_name, entry);
        return;
      }
      
      // Called while the map lock is held, so the owner's structure change happens under this
      // lock.
      DAntStructureObject so = 
        structure_object_.addNewChildToStructure(dat, child_name);
      
      children_.put(child_name, so);
      // True when the name was not cached before, false when a dummy was replaced.
      so.childAddedToStructure(entry == null);
    }
  } // addChild()
    


  /** 
   * Does the children cache contain the given name as Ant or dummy. 
   * @param name 
   */

  public boolean containsKey (String name) 
  {
    if (name == null) {
      throw new IllegalArgumentException("name is <null>");
    }
    
    synchronized (children_) {
      return children_.containsKey (name);
    }
  }



  /** 
   * Adds the given child to the cache. calling this method could 
   * overwrite an existing entry (in this case replacing a dummy).
   * @param child 
   * @param name 
   */

  void addChild (DAntStructureObject child, String name) 
  {
    synchronized (children_) {
      // Unlike addChild(String, ...), there is no check for an existing DSO and no call into the
      // structure.
      children_.put (name, child);
    }
  }



  /** 
   * Removes the given child from the cache.
   * @param child 
   */

  void removeChild (DAntStructureObject child) 
  {
    synchronized (children_) {
      // Looks the child up by its current name, so this must run before the child's name changes.
      children_.remove (child.getName());
    }
  }

  

 /** 
   * Renames the given child in the cache. Calling this method could 
   * overwrite an existing entry (in this case replacing a dummy).
   * @param child 
   * @param newName 
   */

  void renameChild (DAntStructureObject child, String newName) 
  {
    synchronized (children_) {
      // The old key comes from child.getName(), so call this before the child itself is renamed.
      children_.remove (child.getName());
      children_.put (newName, child);
    }
  }


  
  /**
   *  Removes a child from the list of children_ in this structure object. 
   *  After this operation the child does not longer exist in the structure.
   *
   *  @param  child_name  name of the child
   *  @return         just removed child DSO
   */
  public DAntStructureObject removeChild(String child_name)
    throws DAntException
  {
    if (child_name == null) {
      throw new IllegalArgumentException("'child_name' is <null>!");
    }
    
    synchronized (children_) {
      Object entry = children_.get(child_name);
      
      if (entry == null) {
        return null;
      }
      
      if (entry instanceof DAntStructureObject) {
        DAntStructureObject so = (DAntStructureObject) entry;
        // The structure is updated first; if that throws, the cache entry stays.
        structure_object_.removeChildFromStructure(so);
        children_.remove(child_name);
        return so;
      }
      
      // A dummy is dropped and null returned, just as for an unknown name.
      children_.remove(child_name);
      return null;
    }
  } // removeChild(child_name)
  
  
} // DAntChildrenCache
