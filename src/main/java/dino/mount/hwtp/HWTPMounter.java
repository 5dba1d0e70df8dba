/*
 * Mounts a remote server into the structure tree through the HWAPI and HWDCAPI classes. getMounter
 * copies the structure object's properties. connect records host, port, proxy, credentials and
 * mount point from the URL and passes a null object to initHWTPPersistence. firstConnect or
 * reconnect then builds the transport, identifies the user and fetches the mount-point object
 * through connectAndIdentify. Port 418 selects an HGCSP transport and any other port an HWTP
 * transport with an optional proxy; either one is wrapped in an HWDCAPI held in the inherited
 * hw_data_base_ field. Connection state belongs to each instance, but every client option is a
 * public static field shared by all mounters in the JVM, saved by writeExternal and writeXml and
 * loaded by readExternal and readXml.
 */
package dino.mount.hwtp;

import com.lormenix.hwapi.HWAPI;
import com.lormenix.hwapi.HWAPIAttribute;
import com.lormenix.hwapi.HWAPIDBStatIn;
import com.lormenix.hwapi.HWAPIDBStatOut;
import com.lormenix.hwapi.HWAPIError;
import com.lormenix.hwapi.HWAPIHGCSP;
import com.lormenix.hwapi.HWAPIHWTP;
import com.lormenix.hwapi.HWAPIIdentifyIn;
import com.lormenix.hwapi.HWAPIInitIn;
import com.lormenix.hwapi.HWAPIObjectIn;
import com.lormenix.hwapi.HWAPIObjectOut;
import com.lormenix.hwapi.HWAPIStringArray;
import com.lormenix.hwapi.HWAPIUserIn;
import com.lormenix.hwapi.HWAPIUserOut;
import com.lormenix.hwdcapi.HWDCAPI;
import com.lormenix.hwdcapi.HWDCAPIInitIn;
import com.lormenix.util.Encryption;
import com.lormenix.util.RadioButtonItem;

import dino.ant.DAnt;
import dino.ant.DAntCallback;
import dino.ant.DAntConnectionPersistenceContext;
import dino.ant.DAntException;
import dino.ant.DAntLogicalContext;
import dino.ant.DAntMounterPersistence;
import dino.ant.DAntProperty;
import dino.ant.DAntPropertyTable;
import dino.ant.DAntStructureObject;
import dino.ant.property.DStringProperty;
import dino.louse.DProperties;
import dino.mount.DUrl;
import dino.mount.hwtp.method.DHWTPGetTreeIconMethod;
import dino.mount.hwtp.property.DHWRightsProperty;
import dino.util.DStringComparator;

import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.Icon;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Acts both as the mount persistence and as its own connection context, since getMounter returns
 * this. hw_data_base_ and structure_object_ are inherited from DHWTPAntPersistence. connect reads
 * mounter_properties_, so getMounter or readExternal must have filled that table first.
 */
public class HWTPMounter
  extends DHWTPAntPersistence
  implements DAntMounterPersistence, DAntConnectionPersistenceContext, Externalizable
{
	/**
	 * Port value that switches connectAndIdentify and readExternal to the HGCSP transport, and
	 * that makes writeXml leave out the proxy element; those methods test the literal 418 rather
	 * than this constant.
	 */
	public static final int HGCSP_PORT = 418;
	public static final String HWTP_PROTOCOL = "hwtp";
	public static final String HGCSP_PROTOCOL = "hgcsp";
	public static final String INVOKER = "dino";
	public static final String USERS_HOME = "system.user.home";
	public static final String HW_VERBOSE_MODE = "app.lormenix.verbosemode";
	public static final String HW_DEBUG_LEVELS = "app.lormenix.debuglevel";
	public static final String HWTP_PROXY_HOST = "protocol.hwtp.proxy.hostname";
	public static final String HWTP_PROXY_PORT = "protocol.hwtp.proxy.port";
	/**
	 * Codes returned by getHWErrorHandling and accepted by setHWErrorHandling. Each code
	 * corresponds to one of the three errors_ radio items.
	 */
	public static final int PROMPT_ON_EACH_HW_ERROR = 0;
	public static final int ABORT_ON_HW_ERROR = 1;
	public static final int IGNORE_ALL_HW_ERRORS = 2;
	/**
	 * Codes returned by getHWUploadReplaceMode and accepted by setHWUploadReplaceMode. Each code
	 * corresponds to one of the five upload_replace_ radio items.
	 */
	public static final int HW_UPLOAD_ASK_FOR_CONFIRMATION = 0;
	public static final int HW_UPLOAD_NEVER_REPLACE_EXISTING_DOCS = 1;
	public static final int HW_UPLOAD_ALWAYS_REPLCE_EXISTING_DOCS = 2;
	public static final int HW_UPLOAD_REPLACE_IF_NEWER = 3;
	public static final int HW_UPLOAD_ASK_FOR_REPLACE_IF_NEWER = 4;
	/**
	 * Bit flags that can be combined. getHWUploadVCOptions ORs them together, so force check-in
	 * plus check-in after replace gives 1 | 4 = 5, and setHWUploadVCOptions splits such a mask
	 * back into the four upload_versioncontrol_ flags.
	 */
	public static final int HW_UPLOAD_FORCE_CHECKIN = 1;
	public static final int HW_UPLOAD_CHECKOUT_BEFORE_REPLACE = 2;
	public static final int HW_UPLOAD_CHECKIN_AFTER_REPLACE = 4;
	public static final int HW_UPLOAD_CHECKIN_IF_CHANGED = 8;
	/**
	 * Per-mount property table. getMounter builds it from the structure object's properties,
	 * updateBaseProperties writes the composed title into it, and connectAndIdentify stores the
	 * mount point's GOid in it. getProperty answers only from this table.
	 */
	private DAntPropertyTable mounter_properties_;
	/**
	 * Maps names to configuration IDs, ordered by DStringComparator. connect replaces it with an
	 * empty map, so mappings added before a connect are lost, while readExternal restores the
	 * serialized map.
	 */
	private TreeMap configuration_store_;
	/**
	 * One flag per library initialisation, shared across all instances. Each flag is set only
	 * after its init call succeeds, so a failed init is tried again on the next connection
	 * attempt.
	 */
	private static transient boolean hwtp_static_init_done_ = false;
	private static transient boolean hgcsp_static_init_done_ = false;
	private static transient boolean hwdcapi_static_init_done_ = false;
	private String host_;
	private int port_;
	private String proxy_host_;
	private int proxy_port_;
	private String mountpoint_;
	/**
	 * Resolved lazily by getInetAddress. Being transient, it is resolved again after
	 * deserialization.
	 */
	private transient InetAddress inet_address_;
	/**
	 * is_connected_ turns true only at the end of a successful connectAndIdentify. first_connect_
	 * starts true and becomes false at the start of the first attempt, whether or not that attempt
	 * succeeds. isConnected, isDirectory and getTreeIcon combine the two. readExternal runs after
	 * the public no-arg constructor, so a deserialized mounter starts with first_connect_ true
	 * again.
	 */
	protected transient boolean is_connected_;
	protected transient boolean first_connect_ = true;
	/**
	 * Held in the form that identifyInternal passes to Encryption.decrypt before sending it, so
	 * callers store the encrypted value here.
	 */
	protected transient String identified_user_;
	protected transient String password_;
	protected transient boolean is_system_;
	protected transient HashMap usr_attributes_;
	/**
	 * Static, so one language list serves every mounter. getLanguages loads it lazily, and
	 * readXml, readExternal and setLanguages replace it.
	 */
	private static String[] default_languages_;
	protected String mounter_title_;
	/**
	 * Created once in the static initializer and passed to every HWDCAPI that this class builds.
	 */
	private static DHWJsClientCallback js_client_callback_;
	/**
	 * Factory defaults for the options. The lowercase fields below start from these values, and
	 * restoreOptions copies them back.
	 */
	public static boolean GENERAL_AUTOCLOSEPROGRESS = false;
	public static boolean GENERAL_LOCALTIMEZONE = true;
	public static boolean GENERAL_LOCALDATEFORMAT = false;
	public static boolean GENERAL_CREATEDCMENU = true;
	public static boolean GENERAL_USEHTTPKEEPALIVE = true;
	public static boolean GENERAL_USEFRIENDLYNAMES = true;
	public static boolean VERSIONCONTROL_FORCECHECKIN = true;
	public static boolean VERSIONCONTROL_AUTOCOMMIT = true;
	public static boolean VERSIONCONTROL_CHECKINIFCHANGED = true;
	public static boolean VERSIONCONTROL_SHOWDIALOGATCHECKOUT = true;
	public static boolean VERSIONCONTROL_CHECKINDETAILS = false;
	public static boolean DOWNLOAD_ABSOLUTELINKS = true;
	public static boolean DOWNLOAD_DOWNLOADSHORTCUTS = false;
	public static boolean DOWNLOAD_CREATEHMI = true;
	public static boolean DOWNLOAD_GOIDPREFIX = true;
	public static boolean DOWNLOAD_URLDECODE = false;
	public static boolean DOWNLOAD_AUTOEXT = true;
	public static boolean UPLOAD_SHOWDIALOG = true;
	public static boolean UPLOAD_DELAYINDEXING = false;
	public static boolean UPLOAD_CONVERTABSOLUTLINKS = true;
	public static boolean UPLOAD_USEHMI = true;
	public static boolean UPLOAD_REPLACE_ASKFORCONFIRMATION = true;
	public static boolean UPLOAD_REPLACE_NEVERREPLACE = false;
	public static boolean UPLOAD_REPLACE_ALWAYSREPLACE = false;
	public static boolean UPLOAD_REPLACE_REPLACEIFMORERECENT = false;
	public static boolean UPLOAD_REPLACE_ASKIFMORERECENT = false;
	public static boolean UPLOAD_ACCESS_INHERIT = true;
	public static boolean UPLOAD_ACCESS_READABLE_ONLYBYMYSELF = false;
	public static boolean UPLOAD_ACCESS_READABLE_ONLYBYGROUPS = false;
	public static String UPLOAD_ACCESS_READABLE_GROUPS = "";
	public static boolean UPLOAD_ACCESS_READABLE_BYEVERYONE = true;
	public static boolean UPLOAD_ACCESS_WRITEABLE_ONLYBYMYSELF = true;
	public static boolean UPLOAD_ACCESS_WRITEABLE_ONLYBYGROUPS = false;
	public static String UPLOAD_ACCESS_WRITEABLE_GROUPS = "";
	public static boolean UPLOAD_VERSIONCONTROL_FORCECHECKIN = false;
	public static boolean UPLOAD_VERSIONCONTROL_CHECKOUTBEFOREREPLACE = false;
	public static boolean UPLOAD_VERSIONCONTROL_CHECKINAFTERREPLACE = false;
	public static boolean UPLOAD_VERSIONCONTROL_CHECKINIFCHANGED = false;
	public static boolean UPLOAD_MANAGELINKS_UNSET = true;
	public static boolean UPLOAD_MANAGELINKS_ALL = false;
	public static boolean UPLOAD_MANAGELINKS_NOIMG = false;
	public static boolean UPLOAD_MANAGELINKS_NONE = false;
	public static boolean DC_SHOWDCERRORS = false;
	public static boolean DC_CLEARLOGWINDOW = false;
	public static String DC_STANDARDRESULTFILE = System.getProperty("user.home") + File.separator + "HWLog.txt";
	public static boolean ERRORS_IGNOREALL = false;
	public static boolean ERRORS_ABORTONFIRST = false;
	public static boolean ERRORS_PROMPTONEACH = true;
	/**
	 * Live option values, read by the getters and replaced by the setters. Their names follow the
	 * pattern path_attribute_ that traverseDOM builds from the XML (for example the upload
	 * element's usehmi attribute maps to upload_usehmi_), so renaming one of these fields stops
	 * readXml from loading it.
	 */
	public static Boolean general_autocloseprogress_ = new Boolean(GENERAL_AUTOCLOSEPROGRESS);
	public static Boolean general_localtimezone_ = new Boolean(GENERAL_LOCALTIMEZONE);
	public static Boolean general_localdateformat_ = new Boolean(GENERAL_LOCALDATEFORMAT);
	public static Boolean general_createdcmenu_ = new Boolean(GENERAL_CREATEDCMENU);
	public static Boolean general_usehttpkeepalive_ = new Boolean(GENERAL_USEHTTPKEEPALIVE);
	public static Boolean general_usefriendlynames_ = new Boolean(GENERAL_USEFRIENDLYNAMES);
	public static Boolean versioncontrol_forcecheckin_ = new Boolean(VERSIONCONTROL_FORCECHECKIN);
	public static Boolean versioncontrol_autocommit_ = new Boolean(VERSIONCONTROL_AUTOCOMMIT);
	public static Boolean versioncontrol_checkinifchanged_ = new Boolean(VERSIONCONTROL_CHECKINIFCHANGED);
	public static Boolean versioncontrol_showdialogatcheckout_ = new Boolean(VERSIONCONTROL_SHOWDIALOGATCHECKOUT);
	public static Boolean versioncontrol_checkindetails_ = new Boolean(VERSIONCONTROL_CHECKINDETAILS);
	public static Boolean download_absolutelinks_ = new Boolean(DOWNLOAD_ABSOLUTELINKS);
	public static Boolean download_downloadshortcuts_ = new Boolean(DOWNLOAD_DOWNLOADSHORTCUTS);
	public static Boolean download_createhmi_ = new Boolean(DOWNLOAD_CREATEHMI);
	public static Boolean download_goidprefix_ = new Boolean(DOWNLOAD_GOIDPREFIX);
	public static Boolean download_urldecode_ = new Boolean(DOWNLOAD_URLDECODE);
	public static Boolean download_autoext_ = new Boolean(DOWNLOAD_AUTOEXT);
	public static Boolean upload_showdialog_ = new Boolean(UPLOAD_SHOWDIALOG);
	public static Boolean upload_delayindexing_ = new Boolean(UPLOAD_DELAYINDEXING);
	public static Boolean upload_convertabsolutlinks_ = new Boolean(UPLOAD_CONVERTABSOLUTLINKS);
	public static Boolean upload_usehmi_ = new Boolean(UPLOAD_USEHMI);
	/**
	 * Radio groups are stored as separate RadioButtonItem fields. The mode setters replace every
	 * item of a group so that exactly one item is true.
	 */
	public static RadioButtonItem upload_replace_askforconfirmation_ = new RadioButtonItem(UPLOAD_REPLACE_ASKFORCONFIRMATION);
	public static RadioButtonItem upload_replace_neverreplace_ = new RadioButtonItem(UPLOAD_REPLACE_NEVERREPLACE);
	public static RadioButtonItem upload_replace_alwaysreplace_ = new RadioButtonItem(UPLOAD_REPLACE_ALWAYSREPLACE);
	public static RadioButtonItem upload_replace_replaceifmorerecent_ = new RadioButtonItem(UPLOAD_REPLACE_REPLACEIFMORERECENT);
	public static RadioButtonItem upload_replace_askifmorerecent_ = new RadioButtonItem(UPLOAD_REPLACE_ASKIFMORERECENT);
	public static Boolean upload_access_inherit_ = new Boolean(UPLOAD_ACCESS_INHERIT);
	public static RadioButtonItem upload_access_readable_onlybymyself_ = new RadioButtonItem(UPLOAD_ACCESS_READABLE_ONLYBYMYSELF);
	public static RadioButtonItem upload_access_readable_onlybygroups_ = new RadioButtonItem(UPLOAD_ACCESS_READABLE_ONLYBYGROUPS);
	public static String upload_access_readable_groups_ = UPLOAD_ACCESS_READABLE_GROUPS;
	public static RadioButtonItem upload_access_readable_byeveryone_ = new RadioButtonItem(UPLOAD_ACCESS_READABLE_BYEVERYONE);
	public static RadioButtonItem upload_access_writeable_onlybymyself_ = new RadioButtonItem(UPLOAD_ACCESS_WRITEABLE_ONLYBYMYSELF);
	public static RadioButtonItem upload_access_writeable_onlybygroups_ = new RadioButtonItem(UPLOAD_ACCESS_WRITEABLE_ONLYBYGROUPS);
	public static String upload_access_writeable_groups_ = UPLOAD_ACCESS_WRITEABLE_GROUPS;
	public static Boolean upload_versioncontrol_forcecheckin_ = new Boolean(UPLOAD_VERSIONCONTROL_FORCECHECKIN);
	public static Boolean upload_versioncontrol_checkoutbeforereplace_ = new Boolean(UPLOAD_VERSIONCONTROL_CHECKOUTBEFOREREPLACE);
	public static Boolean upload_versioncontrol_checkinafterreplace_ = new Boolean(UPLOAD_VERSIONCONTROL_CHECKINAFTERREPLACE);
	public static Boolean upload_versioncontrol_checkinifchanged_ = new Boolean(UPLOAD_VERSIONCONTROL_CHECKINIFCHANGED);
	public static RadioButtonItem upload_managelinks_unset_ = new RadioButtonItem(UPLOAD_MANAGELINKS_UNSET);
	public static RadioButtonItem upload_managelinks_all_ = new RadioButtonItem(UPLOAD_MANAGELINKS_ALL);
	public static RadioButtonItem upload_managelinks_noimg_ = new RadioButtonItem(UPLOAD_MANAGELINKS_NOIMG);
	public static RadioButtonItem upload_managelinks_none_ = new RadioButtonItem(UPLOAD_MANAGELINKS_NONE);
	public static Boolean dc_showdcerrors_ = new Boolean(DC_SHOWDCERRORS);
	public static Boolean dc_clearlogwindow_ = new Boolean(DC_CLEARLOGWINDOW);
	public static String dc_standardresultfile_ = DC_STANDARDRESULTFILE;
	public static RadioButtonItem errors_ignoreall_ = new RadioButtonItem(ERRORS_IGNOREALL);
	public static RadioButtonItem errors_abortonfirst_ = new RadioButtonItem(ERRORS_ABORTONFIRST);
	public static RadioButtonItem errors_promptoneach_ = new RadioButtonItem(ERRORS_PROMPTONEACH);
	/**
	 * Class objects cached on first use by traverseDOM, so that it can compare a field's type with
	 * Boolean or String.
	 */
	static Class booleanClass;
	static Class stringClass;

	/**
	 * Removes the mount services of an existing DHWAntMounterLogical context, then installs the
	 * superclass's default logical context. It calls super.createDefaultLogicalContext, so this
	 * class's own override is bypassed here. The title property is refreshed afterwards.
	 */
	public void notifyExistency(DAntStructureObject dObj, DAntCallback callback)
			throws DAntException {
		DAntLogicalContext logical_context = dObj.getLogicalContext();
		if ((logical_context instanceof DHWAntMounterLogical)) {
			((DHWAntMounterLogical) logical_context).removeMountServices();
		}
		dObj.setLogicalContext(super.createDefaultLogicalContext(dObj));
		updateBaseProperties();
	}

	/**
	 * Copies the structure object's properties into a fresh table that later title and GOid
	 * updates can write into, and returns this mounter as the connection context.
	 */
	public DAntConnectionPersistenceContext getMounter(DAntStructureObject dObj,
			DUrl url, DAntCallback callback)
			throws DAntException {
		mounter_properties_ = new DAntPropertyTable(dObj.getProperties());
		return this;
	}

	/**
	 * Gives a new DHWAntMounterLogical to callers that reach this override; notifyExistency calls
	 * the superclass version instead.
	 */
	public DAntLogicalContext createDefaultLogicalContext(DAntStructureObject dObj) {
		return new DHWAntMounterLogical();
	}

	/**
	 * Records connection parameters only; the server is contacted later, in firstConnect or
	 * reconnect.
	 */
	public void connect(DAntStructureObject dObj, DUrl a_url, DAntCallback callback)
			throws DAntException {
		port_ = a_url.getPort();
		host_ = a_url.getHost();

		// A new map on every connect, which discards any configuration mappings added earlier.
		configuration_store_ = new TreeMap(DStringComparator.getComparator());
		DAntProperty p = mounter_properties_.getProperty("content.title");

		if (p == null)
			mounter_title_ = "";
		else {
			mounter_title_ = ((String) p.getValue());
		}
		// The proxy is taken only when the URL carries both host and port. Otherwise proxy_host_
		// keeps its value, possibly one restored by readExternal.
		if ((a_url.getProperty("mount.proxy.host") != null) && (a_url.getProperty("mount.proxy.port") != null)) {
			proxy_host_ = ((String) a_url.getProperty("mount.proxy.host"));
			proxy_port_ = ((Integer) a_url.getProperty("mount.proxy.port")).intValue();
		}

		// Credentials are likewise taken only as a pair, so a URL with just a user name leaves the
		// stored credentials unchanged.
		if ((a_url.getProperty("mount.username") != null) && (a_url.getProperty("mount.password") != null)) {
			identified_user_ = ((String) a_url.getProperty("mount.username"));
			password_ = ((String) a_url.getProperty("mount.password"));
		}
		// Drops the first character of the URL path. For example, "/docs" becomes "docs", while a
		// null path or one of a single character such as "/" falls back to "rootcollection".
		mountpoint_ = a_url.getFile();
		if ((mountpoint_ != null) && (mountpoint_.length() > 1)) {
			mountpoint_ = mountpoint_.substring(1);
		} else {
			mountpoint_ = "rootcollection";
		}
		initHWTPPersistence(this, null);
	}

	/**
	 * Wraps connectAndIdentify for the first connection. On failure it refreshes the properties
	 * and fires a "connect" change so the tree can redraw the node, then rethrows the same
	 * exception.
	 */
	public void firstConnect()
			throws DAntException {
		try {
			connectAndIdentify();
		} catch (DAntException e) {
			if (structure_object_ != null) {
				updateProperties(null, structure_object_);
				structure_object_.firePropertyChange(new DStringProperty("connect", "no"), null);
			}
			throw e;
		}
	}

	/**
	 * Builds the transport, identifies the user if credentials are stored, and fetches the
	 * mount-point object. reconnect and firstConnect depend on this method leaving is_connected_
	 * true only when every step succeeded.
	 */
	private void connectAndIdentify()
			throws DAntException {
		// Cleared before anything can fail, so even a failed first attempt counts as "connected
		// once" for isConnected and getTreeIcon.
		first_connect_ = false;

		// The credentials are saved locally because identifyInternal may clear the fields while
		// trying to restore an earlier session. The catch block puts these values back.
		String u = identified_user_;
		String p = password_;
		try {
			// Port 418 selects HGCSP. Library initialisation happens once per process, and the
			// library call is made with the invoker name "dino".
			if (port_ == 418) {
				if (!hgcsp_static_init_done_) {
					initHGCSP(structure_object_, "dino");
				}
				if (port_ < 0)
					hw_data_base_ = new HWDCAPI(new HWAPIHGCSP(host_), js_client_callback_);
				else {
					hw_data_base_ = new HWDCAPI(new HWAPIHGCSP(host_, port_), js_client_callback_);
				}
			} else {
				// Every other port uses HWTP, with 80 filling in for a missing (negative) port.
				// For example, a URL without a port gives port_ = 80, and updateBaseProperties
				// then shows "[host:80]".
				if (!hwtp_static_init_done_) {
					initHWTP(structure_object_, "dino");
				}
				if (port_ < 0) {
					port_ = 80;
				}
				// A proxy taken from the URL or from an earlier connection takes priority over the
				// application properties.
				if (proxy_host_ != null) {
					HWAPIHWTP hwtp = new HWAPIHWTP(host_, port_, proxy_host_, proxy_port_);
					hwtp.setKeepAlive(general_usehttpkeepalive_);
					hw_data_base_ = new HWDCAPI(hwtp, js_client_callback_);
				} else {
					// Falls back to the proxy properties. A missing port (-1) discards the host as
					// well, so no partial proxy is used. A proxy found here stays in proxy_host_
					// and proxy_port_, so later reconnects, writeExternal and writeXml reuse and
					// save it.
					proxy_host_ = DProperties.getString("protocol.hwtp.proxy.hostname");
					proxy_port_ = DProperties.getInt("protocol.hwtp.proxy.port", -1);
					if (proxy_port_ == -1) {
						proxy_host_ = null;
					}
					if ((proxy_host_ != null) && (proxy_port_ != -1)) {
						HWAPIHWTP hwtp = new HWAPIHWTP(host_, port_, proxy_host_, proxy_port_);
						hwtp.setKeepAlive(general_usehttpkeepalive_);
						hw_data_base_ = new HWDCAPI(hwtp, js_client_callback_);
					} else {
						HWAPIHWTP hwtp = new HWAPIHWTP(host_, port_);
						hwtp.setKeepAlive(general_usehttpkeepalive_);
						hw_data_base_ = new HWDCAPI(hwtp, js_client_callback_);
					}

				}

			}

			// Identifies only when both user and password are stored; otherwise the session stays
			// anonymous.
			if ((u != null) && (p != null)) {
				identifyInternal(u, p);
			}

			// Asks for the mount-point object with the standard attribute selector. A failure
			// here, such as an unknown collection name, aborts the connection with a DAntException
			// that carries the server's error subtype and description.
			HWAPIObjectIn inp = new HWAPIObjectIn();
			inp.setObjectIdentifier(mountpoint_);
			inp.setAttributeSelector(getStandardAttributeSelector());

			HWAPIObjectOut out = hw_data_base_.object(inp);
			HWAPIError err = out.error();
			if (err.error()) {
				if (structure_object_ != null)
					throw new DAntException(7, DHWTPAntPersistence.getErrorSubType(err), DHWTPAntPersistence.getErrorDescription(err), new DAnt(structure_object_));

				throw new DAntException(7, DHWTPAntPersistence.getErrorSubType(err), DHWTPAntPersistence.getErrorDescription(err));
			}

			// Only after the object arrives is the persistence initialised with it and its GOid
			// published as a mounter property.
			initHWTPPersistence(this, out.object());

			DStringProperty guidp = new DStringProperty("GOid", out.object().value("GOid"));
			mounter_properties_.setProperty(guidp);

			is_connected_ = true;
		} catch (DAntException e) {
			is_connected_ = false;
			identified_user_ = u;
			password_ = p;
			throw e;
		}
	}

	/**
	 * Initialises HWDCAPI once per process: it sets the debug level from the application property
	 * and then calls init with the "vf" context. The done flag is set only after success, so a
	 * failure throws and the next call retries.
	 */
	private void initDCAPI(DAntStructureObject dObj)
			throws DAntException {
		if (hwdcapi_static_init_done_) {
			return;
		}

		HWAPI.setDebugLevel(DProperties.getString("app.lormenix.debuglevel"));

		HWDCAPIInitIn in = new HWDCAPIInitIn();
		in.setContext("vf");

		HWAPIError e = HWDCAPI.init(in).error();

		if (e.error()) {
			throw new DAntException(DAntException.TYPE_ILLEGAL_COPY, DHWTPAntPersistence.getErrorSubType(e), DHWTPAntPersistence.getErrorDescription(e), new DAnt(dObj));
		}

		hwdcapi_static_init_done_ = true;
	}

	/**
	 * Initialises DCAPI first, then HWAPI for the HGCSP transport. Verbose mode is on only when
	 * the property equals "true", ignoring case. Messages are looked up in the installation
	 * directory, or else under the system.user.home property, or else the JVM's user.home.
	 */
	private void initHGCSP(DAntStructureObject dObj, String invoker)
			throws DAntException {
		initDCAPI(dObj);

		HWAPIInitIn in = new HWAPIInitIn();
		in.setArgv0(invoker);
		String tmp = DProperties.getString("app.lormenix.verbosemode");
		if ("true".equalsIgnoreCase(tmp)) {
			in.setVerbose(true);
		}
		tmp = DProperties.getInstallationDirectory();
		if ((tmp != null) && (tmp.length() > 0)) {
			in.setMessageFilePath(tmp);
		} else {
			tmp = DProperties.getString("system.user.home");
			if (tmp == null) {
				tmp = System.getProperty("user.home");
			}
			in.setMessageFilePath(tmp);
		}

		HWAPIError e = HWAPI.init(in).error();

		if (e.error()) {
			throw new DAntException(DAntException.TYPE_ILLEGAL_COPY, DHWTPAntPersistence.getErrorSubType(e), DHWTPAntPersistence.getErrorDescription(e), new DAnt(dObj));
		}

		hgcsp_static_init_done_ = true;
	}

	/**
	 * Performs the same initialisation as initHGCSP but sets the HWTP flag. Because the two flags
	 * are separate, a process that mounts both kinds of server calls HWAPI.init once for each.
	 */
	private void initHWTP(DAntStructureObject dObj, String invoker)
			throws DAntException {
		initDCAPI(dObj);
		HWAPIInitIn in = new HWAPIInitIn();
		in.setArgv0(invoker);

		String tmp = DProperties.getString("app.lormenix.verbosemode");
		if ("true".equalsIgnoreCase(tmp)) {
			in.setVerbose(true);
		}

		tmp = DProperties.getInstallationDirectory();
		if ((tmp != null) && (tmp.length() > 0)) {
			in.setMessageFilePath(tmp);
		} else {
			tmp = DProperties.getString("system.user.home");
			if (tmp == null) {
				tmp = System.getProperty("user.home");
			}
			in.setMessageFilePath(tmp);
		}

		HWAPIError e = HWAPI.init(in).error();

		if (e.error()) {
			throw new DAntException(DAntException.TYPE_ILLEGAL_COPY, DHWTPAntPersistence.getErrorSubType(e), DHWTPAntPersistence.getErrorDescription(e), new DAnt(dObj));
		}

		hwtp_static_init_done_ = true;
	}

	/**
	 * Always returns true, so the structure layer treats every mount as a link.
	 */
	public boolean isSymlink(DAntStructureObject dObj) {
		return true;
	}

	/**
	 * Mounters cannot be deleted through this path: the call always throws, and isDeleteable
	 * agrees by always returning false.
	 */
	public void delete(DAntStructureObject dObj, int index, DAntCallback callback)
			throws DAntException {
		throw new DAntException(DAntException.TYPE_ILLEGAL_DELETE, DAntException.ERR_DELETE_UNSUPPORTED,
				"trying to delete mounter", new DAnt(dObj));
	}

	public boolean isDeleteable(DAntStructureObject parentObj, DAntStructureObject child, int depth) {
		return false;
	}

	/**
	 * Only releases the API object. is_connected_ is left as it was, and getDataBase returns null
	 * until the next connect.
	 */
	public void disconnect(DAntStructureObject dObj, DAntCallback callback)
			throws DAntException {
		hw_data_base_ = null;
	}

	/**
	 * Public identification. On failure it first rewrites the title, then refreshes the node and
	 * fires a "connect" change before rethrowing. On success it refreshes and fires the same
	 * change, relying on identifyInternal to have updated the title.
	 */
	public void identify(String user, String password)
			throws DAntException {
		try {
			identifyInternal(user, password);
		} catch (DAntException e) {
			if (structure_object_ != null) {
				updateBaseProperties(structure_object_);
				structure_object_.refresh(1);
				structure_object_.firePropertyChange(new DStringProperty("connect", "no"), null);
			}
			throw e;
		}
		if (structure_object_ != null) {
			structure_object_.refresh(1);
			structure_object_.firePropertyChange(new DStringProperty("connect", "no"), null);
		}
	}

	/**
	 * The password argument is expected in encrypted form and is decrypted only for the request.
	 * If identification fails, the method asks the server which user the session now has, and
	 * re-identifies the previously stored user when that user differs. If that restore also fails,
	 * the stored credentials and the system flag are cleared before the original error is thrown.
	 */
	public void identifyInternal(String user, String password)
			throws DAntException {
		HWAPIIdentifyIn in = new HWAPIIdentifyIn();
		in.setUsername(user);
		in.setPassword(Encryption.decrypt(password));

		HWAPIError e = getDataBase().identify(in).error();

		if (e.error()) {
			HWAPIUserIn in_user = new HWAPIUserIn();

			// The session's current user name is read from the UName attribute of an unfiltered
			// user query.
			String old_user = getDataBase().user(in_user).object().value("UName");

			// the failed identify may have dropped the previous session, so restore it
			if ((identified_user_ != null) && (!identified_user_.equals(old_user))) {
				in = new HWAPIIdentifyIn();
				in.setUsername(identified_user_);
				in.setPassword(Encryption.decrypt(password_));

				HWAPIError restore_error = getDataBase().identify(in).error();
				if (restore_error.error()) {
					identified_user_ = null;
					password_ = null;
					is_system_ = false;
				}
			}

			throw new DAntException(7, DHWTPAntPersistence.getErrorSubType(e), DHWTPAntPersistence.getErrorDescription(e));
		}

		// Credentials are stored only after the server has accepted them, keeping the password in
		// the encrypted form that was passed in.
		identified_user_ = user;
		password_ = password;
		is_system_ = false;

		// Asks only for the HW_IsSystem attribute. The user counts as a system user when the
		// attribute is present at all, whatever its value.
		HWAPIUserIn in_user = new HWAPIUserIn();
		HWAPIStringArray arr = new HWAPIStringArray();
		arr.insert("HW_IsSystem");
		in_user.setAttributeSelector(arr);

		HWAPIUserOut out_user = hw_data_base_.user(in_user);

		// A failed lookup is only printed as a warning, and is_system_ stays false from the reset
		// above.
		e = out_user.error();
		if (e.error())
			System.err.println("WARNING:" + DHWTPAntPersistence.getErrorDescription(e));
		else {
			is_system_ = (out_user.object().value("HW_IsSystem") != null);
		}

		// The title shows the user name, so it is rebuilt after each successful identification.
		if (structure_object_ != null)
			updateBaseProperties(structure_object_);
	}

	public boolean isSystemUser() {
		return is_system_;
	}

	public String getIdentifiedUser() {
		return identified_user_;
	}

	protected void updateProperties()
			throws DAntException {
		super.updateProperties();
	}

	/**
	 * Reads only the local table, whereas getProperties delegates to the superclass; the two views
	 * can therefore differ.
	 */
	public DAntProperty getProperty(DAntStructureObject dObj, String name)
			throws DAntException {
		return mounter_properties_.getProperty(name);
	}

	public DAntProperty[] getProperties(DAntStructureObject dObj)
			throws DAntException {
		return super.getProperties(dObj);
	}

	/**
	 * Only the logical-context name is kept in the local table; every other property goes to the
	 * superclass.
	 */
	public void setProperty(DAntStructureObject dObj, DAntProperty property)
			throws DAntException {
		if ("system.logical.context.name".equals(property.getName()))
			mounter_properties_.setProperty(property);
		else
			super.setProperty(dObj, property);
	}

	protected void updateBaseProperties()
			throws DAntException {
		updateBaseProperties(null);
	}

	/**
	 * Composes the title as the configured title, then "[host:port]", then the user or
	 * "[anonymous]". For example, title "Docs", host "srv", port 80 and no user give "Docs
	 * [srv:80] [anonymous]". A failure to store the title is ignored.
	 */
	protected void updateBaseProperties(DAntStructureObject dObj)
			throws DAntException {
		String t = mounter_title_;
		if (t == null) {
			t = "";
		}

		t = t + " [" + host_ + ":" + port_ + "]";

		if (identified_user_ != null) {
			t = t + " [" + identified_user_ + "]";
		} else {
			t = t + " [anonymous]";
		}

		DStringProperty titleP = new DStringProperty("content.title", t);
		try {
			mounter_properties_.setProperty(titleP);
		} catch (Exception exception) {
		}
	}

	/**
	 * Returns null before the first connection and after disconnect.
	 */
	protected HWAPI getDataBase() {
		return hw_data_base_;
	}

	/**
	 * Builds the map once per instance. It is assigned before the server query, so an error or a
	 * missing CustomIndex attribute leaves an empty map that later calls return without asking the
	 * server again.
	 */
	public Map getUserAttributes() {
		if (usr_attributes_ == null) {
			usr_attributes_ = new HashMap();
			HWAPIDBStatIn statin = new HWAPIDBStatIn();
			HWAPIDBStatOut statout = hw_data_base_.dbStat(statin);
			if (statout.error().error()) {
				return usr_attributes_;
			}
			HWAPIAttribute a = statout.object().attribute("CustomIndex");
			if (a == null) {
				return usr_attributes_;
			}
			HWAPIStringArray sarr = a.values();
			int s = sarr.count();
			for (int i = 0; i < s; i++) {
				// Splits each entry at its first colon. For example, "Author:Name" gives the pair
				// Author and Name, "a:b:c" gives the pair a and "b:c", "key:" maps key to an empty
				// string, and entries without a colon are skipped. A repeated key keeps its last
				// value.
				String tmp = sarr.string(i);
				int e = tmp.indexOf(':');
				if ((e >= 0) && (e + 1 <= tmp.length())) {
					usr_attributes_.put(tmp.substring(0, e), tmp.substring(e + 1));
				}
			}
		}
		return usr_attributes_;
	}

	public String getHost() {
		return host_;
	}

	/**
	 * Caches only a successful lookup; an unknown host returns null and is looked up again on the
	 * next call.
	 */
	protected InetAddress getInetAddress() {
		if (inet_address_ == null) {
			try {
				inet_address_ = InetAddress.getByName(getHost());
			} catch (UnknownHostException e) {
				return null;
			}
		}
		return inet_address_;
	}

	public int getPort() {
		return port_;
	}

	public String getMounterTitle() {
		return mounter_title_;
	}

	/**
	 * Tests the items in priority order and returns the codes declared as IGNORE_ALL_HW_ERRORS,
	 * ABORT_ON_HW_ERROR and PROMPT_ON_EACH_HW_ERROR. Prompting is also the answer when no item is
	 * true.
	 */
	public int getHWErrorHandling() {
		if (errors_ignoreall_.booleanValue())
			return 2;
		if (errors_abortonfirst_.booleanValue()) {
			return 1;
		}
		return 0;
	}

	/**
	 * Any code other than 1 or 2, for example -1, selects prompting.
	 */
	public void setHWErrorHandling(int handling) {
		errors_ignoreall_ = new RadioButtonItem(false);
		errors_abortonfirst_ = new RadioButtonItem(false);
		errors_promptoneach_ = new RadioButtonItem(false);
		if (handling == 2) {
			errors_ignoreall_ = new RadioButtonItem(true);
		} else if (handling == 1) {
			errors_abortonfirst_ = new RadioButtonItem(true);
		} else
			errors_promptoneach_ = new RadioButtonItem(true);
	}

	public boolean isHWUploadUseHMI() {
		return upload_usehmi_.booleanValue();
	}

	public void setHWUploadUseHMI(boolean b) {
		upload_usehmi_ = new Boolean(b);
	}

	/**
	 * Returns the code of the first true item in declaration order, or 0 when none is true.
	 */
	public int getHWUploadReplaceMode() {
		if (upload_replace_askforconfirmation_.booleanValue())
			return 0;
		if (upload_replace_neverreplace_.booleanValue())
			return 1;
		if (upload_replace_alwaysreplace_.booleanValue())
			return 2;
		if (upload_replace_replaceifmorerecent_.booleanValue())
			return 3;
		if (upload_replace_askifmorerecent_.booleanValue()) {
			return 4;
		}
		return 0;
	}

	/**
	 * Codes outside 0 to 3 all select ask-if-more-recent; for example, 7 is stored as mode 4.
	 */
	public void setHWUploadReplaceMode(int upload_replace_mode) {
		upload_replace_askforconfirmation_ = new RadioButtonItem(false);
		upload_replace_neverreplace_ = new RadioButtonItem(false);
		upload_replace_alwaysreplace_ = new RadioButtonItem(false);
		upload_replace_replaceifmorerecent_ = new RadioButtonItem(false);
		upload_replace_askifmorerecent_ = new RadioButtonItem(false);
		if (upload_replace_mode == 0)
			upload_replace_askforconfirmation_ = new RadioButtonItem(true);
		else if (upload_replace_mode == 1)
			upload_replace_neverreplace_ = new RadioButtonItem(true);
		else if (upload_replace_mode == 2)
			upload_replace_alwaysreplace_ = new RadioButtonItem(true);
		else if (upload_replace_mode == 3)
			upload_replace_replaceifmorerecent_ = new RadioButtonItem(true);
		else
			upload_replace_askifmorerecent_ = new RadioButtonItem(true);
	}

	public boolean isHWUploadInheritRights()
	{
		return upload_access_inherit_.booleanValue();
	}

	public void setHWUploadInheritRights(boolean b) {
		upload_access_inherit_ = new Boolean(b);
	}

	/**
	 * Builds the rights string from the radio items. Readable by myself with writeable by myself
	 * gives "R:a;W:a". Readable by groups "g1 g2" with writeable groups "w" gives "R:g g1 g2;W:g
	 * w". Readable by everyone adds no R part, so the result is just "W:a". Any writeable state
	 * other than myself is written as the group form.
	 */
	public String getHWUploadAccessRightsString() {
		String str = "";
		if (upload_access_readable_onlybymyself_.booleanValue())
			str = str + "R:a";
		else if (upload_access_readable_onlybygroups_.booleanValue())
			str = str + "R:g " + upload_access_readable_groups_;
		if (!"".equals(str))
			str = str + ";";
		if (upload_access_writeable_onlybymyself_.booleanValue())
			str = str + "W:a";
		else {
			str = str + "W:g " + upload_access_writeable_groups_;
		}
		return str;
	}

	public boolean isHWUploadReadableByMyself() {
		return upload_access_readable_onlybymyself_.booleanValue();
	}

	/**
	 * The readable setters are independent and do not clear one another. traverseDOM clears all
	 * three before setting one, which keeps that group exclusive.
	 */
	public void setHWUploadReadableByMyself(boolean b) {
		upload_access_readable_onlybymyself_ = new RadioButtonItem(b);
	}

	public boolean isHWUploadReadableByGroups() {
		return upload_access_readable_onlybygroups_.booleanValue();
	}

	public void setHWUploadReadableByGroups(boolean b) {
		upload_access_readable_onlybygroups_ = new RadioButtonItem(b);
	}

	public String getHWUploadReadableGroups() {
		return upload_access_readable_groups_;
	}

	public void setHWUploadReadableGroups(String s) {
		upload_access_readable_groups_ = s;
	}

	public boolean isHWUploadReadableByEveryone() {
		return upload_access_readable_byeveryone_.booleanValue();
	}

	public void setHWUploadReadableByEveryone(boolean b) {
		upload_access_readable_byeveryone_ = new RadioButtonItem(b);
	}

	public boolean isHWUploadWriteableByMyself() {
		return upload_access_writeable_onlybymyself_.booleanValue();
	}

	public void setHWUploadWriteableByMyself(boolean b) {
		upload_access_writeable_onlybymyself_ = new RadioButtonItem(b);
	}

	public boolean isHWUploadWriteableByGroups() {
		return upload_access_writeable_onlybygroups_.booleanValue();
	}

	public void setHWUploadWriteableByGroups(boolean b) {
		upload_access_writeable_onlybygroups_ = new RadioButtonItem(b);
	}

	public String getHWUploadWriteableGroups() {
		return upload_access_writeable_groups_;
	}

	public void setHWUploadWriteableGroups(String s) {
		upload_access_writeable_groups_ = s;
	}

	public void setHWUploadAccessRights(DHWRightsProperty p)
	{
	}

	/**
	 * Changes the shared language list for every mounter and fires a "lang" change on this
	 * mounter's node only.
	 */
	public void setLanguages(String[] l)
	{
		default_languages_ = l;
		if (structure_object_ != null)
			structure_object_.firePropertyChange(new DStringProperty("lang", "en"), null);
	}

	/**
	 * Uses the first configured language, or "en" when the list is empty.
	 */
	public String getDefaultLanguage()
	{
		String[] tmp = getLanguages();
		if ((tmp == null) || (tmp.length == 0)) {
			return "en";
		}
		return tmp[0];
	}

	/**
	 * Loads the list on first use from application.hwlanguage.supported, defaulting to "en" and
	 * "ge".
	 */
	public String[] getLanguages()
	{
		if (default_languages_ == null) {
			default_languages_ = DProperties.getStrings("application.hwlanguage.supported", new String[] { "en", "ge" });
		}
		return default_languages_;
	}

	/**
	 * Decodes the mask one bit per flag, and higher bits are ignored. For example, 5 (binary 0101)
	 * sets force check-in and check-in after replace, and clears the other two.
	 */
	public void setHWUploadVCOptions(int mode)
	{
		upload_versioncontrol_forcecheckin_ = new Boolean((mode & 0x1) > 0);
		upload_versioncontrol_checkoutbeforereplace_ = new Boolean((mode & 0x2) > 0);
		upload_versioncontrol_checkinafterreplace_ = new Boolean((mode & 0x4) > 0);
		upload_versioncontrol_checkinifchanged_ = new Boolean((mode & 0x8) > 0);
	}

	/**
	 * Inverse of setHWUploadVCOptions: force check-in with check-in if changed gives 1 | 8 = 9.
	 */
	public int getHWUploadVCOptions() {
		int mode = 0;
		if (upload_versioncontrol_forcecheckin_.booleanValue())
			mode |= 1;
		if (upload_versioncontrol_checkoutbeforereplace_.booleanValue())
			mode |= 2;
		if (upload_versioncontrol_checkinafterreplace_.booleanValue())
			mode |= 4;
		if (upload_versioncontrol_checkinifchanged_.booleanValue())
			mode |= 8;
		return mode;
	}

	/**
	 * Codes are checked in the order none (2), noimg (3), all (1); unset, or no true item, gives
	 * 0.
	 */
	public int getHWUploadManageLinks() {
		if (upload_managelinks_none_.booleanValue())
			return 2;
		if (upload_managelinks_noimg_.booleanValue())
			return 3;
		if (upload_managelinks_all_.booleanValue())
			return 1;
		return 0;
	}

	/**
	 * Any code other than 1, 2 or 3 selects unset.
	 */
	public void setHWUploadManageLinks(int handling) {
		upload_managelinks_unset_ = new RadioButtonItem(false);
		upload_managelinks_all_ = new RadioButtonItem(false);
		upload_managelinks_none_ = new RadioButtonItem(false);
		upload_managelinks_noimg_ = new RadioButtonItem(false);
		if (handling == 2)
			upload_managelinks_none_ = new RadioButtonItem(true);
		else if (handling == 3)
			upload_managelinks_noimg_ = new RadioButtonItem(true);
		else if (handling == 1)
			upload_managelinks_all_ = new RadioButtonItem(true);
		else
			upload_managelinks_unset_ = new RadioButtonItem(true);
	}

	public boolean isHWAskCheckOutVersionEnabled() {
		return versioncontrol_showdialogatcheckout_.booleanValue();
	}

	public void setHWAskCheckOutVersionEnabled(boolean b) {
		versioncontrol_showdialogatcheckout_ = new Boolean(b);
	}

	public boolean isHWCheckinDetailsEnabled() {
		return versioncontrol_checkindetails_.booleanValue();
	}

	public void setHWCheckInDetailsEnabled(boolean b) {
		versioncontrol_checkindetails_ = new Boolean(b);
	}

	public boolean isUploadShowPropertiesDialog()
	{
		return upload_showdialog_.booleanValue();
	}

	public void setUploadShowPropertiesDialog(boolean b) {
		upload_showdialog_ = new Boolean(b);
	}

	public boolean isCreateDCMenu() {
		return general_createdcmenu_.booleanValue();
	}

	public boolean isUseHttpKeepAlive() {
		return general_usehttpkeepalive_.booleanValue();
	}

	public boolean isUseFriendlyNames() {
		return general_usefriendlynames_.booleanValue();
	}

	public boolean isUploadDelayIndexing() {
		return upload_delayindexing_.booleanValue();
	}

	public boolean isUploadConvertAbsoluteLinks() {
		return upload_convertabsolutlinks_.booleanValue();
	}

	public boolean isDownloadAbsoluteLinksForOutOfScopeTargets() {
		return download_absolutelinks_.booleanValue();
	}

	public void setDownloadAbsoluteLinksForOutOfScopeTargets(boolean b) {
		download_absolutelinks_ = new Boolean(b);
	}

	/**
	 * Returns false on any system other than Windows, whatever the stored flag says.
	 */
	public boolean isDownloadShortcuts() {
		if (!DProperties.isMSWindows())
			return false;
		return download_downloadshortcuts_.booleanValue();
	}

	public void setDownloadShortcuts(boolean b) {
		download_downloadshortcuts_ = new Boolean(b);
	}

	public boolean isDownloadURLDecode() {
		return download_urldecode_.booleanValue();
	}

	public void setDownloadURLDecode(boolean b) {
		download_urldecode_ = new Boolean(b);
	}

	public boolean isDownloadGoidPrefix() {
		return download_goidprefix_.booleanValue();
	}

	public void setDownloadGoidPrefix(boolean b) {
		download_goidprefix_ = new Boolean(b);
	}

	public boolean isDownloadAutoExt() {
		return download_autoext_.booleanValue();
	}

	public void setDownloadAutoExt(boolean b) {
		download_autoext_ = new Boolean(b);
	}

	public boolean isDownloadCreateHmi() {
		return download_createhmi_.booleanValue();
	}

	public void setDownloadCreateHmi(boolean b) {
		download_createhmi_ = new Boolean(b);
	}

	public boolean isDCShowDCErrorsEnabled() {
		return dc_showdcerrors_.booleanValue();
	}

	public void setDCShowDCErrorsEnabled(boolean b) {
		dc_showdcerrors_ = new Boolean(b);
	}

	public boolean isDCClearLogWindowEnabled() {
		return dc_clearlogwindow_.booleanValue();
	}

	public void setDCClearLogWindowEnabled(boolean b) {
		dc_clearlogwindow_ = new Boolean(b);
	}

	/**
	 * The stored flag has the opposite meaning: localdateformat true means the date is not in
	 * server format, so both accessor methods negate it.
	 */
	public boolean isDateInHWFormat() {
		return !general_localdateformat_.booleanValue();
	}

	public void setDateInHWFormat(boolean b) {
		general_localdateformat_ = new Boolean(!b);
	}

	public boolean isDateLocalized() {
		return general_localtimezone_.booleanValue();
	}

	public void setDateLocalized(boolean b) {
		general_localtimezone_ = new Boolean(b);
	}

	public boolean isAutoCloseProgress() {
		return general_autocloseprogress_.booleanValue();
	}

	public void setAutoCloseProgress(boolean b) {
		general_autocloseprogress_ = new Boolean(b);
	}

	public boolean isForceCheckInOfDocuments() {
		return versioncontrol_forcecheckin_.booleanValue();
	}

	public boolean isAutomaticallyCommitOnCheckIn() {
		return versioncontrol_autocommit_.booleanValue();
	}

	public String getStandardResultFile() {
		return dc_standardresultfile_;
	}

	public boolean isCheckInOnlyIfChanged() {
		return versioncontrol_checkinifchanged_.booleanValue();
	}

	public DHWJsClientCallback getJsCallback()
	{
		return js_client_callback_;
	}

	/**
	 * configuration_store_ is created by connect or readExternal, so these methods need one of
	 * them to have run. Keys are compared with DStringComparator.
	 */
	public String getConfigurationID(String name)
	{
		return (String) configuration_store_.get(name);
	}

	public void addToConfigurationMapping(String name, String value) {
		configuration_store_.put(name, value);
	}

	public String removeFromConfigurationMapping(String name) {
		return (String) configuration_store_.remove(name);
	}

	private long convertToLong(String str)
	{
		long s = 0L;
		byte[] tmp = str.getBytes();
		s = tmp[13] & 0xFF;
		s = s << 8 | tmp[14] & 0xFF;
		s = s << 8 | tmp[15] & 0xFF;
		s = s << 8 | tmp[16] & 0xFF;
		s = s << 8 | tmp[17] & 0xFF;
		s = s << 8 | tmp[18] & 0xFF;
		s = s << 8 | tmp[19] & 0xFF;
		s = s << 8 | tmp[20] & 0xFF;
		return s;
	}

	/**
	 * Writes connection data, then every shared option, in a fixed order that readExternal must
	 * mirror exactly. Each radio group is written as the single code from its getter, and the
	 * upload version-control flags as one bitmask, so adding or reordering an entry here needs the
	 * same change in readExternal. The user and password fields are written as held.
	 */
	public void writeExternal(ObjectOutput out)
			throws IOException {
		out.writeObject(mounter_properties_);
		out.writeObject(configuration_store_);
		out.writeObject(host_);
		out.writeInt(port_);
		out.writeObject(proxy_host_);
		out.writeInt(proxy_port_);
		out.writeObject(mountpoint_);

		out.writeObject(identified_user_);
		out.writeObject(password_);

		out.writeBoolean(general_autocloseprogress_.booleanValue());
		out.writeBoolean(general_localtimezone_.booleanValue());
		out.writeBoolean(general_localdateformat_.booleanValue());
		out.writeBoolean(general_createdcmenu_.booleanValue());
		out.writeBoolean(general_usehttpkeepalive_.booleanValue());
		out.writeBoolean(general_usefriendlynames_.booleanValue());
		out.writeBoolean(versioncontrol_forcecheckin_.booleanValue());
		out.writeBoolean(versioncontrol_autocommit_.booleanValue());
		out.writeBoolean(versioncontrol_checkinifchanged_.booleanValue());
		out.writeBoolean(versioncontrol_showdialogatcheckout_.booleanValue());
		out.writeBoolean(versioncontrol_checkindetails_.booleanValue());
		out.writeBoolean(download_absolutelinks_.booleanValue());
		out.writeBoolean(download_downloadshortcuts_.booleanValue());
		out.writeBoolean(download_urldecode_.booleanValue());
		out.writeBoolean(download_goidprefix_.booleanValue());
		out.writeBoolean(download_autoext_.booleanValue());
		out.writeBoolean(download_createhmi_.booleanValue());
		out.writeBoolean(upload_showdialog_.booleanValue());
		out.writeBoolean(upload_delayindexing_.booleanValue());
		out.writeBoolean(upload_convertabsolutlinks_.booleanValue());
		out.writeBoolean(upload_usehmi_.booleanValue());
		out.writeInt(getHWUploadReplaceMode());
		out.writeBoolean(upload_access_inherit_.booleanValue());
		out.writeBoolean(upload_access_readable_onlybymyself_.booleanValue());
		out.writeBoolean(upload_access_readable_onlybygroups_.booleanValue());
		out.writeObject(upload_access_readable_groups_);
		out.writeBoolean(upload_access_readable_byeveryone_.booleanValue());
		out.writeBoolean(upload_access_writeable_onlybymyself_.booleanValue());
		out.writeBoolean(upload_access_writeable_onlybygroups_.booleanValue());
		out.writeObject(upload_access_writeable_groups_);
		out.writeInt(getHWUploadVCOptions());
		out.writeInt(getHWUploadManageLinks());
		out.writeBoolean(dc_showdcerrors_.booleanValue());
		out.writeBoolean(dc_clearlogwindow_.booleanValue());
		out.writeObject(dc_standardresultfile_);

		out.writeInt(getHWErrorHandling());
		out.writeObject(default_languages_);
		out.writeObject(mounter_title_);
	}

	/**
	 * Reads the same sequence that writeExternal wrote. Because the options are static, loading
	 * any mounter overwrites the options of every mounter in the process. The mounter then
	 * reconnects at once, using the same transport rules as connectAndIdentify.
	 */
	public void readExternal(ObjectInput in)
			throws IOException, ClassNotFoundException {
		mounter_properties_ = ((DAntPropertyTable) in.readObject());
		configuration_store_ = ((TreeMap) in.readObject());
		host_ = ((String) in.readObject());
		port_ = in.readInt();
		proxy_host_ = ((String) in.readObject());
		proxy_port_ = in.readInt();
		mountpoint_ = ((String) in.readObject());

		String u = (String) in.readObject();
		String tmp = (String) in.readObject();
		// Passes the stored password through decrypt and then encrypt, so that identify receives
		// it in the encrypted form that identifyInternal expects.
		String p = Encryption.encrypt(Encryption.decrypt(tmp));

		general_autocloseprogress_ = new Boolean(in.readBoolean());
		general_localtimezone_ = new Boolean(in.readBoolean());
		general_localdateformat_ = new Boolean(in.readBoolean());
		general_createdcmenu_ = new Boolean(in.readBoolean());
		general_usehttpkeepalive_ = new Boolean(in.readBoolean());
		general_usefriendlynames_ = new Boolean(in.readBoolean());
		versioncontrol_forcecheckin_ = new Boolean(in.readBoolean());
		versioncontrol_autocommit_ = new Boolean(in.readBoolean());
		versioncontrol_checkinifchanged_ = new Boolean(in.readBoolean());
		versioncontrol_showdialogatcheckout_ = new Boolean(in.readBoolean());
		versioncontrol_checkindetails_ = new Boolean(in.readBoolean());
		download_absolutelinks_ = new Boolean(in.readBoolean());
		download_downloadshortcuts_ = new Boolean(in.readBoolean());
		download_urldecode_ = new Boolean(in.readBoolean());
		download_goidprefix_ = new Boolean(in.readBoolean());
		download_autoext_ = new Boolean(in.readBoolean());
		download_createhmi_ = new Boolean(in.readBoolean());
		upload_showdialog_ = new Boolean(in.readBoolean());
		upload_delayindexing_ = new Boolean(in.readBoolean());
		upload_convertabsolutlinks_ = new Boolean(in.readBoolean());
		upload_usehmi_ = new Boolean(in.readBoolean());
		// The radio groups come back through their setters, which rebuild every item of the group
		// from the single stored code.
		setHWUploadReplaceMode(in.readInt());
		upload_access_inherit_ = new Boolean(in.readBoolean());
		upload_access_readable_onlybymyself_ = new RadioButtonItem(in.readBoolean());
		upload_access_readable_onlybygroups_ = new RadioButtonItem(in.readBoolean());
		upload_access_readable_groups_ = ((String) in.readObject());
		upload_access_readable_byeveryone_ = new RadioButtonItem(in.readBoolean());
		upload_access_writeable_onlybymyself_ = new RadioButtonItem(in.readBoolean());
		upload_access_writeable_onlybygroups_ = new RadioButtonItem(in.readBoolean());
		upload_access_writeable_groups_ = ((String) in.readObject());
		setHWUploadVCOptions(in.readInt());
		setHWUploadManageLinks(in.readInt());
		dc_showdcerrors_ = new Boolean(in.readBoolean());
		dc_clearlogwindow_ = new Boolean(in.readBoolean());
		dc_standardresultfile_ = ((String) in.readObject());

		setHWErrorHandling(in.readInt());
		default_languages_ = ((String[]) in.readObject());
		mounter_title_ = ((String) in.readObject());
		try
		{
			// HGCSP is chosen when port_ equals HGCSP_PORT. The init methods get a null structure
			// object here, so their exceptions carry a DAnt built from null.
			if (port_ == 418) {
				if (!hgcsp_static_init_done_) {
					initHGCSP(null, "dino");
				}
				if (port_ < 0)
					hw_data_base_ = new HWDCAPI(new HWAPIHGCSP(host_), js_client_callback_);
				else {
					hw_data_base_ = new HWDCAPI(new HWAPIHGCSP(host_, port_), js_client_callback_);
				}
			} else {
				if (!hwtp_static_init_done_) {
					initHWTP(null, "dino");
				}
				if (port_ < 0) {
					port_ = 80;
				}
				if (proxy_host_ != null) {
					HWAPIHWTP hwtp = new HWAPIHWTP(host_, port_, proxy_host_, proxy_port_);
					hwtp.setKeepAlive(general_usehttpkeepalive_);
					hw_data_base_ = new HWDCAPI(hwtp, js_client_callback_);
				} else {
					proxy_host_ = DProperties.getString("protocol.hwtp.proxy.hostname");
					proxy_port_ = DProperties.getInt("protocol.hwtp.proxy.port", -1);
					if (proxy_port_ == -1) {
						proxy_host_ = null;
					}
					if ((proxy_host_ != null) && (proxy_port_ != -1)) {
						HWAPIHWTP hwtp = new HWAPIHWTP(host_, port_, proxy_host_, proxy_port_);
						hwtp.setKeepAlive(general_usehttpkeepalive_);
						hw_data_base_ = new HWDCAPI(hwtp, js_client_callback_);
					} else {
						HWAPIHWTP hwtp = new HWAPIHWTP(host_, port_);
						hwtp.setKeepAlive(general_usehttpkeepalive_);
						hw_data_base_ = new HWDCAPI(hwtp, js_client_callback_);
					}

				}

			}

			// Identifies whenever a user name was stored, even without a password, and goes
			// through the public identify, which also refreshes the node and fires events.
			if (u != null) {
				identify(u, p);
			}

			HWAPIObjectIn inp = new HWAPIObjectIn();
			inp.setObjectIdentifier(mountpoint_);
			inp.setAttributeSelector(getStandardAttributeSelector());

			HWAPIObjectOut out = hw_data_base_.object(inp);
			HWAPIError err = out.error();
			if (err.error()) {
				throw new DAntException(7, DHWTPAntPersistence.getErrorSubType(err), DHWTPAntPersistence.getErrorDescription(err));
			}

			initHWTPPersistence(this, out.object());

			DStringProperty guidp = new DStringProperty("GOid", out.object().value("GOid"));
			mounter_properties_.setProperty(guidp);
		} catch (DAntException e) {
			identified_user_ = u;
			password_ = p;
			is_connected_ = false;
		}
	}

	/**
	 * Treats the mount as a directory until a connection has succeeded, so the node stays
	 * expandable before the first connect and after a failed one.
	 */
	public boolean isDirectory(DAntStructureObject dObj) {
		if ((is_connected_) && (!first_connect_)) {
			return super.isDirectory(dObj);
		}
		return true;
	}

	/**
	 * Picks one icon when a connection was attempted and is not up, and another in every other
	 * case, including before the first attempt.
	 */
	public Icon getTreeIcon(Boolean expanded, DAnt dAnt) {
		if ((!is_connected_) && (!first_connect_)) {
			return DHWTPGetTreeIconMethod.getIcons()[36];
		}

		return DHWTPGetTreeIconMethod.getIcons()[35];
	}

	public boolean isConnected() {
		return (is_connected_) && (!first_connect_);
	}

	public boolean beforeFirstConnect() {
		return first_connect_;
	}

	/**
	 * Exceptions from connectAndIdentify propagate before the "connect" change is fired, so
	 * listeners hear only of a successful reconnect. On normal return is_connected_ is true.
	 */
	public boolean reconnect()
			throws DAntException {
		connectAndIdentify();

		if (structure_object_ != null) {
			structure_object_.firePropertyChange(new DStringProperty("connect", "no"), null);
		}
		return is_connected_;
	}

	/**
	 * Resets every shared option to its factory default, affecting all mounters, and leaves the
	 * language list and the connection data untouched.
	 */
	public void restoreOptions() {
		general_autocloseprogress_ = new Boolean(GENERAL_AUTOCLOSEPROGRESS);
		general_localtimezone_ = new Boolean(GENERAL_LOCALTIMEZONE);
		general_localdateformat_ = new Boolean(GENERAL_LOCALDATEFORMAT);
		general_createdcmenu_ = new Boolean(GENERAL_CREATEDCMENU);
		general_usehttpkeepalive_ = new Boolean(GENERAL_USEHTTPKEEPALIVE);
		general_usefriendlynames_ = new Boolean(GENERAL_USEFRIENDLYNAMES);
		versioncontrol_forcecheckin_ = new Boolean(VERSIONCONTROL_FORCECHECKIN);
		versioncontrol_autocommit_ = new Boolean(VERSIONCONTROL_AUTOCOMMIT);
		versioncontrol_checkinifchanged_ = new Boolean(VERSIONCONTROL_CHECKINIFCHANGED);
		versioncontrol_showdialogatcheckout_ = new Boolean(VERSIONCONTROL_SHOWDIALOGATCHECKOUT);
		versioncontrol_checkindetails_ = new Boolean(VERSIONCONTROL_CHECKINDETAILS);
		download_absolutelinks_ = new Boolean(DOWNLOAD_ABSOLUTELINKS);
		download_downloadshortcuts_ = new Boolean(DOWNLOAD_DOWNLOADSHORTCUTS);
		download_createhmi_ = new Boolean(DOWNLOAD_CREATEHMI);
		download_goidprefix_ = new Boolean(DOWNLOAD_GOIDPREFIX);
		download_urldecode_ = new Boolean(DOWNLOAD_URLDECODE);
		download_autoext_ = new Boolean(DOWNLOAD_AUTOEXT);
		upload_showdialog_ = new Boolean(UPLOAD_SHOWDIALOG);
		upload_delayindexing_ = new Boolean(UPLOAD_DELAYINDEXING);
		upload_convertabsolutlinks_ = new Boolean(UPLOAD_CONVERTABSOLUTLINKS);
		upload_usehmi_ = new Boolean(UPLOAD_USEHMI);
		upload_replace_askforconfirmation_ = new RadioButtonItem(UPLOAD_REPLACE_ASKFORCONFIRMATION);
		upload_replace_neverreplace_ = new RadioButtonItem(UPLOAD_REPLACE_NEVERREPLACE);
		upload_replace_alwaysreplace_ = new RadioButtonItem(UPLOAD_REPLACE_ALWAYSREPLACE);
		upload_replace_replaceifmorerecent_ = new RadioButtonItem(UPLOAD_REPLACE_REPLACEIFMORERECENT);
		upload_replace_askifmorerecent_ = new RadioButtonItem(UPLOAD_REPLACE_ASKIFMORERECENT);
		upload_access_inherit_ = new Boolean(UPLOAD_ACCESS_INHERIT);
		upload_access_readable_onlybymyself_ = new RadioButtonItem(UPLOAD_ACCESS_READABLE_ONLYBYMYSELF);
		upload_access_readable_onlybygroups_ = new RadioButtonItem(UPLOAD_ACCESS_READABLE_ONLYBYGROUPS);
		upload_access_readable_groups_ = UPLOAD_ACCESS_READABLE_GROUPS;
		upload_access_readable_byeveryone_ = new RadioButtonItem(UPLOAD_ACCESS_READABLE_BYEVERYONE);
		upload_access_writeable_onlybymyself_ = new RadioButtonItem(UPLOAD_ACCESS_WRITEABLE_ONLYBYMYSELF);
		upload_access_writeable_onlybygroups_ = new RadioButtonItem(UPLOAD_ACCESS_WRITEABLE_ONLYBYGROUPS);
		upload_access_writeable_groups_ = UPLOAD_ACCESS_WRITEABLE_GROUPS;
		upload_versioncontrol_forcecheckin_ = new Boolean(UPLOAD_VERSIONCONTROL_FORCECHECKIN);
		upload_versioncontrol_checkoutbeforereplace_ = new Boolean(UPLOAD_VERSIONCONTROL_CHECKOUTBEFOREREPLACE);
		upload_versioncontrol_checkinafterreplace_ = new Boolean(UPLOAD_VERSIONCONTROL_CHECKINAFTERREPLACE);
		upload_versioncontrol_checkinifchanged_ = new Boolean(UPLOAD_VERSIONCONTROL_CHECKINIFCHANGED);
		upload_managelinks_unset_ = new RadioButtonItem(UPLOAD_MANAGELINKS_UNSET);
		upload_managelinks_all_ = new RadioButtonItem(UPLOAD_MANAGELINKS_ALL);
		upload_managelinks_noimg_ = new RadioButtonItem(UPLOAD_MANAGELINKS_NOIMG);
		upload_managelinks_none_ = new RadioButtonItem(UPLOAD_MANAGELINKS_NONE);
		dc_showdcerrors_ = new Boolean(DC_SHOWDCERRORS);
		dc_clearlogwindow_ = new Boolean(DC_CLEARLOGWINDOW);
		dc_standardresultfile_ = DC_STANDARDRESULTFILE;
		errors_ignoreall_ = new RadioButtonItem(ERRORS_IGNOREALL);
		errors_abortonfirst_ = new RadioButtonItem(ERRORS_ABORTONFIRST);
		errors_promptoneach_ = new RadioButtonItem(ERRORS_PROMPTONEACH);
	}

	/**
	 * Writes the title, connection, options and languages elements under the given node. Option
	 * element and attribute names must match the static field names that traverseDOM rebuilds, for
	 * example upload, access and inherit giving upload_access_inherit_, or readXml will not
	 * restore them.
	 */
	public void writeXml(Document doc, Node node) {
		Node titleNode = doc.createElement("title");
		Text titleText = doc.createTextNode(mounter_title_);
		titleNode.appendChild(titleText);

		node.appendChild(titleNode);
		Element element;
		Node connectionNode = doc.createElement("connection");
		node.appendChild(connectionNode);

		element = doc.createElement("server");
		element.setAttribute("host", host_);
		element.setAttribute("port", new Integer(port_).toString());
		element.setAttribute("collection", mountpoint_);
		connectionNode.appendChild(element);

		// The identify element is always written, but user and password appear only when set; the
		// password is written in its encrypted form.
		element = doc.createElement("identify");
		if (identified_user_ != null) {
			element.setAttribute("user", identified_user_);
		}
		if (password_ != null) {
			element.setAttribute("password", password_);
		}
		connectionNode.appendChild(element);

		// A proxy element is written only for HWTP mounts that have a proxy host.
		if ((port_ != 418) && (proxy_host_ != null)) {
			element = doc.createElement("proxy");
			element.setAttribute("host", proxy_host_);
			element.setAttribute("port", new Integer(proxy_port_).toString());
			connectionNode.appendChild(element);
		}

		Node optionsNode = doc.createElement("options");
		node.appendChild(optionsNode);
		Element e;
		element = doc.createElement("general");
		element.setAttribute("autocloseprogress", general_autocloseprogress_.toString());
		element.setAttribute("localtimezone", general_localtimezone_.toString());
		element.setAttribute("localdateformat", general_localdateformat_.toString());
		element.setAttribute("createdcmenu", general_createdcmenu_.toString());
		element.setAttribute("usehttpkeepalive", general_usehttpkeepalive_.toString());
		element.setAttribute("usefriendlynames", general_usefriendlynames_.toString());
		optionsNode.appendChild(element);

		// This versioncontrol element sits directly under options, so it maps onto the
		// versioncontrol_ fields, while the one nested under upload maps onto the
		// upload_versioncontrol_ fields.
		e = element = doc.createElement("versioncontrol");
		e.setAttribute("forcecheckin", versioncontrol_forcecheckin_.toString());
		e.setAttribute("autocommit", versioncontrol_autocommit_.toString());
		e.setAttribute("checkinifchanged", versioncontrol_checkinifchanged_.toString());
		e.setAttribute("showdialogatcheckout", versioncontrol_showdialogatcheckout_.toString());
		e.setAttribute("checkindetails", versioncontrol_checkindetails_.toString());
		optionsNode.appendChild(element);

		element = doc.createElement("download");
		element.setAttribute("absolutelinks", download_absolutelinks_.toString());
		element.setAttribute("downloadshortcuts", download_downloadshortcuts_.toString());
		element.setAttribute("createhmi", download_createhmi_.toString());
		element.setAttribute("goidprefix", download_goidprefix_.toString());
		element.setAttribute("urldecode", download_urldecode_.toString());
		element.setAttribute("autoext", download_autoext_.toString());
		optionsNode.appendChild(element);

		element = doc.createElement("upload");
		element.setAttribute("showdialog", upload_showdialog_.toString());
		element.setAttribute("delayindexing", upload_delayindexing_.toString());
		element.setAttribute("convertabsolutlinks", upload_convertabsolutlinks_.toString());
		element.setAttribute("usehmi", upload_usehmi_.toString());
		optionsNode.appendChild(element);

		// Keeps the upload element so that replace, access, versioncontrol and managelinks nest
		// under it and build the upload_ prefix when read back.
		Element un = element;

		// Each radio group is written as one option attribute naming its true item, and
		// traverseDOM turns that name back into a mode code.
		e = element = doc.createElement("replace");
		if (upload_replace_askforconfirmation_.booleanValue())
			e.setAttribute("option", "askforconfirmation");
		else if (upload_replace_neverreplace_.booleanValue())
			e.setAttribute("option", "neverreplace");
		else if (upload_replace_alwaysreplace_.booleanValue())
			e.setAttribute("option", "alwaysreplace");
		else if (upload_replace_replaceifmorerecent_.booleanValue())
			e.setAttribute("option", "replaceifmorerecent");
		else
			e.setAttribute("option", "askifmorerecent");
		un.appendChild(element);

		e = element = doc.createElement("access");
		e.setAttribute("inherit", upload_access_inherit_.toString());
		un.appendChild(element);

		// Nests readable and writeable under access, giving the paths upload_access_readable and
		// upload_access_writeable.
		Element an = element;

		e = element = doc.createElement("readable");
		if (upload_access_readable_onlybymyself_.booleanValue())
			e.setAttribute("option", "myself");
		else if (upload_access_readable_onlybygroups_.booleanValue())
			e.setAttribute("option", "groups");
		else
			e.setAttribute("option", "everyone");
		// The groups attribute is written whatever the option is, so the group list survives when,
		// for example, the option is myself.
		e.setAttribute("groups", upload_access_readable_groups_);
		an.appendChild(element);

		e = element = doc.createElement("writeable");
		if (upload_access_writeable_onlybymyself_.booleanValue())
			e.setAttribute("option", "myself");
		else
			e.setAttribute("option", "groups");
		e.setAttribute("groups", upload_access_writeable_groups_);
		an.appendChild(element);

		e = element = doc.createElement("versioncontrol");
		e.setAttribute("forcecheckin", upload_versioncontrol_forcecheckin_.toString());
		e.setAttribute("checkoutbeforereplace", upload_versioncontrol_checkoutbeforereplace_.toString());
		e.setAttribute("checkinafterreplace", upload_versioncontrol_checkinafterreplace_.toString());
		e.setAttribute("checkinifchanged", upload_versioncontrol_checkinifchanged_.toString());
		un.appendChild(element);

		e = element = doc.createElement("managelinks");
		if (upload_managelinks_unset_.booleanValue())
			e.setAttribute("option", "unset");
		else if (upload_managelinks_all_.booleanValue())
			e.setAttribute("option", "all");
		else if (upload_managelinks_noimg_.booleanValue())
			e.setAttribute("option", "noimg");
		else
			e.setAttribute("option", "none");
		un.appendChild(element);

		element = doc.createElement("dc");
		element.setAttribute("showdcerrors", dc_showdcerrors_.toString());
		element.setAttribute("clearlogwindow", dc_clearlogwindow_.toString());
		element.setAttribute("standardresultfile", dc_standardresultfile_);
		optionsNode.appendChild(element);

		element = doc.createElement("errors");
		if (errors_ignoreall_.booleanValue())
			element.setAttribute("option", "ignoreall");
		else if (errors_abortonfirst_.booleanValue())
			element.setAttribute("option", "abortonfirst");
		else {
			element.setAttribute("option", "promptoneach");
		}
		optionsNode.appendChild(element);

		// With no loaded language list there is no languages element; getLanguages is not called,
		// so its defaults are not saved either.
		if (default_languages_ == null) {
			return;
		}

		Element languagesNode = doc.createElement("languages");
		// Joins the languages with "|": for example {"en", "ge"} gives "en|ge". Empty entries add
		// nothing while the result is still empty, so {"", "en"} gives "en".
		String tmp = "";
		for (int i = 0; i < default_languages_.length; i++) {
			if ("".equals(tmp))
				tmp = default_languages_[i];
			else {
				tmp = tmp + "|" + default_languages_[i];
			}
		}

		languagesNode.setAttribute("order", tmp);
		node.appendChild(languagesNode);
	}

	/**
	 * Restores only options and languages; title and connection data written by writeXml are not
	 * read here. Without an options element the method returns before languages are read.
	 */
	public void readXml(Node node) {
		Node optionsNode = getElement(node, "options");
		if (optionsNode == null) {
			return;
		}

		// The option children are traversed with a null prefix, so a top-level tag such as
		// "upload" starts the field-name path.
		NodeList nodes = optionsNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			traverseDOM(null, nodes.item(i));
		}

		Element languagesNode = getElement(node, "languages");
		if (languagesNode == null) {
			return;
		}

		// Splits the order attribute on "|". "en|ge" gives {"en", "ge"}. A missing attribute reads
		// as an empty string under the DOM rules and gives an empty array, after which
		// getDefaultLanguage returns "en".
		String tmp = languagesNode.getAttribute("order");
		StringTokenizer tz = new StringTokenizer(tmp, "|");
		String[] langs = new String[tz.countTokens()];

		for (int i = 0; i < langs.length; i++)
			langs[i] = tz.nextToken();
		default_languages_ = langs;
	}

	// Maps the nested tag path plus attribute name onto a public static option field
	// (e.g. upload_access_readable_groups_); radio options without such a field are handled in the catch.
	private void traverseDOM(String prefix, Node node)
	{
		// Only element nodes (DOM type 1) take part; text and comment nodes are skipped.
		if (node.getNodeType() != 1)
			return;
		String name = ((Element) node).getTagName();
		String currentName;
		if (prefix == null)
			currentName = name;
		else {
			currentName = prefix + "_" + name;
		}
		NamedNodeMap attributes = node.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Attr current = (Attr) attributes.item(i);
			try {
				// Looks for a public field named path_attribute_. For example, attribute groups on
				// upload/access/readable gives upload_access_readable_groups_, a String field that
				// receives the raw value. Boolean fields get new Boolean(value), which is true
				// only for "true" in any case. Fields of other types are left as they are, and an
				// attribute with no matching field throws and lands in the catch.
				Field currentField = getClass().getField(currentName + "_" + current.getName() + "_");
				if (currentField != null) {
					Class fClass = currentField.getType();
					if (fClass == (booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean"))))
						currentField.set(null, new Boolean(current.getValue()));
					else if (fClass == (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))))
						currentField.set(null, current.getValue());
				}
			} catch (Exception e) {
				// The catch dispatches on the bare tag name, not on the full path, and attributes
				// of unlisted tags are silently ignored. Unknown replace values select mode 4.
				if (name.equals("replace")) {
					String s = current.getValue();
					if ("askforconfirmation".equals(s))
						setHWUploadReplaceMode(0);
					else if ("neverreplace".equals(s))
						setHWUploadReplaceMode(1);
					else if ("alwaysreplace".equals(s))
						setHWUploadReplaceMode(2);
					else if ("replaceifmorerecent".equals(s))
						setHWUploadReplaceMode(3);
					else
						setHWUploadReplaceMode(4);
				}
				else if (name.equals("readable")) {
					// All three readable items are cleared first so that exactly one is true; any
					// value other than myself or groups means everyone.
					String s = current.getValue();
					setHWUploadReadableByMyself(false);
					setHWUploadReadableByGroups(false);
					setHWUploadReadableByEveryone(false);
					if ("myself".equals(s))
						setHWUploadReadableByMyself(true);
					else if ("groups".equals(s))
						setHWUploadReadableByGroups(true);
					else {
						setHWUploadReadableByEveryone(true);
					}
				} else if (name.equals("writeable")) {
					// Any value other than myself selects groups.
					if ("myself".equals(current.getValue())) {
						setHWUploadWriteableByMyself(true);
						setHWUploadWriteableByGroups(false);
					} else {
						setHWUploadWriteableByMyself(false);
						setHWUploadWriteableByGroups(true);
					}
				} else if (name.equals("managelinks")) {
					// Unknown values select none (code 2).
					String s = current.getValue();
					if ("unset".equals(s))
						setHWUploadManageLinks(0);
					else if ("all".equals(s))
						setHWUploadManageLinks(1);
					else if ("noimg".equals(s))
						setHWUploadManageLinks(3);
					else {
						setHWUploadManageLinks(2);
					}
				} else if (name.equals("errors")) {
					// Unknown values select prompting (code 0).
					String s = current.getValue();
					if ("ignoreall".equals(s))
						setHWErrorHandling(2);
					else if ("abortonfirst".equals(s)) {
						setHWErrorHandling(1);
					} else
						setHWErrorHandling(0);
				}
			}
		}
		// Descends with the extended path so that nested elements build names such as
		// upload_access_readable.
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++)
			traverseDOM(currentName, childNodes.item(i));
	}

	/**
	 * Searches only the direct child elements and returns the first one with a matching tag, or
	 * null when there is none or the name is null.
	 */
	private Element getElement(Node node, String name)
	{
		if (name == null) {
			return null;
		}

		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node currentNode = childNodes.item(i);
			if (currentNode.getNodeType() == 1) {
				Element element = (Element) currentNode;
				if (name.equals(element.getTagName())) {
					return element;
				}
			}
		}

		return null;
	}

	/**
	 * Turns a missing class into a NoClassDefFoundError, so callers need no checked-exception
	 * handling.
	 */
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage()); } //end catch
	}

	/**
	 * Runs when the class is first initialised. It loads the native library hwapi, which throws
	 * UnsatisfiedLinkError if the library cannot be found, and then creates the shared JS client
	 * callback that every HWDCAPI receives.
	 */
	static
	{
		System.loadLibrary("hwapi");
		js_client_callback_ = new DHWJsClientCallback();
	}
}
