/*
 * Exposes a method named "getTreeIcon" that takes (Boolean, DAnt), returns an Icon, and on
 * invocation delegates to DFileAntPersistence.getTreeIcon. A static initializer cuts one image
 * strip into four shared icons. The static helper getIcon serves directory and mounter nodes from
 * that array, choosing open or closed by the expanded flag, and asks any other content for an
 * "icon" command bean from its DataHandler. If the strip fails to load, icons_ stays null and
 * every node takes the DataHandler path.
 */
package dino.mount.file.method;

import com.lormenix.util.ImageLoader;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.awt.image.DImageStriper;
import dino.louse.DProperties;
import dino.mount.file.DFileAntPersistence;

import java.awt.Image;
import java.io.Serializable;

import javax.activation.CommandInfo;
import javax.activation.DataHandler;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Returns the tree icon for an Ant's content.
 *
 */
public class DFileGetTreeIconMethod extends DAntMethod implements Serializable {
	public final static String METHOD_NAME = "getTreeIcon";
	private static String FILE_ICONS = "treeview.gif";
	protected static ImageIcon[] icons_;
	private static int GLOBAL_ICONS_NUM = 4;

	public static final int TYPE_DIRECTORY = 0;
	public static final int TYPE_DIRECTORY_OPEN = 1;
	public static final int TYPE_MOUNTER_FILE = 2;
	public static final int TYPE_MOUNTER_DELETED = 3;

	//load the shared icons from a single image strip
	static {
		// A Dummy instance supplies the Class handed to ImageLoader; its name also gives the
		// package path printed on failure.
		Class mycl = (new Dummy()).getClass();
		try {
			Image i = ImageLoader.loadImage(mycl, FILE_ICONS);
			DImageStriper strip = new DImageStriper(i);
			// The strip is split into GLOBAL_ICONS_NUM (4) images, and the TYPE_* constants index
			// into the resulting array.
			Image[] icons = strip.getImages(GLOBAL_ICONS_NUM);
			icons_ = new ImageIcon[GLOBAL_ICONS_NUM];
			for (int j = 0; j < GLOBAL_ICONS_NUM; j++) {
				icons_[j] = new ImageIcon(icons[j]);
			}
		} catch(Exception e) {
			String cln = mycl.getName();
			// Turns the class name into a slash path of its package, e.g.
			// "dino.mount.file.method.Dummy" becomes "dino/mount/file/method", for the error
			// message.
			cln = cln.substring(0, cln.lastIndexOf('.')).replace('.', '/');
			System.out.println(DProperties.getLangString("excIconLoadError", new String[] { cln, FILE_ICONS }));
		}
	}

	public DFileGetTreeIconMethod(Class myClass) {
		// The signature is (Boolean, DAnt) returning Icon; each Class is resolved once through
		// loadClass and kept in the static fields below.
		super(METHOD_NAME,
					new Class[] { (booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean"))),
												(daAntClass != null ? daAntClass : (daAntClass = loadClass("dino.ant.DAnt"))) },
					(iconClass != null ? iconClass : (iconClass = loadClass("javax.swing.Icon"))),
					myClass);
	}

	public String getDescription() {
		return "returns an icon for the content represented by this Ant";
	}

	public String[] getParameterDescriptions() {
		return new String[] { "boolean expaneded - not used ;-)" };
	}

	public String getReturnDescription() {
		return "Icon - the icon for the content represented by this Ant";
	}

	public Object doInvoke(Object instance, Object[] args) {
		return ((DFileAntPersistence)instance).getTreeIcon((Boolean)args[0], (DAnt)args[1]);
	}

	public static ImageIcon[] getIcons() {
		return icons_;
	}

	public static Icon getIcon(DFileAntPersistence self, Boolean expanded, DAnt ant) {
		// Plain content (neither directory nor mounter) goes to the DataHandler, and so does every
		// node when the icon strip failed to load.
		if ((!ant.isDirectory() && !ant.isMounter()) || icons_ == null) {
			try {
				DataHandler handler = ant.getDataHandler();
				if (handler == null) {
					return null;
				}
				CommandInfo ci = handler.getCommand("icon");
				if (ci != null) {
					// The cast assumes the bean produced for the "icon" command is an ImageIcon.
					return (ImageIcon)handler.getBean(ci);
				}
			} catch(DAntException e) {
			}
			// A DAntException from the handler lookup is swallowed, so callers see null exactly as
			// for content without an icon.
			return null;
		}
		else if (expanded.booleanValue()) {
			return icons_[TYPE_DIRECTORY_OPEN];
		}
		else {
			return icons_[TYPE_DIRECTORY];
		}
	}

	//lazily loaded class references
	static Class booleanClass;
	static Class daAntClass;
	static Class iconClass;
	/**
	 * A missing class surfaces as NoClassDefFoundError rather than a checked exception, so the
	 * static ternaries need no try block.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch(ClassNotFoundException _ex) {
			throw new NoClassDefFoundError(_ex.getMessage());
		}
	}
}
