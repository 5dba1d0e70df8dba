/*
 * Translates property keys between two naming schemes and keeps a process-wide table from file
 * property keys to user-facing names. The two mapping methods are inverses for four known keys,
 * and any other key passes through unchanged in both directions. The friendly-name table is two
 * static vectors kept index-aligned: setFriendlyName fills them, and getFileforFriendlyName reads
 * them back in reverse.
 */
package dino.mount.file;

import dino.louse.DProperties;

import java.util.Vector;

public final class DFileUtilities
{
    public static final String FILE_PROP_PREFIX = "FileProperty.";
    public static final String DOCUMENT_SIZE = "DocumentSize";
    public static final String MIMETYPE = "MimeType";
    public static final String TIME_MODIFIED = "TimeModified";
    public static final String TITLE = "Title";

    public static String mapAntKeyToFileKey(String ant_key)
    {
        if("content.length".equals(ant_key))
            return DOCUMENT_SIZE;
        else if("content.type".equals(ant_key))
            return MIMETYPE;
        else if("content.modification.date".equals(ant_key))
            return TIME_MODIFIED;
        else if("dino.ant.DAnt/name".equals(ant_key))
            return TITLE;
        // Unknown keys are returned as given, so calling this on a key that is already a file key
        // leaves it unchanged.
        return ant_key;
    }

    public static String mapFileKeyToAntKey(String file_key)
    {
        if(DOCUMENT_SIZE.equals(file_key))
            return "content.length";
        else if(MIMETYPE.equals(file_key))
            return "content.type";
        else if(TIME_MODIFIED.equals(file_key))
            return "content.modification.date";
        else if(TITLE.equals(file_key))
            return "dino.ant.DAnt/name";
        return file_key;
    }
    public static String getTitleForPropertyKey(String prop)
    {
        // The lookup key carries FILE_PROP_PREFIX, so "Title" is looked up as
        // "FileProperty.Title"; an empty result falls back to the bare key.
        String ret = DProperties.getLangString(FILE_PROP_PREFIX + prop, false);
        if(ret.length() == 0)
            ret = prop;
        return ret;
    }

    /**
     * Entry i of file_names_ pairs with entry i of friendly_names_; both are created together and
     * always grown or updated at the same index.
     */
    protected static Vector file_names_;
    protected static Vector friendly_names_;
    public static void setFriendlyName(String prop, String name)
    {
        // The prefix is cut by length without checking it, so "FileProperty.Title" stores "Title".
        String frg = prop.substring(FILE_PROP_PREFIX.length());
        if(file_names_ == null)
        {
            friendly_names_ = new Vector();
            file_names_ = new Vector();
        }
        int index = file_names_.indexOf(frg);
        // A key seen before keeps its slot and only its friendly name is overwritten, so the
        // vectors never hold duplicate keys.
        if(index < 0)
        {
            file_names_.addElement(frg);
            friendly_names_.addElement(name);
        }
        else
        {
            file_names_.setElementAt(frg, index);
            friendly_names_.setElementAt(name, index);
        }
    }
    public static String getFileforFriendlyName(String prop)
    {
        if(file_names_ == null)
            return prop;
        int index = friendly_names_.indexOf(prop);
        // For example, after setFriendlyName("FileProperty.Title", "Name"), the input "Name"
        // returns "Title"; an unmatched name is returned as given.
        return index < 0 ? prop : (String)file_names_.elementAt(index);
    }
}
