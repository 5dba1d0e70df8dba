/*
 * Carries the inputs of a check-in: identifier, version, comment and query strings plus a mode bit
 * set. Setters reject null and return this for chaining, getters replace a never-set string with
 * "" so readers always get a non-null value, and mode starts at NORMAL.
 */
package com.lormenix.hwapi;

public class HWAPICheckInIn
{
    public static final int NORMAL = 0x0000;
    public static final int RECURSIVE = 0x0001;
    public static final int FORCE_VERSION_CONTROL = 0x0002;
    public static final int REVERT_IF_NOT_CHANGED = 0x0004;
    public static final int KEEP_TIME_MODIFIED = 0x0008;
    /** Do not commit the new version.
     */
    public static final int NO_AUTO_COMMIT = 0x0010;

    /**
     * Largest single flag; setMode derives its upper bound from it, so a new flag above it must
     * also become HIGHEST.
     */
    private static final int HIGHEST = 0x0010;

    protected String objectidentifier_;
    protected String version_;
    protected String comment_;
    protected int mode_;
    protected String objectquery_;

    public HWAPICheckInIn() {
        mode_ = NORMAL;
    }

    public String objectIdentifier() {
        // Stores "" on first read, so later calls return that same string without the null check.
        if (objectidentifier_==null) objectidentifier_ = "";
        return objectidentifier_;
    }

    public String version() {
        if (version_==null) version_ = "";
        return version_;
    }

    public String comment() {
        if (comment_==null) comment_ = "";
        return comment_;
    }

    public int mode() {
        return mode_;
    }

    public String objectQuery() {
        if (objectquery_==null) objectquery_ = "";
        return objectquery_;
    }

    public HWAPICheckInIn setObjectIdentifier(String objectidentifier) {
        if (objectidentifier==null) throw new IllegalArgumentException("null");
        objectidentifier_ = objectidentifier;
        return this;
    }

    public HWAPICheckInIn setVersion(String version) {
        if (version==null) throw new IllegalArgumentException("null");
        version_ = version;
        return this;
    }

    public HWAPICheckInIn setComment(String comment) {
        if (comment==null) throw new IllegalArgumentException("null");
        comment_ = comment;
        return this;
    }

    /** Accepts any bitwise combination of the mode flags.
     */
    public HWAPICheckInIn setMode(int mode) {
        // HIGHEST << 1 is 0x20, so values 0 to 31 pass: RECURSIVE | NO_AUTO_COMMIT is 0x11 and is
        // accepted, while 32 or any negative value throws.
        if (mode<0 || mode >= ((HIGHEST) << 1)) throw new IllegalArgumentException("invalid mode");
        mode_ = mode;
        return this;
    }

    public HWAPICheckInIn setObjectQuery(String objectquery) {
        if (objectquery==null) throw new IllegalArgumentException("null");
        objectquery_ = objectquery;
        return this;
    }
}
