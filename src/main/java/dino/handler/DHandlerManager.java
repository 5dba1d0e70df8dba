/*
 * Maps value classes to DHandler classes and creates a fresh handler instance for a requested
 * class. A static registry is filled on first use with built-in handlers for Integer, Boolean,
 * Float, String and three hwapi types, and it is consulted first. Otherwise, handler class names
 * are derived from the value class name and the package prefixes in the search path. Registration
 * and search-path changes require properties access when a SecurityManager is installed.
 */
package dino.handler;

import java.util.Hashtable;

public class DHandlerManager {

    private static String[] search_path_ = {"dino.handler"};
    private static Hashtable registry_;


    /**
     * A null handler removes any mapping for cls instead of storing one.
     */
    public static void registerHandler(Class cls, Class handler) {
        SecurityManager sm = System.getSecurityManager();
        if (sm != null) {
            sm.checkPropertiesAccess();
        }
        initialize();
        if (handler == null) {
            registry_.remove(cls);
        } else {
            registry_.put(cls, handler);
        }
    }

    /**
     * Lookup order for cls com.lormenix.hwapi.HWAPIContent with path {"dino.handler"}: first the
     * registered class, then the first prefix plus the full name,
     * dino.handler.com.lormenix.hwapi.HWAPIContentHandler, then each prefix plus the simple name,
     * dino.handler.HWAPIContentHandler. Each step returns a new instance. A registered class that
     * fails to instantiate is reported on stderr, and the later steps still run. Null is returned
     * when nothing loads.
     */
    public synchronized static DHandler findHandler(Class cls) {
        initialize();

        // First try to lookup an explicit handler.
        //
        String handlerName = null;
        Class handlerClass = (Class) registry_.get(cls);
        if (handlerClass != null) {
            try {
                return (DHandler) handlerClass.newInstance();
            } catch (Exception ex) {
                System.err.println("Couldn't instantiate type handler "
                        + "\"" + handlerClass.getName() + "\" : " + ex);
            }
        }

        // Failing that, we'll try to make up a plausible name for the
        // handler for the cls.
        //
        String clsName = cls.getName();
        if (search_path_.length > 0) {
            handlerName = search_path_[0] + "." + clsName
                    + "Handler";
            try {
                return (DHandler) Class.forName(handlerName).newInstance();
            } catch (Exception ex) {
            }
        }

        // Now lets try the search path ...
        //
        String cname = cls.getName();
        int ix = cname.lastIndexOf('.');
        if (ix >= 0) {
            cname = cname.substring(ix + 1);
        }
        for (int i = 0; i < search_path_.length; i++) {
            handlerName = search_path_[i] + "." + cname + "Handler";
            try {
                return (DHandler) Class.forName(handlerName).newInstance();
            } catch (Exception ignored) { /* just leave */}
        }

        return null;
    }

    /**
     * Returns a copy, so callers cannot change the path through the result.
     */
    public static synchronized String[] getHandlerSearchPath() {
        String[] ret = new String[search_path_.length];
        for (int i = 0; i < search_path_.length; i++) {
            ret[i] = search_path_[i];
        }
        return ret;
    }

    public static synchronized void setHandlerSearchPath(String[] path) {
        SecurityManager sm = System.getSecurityManager();
        if (sm != null) {
            sm.checkPropertiesAccess();
        }
        // A null path becomes empty. That turns off both name-derived lookups in findHandler and
        // makes load register nothing.
        if (path == null) {
            path = new String[0];
        }
        search_path_ = path;
    }

    /**
     * Registers cls with the first prefix plus name that resolves to a class. If none does, the
     * last name tried is printed to stderr and cls stays unregistered.
     */
    private synchronized static void load(Class cls, String name) {
        String currentName = name;
        for (int i = 0; i < search_path_.length; i++) {
            try {
                currentName = search_path_[i] + "." + name;
                Class oc = Class.forName(currentName);
                registry_.put(cls, oc);

                return; // we're done
            } catch (Exception ignored) { /* ignore */}

        }

        System.err.println("Could not load Handler '" + currentName + "'");
    }

    /**
     * The body runs once, because a non-null registry marks it done; the built-in entries are
     * therefore resolved against the search path in effect at the first call.
     */
    private synchronized static void initialize() {
        if (registry_ != null) {
            return;
        }
        registry_ = new Hashtable();

        load(integerClass == null
                ? integerClass = classForName("java.lang.Integer")
                : integerClass, "java.lang.IntegerHandler");

        load(booleanClass == null
                ? booleanClass = classForName("java.lang.Boolean")
                : booleanClass, "java.lang.BooleanHandler");

        load(floatClass == null
                ? floatClass = classForName("java.lang.Float")
                : floatClass, "java.lang.FloatHandler");

        load(stringClass == null
                ? stringClass = classForName("java.lang.String")
                : stringClass, "java.lang.StringHandler");

        load(hwapiContentClass == null
                ? hwapiContentClass = classForName("com.lormenix.hwapi.HWAPIContent")
                : hwapiContentClass, "com.lormenix.hwapi.HWAPIContentHandler");

        load(hwapiLanguageStringClass == null
                ? hwapiLanguageStringClass = classForName("com.lormenix.hwapi.HWAPILanguageString")
                : hwapiLanguageStringClass, "com.lormenix.hwapi.HWAPILanguageStringHandler");

        load(hwdcapiPointerClass == null
                ? hwdcapiPointerClass = classForName("com.lormenix.hwdcapi.HWDCAPIPointer")
                : hwdcapiPointerClass, "com.lormenix.hwdcapi.HWDCAPIPointerHandler");
    }

    static java.lang.Class integerClass;
    static java.lang.Class booleanClass;
    static java.lang.Class floatClass;
    static java.lang.Class stringClass;
    static java.lang.Class hwapiContentClass;
    static java.lang.Class hwapiLanguageStringClass;
    static java.lang.Class hwdcapiPointerClass;

    /**
     * Converts a missing class into a NoClassDefFoundError, an Error rather than a checked
     * exception.
     */
    static Class classForName(String cname) {
        try {
            return Class.forName(cname);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }

}
