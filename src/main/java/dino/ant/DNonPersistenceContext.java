package dino.ant;

import javax.activation.DataSource;

/**
 * A non persistency context does nothing, for tests or very special purpose
 * applications only
 *
 */
public final class DNonPersistenceContext implements DAntPersistenceContext {
	/** properties hash */
	private DAntPropertyTable properties_=new DAntPropertyTable();
	/** our creators address */
	private DAddress address_;

/**
 * constructor
 */
public DNonPersistenceContext (DAddress address) {
	// Nothing is persisted. Properties live only in this object's table and are shared by every
	// node using this context, because the node argument is ignored throughout.
	address_=address;
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#getAddress()
 */
public DAddress getAddress(){
	return address_;
}

/* (non-Javadoc)
 * @see dino.ant.DAntPersistenceContext#createDefaultLogicalContext(DAntStructureObject)
 */
public DAntLogicalContext createDefaultLogicalContext (DAntStructureObject node) {
	// Callers get no default logical context here and must handle null.
	return null;
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#notifyExistency (DAntStructureObject,DAntCallback)
 */
public void notifyExistency (DAntStructureObject node, DAntCallback listener) {
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#moveChildToMe (DAntStructureObject, DAntStructureObject, String, int, DAntCallback)
 */
public void moveChildToMe (DAntStructureObject node, DAntStructureObject child, String child_oldname, int mode, DAntCallback listener) throws DAntException {
	// Move, copy, symlink, create, mkdir, delete and getDataSource all throw the same exception,
	// with the child or node attached.
	throw new DAntException(DAntException.TYPE_ILLEGAL_ACCESS,
		DAntException.ERR_CONTEXT_NOT_EXISTENT,"",child);
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#copyChildToMe (DAntStructureObject, DAntStructureObject, String, int, DAntCallback)
 */
public DAntPersistenceContext copyChildToMe (DAntStructureObject node, DAntStructureObject child, String child_oldname, int mode, DAntCallback listener) throws DAntException {
	throw new DAntException(DAntException.TYPE_ILLEGAL_ACCESS,
		DAntException.ERR_CONTEXT_NOT_EXISTENT,"",child);
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#symlinkChildToMe (DAntStructureObject, DAntStructureObject, String, int, DAntCallback)
 */
public DAntPersistenceContext symlinkChildToMe (DAntStructureObject node, DAntStructureObject child, String child_oldname, int mode, DAntCallback listener) throws DAntException {
	throw new DAntException(DAntException.TYPE_ILLEGAL_ACCESS,
		DAntException.ERR_CONTEXT_NOT_EXISTENT,"",child);
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#rename(DAntStructureObject, String, DAntCallback)
 */
public void rename (DAntStructureObject node, String newname, DAntCallback listener) {
}

public DAntPersistenceContext createChild (DAntStructureObject node, DAntStructureObject child, String child_name, int mode, DAntCallback listener) throws DAntException {
	throw new DAntException(DAntException.TYPE_ILLEGAL_ACCESS,
		DAntException.ERR_CONTEXT_NOT_EXISTENT,"",child);
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#mkChildDir(DAntStructureObject, DAntStructureObject, String, int, DAntCallback)
 */
public DAntPersistenceContext mkChildDir (DAntStructureObject node, DAntStructureObject child, String child_name, int mode, DAntCallback listener) throws DAntException {
	throw new DAntException(DAntException.TYPE_ILLEGAL_ACCESS,
		DAntException.ERR_CONTEXT_NOT_EXISTENT,"",child);
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#canRead(DAntStructureObject)
 */
public boolean canRead (DAntStructureObject node) {
	// Reads and writes are always permitted.
	return true;
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#canWrite(DAntStructureObject)
 */
public boolean canWrite (DAntStructureObject node) {
	return true;
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#isDirectory(DAntStructureObject)
 */
public boolean isDirectory (DAntStructureObject node) {
	// Every node counts as a directory and never as a symlink.
	return true;
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#isSymlink(DAntStructureObject)
 */
public boolean isSymlink (DAntStructureObject node) {
	return false;
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#flush(DAntStructureObject)
 */
public void flush (DAntStructureObject node) throws DAntException {
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#refresh(DAntStructureObject, int)
 */
public void refresh (DAntStructureObject node, int cache_status) throws DAntException {
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#updateChildrenCache (DAntStructureObject, DAntChildrenCache)
 */
public void updateChildrenCache (DAntStructureObject node, DAntChildrenCache cache) throws DAntException {
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#updateChildrenCacheEntry (DAntStructureObject, String, DAntChildrenCache)
 */
public void updateChildrenCacheEntry (DAntStructureObject node, String entry_name, DAntChildrenCache cache) throws DAntException {
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#delete()
 */
public void delete (DAntStructureObject node, int mode, DAntCallback listener) throws DAntException {
	throw new DAntException(DAntException.TYPE_ILLEGAL_ACCESS,
		DAntException.ERR_CONTEXT_NOT_EXISTENT,"",node);
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#isChildMoveableToMe (DAntStructureObject, DAntStructureObject, String, int)
 */
public boolean isChildMoveableToMe (DAntStructureObject node, DAntStructureObject child, String child_name, int mode) {
	// All isChild checks answer false, matching the operations that throw.
	return false;
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#isChildCopyableToMe (DAntStructureObject, DAntStructureObject, String, int)
 */
public boolean isChildCopyableToMe (DAntStructureObject node, DAntStructureObject child, String child_name, int mode) {
	return false;
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#isChildSymlinkableToMe (DAntStructureObject, DAntStructureObject, String, int)
 */
public boolean isChildSymlinkableToMe (DAntStructureObject node, DAntStructureObject child, String child_name, int mode) {
	return false;
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#isDeleteable(DAntStructureObject, DAntStructureObject, int)
 */
public boolean isDeleteable (DAntStructureObject node, DAntStructureObject parent, int mode) {
	// Deleting is refused, and delete itself throws.
	return false;
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#isRenameable(DAntStructureObject, String)
 */
public boolean isRenameable (DAntStructureObject node, String newname) {
	// Renaming is reported as possible, and rename returns without effect or error.
	return true;
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#isChildLinkable (DAntStructureObject, DAntStructureObject, String, int)
 */
public boolean isChildLinkable (DAntStructureObject node, DAntStructureObject child, String child_name, int mode) {
	return false;
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#isChildUnlinkable (DAntStructureObject, DAntStructureObject, int)
 */
public boolean isChildUnlinkable (DAntStructureObject node, DAntStructureObject child, int mode) {
	return false;
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#isChildRenameable (DAntStructureObject, DAntStructureObject, String)
 */
public boolean isChildRenameable (DAntStructureObject node, DAntStructureObject child, String newname) {
	return false;
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#isParentSetable (DAntStructureObject, DAntStructureObject)
 */
public boolean isParentSetable (DAntStructureObject node, DAntStructureObject parent) {
	return false;
}

//________________________________________________________________
/**
 * Property handling
 *
 */
/* (non-Javadoc)
 * @see dino.ant.DAntPersistenceContext#getProperty(DAntStructureObject, String)
 */
public DAntProperty getProperty (DAntStructureObject node, String property_name) throws DAntException {
	// Returns null when no property of that name is set.
	return properties_.getProperty(property_name);
}

/* (non-Javadoc)
 * @see dino.ant.DAntPersistenceContext#getProperties(DAntStructureObject)
 */
public DAntProperty[] getProperties (DAntStructureObject node) throws DAntException {
	return properties_.getProperties();
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#getPropertyHandler (DAntStructureObject, DAntProperty)
 */
public DAntPropertyHandler getPropertyHandler(DAntStructureObject node, DAntProperty property) throws DAntException{
	// The handler depends only on the property, not on the node.
	return DAntPropertyHandlerFactory.getPropertyHandler(property);
}

/* (non-Javadoc)
 * @see dino.ant.DAntPersistenceContext#setProperty(DAntStructureObject, DAntProperty)
 */
public void setProperty (DAntStructureObject node, DAntProperty property) throws DAntException {
	// A property with a null value is removed instead of stored.
	properties_.setProperty(property);
}

/* (non-Javadoc)
 * @see dino.ant.DAntPersistenceContext#removeProperty(DAntStructureObject, DAntProperty)
 */
public void removeProperty (DAntStructureObject node, DAntProperty property) throws DAntException {
	 // Removal goes by the property's name only.
	 properties_.removeProperty(property);
}

/* (non-Javadoc)
 * @see dino.ant.DAntPersistenceContext#getDataSource(DAntStructureObject)
 */
public DataSource getDataSource(DAntStructureObject node) throws DAntException {
	throw new DAntException(DAntException.TYPE_ILLEGAL_ACCESS,
		DAntException.ERR_CONTEXT_NOT_EXISTENT,"",node);
}

};
