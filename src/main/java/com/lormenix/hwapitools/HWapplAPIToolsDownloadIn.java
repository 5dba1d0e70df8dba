/*
 * Holds the options and handler objects for a download as a fluent builder, where every setter
 * returns this so calls can be chained. Setters for strings and for the parent array reject null
 * with IllegalArgumentException, while callback setters accept null. The callback accessors such
 * as preEnterCB create and cache a Default implementation whenever they find their field null, so
 * they never return null. Options are read back through plain getters. String getters return null
 * until their setter has run, and boolean flags start from their field initializers.
 */
package com.lormenix.hwapitools;

import com.lormenix.hwapi.HWAPIStringArray;

public class HWapplAPIToolsDownloadIn
{
/**************************************************/
/* SETTER                                         */
/**************************************************/

    public HWapplAPIToolsDownloadIn setMimeFilePath( String mimefilepath )
    {
        // Null is rejected rather than stored. Once this succeeds, getMimeFilePath cannot return
        // null again, but before any call it returns null because the field has no initializer.
        if (mimefilepath != null)
            this.mimefilepath_ = mimefilepath;
        else
            throw new IllegalArgumentException("null");
        return this;
    }
    
    public HWapplAPIToolsDownloadIn setDlRepl( String dl_rep )
    {
        // Same null rule as setMimeFilePath: getDlRepl returns null only while this has never
        // succeeded.
        if (dl_rep != null)
            this.dl_rep_ = dl_rep;
        else
            throw new IllegalArgumentException("null");
        return this;
    }
    
    public HWapplAPIToolsDownloadIn setLanguage( String language )
    {
        // Same null rule: getLanguage stays null until a non-null language is set here.
        if (language != null)
            this.lang_ = language;
        else
            throw new IllegalArgumentException("null");
        return this;
    }

    public HWapplAPIToolsDownloadIn setNoGOiDPref( boolean no_pref )
    {
        // The getter for this flag is spelled getNoGOidPref, so a search for one spelling will not
        // find the other.
        this.no_prefix_=no_pref;
        return this;
    }

    public HWapplAPIToolsDownloadIn setNoAutoExt( boolean no_autoext )
    {
        this.no_autoext_=no_autoext;
        return this;
    }

    public HWapplAPIToolsDownloadIn setNoURLDecode( boolean no_urldecode )
    {
        this.no_urldecode_=no_urldecode;
        return this;
    }

    public HWapplAPIToolsDownloadIn includeParent( boolean value )
    {
        // The field starts as true, so the parent is included unless this is called with false.
        this.inc_parent_=value;
        return this;
    }

    public HWapplAPIToolsDownloadIn setHMI( boolean value )
    {
        // Writes create_hmi_files_, which starts as false; getHMI reads this same field.
        this.create_hmi_files_=value;
        return this;
    }

    public HWapplAPIToolsDownloadIn setLinks( boolean value )
    {
        // Starts as true, so links are downloaded unless switched off here.
        this.download_links_=value;
        return this;
    }

    public HWapplAPIToolsDownloadIn setDownloadShortcuts( boolean value )
    {
        // Starts as false, so shortcuts are skipped unless switched on here.
        this.download_shortc_=value;
        return this;
    }

    public HWapplAPIToolsDownloadIn setNoBase( boolean value )
    {
        this.no_base_=value;
        return this;
    }
    
    public HWapplAPIToolsDownloadIn setScopeTarget(String scope_target)
    {
        // Same null rule as the other string setters; getScopeTarget returns null before the first
        // successful call.
        if (scope_target != null)
            this.scope_target_ = scope_target;
        else
            throw new IllegalArgumentException("null");
        return this;
    }

    public HWapplAPIToolsDownloadIn setRecursive( boolean recursive )
    {
        // Starts as true, so the download is recursive unless this is called with false.
        this.recursive_download_=recursive;
        return this;
    }

    public HWapplAPIToolsDownloadIn setBase(String base)
    {
        // Null is rejected; getBase returns null only if this was never called.
        if (base != null)
            this.base_ = base;
        else
            throw new IllegalArgumentException("null");
        return this;
    }

    public HWapplAPIToolsDownloadIn setBaseDir(String base_dir)
    {
        if (base_dir != null)
            this.base_dir_=base_dir;
        else
            throw new IllegalArgumentException("null");
        return this;
    }

    /**
     * The array object passed in is kept itself, not copied, so getParent returns that same
     * instance.
     */
    public HWapplAPIToolsDownloadIn setParent(HWAPIStringArray parent)
    {
        if (parent != null)
            this.parent_=parent;
        else
            throw new IllegalArgumentException("null");
        return this;
    }

    public HWapplAPIToolsDownloadIn setTargetDir(String target_dir)
    {
        if (target_dir != null)
            this.target_dir_=target_dir;
        else
            throw new IllegalArgumentException("null");
        return this;
    }

    public HWapplAPIToolsDownloadIn setPreEnter(HWapplAPIToolsPreEnterCallback pre_enter_callback)
    {
        // Null is accepted and simply clears the field, so the next preEnterCB call installs a
        // fresh default. The other callback setters below follow the same rule.
        this.pre_enter_callback_ = pre_enter_callback;
        return this;
    }

    public HWapplAPIToolsDownloadIn setPostEnter(HWapplAPIToolsPostEnterCallback post_enter_callback)
    {
        this.post_enter_callback_ = post_enter_callback;
        return this;
    }

    public HWapplAPIToolsDownloadIn setAction(HWapplAPIToolsActionCallback action_callback)
    {
        this.action_callback_ = action_callback;
        return this;
    }

    public HWapplAPIToolsDownloadIn setAbort(HWapplAPIToolsAbortCallback abort_callback)
    {
        this.abort_callback_ = abort_callback;
        return this;
    }

    public HWapplAPIToolsDownloadIn setError(HWapplAPIToolsErrorCallback error_callback)
    {
        this.error_callback_ = error_callback;
        return this;
    }

    public HWapplAPIToolsDownloadIn setMessage(HWapplAPIToolsMessageCallback message_callback)
    {
        this.message_callback_ = message_callback;
        return this;
    }

    public HWapplAPIToolsDownloadIn setObjProgress( HWapplAPIToolsObjProgressCallback obj_progress_callback )
    {
        this.obj_progress_callback_ = obj_progress_callback;
        return this;
    }

    public HWapplAPIToolsDownloadIn setWholeProgress( HWapplAPIToolsWholeProgressCallback whole_progress_callback )
    {
        this.whole_progress_callback_ = whole_progress_callback;
        return this;
    }

    public HWapplAPIToolsDownloadIn setDownloadCallback(HWapplAPIToolsDownloadCallback download_callback)
    {
        // Unlike the duplicate input, this class also carries a download handler, which downloadCB
        // defaults the same way.
        this.download_callback_ = download_callback;
        return this;
    }

/**************************************************/
/* GETTER                                         */
/**************************************************/

    public boolean getHMI()
    {
        // Reflects only setHMI, because both use create_hmi_files_; the default is false.
        return create_hmi_files_;
    }

    public boolean getIncludeParent()
    {
        // Default true, from the field initializer.
        return inc_parent_;
    }

    public boolean getLinks()
    {
        return download_links_;
    }

    public boolean getDownloadShortcuts()
    {
        return download_shortc_;
    }


    public boolean getNoAutoExt()
    {
        return no_autoext_;
    }


    public boolean getNoBase()
    {
        return no_base_;
    }


    public boolean getNoGOidPref()
    {
        return no_prefix_;
    }


    public boolean getNoURLDecode()
    {
        return no_urldecode_;
    }

    public boolean getRecursive()
    {
        // Default true, so it reports recursive unless setRecursive(false) was called.
        return recursive_download_;
    }

    public String getBase()
    {
        // May be null if setBase was never called, so callers must handle null here.
        return base_;
    }

    public String getBaseDir()
    {
        return base_dir_;
    }

    public String getTargetDir()
    {
        return target_dir_;
    }

    public String getScopeTarget()
    {
        return scope_target_;
    }

    public HWAPIStringArray getParent()
    {
        // Returns the stored instance itself, or null before setParent.
        return parent_;
    }

    public String getMimeFilePath()
    {
        return mimefilepath_;
    }

    public String getDlRepl()
    {
        return dl_rep_;
    }

    public String getLanguage()
    {
        return lang_;
    }

    
    
    public HWapplAPIToolsPreEnterCallback preEnterCB()
    {
        // The first call with a null field builds a default and stores it. Later calls return that
        // same instance until setPreEnter replaces or clears it.
        if (pre_enter_callback_ == null)
        {
            pre_enter_callback_ = new HWapplAPIToolsPreEnterCallbackDefault();
        }

        return pre_enter_callback_;
    }

    public HWapplAPIToolsPostEnterCallback postEnterCB()
    {
        if (post_enter_callback_ == null)
        {
            // Same lazy default as preEnterCB; the cached instance is reused on each later call.
            post_enter_callback_ = new HWapplAPIToolsPostEnterCallbackDefault();
        }

        return post_enter_callback_;
    }

    public HWapplAPIToolsActionCallback actionCB()
    {
        if (action_callback_ == null)
        {
            action_callback_ = new HWapplAPIToolsActionCallbackDefault();
        }

        return action_callback_;
    }

    public HWapplAPIToolsAbortCallback abortCB()
    {
        if (abort_callback_ == null)
        {
            // A null field, whether never set or cleared by setAbort(null), is replaced by a new
            // default here.
            abort_callback_ = new HWapplAPIToolsAbortCallbackDefault();
        }

        return abort_callback_;
    }

    public HWapplAPIToolsErrorCallback errorCB()
    {
        if (error_callback_ == null)
        {
            // The default prints each English reason description to standard output and returns 2.
            error_callback_ = new HWapplAPIToolsErrorCallbackDefault();
        }
        return error_callback_;
    }

    public HWapplAPIToolsMessageCallback messageCB()
    {
        if (message_callback_ == null)
        {
            // The default prints the message's reasons to standard output.
            message_callback_ = new HWapplAPIToolsMessageCallbackDefault();
        }
        return message_callback_;
    }

    public HWapplAPIToolsObjProgressCallback objProgressCB()
    {
        if (obj_progress_callback_ == null)
        {
            // The default prints each percentage value between rule lines.
            obj_progress_callback_ = new HWapplAPIToolsObjProgressCallbackDefault();
        }

        return obj_progress_callback_;
    }

    public HWapplAPIToolsWholeProgressCallback wholeProgressCB()
    {
        if (whole_progress_callback_ == null)
        {
            whole_progress_callback_ = new HWapplAPIToolsWholeProgressCallbackDefault();
        }

        return whole_progress_callback_;
    }

    public HWapplAPIToolsDownloadCallback downloadCB()
    {
        if (download_callback_ == null)
        {
            // Same pattern: no caller of downloadCB ever sees null.
            download_callback_ = new HWapplAPIToolsDownloadCallbackDefault();
        }

        return download_callback_;
    }
    
    
    /**
     * String and array fields have no initializer, so they stay null until their setters run; the
     * setters never put null back.
     */
    private HWAPIStringArray                    parent_;
    private String                              base_;
    private String                              base_dir_;
    private String                              target_dir_;
    private String                              scope_target_;
    private String                              mimefilepath_;
    private String                              dl_rep_;
    private String                              lang_;

    private boolean                             hmi_                    = true;
    /**
     * These initializers are the defaults a caller gets without calling setters: parent, links and
     * recursion are on, and the rest are off.
     */
    private boolean                             inc_parent_             = true;
    private boolean                             create_hmi_files_       = false;
    private boolean                             download_links_         = true;
    private boolean                             download_shortc_        = false;
    private boolean                             no_autoext_             = false;
    private boolean                             no_base_                = false;
    private boolean                             no_prefix_              = false;
    private boolean                             no_urldecode_           = false;
    private boolean                             recursive_download_     = true;

    /**
     * Callback fields start null. A null here means the accessor will substitute and cache a
     * Default instance on its next call.
     */
    private HWapplAPIToolsPreEnterCallback      pre_enter_callback_;
    private HWapplAPIToolsPostEnterCallback     post_enter_callback_;
    private HWapplAPIToolsActionCallback        action_callback_;
    private HWapplAPIToolsAbortCallback         abort_callback_;
    private HWapplAPIToolsErrorCallback         error_callback_;
    private HWapplAPIToolsMessageCallback       message_callback_;
    private HWapplAPIToolsObjProgressCallback   obj_progress_callback_;
    private HWapplAPIToolsWholeProgressCallback whole_progress_callback_;
    private HWapplAPIToolsDownloadCallback      download_callback_;
}
