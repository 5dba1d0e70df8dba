/*
 * Saves and reloads a tree of structure objects to a startup file with Java serialization, so that
 * mounted entries can be re-created at the next start. invoke records the structure an operation
 * runs on in structure_object_, and setupStore, reached through the store method from
 * getDefaultMethods, walks that tree recursively via store. setupRestore reads the same file back
 * via restore, which rebuilds each entry under its parent's children cache. Each entry is written
 * as name, persistence context, an optional URL, a child count, and then its children in order, so
 * restore must read in exactly that order.
 */
package dino.ant;

import dino.ant.method.DRestoreSetupMethod;
import dino.ant.method.DStoreSetupMethod;
import dino.louse.DProperties;
import dino.mount.DUrl;
import dino.mount.file.FILEMounter;
import dino.mount.hwtp.HWTPMounter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Logical context for startup storage ...
 */
public class DRootAntLogicalContext extends DRuntimeAntLogicalContext {
	/**
	 * Default location of the startup file under the user's home directory, used when DProperties
	 * has no value for the key.
	 */
	public static final File DEFAULT_STARTUP_FILE =
		new File(
			System.getProperty("user.home")
				+ File.separator
				+ ".hwjava"
				+ File.separator
				+ "startup");

	/**
	 * Backup location that the previous startup file is moved to before a new one is written.
	 */
	public static final File DEFAULT_STARTUP_FILE_SIC =
		new File(
			System.getProperty("user.home")
				+ File.separator
				+ ".hwjava"
				+ File.separator
				+ "startup.BAK");

	/** key to access application startup property ... */
	public static final String STARTUP_FILE_KEY =
		"application.startup.file.name";

	/** key to access application sic startup property ... */
	public static final String STARTUP_FILE_SIC_KEY =
		"application.startup.file.name";

	/**
	 * Set by invoke before each method runs, and read by setupStore as the root of the tree, so
	 * setupStore needs an invoke to have happened first. It is transient, so it is not serialized
	 * with the context.
	 */
	private transient DAntStructureObject structure_object_;

	protected DAntMethod[] getDefaultMethods(DAntStructureObject structure) {
		return new DAntMethod[] {
			new DStoreSetupMethod(getClass()),
			new DRestoreSetupMethod(getClass())};
	}

	public Object invoke(
		DAntStructureObject structure,
		DAntMethod method,
		Object[] param)
		throws Exception {
		// This must happen before dispatch so that the invoked setup method sees this structure.
		structure_object_ = structure;
		return method.invoke(this, param);
	}

	/**
	 * store startup settings ...
	 */
	public void setupStore() throws DAntException {
		try {
			File source = DProperties.getFile(STARTUP_FILE_KEY,
				DEFAULT_STARTUP_FILE);
			// Keeps one previous copy: an existing startup file is renamed to the backup path,
			// after any older backup is deleted so the rename target is free.
			if (source.exists() == true) {
				File target = DProperties.getFile(STARTUP_FILE_KEY,
					DEFAULT_STARTUP_FILE_SIC);
				if (target.exists() == true) {
					target.delete();
				}
				source.renameTo(target);
			}
			// source still names the startup path, and after the rename nothing is there, so a
			// fresh file is created.
			ObjectOutputStream out =
				new ObjectOutputStream(new FileOutputStream(source));
			try {
				store(structure_object_, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (IOException ioe) {
			throw new DAntException(
				DAntException.TYPE_IO_ERROR,
				DAntException.ERR_GENERAL_ERR,
				new DAnt(structure_object_));
		}
	}

	private static void store(
		DAntStructureObject structure,
		ObjectOutputStream out)
		throws DAntException {
		try {
			DAntPersistenceContext pc = structure.getPersistenceContext();
			out.writeObject(structure.getName());
			out.writeObject(pc);
			// Only connection contexts carry a URL, and restore reads this extra object only for
			// that same type.
			if (pc instanceof DAntConnectionPersistenceContext) {
				out.writeObject(structure.getMounterInfo().getUrl());
			}

			// A disconnected HWTP mount is stored as a leaf (-1), so its children are not listed.
			boolean hasc = structure.isDirectory();
			if ((hasc == true) && (pc instanceof HWTPMounter)) {
				HWTPMounter m = (HWTPMounter) pc;
				if (m.isConnected() == false) {
					hasc = false;
				}
			}

			// Only children whose persistence context is Serializable are written, and the count
			// written first matches them. For example, 3 children of which 2 are Serializable
			// writes 2, then those two subtrees in list order.
			if (hasc == true) {
				String[] names = structure.list();
				boolean[] intersrc = new boolean[names.length];
				int intersrcn = 0;
				DAntStructureObject[] cs = new DAntStructureObject[names.length];

				for (int i = 0; i < names.length; i++) {
					cs[i] = structure.getChild(names[i]);
					if (cs[i].getPersistenceContext() instanceof Serializable) {
						intersrcn++;
						intersrc[i] = true;
					} else {
						intersrc[i] = false;
					}
				}
				out.writeInt(intersrcn);

				for (int i = 0; i < names.length; i++) {
					if (intersrc[i] == true) {
						store(cs[i], out);
					}
				}
			} else {
				// -1 marks an entry without stored children
				out.writeInt(-1);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new DAntException(
				DAntException.TYPE_IO_ERROR,
				DAntException.ERR_GENERAL_ERR,
				new DAnt(structure));
		}
	}

	public void setupRestore() throws DAntException {
		try {
			File source = DProperties.getFile(STARTUP_FILE_KEY,
				DEFAULT_STARTUP_FILE);
			// With no startup file there is nothing to restore, and this returns without error.
			if (source.exists() == false) {
				return;
			}
			ObjectInputStream in =
				new ObjectInputStream(new FileInputStream(source));
			try {
				// A null parent tells restore that the first entry read is the root.
				restore(null,in);
			} finally {
				in.close();
			}
		} catch (IOException ioe) {
			throw new DAntException(
				DAntException.TYPE_IO_ERROR,
				DAntException.ERR_GENERAL_ERR,
				new DAnt(structure_object_));
		}

	}

	private void restore(DAntStructureObject parent, ObjectInputStream in)
		throws DAntException {
		try {
			String name = (String)in.readObject();
			DAntPersistenceContext pc = (DAntPersistenceContext)in.readObject();
			DAntStructureObject current;
			if(parent == null) {
				// The root is looked up by an address built from the stored name rather than
				// created anew.
				current = DAntStructureObject.getStructureObject(new DAddress(name));
			} else {
				// The URL is registered in the mount info map under the child's full address
				// before the child is added, and file mounters check it. Any exception here is
				// printed and the entry is still added.
				if (pc instanceof DAntConnectionPersistenceContext) {
					try {
						DUrl url = (DUrl)in.readObject();
						DAntStructureObject.getMountInfoMap().put(
							new DAddress(
								parent.getAddress(),
								name).toString(),
							url);
						if (pc instanceof FILEMounter){
							((FILEMounter)pc).checkConnected(url);
						}
					} catch (Exception e){
						e.printStackTrace();
					}
				}
				// Adding the entry to the parent's children cache yields the child structure
				// object that the following subtrees attach to.
				DAntChildrenCache cc = parent.getChildrenCache();
				cc.addChild(name, pc);
				current = cc.getChildAntStructureObject(name);
			}
			// Both -1 (no stored children) and 0 skip the loop. A count of n reads n whole
			// subtrees, depth-first, in the same order store wrote them.
			int children = in.readInt();
			if(children > 0) {
				while(children > 0) {
					restore(current,in);
					children--;
				}
			}
		} catch (IOException ioe) {
			throw new DAntException(
				DAntException.TYPE_IO_ERROR,
				DAntException.ERR_GENERAL_ERR,
				new DAnt(parent));
		} catch (ClassNotFoundException cnfe) {
			throw new DAntException(
				DAntException.TYPE_IO_ERROR,
				DAntException.ERR_GENERAL_ERR,
				new DAnt(parent));
		}
	}
}
