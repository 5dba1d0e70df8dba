/*
 * Storage-side operations for structure objects: each method takes the structure object it acts
 * on, and operations that bring in a child get the receiving parent first, then the child, its new
 * name and a mode. Changing operations report failure with DAntException, while the is... checks
 * answer the same questions as plain booleans.
 */
package dino.ant;

import javax.activation.DataSource;

    /**
     * Defines operations for Ants.
     * @see dino.ant.DAnt
     */

public interface DAntPersistenceContext {
    /**
     * Named values for the int mode arguments below.
     */
    public final static int NORMAL = 0;
    public final static int RECURSIVE = 1;
    public final static int REPLACE = 2;

    public void notifyExistency(DAntStructureObject structure_object, DAntCallback callback) throws DAntException;

    public DAntLogicalContext createDefaultLogicalContext(DAntStructureObject structure_object);

    public void moveChildToMe(DAntStructureObject my_structure_object, DAntStructureObject child_structure_object, String name, int mode, DAntCallback callback) throws DAntException;

    /**
     * Unlike moveChildToMe, copying, symlinking, creating a child and making a directory return a
     * DAntPersistenceContext.
     */
    public DAntPersistenceContext copyChildToMe(DAntStructureObject my_structure_object, DAntStructureObject child_structure_object, String name, int mode, DAntCallback callback) throws DAntException;

    public DAntPersistenceContext symlinkChildToMe(DAntStructureObject my_structure_object, DAntStructureObject child_structure_object, String name, int mode, DAntCallback callback) throws DAntException;

    public void rename(DAntStructureObject structure_object, String newname, DAntCallback acb) throws DAntException;

    public DAntPersistenceContext createChild(DAntStructureObject parent_structure_object, DAntStructureObject child_structure_object, String name, int mode, DAntCallback callback) throws DAntException;

    public DAntPersistenceContext mkChildDir(DAntStructureObject parent_structure_object, DAntStructureObject child_structure_object, String name, int mode, DAntCallback callback) throws DAntException;


    public boolean canRead(DAntStructureObject structure_object);
    public boolean canWrite(DAntStructureObject structure_object);
    public boolean isDirectory(DAntStructureObject structure_object);
    public boolean isSymlink(DAntStructureObject structure_object);

    public void flush(DAntStructureObject structure_object) throws DAntException;
    public void refresh(DAntStructureObject structure_object, int mode) throws DAntException;
    /**
     * The first updates the whole children cache, the second only the entry for one named child.
     */
    public void updateChildrenCache(DAntStructureObject structure_object, DAntChildrenCache children_cache) throws DAntException;
    public void updateChildrenCacheEntry(DAntStructureObject structure_object, String child_name, DAntChildrenCache children_cache) throws DAntException;

    /**
     * Takes only the object being deleted, while isDeleteable below also takes its parent.
     */
    public void delete(DAntStructureObject structure_object, int mode, DAntCallback callback) throws DAntException;

    // permission checks
    public boolean isChildMoveableToMe(DAntStructureObject parent_structure_object, DAntStructureObject child_structure_object, String name, int mode);
    /**
     * These answer as booleans instead of throwing; isDeleteable, isChildUnlinkable and the link
     * checks take the parent first, isRenameable takes only the object, and isParentSetable takes
     * the object before its parent.
     */
    public boolean isChildCopyableToMe(DAntStructureObject parent_structure_object, DAntStructureObject child_structure_object, String name, int mode);
    public boolean isChildSymlinkableToMe(DAntStructureObject parent_structure_object, DAntStructureObject child_structure_object, String name, int mode);
    public boolean isDeleteable(DAntStructureObject parent_structure_object, DAntStructureObject child_structure_object, int mode);
    public boolean isRenameable(DAntStructureObject structure_object, String newname);
    public boolean isChildLinkable(DAntStructureObject parent_structure_object, DAntStructureObject structure_object, String name, int mode);
    public boolean isChildUnlinkable(DAntStructureObject parent_structure_object, DAntStructureObject structure_object, int mode);
    public boolean isChildRenameable(DAntStructureObject parent_structure_object, DAntStructureObject structure_object, String newname);
    public boolean isParentSetable(DAntStructureObject structure_object, DAntStructureObject parent_structure_object);

    /**
     * Properties are read one by name or all at once; setting and removing take a DAntProperty,
     * and a handler is looked up per property.
     */
    public DAntProperty getProperty(DAntStructureObject structure_object, String name) throws DAntException;
    public DAntProperty[] getProperties(DAntStructureObject structure_object) throws DAntException;
    public DAntPropertyHandler getPropertyHandler(DAntStructureObject structure_object, DAntProperty prop) throws DAntException;
    public void setProperty(DAntStructureObject structure_object, DAntProperty prop) throws DAntException;
    public void removeProperty(DAntStructureObject structure_object, DAntProperty prop) throws DAntException;

    /**
     * Content is exposed as a javax.activation DataSource, which supplies input and output streams
     * plus a content type.
     */
    public DataSource getDataSource(DAntStructureObject structure_object) throws DAntException;
}
