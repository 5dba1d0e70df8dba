/*
 * Works out and caches which UI services and callable methods a node offers when its persistence
 * context is a DHWTPAntPersistence. The choice depends on whether the node is a mounter and is
 * connected, whether it is a folder, whether the user has write or lock access, and the node's
 * HW_Version, HW_ArchiveType and HW_Configuration attributes. The service and method tables are
 * built lazily by the first getService(s) or getMethod(s) call and are refilled in place by
 * update. invoke sends each method either to this object or to the node's persistence context,
 * depending on the method's invokable class.
 */
package dino.mount.hwtp;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntLogicalContext;
import dino.ant.DAntLogicalContextWrapper;
import dino.ant.DAntMethod;
import dino.ant.DAntMethodTable;
import dino.ant.DAntServiceInfo;
import dino.ant.DAntServiceTable;
import dino.ant.DAntStructureObject;
import dino.ant.method.DGetURLMethod;
import dino.ant.method.DIdentifyMethod;
import dino.ant.property.DStringArrayProperty;
import dino.mount.hwtp.method.DHWCheckInMethod;
import dino.mount.hwtp.method.DHWCheckOutMethod;
import dino.mount.hwtp.method.DHWConnectMounterMethod;
import dino.mount.hwtp.method.DHWCreateNewConfigurationMethod;
import dino.mount.hwtp.method.DHWDCCallMethod;
import dino.mount.hwtp.method.DHWDeleteConfigurationMethod;
import dino.mount.hwtp.method.DHWFreeVersionMethod;
import dino.mount.hwtp.method.DHWGetAllGroupsMethod;
import dino.mount.hwtp.method.DHWGetAllUsersMethod;
import dino.mount.hwtp.method.DHWGetCommittedVersionMethod;
import dino.mount.hwtp.method.DHWGetConfigurationHistoryMethod;
import dino.mount.hwtp.method.DHWGetCurrentVersionMethod;
import dino.mount.hwtp.method.DHWGetDCClassNameMethod;
import dino.mount.hwtp.method.DHWGetDCCreatorsMethod;
import dino.mount.hwtp.method.DHWGetDCFunctionsMethod;
import dino.mount.hwtp.method.DHWGetDCGuiHintsMethod;
import dino.mount.hwtp.method.DHWGetDCShowMethod;
import dino.mount.hwtp.method.DHWGetDestinationAnchorsMethod;
import dino.mount.hwtp.method.DHWGetHWAPIMethod;
import dino.mount.hwtp.method.DHWGetLanguagesMethod;
import dino.mount.hwtp.method.DHWGetSourceAnchorsMethod;
import dino.mount.hwtp.method.DHWGetVersionHistoryMethod;
import dino.mount.hwtp.method.DHWLinkVersionMethod;
import dino.mount.hwtp.method.DHWLoadConfigurationMethod;
import dino.mount.hwtp.method.DHWReconnectMounterMethod;
import dino.mount.hwtp.method.DHWRecursiveModifyAttributesMethod;
import dino.mount.hwtp.method.DHWRemoveVersionMethod;
import dino.mount.hwtp.method.DHWRestoreConfigurationMethod;
import dino.mount.hwtp.method.DHWRevertToVersionMethod;
import dino.mount.hwtp.method.DHWSelectConfigurationMethod;
import dino.mount.hwtp.method.DHWSetAnchorMethod;
import dino.mount.hwtp.method.DHWSetCommittedVersionMethod;
import dino.mount.hwtp.method.DHWTPGetTreeIconMethod;
import dino.mount.hwtp.service.DHWCheckInServiceInfo;
import dino.mount.hwtp.service.DHWCheckOutServiceInfo;
import dino.mount.hwtp.service.DHWClearDCCacheServiceInfo;
import dino.mount.hwtp.service.DHWConfigurationServiceInfo;
import dino.mount.hwtp.service.DHWCreateConfigurationServiceInfo;
import dino.mount.hwtp.service.DHWIdentifyServiceInfo;
import dino.mount.hwtp.service.DHWLocalMapServiceInfo;
import dino.mount.hwtp.service.DHWPreferencesServiceInfo;
import dino.mount.hwtp.service.DHWPropertyEditServiceInfo;
import dino.mount.hwtp.service.DHWPropertyModifyAddServiceInfo;
import dino.mount.hwtp.service.DHWPropertyModifyChangeServiceInfo;
import dino.mount.hwtp.service.DHWPropertyModifyRemoveServiceInfo;
import dino.mount.hwtp.service.DHWPropertyModifyServiceInfo;
import dino.mount.hwtp.service.DHWPropertyShowServiceInfo;
import dino.mount.hwtp.service.DHWReconnectMounterServiceInfo;
import dino.mount.hwtp.service.DHWVersionServiceInfo;
import dino.mount.hwtp.service.DHWVersionShowServiceInfo;

import java.util.Vector;

/**
 * Logical context whose answers are derived almost entirely from the persistence context of the
 * DAntStructureObject passed in; it keeps no other per-node state besides the two cached tables.
 */
public class DHWTPAntLogical implements DAntLogicalContext {

    /**
     * Stays null until the first getService or getServices call and is then built from that call's
     * context object; later calls reuse it whatever context object they pass, until update refills
     * it.
     */
    private DAntServiceTable services_;
    /**
     * Follows the same lazy rule as services_, filled on the first getMethod or getMethods call
     * and refilled only by update.
     */
    private DAntMethodTable methods_;

    /**
     * Attribute keys for the application table columns; entry i here pairs with entry i of the
     * titles array, so both arrays must keep the same length and order.
     */
    public static final String[] APPLICATION_TABLE_HEADER_NAMES = { "content.title", "Name", "Author", "HW_Version", "content.modification.date" };
    public static final String[] APPLICATION_TABLE_HEADER_TITLES = { "Title", "Name", "Author", "HW Version", "Modification Date" };

    /**
     * Wraps the node in a fresh DAnt and stores the computed service list as the cached table.
     */
    protected void initServices(DAntStructureObject contextObject) {
	services_ = new DAntServiceTable(getServiceInfos(new DAnt(contextObject), contextObject));
    }

    protected void initMethods(DAntStructureObject contextObject) {
	methods_ = new DAntMethodTable(getMethods(new DAnt(contextObject), contextObject));
    }

    /**
     * The service list depends on connection, write and lock access, and folder flags. For
     * example, a connected, writable, non-mounter folder gets local map, property edit, the four
     * property-modify services, check-in and check-out, and a configuration service if no
     * configuration ancestor blocks it.
     */
    private DAntServiceInfo[] getServiceInfos(DAnt contextAnt, DAntStructureObject contextObject) {
	// The cast assumes the node is backed by this package's persistence; any other context type
	// fails here with ClassCastException.
	DHWTPAntPersistence persistence = (DHWTPAntPersistence) contextObject.getPersistenceContext();
	boolean mounter = persistence instanceof HWTPMounter;

	// A mounter that has lost its connection offers nothing but reconnect, so none of the later
	// queries against the server are made.
	if (mounter && !((HWTPMounter) persistence).isConnected()) {
	    DAntServiceInfo[] serviceInfos = new DAntServiceInfo[1];
	    serviceInfos[0] = new DHWReconnectMounterServiceInfo((HWTPMounter) persistence, contextAnt);
	    return serviceInfos;
	}

	Vector vec = new Vector();
	boolean folder = contextAnt.isDirectory();
	boolean write = persistence.canWrite();
	boolean lock = persistence.hasLockAccess();
	// Local map is the one service every non-disconnected node gets, and it always comes first in
	// the list.
	vec.add(new DHWLocalMapServiceInfo(contextAnt));
	// Writable nodes get the editing dialog and read-only nodes get the viewer; exactly one of the
	// two is added.
	if (write) {
	    vec.add(new DHWPropertyEditServiceInfo(contextAnt, persistence.getMounter()));
	} else {
	    vec.add(new DHWPropertyShowServiceInfo(contextAnt));
	}

	if (write && folder) {
	    vec.add(new DHWPropertyModifyServiceInfo(contextAnt, persistence.getMounter()));
	    vec.add(new DHWPropertyModifyAddServiceInfo(contextAnt, persistence.getMounter()));
	    vec.add(new DHWPropertyModifyChangeServiceInfo(contextAnt, persistence.getMounter()));
	    vec.add(new DHWPropertyModifyRemoveServiceInfo(contextAnt, persistence.getMounter()));
	}

	// add "Version" options:
	if (persistence.getMounter().isSystemUser()) {
	    try {
		// A DAntException from reading the property leaves this service out and continues with the
		// rest of the list.
		DStringArrayProperty type = (DStringArrayProperty) persistence.getProperty("HW_Version");
		if (type == null || "experimental".equals(((String[]) type.getValue())[0])) {
		    vec.add(new DHWCheckInServiceInfo(contextAnt));
		}
	    } catch (DAntException e) {
	    }
	}

	// A folder gets both check-in and check-out. A document gets the version service plus either
	// check-in (HW_Version missing or "experimental") or check-out (any other first value, e.g.
	// "released").
	if (write || lock) {
	    if (folder) {
		vec.add(new DHWCheckInServiceInfo(contextAnt));
		vec.add(new DHWCheckOutServiceInfo(persistence.getMounter(), contextAnt));
	    } else {
		vec.add(new DHWVersionServiceInfo(contextAnt, persistence.getMounter()));
		try {
		    DStringArrayProperty type = (DStringArrayProperty) persistence.getProperty("HW_Version");
		    if (type == null || "experimental".equals(((String[]) type.getValue())[0])) {
			vec.add(new DHWCheckInServiceInfo(contextAnt));
		    } else {
			vec.add(new DHWCheckOutServiceInfo(persistence.getMounter(), contextAnt));
		    }
		} catch (DAntException e) {
		}
	    }
	} else if (!folder) {
	    vec.add(new DHWVersionShowServiceInfo(contextAnt, persistence.getMounter()));
	}

	// add "Configuration" options:
	if (folder && (write || persistence.getHWObject().value("HW_Configuration") != null)) {
	    // not offered when an ancestor already is a configuration
	    boolean allowed = true;
	    try {
		DAntStructureObject parent = contextObject.getParent();
		// Walks up through ancestors while they are still backed by this package's persistence. It
		// stops at the first foreign ancestor, or at the first ancestor with archive type
		// "Configuration" and a HW_Configuration value, which blocks the service.
		while (parent.getPersistenceContext() instanceof DHWTPAntPersistence) {
		    if ("Configuration".equals(((DHWTPAntPersistence) parent.getPersistenceContext()).getHWObject().value("HW_ArchiveType"))) {
			if (((DHWTPAntPersistence) parent.getPersistenceContext()).getHWObject().value("HW_Configuration") != null) {
			    allowed = false;
			    break;
			}
		    }
		    parent = parent.getParent();
		}
		// A node that is itself of archive type "Configuration" gets the manage service. Any other
		// allowed folder gets the create service instead.
		if (allowed) {
		    String archiveType = persistence.getHWObject().value("HW_ArchiveType");
		    if (archiveType != null && archiveType.equals("Configuration")) {
			vec.add(new DHWConfigurationServiceInfo(contextAnt, persistence.getMounter()));
		    } else {
			vec.add(new DHWCreateConfigurationServiceInfo(contextAnt));
		    }
		}
	    } catch (DAntException e) {
	    }
	}

	// Identify, preferences and the DC cache clear are offered only on the mounter root node
	// itself.
	if (mounter) {
	    vec.add(new DHWIdentifyServiceInfo(contextAnt));
	    vec.add(new DHWPreferencesServiceInfo((HWTPMounter) persistence, contextAnt));
	    vec.add(new DHWClearDCCacheServiceInfo(contextAnt));
	}

	// The array keeps insertion order, so the service order seen by callers follows the order of
	// the checks above.
	DAntServiceInfo[] serviceInfos = new DAntServiceInfo[vec.size()];
	vec.toArray(serviceInfos);
	return serviceInfos;
    }

    /**
     * Class objects cached lazily by the expressions in getMethods and shared by all instances;
     * each one is resolved through classForName on first use only.
     */
    static Class dhwtpAntPersistenceClass;
    static Class hwtpMounterClass;

    /**
     * Mirrors getServiceInfos for callable methods. A mounter before its first connect gets tree
     * icon, connect and reconnect; a mounter disconnected later gets tree icon and reconnect.
     * Every other node gets the fixed read methods plus methods gated by write, lock, system user
     * and configuration flags.
     */
    private DAntMethod[] getMethods(DAnt contextAnt, DAntStructureObject contextObject) {
	DHWTPAntPersistence persistence = (DHWTPAntPersistence) contextObject.getPersistenceContext();
	boolean mounter = persistence instanceof HWTPMounter;
	if (mounter) {
	    // The check for the first connect comes before the connected check, so a never-connected
	    // mounter is also offered the connect method, not just reconnect.
	    if (((HWTPMounter) persistence).beforeFirstConnect()) {
		DAntMethod[] methods = new DAntMethod[3];
		methods[0] = new DHWTPGetTreeIconMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence"))));
		methods[1] = new DHWConnectMounterMethod((hwtpMounterClass != null ? hwtpMounterClass : (hwtpMounterClass = classForName("dino.mount.hwtp.HWTPMounter"))));
		methods[2] = new DHWReconnectMounterMethod((hwtpMounterClass != null ? hwtpMounterClass : (hwtpMounterClass = classForName("dino.mount.hwtp.HWTPMounter"))));
		return methods;
	    } else if (!((HWTPMounter) persistence).isConnected()) {
		DAntMethod[] methods = new DAntMethod[2];
		methods[0] = new DHWTPGetTreeIconMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence"))));
		methods[1] = new DHWReconnectMounterMethod((hwtpMounterClass != null ? hwtpMounterClass : (hwtpMounterClass = classForName("dino.mount.hwtp.HWTPMounter"))));
		return methods;
	    }
	}

	Vector vec = new Vector();
	boolean folder = contextAnt.isDirectory();
	boolean write = persistence.canWrite();
	boolean lock = persistence.hasLockAccess();
	// Identify is offered only on the mounter itself; every node offers the URL, tree icon,
	// anchor, user, group, DC, version-link, API, language and version history methods below.
	if (mounter) {
	    vec.add(new DIdentifyMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	}
	vec.add(new DGetURLMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	vec.add(new DHWTPGetTreeIconMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	vec.add(new DHWGetSourceAnchorsMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	vec.add(new DHWGetDestinationAnchorsMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	vec.add(new DHWGetAllUsersMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	vec.add(new DHWGetAllGroupsMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	vec.add(new DHWGetDCCreatorsMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	vec.add(new DHWGetDCFunctionsMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	vec.add(new DHWDCCallMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	vec.add(new DHWGetDCGuiHintsMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	vec.add(new DHWGetDCShowMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	vec.add(new DHWGetDCClassNameMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	vec.add(new DHWLinkVersionMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	vec.add(new DHWGetHWAPIMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	vec.add(new DHWGetLanguagesMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	vec.add(new DHWGetVersionHistoryMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));

	// Setting anchors is restricted to writable documents; folders never get it.
	if (write && !folder) {
	    vec.add(new DHWSetAnchorMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	}

	if (write) {
	    vec.add(new DHWRecursiveModifyAttributesMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	}

	// System users get version queries and check-in regardless of write or lock access.
	if (persistence.getMounter().isSystemUser()) {
	    vec.add(new DHWGetCurrentVersionMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	    vec.add(new DHWGetCommittedVersionMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	    vec.add(new DHWCheckInMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	}

	// Write or lock access unlocks the full set of version-management methods, including revert,
	// remove, free, set-committed, check-in and check-out.
	if (write || lock) {
	    vec.add(new DHWGetCurrentVersionMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	    vec.add(new DHWGetCommittedVersionMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	    vec.add(new DHWRevertToVersionMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	    vec.add(new DHWRemoveVersionMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	    vec.add(new DHWFreeVersionMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	    vec.add(new DHWSetCommittedVersionMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	    vec.add(new DHWCheckInMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	    vec.add(new DHWCheckOutMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	}

	// Uses the same gate as the configuration services but without the ancestor walk, so these
	// methods can appear where the configuration service was withheld.
	if (folder && (write || persistence.getHWObject().value("HW_Configuration") != null)) {
	    vec.add(new DHWGetConfigurationHistoryMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	    vec.add(new DHWCreateNewConfigurationMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	    vec.add(new DHWLoadConfigurationMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	    vec.add(new DHWRestoreConfigurationMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	    vec.add(new DHWDeleteConfigurationMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	    vec.add(new DHWSelectConfigurationMethod((dhwtpAntPersistenceClass != null ? dhwtpAntPersistenceClass : (dhwtpAntPersistenceClass = classForName("dino.mount.hwtp.DHWTPAntPersistence")))));
	}

	DAntMethod[] methods = new DAntMethod[vec.size()];
	vec.toArray(methods);
	return methods;
    }

    /**
     * Refills each table in place only if it was already built; a table never requested stays null
     * and is built later on demand. Each refill holds that table's own monitor, so concurrent
     * updates of the same table do not interleave their clear and add steps.
     */
    void update(DAntStructureObject contextObject) {
	if (services_ != null) {
	    synchronized (services_) {
		// Clearing before re-adding means services that no longer qualify, such as after a
		// disconnect, disappear rather than linger.
		services_.removeAllServices();
		DAntServiceInfo[] serviceInfos = getServiceInfos(new DAnt(contextObject), contextObject);
		for (int i = 0; i < serviceInfos.length; i++) {
		    services_.setService(serviceInfos[i]);
		}
	    }
	}
	if (methods_ != null) {
	    synchronized (methods_) {
		methods_.removeAllMethods();
		DAntMethod[] methods = getMethods(new DAnt(contextObject), contextObject);
		for (int i = 0; i < methods.length; i++) {
		    methods_.setMethod(methods[i]);
		}
	    }
	}
    }

    public void received(DAntStructureObject contextObject, Object object) {
    }

    public void postObject(DAntStructureObject contextObject, Object object) {
    }

    /**
     * Methods whose invokable class is exactly this object's runtime class run on this logical
     * context; all others run on the node's persistence context. Because getClass() is compared, a
     * subclass instance matches only methods registered for that subclass.
     */
    public Object invoke(DAntStructureObject contextObject, DAntMethod method, Object[] values) throws Exception {
	if (method.getInvokableClass() == getClass()) {
	    return method.invoke(this, values);
	} else {
	    return method.invoke(contextObject.getPersistenceContext(), values);
	}
    }

    /**
     * Fire-and-forget variant of invoke: the result is discarded and any exception is swallowed,
     * so callers get no sign of failure.
     */
    public void postMethod(DAntStructureObject contextObject, DAntMethod method, Object[] values) {
	try {
	    invoke(contextObject, method, values);
	} catch (Exception e) {
	}
    }

    /**
     * Triggers the lazy build if needed, then looks the service up by name in the cached table.
     */
    public DAntServiceInfo getService(DAntStructureObject contextObject, String name) {
	if (services_ == null) {
	    initServices(contextObject);
	}
	return services_.getService(name);
    }

    public DAntServiceInfo[] getServices(DAntStructureObject contextObject) {
	if (services_ == null) {
	    initServices(contextObject);
	}
	return services_.getServices();
    }

    /**
     * Lookup matches on both name and parameter types, using the table built from the first
     * context object seen.
     */
    public DAntMethod getMethod(DAntStructureObject contextObject, String name, Class[] params) {
	if (methods_ == null) {
	    initMethods(contextObject);
	}
	return methods_.getMethod(name, params);
    }

    public DAntMethod[] getMethods(DAntStructureObject contextObject) {
	if (methods_ == null) {
	    initMethods(contextObject);
	}
	return methods_.getMethods();
    }

    /**
     * No wrapper is supplied; callers receive null.
     */
    public DAntLogicalContextWrapper getLogicalContextWrapper(DAntStructureObject contextObject) {
	return null;
    }

    public void notifyLogicalContextSet(DAntStructureObject contextObject) {
    }

    /**
     * Returns the shared static array itself, not a copy.
     */
    public Object applicationTableHeadersNames() {
	return APPLICATION_TABLE_HEADER_NAMES;
    }

    public Object applicationTableHeadersTitles() {
	return APPLICATION_TABLE_HEADER_TITLES;
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the lazy
     * class lookups can sit inside expressions in getMethods without a throws clause.
     */
    static Class classForName(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
