/*
 * Keeps an entry's state in memory as a directory flag and a property table, with no backing
 * storage behind the many no-op hooks. Copying into a directory happens in two steps. First,
 * copyChildToMe creates the new context, copies properties and records the children still to copy.
 * Then notifyExistency, called on that new context, copies those children into the now existing
 * structure. Externalization saves only the directory flag and the property table, so pending
 * children and the creation mode are not kept.
 */
package dino.ant;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.activation.DataSource;

public class DRuntimeAntPersistenceContext implements DAntPersistenceContext, Externalizable {
	private boolean is_directory_;
	protected DAntPropertyTable properties_;
	
	/**
	 * Holds the children still to be copied into this entry; it is filled only by a recursive
	 * directory copy and cleared by notifyExistency.
	 */
	protected DAntStructureObject[] children_to_create_;
	/**
	 * The mode passed to each pending child copy, or -1 when no copy is pending.
	 */
	protected int creation_mode_ = -1;
	
	/**
	 * Needed by Externalizable; properties_ stays null until readExternal fills it.
	 */
	public DRuntimeAntPersistenceContext() { }
	
	public DRuntimeAntPersistenceContext(boolean is_directory) {
		is_directory_ = is_directory;
		properties_ = new DAntPropertyTable();
	}
	
	public DAntLogicalContext createDefaultLogicalContext(DAntStructureObject structure) {
		return new DRuntimeAntLogicalContext();
	}
	
	public void notifyExistency(DAntStructureObject structure,DAntCallback callback)
	throws DAntException {
		// Children are copied only when the lowest bit of the stored mode is set. Each keeps its
		// own name and the original mode, which lets their own new contexts recurse further.
		if(children_to_create_ != null) {
			if((creation_mode_ & 1) != 0) {
				for(int i = 0;i < children_to_create_.length;i++) {
					children_to_create_[i].copy(structure,children_to_create_[i].getName(),creation_mode_,callback);
				}
			}
		}
		// Reset even when nothing was copied, so a second call does nothing.
		children_to_create_ = null;
		creation_mode_ = -1;
	}
	
	public void moveChildToMe(DAntStructureObject structure,DAntStructureObject child,String name,int mode,DAntCallback callback)
	throws DAntException {
	}
	
	public DAntPersistenceContext copyChildToMe(DAntStructureObject structure,DAntStructureObject child,String name,int mode,DAntCallback callback)
	throws DAntException {
		DRuntimeAntPersistenceContext pc;
		boolean mustOverwrite = (mode & DAntStructureObject.REPLACE) != 0;
		boolean mustCopyRecursively = (mode & DAntStructureObject.RECURSIVE) != 0;
		// With REPLACE, an existing child of that name is deleted first, with mode 0.
		if(mustOverwrite) {
			DAntStructureObject existing = structure.getChild(name);
			if(existing != null) {
				existing.delete(0,callback);
			}
		}
		if(child.isDirectory()) {
			// The cast assumes mkChildDir and createChild return this class, so subclasses that
			// override them must keep that.
			pc = (DRuntimeAntPersistenceContext)mkChildDir(structure,child,name,mode,callback);
			pc.doNonRecursiveCopy(child);
			pc.creation_mode_ = mode;
			// The children are only collected here, not copied. For a child listing a and b,
			// children_to_create_ holds those two entries until notifyExistency runs.
			if(mustCopyRecursively) {
				// children are copied later, in notifyExistency
				String[] names = child.list();
				pc.children_to_create_ = new DAntStructureObject[names.length];
				
				for(int i = 0;i < pc.children_to_create_.length;i++) {
					pc.children_to_create_[i] = child.getChild(names[i]);
				}
			}
		} else {
			pc = (DRuntimeAntPersistenceContext)createChild(structure,child,name,mode,callback);
			pc.doNonRecursiveCopy(child);
			// A plain file has no pending children, so its mode is 0.
			pc.creation_mode_ = 0;
		}
		return pc;
	}
	
	private void doNonRecursiveCopy(DAntStructureObject child)
	throws DAntException {
		// Copies only this level's properties into the new table; children are handled later by
		// notifyExistency.
		DAntProperty[] properties = child.getProperties();
		for(int i = 0;i < properties.length;i++) {
			properties_.setProperty(properties[i]);
		}
	}
	
	public DAntPersistenceContext symlinkChildToMe(DAntStructureObject structure,DAntStructureObject child,String name,int mode,DAntCallback callback)
	throws DAntException {
		throw new DAntException(DAntException.TYPE_ILLEGAL_ACCESS, DAntException.ERR_NOT_IMPLEMENTED,"implementation can be done when brain exists !",new DAnt(child));
	}
	
	public void rename(DAntStructureObject structure,String name,DAntCallback callback)
	throws DAntException {
	}
	
	/** 
	 * Create new child in structure
	 */
	public DAntPersistenceContext createChild(DAntStructureObject structure,DAntStructureObject child,String name,int mode,DAntCallback callback)
	throws DAntException {
		return new DRuntimeAntPersistenceContext(false);
	}
	
	public DAntPersistenceContext mkChildDir(DAntStructureObject structure,DAntStructureObject child,String name,int mode,DAntCallback callback)
	throws DAntException {
		return new DRuntimeAntPersistenceContext(true);
	}
	
	public boolean canRead(DAntStructureObject structure) {
		return true;
	}
	
	public boolean canWrite(DAntStructureObject structure) {
		return true;
	}
	
	public boolean isDirectory(DAntStructureObject structure) {
		return is_directory_;
	}
	
	public boolean isSymlink(DAntStructureObject structure) {
		return false;
	}
	
	public void flush(DAntStructureObject structure) 
	throws DAntException {
	}
	
	public void refresh(DAntStructureObject structure,int mode) 
	throws DAntException {
	}
	
	public void updateChildrenCache(DAntStructureObject structure,DAntChildrenCache childrenCache) 
	throws DAntException {
	}
	
	public void updateChildrenCacheEntry(DAntStructureObject structure,String name,DAntChildrenCache childrenCache) 
	throws DAntException {
	}
	
	public void delete(DAntStructureObject structure,int mode,DAntCallback callback) 
	throws DAntException {
	}
	
	public boolean isChildMoveableToMe(DAntStructureObject structure,DAntStructureObject child,String name,int mode) {
		// Moves are accepted only from entries backed by this class or a subclass of it.
		if(child.getPersistenceContext() instanceof DRuntimeAntPersistenceContext) {
			return true;
		}
		return false;
	}
	
	public boolean isChildCopyableToMe(DAntStructureObject structure,DAntStructureObject child,String name,int mode) {
		return true;
	}
	
	public boolean isChildSymlinkableToMe(DAntStructureObject structure,DAntStructureObject child,String name,int mode) {
		return false;
	}
	
	public boolean isDeleteable(DAntStructureObject structure,DAntStructureObject child,int mode) {
		return true;
	}
	
	public boolean isRenameable(DAntStructureObject structure,String name) {
		return true;
	}
	
	public boolean isChildLinkable(DAntStructureObject structure,DAntStructureObject child,String name,int mode) {
		return true;
	}
	
	public boolean isChildUnlinkable(DAntStructureObject structure,DAntStructureObject child,int mode) {
		return true;
	}
	
	public boolean isChildRenameable(DAntStructureObject structure,DAntStructureObject child,String name) {
		return true;
	}
	
	public boolean isParentSetable(DAntStructureObject structure,DAntStructureObject parent) {
		return true;
	}
	
	public DAntProperty getProperty(DAntStructureObject structure,String name)
	throws DAntException {
		return properties_.getProperty(name);
	}
	
	public DAntProperty[] getProperties(DAntStructureObject structure)
	throws DAntException {
		return properties_.getProperties();
	}
	
	public DAntPropertyHandler getPropertyHandler(DAntStructureObject structure,DAntProperty property)
	throws DAntException {
		return DAntPropertyHandlerFactory.getPropertyHandler(property);
	}
	
	public void setProperty(DAntStructureObject structure,DAntProperty property)
	throws DAntException {
		properties_.setProperty(property);
	}
	
	public void removeProperty(DAntStructureObject structure,DAntProperty property)
	throws DAntException {
		properties_.removeProperty(property);
	}
	
	public DataSource getDataSource(DAntStructureObject structure) throws DAntException {
		// Entries here hold only properties, so there is no data source to return.
		throw new DAntException(DAntException.TYPE_UNSUPPORTED_OPERATION, DAntException.ERR_GET_DATA_UNSUPPORTED,new DAnt(structure));
	}

	/**
	 * Field order must match readExternal, which reads the boolean first and then the table.
	 */
	public void writeExternal(ObjectOutput $out) throws IOException {
		$out.writeBoolean(is_directory_);
		$out.writeObject(properties_);
	}

	public void readExternal(ObjectInput $in) throws IOException, ClassNotFoundException {
		is_directory_ = $in.readBoolean();
		properties_ = (DAntPropertyTable)$in.readObject();
	}
}
