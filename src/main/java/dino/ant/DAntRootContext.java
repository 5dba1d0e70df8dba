package dino.ant;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * represents the root persistence context of the DAnt
 *
 */
public final class DAntRootContext extends DRuntimeAntPersistenceContext implements Externalizable {
	/** yes, we have ourself connected as root */
	private DAntRootContext	root_;

/**
 * default constructor
 */
public DAntRootContext () {
	// root_ is still unset here, so it always ends up pointing to this instance, also when
	// deserialization creates the object through this constructor.
	super(true);
	if (root_==null) {
		root_=this;
	}
}

/* (non-Javadoc)
 * @see dino.ant.DAntPersistenceContext#createDefaultLogicalContext(DAntStructureObject)
 */
public DAntLogicalContext createDefaultLogicalContext (DAntStructureObject node) {
	return new DRootAntLogicalContext();
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#rename(DAntStructureObject, String, DAntCallback)
 */
public void rename (DAntStructureObject node, String newname, DAntCallback listener) throws DAntException {
	// The root can never be renamed or deleted, and the isRenameable and isDeleteable answers
	// below agree.
	throw new DAntException(DAntException.TYPE_ILLEGAL_RENAME,
		DAntException.ERR_ACCESS_DENIED, "can't rename '/' (root)",
		new DAnt(node));
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#delete()
 */
public void delete (DAntStructureObject node, int mode, DAntCallback listener) throws DAntException {
	throw new DAntException(DAntException.TYPE_ILLEGAL_DELETE,
		DAntException.ERR_ACCESS_DENIED, "can't delete '/' (root)",
		new DAnt(node));
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#isDeleteable(DAntStructureObject, DAntStructureObject, int)
 */
public boolean isDeleteable (DAntStructureObject node, DAntStructureObject parent, int mode) {
	return false;
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#isRenameable(DAntStructureObject, String)
 */
public boolean isRenameable (DAntStructureObject node, String newname) {
	return false;
}

/* (non-Javadoc)
 * @see DAntPersistenceContext#isParentSetable(DAntStructureObject, DAntStructureObject)
 */
public boolean isParentSetable (DAntStructureObject node, DAntStructureObject parent) {
	return false;
}

/* (non-Javadoc)
 * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
 */
public void writeExternal(ObjectOutput out) throws IOException {
	// Only the property table is written, and readExternal reads it back into this same instance.
	out.writeObject(properties_);
}

/* (non-Javadoc)
 * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
 */
public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	root_.properties_=(DAntPropertyTable)in.readObject();
}

};
