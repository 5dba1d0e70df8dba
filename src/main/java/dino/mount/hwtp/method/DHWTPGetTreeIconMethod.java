/*
 * Picks a tree-view icon for a server object from its attribute values. A static initializer loads
 * two image strips as class resources and cuts them into 38 and 13 images. It stores them in
 * icons_ in that order, so each TYPE_ constant is an index into that array. doInvoke hands the
 * call to the persistence object's getTreeIcon. getIcon runs getType, which reads attributes
 * through getString, to find the index. For unknown and text objects it may take the icon from the
 * object's data handler instead, and it then may overlay a configuration marker. If the strips
 * fail to load, icons_ stays null and doInvoke returns null.
 */
package dino.mount.hwtp.method;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.awt.image.DImageStriper;
import dino.awt.swing.DImageOverlayIcon;
import dino.mount.hwtp.DHWTPAntPersistence;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import javax.activation.CommandInfo;
import javax.activation.DataHandler;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public
class DHWTPGetTreeIconMethod extends DAntMethod implements Serializable {

	public static final String METHOD_NAME = "getTreeIcon";
	public static final Class[] EXCEPTION_TYPES = new Class[]{};
	public static final String[] EXCEPTION_DESCRIPTIONS = new String[]{};

    /**
     * Icon indices into icons_, counted from 0: COLLECTION 0, SERVER_UP 4, SEARCH 11, CONFIG_ISA
     * 15, FORUM 25, HIP 37, up to TEXT 49 and REMOTE_HTTP 50. That gives 51 slots, which equals
     * EXPLORER_ICONS_NUM + EXPLORER_ICONS_2_NUM. The aliases share a value, so they share an icon.
     */
    public static final int TYPE_COLLECTION = 0;
    public static final int TYPE_REMOTE_COLLECTION = TYPE_COLLECTION;
    public static final int TYPE_COLLECTION_OPEN = 1;
    public static final int TYPE_REMOTE_COLLECTION_OPEN = TYPE_COLLECTION_OPEN;
    public static final int TYPE_UNKNOWN = 2;
    public static final int TYPE_REMOTE_DOCUMENT = TYPE_UNKNOWN;
    public static final int TYPE_SERVERPOOL = 3;
    public static final int TYPE_SERVER_UP = 4;
    public static final int TYPE_SERVER_UP_DIS = TYPE_SERVER_UP + 1;
    public static final int TYPE_SERVER_DOWN = TYPE_SERVER_UP + 2;
    public static final int TYPE_CLUSTER = TYPE_SERVER_DOWN + 1;
    public static final int TYPE_MULTICLUSTER = TYPE_CLUSTER + 1;
    public static final int TYPE_SEQUENCE = TYPE_MULTICLUSTER + 1;
    public static final int TYPE_ALTERNATIVE_CLUSTER = TYPE_SEQUENCE + 1;
    public static final int TYPE_SEARCH = TYPE_ALTERNATIVE_CLUSTER + 1;
    public static final int TYPE_DC_ALLCLASSES = TYPE_SEARCH + 1;
    public static final int TYPE_DC_CLASS = TYPE_DC_ALLCLASSES + 1;
    public static final int TYPE_DC_INSTANCE = TYPE_DC_CLASS + 1;
    public static final int TYPE_CONFIG_ISA = TYPE_DC_INSTANCE + 1;
    public static final int TYPE_CONFIG_ISIN = TYPE_CONFIG_ISA + 1;
    public static final int TYPE_DC_METHOD = TYPE_CONFIG_ISIN + 1;
    /** saved Queries */
    public static final int TYPE_SEARCH_SCHED = TYPE_DC_METHOD + 1;
    public static final int TYPE_SEARCH_WNEW = TYPE_SEARCH_SCHED + 1;
    public static final int TYPE_SEARCH_SCHED_WNEW = TYPE_SEARCH_WNEW + 1;
    /** refusion states */
    public static final int TYPE_RELFLOW_DEL = TYPE_SEARCH_SCHED_WNEW + 1;
    public static final int TYPE_RELFLOW_NEW = TYPE_RELFLOW_DEL + 1;
    public static final int TYPE_RELFLOW_INPROGRESS = TYPE_RELFLOW_NEW + 1;
    /** refusion procedure */
    public static final int TYPE_RELFLOW_PROCEDURES = TYPE_RELFLOW_INPROGRESS + 1;

    /** forum specific types */
    public static final int TYPE_FORUM          = TYPE_RELFLOW_PROCEDURES + 1;
    public static final int TYPE_NEWSGROUP      = TYPE_FORUM + 1;
    public static final int TYPE_ARTICLE        = TYPE_NEWSGROUP + 1;
    public static final int TYPE_REMARK         = TYPE_ARTICLE + 1;
    public static final int TYPE_ANSWER         = TYPE_REMARK + 1;
    public static final int TYPE_HINT           = TYPE_ANSWER + 1;
    public static final int TYPE_QUESTION       = TYPE_HINT + 1;

	public static final int TYPE_SERVER_DOWN_DIS = TYPE_QUESTION + 1;	
	public static final int TYPE_SERVER_FDOWN = TYPE_SERVER_DOWN_DIS + 1;
	public static final int TYPE_SERVER_FDOWN_DIS = TYPE_SERVER_FDOWN + 1;
	
	public static final int TYPE_MOUNTER_HWTP       = TYPE_SERVER_FDOWN_DIS + 1;
	public static final int TYPE_MOUNTER_HWTP_DOWN  = TYPE_MOUNTER_HWTP + 1;
	
	public static final int TYPE_HIP = TYPE_MOUNTER_HWTP_DOWN + 1;

    /**
     * 38 is the first index past the first strip, so TYPE_AUDIO and every type after it take their
     * images from the second strip.
     */
    public static final int TYPE_AUDIO = TYPE_HIP + 1;
    public static final int TYPE_SOUND = TYPE_AUDIO;
    public static final int TYPE_CGI = TYPE_AUDIO + 1;
    public static final int TYPE_FTP = TYPE_CGI + 1;
    /**
     * Telnet, ftp and both remote variants all resolve to index 40 and show the same icon.
     */
    public static final int TYPE_REMOTE_TELNET = TYPE_FTP;
    public static final int TYPE_REMOTE_FTP = TYPE_FTP;
    public static final int TYPE_TELNET = TYPE_FTP;
    public static final int TYPE_HGICOL = TYPE_FTP + 1;
    public static final int TYPE_HGIDOC = TYPE_HGICOL + 1;
    public static final int TYPE_IMAGE = TYPE_HGIDOC + 1;
    public static final int TYPE_MOVIE = TYPE_IMAGE + 1;
    public static final int TYPE_PDF = TYPE_MOVIE + 1;
    public static final int TYPE_POSTSCRIPT = TYPE_PDF + 1;
    public static final int TYPE_PROGRAM = TYPE_POSTSCRIPT + 1;
    public static final int TYPE_SCENE = TYPE_PROGRAM + 1;
    public static final int TYPE_TEXT = TYPE_SCENE + 1;
    public static final int TYPE_REMOTE_HTTP = TYPE_TEXT + 1;
    public static final int TYPE_WWW = TYPE_REMOTE_HTTP;
    
	/**
	 * Values of the DocumentType and CollectionType attributes that getType matches. The
	 * comparison uses equals, so creating them with new String does not change which values match.
	 */
	public static final String COLLECTION_STR = new String("collection");
	public static final String ALTERNATIVE_CLUSTER_STR = new String("AlternativeCluster");
	public static final String CLUSTER_STR = new String("Cluster");
	public static final String MULTICLUSTER_STR = new String("MultiCluster");
	public static final String SEQUENCE_STR = new String("Sequence");
	public static final String POOLSERVER_STR = new String("ServColl");
	public static final String TEXT_STR = new String("text");
	public static final String SOUND_STR = new String("Sound");
	public static final String POSTSCRIPT_STR = new String("PostScript");
	public static final String PDF_STR = new String("PDF");
	public static final String SCENE_STR = new String("Scene");
	public static final String IMAGE_STR = new String("Image");
	public static final String MOVIE_STR = new String("Movie");
	public static final String CGI_STR = new String("CGI");
	public static final String GENERIC_STR = new String("Generic");
	public static final String PROGRAM_STR = new String("Program");
	public static final String REMOTE_STR = new String("Remote");
	public static final String FTP_STR = new String("ftp");
	public static final String TELNET_STR = new String("telnet");
	public static final String HTTP_STR = new String("http");

	public static final String UNKNOWN_STR = new String("unknown");
    
	public static final String COLLECTION_HEAD = new String("CollectionHead");
	
	/**
	 * Holds all images from both strips, first strip first. It is assigned only after both strips
	 * have been split, so a failure while loading or splitting either one leaves it null. doInvoke
	 * checks for null, but getIcon does not.
	 */
	protected static ImageIcon[] icons_;
	
    
    /** filename of the first icon "strip" */
	protected static String EXPLORER_ICONS = "treeview.gif";
    /** number of icons in the above "strip"  */
	protected static int EXPLORER_ICONS_NUM = 38;
    /** filename of the second icon "strip", appended after the first one */
	protected static String EXPLORER_ICONS_2 = "treeview2.gif";
    /** number of icons in the above "strip"  */
	protected static int EXPLORER_ICONS_2_NUM = 13;

    protected static String CONFIGURATION_ROOT_ICONS = "configurationRoot.gif";
    protected static String CONFIGURATION_SUB_FOLDER_ICONS = "configurationRoot.gif";
    
	static {
		// Only the Class object is needed. getResourceAsStream in makeIcon resolves the plain file
		// names relative to this class's package.
		Class cls = new Dummy().getClass();
		try {
			Image image = makeIcon(cls, EXPLORER_ICONS);
			Image[] images = new DImageStriper(image).getImages(EXPLORER_ICONS_NUM);
			cls = new Dummy().getClass();
			Image image2 = makeIcon(cls, EXPLORER_ICONS_2);
			Image[] images2 = new DImageStriper(image2).getImages(EXPLORER_ICONS_2_NUM);
			// Copies strip images into one array: for i below 38 the image is images[i], otherwise
			// images2[i-38]; e.g. i = 40 takes images2[2].
			icons_ = new ImageIcon[EXPLORER_ICONS_NUM+EXPLORER_ICONS_2_NUM];
			for (int i = 0; i < EXPLORER_ICONS_NUM+EXPLORER_ICONS_2_NUM; i++) {
				icons_[i] = (i<EXPLORER_ICONS_NUM?new ImageIcon(images[i]):new ImageIcon(images2[i-EXPLORER_ICONS_NUM]));
			}
			
		} catch (Exception e) {
			String cname = cls.getName();
			String path = cname.substring(0, cname.lastIndexOf('.')).replace('.','/');
	   
			System.out.println("Couldn't load images, "+"File: "+path+"/"+EXPLORER_ICONS+" not found.\n"+e);
		}
				
		
	}

	/**
	 * Registers the method as "getTreeIcon", taking a Boolean and a DAnt and returning an Icon.
	 */
	public DHWTPGetTreeIconMethod(Class methClass) {
		super(METHOD_NAME,
			new Class[]{ 
			Boolean.class, 
			DAnt.class
			}, 
			Icon.class, methClass);
	}


	public String getDescription() {
		return "returns an icon for the content represented by this Ant";
	}

	public String[] getParameterDescriptions() {
		return new String[] { "boolean expanded - if set to true an expanded Icon is returned, otherwise a closed Icon is returned" };
	}

	public String getReturnDescription() {
		return "Icon - the icon for the content represented by this Ant";
	}

	/**
	 * args[0] is the expanded flag and args[1] the DAnt, matching the parameter types given to the
	 * constructor. Returning null when the strips did not load gives callers no icon instead of a
	 * failure.
	 */
	public Object doInvoke(Object invokeOn, Object[] args) {
		if (icons_ == null) {
			return null;
		}
		return ((DHWTPAntPersistence)invokeOn).getTreeIcon( (Boolean)args[0], (DAnt)args[1] );
	}

    /** returns the tree icon for the object, overlaid with a marker for configurations */
	public static Icon getIcon(DHWTPAntPersistence apObjectProperties, Boolean expanded,
		DAnt ant) {

		// icons_ must be loaded, and expanded must be non-null because it is unboxed. The type
		// number from getType is used directly as the index into icons_.
		ImageIcon icon = null;
		int type = getType(expanded.booleanValue(), apObjectProperties);

        // Only unknown (2) and text (49) objects ask the data handler for an "icon" command and
        // use the bean it creates. If that fails with a DAntException, or yields nothing, the
        // strip icon is used instead.
        if (type == TYPE_UNKNOWN || type == TYPE_TEXT) {
			try {
				DataHandler dh = ant.getDataHandler();
                if (dh != null) {
                    CommandInfo ci = dh.getCommand("icon");
                    if (ci != null) {
                        icon = (ImageIcon)dh.getBean(ci);
                    }
                }
			} catch (DAntException e) {
			}
		}
		if (icon == null) {
			icon = icons_[type];
		}

		ImageIcon result = icon;
		// An object whose archive type is "Configuration" gets the image at index 15 drawn over
		// its icon. Otherwise, any object with an HW_Configuration value gets the image at index
		// 16. All other objects keep the plain icon.
		String archiveType = getString("HW_ArchiveType", apObjectProperties);
		if (archiveType!=null && archiveType.equals("Configuration")) {
			result = new DImageOverlayIcon(icon.getImage(),icons_[TYPE_CONFIG_ISA].getImage());
		} else {
			String isinConfig = getString("HW_Configuration", apObjectProperties);
			if (isinConfig != null) {
				result = new DImageOverlayIcon(icon.getImage(),icons_[TYPE_CONFIG_ISIN].getImage());
			}
		}
		return result;
	}
	
	public static ImageIcon[] getIcons() {
		return icons_;
	}
    
    /** read the image resource from the resource class and create an Image Object */
	public static Image makeIcon(Class cls, String filename) {
		byte[] bytes = null;
		Image img = null;

		try {
            InputStream is = cls.getResourceAsStream(filename);
            if (is == null) {
                return img;
            }
			BufferedInputStream in = new BufferedInputStream(is);
			ByteArrayOutputStream bytestr = new ByteArrayOutputStream(1024);
			byte[] inbuf = new byte[1024];
			int got = -1;
			// read returns -1 at end of stream; with a non-empty buffer it never returns 0, so the
			// loop ends only at the end of the data.
			while ( (got = in.read(inbuf)) > 0 ) {
				bytestr.write(inbuf,0,got);
			}
			in.close();
			bytestr.flush();
			bytes = bytestr.toByteArray();
			if (bytes.length == 0) {
				System.err.println( "warning: " + filename + " is zero-length");
				img = null;
			} else {
				img = Toolkit.getDefaultToolkit().createImage(bytes);
			}
		} catch (IOException e) {
			System.err.println(e.toString());
			img = null;
		}
		return img;
	}

    /** maps the type of the object to an icon index */
	protected static int mapIcon(boolean expanded, DHWTPAntPersistence o) {
		int type = getType(expanded, o);
		
		switch (type) {
			case TYPE_COLLECTION:
			case TYPE_COLLECTION_OPEN:
			case TYPE_UNKNOWN:
			case TYPE_SERVERPOOL:
				return type;
			case TYPE_SERVER_UP:
				return ((expanded)?TYPE_SERVER_UP:TYPE_SERVER_UP_DIS);
			case TYPE_SERVER_UP_DIS:
			case TYPE_SERVER_DOWN:
			case TYPE_CLUSTER:
			case TYPE_MULTICLUSTER:
			case TYPE_SEQUENCE:
				return type + 1;
			case TYPE_ALTERNATIVE_CLUSTER:
			case TYPE_SEARCH:
				return type + 2;
			case TYPE_DC_ALLCLASSES:
				return TYPE_SEARCH;
			case TYPE_DC_CLASS:
			case TYPE_DC_INSTANCE:
				return type + 1;
			case TYPE_CONFIG_ISA:
				return TYPE_RELFLOW_INPROGRESS;
			case TYPE_CONFIG_ISIN:
			case TYPE_DC_METHOD:
			case TYPE_SEARCH_SCHED:
				return type;
			case TYPE_SEARCH_WNEW:
				return ((expanded)?TYPE_SERVER_UP:TYPE_SERVER_UP_DIS);
			case TYPE_SEARCH_SCHED_WNEW:
				return TYPE_CLUSTER;
			case TYPE_RELFLOW_DEL:
				return TYPE_SERVER_DOWN;
			case TYPE_RELFLOW_NEW:
				return TYPE_RELFLOW_NEW;
			case TYPE_RELFLOW_INPROGRESS:
				return TYPE_RELFLOW_DEL;
			case TYPE_RELFLOW_PROCEDURES:
			case TYPE_FORUM:
				return type - 5;
			case TYPE_NEWSGROUP:
				return TYPE_COLLECTION_OPEN;
			case TYPE_ARTICLE:
			case TYPE_REMARK:
			case TYPE_ANSWER:
			case TYPE_HINT:
				return type - 6;
			default:
				return TYPE_RELFLOW_INPROGRESS;
		}
	}

    /** Returns one of the Icon ID constants given the Proxy for the Ant.
     * @see DHWTPAntPersistence
     */
	protected static int getType(boolean expanded, DHWTPAntPersistence o) {
		String s = getString("DocumentType", o);
		if (s == null) {
			return TYPE_UNKNOWN;
		}

		//check forum types
		String forumType = getString("HW_DFContainerType",o);
		// HW_DFArticle is read only when HW_DFContainerType is missing. Any forum value that is
		// not listed falls through to TYPE_ARTICLE.
		if (forumType == null) {
			forumType = getString("HW_DFArticle",o);
		}
		if (forumType != null) {
			if (forumType.equals("question")) {
				return TYPE_QUESTION;
			}
			if (forumType.equals("answer")) {
				return TYPE_ANSWER;
			}
			if (forumType.equals("hint")) {
				return TYPE_HINT;
			}
			if (forumType.equals("remark")) {
				return TYPE_REMARK;
			}
			if (forumType.equals("NewsServer")) {
				return TYPE_FORUM;
			}
			if (forumType.equals("NewsGroup")) {
				return TYPE_NEWSGROUP;
			}
			return TYPE_ARTICLE;
		}
		//check saved queries
		String queryType = getString("SaveQueryType", o);
		// A SaveQueryType value that is not listed does not stop the search; the later tests still
		// run.
		if (queryType != null) {
			if (queryType.equals("whatsnew")) {
				return TYPE_SEARCH_WNEW;
			}
			if (queryType.equals("scheduled")) {
				return TYPE_SEARCH_SCHED;
			}
			if (queryType.equals("whatsnewsched")) {
				return TYPE_SEARCH_SCHED_WNEW;
			}
			if (queryType.equals("normal")) {
				return TYPE_SEARCH;
			}
		}
		if ("HW_PortalDesktop".equals(getString("HW_DC_InstanceOf",o))) {
			return TYPE_HIP;
		}
		if ("hw_documentclasses".equals(getString("Name",o))) {
			return TYPE_DC_ALLCLASSES;
		}
		// Checked before the method and class name attributes, so a DC object is always an
		// instance, even if it also has those names.
		if (o.isDCObject()) {
			return TYPE_DC_INSTANCE;
		}
		if (getString("HW_DC_MethodName", o) != null) {
			return TYPE_DC_METHOD;
		}
		if (getString("HW_DC_ClassName", o) != null) {
			return TYPE_DC_CLASS;
		}
		//check refusion states
		String releasingState = getString("HW_ReleasingState", o);
		if (releasingState !=null) {
			if (releasingState.equals("waiting")) {
				return TYPE_RELFLOW_NEW;
			}
			if (releasingState.equals("publish") || releasingState.equals("publish")) {
				return TYPE_RELFLOW_INPROGRESS;
			}
		}
		//refusion procedure
		String name = getString("Name", o);
		// The name prefixes are matched with startsWith. The release procedure also needs
		// HW_ReleasingPublishers to be present.
		if (name != null) {
			if (name.startsWith("refusion_collection_from_")) {
				return TYPE_RELFLOW_DEL;
			//refusion types
			} else if (getString("HW_ReleasingPublishers",o)!=null && name.startsWith("release_admin_collection")) {
				return TYPE_RELFLOW_PROCEDURES;
			}
		}
		if (s.equals(COLLECTION_STR)) {
			String cstr = getString("CollectionType", o);
			if (cstr != null) {
				if (cstr.equals(ALTERNATIVE_CLUSTER_STR)) {
					return TYPE_ALTERNATIVE_CLUSTER;
				} else if (cstr.equals(CLUSTER_STR)) {
					return TYPE_CLUSTER;
				} else if (cstr.equals(MULTICLUSTER_STR)) {
					return TYPE_MULTICLUSTER;
				} else if (cstr.equals(SEQUENCE_STR)) {
					return TYPE_SEQUENCE;
				} else if (cstr.equals(POOLSERVER_STR)) {
					// check if this is disabled or down
					String poolscope = getString("HW_PoolScope", o);
					String serverstate = getString("HW_ServerState", o);
					if (poolscope != null && poolscope.equals("DISABLED")) {
						if ( serverstate != null ) {
							if ( serverstate.equals("DOWN")) {
     							return TYPE_SERVER_DOWN_DIS;
							}
							if (serverstate.equals("FORCED_DOWN")) {
     							return TYPE_SERVER_FDOWN_DIS;
							}
						}
						return TYPE_SERVER_UP_DIS;
     				} else {
						if ( serverstate != null ) {
							if ( serverstate.equals("DOWN")) {
     							return TYPE_SERVER_DOWN;
							}
							if (serverstate.equals("FORCED_DOWN")) {
     							return TYPE_SERVER_FDOWN;
							}
						}
						return TYPE_SERVER_UP;
     				}
				}
			}
			// check for the start collection
			String objn = getString("Name", o);
			if ("hw_server_pool".equals(objn)) {
				return TYPE_SERVERPOOL;
			}
			
			// Plain collections, including those with an unknown CollectionType, switch between
			// the open and closed icon by the expanded flag.
			return (expanded ? TYPE_COLLECTION_OPEN : TYPE_COLLECTION);
		} else if (s.equals(TEXT_STR)) {
			return TYPE_TEXT;
		} else if (s.equals(IMAGE_STR)) {
			return TYPE_IMAGE;
		} else if (s.equals(SOUND_STR)) {
			return TYPE_SOUND;
		} else if (s.equals(POSTSCRIPT_STR)) {
			return TYPE_POSTSCRIPT;
		} else if (s.equals(SCENE_STR)) {
			return TYPE_SCENE;
		} else if (s.equals(PDF_STR)) {
			return TYPE_PDF;
		} else if (s.equals(MOVIE_STR)) {
			return TYPE_MOVIE;
		} else if (s.equals(CGI_STR)) {
			return TYPE_CGI;
		} else if (s.equals(GENERIC_STR)) {
			return TYPE_UNKNOWN;
		} else if (s.equals(PROGRAM_STR)) {
			return TYPE_PROGRAM;
		} else if (s.equals(REMOTE_STR)) {
			// check the protocol and return the appropriate protocol type
			String protocol = getString("Protocol", o);
			if (TELNET_STR.equals(protocol)) {
				return TYPE_REMOTE_TELNET;
			}
			if (FTP_STR.equals(protocol)) {
				return TYPE_REMOTE_FTP;
			}
			if (HTTP_STR.equals(protocol)) {
				return TYPE_REMOTE_HTTP;
			}
			// A remote object without DataT always gets the closed collection icon. With DataT but
			// no MimeType, it gets one of the two collection icons depending on expanded.
			// Otherwise it is unknown.
			String core = getString("DataT",o);
			// no datat means that this is a virtual collection
			if (core == null) {
				return TYPE_COLLECTION;
			}
			// virtual document has no mime type
			core = getString("MimeType",o);
			if (core == null) {
				return (expanded ? TYPE_COLLECTION : TYPE_COLLECTION_OPEN);
			}
			return TYPE_UNKNOWN;
		}
		return TYPE_UNKNOWN;

	}
	
	/**
	 * Any exception from the lookup, including a null HW object, turns into null. Callers
	 * therefore cannot tell a missing attribute from a failed read.
	 */
	protected static String getString(String attr, DHWTPAntPersistence o) {
		try {
			return o.getHWObject().value(attr);
		} catch (Exception e1) {
			return null;
		}
	}

}
