/*
 * Keeps a tree of named nodes under a static "/" root, where each node's persistence context
 * decides existence and directory status and supplies children, properties and data, and its
 * logical context serves services, methods and messages. Unknown addresses get placeholder nodes
 * with a DNonPersistenceContext, cached per address until a real context is set. Mount, create,
 * mkdir, copy, symlink, move, rename and delete each check preconditions, fire vetoable events,
 * let a persistence context act, then relink parent and children and fire plain events. A static
 * map holds the remote URL of each mounted address.
 */
package dino.ant;

import dino.ant.event.DAntListener;
import dino.ant.event.DAntPropertyChangeSupport;
import dino.ant.event.DAntRefreshListener;
import dino.ant.event.DAntSupport;
import dino.ant.event.DAntVetoableChangeSupport;
import dino.ant.event.DAntVetoableListener;
import dino.ant.event.DAntVetoableSupport;
import dino.ant.property.DStringArrayProperty;
import dino.debug.DDebug;
import dino.kernel.DDinoKernelSystemCalls;
import dino.mount.DUrl;
import dino.mount.file.DFileAntPersistence;
import dino.mount.file.FILEMounter;
import dino.mount.hwtp.DHWTPAntPersistence;
import dino.mount.hwtp.HWTPMounter;
import dino.util.DStringComparator;

import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.activation.DataSource;

/**
 * Each instance is one node of the tree; the static fields hold the root, the placeholder cache,
 * the refresh listeners and the mount map, all shared by every node.
 */
public final class DAntStructureObject {
	/**
	 * Flag bits, combined with | and tested with &; for example RECURSIVE | REPLACE is 3, and (3 &
	 * REPLACE) != 0 lets mkdir, move and copy accept a target name that already has a child.
	 */
	public static final int NORMAL = 0;
	public static final int RECURSIVE = 1;
	public static final int REPLACE = 2;
	/**
	 * These two values are further distinct bits, so they can be OR-ed with the others without
	 * clashing.
	 */
	public static final int START_OF_OPERATION = 4;
	public static final int END_OF_OPERATION = 8;
	private String name_;
	/**
	 * Null for the root, for placeholders and for nodes that were unlinked; getAddress on an
	 * existing node walks this chain upwards.
	 */
	private transient DAntStructureObject parent_;
	/**
	 * Created lazily by getChild, list, linkChild and getChildrenCache, so code that reads it
	 * directly must allow null.
	 */
	private transient DAntChildrenCache children_;
	private DAntLogicalContext logical_context_;
	/**
	 * Grows by one entry on each setLogicalContext, and is replaced as a whole by
	 * retrieveLogicalContexts from the stored class names.
	 */
	private DAntLogicalContext[] all_logical_contexts_;
	/**
	 * Cached by getDataHandler; cleared by removeDataHandler and whenever an existing persistence
	 * context is set.
	 */
	private DDataHandler data_handler_;
	private DAntPersistenceContext persistence_context_;
	/**
	 * Receives one entry per existing (non-placeholder) context set; element 0 is the first real
	 * context, which getMounterInfo and internalGetAddressFromMountPoint test to find mount
	 * points. Placeholders leave it empty.
	 */
	private DAntPersistenceContext[] all_persistence_contexts_;
	private int ref_count_;
	/**
	 * Set to true by list(); childAddedToStructure reads it on the parent to decide whether to
	 * fire link events.
	 */
	private boolean is_new_db_child_;
	/**
	 * Starts true; doPrepareMounter and umount set it false, and doMount refuses to reuse a
	 * connection context while it is true.
	 */
	private boolean is_mounter_connected_;
	protected transient DAntPropertyChangeSupport property_change_support_;
	protected transient DAntVetoableChangeSupport vetoable_change_support_;
	protected transient DAntSupport ant_support_;
	protected transient DAntVetoableSupport vetoable_ant_support_;
	/**
	 * Placeholder cache keyed by DAddress in its natural ordering; every read and write
	 * synchronizes on the map itself.
	 */
	private static TreeMap non_existent_contexts_ = new TreeMap();
	/**
	 * Set by createRoot, which must run before any address lookup, because
	 * getLastExistentStructureObject starts its walk here.
	 */
	private static DAntStructureObject root_;
	/**
	 * Maps an address string to the DUrl it was mounted from, ordered by DStringComparator;
	 * doMount adds entries and umount removes them.
	 */
	private static Map mount_info_map_ = new TreeMap(
			DStringComparator.getComparator());

	/**
	 * Property under which the class names of the logical contexts are persisted, read back by
	 * retrieveLogicalContexts.
	 */
	private static final String LOGICAL_CONTEXT_NAME = "system.logical.context.name";

	/**
	 * Every node starts with empty context histories and a zero reference count; the given context
	 * becomes current through setPersistenceContext.
	 */
	private DAntStructureObject(
		DAntPersistenceContext persistence_context,
		String name) {
		super();
		if (persistence_context == null) {
			throw new IllegalArgumentException("persistence_context is null");
		}
		all_persistence_contexts_ = new DAntPersistenceContext[0];
		all_logical_contexts_ = new DAntLogicalContext[0];
		name_ = name;
		ref_count_ = 0;
		is_new_db_child_ = false;
		is_mounter_connected_ = true;
		try {
			// persistence_context_ is still null here, so no placeholder entry is removed; a
			// DNonPersistenceContext becomes current without entering all_persistence_contexts_. A
			// DAntException is only logged, leaving the object built.
			setPersistenceContext(persistence_context);
		} catch (DAntException e) {
			DDebug.printStackTrace("StandardAnt", "ERROR", e);
		}
	}

	/**
	 * Replaces any earlier root; the logical context is assigned directly rather than through
	 * internalSetLogicalContext, so notifyLogicalContextSet is not called for it.
	 */
	static DAntStructureObject createRoot() {
		DAntRootContext root_persistence_context = new DAntRootContext();
		root_ = new DAntStructureObject(root_persistence_context, "/");
		root_.logical_context_ =
			root_persistence_context.createDefaultLogicalContext(root_);
		return (root_);
	}

	/**
	 * Walks to the deepest existing node and returns it only if it is the exact address; otherwise
	 * a placeholder is returned. For /a/b/c where only /a exists, the walk stops at /a, the
	 * addresses differ, and the placeholder for /a/b/c comes back.
	 */
	public static DAntStructureObject getStructureObject(DAddress address)
		throws DAntException {
		if (address == null) {
			throw new IllegalArgumentException("address is null");
		}
		DAntStructureObject last_existent =
			getLastExistentStructureObject(address);
		DDebug.println(
			"StructureObject",
			"nonexistent",
			"getStructureObject: structureobject with address "
				+ address
				+ ", last existent="
				+ last_existent.getAddress());
		if (address.equals(last_existent.getAddress())) {
			return (last_existent);
		} else {
			return (getNonExistentStructureObject(address));
		}
	}

	static DAntStructureObject getLastExistentStructureObject(DAddress address)
		throws DAntException {
		// Consumes the address one segment at a time, from the root downwards; an address of depth
		// 0 returns the root itself.
		DAntStructureObject recurser = root_;
		DAddress rest_address = address;
		DDebug.println(
			"StructureObject",
			"structure-object-commands",
			"getLastExistentStructureObject: checking " + rest_address);
		while (rest_address.depth() > 0) {
			// Checked before getChild so that a non-directory on the path yields an
			// illegal-address error naming that node, not getChild's generic not-directory error.
			if (!(recurser.isDirectory())) {
				throw (new DAntException(DAntException.TYPE_ILLEGAL_ADDRESS, DAntException.ERR_PARENT_NOT_DIRECTORY, new DAnt(recurser)));
			}
			DAntStructureObject child = recurser.getChild(rest_address.getFirst());
			// The first missing segment ends the walk; the caller compares addresses to tell this
			// partial hit from a full match.
			if (child == null) {
				return (recurser);
			} else {
				recurser = child;
			}
			rest_address = rest_address.getWithoutFirst();
		}
		return (recurser);
	}

	/**
	 * Repeated lookups of one address return the same placeholder object, so listeners registered
	 * on it are still there when it later becomes an existing node. The new placeholder is named
	 * after the address's last segment.
	 */
	public static DAntStructureObject getNonExistentStructureObject(DAddress address)
		throws DAntException {
		synchronized (non_existent_contexts_) {
			DAntStructureObject non_existent_structure_object = (DAntStructureObject)non_existent_contexts_.get(address);
			if (non_existent_structure_object != null) {
				non_existent_structure_object.doAntReferenced();
				return (non_existent_structure_object);
			} else {
				DNonPersistenceContext non_persistence_context =
					new DNonPersistenceContext(address);
				non_existent_structure_object =
					new DAntStructureObject(
						non_persistence_context,
						address.getLast());
				// The entry stays until setPersistenceContext switches this node to a real
				// context.
				non_existent_contexts_.put(address, non_existent_structure_object);
				return (non_existent_structure_object);
			}
		}
	}

	/**
	* return the LogicalContext for our _logical_context_
	*/
	public DAntLogicalContextWrapper getLogicalContextWrapper()
			throws DAntException {
		// logical_context_ is null on a placeholder unless doPrepareMounter has set one, so a
		// logical context must be present before calling this.
		return logical_context_.getLogicalContextWrapper(this);
	}

	public DAntLogicalContextWrapper getLocalLogicalContextWrapper()
			throws DAntException {
		return logical_context_.getLogicalContextWrapper(this);
	}

	/**
	 * The public entry goes through the kernel singleton, passing this node; doPrepareMounter
	 * holds the actual preparation steps.
	 */
	public DAntConnectionPersistenceContext prepareMounter(DUrl remote, DAntCallback callback)
			throws DAntException {
		return DDinoKernelSystemCalls.getInstance().prepareMounter(
				this, remote, callback);
	}

	/**
	 * Only a node that does not exist yet can be prepared. Its persistence context is left as it
	 * is; only the connection state and the logical context change, and doMount switches contexts
	 * later.
	 */
	public DAntConnectionPersistenceContext doPrepareMounter(DUrl remote, DAntCallback callback)
			throws DAntException {
		if (remote == null) {
			throw new IllegalArgumentException("remote is <null>");
		}
		if (this.exists()) {
			throw new DAntException(DAntException.TYPE_ILLEGAL_MOUNT, DAntException.ERR_CONTEXT_ALLREADY_EXISTENT);
		}
		// Marked unconnected so that doMount accepts this prepared context instead of rejecting it
		// as already mounted.
		this.setMounterConnected(false);
		DAntConnectionPersistenceContext mounter_context = DAntMounterFactory
				.getMounter(this, remote, callback);
		this.internalSetLogicalContext(mounter_context
				.createDefaultLogicalContext(this));
		return mounter_context;
	}

	public void mount(DUrl remote, DAntCallback callback) throws DAntException {
		// Like prepareMounter, routed through the kernel singleton; doMount carries out the mount.
		DDinoKernelSystemCalls.getInstance().mount(this, remote, callback);
	}

	/**
	 * connect a mounter for the given remote at this structure object and
	 * link it into its parent.
	 */
	public void doMount(DUrl remote, DAntCallback callback) throws DAntException {
		// Kept so that every failure path below can put the node back into its previous state.
		DAntPersistenceContext old_persistence_context =
			this.getPersistenceContext();
		DAntConnectionPersistenceContext mounter_context = null;
		DAntPersistenceContext current_persistence_context = this.getPersistenceContext();
		// A node without a connection context is prepared here; one that already has one is reused
		// only while it is unconnected, so a second mount of a live mount point fails.
		if ((current_persistence_context instanceof DAntConnectionPersistenceContext) == false) {
			mounter_context = this.doPrepareMounter(remote, callback);
		} else {
			mounter_context = (DAntConnectionPersistenceContext)current_persistence_context;
			if (this.isMounterConnected()) {
				throw new DAntException(DAntException.TYPE_ILLEGAL_MOUNT, DAntException.ERR_CONTEXT_ALLREADY_EXISTENT);
			}
		}
		DAntStructureObject parent = null;
		// The connection is made before any link is created; every later failure disconnects it
		// again.
		mounter_context.connect(this, remote, callback);
		String name = getName();
		try {
			parent = getStructureObject(this.getAddress().getWithoutLast());
			// Switched inside the try so the catch can restore the old context;
			// setPersistenceContext also drops this address from the placeholder cache.
			this.setPersistenceContext(mounter_context);
			if (parent == null) {
				throw (new DAntException(DAntException.TYPE_ILLEGAL_MOUNT, DAntException.ERR_PARENT_CONTEXT_NOT_EXISTENT));
			}
			if (parent.isDirectory() == false) {
				throw (new DAntException(DAntException.TYPE_ILLEGAL_MOUNT, DAntException.ERR_PARENT_NOT_DIRECTORY));
			}
			if (parent.getChild(name) != null) {
				throw (new DAntException(DAntException.TYPE_ILLEGAL_MOUNT, DAntException.ERR_CONTEXT_ALLREADY_EXISTENT));
			}
			try {
				// A veto from a parent listener is reported as access denied.
				parent.fireVetoableChildLink(this, name);
			} catch (DAntVetoException vetoe) {
				throw (new DAntException(DAntException.TYPE_ILLEGAL_MOUNT, DAntException.ERR_ACCESS_DENIED));
			}
		} catch (DAntException e) {
			// Errors from disconnect are swallowed so that the original exception is the one
			// rethrown.
			try {
				mounter_context.disconnect(this, callback);
			} catch (DAntException e2) {
			}
			this.setPersistenceContext(old_persistence_context);
			throw e;
		}
		// The parent's persistence context gets the last say; refusal undoes the connection and
		// context just as the catch block does.
		if (parent
			.getPersistenceContext()
			.isChildLinkable(parent, this, name, NORMAL)
			== false) {
			try {
				mounter_context.disconnect(this, callback);
			} catch (DAntException e) {
			}
			this.setPersistenceContext(old_persistence_context);
			throw (
				new DAntException(
					DAntException.TYPE_ILLEGAL_MOUNT,
					DAntException.ERR_ACCESS_DENIED,
					"link child not allowed in parent!"));
		}
		this.setParent(parent);
		retrieveLogicalContexts();
		parent.linkChild(this, name);
		mount_info_map_.put(getAddress().toString(), remote);
		// The mounter is told the node exists only after it is linked and recorded; the events
		// follow last.
		mounter_context.notifyExistency(this, callback);
		this.fireParentChange(null, parent);
		parent.fireChildLink(this, name);
	}

	private void setMounterConnected(boolean is_mounter_connected) {
		is_mounter_connected_ = is_mounter_connected;
	}

	public boolean isMounterConnected() {
		return (is_mounter_connected_);
	}

	/**
	 * Disconnect runs first, so a failing disconnect leaves the node linked and mounted.
	 */
	public void umount(DAntCallback callback) throws DAntException {
		if (this.exists() == false) {
			throw new DAntException(DAntException.TYPE_ILLEGAL_UMOUNT, DAntException.ERR_CONTEXT_NOT_EXISTENT);
		}
		// Captured before setParent(null), after which getAddress could no longer rebuild the full
		// path.
		DAddress mount_address = this.getAddress();
		String mount_info_key = mount_address.toString();
		DAntPersistenceContext persistence_context = this.getPersistenceContext();
		if (persistence_context instanceof DAntConnectionPersistenceContext) {
			((DAntConnectionPersistenceContext)persistence_context).disconnect(this, callback);
		} else {
			// An existing node that is not a connection context was not mounted.
			throw new DAntException(DAntException.TYPE_ILLEGAL_UMOUNT, DAntException.ERR_NOT_MOUNTED);
		}
		DAntStructureObject parent = this.getParent();
		parent.unlinkChild(this);
		this.setParent(null);
		parent.fireChildUnlink(this);
		this.fireParentChange(parent, null);
		// The node becomes a placeholder at its old address again, so exists() now returns false.
		this.setPersistenceContext(new DNonPersistenceContext(mount_address));
		this.setMounterConnected(false);
		mount_info_map_.remove(mount_info_key);
	}

	/**
	 * checkMoveable runs every capability test and veto first; the new parent's persistence
	 * context then performs the move.
	 */
	public void move(
		DAntStructureObject new_parent,
		String new_name,
		int flags,
		DAntCallback callback)
		throws DAntException {
		// The old parent is taken before the move, because the relinking below needs it after the
		// persistence work.
		DAntStructureObject parent = this.getParent();
		checkMoveable(new_parent, new_name, flags);
		String name = getName();
		new_parent.getPersistenceContext().moveChildToMe(
			new_parent,
			this,
			new_name,
			flags,
			callback);
		// For a file-backed target both directories are rebuilt from the backing store by
		// recursive refresh rather than relinked by hand.
		if (new_parent.getPersistenceContext() instanceof DFileAntPersistence) {
			parent.refresh(RECURSIVE);
			new_parent.refresh(RECURSIVE);
		} else {
			parent.unlinkChild(this);
			parent.fireChildUnlink(this);
			if (new_name.equals(name) == false) {
				// setName runs before fireRename, so name_ already holds new_name when it is
				// passed as the new value.
				this.setName(new_name);
				this.fireRename(name, name_);
			}
			this.setParent(new_parent);
			new_parent.linkChild(this, new_name);
			this.fireParentChange(parent, new_parent);
			new_parent.fireChildLink(this, new_name);
		}
	}

	/**
	 * Returns without any check or event when the name is unchanged.
	 */
	public void rename(String new_name, DAntCallback callback)
		throws DAntException {
		if (getName().equals(new_name)) {
			return;
		}
		checkRenameable(new_name);
		DAntStructureObject parent = getParent();
		String name = getName();
		getPersistenceContext().rename(this, new_name, callback);
		// The parent's cache is renamed before this node's own name changes; a parent without a
		// children cache raises DAntInternalError.
		parent.renameChild(this, new_name);
		parent.fireChildRename(name, new_name);
		this.setName(new_name);
		this.fireRename(name, new_name);
	}

	/**
	 * Unlike mkdir, this makes no existence or veto checks; it sets name and context first so the
	 * parent's linkability test sees the new state.
	 */
	public void makeNewDir(
		String name,
		DFileAntPersistence create_context,
		DAntStructureObject parent)
		throws DAntException {
		this.setName(name);
		DAntPersistenceContext old_context = getPersistenceContext();
		setPersistenceContext(create_context);
		if (parent.getPersistenceContext().isChildLinkable(
			parent,
			this,
			name,
			NORMAL)
			== false) {
			// The refused directory is deleted again and the old context restored; errors from
			// that delete are ignored.
			try {
				create_context.delete(parent, NORMAL, null);
			} catch (DAntException e) {
			}
			setPersistenceContext(old_context);
			throw (new DAntException(DAntException.TYPE_ILLEGAL_MKDIR, DAntException.ERR_ACCESS_DENIED));
		}
		this.setParent(parent);
		DAntLogicalContext logical_context =
			create_context.createDefaultLogicalContext(this);
		this.internalSetLogicalContext(logical_context);
		retrieveLogicalContexts();
		create_context.notifyExistency(this, null);
		parent.linkChild(this, name);
		this.fireParentChange(null, parent);
		parent.fireChildLink(this, name);
	}

	/**
	 * The source node itself is left untouched; copyChildToMe returns the new child's context, or
	 * null when no node should be built here.
	 */
	public void copy(
		DAntStructureObject new_parent,
		String new_name,
		int flags,
		DAntCallback callback)
		throws DAntException {
		checkCopyable(new_parent, new_name, flags);
		DAntPersistenceContext new_context =
			new_parent.getPersistenceContext().copyChildToMe(
				new_parent,
				this,
				new_name,
				flags,
				callback);
		// no new context: just refresh the target directory
		if (new_context == null) {
			// Any failure of this refresh is ignored, since the copy itself has already been done.
			try {
				new_parent.refresh(RECURSIVE);
			} catch (Exception e) {
			}
			return;
		}
		// The new node goes through the same sequence as create: parent, default logical context,
		// stored logical contexts, existence notice, link, then events.
		DAntStructureObject new_child =
			new DAntStructureObject(new_context, new_name);
		new_child.setParent(new_parent);
		new_child.internalSetLogicalContext(
			new_context.createDefaultLogicalContext(new_child));
		new_child.retrieveLogicalContexts();
		new_context.notifyExistency(new_child, callback);
		new_parent.linkChild(new_child, new_name);
		new_child.fireParentChange(null, new_parent);
		new_parent.fireChildLink(new_child, new_name);
	}

	public void symlink(
		DAntStructureObject new_parent,
		String new_name,
		int flags,
		DAntCallback callback)
		throws DAntException {
		if (new_parent == null) {
			throw new IllegalArgumentException("parent is null");
		}
		if (new_name == null) {
			throw new IllegalArgumentException("name is null");
		}
		// indexOf('/') > 0 rejects a '/' after the first character; a name beginning with '/'
		// gives 0 and is not rejected by this test.
		if (new_name.indexOf('/') > 0) {
			throw new IllegalArgumentException("name must not containt a '/'");
		}
		if (exists() == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_SYMLINK, DAntException.ERR_CONTEXT_NOT_EXISTENT));
		}
		if (new_parent.exists() == false) {
			throw (new DAntException(
					DAntException.TYPE_ILLEGAL_SYMLINK, DAntException.ERR_PARENT_CONTEXT_NOT_EXISTENT));
		}
		DAntPersistenceContext new_parent_context = new_parent.getPersistenceContext();
		if (new_parent.isDirectory() == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_SYMLINK, DAntException.ERR_PARENT_NOT_DIRECTORY));
		}
		if (new_parent_context.canWrite(new_parent) == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_SYMLINK, DAntException.ERR_ACCESS_DENIED));
		}
		if (new_parent.getChild(new_name) != null) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_SYMLINK, DAntException.ERR_CONTEXT_ALLREADY_EXISTENT));
		}
		if (new_parent_context.isChildLinkable(new_parent, this, new_name, flags) == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_SYMLINK, DAntException.ERR_ACCESS_DENIED));
		}
		// isSymlinkable also runs the whole copy check with flags 0, so REPLACE is not honoured
		// there.
		if (isSymlinkable(new_parent, new_name) == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_SYMLINK, DAntException.ERR_MOVE_UNSUPPORTED));
		}
		try {
			new_parent.fireVetoableChildLink(this, new_name);
		} catch (DAntVetoException vetoe) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_SYMLINK, DAntException.ERR_ACCESS_DENIED));
		}
		// As in copy, the persistence context of the target builds the link and returns the
		// context for the new node.
		DAntPersistenceContext new_context = new_parent.getPersistenceContext().symlinkChildToMe(new_parent, this, new_name, flags, callback);
		DAntStructureObject new_child = new DAntStructureObject(new_context, new_name);
		new_child.setParent(new_parent);
		new_child.internalSetLogicalContext(new_context.createDefaultLogicalContext(new_child));
		new_child.retrieveLogicalContexts();
		new_context.notifyExistency(new_child, callback);
		new_parent.linkChild(new_child, new_name);
		new_child.fireParentChange(null, new_parent);
		new_parent.fireChildLink(new_child, new_name);
	}

	/**
	 * This node must be a placeholder; its parent is found by address, and it becomes an existing
	 * node only after createChild succeeds.
	 */
	public void create(int flags, DAntCallback callback) throws DAntException {
		if (this.exists()) {
			throw new DAntException(DAntException.TYPE_ILLEGAL_CREATE, DAntException.ERR_CONTEXT_ALLREADY_EXISTENT);
		}
		// getStructureObject returns a placeholder when the parent does not exist, which the
		// exists() test below then rejects.
		DAntStructureObject parent = getStructureObject(this.getAddress().getWithoutLast());
		String name = getName();

		if (parent.exists() == false) {
			throw (new DAntException(
				DAntException.TYPE_ILLEGAL_CREATE,
				DAntException.ERR_PARENT_CONTEXT_NOT_EXISTENT));
		}
		if (parent.isDirectory() == false) {
			throw (new DAntException(
				DAntException.TYPE_ILLEGAL_CREATE,
				DAntException.ERR_PARENT_NOT_DIRECTORY));
		}
		if (parent
			.getPersistenceContext()
			.canWrite(parent) == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_CREATE, DAntException.ERR_ACCESS_DENIED));
		}
		if (parent.getChild(name) != null) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_CREATE, DAntException.ERR_CONTEXT_ALLREADY_EXISTENT));
		}
		
		try {
			parent.fireVetoableChildLink(this, name);
		} catch (DAntVetoException vetoe) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_CREATE, DAntException.ERR_ACCESS_DENIED));
		}
		DAntPersistenceContext new_context = parent.getPersistenceContext().createChild(parent, this, name, flags, callback);
		// A null context ends the call with this node still a placeholder and no event fired.
		if (new_context == null) {
			return;
		}
		DAntPersistenceContext old_persistence_context = this.getPersistenceContext();
		this.setPersistenceContext(new_context);
		// Linkability is checked with the new context in place; on refusal the created entry is
		// deleted (errors ignored) and the placeholder context restored.
		if (parent.getPersistenceContext().isChildLinkable(parent, this, name, flags) == false) {
			try {
				new_context.delete(parent, NORMAL, callback);
			}
			catch (DAntException e) {
			}
			this.setPersistenceContext(old_persistence_context);
			throw (new DAntException(DAntException.TYPE_ILLEGAL_CREATE, DAntException.ERR_ACCESS_DENIED));
		}
		this.setParent(parent);
		DAntLogicalContext context = new_context.createDefaultLogicalContext(this);
		this.internalSetLogicalContext(context);
		retrieveLogicalContexts();
		new_context.notifyExistency(this, callback);
		parent.linkChild(this, name);
		this.fireParentChange(null, parent);
		parent.fireChildLink(this, name);
	}

	/**
	 * Follows the same steps as create, with two differences: REPLACE skips the existing-child
	 * test, and the veto message is kept in the thrown exception. Unlike create, this method makes
	 * no canWrite check of its own.
	 */
	public void mkdir(int flags, DAntCallback callback) throws DAntException {
		DDebug.println("StructureObject","structure-object-commands","mkdir called");
		if (this.exists()) {
			throw new DAntException(DAntException.TYPE_ILLEGAL_MKDIR, DAntException.ERR_CONTEXT_ALLREADY_EXISTENT, 
					                new DAnt(this));
		}
		
		DAntStructureObject parent = getStructureObject(this.getAddress().getWithoutLast());
		
		DDebug.println("StructureObject", "structure-object-commands","everything checked");
	
		String name = getName();

		if (parent.exists() == false) {
			throw (new DAntException(
					                    DAntException.TYPE_ILLEGAL_MKDIR, DAntException.ERR_PARENT_CONTEXT_NOT_EXISTENT,
										new DAnt(this)));
		}
		if (parent.isDirectory() == false) {
			throw (new DAntException(
					                    DAntException.TYPE_ILLEGAL_MKDIR, DAntException.ERR_PARENT_NOT_DIRECTORY,
										new DAnt(this)));
		}
		
		// With REPLACE, an existing child of the same name does not stop the call; the decision is
		// left to mkChildDir.
		if ((flags & REPLACE) == 0 && parent.getChild(name) != null) {
			throw (new DAntException(
					DAntException.TYPE_ILLEGAL_MKDIR, DAntException.ERR_CONTEXT_ALLREADY_EXISTENT,
					new DAnt(this)));
		}
		
		try {
			parent.fireVetoableChildLink(this, name);
		} catch (DAntVetoException vetoe) {
			throw new DAntException(DAntException.TYPE_ILLEGAL_MKDIR, DAntException.ERR_ACCESS_DENIED, vetoe
					.getMessage(), new DAnt(this));
		}
		DAntPersistenceContext new_context = parent.getPersistenceContext()
				.mkChildDir(parent, this, name, flags, callback);
		// no new context: nothing more to link here
		if (new_context == null) {
			return;
		}
		DAntPersistenceContext old_persistence_context = this
				.getPersistenceContext();
		this.setPersistenceContext(new_context);
		if (parent.getPersistenceContext().isChildLinkable(parent, this, name,
				flags) == false) {
			try {
				new_context.delete(parent, NORMAL, callback);
			} catch (DAntException e) {
			}
			this.setPersistenceContext(old_persistence_context);
			throw (new DAntException(DAntException.TYPE_ILLEGAL_MKDIR, DAntException.ERR_ACCESS_DENIED));
		}
		this.setParent(parent);
		DAntLogicalContext context = new_context.createDefaultLogicalContext(this);
		this.internalSetLogicalContext(context);
		retrieveLogicalContexts();
		new_context.notifyExistency(this, callback);
		parent.linkChild(this, name);
		this.fireParentChange(null, parent);
		parent.fireChildLink(this, name);
		// The recursive refresh fills the new directory's cache and notifies the refresh
		// listeners.
		this.refresh(RECURSIVE);
	}

	/**
	 * Creates the missing ancestors of this node, but not the node itself. For /a/b/c with only /a
	 * present: c's parent /a/b is missing, so /a/b.mkdirs() runs, finds /a existing and returns,
	 * and then /a/b.mkdir() runs; /a/b/c stays a placeholder.
	 */
	public void mkdirs(int flags, DAntCallback callback) throws DAntException {
		if (this.exists()) {
			return;
		}
		DDebug.println("StructureObject","mkdirs","mkdirs: '" + getAddress() + "' does not exist - passing to parent");
		DAntStructureObject parent = getStructureObject(getAddress().getWithoutLast());
		if (parent.exists()) {
			DDebug.println("StructureObject","mkdirs","mkdirs: parent '" + parent.getAddress() + "' exists - nothing to do");
			return;
		}
		DDebug.println("StructureObject","mkdirs","mkdirs: calling '" + parent.getAddress() + "'.mkdirs()");
		parent.mkdirs(flags, callback);
		
		DDebug.println("StructureObject","mkdirs","mkdirs: calling '" + parent.getAddress() + "'.mkdir()");
		parent.mkdir(flags, callback);
		DDebug.println("StructureObject","mkdirs","mkdirs: parent.mkdir() finished");
	}

	public boolean canRead() {
		return getPersistenceContext().canRead(this);
	}

	public boolean canWrite() {
		return getPersistenceContext().canWrite(this);
	}

	/**
	 * Any context other than DNonPersistenceContext counts as existing, so a prepared but
	 * unmounted node still reports false.
	 */
	public boolean exists() {
		return !(persistence_context_ instanceof DNonPersistenceContext);
	}

	public boolean isMounter() {
		return persistence_context_ instanceof DAntConnectionPersistenceContext;
	}

	public boolean isDirectory() {
		return persistence_context_.isDirectory(this);
	}

	public boolean isSymlink() {
		return persistence_context_.isSymlink(this);
	}

	/**
	 * Writability is checked here before the persistence context is asked to flush.
	 */
	public void flush() throws DAntException {
		if (canWrite() == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_ACCESS, DAntException.ERR_ACCESS_DENIED));
		}
		persistence_context_.flush(this);
	}

	/**
	 * Refresh listeners are notified once, for this node only, after the whole recursive refresh;
	 * child refreshes inside doRefresh fire nothing.
	 */
	public void refresh(int flags) throws DAntException {
		doRefresh(flags);
		fireRefreshAction();
	}

	private void doRefresh(int flags) throws DAntException {
		// Taken before the persistence refresh, so the recursive step below uses the directory
		// status the node had before refreshing.
		boolean is_directory = isDirectory();
		boolean is_recursive = (flags & RECURSIVE) != 0;
		DAntPersistenceContext p_context = getPersistenceContext();
		// A disconnected HWTP mounter is skipped entirely; no error is raised and no child is
		// touched.
		if (isMounter()
				&& p_context instanceof HWTPMounter
				&& (((HWTPMounter)p_context).isConnected() == false)) {
			return;
		}
		try {
			// The RECURSIVE bit is stripped for the persistence context, since recursion is done
			// below; flags 3 (RECURSIVE | REPLACE) reach it as 2.
			persistence_context_.refresh(this, (flags & ~RECURSIVE));
		} catch (DAntException e) {
			// Only error type TYPE_BRAIN_ERROR is handled here; every other type propagates.
			if (e.getType() != DAntException.TYPE_BRAIN_ERROR) {
				throw e;
			} else {
				// own error handling;
				if (isMounter()) {
					// drop the stored children (a mount never listed has none).
					DAntStructureObject[] children = children_ == null ? new DAntStructureObject[0] : children_.getStoredChildren();
					for (int i = 0; i < children.length; i++) {
						// Each stored child and its subtree is unlinked from this mount point and
						// the unlink events fire.
						children[i].doUnlink(this, true);
					}
					return;
				}
				// refresh the nearest parent whose backing file still exists.
				DAntStructureObject parent = this.getParent();
				while (parent != null) {
					DAntPersistenceContext p_context2 = parent
							.getPersistenceContext();
					// The upward search stops at the first non-file context, leaving the failure
					// unreported.
					if (!(p_context2 instanceof DFileAntPersistence)) {
						// only file contexts are handled here.
						return;
					}
					// A parent qualifies when its backing file still exists or when it is itself a
					// file mounter; that parent is refreshed recursively instead of this node.
					if (DFileAntPersistence.getFileForAntContext(parent)
							.exists()
							|| p_context2 instanceof FILEMounter) {
						parent.doRefresh(RECURSIVE);
						return;
					}
					parent = parent.getParent();
				}
				return;
			}
		}
		// Recursion needs a directory, the RECURSIVE bit and an existing cache; a directory that
		// was never listed has no cache and is not descended into.
		if (is_directory && is_recursive && children_ != null) {
			// backup current children.
			DAntStructureObject[] children = children_.getStoredChildren();
			TreeMap children_backup = new TreeMap(DStringComparator.getComparator());
			for (int i = 0; i < children.length; i++) {
				children_backup.put(children[i].getName(), children[i]);
			}
			// refresh the cache.
			children_.setValid(false);
			persistence_context_.updateChildrenCache(this, children_);
			children_.setValid(true);
			// examine which are still existent.
			DAntStructureObject[] current_children = children_.getStoredChildren();
			for (int i = 0; i < current_children.length; i++) {
				// Only children that were already cached before the update are refreshed further,
				// with the full flags; new children are left as the update built them.
				DAntStructureObject child = (DAntStructureObject)children_backup.remove(current_children[i].getName());
				// one old child hit !
				if (child != null) {
					current_children[i].doRefresh(flags);
				}
			}
			return;
		}
	}

	/**
	 * Static, so a listener added through any node hears the refreshes of every node.
	 */
	private static Vector refreshlistener_;

	public void addRefreshListener(DAntRefreshListener listener) {
		if (refreshlistener_ == null) {
			refreshlistener_ = new Vector();
		}
		refreshlistener_.add(listener);
	}

	public void removeRefreshListener(DAntRefreshListener listener) {
		if (refreshlistener_ != null) {
			// Removes every copy of the listener, since addRefreshListener allows duplicates.
			while (refreshlistener_.contains(listener)) {
				refreshlistener_.remove(listener);
			}
		}
	}

	public void fireRefreshAction() {
		if (refreshlistener_ != null) {
			// One DAnt wrapper for this node is shared by all listeners of this refresh.
			DAnt ant = new DAnt(this);
			for (int z = 0; z < refreshlistener_.size(); z++) {
				((DAntRefreshListener)refreshlistener_.elementAt(z)).refreshPerformed(ant);
			}
		}
	}

	/**
	 * checkDeleteable consults the vetoable listeners before the persistence context deletes
	 * anything.
	 */
	public void delete(int flags, DAntCallback callback) throws DAntException {
		this.checkDeleteable(flags);
		String name = getName();
		try {
			getPersistenceContext().delete(this, flags, callback);
		} catch (DAntException e) {
			// After a failed delete the node is refreshed with the same flags to resync it with
			// the backing store, and the original error is rethrown.
			this.refresh(flags);
			throw e;
		}
		// The in-memory subtree is only unlinked when RECURSIVE was requested; otherwise only this
		// node leaves its parent.
		this.doUnlink(this.getParent(), (flags & RECURSIVE) != 0);
	}

	/**
	 * Depth first: children are unlinked from this node before this node leaves its parent, so
	 * each level fires its own events.
	 */
	private void doUnlink(DAntStructureObject parent, boolean is_recursive) {
		if (is_recursive && this.isDirectory()) {
			// getChildrenCache creates an empty cache when none exists, so an unlisted directory
			// simply has no children to visit.
			DAntStructureObject children[] = this.getChildrenCache().getStoredChildren();
			for (int i = 0; i < children.length; i++) {
				children[i].doUnlink(this, is_recursive);
			}
		}
		setParent(null);
		parent.unlinkChild(this);
		this.fireParentChange(parent, null);
		parent.fireChildUnlink(this);
	}

	// BEGIN of special properties:

	public String getName() {
		return (name_);
	}

	/**
	 * A placeholder returns the address stored in its context; an existing node builds it from the
	 * parent chain.
	 */
	public DAddress getAddress() {
		if (persistence_context_ instanceof DNonPersistenceContext) {
			return ((DNonPersistenceContext)this.getPersistenceContext()).getAddress();
		} else {
			return this.internalGetAddress();
		}
	}

	/**
	 * Recursion ends at a node without parent_, usually the root named "/"; an existing node that
	 * has been unlinked yields just its own name.
	 */
	private DAddress internalGetAddress() {
		String name = this.getName();
		DAntStructureObject parent = parent_;
		return (parent != null ? new DAddress(
				parent.internalGetAddress(),
				name) : new DAddress(name));
	}

	/**
	 * Gives the path below the nearest mount point; placeholders return their full stored address
	 * instead.
	 */
	public DAddress getAddressFromMountPoint() {
		if (this.exists() == false) {
			return ((DNonPersistenceContext)this.getPersistenceContext()).getAddress();
		} else {
			return this.internalGetAddressFromMountPoint();
		}
	}

	private DAddress internalGetAddressFromMountPoint() {
		String name = this.getName();
		DAntStructureObject parent = parent_;
		// Stops when the parent's first real context is a connection context. For a mount at /m,
		// node /m/x/y gives x (parent /m stops) and then x/y.
		if (parent == null || parent.all_persistence_contexts_[0] instanceof DAntConnectionPersistenceContext) {
			return new DAddress(name);
		} else { 
			return new DAddress(parent.internalGetAddressFromMountPoint(), name);
		}
	}

	/**
	 * Only existing nodes have a parent; placeholders throw rather than return null.
	 */
	public DAntStructureObject getParent() throws DAntException {
		if (exists() == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_CONTEXT, DAntException.ERR_CONTEXT_NOT_EXISTENT));
		}
		return (parent_);
	}

	/**
	 * Only one cache entry is brought up to date, by name; the result is null when the persistence
	 * context knows no child of that name.
	 */
	public DAntStructureObject getChild(String name) throws DAntException {
		if (exists() == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_ACCESS, DAntException.ERR_CONTEXT_NOT_EXISTENT));
		}
		if (getPersistenceContext().isDirectory(this) == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_ACCESS, DAntException.ERR_CONTEXT_NOT_DIRECTORY));
		}
		if (children_ == null) {
			children_ = new DAntChildrenCache(this);
		}
		// The cache is created lazily, so getChild may be the first call that builds it.
		getPersistenceContext().updateChildrenCacheEntry(this, name, children_);
		return (children_.getChildAntStructureObject(name));
	}

	public String[] list() throws DAntException {
		if (exists() == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_ACCESS, DAntException.ERR_CONTEXT_NOT_EXISTENT, new DAnt(this)));
		}
		if (getPersistenceContext().isDirectory(this) == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_ACCESS, DAntException.ERR_CONTEXT_NOT_DIRECTORY, new DAnt(this)));
		} 
		if (children_ == null) {
			children_ = new DAntChildrenCache(this);
		}
		// Unlike getChild, the whole cache is brought up to date here.
		getPersistenceContext().updateChildrenCache(this, children_);
		// Once listed, children added later from the database fire link events in
		// childAddedToStructure.
		is_new_db_child_ = true;
		return (children_.getChildrenAntNames());
	}

	/**
	 * A cached handler is returned without repeating the canRead check.
	 */
	public DDataHandler getDataHandler() throws DAntException {
		if (data_handler_ != null) {
			return (data_handler_);
		}
		if (canRead() == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_ACCESS, DAntException.ERR_ACCESS_DENIED));
		}
		DataSource data_source = getPersistenceContext().getDataSource(this);
		// A null data source is not cached, so later calls ask the persistence context again.
		if (data_source == null) {
			return (null);
		}
		data_handler_ = new DDataHandler(data_source, new DAnt(this));
		return (data_handler_);
	}

	public void removeDataHandler() {
		data_handler_ = null;
	}

	// END of special properties
	public DAntServiceInfo getService(String name) throws DAntException {
		// Services, methods and messages all require a logical context; a placeholder without one
		// gets ERR_LOGICAL_CONTEXT_NOT_SET.
		if (name == null) {
			throw new IllegalArgumentException("name is null");
		}
		DAntLogicalContext context = getLogicalContext();
		if (context == null) {
			throw (new DAntException(
				DAntException.TYPE_ILLEGAL_ACCESS,
				DAntException.ERR_LOGICAL_CONTEXT_NOT_SET,
				new DAnt(this)));
		}
		return (context.getService(this, name));
	}

	public DAntServiceInfo[] getServices() throws DAntException {
		DAntLogicalContext context = getLogicalContext();
		if (context == null) {
			throw (new DAntException(
				DAntException.TYPE_ILLEGAL_ACCESS,
				DAntException.ERR_LOGICAL_CONTEXT_NOT_SET,
				new DAnt(this)));
		}
		return (context.getServices(this));
	}

	public DAntMethod getMethod(String name, Class[] param_types)
		throws DAntException {
		if (name == null) {
			throw new IllegalArgumentException("name is null");
		} else if (param_types == null) {
			throw new IllegalArgumentException("param_types is null");
		}
		DAntLogicalContext context = getLogicalContext();
		if (context == null) {
			throw (new DAntException(
				DAntException.TYPE_ILLEGAL_ACCESS,
				DAntException.ERR_LOGICAL_CONTEXT_NOT_SET,
				new DAnt(this)));
		}
		return (context.getMethod(this, name, param_types));
	}

	public DAntMethod[] getMethods() throws DAntException {
		DAntLogicalContext context = getLogicalContext();
		if (context == null) {
			throw (new DAntException(
				DAntException.TYPE_ILLEGAL_ACCESS,
				DAntException.ERR_LOGICAL_CONTEXT_NOT_SET,
				new DAnt(this)));
		}
		return (context.getMethods(this));
	}

	// BEGIN of properties:
	public DAntProperty getProperty(String name) throws DAntException {
		if (name == null) {
			throw new IllegalArgumentException("name is null");
		}
		return (getPersistenceContext().getProperty(this, name));
	}

	public DAntProperty[] getProperties() throws DAntException {
		DAntProperty[] properties =
			getPersistenceContext().getProperties(this);
		// A persistence context may answer null; callers always get an array, empty when there are
		// no properties.
		if (properties == null) {
			return (new DAntProperty[] {
			});
		}
		return (properties);
	}

	public DAntPropertyHandler getPropertyHandler(DAntProperty property)
		throws DAntException {
		if (property == null) {
			throw new IllegalArgumentException("property is null");
		}
		return (getPersistenceContext().getPropertyHandler(this, property));
	}

	/**
	 * Nothing is written and no event fires when the value is unchanged: old "x" and new "x"
	 * return early, as does a null value for a property that does not exist yet.
	 */
	public void setProperty(DAntProperty new_property)
		throws PropertyVetoException, DAntException {
		if (new_property == null) {
			throw new IllegalArgumentException("property is null");
		}
		DAntPersistenceContext p_context = getPersistenceContext();
		String name = new_property.getName();
		Object new_value = new_property.getValue();
		DAntProperty old_property = p_context.getProperty(this, name);
		if (old_property == null) {
			if (new_value == null) {
				return;
			}
		} else {
			if (new_value == null ? old_property.getValue() == null : new_value.equals(old_property.getValue())) {
				return;
			}
		}
		try {
			fireVetoableChange(old_property, new_property);
		} catch (PropertyVetoException vetoe) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_ACCESS, DAntException.ERR_ACCESS_DENIED));
		}
		// Listeners are told only after the persistence context has stored the value.
		p_context.setProperty(this, new_property);
		firePropertyChange(old_property, new_property);
	}

	public void removeProperty(String name)
		throws PropertyVetoException, DAntException {
		DAntProperty property = getProperty(name);
		if (property != null) {
			removeProperty(property);
		}
	}

	/**
	 * The current property is read again by name, so the argument only supplies the name for the
	 * lookup; absent properties return without events.
	 */
	public void removeProperty(DAntProperty property)
		throws PropertyVetoException, DAntException {
		if (property == null) {
			throw new IllegalArgumentException("property is null");
		}
		DAntPersistenceContext p_context = getPersistenceContext();
		DAntProperty old_property =
			p_context.getProperty(this, property.getName());
		if (old_property == null) {
			return;
		}
		try {
			fireVetoableChange(old_property, null);
		} catch (PropertyVetoException vetoe) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_ACCESS, DAntException.ERR_ACCESS_DENIED));
		}
		p_context.removeProperty(this, property);
		firePropertyChange(old_property, null);
	}
	// END of properties
	public void syncSend(Object the_object) throws Exception {
		if (the_object == null) {
			throw new IllegalArgumentException("obj is null");
		}
		DAntLogicalContext logical_context = getLogicalContext();
		if (logical_context == null) {
			throw (new DAntException(
				DAntException.TYPE_ILLEGAL_ACCESS,
				DAntException.ERR_LOGICAL_CONTEXT_NOT_SET,
				new DAnt(this)));
		}
		logical_context.received(this, the_object);
	}

	public void asyncSend(Object the_object) {
		if (the_object == null) {
			throw new IllegalArgumentException("obj is null");
		}
		// Queued through DAntSendQueue; the logical context is not checked at this point.
		DAntSendQueue.asyncSend(this, the_object);
	}

	/**
	 * Best effort: nothing happens without a logical context and every exception is swallowed.
	 */
	public void postObject(Object the_object) {
		try {
			DAntLogicalContext logical_context = getLogicalContext();
			if (logical_context != null) {
				logical_context.postObject(this, the_object);
			}
		} catch (Exception e) {
		}
	}

	public Object syncInvoke(DAntMethod the_method, Object[] params)
		throws Exception {
		if (the_method
			== null) { throw (new IllegalArgumentException("method is null"));
		}
		if (params == null) {
			throw (new IllegalArgumentException("params is null"));
		}
		DAntLogicalContext logical_context = getLogicalContext();
		if (logical_context == null) {
			throw (new DAntException(
				DAntException.TYPE_ILLEGAL_ACCESS,
				DAntException.ERR_LOGICAL_CONTEXT_NOT_SET,
				new DAnt(this)));
		}
		return logical_context.invoke(this, the_method, params);
	}

	public void asyncInvoke(DAntMethod the_method, Object[] params) {
		if (the_method == null) {
			throw new IllegalArgumentException("method is null");
		}
		if (params == null) {
			throw new IllegalArgumentException("params is null");
		}
		// Queued like asyncSend, with the same argument checks as syncInvoke but no logical
		// context check here.
		DAntSendQueue.asyncInvoke(this, the_method, params);
	}

	public void postMethod(DAntMethod the_method, Object[] params) {
		try {
			DAntLogicalContext logical_context = getLogicalContext();
			if (logical_context != null) {
				logical_context.postMethod(this, the_method, params);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns false when the target directory is the current parent, even for a name change.
	 * Because checkMoveable runs, asking this fires the vetoable events; any DAntException,
	 * including a placeholder's getParent failure, gives false.
	 */
	public boolean isMoveable(
		DAntStructureObject parent,
		String name,
		int flags) {
		try {
			DAntStructureObject our_parent = this.getParent();
			DAddress new_address = parent.getAddress();
			DAddress our_address = our_parent.getAddress();
			if (new_address.equals(our_address)) {
				return false;
			}
			if (parent.isDirectory() == false) {
				return false;
			}
			checkMoveable(parent, name, flags);
			return (true);
		} catch (DAntException e) {
		}
		return (false);
	}

	public boolean isCopyable(
		DAntStructureObject new_parent,
		String new_name,
		int flags) {
		try {
			checkCopyable(new_parent, new_name, flags);
		} catch (DAntException e) {
			return (false);
		}
		return (true);
	}

	/**
	 * Either side being file persistence rules out a symlink before the copy checks run.
	 */
	public boolean isSymlinkable(DAntStructureObject new_parent, String new_name) {
		//cant symlink from and to file Persistence
		if (this.getPersistenceContext() instanceof DFileAntPersistence || new_parent.getPersistenceContext() instanceof DFileAntPersistence) {
			return false;
		}
		return isCopyable(new_parent, new_name, 0);
	}

	public boolean isDeleteable(int flags) {
		try {
			checkDeleteable(flags);
		} catch (DAntException e) {
			return (false);
		}
		return (true);
	}

	/**
	 * Returns false for the current name, while rename() treats that name as a silent no-op.
	 */
	public boolean isRenameable(String new_name) {
		if (getName().equals(new_name)) {
			return (false);
		}
		try {
			checkRenameable(new_name);
		} catch (DAntException e) {
			return (false);
		}
		return (true);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("listener is null");
		}
		// Support objects are created lazily and wrap this node as a DAnt; the fire methods skip
		// the call while the field is null.
		if (property_change_support_ == null) {
			DAnt this_ant = new DAnt(this);
			property_change_support_ =
				new DAntPropertyChangeSupport(this_ant);
		}
		synchronized (property_change_support_) {
			property_change_support_.addPropertyChangeListener(listener);
		}
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("listener is null");
		}
		if (property_change_support_ != null) {
			synchronized (property_change_support_) {
				property_change_support_.removePropertyChangeListener(listener);
				// The support object is dropped once its last listener is gone, so later events
				// are skipped without notifying anyone.
				if (property_change_support_.getListenerCount() <= 0) {
					property_change_support_ = null;
				}
			}
		}
	}

	public void addVetoableChangeListener(VetoableChangeListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("listener is null");
		}
		if (vetoable_change_support_ == null) {
			DAnt this_ant = new DAnt(this);
			vetoable_change_support_ =
				new DAntVetoableChangeSupport(this_ant);
		}
		synchronized (vetoable_change_support_) {
			vetoable_change_support_.addVetoableChangeListener(listener);
		}
	}

	public void removeVetoableChangeListener(VetoableChangeListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("listener is null");
		}
		if (vetoable_change_support_ != null) {
			synchronized (vetoable_change_support_) {
				vetoable_change_support_.removeVetoableChangeListener(listener);
				if (vetoable_change_support_.getListenerCount() <= 0) {
					vetoable_change_support_ = null;
				}
			}
		}
	}

	public void addDAntListener(DAntListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("listener is null");
		}
		if (ant_support_ == null) {
			ant_support_ = new DAntSupport(new DAnt(this));
		}
		synchronized (ant_support_) {
			ant_support_.addDAntListener(listener);
		}
	}

	public void removeDAntListener(DAntListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("listener is null");
		}
		if (ant_support_ != null) {
			synchronized (ant_support_) {
				ant_support_.removeDAntListener(listener);
				if (ant_support_.getListenerCount() <= 0) {
					ant_support_ = null;
				}
			}
		}
	}

	public void addDAntVetoableListener(DAntVetoableListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("listener is null");
		}
		if (vetoable_ant_support_ == null) {
			vetoable_ant_support_ =
				new DAntVetoableSupport(new DAnt(this));
		}
		synchronized (vetoable_ant_support_) {
			vetoable_ant_support_.addDAntVetoableListener(listener);
		}
	}

	public void removeDAntVetoableListener(DAntVetoableListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("listener is null");
		}
		if (vetoable_ant_support_ != null) {
			synchronized (vetoable_ant_support_) {
				vetoable_ant_support_.removeDAntVetoableListener(listener);
				if (vetoable_ant_support_.getListenerCount() <= 0) {
					vetoable_ant_support_ = null;
				}
			}
		}
	}

	/**
	 * Uses list(), so every listed directory's cache is refreshed and its is_new_db_child_ flag
	 * set. Directory a holding b, which holds c, gives "a\n|- b\n |- c\n".
	 */
	public String toStringTree() throws DAntException {
		int identation = 0;
		StringBuffer buffer = new StringBuffer();
		buffer.append(getName());
		buffer.append('\n');
		if (isDirectory()) {
			String[] children = list();
			for (int i = 0; i < children.length; i++) {
				getChild(children[i]).appendToStringTree(buffer, identation);
			}
		}
		return (buffer.toString());
	}

	private void appendToStringTree(StringBuffer buffer, int identation)
		throws DAntException {
		// One space per nesting level before each "|- " marker.
		for (int i = 0; i < identation; i++) {
			buffer.append(" ");
		}
		buffer.append("|- ");
		buffer.append(getName());
		buffer.append('\n');
		if (isDirectory()) {
			String[] children = list();
			for (int i = 0; i < children.length; i++) {
				getChild(children[i]).appendToStringTree(
					buffer,
					identation + 1);
			}
		}
	}

	protected void finalize() {
	}

	/**
	 * Cheap argument checks come first, then capability checks, and the vetoable events last, so
	 * listeners are only asked when the move is otherwise possible.
	 */
	private void checkMoveable(
		DAntStructureObject new_parent,
		String new_name,
		int flags)
		throws DAntException {
		if (new_parent == null) {
			throw new IllegalArgumentException("parent is null");
		}
		if (new_name == null) {
			throw new IllegalArgumentException("name is null");
		}
		if (new_name.indexOf('/') > 0) {
			throw new IllegalArgumentException("name must not containt a '/'");
		}
		if (exists() == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_MOVE, DAntException.ERR_CONTEXT_NOT_EXISTENT));
		}
		DAntStructureObject old_parent = getParent();
		String old_name = getName();
		DAddress new_address = new_parent.getAddress();
		DAddress old_address = getAddress();
		// Moving a node into its own subtree is refused: /a into /a/b starts with /a and fails as
		// cyclic.
		if (new_address.startsWith(old_address)) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_MOVE, DAntException.ERR_CYCLIC_REFERENCE));
		}
		// isDeleteable also fires a vetoable parent change to null before the real move events
		// below.
		if (isDeleteable(flags) == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_MOVE, DAntException.ERR_ACCESS_DENIED));
		}
		// Mount points cannot be moved.
		if (isMounter()) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_MOVE, DAntException.ERR_ACCESS_DENIED));
		}
		DAntPersistenceContext new_p_context = new_parent.getPersistenceContext();
		DAntPersistenceContext old_p_context = getPersistenceContext();
		if (new_p_context.canWrite(new_parent) == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_MOVE, DAntException.ERR_ACCESS_DENIED));
		}
		// Without REPLACE an existing child of that name blocks the move.
		if (((flags & REPLACE) == 0) && new_parent.getChild(new_name) != null) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_MOVE, DAntException.ERR_CONTEXT_ALLREADY_EXISTENT));
		}
		if ((new_name.equals(old_name) == false)
			&& (old_p_context.isRenameable(this, new_name) == false)) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_MOVE, DAntException.ERR_ACCESS_DENIED));
		}
		if (old_parent.getPersistenceContext().isChildUnlinkable(old_parent, this, flags) == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_MOVE, DAntException.ERR_ACCESS_DENIED));
		}
		if (new_p_context.isChildLinkable(new_parent, this, new_name, flags) == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_MOVE, DAntException.ERR_ACCESS_DENIED));
		}
		if (old_p_context.isParentSetable(new_parent, this) == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_MOVE, DAntException.ERR_MOVE_UNSUPPORTED));
		}
		if (new_p_context.isChildMoveableToMe(new_parent, this, new_name, flags) == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_MOVE, DAntException.ERR_MOVE_UNSUPPORTED));
		}
		try {
			fireVetoableParentChange(old_parent, new_parent);
			if (new_name.equals(old_name) == false) {
				fireVetoableRename(old_name, new_name);
			}
			old_parent.fireVetoableChildUnlink(this);
			new_parent.fireVetoableChildLink(this, new_name);
		} catch (DAntVetoException e) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_MOVE, DAntException.ERR_ACCESS_DENIED));
		}
	}

	private void checkCopyable(
		DAntStructureObject new_parent,
		String new_name,
		int flags)
		throws DAntException {
		if (new_parent == null) {
			throw new IllegalArgumentException("parent is null");
		}
		if (new_name == null) {
			throw new IllegalArgumentException("name is null");
		}
		if (new_name.indexOf('/') > 0) {
			throw new IllegalArgumentException("name must not containt a '/'");
		}
		if (exists() == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_COPY, DAntException.ERR_CONTEXT_NOT_EXISTENT));
		}
		if (new_parent.exists() == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_COPY, DAntException.ERR_PARENT_CONTEXT_NOT_EXISTENT));
		}
		String old_name = getName();
		DAddress new_address = new_parent.getAddress();
		DAddress old_address = getAddress();
		// Copying into its own subtree is refused, for example /a into /a/b.
		if (new_address.startsWith(old_address)) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_COPY, DAntException.ERR_CYCLIC_REFERENCE));
		}
		DAntPersistenceContext new_p_context = new_parent.getPersistenceContext();
		if (new_p_context.isDirectory(new_parent) == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_COPY, DAntException.ERR_PARENT_NOT_DIRECTORY));
		}
		if (new_p_context.canWrite(new_parent) == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_COPY, DAntException.ERR_ACCESS_DENIED));
		}
		if (((flags & REPLACE) == 0)&& new_parent.getChild(new_name) != null) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_COPY, DAntException.ERR_CONTEXT_ALLREADY_EXISTENT));
		}
		if (new_p_context.isChildLinkable(new_parent, this, new_name, flags) == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_COPY, DAntException.ERR_ACCESS_DENIED));
		}
		if (new_p_context.isChildCopyableToMe(new_parent, this, new_name, flags) == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_COPY, DAntException.ERR_MOVE_UNSUPPORTED));
		}
		try {
			new_parent.fireVetoableChildLink(this, new_name);
		} catch (DAntVetoException e) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_COPY, DAntException.ERR_ACCESS_DENIED));
		}
	}

	private void checkDeleteable(int flags) throws DAntException {
		if (exists() == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_DELETE, DAntException.ERR_CONTEXT_NOT_EXISTENT));
		}
		// The persistence context decides with the current parent passed in; a placeholder fails
		// earlier on exists().
		if (getPersistenceContext().isDeleteable(getParent(), this, flags) == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_DELETE, DAntException.ERR_MOVE_UNSUPPORTED));
		}
		try {
			// Deleting is announced to vetoable listeners as a parent change to null.
			fireVetoableParentChange(getParent(), null);
		} catch (DAntVetoException e) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_DELETE, DAntException.ERR_ACCESS_DENIED));
		}
	}

	private void checkRenameable(String new_name) throws DAntException {
		if (new_name == null) {
			throw new IllegalArgumentException("name is null");
		}
		if (new_name.indexOf('/') > 0) {
			throw new IllegalArgumentException("name must not containt a '/'");
		}
		DAntStructureObject parent = getParent();
		// Both this node's context and the parent's context must agree before listeners are asked.
		if (getPersistenceContext().isRenameable(this, new_name) == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_RENAME, DAntException.ERR_ACCESS_DENIED));
		}
		if (parent.getPersistenceContext().isChildRenameable(parent, this, new_name) == false) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_RENAME, DAntException.ERR_ACCESS_DENIED));
		}
		try {
			this.fireVetoableRename(this.getName(), new_name);
		} catch (DAntVetoException e) {
			throw (new DAntException(DAntException.TYPE_ILLEGAL_RENAME, DAntException.ERR_ACCESS_DENIED));
		}
	}

	/**
	* return the default-logical context.
	*/
	public DAntLogicalContext getLogicalContext() {
		// Null for placeholders that were never prepared as mount points.
		return logical_context_;
	}

	public DAntLogicalContext[] getAllLogicalContexts() {
		return (all_logical_contexts_);
	}

	/**
	 * Appends the context to the history, makes it current and persists its class name. Only this
	 * one class name is written, so the stored list then holds just the latest context.
	 */
	public void setLogicalContext(DAntLogicalContext logical_context)
			throws DAntException {
		if (logical_context == null) {
			throw new IllegalArgumentException("logical_context is <null>");
		}
		DAntLogicalContext[] old_contexts = all_logical_contexts_;
		all_logical_contexts_ = new DAntLogicalContext[old_contexts.length + 1];
		System.arraycopy(old_contexts, 0, all_logical_contexts_, 0,
				old_contexts.length);
		all_logical_contexts_[old_contexts.length] = logical_context;
		this.internalSetLogicalContext(logical_context);
		this.storeLogicalContext(logical_context);
	}

	private void internalSetLogicalContext(DAntLogicalContext logical_context) {
		logical_context_ = logical_context;
		logical_context_.notifyLogicalContextSet(this);
	}

	private void storeLogicalContext(DAntLogicalContext logical_context)
			throws DAntException {
		try {
			persistence_context_.setProperty(this,
					new DStringArrayProperty(
							LOGICAL_CONTEXT_NAME,
							new String[] { logical_context.getClass().getName() }));
			persistence_context_.flush(this);
		} catch (ClassCastException e) {
			DDebug.println("StructureObject", "method","found a system.logical.context.name property, but it is not of type DStringArrayProperty");
		}
	}

	/**
	* return the persistence-context for our _persistence_context
	*/
	public DAntPersistenceContext getPersistenceContext() {
		return persistence_context_;
	}

	public DAntPersistenceContext[] getAllPersistenceContexts() {
		return (all_persistence_contexts_);
	}

	/**
	 * A real context removes this node's placeholder entry and is appended to the history; a
	 * DNonPersistenceContext only replaces the current context.
	 */
	public void setPersistenceContext(
		DAntPersistenceContext persistence_context)
		throws DAntException {
		if (persistence_context == null) {
			throw new IllegalArgumentException("persistent_context is <null>");
		}
		if ((persistence_context instanceof DNonPersistenceContext) == false) {
			if ((persistence_context_ instanceof DNonPersistenceContext)) {
				synchronized (non_existent_contexts_) {
					// Runs while the old placeholder context is still current, so getAddress
					// returns the stored address that keys the cache.
					non_existent_contexts_.remove(this.getAddress());
				}
			}
			DAntPersistenceContext[] old_contexts = all_persistence_contexts_;
			all_persistence_contexts_ = new DAntPersistenceContext[old_contexts.length + 1];
			System.arraycopy(old_contexts, 0, all_persistence_contexts_, 0,
					old_contexts.length);
			all_persistence_contexts_[old_contexts.length] = persistence_context;
			persistence_context_ = persistence_context;
			// drop the cached data handler of the previous context.
			data_handler_ = null;
		} else {
			persistence_context_ = persistence_context;
		}
	}

	// retrieve the logical contexts whose class names are stored in our persistent properties.
	private void retrieveLogicalContexts() throws DAntException {
		// Without the property, the current context and the history stay as they are. Each stored
		// name is instantiated through its no-argument constructor; the last one that succeeds
		// becomes current. Stored ["A","B"] with B failing leaves [A, null] and A current.
		try {
			DStringArrayProperty contextname = (DStringArrayProperty) persistence_context_
					.getProperty(this, LOGICAL_CONTEXT_NAME);
			if (contextname != null) {
				String[] allcontexts = contextname.getStrings();
				all_logical_contexts_ = new DAntLogicalContext[allcontexts.length];
				for (int z = 0; z < allcontexts.length; z++) {
					try {
						Class contextclass = Class.forName(allcontexts[z]);
						Object contextobject = contextclass.newInstance();
						this.internalSetLogicalContext((DAntLogicalContext) contextobject);
						all_logical_contexts_[z] = (DAntLogicalContext) contextobject;
					} catch (Exception e) {
						DDebug.printStackTrace("StructureObject", "method", e);
					}
				}
			}
		} catch (DAntException e) {
			DDebug.printStackTrace("StructureObject", "method", e);
		}
	}

	public DAntChildrenCache getChildrenCache() {
		if (children_ == null) {
			children_ = new DAntChildrenCache(this);
		}
		return (children_);
	}

	/**
	 * Builds a child with parent and default logical context, but neither adds it to this node's
	 * cache nor fires events; stored logical contexts, the existence notice and events come from
	 * childAddedToStructure on the child.
	 */
	DAntStructureObject addNewChildToStructure(
		DAntPersistenceContext new_context,
		String child_name)
		throws DAntException {
		DAntStructureObject new_child =
			new DAntStructureObject(new_context, child_name);
		new_child.setParent(this);
		new_child.internalSetLogicalContext(
			new_context.createDefaultLogicalContext(new_child));
		return (new_child);
	}

	void childAddedToStructure(boolean started_from_database)
		throws DAntException {
		retrieveLogicalContexts();
		getPersistenceContext().notifyExistency(this, null);
		// Events fire only for children found in the database after the parent was listed; parent_
		// must already be set here.
		if (parent_.is_new_db_child_ && started_from_database) {
			fireParentChange(null, getParent());
			getParent().fireChildLink(this, getName());
		}
	}

	/**
	 * Clears the child's parent and fires the events, but leaves this node's children cache
	 * unchanged.
	 */
	void removeChildFromStructure(DAntStructureObject child)
		throws DAntException {
		child.setParent(null);
		child.fireParentChange(this, null);
		this.fireChildUnlink(child);
	}

	private void linkChild(DAntStructureObject child, String name) {
		if (children_ == null) {
			children_ = new DAntChildrenCache(this);
		}
		children_.addChild(child, name);
	}

	private void unlinkChild(DAntStructureObject child) {
		// A parent without a cache cannot hold the child, so that case raises DAntInternalError
		// carrying both addresses.
		if (children_ != null) {
			children_.removeChild(child);
		} else {
			throw new DAntInternalError("tried to unlink a child, but no children exists, child: "
									+ child.internalGetAddress() 
									+ ", parent: "
									+ this.internalGetAddress());
		}
	}

	private void renameChild(DAntStructureObject child, String new_name) {
		if (children_ != null) {
			children_.renameChild(child, new_name);
		} else {
			throw new DAntInternalError("tried to rename a child, but no children exists, child: "
									+ child.internalGetAddress() 
									+ ", parent: "
									+ this.internalGetAddress());
		}
	}

	private void setParent(DAntStructureObject parent) {
		parent_ = parent;
	}

	private void setName(String name) {
		name_ = name;
	}

	private void fireVetoableRename(String old_name, String new_name)
		throws DAntVetoException {
		if (vetoable_ant_support_ != null) {
			vetoable_ant_support_.fireVetoableRename(old_name, new_name);
		}
	}

	public void fireRename(String old_name, String new_name) {
		if (ant_support_ != null) {
			ant_support_.fireRename(old_name, new_name);
		}
	}

	private void fireVetoableParentChange(
		DAntStructureObject old_parent,
		DAntStructureObject new_parent)
		throws DAntVetoException {
		if (vetoable_ant_support_ != null) {
			// Null parents are passed on as null, so a delete appears as a change to a null new
			// parent.
			DAnt old_parent_ant = (old_parent == null) ? null : new DAnt(old_parent);
			DAnt new_parent_ant = (new_parent == null) ? null : new DAnt(new_parent);
			vetoable_ant_support_.fireVetoableParentChange(old_parent_ant, new_parent_ant);
		}
	}

	private void fireParentChange(
		DAntStructureObject old_parent,
		DAntStructureObject new_parent) {
		if (ant_support_ != null) {
			DAnt old_parent_ant = (old_parent == null) ? null : new DAnt(old_parent);
			DAnt new_parent_ant = (new_parent == null) ? null : new DAnt(new_parent);
			ant_support_.fireParentChange(old_parent_ant, new_parent_ant);
		}
	}

	private void fireVetoableChildRename(String old_name, String new_name)
		throws DAntVetoException {
		if (vetoable_ant_support_ != null) {
			vetoable_ant_support_.fireVetoableChildRename(old_name, new_name);
		}
	}

	private void fireChildRename(String old_name, String new_name) {
		if (ant_support_ != null) {
			ant_support_.fireChildRename(old_name, new_name);
		}
	}

	private void fireVetoableChildLink(
		DAntStructureObject child,
		String name)
		throws DAntVetoException {
		if (vetoable_ant_support_ != null) {
			DAnt child_ant = (child == null) ? null : new DAnt(child);
			vetoable_ant_support_.fireVetoableChildLink(child_ant, name);
		}
	}

	private void fireChildLink(DAntStructureObject child, String name) {
		if (ant_support_ != null) {
			DAnt child_ant = (child == null) ? null : new DAnt(child);
			ant_support_.fireChildLink(child_ant, name);
		}
	}

	private void fireVetoableChildUnlink(DAntStructureObject child)
		throws DAntVetoException {
		if (vetoable_ant_support_ != null) {
			DAnt child_ant = (child == null) ? null : new DAnt(child);
			vetoable_ant_support_.fireVetoableChildUnlink(child_ant);
		}
	}

	private void fireChildUnlink(DAntStructureObject child) {
		if (ant_support_ != null) {
			DAnt child_ant = (child == null) ? null : new DAnt(child);
			ant_support_.fireChildUnlink(child_ant);
		}
	}

	private void fireVetoableChange(DAntProperty old_property, DAntProperty new_property)
		throws PropertyVetoException {
		// When adding, the name comes from the new property; when removing, new_property is null
		// and the old one supplies the name.
		String name = null;
		if (new_property != null) {
			name = new_property.getName();
		} else {
			name = old_property.getName();
		}
		if (vetoable_change_support_ != null) {
			vetoable_change_support_.fireVetoableChange(
				name,
				old_property,
				new_property);
		}
	}
	/**
	* notify the property-change-listeners.
	*/
	public void firePropertyChange(
		DAntProperty old_property,
		DAntProperty new_property) {
		String name = null;
		if (new_property != null) {
			name = new_property.getName();
		} else {
			name = old_property.getName();
		}
		if (property_change_support_ != null) {
			property_change_support_.firePropertyChange(name, old_property, new_property);
		}
	}

	public void antReferenced() {
	}

	private void doAntReferenced() {
	}

	public void antDeReferenced() {
	}

	private void doAntDeReferenced() {
	}

	/**
	 * Placeholders use their stored address. A node whose first real context is a mounter and
	 * whose depth is above 0 is the mount point; its remote comes from mount_info_map_ and may be
	 * null if none was recorded.
	 */
	public DMounterInfo getMounterInfo() throws DAntException {
		DAddress address = null;
		if (persistence_context_ instanceof DNonPersistenceContext) {
			DNonPersistenceContext non_context = (DNonPersistenceContext)persistence_context_;
			address = non_context.getAddress();
		} else {
			address = this.getAddress();
		}
		// The length test keeps placeholders, whose history is empty, from being indexed.
		if ((all_persistence_contexts_.length > 0) && (all_persistence_contexts_[0] instanceof DAntMounterPersistence) && (address.depth() > 0)) {
			DUrl remote = (DUrl)mount_info_map_.get(address.toString());
			return new DMounterInfo(remote, address);
		} 
		// not a mount point: ask the parent.
		DAntStructureObject parent = null;
		// Placeholders look up their parent by address, existing nodes use parent_; a parent
		// without one ends with a DMounterInfo holding no remote.
		if (persistence_context_ instanceof DNonPersistenceContext) {
			DNonPersistenceContext non_context = (DNonPersistenceContext)persistence_context_;
			address = non_context.getAddress().getWithoutLast();
			parent = getStructureObject(address);
		} else {
			parent = getParent();
		}
		if (parent != null) {
			return parent.getMounterInfo();
		}
		return new DMounterInfo(null, address);
	}

	/**
	 * Each recorded address string is turned back into a DAnt, in DStringComparator order.
	 */
	public static DAnt[] getMountPoints() throws DAntException {
		Object[] mounter_address_objects = mount_info_map_.keySet().toArray();
		DAnt[] mounter_ants = new DAnt[mounter_address_objects.length];
		for (int i = 0; i < mounter_ants.length; i++) {
			mounter_ants[i] = new DAnt(new DAddress((String)mounter_address_objects[i]));
		}
		return mounter_ants;
	}

	/**
	 * Returns the live map itself, so changes made through it affect doMount and umount
	 * bookkeeping.
	 */
	public static Map getMountInfoMap() {
		return mount_info_map_;
	}

	/**
	 * Walks up until the first real context (or the current one when there is none) is a mounter,
	 * or the root at depth 0 is reached.
	 */
	private static DAddress getMounterAddress(DAntStructureObject start)
			throws DAntException {
		DAntPersistenceContext persistence_context = start.all_persistence_contexts_.length > 0 ? start.all_persistence_contexts_[0] : start.persistence_context_;
		if (persistence_context instanceof DAntMounterPersistence || start.getAddress().depth() <= 0) {
			return start.getAddress();
		}
		return getMounterAddress(start.getParent());
	}

	/**
	 * Only an HWTP persistence context can name its mounter; every other context throws
	 * ERR_UNSUPPORTED_OPERATION.
	 */
	public DAntMounterPersistence getMounter() throws DAntException {
		DAntPersistenceContext persistence_context = this.getPersistenceContext();
		if (persistence_context instanceof DHWTPAntPersistence) {
			return ((DHWTPAntPersistence)persistence_context).getMounter();
		}
		throw new DAntException(DAntException.TYPE_ILLEGAL_CONTEXT, DAntException.ERR_UNSUPPORTED_OPERATION);
	}
}
