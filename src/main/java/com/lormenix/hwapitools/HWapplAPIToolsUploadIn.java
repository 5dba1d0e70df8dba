/*
 * Fluent settings holder for an upload run, whose setters each return this so calls can be
 * chained. Values are then read back through the matching getters. String setters, apart from
 * setAddAttrs, reject null with IllegalArgumentException, while flags and array setters accept
 * anything. The eight callback getters lazily create and store a console-printing default
 * implementation when no callback was supplied. The anchor type is the only numeric setting and is
 * range-checked against HIGHEST.
 */
package com.lormenix.hwapitools;

import com.lormenix.hwapi.HWAPIAttribute;
import com.lormenix.hwapi.HWAPIStringArray;

public class HWapplAPIToolsUploadIn {

    /**
     *  unsets UAnchorType
     */
    static public final int A_UNSET = 0;
    /**
     * Together with A_UNSET these form the contiguous range 0..HIGHEST that setUAnchorType checks,
     * so any new value must extend that range and HIGHEST must be raised with it.
     */
    static public final int A_ALL = 1;
    static public final int A_NONE = 2;
    static public final int A_NOIMG = 3;
    /**
     *  highest valid HWapplAPIToolsUploadIn.A_*
     */
    private static final int HIGHEST = 3;
    /**
     *  default value of HWapplAPIToolsUploadIn.A_*
     */
    private static final int DEFAULT = HWapplAPIToolsUploadIn.A_UNSET;
    
    /**
     * Set only as a pair through setRequiredAttrs, and null is accepted for either one.
     */
    private HWAPIAttribute reqchildattr_;
    private HWAPIStringArray reqattrs_;
    private String addattrs_;
    /**
     * Flags without a setter call keep the defaults written here, so statistics start off while
     * clearstatistics_ below starts on.
     */
    private boolean statistics_ = false;
    /**
     * These strings stay null until their setter runs. Because the setters reject null, a value
     * that has been set can be replaced but never cleared back to null.
     */
    private String basedir_;
    private String startdir_;
    private String parent_;
    private String language_;
    private String hostport_;
    private String prefix_;
    private String mimefilepath_;
    /**
     * Only the private setClearStatistics changes this, so callers outside this class can read it
     * but always see true.
     */
    private boolean clearstatistics_ = true;
    private boolean version_upgrade_ = false;
    private boolean version_commit_ = false;
    private boolean version_forcedcheckin_ = false;
    private boolean version_revert_ = false;
    private boolean do_delay_ = false;
    /**
     * Null until the first addTypes call, and getAddTypes hides that null behind an empty array.
     */
    private HWAPIStringArray types_;
    private HWAPIStringArray sources_;
    private String def_type_;
    private boolean fulltitle_ = false;
    /**
     * nochanges_ and ins_links_ also have only private setters, so outside callers see their
     * defaults of false and true.
     */
    private boolean nochanges_ = false;
    private boolean ins_links_ = true;
    private boolean ins_recursive_ = true;
    private boolean ins_collection_ = true;
    private boolean replace_docs_ = false;
    private boolean replace_older_ = false;
    private boolean ins_dot_ = true;
    private boolean ins_collhead_ = true;
    private boolean printother_ = false;
    private boolean exist_ = false;
    private boolean magic_ = true;
    /**
     * These type flags have no initializer and therefore start as false under Java field defaults.
     */
    private boolean inshtml_;
    private boolean instxt_;
    private boolean insps_;
    private boolean insimage_;
    private boolean insjava_;
    private boolean insmovie_;
    private boolean inssound_;
    private boolean inshmc_;
    /**
     * This is initialised from A_UNSET directly rather than from DEFAULT, so both must be changed
     * together to shift the starting value.
     */
    private int uanchtype_ = HWapplAPIToolsUploadIn.A_UNSET;
    private boolean hmi_ = false;
    private boolean inherit_rights_ = false;
    /**
     * Callback fields are null until set, and the matching xxxCB getters replace a null with a
     * stored default instance.
     */
    private HWapplAPIToolsPreEnterCallback pre_enter_callback_;
    private HWapplAPIToolsPostEnterCallback post_enter_callback_;
    private HWapplAPIToolsActionCallback action_callback_;
    private HWapplAPIToolsAbortCallback abort_callback_;
    private HWapplAPIToolsErrorCallback error_callback_;
    private HWapplAPIToolsMessageCallback message_callback_;
    private HWapplAPIToolsObjProgressCallback obj_progress_callback_;
    private HWapplAPIToolsWholeProgressCallback whole_progress_callback_;
    
    
    public HWapplAPIToolsUploadIn setSources(HWAPIStringArray sources) {
        sources_ = sources;
        return this;
    }
    
    /**
     * Both values are replaced together, overwriting any earlier pair.
     */
    public HWapplAPIToolsUploadIn setRequiredAttrs(HWAPIAttribute reqchildattr,
            HWAPIStringArray reqattrs) {
        reqchildattr_ = reqchildattr;
        reqattrs_ = reqattrs;
        return this;
    }
    
    public HWapplAPIToolsUploadIn setAddAttrs(String addattrs) {
        addattrs_ = addattrs;
        return this;
    }
    
    public HWapplAPIToolsUploadIn setStatistics(boolean statistics) {
        statistics_ = statistics;
        return this;
    }
    
    /**
     * An empty string passes this check; only null is refused.
     */
    public HWapplAPIToolsUploadIn setBaseDir(String basedir) {
        if (basedir == null) {
            throw new IllegalArgumentException("null");
        }
        basedir_ = basedir;
        return this;
    }
    
    public HWapplAPIToolsUploadIn setStartDir(String startdir) {
        if (startdir == null) {
            throw new IllegalArgumentException("null");
        }
        startdir_ = startdir;
        return this;
    }
    
    public HWapplAPIToolsUploadIn setParent(String parent) {
        if (parent == null) {
            throw new IllegalArgumentException("null");
        }
        parent_ = parent;
        return this;
    }
    
    public HWapplAPIToolsUploadIn setLanguage(String language) {
        if (language == null) {
            throw new IllegalArgumentException("null");
        }
        language_ = language;
        return this;
    }
    
    public HWapplAPIToolsUploadIn setHostPort(String hostport) {
        if (hostport == null) {
            throw new IllegalArgumentException("null");
        }
        hostport_ = hostport;
        return this;
    }
    
    public HWapplAPIToolsUploadIn setPrefix(String prefix) {
        if (prefix == null) {
            throw new IllegalArgumentException("null");
        }
        prefix_ = prefix;
        return this;
    }
    
    private HWapplAPIToolsUploadIn setClearStatistics(boolean clearstatistics) {
        clearstatistics_ = clearstatistics;
        return this;
    }
    
    public HWapplAPIToolsUploadIn setVersionUpgrade(boolean version_upgrade) {
        version_upgrade_ = version_upgrade;
        return this;
    }
    
    public HWapplAPIToolsUploadIn setVersionCommit(boolean version_commit) {
        version_commit_ = version_commit;
        return this;
    }
    
    /**
     * The value lands in version_revert_ and is read back by getRevertIfNotChanged.
     */
    public HWapplAPIToolsUploadIn setRevertIfNotChanged(boolean revert) {
        version_revert_ = revert;
        return this;
    }
    
    public HWapplAPIToolsUploadIn setForcedCheckIn(boolean version_forcedcheckin) {
        version_forcedcheckin_ = version_forcedcheckin;
        return this;
    }
    
    public HWapplAPIToolsUploadIn setDelayIndexing(boolean delay) {
        do_delay_ = delay;
        return this;
    }
    
    public HWapplAPIToolsUploadIn setFullTitle(boolean fulltitle) {
        fulltitle_ = fulltitle;
        return this;
    }
    
    /**
     * Types accumulate over calls instead of being replaced.
     */
    public HWapplAPIToolsUploadIn addTypes(HWAPIStringArray types) {
        if (types == null) {
            throw new IllegalArgumentException("null");
        }
        // The first array passed in is kept by reference, so later calls insert into that same
        // caller-owned object. For example, addTypes(A holding "x") followed by addTypes(B holding
        // "y", "z") leaves types_ pointing at A, which now holds the result of inserting "y" and
        // "z"; B itself is not retained.
        if (types_ != null) {
            // types_ is set, so we add to it here
            for (int i = 0; i < types.count(); i++) {
                // Strings are inserted one by one in index order from 0 to count()-1.
                types_.insert(types.string(i));
            }
        } else {
            // types_ is not set yet, we add here
            types_ = types;
        }
        return this;
    }
    
    /**
     * Despite the add prefix, this overwrites the previous default type; it does not collect
     * several.
     */
    public HWapplAPIToolsUploadIn addDefaultType(String default_type) {
        if (default_type == null) {
            throw new IllegalArgumentException("null");
        }
        def_type_ = default_type;
        return this;
    }
    
    /**
     * This private setter overloads the public no-argument noChanges getter, and the two are told
     * apart only by the boolean parameter.
     */
    private HWapplAPIToolsUploadIn noChanges(boolean nochanges) {
        nochanges_ = nochanges;
        return this;
    }
    
    private HWapplAPIToolsUploadIn insLinks(boolean links) {
        ins_links_ = links;
        return this;
    }
    
    public HWapplAPIToolsUploadIn insRecursive(boolean recursive) {
        ins_recursive_ = recursive;
        return this;
    }
    
    public HWapplAPIToolsUploadIn insCollections(boolean collections) {
        ins_collection_ = collections;
        return this;
    }
    
    public HWapplAPIToolsUploadIn replaceDocs(boolean replace_docs) {
        replace_docs_ = replace_docs;
        return this;
    }
    
    public HWapplAPIToolsUploadIn replaceOlder(boolean replace_older) {
        replace_older_ = replace_older;
        return this;
    }
    
    public HWapplAPIToolsUploadIn insDot(boolean insdot) {
        ins_dot_ = insdot;
        return this;
    }
    
    public HWapplAPIToolsUploadIn insCollHead(boolean collhead) {
        ins_collhead_ = collhead;
        return this;
    }
    
    public HWapplAPIToolsUploadIn printOther(boolean other) {
        printother_ = other;
        return this;
    }
    
    public HWapplAPIToolsUploadIn exist(boolean exist) {
        exist_ = exist;
        return this;
    }
    
    public HWapplAPIToolsUploadIn setHmi(boolean hmi) {
        hmi_ = hmi;
        return this;
    }
    
    public HWapplAPIToolsUploadIn setInheritRights(boolean inherit) {
        inherit_rights_ = inherit;
        return this;
    }
    
    public HWapplAPIToolsUploadIn magicNumberTest(boolean use_magic) {
        magic_ = use_magic;
        return this;
    }
    
    public HWapplAPIToolsUploadIn inshtml(boolean inshtml) {
        inshtml_ = inshtml;
        return this;
    }
    
    public HWapplAPIToolsUploadIn instxt(boolean instxt) {
        instxt_ = instxt;
        return this;
    }
    
    public HWapplAPIToolsUploadIn insps(boolean insps) {
        insps_ = insps;
        return this;
    }
    
    public HWapplAPIToolsUploadIn insimage(boolean insimage) {
        insimage_ = insimage;
        return this;
    }
    
    public HWapplAPIToolsUploadIn insjava(boolean insjava) {
        insjava_ = insjava;
        return this;
    }
    
    public HWapplAPIToolsUploadIn insmovie(boolean insmovie) {
        insmovie_ = insmovie;
        return this;
    }
    
    public HWapplAPIToolsUploadIn inssound(boolean inssound) {
        inssound_ = inssound;
        return this;
    }
    
    public HWapplAPIToolsUploadIn inshmc(boolean inshmc) {
        inshmc_ = inshmc;
        return this;
    }
    
    public HWapplAPIToolsUploadIn setMimeFilePath(String mimefilepath) {
        if (mimefilepath == null) {
            throw new IllegalArgumentException("null");
        }
        mimefilepath_ = mimefilepath;
        return this;
    }
    
    public HWapplAPIToolsUploadIn setUAnchorType(int uanchtype) {
        // Accepts only A_UNSET through A_NOIMG, that is 0..3. For example, 3 is stored, while 4 or
        // -1 throws before uanchtype_ changes.
        if (uanchtype > HIGHEST || uanchtype < 0) {
            throw new IllegalArgumentException("null");
        }
        uanchtype_ = uanchtype;
        return this;
    }
    
    /**
     * Passing null is allowed and makes the next preEnterCB call build a default again; the other
     * callback setters behave the same way.
     */
    public HWapplAPIToolsUploadIn setPreEnter(HWapplAPIToolsPreEnterCallback preenter) {
        pre_enter_callback_ = preenter;
        return this;
    }
    
    public HWapplAPIToolsUploadIn setPostEnter(HWapplAPIToolsPostEnterCallback postenter) {
        post_enter_callback_ = postenter;
        return this;
    }
    
    public HWapplAPIToolsUploadIn setAction(HWapplAPIToolsActionCallback action) {
        action_callback_ = action;
        return this;
    }
    
    public HWapplAPIToolsUploadIn setAbort(HWapplAPIToolsAbortCallback abort) {
        abort_callback_ = abort;
        return this;
    }
    
    public HWapplAPIToolsUploadIn setError(HWapplAPIToolsErrorCallback error) {
        error_callback_ = error;
        return this;
    }
    
    public HWapplAPIToolsUploadIn setMessage(HWapplAPIToolsMessageCallback message) {
        message_callback_ = message;
        return this;
    }
    
    public HWapplAPIToolsUploadIn setObjProgress(HWapplAPIToolsObjProgressCallback objProgress) {
        obj_progress_callback_ = objProgress;
        return this;
    }
    
    public HWapplAPIToolsUploadIn setWholeProgress(HWapplAPIToolsWholeProgressCallback wholeProgress) {
        whole_progress_callback_ = wholeProgress;
        return this;
    }
    
    // === GETTER ===
    
    public HWAPIStringArray getSources() {
        // Returns null if setSources was never called, and unlike getAddTypes it supplies no empty
        // substitute.
        return sources_;
    }
    
    public HWAPIAttribute getReqChildAttr() {
        return reqchildattr_;
    }
    
    public HWAPIStringArray getReqAttrs() {
        return reqattrs_;
    }
    
    public String getAddAttrs() {
        return addattrs_;
    }
    
    public boolean getStatistics() {
        return statistics_;
    }
    
    public String getBaseDir() {
        return basedir_;
    }
    
    public String getStartDir() {
        return startdir_;
    }
    
    public String getParent() {
        return parent_;
    }
    
    public String getLanguage() {
        return language_;
    }
    
    public String getHostPort() {
        return hostport_;
    }
    
    public String getPrefix() {
        return prefix_;
    }
    
    public String getMimeFilePath() {
        return mimefilepath_;
    }
    
    public boolean getClearStatistics() {
        return clearstatistics_;
    }
    
    public boolean getVersionUpgrade() {
        return version_upgrade_;
    }
    
    public boolean getVersionCommit() {
        return version_commit_;
    }
    
    public boolean getForcedCheckIn() {
        return version_forcedcheckin_;
    }
    
    public boolean getRevertIfNotChanged() {
        return version_revert_;
    }
    
    public boolean getDelayIndexing() {
        return do_delay_;
    }
    
    public HWAPIStringArray getAddTypes() {
        // A fresh empty array is returned on each call without being stored, so anything inserted
        // into it is lost and types_ stays null.
        if (types_ == null) {
            return new HWAPIStringArray();
        }
        return types_;
    }
    
    public String getDefaultType() {
        return def_type_;
    }
    
    public boolean getFullTitle() {
        return fulltitle_;
    }
    
    /**
     * Returns the stored flag; the overload that takes a boolean is the private setter.
     */
    public boolean noChanges() {
        return nochanges_;
    }
    
    public boolean insLinks() {
        return ins_links_;
    }
    
    public boolean insRecursive() {
        return ins_recursive_;
    }
    
    public boolean insCollections() {
        return ins_collection_;
    }
    
    public boolean replaceDocs() {
        return replace_docs_;
    }
    
    public boolean replaceOlder() {
        return replace_older_;
    }
    
    public boolean insDot() {
        return ins_dot_;
    }
    
    public boolean insCollHead() {
        return ins_collhead_;
    }
    
    public boolean printOther() {
        return printother_;
    }
    
    public boolean exist() {
        return exist_;
    }
    
    public boolean magicNumberTest() {
        return magic_;
    }
    
    public boolean inshtml() {
        return inshtml_;
    }
    
    public boolean instxt() {
        return instxt_;
    }
    
    public boolean insps() {
        return insps_;
    }
    
    public boolean insimage() {
        return insimage_;
    }
    
    public boolean insjava() {
        return insjava_;
    }
    
    public boolean insmovie() {
        return insmovie_;
    }
    
    public boolean inssound() {
        return inssound_;
    }
    
    public boolean inshmc() {
        return inshmc_;
    }
    
    /**
     * Always within 0..HIGHEST, since setUAnchorType range-checks the value and the field starts
     * at A_UNSET.
     */
    public int getUAnchorType() {
        return uanchtype_;
    }
    
    public boolean getHmi() {
        return hmi_;
    }
    
    public boolean getInheritRights() {
        return inherit_rights_;
    }
    
    public HWapplAPIToolsPreEnterCallback preEnterCB() {
        // The default is stored on first use, so repeated calls return the same instance until
        // setPreEnter replaces it.
        if (pre_enter_callback_ == null) {
            pre_enter_callback_ = new HWapplAPIToolsPreEnterCallbackDefault();
        }
        return pre_enter_callback_;
    }
    
    public HWapplAPIToolsPostEnterCallback postEnterCB() {
        if (post_enter_callback_ == null) {
            post_enter_callback_ = new HWapplAPIToolsPostEnterCallbackDefault();
        }
        return post_enter_callback_;
    }
    
    public HWapplAPIToolsActionCallback actionCB() {
        if (action_callback_ == null) {
            action_callback_ = new HWapplAPIToolsActionCallbackDefault();
        }
        return action_callback_;
    }
    
    public HWapplAPIToolsAbortCallback abortCB() {
        if (abort_callback_ == null) {
            abort_callback_ = new HWapplAPIToolsAbortCallbackDefault();
        }
        return abort_callback_;
    }
    
    public HWapplAPIToolsErrorCallback errorCB() {
        if (error_callback_ == null) {
            error_callback_ = new HWapplAPIToolsErrorCallbackDefault();
        }
        return error_callback_;
    }
    
    public HWapplAPIToolsMessageCallback messageCB() {
        if (message_callback_ == null) {
            message_callback_ = new HWapplAPIToolsMessageCallbackDefault();
        }
        return message_callback_;
    }
    
    public HWapplAPIToolsObjProgressCallback objProgressCB() {
        if (obj_progress_callback_ == null) {
            obj_progress_callback_ = new HWapplAPIToolsObjProgressCallbackDefault();
        }
        return obj_progress_callback_;
    }
    
    public HWapplAPIToolsWholeProgressCallback wholeProgressCB() {
        // Constructing this default also allocates its native callback object through the
        // HWapplAPIToolsWholeProgressCallback constructor.
        if (whole_progress_callback_ == null) {
            whole_progress_callback_ = new HWapplAPIToolsWholeProgressCallbackDefault();
        }
        return whole_progress_callback_;
    }
}
