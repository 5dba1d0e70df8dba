/*
 * Uploads a list of local files below the HW object held by persistence, using HWapplAPITools.
 * upload() fills an HWapplAPIToolsUploadIn from the optional required-attributes panel, the file
 * list and the mounter settings, attaches eight callback objects, and then runs a single
 * tools.upload call. Each callback is a static nested class holding its DHWUpload. Together they
 * share progress_ for display, interrupted_ for aborting, and ignore_all_, yes_to_all_ and
 * no_to_all_ for remembered dialog answers, all of which are reset just before the call. An
 * interaction event of type 2 sets interrupted_, which AbortCallback then returns. An error result
 * is rethrown as a DAntException of type TYPE_ILLEGAL_COPY.
 */
package dino.mount.hwtp;

import com.lormenix.hwapi.HWAPIAttribute;
import com.lormenix.hwapi.HWAPIError;
import com.lormenix.hwapi.HWAPIObject;
import com.lormenix.hwapi.HWAPIReason;
import com.lormenix.hwapi.HWAPIStringArray;
import com.lormenix.hwapitools.HWapplAPITools;
import com.lormenix.hwapitools.HWapplAPIToolsAbortCallback;
import com.lormenix.hwapitools.HWapplAPIToolsActionCallback;
import com.lormenix.hwapitools.HWapplAPIToolsErrorCallback;
import com.lormenix.hwapitools.HWapplAPIToolsMessageCallback;
import com.lormenix.hwapitools.HWapplAPIToolsObjProgressCallback;
import com.lormenix.hwapitools.HWapplAPIToolsPostEnterCallback;
import com.lormenix.hwapitools.HWapplAPIToolsPreEnterCallback;
import com.lormenix.hwapitools.HWapplAPIToolsUploadIn;
import com.lormenix.hwapitools.HWapplAPIToolsWholeProgressCallback;

import dino.ant.DAnt;
import dino.ant.DAntCallback;
import dino.ant.DAntException;
import dino.ant.DAntProgress;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractable;
import dino.ant.service.DStandardInteractionEvent;
import dino.louse.DProperties;
import dino.mount.hwtp.service.DHWRequiredAttributesPanel;

import java.io.File;
import java.util.Vector;

public class DHWUpload implements DStandardInteractListener {
    private DHWTPAntPersistence persistence_;
    private DAntCallback callback_;
    private DAntProgress progress_;
    /**
     * Set by interactionPerformed, ErrorCallback and AbortCallback's sources; read by
     * AbortCallback and by the final progress title.
     */
    private boolean interrupted_;
    /**
     * Language for error descriptions, derived from the default GUI language ("en" when unset);
     * the callbacks fall back to "en" when it yields an empty description.
     */
    private String hw_language_;
    /**
     * Holds local path strings, cast to String when read.
     */
    private Vector files_;
    private HWTPMounter mounter_;
    /**
     * Remembered answers: ignore_all_ makes ErrorCallback return 1 without asking, and yes_to_all_
     * and no_to_all_ settle replace prompts in ActionCallback.
     */
    private boolean ignore_all_ = false;
    private boolean no_to_all_ = false;
    private boolean yes_to_all_ = false;
    
    public DHWUpload(DHWTPAntPersistence persistence, Vector files, DAntCallback callback) {
        hw_language_ = DHWUtilities.getHWLanguageOutOfISOLanguage(DProperties.getString("application.gui.language.default", "en"));
        persistence_ = persistence;
        files_ = files;
        callback_ = callback;
        // With no callback, progress_ stays null and no interrupt source is registered, so only
        // ErrorCallback can set interrupted_.
        if (callback != null) {
            progress_ = (DAntProgress)callback.getCallback(antProgressClass != null ? antProgressClass : (antProgressClass = classForName("dino.ant.DAntProgress")));
            DStandardInteractable standardInteractable = (DStandardInteractable) callback.getCallback(standardInteractableClass != null ? standardInteractableClass : (standardInteractableClass = classForName("dino.ant.service.DStandardInteractable")));
            // Registering this object lets type-2 interaction events reach interactionPerformed.
            if (standardInteractable != null)
                standardInteractable.addDStandardInteractListener(this);
        }
    }
    
    public void interactionPerformed(DStandardInteractionEvent e) {
        // type 2 requests an interrupt
        if (e.getType() == 2) {
            interrupted_ = true;
        }
    }
    
    public void upload() throws DAntException {
        mounter_ = persistence_.getMounter();
        HWapplAPIToolsUploadIn upload_in = new HWapplAPIToolsUploadIn();
        // The panel may be null, in which case no required attributes are set; if the user cancels
        // it, upload returns before anything is shown or sent.
        DHWRequiredAttributesPanel panel = DHWRequiredAttributesPanel.newInstance(callback_, persistence_, persistence_.getLanguages());
        if (panel != null) {
            if (panel.canceled())
                return;
            
            HWAPIStringArray req_attrs = new HWAPIStringArray();
            for (int i=0; i<panel.getAttributesCount(); i++) {
                HWAPIAttribute attr = panel.getHWAttributeAt(i);
                String s = attr.key();
                // Each attribute becomes "key" or "key=value"; for example, key "Author" with
                // value "x" gives "Author=x".
                if (attr.value() != null)
                    s += "=" + attr.value();
                req_attrs.insert(s);
            }
            // The required attributes are paired with the target object's HW_ReqChildAttr
            // attribute.
            upload_in.setRequiredAttrs(persistence_.getHWObject().attribute("HW_ReqChildAttr"),req_attrs);
        }

        if (progress_ != null) {
            progress_.setTitle(DProperties.getLangString("lblUploadDlgTitle"));
            progress_.setMessageTitle(DProperties.getLangString("lblUploadMessage"));
            // A maximum of 100 matches the percentages passed to WholeProgressCallback.
            progress_.setMaxValue(100);
            progress_.setAutoCloseMounter(mounter_);
            progress_.setVisible(true);
        }

        // Keeps the first converted path; the base directory is taken from it.
        String filename_ = "";
        // setup filenames
        HWAPIStringArray sources = new HWAPIStringArray();
        for (int i=0; i<files_.size(); i++) {
            String s = (String) files_.get(i);
            // On Windows a leading slash is stripped and slashes become backslashes, so
            // "/C:/data/a.txt" becomes "C:\data\a.txt".
            if (DProperties.isMSWindows()) {
                if (s.startsWith("/")) {
                    s = s.substring(1);
                }
                s = s.replace('/', '\\');
            }
            if ("".equals(filename_))
                filename_ = s;
            // Only the bare file name, such as "a.txt", is sent as the source.
            sources.insert(new File(s).getName());
        }
        upload_in.setSources(sources);

        // setup inherit
        boolean inherit = mounter_.isHWUploadInheritRights();
        upload_in.setInheritRights(inherit);
        // Without inherited rights, explicit rights from the mounter are sent as a "Rights=...\n"
        // attribute line.
        if (! inherit) {
            upload_in.setAddAttrs("Rights=" + mounter_.getHWUploadAccessRightsString() + "\n");
        }

        // setup startdir and basedir
        String dirname_ = "";
        // The sources are bare names, so base and start directory come from the first file only;
        // "C:\data\a.txt" gives "C:\data", and a path with no separator gives an empty directory.
        int lastIndex = filename_.lastIndexOf(File.separator);
        if (lastIndex >= 0)
            dirname_ = filename_.substring(0, lastIndex);
        upload_in.setBaseDir(dirname_);
        upload_in.setStartDir(dirname_);

        upload_in.setParent(persistence_.getHWObject().value("GOid"));
        upload_in.setLanguage(mounter_.getDefaultLanguage());

        if (mounter_.isUploadConvertAbsoluteLinks()) {
            String host = mounter_.getHost();
            int port = mounter_.getPort();
            // The port is appended unless it is 418 or 80; for example, host "h" with port 8080
            // gives "h:8080".
            if (port != 418 && port != 80) {
                host += ":" + port;
            }
            upload_in.setHostPort(host);
        }
        // The target's Name is used as the prefix, with a slash added if missing; an empty or null
        // name sets no prefix.
        String prefix = persistence_.getHWObject().value("Name");
        if (prefix != null && prefix.length() > 0) {
            // add trailing slash if there isn't any
            if (prefix.charAt(prefix.length()-1) != '/')
                prefix += "/";
            upload_in.setPrefix(prefix);
        }
        // Bit flags: 1 forced check-in, 2 version upgrade, 4 commit, 8 revert if unchanged; for
        // example, 6 sets upgrade and commit only.
        int vc = mounter_.getHWUploadVCOptions();
        upload_in.setVersionUpgrade((vc & 2) > 0);
        upload_in.setForcedCheckIn((vc & 1) > 0);
        upload_in.setVersionCommit((vc & 4) > 0);
        upload_in.setRevertIfNotChanged((vc & 8) > 0);
        upload_in.setDelayIndexing(mounter_.isUploadDelayIndexing());
        upload_in.setFullTitle(false);
        upload_in.addDefaultType("Generic|");

        // Modes 0 to 4 set replaceDocs, exist and replaceOlder as shown; any other value leaves
        // upload_in's defaults.
        switch (mounter_.getHWUploadReplaceMode()) {
            case 0 : {
                upload_in.replaceDocs(false);
                upload_in.exist(false);
                break;
            }
            case 1 : {
                upload_in.replaceDocs(false);
                upload_in.exist(true);
                break;
            }
            case 2 : {
                upload_in.replaceDocs(true);
                upload_in.exist(false);
                break;
            }
            case 3 : {
                upload_in.replaceDocs(true);
                upload_in.replaceOlder(true);
                upload_in.exist(false);
                break;
            }
            case 4 : {
                upload_in.replaceDocs(false);
                upload_in.replaceOlder(true);
                upload_in.exist(false);
                break;
            }
        }

        upload_in.insCollHead(false);
        upload_in.setHmi(mounter_.isHWUploadUseHMI());
        upload_in.magicNumberTest(false);
        upload_in.setMimeFilePath(DHWDownload.MIMETYPES_FILE);
        upload_in.setUAnchorType(mounter_.getHWUploadManageLinks());
        upload_in.setPreEnter(new PreEnterCallback(this));
        upload_in.setPostEnter(new PostEnterCallback(this));
        upload_in.setAction(new ActionCallback(this));
        upload_in.setAbort(new AbortCallback(this));
        upload_in.setError(new ErrorCallback(this));
        upload_in.setMessage(new MessageCallback(this));
        upload_in.setObjProgress(new ObjProgressCallback(this));
        upload_in.setWholeProgress(new WholeProgressCallback(this));

        // Cleared here so that an interrupt or remembered answer from an earlier run does not
        // carry into this one.
        interrupted_ = false;
        ignore_all_ = false;
        yes_to_all_ = false;
        no_to_all_ = false;

        HWapplAPITools tools = new HWapplAPITools(mounter_.hw_data_base_);
        HWAPIError error = tools.upload(upload_in).error();
        // On error, progress_ is not set to 100 and no finished or interrupted title is shown
        // before the exception propagates.
        if (error.error()) {
            throw new DAntException(DAntException.TYPE_ILLEGAL_COPY,
                                    DHWTPAntPersistence.getErrorSubType(error),
                                    DHWTPAntPersistence.getErrorDescription(error),
                                    new DAnt(persistence_.structure_object_));
        }

        // After a call without error, the bar is set to 100 and the title reflects whether
        // interrupted_ was set.
        if (progress_ != null) {
            progress_.setValue(100);
            if (! interrupted_) {
                progress_.setTitle(DProperties.getLangString("lblUploadFinished"));
                String finished = DProperties.getLangString("lblUploadFinished");
                progress_.addMessage("\n" + finished);
            } else {
                progress_.setTitle(DProperties.getLangString("lblUploadInterrupt"));
            }
        }
    }

    static Class antProgressClass; 
    static Class standardInteractableClass; 
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Forwards the whole-upload percentage to the progress bar when there is one.
     */
    static class WholeProgressCallback extends HWapplAPIToolsWholeProgressCallback {
        private final DHWUpload owner;
        WholeProgressCallback(DHWUpload owner) {
            this.owner = owner;
        }
        
        @Override
        public void wholeProgress(int percentage) {
            if (owner.progress_ == null)
                return;

            owner.progress_.setValue(percentage);
        }
    }

    /**
     * Does nothing beyond the null check; per-object percentages are not shown.
     */
    static class ObjProgressCallback extends HWapplAPIToolsObjProgressCallback {
        private final DHWUpload owner;
        ObjProgressCallback(DHWUpload owner) {
            this.owner = owner;
        }
        
        @Override
        public void objProgress(int percentage) {
            if (owner.progress_ == null)
                return;
        }
    }

    /**
     * Appends each library message to the progress log in hw_language_, falling back to English.
     */
    static class MessageCallback extends HWapplAPIToolsMessageCallback {
        private final DHWUpload owner;
        MessageCallback(DHWUpload owner) {
            this.owner = owner;
        }
        
        @Override
        public void message(HWAPIError error) {
            if (owner.progress_ != null) {
                HWAPIReason reason = error.errorReason();
                String msg = reason.description(owner.hw_language_);
                if (msg == null || "".equals(msg)) {
                    msg = reason.description("en");
                }
                owner.progress_.addMessage(msg + "\n");
            }
        }
    }

    /**
     * Logs the error and keeps the progress window open. It returns 1 when ignore_all_ is set; in
     * error-handling mode 1 it sets interrupted_ and returns 2; in mode 0 it maps the dialog
     * answer: 3 gives 0, 4 or 5 gives 1 (5 also sets ignore_all_), and 2 gives 2 with interrupted_
     * set. Any other mode or answer keeps 1.
     */
    static class ErrorCallback extends HWapplAPIToolsErrorCallback {
        private final DHWUpload owner;
        ErrorCallback(DHWUpload owner) {
            this.owner = owner;
        }
        
        @Override
        public int errorCB(HWAPIError error) {
            // translate errormessages
            HWAPIReason reason = error.errorReason();
            String msg = reason.description(owner.hw_language_);
            if (msg == null || "".equals(msg)) {
                msg = reason.description("en");
            }
            if (owner.progress_ != null) {
                owner.progress_.addMessage(DProperties.getLangString("errUploadErrorMessage", msg));
                // Stops the window from auto-closing so the error message stays visible.
                owner.progress_.doNotAutoClose();
            }
            int retval = 1;
            if (owner.ignore_all_) {
                return retval;
            }
            if (owner.mounter_.getHWErrorHandling() == 1) {
                owner.interrupted_ = true;
                retval = 2;
            } else if (owner.mounter_.getHWErrorHandling() == 0) {
                // Without a callback there is no dialog, and the default answer 4 yields 1.
                int sel = 4;
                if (owner.callback_ != null) {
                    sel = owner.callback_.dialog(DProperties.getLangString("dlgUploadErrorTitle"),msg,
                                                 3,
                                                 3);
                }
                if (sel == 3)
                    retval = 0;
                else if (sel == 4)
                    retval = 1;
                else if (sel == 5) {
                    owner.ignore_all_ = true;
                    retval = 1;
                } else if (sel == 2) {
                    owner.interrupted_ = true;
                    retval = 2;
                }
            }
            return retval;
        }
    }

    /**
     * Reports true once an interaction event or an error answer has set interrupted_.
     */
    static class AbortCallback extends HWapplAPIToolsAbortCallback {
        private final DHWUpload owner;
        AbortCallback(DHWUpload owner) {
            this.owner = owner;
        }
        
        @Override
        public boolean abort() {
            return owner.interrupted_;
        }
    }

    /**
     * Shows the current file name and decides replace prompts. Without a progress window or a
     * callback, every action returns 0 without asking. Non-replace actions also return 0, and
     * remembered answers return 0 or 1 without a dialog.
     */
    static class ActionCallback extends HWapplAPIToolsActionCallback {
        private final DHWUpload owner;
        ActionCallback(DHWUpload owner) {
            this.owner = owner;
        }
        
        @Override
        public int action(HWAPIObject object_attributes, HWAPIObject action_attributes) {
            if (owner.progress_ == null)
                return 0;

            String filename = action_attributes.value("HW_OFileName");
            if (filename != null && owner.progress_ != null) {
                owner.progress_.setHeader(DProperties.getLangString("lblUploadProcessing", filename));
            }
            if (! "replace".equals(action_attributes.value("HW_Action")))
                return 0;
            
            if (owner.callback_ == null)
                return 0;

            if (owner.yes_to_all_) {
                return 0;
            } else if (owner.no_to_all_) {
                return 1;
            }

            int sel = owner.callback_.dialog(DProperties.getLangString("dlgUploadConfirmationTitle"),
                                             DProperties.getLangString("dlgUploadConfReplace", owner.persistence_.getDisplayTitle(action_attributes)),
                                             4,
                                             1);

            // 0: replace, 1: keep, 6: replace all, otherwise keep all
            if (sel == 0) {
                return 0;
            } else if (sel == 1) {
                return 1;
            } else if (sel == 6) {
                // Once remembered, every later replace prompt in this run returns 0 without a
                // dialog; no_to_all_ below does the same with 1.
                owner.yes_to_all_ = true;
                return 0;
            } else {
                owner.no_to_all_ = true;
                return 1;
            }
        }
    }

    /**
     * Does nothing after each object is entered.
     */
    static class PostEnterCallback extends HWapplAPIToolsPostEnterCallback {
        private final DHWUpload owner;
        PostEnterCallback(DHWUpload owner) {
            this.owner = owner;
        }
        
        @Override
        public void postEnter(HWAPIObject object, HWAPIObject obj_ptr) {
        }
    }

    /**
     * Returns 0 for every object before it is entered.
     */
    static class PreEnterCallback extends HWapplAPIToolsPreEnterCallback {
        private final DHWUpload owner;
        PreEnterCallback(DHWUpload owner) {
            this.owner = owner;
        }
        
        @Override
        public int preEnter(HWAPIObject object, HWAPIObject obj_ptr) {
            return 0;
        }
    }
}
