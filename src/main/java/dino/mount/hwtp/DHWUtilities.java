/*
 * Static helpers and constants for HW properties. They pick a caption by language preference, map
 * ISO language codes to HW codes, and resolve language display names from DProperties with a
 * built-in English/German fallback. They also look up friendly property titles and turn arbitrary
 * names into node-safe strings. The only mutable state is the pair of index-aligned Vectors
 * hw_names_ and friendly_names_. setFriendlyName creates and fills them, and getHWforFriendlyName
 * and printFriendlyNameMapping read them, treating null as "no mapping yet".
 */
package dino.mount.hwtp;

import com.lormenix.hwdcapi.HWDCAPICaption;
import com.lormenix.hwdcapi.HWDCAPICaptionSpec;

import dino.louse.DProperties;

import java.util.Locale;
import java.util.Vector;

public final class DHWUtilities {
    public static final String HW_LANGUAGE_PROPERTY = "application.hwlanguage";

    public static final String READ = "R";
    public static final String WRITE = "W";
    public static final String UNLINK = "U";

    /**
     * getTitleForPropertyKey prepends this to build a language-string key, and setFriendlyName
     * strips it from the incoming name.
     */
    public static final String HW_PROP_PREFIX = "HWProperty.";

    public static final String NONE = "None";
    public static final String COLL_HEAD = "CollectionHead";
    public static final String FULL_COLL_HEAD = "FullCollectionHead";
    public static final String HIDDEN = "Hidden";
    public static final String ACCOUNT = "Account";
    public static final String AUTHOR = "Author";
    public static final String COLLECTION_TYPE = "CollectionType";
    public static final String COST = "Cost";
    public static final String DESCR = "Descr";
    public static final String DESCRIPTION = "Description";
    public static final String DOCAUTHOR = "DocAuthor";
    public static final String DOCDATE = "DocDate";
    public static final String DOCUMENT_SIZE = "DocumentSize";
    public static final String DOCUMENT_TYPE = "DocumentType";
    public static final String GOID = "GOid";
    public static final String GROUP = "Group";
    public static final String HINT  = "Hint";
    public static final String HOST = "Host";
    public static final String HWARCHTYPE = "HW_ArchiveType";
    public static final String CONFIGCOMMENT = "HW_ConfigurationComment";
    public static final String CONFIGOWNER = "HW_ConfigurationOwner";
    public static final String CONFIGTIME = "HW_ConfigurationTime";
    public static final String CONFIGVERSION = "HW_ConfigurationVersion";
    public static final String DC_CAPTION = "HW_DC_Caption";
    public static final String DC_INSTANCE = "HW_DC_InstanceOf";
    public static final String DC_MEMBER = "HW_DC_Member";
    public static final String DC_EXEC_PARAM = "HW_ExecutionParameter";
    public static final String REQCHILD = "HW_ReqChildAttr";
    public static final String HWROLEADMIN = "HW_RoleAdmin";
    public static final String HWROLETITLE = "HW_RoleTitle";
    public static final String HWVERSION = "HW_Version";
    public static final String HWVERSIONCOMMENT = "HW_VersionComment";
    public static final String HWVERSIONOWNER = "HW_VersionOwner";
    public static final String HWVERSIONTIME = "HW_VersionTime";
    public static final String KEYWORDS = "Keyword";
    public static final String LICENSE = "License";
    public static final String LINKTYPE = "LinkType";
    public static final String MIMETYPE = "MimeType";
    public static final String NAME = "Name";
    public static final String OBJECT_ID = "ObjectID";
    public static final String PATH = "Path";
    public static final String PASSWD = "Passwd";
    public static final String PLACETEMPLATE = "PLACETemplate";
    public static final String PORT = "Port";
    public static final String PRESENTATION_HINTS = "PresentationHints";
    public static final String PROTOCOL = "Protocol";
    public static final String PRICE = "Price";
    public static final String QUALITY = "Quality";
    public static final String RIGHTS = "Rights";
    public static final String SCORE = "Score";
    public static final String SEQUENCE = "Sequence";
    public static final String SORTORDER = "SortOrder";
    public static final String SUBDOCS = "Subdocs";
    public static final String TANCHOR = "TAnchor";
    public static final String TIME_CREATED = "TimeCreated";
    public static final String TIME_EXPIRE = "TimeExpire";
    public static final String TIME_MODIFIED = "TimeModified";
    public static final String TIME_OPEN = "TimeOpen";
    public static final String TITLE = "Title";
    public static final String TYPE = "Type";
    public static final String UGROUP = "UGroup";
    public static final String UNAME = "UName";

    public static final String OWNER = "Owner";
    public static final String USER_DEFINED = "UserDefined";

    public static final String ANT_NAME_KEY = "dino.ant.DAnt/name";

    /**
     * This returns the caption (title) of an HWDCAPICaptionSpec for a given list of languages (ISO-639)
     * If none of the given languages is found in the caption, the English caption is returned
     * If none of these attempts yields a title, the title for the first entry is returned
     */
    public static String getCaption(HWDCAPICaptionSpec caption, String []languages) {
        // Returns null when caption is null or has no entries; otherwise caption_elem is always
        // filled by one of the lookups below.
        String res = null;

        if(caption != null && caption.count() > 0) {
            HWDCAPICaption caption_elem = new HWDCAPICaption();
            int i = 0;
            // The loop stops at the first language the caption contains, leaving i below
            // languages.length; with {"ge","en"} and a German entry present, i stays 0.
            for(; languages != null && i < languages.length; i++) {
                if(caption.element(languages[i], caption_elem)) {
                    break;
                }
            }
            // i equals languages.length only when no requested language matched. Then "en" is
            // tried, and if that fails too, entry 0 is used.
            if((languages == null || i == languages.length) && !caption.element("en", caption_elem)) {
                caption.caption(0, caption_elem);
            }
            res = caption_elem.caption();
        }

        return res;
    }

    public static String getHWLanguageOutOfISOLanguage(String language) {
        String hw_language = language;

        // Only these four codes are remapped, for example "de" becomes "ge". Any other value,
        // including "en" and null, is returned unchanged.
        if ("de".equals(language)) {
            hw_language = "ge";
        } else if ("ja".equals(language)) {
            hw_language = "jp";
        } else if ("ko".equals(language)) {
            hw_language = "kr";
        } else if ("es".equals(language)) {
            hw_language = "sp";
        }

        return hw_language;
    }


    /**
     * Returns the HW language for the current locale
     * e.g. "en", "ge", "jp", "sp", "kr"
     */
    public static String getHWLanguageOutOfLocale() {
        return getHWLanguageOutOfISOLanguage(Locale.getDefault().getLanguage());
    }

    // *** friendly names or titles ***

    /**
     * Returns the friendly title for a property key if friendly names are
     * enabled and one is defined, otherwise the key itself
     */
    public static String getTitleForPropertyKey(String key) {
        String title = key;

        // This reads the static flag on HWTPMounter at each call, so toggling it takes effect on
        // the next lookup.
        if (HWTPMounter.general_usefriendlynames_) {
            title = DProperties.getLangString(HW_PROP_PREFIX + key, false);
            // An empty language string means no friendly title is defined, so the raw key is kept;
            // "Title" looks up "HWProperty.Title".
            if (title.length() == 0) {
                title = key;
            }
        }

        return title;
    }

    public static String[] getLanguageNames(String[] iso_languages) {
        String[] supported_languages = DProperties.getStrings("application.hwlanguage.supported");
        String[] language_names = DProperties.getStrings("application.hwlanguage.names");

        // The two configured arrays are parallel, so a missing, empty or length-mismatched pair is
        // replaced by the built-in pair, where "en" maps to English and "ge" to German.
        if (supported_languages == null || language_names == null || supported_languages.length == 0
                || supported_languages.length != language_names.length) {
            supported_languages = new String[]{"en", "ge"};
            language_names = new String[]{"English", "German"};
        }

        // iso_languages must not be null; the result has the same length and order.
        String[] res = new String[iso_languages.length];

        // Unsupported codes pass through as they are. With the fallback pair, "ge" is at index 1,
        // so the key "langGerman" is tried, and "German" is used if that lookup is null or empty.
        for (int i = 0; i < iso_languages.length; i++) {
            int ind = getIndexOf(supported_languages, iso_languages[i]);
            String name = iso_languages[i];
            if (ind >= 0) {
                name = DProperties.getLangString("lang" + language_names[ind]);
                if (name == null || name.length() == 0) {
                    name = language_names[ind];
                }
            }
            res[i] = name;
        }

        return res;
    }

    /** Private helper */
    private static int getIndexOf(String[] array, String obj) {
        int res = -1;
        if (array != null && obj != null) {
            for (int i = 0; i < array.length; i++) {
                if (array[i].equals(obj)) {
                    res = i;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Single-code form of getLanguageNames, with the same fallback pair and lookup chain.
     */
    public static String getLanguageName(String iso_language) {
        String[] supported_languages = DProperties.getStrings("application.hwlanguage.supported");
        String[] language_names = DProperties.getStrings("application.hwlanguage.names");

        if (supported_languages == null || language_names == null || supported_languages.length == 0
                || supported_languages.length != language_names.length) {
            supported_languages = new String[]{"en", "ge"};
            language_names = new String[]{"English", "German"};
        }

        int ind = getIndexOf(supported_languages, iso_language);
        String name = iso_language;
        if (ind >= 0) {
            name = DProperties.getLangString("lang" + language_names[ind]);
            if (name == null || name.length() == 0) {
                name = language_names[ind];
            }
        }
        return name;
    }

    /**
     * Parallel lists kept the same length: the entry at index i of friendly_names_ is the title
     * for the entry at index i of hw_names_. Both are null until the first setFriendlyName.
     */
    protected static Vector hw_names_;
    protected static Vector friendly_names_;

    /**
     * This sets a title for a HWTP property name
     */
    public static void setFriendlyName(String hw_name, String friendly_name) {
        // This assumes hw_name begins with HW_PROP_PREFIX; its length is dropped unchecked, so
        // "HWProperty.Title" is stored as "Title".
        hw_name = hw_name.substring(HW_PROP_PREFIX.length());

        // Both Vectors are created together, so the other methods only need to test hw_names_ for
        // null.
        if (hw_names_ == null) {
            friendly_names_ = new Vector();
            hw_names_ = new Vector();
        }

        // Each stored HW name appears once: a repeated name overwrites its friendly name in place
        // instead of adding a second entry.
        int index = hw_names_.indexOf(hw_name);
        if (index < 0) {
            hw_names_.addElement(hw_name);
            friendly_names_.addElement(friendly_name);
        } else {
            hw_names_.setElementAt(hw_name, index);
            friendly_names_.setElementAt(friendly_name, index);
        }
    }

    /** This returns a HW name to a given friendly name */
    public static String getHWforFriendlyName(String name) {
        if (hw_names_ == null) {
            return name;
        }
        // Reverse lookup by friendly name. If two HW names share a title, the one registered first
        // wins, and an unknown title is returned as is.
        int index = friendly_names_.indexOf(name);
        if (index < 0) {
            return name;
        }
        return (String) hw_names_.elementAt(index);
    }

    public static void printFriendlyNameMapping() {
        if (hw_names_ == null) {
            return;
        }
        for (int i = 0; i < hw_names_.size(); i++) {
            // Prints each pair to standard output in insertion order.
            System.out.println(hw_names_.elementAt(i) + " => " + friendly_names_.elementAt(i));
        }
    }

    /**
     * This converts the HW name to a valid name which can be used for
     * node names
     */
    public static String convertHWName(String name) {
        // A null name gives an empty string, not null.
        if (name == null) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        char last = 0;
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            // Umlauts in either case are transliterated, and last records the final character
            // appended so that the underscore collapsing below still works; "Größe" becomes
            // "Groesse".
            if (ch == '\u00e4' || ch == '\u00c4') {
                sb.append("ae");
                last = 'e';
            } else if (ch == '\u00f6' || ch == '\u00d6') {
                sb.append("oe");
                last = 'e';
            } else if (ch == '\u00fc' || ch == '\u00dc') {
                sb.append("ue");
                last = 'e';
            } else if (ch == '\u00df') {
                sb.append("ss");
                last = 's';
            } else if ((ch >= '0' && ch <= '9') ||
                    (ch >= 'a' && ch <= 'z') ||
                    (ch >= 'A' && ch <= 'Z') ||
                    "_-.~".indexOf(ch) > -1) {
                sb.append(ch);
                last = ch;
            } else {
                // Every other character becomes '_', but runs collapse to one underscore,
                // including after a literal '_'. "Mein  Titel!" becomes "Mein_Titel_", and "a_ b"
                // becomes "a_b".
                if (i == 0 || last != '_') {
                    sb.append('_');
                    last = '_';
                }
            }
        }

        return sb.toString();
    }
}
