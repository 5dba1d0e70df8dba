/*
 * Wraps a java.io.File and passes most queries straight through to it. On top of that it adds
 * symlink detection through canonical paths, renaming within the same parent that refuses an
 * existing target, and moving that falls back to copy-and-delete. moveTo and deleteRecursive
 * recurse through children built with the (parent, name) constructor; debug traces go to DDebug.
 */
package dino.mount.file;

import dino.debug.DDebug;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;

public class DFile {
	/**
	 * Read from system properties once, when the class loads.
	 */
	public static final String SEPARATOR = System.getProperty("file.separator");
	public static final String PATH_SEPARATOR = System.getProperty("path.separator");
	/**
	 * Byte size of the copy buffer used by moveTo when a plain rename fails.
	 */
	protected static final int BUFSIZE = 64000;
	private File file_;
	
	public DFile(String pathname) {
		this(null, pathname);
	}
	
	/**
	 * With a null parent, name is taken as a complete path; otherwise it is resolved against the
	 * parent's File.
	 */
	public DFile(DFile parent, String name) {
		if (parent == null) {
			file_ = new File(name);
		} else {
			file_ = new File(parent.file_, name);
		}
	}
	
	public DFile getParent() {
		String parent_path = file_.getParent();
		DDebug.println("file", "file-methods", "parent_path of " + file_.getPath() + "= " + parent_path);
		// A path with no parent component, such as the bare name "a.txt", yields null.
		if (parent_path == null) {
			return null;
		}
		return new DFile(file_.getParent());
	}
	
	public String getName() {
		return file_.getName();
	}
	
	public String getPath() {
		return file_.getPath();
	}
	
	public boolean canRead() {
		return file_.canRead();
	}
	
	public boolean canWrite() {
		return file_.canWrite();
	}
	
	public boolean delete() {
		return file_.delete();
	}
	
	/**
	 * Accepts both another DFile and a raw File, comparing against the wrapped File.
	 */
	public boolean equals(Object file) {
		if (file instanceof DFile) {
			return file_.equals(((DFile) file).file_);
		}
		return file_.equals(file);
	}
	
	public int hashCode() {
		return file_.hashCode();
	}
	
	public boolean exists() {
		return file_.exists();
	}
	
	public String getAbsolutePath() {
		return file_.getAbsolutePath();
	}
	
	public String getCanonicalPath() throws IOException {
		return file_.getCanonicalPath();
	}
	
	public boolean isAbsolute() {
		return file_.isAbsolute();
	}
	
	public boolean isDirectory() {
		return file_.isDirectory();
	}
	
	public boolean isFile() {
		return file_.isFile();
	}
	
	/**
	 * A path counts as a link when its canonical path leaves its parent's canonical directory; for
	 * example, /home/u/link resolving to /data/x does not start with /home/u/ and so returns true.
	 * No parent, or an IOException, gives false.
	 */
	public boolean isSymlink() {
		File me = file_;
		String myDir = me.getParent();
		try {
			if (myDir != null) {
				String instead = new File(myDir).getCanonicalPath();
				String cp = me.getCanonicalPath();
				// see if canonical path still lies below the parent's canonical path
				String prefix = instead.endsWith(SEPARATOR) ? instead : instead + SEPARATOR;
				if (!cp.startsWith(prefix)) {
					return true;
				}
			}
		} catch (IOException ex) {
		}
		return false;
	}
	
	public long lastModified() {
		return file_.lastModified();
	}
	
	public long length() {
		return file_.length();
	}
	
	public String[] list() {
		return file_.list();
	}
	
	public String[] list(FilenameFilter filter) {
		return file_.list(filter);
	}
	
	public boolean mkdir() {
		return file_.mkdir();
	}
	
	public boolean mkdirs() {
		return file_.mkdirs();
	}

	/**
	 * The new name is placed in the same parent directory; without a parent it becomes SEPARATOR +
	 * name. Returns false without trying if the destination already exists.
	 */
	public boolean renameTo(String name) {
		DFile parent = getParent();
		DDebug.println("file", "file-methods", "parent of file '" + file_ + "' is " + parent);
		File new_name;
		if (parent != null) {
			new_name = new File(parent.file_, name);
		} else {
			new_name = new File(SEPARATOR + name);
		}
		DDebug.println("file","file-methods","try to rename '" + file_ + "'to file '" + new_name + "'");
		// don't allow rename if destination exists
		if (new_name.exists()) {
			return false;
		}
		return file_.renameTo(new_name);
	}
	
	/**
	 * Move anything to anywhere
	 */
	public boolean moveTo(DFile newFile) {
		// A plain rename is tried first; on failure, directories are rebuilt child by child and
		// files are copied, then the source is removed. The move stops at the first child that
		// fails, and children already moved stay at the destination.
		if (file_.renameTo(newFile.file_)) {
			// simple rename OK
			return true;
		}
		
		// rename failed, so copy and delete instead
		
		if (newFile.exists()) {
			// never overwrite
			return false;
		}
		
		if (isDirectory()) {
			// First move my files to the new location
			newFile.mkdir();
			String list[] = list();
			if (list == null) {
				return false;
			}
			for (int i = 0; i < list.length; i++) {
				DFile source = new DFile(this, list[i]);
				DFile dest = new DFile(newFile, list[i]);
				if (!source.moveTo(dest)) {
					return false;
				}
			}
		} else {
			FileInputStream in = null;
			FileOutputStream out = null;
			try {
				in = new FileInputStream(file_);
				out = new FileOutputStream(newFile.file_);
				byte buf[] = new byte[BUFSIZE];
				int len;
				// read returns -1 at end of stream, so a zero-length read does not end the loop.
				while ((len = in.read(buf)) > -1) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
			} catch (IOException ex) {
				// can't write for some reason
				closeQuietly(in);
				closeQuietly(out);
				// A non-null out means the target file was opened, so the partial copy is deleted.
				if (out != null) {
					newFile.delete();
				}
				return false;
			}
		}
		// then delete the old stuff
		return deleteRecursive();
	}
	
	/**
	 * Children are deleted before their directory because File.delete fails on a non-empty
	 * directory. The first failure aborts the walk and returns false.
	 */
	public boolean deleteRecursive() {
		if (isDirectory()) {
			String list[] = list();
			if (list == null) {
				return false;
			}
			for (int i = 0; i < list.length; i++) {
				DFile child = new DFile(this, list[i]);
				if (!child.deleteRecursive()) {
					return false;
				}
			}
		}
		return delete();
	}
	
	public String toString() {
		return file_.toString();
	}
	
	public File getFile() {
		return file_;
	}
	
	/**
	 * Used on the error path, where either stream may never have been opened.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}
}
