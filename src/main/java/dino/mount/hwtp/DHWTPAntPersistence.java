/*
 * Backs one Ant tree node with an object on a HW server. Each instance wraps an HWAPIObject with
 * its mounter and database, answers type and access queries from lazily cached attribute checks,
 * and turns copy, move, link, create, delete, property and content operations into HWAPI requests.
 * It also calls DC methods and drives check-in, check-out, versions, configurations and anchors. A
 * new document stays pending after createChild until the stream from getOutputStream is closed,
 * which runs writeTempToHWTP and then flush to insert it. Server errors become DAntException, and
 * recursive operations follow the mounter's error-handling mode.
 */
package dino.mount.hwtp;

import com.lormenix.explorer.MimetypeMap;
import com.lormenix.hwapi.HWAPI;
import com.lormenix.hwapi.HWAPIAttribute;
import com.lormenix.hwapi.HWAPICheckInIn;
import com.lormenix.hwapi.HWAPICheckOutIn;
import com.lormenix.hwapi.HWAPIChildrenIn;
import com.lormenix.hwapi.HWAPIChildrenOut;
import com.lormenix.hwapi.HWAPIConfigurationHistoryIn;
import com.lormenix.hwapi.HWAPIConfigurationHistoryOut;
import com.lormenix.hwapi.HWAPIContent;
import com.lormenix.hwapi.HWAPIContentIn;
import com.lormenix.hwapi.HWAPIContentOut;
import com.lormenix.hwapi.HWAPIDstAnchorsIn;
import com.lormenix.hwapi.HWAPIDstAnchorsOut;
import com.lormenix.hwapi.HWAPIError;
import com.lormenix.hwapi.HWAPIFindIn;
import com.lormenix.hwapi.HWAPIFindOut;
import com.lormenix.hwapi.HWAPIFreeVersionIn;
import com.lormenix.hwapi.HWAPIFreeVersionOut;
import com.lormenix.hwapi.HWAPIGetProgressIn;
import com.lormenix.hwapi.HWAPIGetProgressOut;
import com.lormenix.hwapi.HWAPIHistoryIn;
import com.lormenix.hwapi.HWAPIHistoryOut;
import com.lormenix.hwapi.HWAPIInsertAnchorIn;
import com.lormenix.hwapi.HWAPIInsertCollectionIn;
import com.lormenix.hwapi.HWAPIInsertCollectionOut;
import com.lormenix.hwapi.HWAPIInsertDocumentIn;
import com.lormenix.hwapi.HWAPIInsertDocumentOut;
import com.lormenix.hwapi.HWAPILinkIn;
import com.lormenix.hwapi.HWAPILinkVersionIn;
import com.lormenix.hwapi.HWAPIMergeConfigurationIn;
import com.lormenix.hwapi.HWAPIMergeConfigurationOut;
import com.lormenix.hwapi.HWAPIMoveIn;
import com.lormenix.hwapi.HWAPIObject;
import com.lormenix.hwapi.HWAPIObjectArray;
import com.lormenix.hwapi.HWAPIObjectIn;
import com.lormenix.hwapi.HWAPIObjectOut;
import com.lormenix.hwapi.HWAPIParentsIn;
import com.lormenix.hwapi.HWAPIParentsOut;
import com.lormenix.hwapi.HWAPIReason;
import com.lormenix.hwapi.HWAPIRemoveConfigurationIn;
import com.lormenix.hwapi.HWAPIRemoveIn;
import com.lormenix.hwapi.HWAPIRemoveVersionIn;
import com.lormenix.hwapi.HWAPIReplaceIn;
import com.lormenix.hwapi.HWAPIReplaceOut;
import com.lormenix.hwapi.HWAPIRestoreConfigurationIn;
import com.lormenix.hwapi.HWAPIRestoreConfigurationOut;
import com.lormenix.hwapi.HWAPIRevertIn;
import com.lormenix.hwapi.HWAPISaveConfigurationIn;
import com.lormenix.hwapi.HWAPISaveConfigurationOut;
import com.lormenix.hwapi.HWAPISetCommittedVersionIn;
import com.lormenix.hwapi.HWAPISetCommittedVersionOut;
import com.lormenix.hwapi.HWAPISrcAnchorsIn;
import com.lormenix.hwapi.HWAPISrcAnchorsOut;
import com.lormenix.hwapi.HWAPIStringArray;
import com.lormenix.hwdcapi.HWDCAPI;
import com.lormenix.hwdcapi.HWDCAPICallIn;
import com.lormenix.hwdcapi.HWDCAPICallOut;
import com.lormenix.hwdcapi.HWDCAPICaptionSpec;
import com.lormenix.hwdcapi.HWDCAPIClassDefinitionIn;
import com.lormenix.hwdcapi.HWDCAPIClassDefinitionOut;
import com.lormenix.hwdcapi.HWDCAPIMakePtrIn;
import com.lormenix.hwdcapi.HWDCAPIMakePtrOut;
import com.lormenix.hwdcapi.HWDCAPIMethod;
import com.lormenix.hwdcapi.HWDCAPIMethodArray;
import com.lormenix.hwdcapi.HWDCAPIParamSpecs;
import com.lormenix.hwdcapi.HWDCAPIParameters;
import com.lormenix.hwdcapi.HWDCAPIPointer;
import com.lormenix.hwdcapi.HWDCAPIValue;
import com.lormenix.util.HWErrorDialog;

import dino.ant.DAddress;
import dino.ant.DAnt;
import dino.ant.DAntCallback;
import dino.ant.DAntChildrenCache;
import dino.ant.DAntException;
import dino.ant.DAntLogicalContext;
import dino.ant.DAntPersistenceContext;
import dino.ant.DAntProgress;
import dino.ant.DAntProperty;
import dino.ant.DAntPropertyHandler;
import dino.ant.DAntPropertyHandlerFactory;
import dino.ant.DAntPropertyTable;
import dino.ant.DAntStructureObject;
import dino.ant.property.DStringProperty;
import dino.ant.service.DStandardInteractable;
import dino.debug.DDebug;
import dino.louse.DHTMLStringConverter;
import dino.louse.DProperties;
import dino.mount.file.DFileAntPersistence;
import dino.mount.hwtp.method.DHWConfigurationEntry;
import dino.mount.hwtp.method.DHWModifyEntry;
import dino.mount.hwtp.method.DHWTPGetTreeIconMethod;
import dino.mount.hwtp.method.DHWVersionEntry;
import dino.mount.hwtp.property.DHWRightsPropertyHandler;
import dino.mount.hwtp.service.DHWRequiredAttributesPanel;
import dino.mount.hwtp.service.DHWUploadOptionsDialog;
import dino.util.DStringComparator;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.swing.Icon;
import javax.swing.JDialog;

/**
 * Serves both as the persistence context and, through getDataSource, as the javax.activation
 * DataSource for a document's content. That is why getInputStream, getOutputStream, getContentType
 * and getName read and write the wrapped server object directly.
 */
public class DHWTPAntPersistence
  implements DAntPersistenceContext, DataSource {

    /**
     * Language code used when the application.gui.language.default property is unset.
     * getErrorDescription converts it to a HW language before asking each error reason for its
     * text.
     */
    public static final String DEFAULT_LANGUAGE = "en";
    /**
     * Relative path ".hwjava" + separator + "tmp" under user.home. getOutputStream appends "_" and
     * the current millis to it to make a temporary file for each write.
     */
    public static final String TMP_FILENAME_PREFIX =
      new StringBuffer(".hwjava")
      .append(File.separator)
      .append("tmp")
      .toString();
    /**
     * Server handle taken from the mounter. The DC calls cast it to HWDCAPI, so the mounter's
     * database has to implement that interface as well.
     */
    HWAPI hw_data_base_;
    private HWTPMounter hw_mounter_;
    /**
     * The server object this node stands for. setProperty and removeProperty edit it in place,
     * flush sends it with replace, and updateProperties swaps in a freshly fetched copy. For a
     * pending child it holds only the attributes gathered in createChild until flush inserts it.
     */
    private HWAPIObject hw_object_;
    /**
     * The five int flags are tri-state caches: -1 means not yet computed, 0 false and 1 true.
     * updateProperties resets them so the next query reads the new attributes, and a failed reload
     * sets can_read_ to 0.
     */
    private int can_read_;
    private int can_write_;
    private int lock_access_;
    private int is_directory_;
    private int is_symlink_;
    private boolean display_errors_;
    private boolean display_warnings_;
    private boolean display_messages_;
    /** for recursive modify -> ignoreall */
    private boolean ignoreall_ = false;
    /** for recursive modify -> abort */
    private boolean abort_ = false;
    /**
     * Set by setProperty and removeProperty. flush sends a replace only when this flag or
     * datas_changed_ is true, and updateProperties clears it.
     */
    private boolean properties_changed_ = false;
    private boolean datas_changed_ = false;
    /**
     * Temporary file holding content written through getOutputStream for a pending child. While
     * the child is still pending, doCopy uploads from this file instead of from the data handler.
     */
    private File tmp_file_ = null;
    /**
     * If true, a HW object has been created, else a new
     * object will be created when flush() is invoked.
     */
    private boolean child_creation_existence_ = true;
    /**
     * Copy modus handed to createChild, kept so flush can create the object with it: bit 1 is
     * recursive, bit 2 is overwrite. flush resets it to -1 once the object exists.
     */
    private int child_creation_modus_ = -1;
    /**
     * Server parent of a pending child. flush inserts the new object under it and then clears it.
     */
    private HWAPIObject parent_hw_object_;
    /**
     * Tree node this context belongs to, assigned in createDefaultLogicalContext. It is used for
     * refreshes after version and configuration changes and as the subject of most DAntExceptions.
     */
    DAntStructureObject structure_object_;
    /**
     * Created once in createDefaultLogicalContext and updated by updateProperties after each
     * reload.
     */
    private DHWTPAntLogical logical_context_;

    /**
     * Batch of pending copy sources shared across copyChildToMe calls: GOids for server sources,
     * absolute paths for local files. Modus bit 4 starts a new batch and bit 8 runs and empties
     * it.
     */
    private Vector selection_ = null;

    /**
     * Leaves every field unset. initHWTPPersistence must be called before use, because most
     * methods read hw_object_, hw_mounter_ or hw_data_base_.
     */
    public DHWTPAntPersistence() {
    }

    /** @param object should be not null.
     */
    public DHWTPAntPersistence(HWTPMounter hw_mounter,
                               HWAPIObject object) {
        initHWTPPersistence(hw_mounter, object);
    }

    /**
     * Binds the context to a mounter and an object and marks every cached flag unknown (-1). The
     * first canRead, canWrite, hasLockAccess or isDirectory call then computes its answer from the
     * object's attributes.
     */
    protected void initHWTPPersistence(HWTPMounter hw_mounter,
                                       HWAPIObject object) {
        hw_mounter_ = hw_mounter;
        hw_data_base_ = hw_mounter.getDataBase();
        hw_object_ = object;
        can_read_ = -1;
        can_write_ = -1;
        lock_access_ = -1;
        is_directory_ = -1;
        is_symlink_ = -1;

        display_errors_ = true;
        display_warnings_ = true;
        display_warnings_ = true;
    }

    /**
     * Records the tree node for later refreshes and error reports. It keeps one logical context
     * per instance, so repeated calls return the same object even when the structure object
     * changes.
     */
    public DAntLogicalContext createDefaultLogicalContext(DAntStructureObject structure_object) {
        structure_object_ = structure_object;
        if (logical_context_ == null)
            logical_context_ = new DHWTPAntLogical();
        return logical_context_;
    }

    public void notifyExistency(DAntStructureObject structure_object,
                                DAntCallback callback)
      throws DAntException {
    }

    public HWAPI getHWDataBase() {
        return hw_data_base_;
    }

    /**
     * Moves the child's server object from the child's current parent to this object. The child's
     * context and its parent's context are cast to this class, so both must be server-backed. A
     * failure in the following rename step is rethrown as an illegal move.
     */
    public void moveChildToMe(DAntStructureObject structure_object,
                              DAntStructureObject child,
                              String name, int modus,
                              DAntCallback callback)
      throws DAntException {
        boolean overwrite = (modus & 2) != 0;
        HWAPIObject hw_from = ((DHWTPAntPersistence) child.getPersistenceContext()).getHWObject();
        HWAPIObject hw_to_parent_obj = ((DHWTPAntPersistence)
                                        child.getParent().getPersistenceContext()).getHWObject();
        doMove(hw_from, hw_to_parent_obj, hw_object_, child);

        // rename to new name
        try {
            doRename(child, hw_from, name, callback);
        } catch (DAntException e) {
            throw new DAntException(DAntException.TYPE_ILLEGAL_MOVE,
                                    e.getError(),
                                    e.getAdditionalMessage(),
                                    new DAnt(child));
        }
    }

    /**
     * Issues a single move request that names the object and both parents by GOid. A server error
     * is reported as an illegal copy, with the mapped subtype and description.
     */
    private void doMove(HWAPIObject hw_object, HWAPIObject hw_from_parent,
                        HWAPIObject hw_to_parent, DAntStructureObject source)
      throws DAntException {
        HWAPIMoveIn move_in = new HWAPIMoveIn();
        move_in.setObjectIdentifier(getObjectIdentifier(hw_object));
        move_in.setSourceParentIdentifier(getObjectIdentifier(hw_from_parent));
        move_in.setDestinationParentIdentifier(getObjectIdentifier(hw_to_parent));

        HWAPIError error = hw_data_base_.move(move_in).error();
        if (error.error()) {
            throw new DAntException(DAntException.TYPE_ILLEGAL_COPY,
                                    getErrorSubType(error),
                                    getErrorDescription(error), new DAnt(source));
        }
    }

    /**
     * Modus bits: 1 recursive, 2 overwrite, 4 begin a new batch, 8 run the batch now. Server
     * sources and local-file sources are only collected into selection_ and return null, so a
     * multi-item drop is handled by one duplicate or upload run. Other sources are copied one at a
     * time through doCopy.
     */
    public DAntPersistenceContext copyChildToMe(DAntStructureObject structure_object,
                                                DAntStructureObject child,
                                                String name, int modus,
                                                DAntCallback callback)
      throws DAntException {
        boolean overwrite =  (modus & 2) != 0;
        boolean recursive = (modus & 1) != 0;
        DAntPersistenceContext child_context = child.getPersistenceContext();
        // Server-to-server copy: the source GOid is queued. When bit 8 is set, DHWDuplicate copies
        // everything queued under this object's GOid and the batch is emptied.
        if (child_context instanceof DHWTPAntPersistence) {

            HWAPIObject hw_from = ((DHWTPAntPersistence) child_context).getHWObject();
            if (selection_ == null) selection_ = new Vector();
            else if ((modus & 4) > 0) selection_.clear();
            selection_.addElement(getObjectIdentifier(hw_from));
            if ((modus & 8) > 0) {
                new DHWDuplicate(hw_data_base_, child,
                                 getObjectIdentifier(hw_object_),
                                 selection_, getStandardAttributeSelector(),
                                 callback).duplicate();
                selection_.clear();
            }
            return null;
        } else if (child.getPersistenceContext() instanceof DFileAntPersistence) {
            // At the start of a batch, a Component callback may be shown the upload options dialog
            // if the mounter asks for it. Declining aborts the copy with ERR_NULL before anything
            // is queued.
            if (((modus & 4) > 0) &&
                callback != null &&
                callback instanceof Component &&
                getMounter().isUploadShowPropertiesDialog() &&
                !new DHWUploadOptionsDialog((Component) callback, getMounter()).isOK())
                throw new DAntException(DAntException.TYPE_ILLEGAL_COPY, DAntException.ERR_NULL);
            if (selection_ == null) selection_ = new Vector();
            else if ((modus & 4) > 0) selection_.clear();
            selection_.addElement(DFileAntPersistence.getFileForAntContext(child).getAbsolutePath());
            if ((modus & 8) > 0) {
                new DHWUpload(this, selection_, callback).upload();
                selection_.clear();
            }
            return null;
        }
        // Any other source is inserted directly under this object, with a server name built from
        // this node's Name or GOid; for example, parent Name "docs" and name "a.txt" give
        // "docs/a.txt". A canceled attribute prompt makes doCopy return null, and that null is
        // passed on.
        String hw_name = createNewHWName(name, structure_object);
        HWAPIObject copied = doCopy(child, hw_object_,
                                    overwrite, recursive, hw_name, callback, true);
        if (copied == null) return null;
        // rename to new name
        try {
            doRename(child, copied, name, callback);
        } catch (DAntException e) {
            throw new DAntException(DAntException.TYPE_ILLEGAL_COPY,
                                    e.getError(),
                                    e.getAdditionalMessage(),
                                    new DAnt(child));
        }
        // The returned context wraps the object the server returned from the insert.
        DAntPersistenceContext copied_context =
          new DHWTPAntPersistence(hw_mounter_, copied);
        return copied_context;
    }

    /**
     * @return the hw object of the copied the object.
     */
    private HWAPIObject doCopy(DAntStructureObject child, HWAPIObject hw_parent_object,
                               boolean overwrite, boolean recursive, String new_hwname,
                               DAntCallback callback, boolean prompt_for_attributes)
      throws DAntException {
        // Collections are inserted through insertCollection, with the source's properties
        // converted to attributes. Name defaults to new_hwname so the server object has a name
        // even when the source had none.
        if (child.isDirectory()) {
            HWAPIInsertCollectionIn insert_collection_in = new HWAPIInsertCollectionIn();
            HWAPIObject object = DHWPropertiesConverter.convertToHWProperties(child.getProperties());
            /** Use the new HW name if the properties have no Name. */
            if (object.value("Name") == null)
                object.insert(new HWAPIAttribute("Name", new_hwname));
            // The required-attributes panel appears only for the top-level call. Recursive calls
            // pass false so a tree copy prompts once, and a cancel at that prompt returns null
            // before anything is inserted.
            if (prompt_for_attributes) {
                DHWRequiredAttributesPanel required_attributes =
                  DHWRequiredAttributesPanel.newInstance(callback, this, getLanguages());
                if (required_attributes != null) {
                    if (required_attributes.canceled()) return null;
                    for (int i = 0; i < required_attributes.getAttributesCount(); ++i)
                        object.insert(required_attributes.getHWAttributeAt(i));
                }
            }
            insert_collection_in.setObject(object);
            insert_collection_in.setParentIdentifier(getObjectIdentifier(hw_parent_object));
            insert_collection_in.setAttributeSelector(getStandardAttributeSelector());
            HWAPIInsertCollectionOut insert_collection_out =
                     hw_data_base_.insertCollection(insert_collection_in);
            HWAPIError error = insert_collection_out.error();
            if (error.error())
                throw new DAntException(DAntException.TYPE_ILLEGAL_COPY,
                                        getErrorSubType(error), getErrorDescription(error), new DAnt(child));
            HWAPIObject hw_object = insert_collection_out.object();
            // Children are copied under the newly created collection with path-like names; for
            // example, new_hwname "docs/a" and child "b" give "docs/a/b". An exception from a
            // child ends the loop and propagates.
            if (recursive) {
                /** copy all children of the directory recursively */
                String[] children = child.list();
                for (int i = 0; i < children.length; ++i) {
                    String new_child_hwname = new StringBuffer()
                      .append(new_hwname).append("/").append(children[i]).toString();
                    doCopy(child.getChild(children[i]), hw_object, overwrite,
                           recursive, new_child_hwname, callback, false);
                }
            }
            return hw_object;
        } else {
            /** insert document */
            DataHandler data_handler = child.getDataHandler();
            HWAPIInsertDocumentIn insert_document_in = new HWAPIInsertDocumentIn();
            HWAPIObject object = DHWPropertiesConverter.convertToHWProperties(child.getProperties());
            // The content type is read from the data handler at most once, and only if
            // DocumentType or MimeType still has to be filled in.
            String use_type = null;
            // DocumentType is derived from the MIME type's top level (see getDocumentType); for
            // example, "image/png" gives "Image".
            if (object.value("DocumentType") == null) {
                if (use_type == null) use_type = data_handler.getContentType();
                object.insert(new HWAPIAttribute("DocumentType",
                                                 getDocumentType(use_type)));
            }
            // MimeType is the lower-cased content type, except that application/octet-stream is
            // stored as text/html (see getMimeType).
            if (object.value("MimeType") == null) {
                if (use_type == null) use_type = data_handler.getContentType();
                object.insert(new HWAPIAttribute("MimeType",
                                                 getMimeType(use_type)));
            }
            // Title defaults to "<default language>:<node name>", for example "en:report.txt".
            if (object.value("Title") == null) {
                object.insert(new HWAPIAttribute("Title",
                                                 new StringBuffer().append(hw_mounter_.getDefaultLanguage()).append(":").append(child.getName()).toString()));
            }
            if (prompt_for_attributes) {
                DHWRequiredAttributesPanel required_attributes =
                  DHWRequiredAttributesPanel.newInstance(callback, this, getLanguages());
                if (required_attributes != null) {
                    if (required_attributes.canceled()) return null;
                    for (int i = 0; i < required_attributes.getAttributesCount(); ++i)
                        object.insert(required_attributes.getHWAttributeAt(i));
                }
            }
            insert_document_in.setObject(object);
            insert_document_in.setParentIdentifier(getObjectIdentifier(hw_parent_object));
            try {
                // Content normally streams from the source's data handler. When this context is
                // itself a pending child being flushed and writeTempToHWTP has stored a temporary
                // file, that file is sent instead, with the type MimetypeMap reports for it.
                if (isChildCreated() || tmp_file_ == null)
                    insert_document_in.setContent(new HWAPIContent(data_handler.getInputStream()));
                else {
                    insert_document_in.setContent(new HWAPIContent(tmp_file_, MimetypeMap.getContentType(tmp_file_)));
                }
            } catch (IOException e) {
                throw new DAntException(DAntException.TYPE_ILLEGAL_COPY, DAntException.ERR_CANNOT_SET_DATA,
                                        DProperties.getLangString("excIOError"), new DAnt(child));
            }
            insert_document_in.setAttributeSelector(getStandardAttributeSelector());
            HWAPIInsertDocumentOut insert_document_out =
              hw_data_base_.insertDocument(insert_document_in);
            HWAPIError error = insert_document_out.error();
            if (error.error())
                throw new DAntException(DAntException.TYPE_ILLEGAL_COPY, getErrorSubType(error),
                                        getErrorDescription(error),
                                        new DAnt(child));
            return insert_document_out.object();
        }
    }

    /**
     * Links the child's server object into this object as an additional parent, so the same object
     * then appears in both places. The returned context wraps that same object. Non-server sources
     * and any server error are both reported as an unsupported symlink.
     */
    public DAntPersistenceContext symlinkChildToMe(DAntStructureObject structure_object,
                                                   DAntStructureObject child,
                                                   String name,
                                                   int modus, DAntCallback callback)
      throws DAntException {
        if (child.getPersistenceContext() instanceof DHWTPAntPersistence) {
            HWAPIObject hw_object = getHWObject();
            HWAPIObject child_hw_object = ((DHWTPAntPersistence) child.getPersistenceContext()).getHWObject();
            HWAPILinkIn link_in = new HWAPILinkIn();
            link_in.setObjectIdentifier(getObjectIdentifier(child_hw_object));
            link_in.setDestinationParentIdentifier(getObjectIdentifier(hw_object));
            if (hw_data_base_.link(link_in).error().error())
                throw new DAntException(DAntException.TYPE_ILLEGAL_SYMLINK,
                                        DAntException.ERR_SYMLINK_UNSUPPORTED, new DAnt(child));
            DAntPersistenceContext linked_persi_context =
              new DHWTPAntPersistence(hw_mounter_, child_hw_object);
            return linked_persi_context;
        } else throw new DAntException(DAntException.TYPE_ILLEGAL_SYMLINK,
                                       DAntException.ERR_SYMLINK_UNSUPPORTED, new DAnt(child));
    }

    public void rename(DAntStructureObject structure_object, String new_name,
                       DAntCallback callback)
      throws DAntException {
        doRename(structure_object, hw_object_, new_name, callback);
    }

    private void doRename(DAntStructureObject structure_object,
                          HWAPIObject hw_object, String new_name,
                          DAntCallback callback)
      throws DAntException {
        DAntStructureObject parent = structure_object.getParent();
        if (parent != null &&
            parent.getPersistenceContext() instanceof DHWTPAntPersistence) {
            DHWTPAntPersistence parent_context =
              (DHWTPAntPersistence) parent.getPersistenceContext();
            String goid = hw_object_.value("GOid");
        }

    }

    /**
     * Does not contact the server. It builds a pending object typed Document with any required
     * attributes the user enters and returns a context for it. flush later inserts that object
     * under this context's object using modus. A null return means the prompt was canceled.
     */
    public DAntPersistenceContext createChild(DAntStructureObject structure_object,
                                              DAntStructureObject require_struct_object,
                                              String new_name, int modus,
                                              DAntCallback callback)
      throws DAntException {
        HWAPIObject hw_object = new HWAPIObject();
        hw_object.insert(new HWAPIAttribute("Type", "Document"));
        DHWRequiredAttributesPanel required_attributes =
          DHWRequiredAttributesPanel.newInstance(callback, this, getLanguages());
        if (required_attributes != null) {
            if (required_attributes.canceled()) return null;
            for (int i = 0; i < required_attributes.getAttributesCount(); ++i)
                hw_object.insert(required_attributes.getHWAttributeAt(i));
        }

        // The pending context reports canWrite true and keeps the parent, the modus and the
        // existence flag that flush needs.
        DHWTPAntPersistence created_persi =
          new DHWTPAntPersistence(hw_mounter_, hw_object);
        /** This object will be created in flush() */
        created_persi.setChildCreationExistence(false);
        // modus is used when the object is created in flush()
        created_persi.setChildCreationModus(modus);
        created_persi.parent_hw_object_ = hw_object_;
        return created_persi;
    }

    /**
     * Creates a collection under structure_object's server object right away, inheriting this
     * object's Rights attribute. With a callback, the user picks type, name and title in a dialog
     * and then enters required attributes. A cancel in either step returns null without inserting
     * anything.
     */
    public DAntPersistenceContext mkChildDir(DAntStructureObject structure_object,
                                             DAntStructureObject child,
                                             String name, int modus,
                                             DAntCallback callback)
      throws DAntException {
        HWAPIObject add_object = new HWAPIObject();
        add_object.insert(new HWAPIAttribute("Type", "Document"));
        add_object.insert(new HWAPIAttribute("DocumentType", "collection"));
        HWAPIAttribute rights_attr = getHWObject().attribute("Rights");
        if (rights_attr != null)
            add_object.insert(rights_attr);

        if (callback != null) {
            DHWTPNewFolderDialog new_folder_dialog = null;
            // The dialog gets the callback as its owner when the callback is a JDialog, otherwise
            // it has no owner.
            if (callback instanceof JDialog)
                new_folder_dialog =
                  new DHWTPNewFolderDialog((JDialog) callback, structure_object, this);
            else
                new_folder_dialog =
                  new DHWTPNewFolderDialog((JDialog) null, structure_object, this);

            new_folder_dialog.show();
            if (new_folder_dialog.isCanceled()) return null;
            HWAPIStringArray type_string =
              new_folder_dialog.getHWCollectionTypeString();
            if (type_string != null)
                add_object.insert(new HWAPIAttribute("CollectionType", type_string));
            HWAPIStringArray name_string =
              new_folder_dialog.getHWName();
            if (name_string != null)
                add_object.insert(new HWAPIAttribute("Name", name_string));
            HWAPIStringArray title_string =
              new_folder_dialog.getHWTitle();
            if (title_string != null)
                add_object.insert(new HWAPIAttribute("Title", title_string));

            DHWRequiredAttributesPanel required_attributes =
              DHWRequiredAttributesPanel.newInstance(callback, this, getLanguages());
            if (required_attributes != null) {
                if (required_attributes.canceled()) return null;
                for (int i = 0; i < required_attributes.getAttributesCount(); ++i)
                    add_object.insert(required_attributes.getHWAttributeAt(i));
            }

            // HW_ReqChildAttr of this object is copied onto the new collection, in the interactive
            // case only.
            HWAPIAttribute req_child_attr =
              getHWObject().attribute("HW_ReqChildAttr");
            if (req_child_attr != null)
                add_object.insert(req_child_attr);
        } else {
            // Without a callback the collection gets the plain "Collection" type and a name
            // derived from this node; for example, parent Name "docs" and name "new" give
            // "docs/new".
            add_object.insert(new HWAPIAttribute("CollectionType", "Collection"));
            String hw_name = createNewHWName(name, structure_object);
            add_object.insert(new HWAPIAttribute("Name", hw_name));
        }

        HWAPIInsertCollectionIn insert_collection_in =
          new HWAPIInsertCollectionIn();
        insert_collection_in.setObject(add_object);
        // The parent is taken from structure_object's context, which must be of this class for the
        // cast to succeed.
        insert_collection_in.setParentIdentifier(getObjectIdentifier(((DHWTPAntPersistence) structure_object.getPersistenceContext()).getHWObject()));
        insert_collection_in.setAttributeSelector(getStandardAttributeSelector());
        HWAPIInsertCollectionOut insert_collection_out =
          hw_data_base_.insertCollection(insert_collection_in);
        HWAPIError error = insert_collection_out.error();
        if (error.error())
            throw new DAntException(DAntException.TYPE_ILLEGAL_COPY,
                                    getErrorSubType(error), getErrorDescription(error), new DAnt(child));
        HWAPIObject hw_object = insert_collection_out.object();
        DHWTPAntPersistence root_context =
          new DHWTPAntPersistence(hw_mounter_, hw_object);
        return root_context;
    }

    public String[] getLanguages() {
        return hw_mounter_.getLanguages();
    }

    /**
     * Looks up the DC class named by HW_DC_InstanceOf and returns its caption in the user's
     * languages, or the raw class name when the class has no caption. Returns null when the object
     * has no DC class or the class definition request fails.
     */
    public String getDCClassName() {
        String dc_class_name = hw_object_.value("HW_DC_InstanceOf");
        if (dc_class_name != null) {
            /** Get the caption from the class definition. */
            HWDCAPIClassDefinitionIn class_definition_in =
              new HWDCAPIClassDefinitionIn();
            class_definition_in.setClassName(dc_class_name);
            HWDCAPIClassDefinitionOut class_definition_out =
              ((HWDCAPI) hw_data_base_).classDefinition(class_definition_in);

            if (!class_definition_out.error().error()) {
                HWDCAPICaptionSpec caption_spec = class_definition_out.classDefinition().caption();
                if (caption_spec.count() > 0)
                    return DHWUtilities.getCaption(caption_spec, getLanguages());
                else
                    return dc_class_name;
            }
        }
        return null;
    }

    /**
     * Collects the creation methods this object can offer. The object's hw_gui_insertableTypes
     * call yields class names under "types", and each class's hw_gui_creators call yields
     * "methods". The result alternates class name and HWDCAPIMethod, for example [C1, m1, C1, m2,
     * C2, m3], or is null when nothing was found.
     */
    public Vector getDCCreators() {
        Vector creators = null;
        boolean show_dc_errors = getMounter().isDCShowDCErrorsEnabled();
        HWDCAPICallOut call_out =
          dcCallObject(hw_object_, "hw_gui_insertableTypes", show_dc_errors);
        if (call_out == null) return null;
        HWDCAPIValue types_value = call_out.parameters().parameter("types");
        if (types_value == null) return null;
        HWAPIStringArray types_string_array = new HWAPIStringArray();
        // A failed conversion of "types" ends the search, while a class whose call or conversion
        // fails is skipped so the other classes still contribute.
        if (types_value.getHWAPIStringArray(types_string_array).error()) return null;
        for (int i = 0; i < types_string_array.count(); ++i) {
            String class_name = types_string_array.string(i);
            call_out = dcCallClass(class_name, "hw_gui_creators", show_dc_errors);
            if (call_out == null) continue;
            HWDCAPIValue value = call_out.parameters().parameter("methods");
            if (value == null) continue;
            HWDCAPIMethodArray method_array = new HWDCAPIMethodArray();
            if (value.getHWDCAPIMethodArray(method_array).error()) continue;
            for (int j = 0; j < method_array.count(); ++j) {
                HWDCAPIMethod method = method_array.method(j);
                if (method != null) {
                    if (creators == null) creators = new Vector();
                    creators.addElement(class_name);
                    creators.addElement(method);
                }
            }
        }
        return creators;
    }

    /**
     * Asks the DC layer for a pointer to the given object identifier. A server error or an
     * exception yields null, and exceptions are also printed.
     */
    public HWDCAPIPointer makePointer(String identifier) {
        try {
            HWDCAPIMakePtrIn in = new HWDCAPIMakePtrIn();
            in.setObjectIdentifier(identifier);
            HWDCAPIMakePtrOut out = ((HWDCAPI) hw_data_base_).makePtr(in);
            if (out.error().error()) return null;
            return out.pointer();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the object's method list from hw_gui_methods, then appends its hw_gui_show and
     * hw_gui_edit methods, all as alternating class name and method entries. Returns null when the
     * object has no DC class or the first call or conversion fails.
     */
    public Vector getDCFunctions() {
        Vector functions = null;
        String class_name = hw_object_.value("HW_DC_InstanceOf");
        if (class_name == null) return null;
        HWDCAPICallOut call_out =
          dcCallObject(hw_object_, "hw_gui_methods", getMounter().isDCShowDCErrorsEnabled());
        if (call_out == null) return null;
        HWDCAPIValue value = call_out.parameters().parameter("methods");
        if (value == null) return null;
        HWDCAPIMethodArray method_array = new HWDCAPIMethodArray();
        if (value.getHWDCAPIMethodArray(method_array).error()) return null;
        for (int j = 0; j < method_array.count(); ++j) {
            HWDCAPIMethod method = method_array.method(j);
            if (method != null) {
                if (functions == null) functions = new Vector();
                functions.addElement(class_name);
                functions.addElement(method);
            }
        }
        // The show and edit lookups return the list unchanged when their call fails. They create
        // the list when it was still null.
        functions = getDCEditMethod(getDCShowMethod(functions));
        return functions;
    }

    /**
     * Appends the method that hw_gui_show returns under "method". Returns null without a DC class,
     * and returns functions unchanged when the call or conversion fails.
     */
    public Vector getDCShowMethod(Vector functions) {
        String class_name = hw_object_.value("HW_DC_InstanceOf");
        if (class_name == null) return null;
        HWDCAPICallOut call_out =
          dcCallObject(hw_object_, "hw_gui_show", getMounter().isDCShowDCErrorsEnabled());
        if (call_out == null) return functions;
        HWDCAPIValue value = call_out.parameters().parameter("method");
        if (value == null) return functions;
        HWDCAPIMethod method = new HWDCAPIMethod();
        if (value.getHWDCAPIMethod(method).error()) return functions;
        if (functions == null) functions = new Vector();
        functions.addElement(class_name);
        functions.addElement(method);
        return functions;
    }

    /**
     * Same steps as getDCShowMethod, but for hw_gui_edit.
     */
    private Vector getDCEditMethod(Vector functions) {
        String class_name = hw_object_.value("HW_DC_InstanceOf");
        if (class_name == null) return null;
        HWDCAPICallOut call_out =
          dcCallObject(hw_object_, "hw_gui_edit", getMounter().isDCShowDCErrorsEnabled());
        if (call_out == null) return functions;
        HWDCAPIValue value = call_out.parameters().parameter("method");
        if (value == null) return functions;
        HWDCAPIMethod method = new HWDCAPIMethod();
        if (value.getHWDCAPIMethod(method).error()) return functions;
        if (functions == null) functions = new Vector();
        functions.addElement(class_name);
        functions.addElement(method);
        return functions;
    }

    /**
     * Calls hw_gui_hints on this object with the given method as the "method" parameter and
     * returns the "hints" object. Errors yield null, and are shown only when the mounter enables
     * DC error display.
     */
    public HWAPIObject getDCGuiHints(HWDCAPIMethod method) {
        HWDCAPICallIn call_in = new HWDCAPICallIn();
        call_in.setMethodName("hw_gui_hints");
        call_in.setObjectIdentifier(getObjectIdentifier(hw_object_));
        HWDCAPIValue method_value = new HWDCAPIValue(method);
        HWDCAPIParameters parameters = new HWDCAPIParameters();
        parameters.insert("method", method_value);
        call_in.setParameters(parameters);
        HWDCAPICallOut call_out =
          ((HWDCAPI) hw_data_base_).call(call_in);
        HWAPIError error = call_out.error();
        if (error.error()) {
            if (getMounter().isDCShowDCErrorsEnabled())
                HWErrorDialog.showError(error.toString(), null);
            return null;
        }
        HWDCAPIValue hints_value =
          call_out.parameters().parameter("hints");
        if (hints_value == null) return null;
        HWAPIObject hints = new HWAPIObject();
        if (hints_value.getHWAPIObject(hints).error()) return null;
        return hints;
    }

    /**
     * Returns what value gives for Name. The GOid is used only if reading Name throws.
     */
    private String getHWName() {
        try {
            return hw_object_.value("Name");
        } catch (Exception e) {
            return getObjectIdentifier(hw_object_);
        }
    }

    /**
     * Runs a DC method chosen by the user. Default parameter values are filled in first, then the
     * required-attributes panel lets the user edit them; a failed fill, a panel that cannot be
     * built or a cancel returns null. A class call refreshes this node afterwards, output
     * parameters are shown in a new dialog, and the raw call output is returned.
     */
    public HWDCAPICallOut callDCMethod(HWDCAPIMethod method, String class_name,
                                       boolean class_call) {
        HWDCAPIParamSpecs param_specs = method.params();
        /* Fill in the default parameter values. */
        if (param_specs.filldefaults(getObjectIdentifier(hw_object_),
                                     (HWDCAPI) hw_data_base_).error()) return null;
        DHWRequiredAttributesPanel required_attributes;
        String[] languages = getLanguages();
        String title = DHWUtilities.getCaption(method.caption(), languages);
        if (title == null) title = method.name(); /** Fall back */
        try {
            required_attributes =
              DHWRequiredAttributesPanel.newInstance(new JDialog(), this, param_specs,
                                                     getHWName(), class_call, languages, title);
            if (required_attributes == null) return null;
            if (required_attributes.canceled()) return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        HWDCAPICallIn call_in = new HWDCAPICallIn();
        call_in.setClassName(class_name);
        call_in.setMethodName(method.name());
        if (!class_call && !method.isStatic())
            call_in.setObjectIdentifier(getObjectIdentifier(hw_object_));
        if (required_attributes != null)
            call_in.setParameters(required_attributes.getParameters());
        // When a JavaScript log callback exists and the mounter enables clearing, the log is
        // cleared before the call.
        DHWJsClientCallback callback = getMounter().getJsCallback();
        if (callback != null && getMounter().isDCClearLogWindowEnabled())
            callback.setClear(true);
        HWDCAPICallOut call_out =
          ((HWDCAPI) hw_data_base_).call(call_in);
        HWAPIError error = call_out.error();
        if (error.error()) {
            if (getMounter().isDCShowDCErrorsEnabled())
                HWErrorDialog.showError(error.toString(), null);
            return null;
        }
        /* Refresh the Ant model after a class call */
        if (class_call) {
            try {
                structure_object_.refresh(1);
            } catch (DAntException e) {
                e.printStackTrace();
            }
        }
        // required_attributes is non-null here, because a null panel returned earlier.
        required_attributes.showOutputParameters(new JDialog(), call_out.parameters(),
                                                 languages, title);
        return call_out;
    }

    /**
     * @return The complete call output or null if error.
     */
    private HWDCAPICallOut dcCallObject(HWAPIObject object,
                                        String method_name, boolean show_dc_errors) {
        try {
            // Instance call: only the object's GOid is set, with no class name and no parameters.
            // Errors pop up only when show_dc_errors is true, and errors and exceptions both yield
            // null.
            HWDCAPICallIn call_in = new HWDCAPICallIn();
            call_in.setObjectIdentifier(getObjectIdentifier(object));
            call_in.setMethodName(method_name);
            HWDCAPICallOut call_out = ((HWDCAPI) hw_data_base_).call(call_in);
            HWAPIError error = call_out.error();
            if (error.error()) {
                if (show_dc_errors) HWErrorDialog.showError(error.toString(), null);
                return null;
            }
            return call_out;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @return The complete call output or null if error.
     */
    private HWDCAPICallOut dcCallClass(String class_name,
                                       String method_name,
                                       boolean show_dc_errors) {
        try {
            // Class call by name, with no object identifier and no parameters. Errors are handled
            // as in dcCallObject.
            HWDCAPICallIn call_in = new HWDCAPICallIn();
            call_in.setClassName(class_name);
            call_in.setMethodName(method_name);
            HWDCAPICallOut call_out = ((HWDCAPI) hw_data_base_).call(call_in);
            HWAPIError error = call_out.error();
            if (error.error()) {
                if (show_dc_errors) HWErrorDialog.showError(error.toString(), null);
                return null;
            }
            return call_out;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Answers true unless an earlier updateProperties() failed to reload the object, which sets
     * can_read_ to 0. The first call marks the node readable.
     */
    public boolean canRead(DAntStructureObject structure_object) {
        if (can_read_ == -1) can_read_ = 1;
        return can_read_ > 0;
    }

    /**
     * Delegates to the context of the given node, which must be of this class, rather than
     * answering for this instance.
     */
    public boolean canWrite(DAntStructureObject structure_object) {
        return ((DHWTPAntPersistence) structure_object.getPersistenceContext()).canWrite();
    }

    public boolean canWrite() {
        // A pending child is writable before it exists on the server. Otherwise the answer is
        // cached until the next updateProperties.
        if (!isChildCreated()) return true;
        if (can_write_ == -1) {
            if (canWrite(hw_object_))
                can_write_ = 1;
            else
                can_write_ = 0;
        }
        return can_write_ > 0;
    }

    /**
     * Writable when HW_EffectiveAccess is exactly WRITE_ACCESS, except that collections of type
     * ServColl are reported read-only. A null object or a missing access attribute gives false.
     */
    public static boolean canWrite(HWAPIObject hw_object) {
        if (hw_object == null) return false;

        String effective_access = hw_object.value("HW_EffectiveAccess");
        if (effective_access != null &&
            effective_access.equals("WRITE_ACCESS")) {
            String collection_type = hw_object.value("CollectionType");
            if (collection_type != null &&
                collection_type.equals("ServColl"))
                return false;
            else
                return true;
        } else
            return false;
    }

    /**
     * Cached check that HW_ExtendedAccess equals LOCK_ACCESS.
     */
    public boolean hasLockAccess() {
        if (lock_access_ == -1) {
            String extended_access = hw_object_.value("HW_ExtendedAccess");
            if (extended_access != null &&
                extended_access.equals("LOCK_ACCESS"))
                lock_access_ = 1;
            else
                lock_access_ = 0;
        }
        return lock_access_ > 0;
    }

    public boolean isDCObject() {
        return isDCObject(hw_object_);
    }

    /**
     * True only when the object names a DC class whose definition can be fetched and that class
     * isa Object.
     */
    private boolean isDCObject(HWAPIObject object) {
        String class_name = object.value("HW_DC_InstanceOf");
        if (class_name != null) {
            HWDCAPIClassDefinitionIn class_definition_in =
              new HWDCAPIClassDefinitionIn();
            class_definition_in.setClassName(class_name);
            HWDCAPIClassDefinitionOut class_definition_out =
              ((HWDCAPI) hw_data_base_).classDefinition(class_definition_in);
            if (!class_definition_out.error().error()) {
                return class_definition_out.classDefinition().isa("Object");
            }
        }
        return false;
    }

    /**
     * Cached result for the wrapped object; the node argument is ignored.
     */
    public boolean isDirectory(DAntStructureObject structure_object) {
        if (is_directory_ == -1) {
            if (isDirectory(getHWObject())) is_directory_ = 1;
            else is_directory_ = 0;
        }
        return is_directory_ > 0;
    }

    /**
     * A DC object is a collection when its class isa Collection. If there is no DC class, or its
     * definition cannot be fetched, a DocumentType of "collection" or "cluster" decides.
     */
    private boolean isDirectory(HWAPIObject object) {
        String class_name = object.value("HW_DC_InstanceOf");
        if (class_name != null) {
            HWDCAPIClassDefinitionIn class_definition_in =
              new HWDCAPIClassDefinitionIn();
            class_definition_in.setClassName(class_name);
            HWDCAPIClassDefinitionOut class_definition_out =
              ((HWDCAPI) hw_data_base_).classDefinition(class_definition_in);
            if (!class_definition_out.error().error()) {
                return class_definition_out.classDefinition().isa("Collection");
            }
        }
        String value = object.value("DocumentType");
        if ("collection".equals(value) || "cluster".equals(value))
            return true;
        else return false;
    }

    public boolean isSymlink(DAntStructureObject structure_object) {
        return is_symlink_ > 0;
    }

    /**
     * For a pending child this is where the server object is created: doCopy inserts it under
     * parent_hw_object_, the pending state is cleared, the node's data handler is dropped and the
     * node is reloaded. For an existing object, attribute and content changes are sent in one
     * replace and the returned object is adopted.
     */
    public void flush(DAntStructureObject structure_object)
      throws DAntException {
        if (!isChildCreated()) {
            boolean overwrite = (child_creation_modus_ & 2) != 0;
            boolean recursive = (child_creation_modus_ & 1) != 0;
            // The name is built before doCopy, while getName still reads the pending attributes.
            String hw_name = createNewHWName(getName(), structure_object.getParent());
            // With prompting off, doCopy returns the inserted object or throws, so hw_object_
            // holds the server's copy afterwards.
            hw_object_ = doCopy(structure_object, parent_hw_object_,
                                overwrite, recursive, hw_name, null, false);
            parent_hw_object_ = null;
            child_creation_modus_ = -1;
            child_creation_existence_ = true;
            structure_object.removeDataHandler();
            refresh(structure_object, 0);
            return;
        }
        if (propertiesChanged() || dataChanged())
            updateProperties(flushDocument(structure_object, dataChanged(),
                                           propertiesChanged()), structure_object);
    }

    /**
     * Sends the current attributes in a single replace request, plus the node's data handler
     * content when datas is true. A missing handler or a read failure is reported as a flush error
     * before the server is contacted. The attributes go out whatever properties says, and the
     * server's updated object is returned.
     */
    private HWAPIObject flushDocument(DAntStructureObject structure_object,
                                      boolean datas, boolean properties)
      throws DAntException {
        HWAPIReplaceIn replace_in = new HWAPIReplaceIn();
        replace_in.setObjectIdentifier(getObjectIdentifier(hw_object_));
        if (datas) {
            DataHandler data_handler = structure_object.getDataHandler();
            if (data_handler == null)
                throw new DAntException(DAntException.TYPE_ILLEGAL_FLUSH, DAntException.ERR_CANNOT_FLUSH,
                                        DProperties.getLangString("excNoData"), new DAnt(structure_object));
            try {
                replace_in.setContent(new HWAPIContent(data_handler.getInputStream()));
            } catch (IOException e) {
                throw new DAntException(DAntException.TYPE_ILLEGAL_FLUSH, DAntException.ERR_CANNOT_SET_DATA,
                                        DProperties.getLangString("excIOError"), new DAnt(structure_object));
            }
        }
        replace_in.setObject(hw_object_);
        replace_in.setAttributeSelector(getStandardAttributeSelector());
        HWAPIReplaceOut replace_out = hw_data_base_.replace(replace_in);
        HWAPIError error = replace_out.error();
        if (error.error())
            throw new DAntException(DAntException.TYPE_ILLEGAL_FLUSH,
                                    getErrorSubType(error),
                                    getErrorDescription(error),
                                    new DAnt(structure_object));
        return replace_out.object();
    }

    /**
     * Ignores modus and reloads this object from the server by GOid.
     */
    public void refresh(DAntStructureObject structure_object, int modus)
      throws DAntException {
        updateProperties();
    }

    /**
     * Brings the cached children in line with the server, keyed by GOid. Cached children whose
     * GOid comes back are kept, new server children are added with their GOid as name, and cached
     * children whose GOid no longer appears are removed. A valid cache returns at once, and the
     * cache is marked valid only when this completes.
     */
    public synchronized void updateChildrenCache(DAntStructureObject structure_object,
                                                 DAntChildrenCache children_cache)
      throws DAntException {
        if (children_cache.isValid()) return;
        try {
            HWAPIObject[] all_children = getHWChildren(hw_object_);
            /** GOid -> name of the children currently in the cache */
            TreeMap new_goids = new TreeMap(DStringComparator.getComparator());
            TreeSet new_names = new TreeSet(DStringComparator.getComparator());

            // Every stored child must have a context of this class, since its GOid is read through
            // the cast.
            DAntStructureObject[] current_children = children_cache.getStoredChildren();
            for (int i = 0; i < current_children.length; ++i) {
                DAntPersistenceContext persi_context = current_children[i].getPersistenceContext();
                HWAPIObject child_object =
                  ((DHWTPAntPersistence) persi_context).getHWObject();
                String goid = child_object.value("GOid");
                new_goids.put(goid, current_children[i].getName());
            }
            String key = null, child_name = null;
            TreeMap added_children = new TreeMap(DStringComparator.getComparator());
            for (int i = 0; i < all_children.length; ++i) {
                HWAPIObject child_object = all_children[i];
                // Removing the GOid from new_goids marks that child as still present, so whatever
                // remains afterwards are children the server no longer lists.
                String goid = child_object.value("GOid");
                /** Try to remove the key if it is already here */
                child_name = (String) new_goids.remove(goid);
                if (child_name == null) {
                    /** Unknown goid */
                    DHWTPAntPersistence new_child =
                      new DHWTPAntPersistence(hw_mounter_, child_object);
                    // New children are named by their GOid. This matches getAntAddress and the
                    // version methods, which find children by GOid.
                    child_name = child_object.value("GOid");
                    added_children.put(child_name, new_child);
                }
                /** Names of all children at the moment */
                new_names.add(child_name);
            }
            // The entries left in new_goids map GOid to the cached name of children that
            // disappeared.
            for (Map.Entry entry : (Set<Map.Entry>) new_goids.entrySet()) {
                key = (String) entry.getKey();
                /** Remove children that no longer exist */
                children_cache.removeChild((String) entry.getValue());
            }
            for (Map.Entry entry : (Set<Map.Entry>) added_children.entrySet()) {
                key = (String) entry.getKey();
                children_cache.addChild((String) entry.getKey(),
                                        (DHWTPAntPersistence) entry.getValue());
            }
        } catch (DAntException e) {
            throw new DAntException(DAntException.TYPE_ILLEGAL_LIST, e.getError(),
                                    e.getAdditionalMessage(), new DAnt(structure_object));
        }
        children_cache.setValid(true);
    }

    /**
     * Ignores the single name and rebuilds the whole cache when it is invalid.
     */
    public void updateChildrenCacheEntry(DAntStructureObject parent,
                                         String name,
                                         DAntChildrenCache children_cache)
      throws DAntException {
        if (children_cache.isValid()) return;
        updateChildrenCache(parent, children_cache);
    }

    /**
     * Removes this node's object from its parent on the server. With modus bit 1 set the whole
     * subtree goes, children first; without it, a collection that still has sub-documents is
     * refused. A callback may supply a progress window and an interrupt source.
     */
    public void delete(DAntStructureObject structure_object,
                       int modus, DAntCallback callback)
      throws DAntException {
        try {
            HWAPIObject parent_hw_object =
              ((DHWTPAntPersistence)
               structure_object.getParent().getPersistenceContext()).getHWObject();
            HWAPIObject object = getHWObject();
            if ((modus & 1) != 0) {
                DAntProgress progress = null;
                DHWTPInterruptListener listener = null;
                if (callback != null) {
                    // The callback is asked for a progress object and an interactable by class.
                    // The Class objects are looked up once and cached in static fields.
                    progress = (DAntProgress) callback.getCallback
                      (antProgressClass == null ?
                       (antProgressClass = classForName("dino.ant.DAntProgress")) : antProgressClass);
                    DStandardInteractable interactable =
                      (DStandardInteractable) callback.getCallback(interactableClass == null ?
                                                                   (interactableClass = classForName("dino.ant.service.DStandardInteractable")) : interactableClass);
                    if (interactable != null) {
                        listener = new DHWTPInterruptListener();
                        interactable.addDStandardInteractListener(listener);
                    }
                }
                int count = 1;
                if (isDirectory(object))
                    count += getHWChildrenRecCount(object);
                if (progress != null) {
                    progress.setAutoCloseMounter(getMounter());
                    progress.setMessageTitle(DProperties.getLangString("lblDeleteMessage"));
                    progress.setVisible(true);
                }
                // deleteRec reports false when some part could not be removed and the error mode
                // allowed going on; that result is turned into an access-denied error.
                if (!deleteRec(object, parent_hw_object, progress, callback, listener))
                    throw new DAntException(DAntException.TYPE_ILLEGAL_DELETE,
                                            DAntException.ERR_ACCESS_DENIED,
                                            DProperties.getLangString("excCouldNotDeleteAllChildren"),
                                            new DAnt(structure_object_));
            } else {
                DAntProgress progress = null;
                DHWTPInterruptListener listener = null;
                if (callback != null) {
                    progress = (DAntProgress) callback.getCallback
                      (antProgressClass == null ?
                       (antProgressClass = classForName("dino.ant.DAntProgress")) : antProgressClass);
                    DStandardInteractable interactable =
                      (DStandardInteractable) callback.getCallback(interactableClass == null ?
                                                                   (interactableClass = classForName("dino.ant.service.DStandardInteractable")) : interactableClass);
                    if (interactable != null) {
                        listener = new DHWTPInterruptListener();
                        interactable.addDStandardInteractListener(listener);
                    }
                }
                if (progress != null) progress.setVisible(true);
                // A non-recursive delete checks the Subdocs count, so a collection with Subdocs 3
                // is refused. Error mode 2 leaves quietly, and other modes throw.
                if (isDirectory(object) && getHWChildrenRecCount(object) > 0) {
                    if (progress != null) {
                        progress.addMessage(DProperties.getLangString("errCollectionNotEmpty",
                                                                      getDisplayTitle(object)));
                        progress.doNotAutoClose();
                    }
                    if (getMounter().getHWErrorHandling() == 2)
                        return;
                    throw new DAntException(DAntException.TYPE_ILLEGAL_DELETE,
                                            DAntException.ERR_RECURSIVE_MODE_NOT_SET,
                                            DProperties.getLangString("excCollectionNotEmpty"),
                                            new DAnt(structure_object_));
                }
                // An object without a GOid is skipped.
                if (getObjectIdentifier(object) == null) return;
                if (!delete(object, parent_hw_object, progress, callback, listener))
                    throw new DAntException(DAntException.TYPE_ILLEGAL_DELETE,
                                            DAntException.ERR_ACCESS_DENIED,
                                            DProperties.getLangString("excCouldNotDeleteAllChildren"),
                                            new DAnt(structure_object_));
            }
        } catch (ClassCastException e) {
            // The casts of the parent's context fail when the parent is not server-backed. That
            // case is reported with the cannot-delete-mounter message.
            throw new DAntException(DAntException.TYPE_ILLEGAL_DELETE, DAntException.ERR_ALREADY_MOUNTED,
                                    DProperties.getLangString("excCantDeleteMounter"),
                                    new DAnt(structure_object_));
        }
    }

    /**
     * @return True if all subobjects of the object could be deleted.
     */
    private boolean deleteRec (HWAPIObject object, HWAPIObject parent_object,
                               DAntProgress progress, DAntCallback callback,
                               DHWTPInterruptListener listener)
      throws DAntException {
        // Post-order: children are removed before their collection, and the collection itself is
        // removed only when all of its children were. A collection with more than one real parent
        // is treated as a link, so only this placement is removed and its contents stay.
        boolean all_ok = true;
        if (isDirectory(object) && !isHWSymlink(object)) {
            HWAPIObject[] children = getHWChildren(object);
            for (int i = 0; i < children.length; ++i)
                all_ok &= deleteRec(children[i], object, progress, callback, listener);
        }
        if (progress != null) {
            setProgressHeader(progress, object);
            progress.addMessage(new StringBuffer()
                                .append(createDeletePartialHeader(object))
                                .append("\n").toString());
        }
        // &= keeps a false from any child, so the collection is kept when any child remained.
        if (all_ok) all_ok &= delete(object, parent_object, progress, callback, listener);
        return all_ok;
    }

    /**
     * Removes object from parent_object only, checking the interrupt listener first so an
     * interrupt stops a recursive delete between objects. On a server error the mounter's mode
     * decides: 1 throws; 0 asks through the callback and throws unless a non-zero option is
     * chosen; any other mode returns false so the caller continues.
     */
    private boolean delete(HWAPIObject object, HWAPIObject parent_object,
                           DAntProgress progress, DAntCallback callback,
                           DHWTPInterruptListener listener)
      throws DAntException {
        if (listener != null && listener.isInterrupted())
            throw new DAntException(DAntException.TYPE_ILLEGAL_DELETE, DAntException.ERR_INTERRUPTED,
                                    new DAnt(structure_object_));
        HWAPIRemoveIn remove_in = new HWAPIRemoveIn();
        remove_in.setObjectIdentifier(getObjectIdentifier(object));
        remove_in.setParentIdentifier(getObjectIdentifier(parent_object));
        HWAPIError error = hw_data_base_.remove(remove_in).error();
        if (error.error()) {
            if (progress != null) {
                progress.addMessage
                  (DProperties.getLangString("lblDeleteError",
                                             getErrorDescription(error)));
                progress.doNotAutoClose();
            }
            if (getMounter().getHWErrorHandling() == 1)
                throw new DAntException(DAntException.TYPE_ILLEGAL_DELETE,
                                        getErrorSubType(error), getErrorDescription(error),
                                        new DAnt(structure_object_));
            else if (getMounter().getHWErrorHandling() == 0) {
                // Without a callback the option stays 0, so mode 0 throws.
                int option = 0;
                if (callback != null)
                    option = callback.dialog(
                                             DProperties.getLangString("dlgDeleteErrorTitle"),
                                             DProperties.getLangString("dlgDeleteErrorText",
                                                                       getErrorDescription(error)),
                                             0,
                                             1);
                if (option == 0)
                    throw new DAntException(DAntException.TYPE_ILLEGAL_DELETE,
                                            getErrorSubType(error), getErrorDescription(error),
                                            new DAnt(structure_object_));
                else return false;
            } else return false;
        }
        return true;
    }

    /**
     * Fetches only HW_RealParentCount. More than one real parent counts as a link, so a count of 2
     * gives true. A missing or non-numeric count gives false, while a failed request throws.
     */
    private boolean isHWSymlink(HWAPIObject object) throws DAntException {
        HWAPIObjectIn object_in = new HWAPIObjectIn();
        HWAPIStringArray attribute_selector = new HWAPIStringArray();
        attribute_selector.insert("HW_RealParentCount");
        object_in.setAttributeSelector(attribute_selector);
        object_in.setObjectIdentifier(getObjectIdentifier(object));
        HWAPIObjectOut object_out = hw_data_base_.object(object_in);
        HWAPIError error = object_out.error();
        if (error.error())
            throw new DAntException(DAntException.TYPE_ILLEGAL_DELETE,
                                    getErrorSubType(error),
                                    getErrorDescription(error),
                                    new DAnt(structure_object_));
        try {
            int parents = Integer.parseInt
              (object_out.object().value("HW_RealParentCount"));
            return parents > 1;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Lists the object's children with the standard attribute selector and filters them. Server
     * entries named hw_server_pool are skipped. A child of archive type Configuration is replaced
     * by the version the mounter has selected for its GOid. Results pass through a HashSet, so
     * their order is not the server's.
     */
    private HWAPIObject[] getHWChildren(HWAPIObject object)
      throws DAntException {
        HWAPIChildrenIn object_children_in = new HWAPIChildrenIn();
        object_children_in.setObjectIdentifier(getObjectIdentifier(object));
        object_children_in.setAttributeSelector(getStandardAttributeSelector());
        HWAPIChildrenOut object_children_out = hw_data_base_.children(object_children_in);
        HWAPIError error = object_children_out.error();
        if (error.error()) {
            throw new DAntException(DAntException.TYPE_ILLEGAL_COPY,
                                    getErrorSubType(error),
                                    getErrorDescription(error),
                                    new DAnt(structure_object_));
        }
        HWAPIObjectArray object_array = object_children_out.objects();
        HashSet children_set = new HashSet();
        String name;
        for (int i = 0; i < object_array.count(); ++i) {
            HWAPIObject obj;
            obj = object_array.object(i);

            // Only objects that carry a Serv attribute are checked for the pool name.
            if (obj.value("Serv") != null) {
                name = obj.value("Name");
                if (name != null) {
                    if ("hw_server_pool".equals(name)) {
                        continue;
                    }
                }
            }

            // See if it is a configuration
            String archive_type = obj.value("HW_ArchiveType");

            if (archive_type != null) {
                if (archive_type.equals("Configuration")) {
                    /** Use the selected configuration version instead */
                    String obj_GOid = obj.value("GOid");
                    String configuration_id = getMounter().getConfigurationID(obj_GOid);
                    if (configuration_id != null) {
                        try {
                            // The fetched configuration version gets its version appended to each
                            // title; for example, "en:Plan" with HW_ConfigurationVersion 3 becomes
                            // "en:Plan (C3)". If the fetch fails, the listed object is kept.
                            obj = requestHWObject(configuration_id);
                            HWAPIAttribute title = obj.attribute("Title");
                            if (title != null) {
                                HWAPIStringArray titles = title.values();
                                HWAPIStringArray new_titles = new HWAPIStringArray();
                                for (int j = 0; j < titles.count(); ++j)
                                    new_titles.insert(new StringBuffer()
                                                      .append(titles.string(j))
                                                      .append(" (C")
                                                      .append(obj.attribute("HW_ConfigurationVersion")
                                                              .value())
                                                      .append(")").toString());
                                obj.remove("Title");
                                obj.insert(new HWAPIAttribute("Title", new_titles));
                            }
                        } catch (DAntException e) {
                        }
                    }
                }
            }
            children_set.add(obj);
        }
        return (HWAPIObject[]) children_set.toArray(new HWAPIObject[0]);
    }

    /**
     * Returns the object's parents in the order of the server's array. Errors throw as I/O errors.
     */
    private HWAPIObject[] getHWParents(HWAPIObject object) throws DAntException {
        HWAPIParentsIn object_parents_in = new HWAPIParentsIn();
        object_parents_in.setObjectIdentifier(getObjectIdentifier(object));
        HWAPIParentsOut object_parents_out = hw_data_base_.parents(object_parents_in);
        HWAPIError error = object_parents_out.error();
        if (error.error()) {
            throw new DAntException(DAntException.TYPE_IO_ERROR,
                                    getErrorSubType(error), getErrorDescription(error), new DAnt(structure_object_));
        }
        HWAPIObjectArray object_array = object_parents_out.objects();
        HWAPIObject[] objects = new HWAPIObject[object_array.count()];
        for (int i = 0; i < object_array.count(); ++i)
            objects[i] = object_array.object(i);
        return objects;
    }

    /**
     * Fetches one object by GOid with the standard selector. Errors throw as illegal access.
     */
    private HWAPIObject requestHWObject(String goid)
      throws DAntException {
        HWAPIObjectIn object_in = new HWAPIObjectIn();
        object_in.setAttributeSelector(getStandardAttributeSelector());
        object_in.setObjectIdentifier(goid);
        HWAPIObjectOut object_out = hw_data_base_.object(object_in);
        HWAPIError error = object_out.error();
        if (error.error()) {
            throw new DAntException(DAntException.TYPE_ILLEGAL_ACCESS,
                                    getErrorSubType(error), getErrorDescription(error), new DAnt(structure_object_));
        }
        return object_out.object();
    }

    private String createDeleteHeader(HWAPIObject parent_obj,
                                      HWAPIObject child_obj) {
        return DProperties.getLangString
          ("lblCreateDeleteHeader",
           new String[] {getDisplayTitle(parent_obj),
                         getDisplayTitle(child_obj)});
    }

    /**
     * Progress line naming the object's display title. Check-in, check-out and modify use the same
     * text.
     */
    private String createDeletePartialHeader(HWAPIObject child_obj) {
        return DProperties.getLangString
          ("lblCreateDeletePartialHeader", getDisplayTitle(child_obj));
    }

    int getHWChildrenRecCount() throws DAntException {
        return getHWChildrenRecCount(hw_object_);
    }

    /**
     * Reads the Subdocs attribute from a fresh fetch; a request error or a non-numeric value gives
     * 0. delete and the progress weighting use this count.
     */
    int getHWChildrenRecCount(HWAPIObject object)
      throws DAntException {
        HWAPIObjectIn object_in = new HWAPIObjectIn();
        object_in.setObjectIdentifier(getObjectIdentifier(object));
        HWAPIObjectOut object_out = hw_data_base_.object(object_in);
        if (object_out.error().error()) return 0;
        else {
            try {
                return Integer.parseInt(object_out.object().value("Subdocs"));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /**
     * Server-backed children may be moved only between contexts of the same mounter, compared by
     * identity. Children from other persistence types are accepted.
     */
    public boolean isChildMoveableToMe(DAntStructureObject structure_object,
                                       DAntStructureObject child,
                                       String name, int modus) {
        DAntPersistenceContext child_context = child.getPersistenceContext();
        if (child_context instanceof DHWTPAntPersistence)
            return getMounter() ==
              ((DHWTPAntPersistence) child_context).getMounter();
        else return true;
    }

    /**
     * Same rule as isChildMoveableToMe.
     */
    public boolean isChildCopyableToMe(DAntStructureObject structure_object,
                                       DAntStructureObject child, String name, int modus) {
        DAntPersistenceContext child_context = child.getPersistenceContext();
        if (child_context instanceof DHWTPAntPersistence)
            return getMounter() ==
              ((DHWTPAntPersistence) child_context).getMounter();
        else return true;
    }

    public boolean isChildSymlinkableToMe(DAntStructureObject structure_object,
                                          DAntStructureObject child,
                                          String name, int modus) {
        DAntPersistenceContext child_context = child.getPersistenceContext();
        if (child_context instanceof DHWTPAntPersistence)
            return getMounter() ==
              ((DHWTPAntPersistence) child_context).getMounter();
        else return true;
    }

    /**
     * Deletion is allowed when the node is writable.
     */
    public boolean isDeleteable(DAntStructureObject structure_object,
                                DAntStructureObject child, int modus) {
        return canWrite(structure_object);
    }

    /**
     * Renaming, linking, unlinking and changing the parent are permitted at this level without any
     * check.
     */
    public boolean isRenameable(DAntStructureObject structure_object,
                                String name) {
        return true;
    }

    public boolean isChildLinkable(DAntStructureObject structure_object,
                                   DAntStructureObject child,
                                   String name, int modus) {
        return true;
    }

    public boolean isChildUnlinkable(DAntStructureObject structure_object,
                                     DAntStructureObject child, int modus) {
        return true;
    }

    public boolean isChildRenameable(DAntStructureObject structure_object,
                                     DAntStructureObject child, String name) {
        return true;
    }

    public boolean isParentSetable(DAntStructureObject structure_object,
                                   DAntStructureObject parent) {
        return true;
    }

    public DAntProperty getProperty(DAntStructureObject structure_object,
                                    String key)
      throws DAntException {
        return getProperty(key);
    }

    /**
     * content.length is computed from the first Path value: the text after " 0x" is parsed as hex,
     * so "x 0x1A2B" gives 6699. A Path without " 0x" parses an empty string and, like any failure,
     * yields "0". Other keys are mapped to attribute names; internal or missing attributes return
     * null, and editability is judged for the mounter's user.
     */
    public DAntProperty getProperty(String key)
      throws DAntException {
        if ("content.length".equals(key)) {
            HWAPIAttribute path = hw_object_.attribute("Path");
            if (path == null) return null;
            String[] path_values =
              DHWPropertiesConverter.convertToStringArray(path.values());
            try {
                int pos = path_values[0].indexOf(" 0x");
                long len =
                  Long.parseLong(path_values[0]
                                 .substring(pos < 0 ? path_values[0].length() : pos + 3), 16);
                return DHWPropertiesConverter
                  .createProperty("content.length", new String[] { String.valueOf(len) },
                                                      false, hw_mounter_);
            } catch (Exception e) {
                return DHWPropertiesConverter
                  .createProperty("content.length", new String[] { "0" },
                                                      false, hw_mounter_);
            }
        } else {
            String dao_key = DHWPropertiesConverter.mapAntKeyToHWKey(key);
            if (DHWPropertiesConverter.isInternalAttribute(dao_key)) return null;
            HWAPIAttribute attribute = hw_object_.attribute(dao_key);
            if (attribute == null) return null;
            HWAPIStringArray values = attribute.values();
            return DHWPropertiesConverter
                       .createProperty(DHWPropertiesConverter.mapHWKeyToAntKey(dao_key),
                                      DHWPropertiesConverter.convertToStringArray(values),
                                      hw_object_
                                      .attributeEditable(attribute, hw_mounter_.identified_user_,
                                                         hw_mounter_.is_system_),
                                      hw_mounter_);
        }
    }

    /**
     * Builds properties from every non-internal attribute, plus a derived content.length after
     * Path.
     */
    public DAntProperty[] getProperties(DAntStructureObject structure_object) throws DAntException {
        return new DAntPropertyTable(createAntProperties(hw_object_)).getProperties();
    }

    /**
     * Rights handlers need server access, so they get this context before being returned.
     */
    public DAntPropertyHandler getPropertyHandler(DAntStructureObject structure_object,
                                                  DAntProperty property) 
      throws DAntException {
        DAntPropertyHandler property_handler =
          DAntPropertyHandlerFactory.getPropertyHandler(property);
        if (property_handler != null &&
            property_handler instanceof DHWRightsPropertyHandler)
            ((DHWRightsPropertyHandler) property_handler).setHWDBAccess(this);
        return property_handler;
    }

    /**
     * @throws DAntException if the property can't be represented.
     * @see DHWPropertiesConverter#generateHWAPIAttribute(DAntProperty)
     */
    public void setProperty(DAntStructureObject structure_object,
                            DAntProperty property)
      throws DAntException {
        // Replaces the whole attribute under the mapped key and marks the object changed; nothing
        // reaches the server until flush. A property the converter cannot express is logged and
        // rejected.
        HWAPIAttribute insert_attribute =
          DHWPropertiesConverter.generateHWAPIAttribute(property);
        if (insert_attribute != null) {
            hw_object_
              .remove(DHWPropertiesConverter.mapAntKeyToHWKey(property.getName()));
            hw_object_.insert(insert_attribute);
            properties_changed_ = true;
        } else {
            System.err.println(new StringBuffer()
                               .append("Property of type -> ")
                               .append(property.getClass().getName())
                               .toString());
            throw new DAntException(DAntException.TYPE_ILLEGAL_SET_PROPERTY, DAntException.ERR_CANNOT_SET_PROPERTY, new DAnt(structure_object));
        }
    }

    /**
     * Drops the attribute locally; flush sends the change.
     */
    public void removeProperty(DAntStructureObject structure_object,
                               DAntProperty property)
      throws DAntException {
        hw_object_
          .remove(DHWPropertiesConverter.mapAntKeyToHWKey(property.getName()));
        properties_changed_ = true;
    }

    /** Data source. */
    public DataSource getDataSource(DAntStructureObject structure_object)
      throws DAntException {
        // Collections have no content, so only documents expose this object as their data source.
        if (isDirectory(structure_object)) return null;
        else return this;
    }

    /**
     * Returns the MimeType attribute, or "unknown/unknown" when it is missing.
     */
    public String getContentType() {
        String mime_type = hw_object_.value("MimeType");
        if (mime_type == null) mime_type = "unknown/unknown";
        return mime_type;
    }

    /**
     * Display name: the title in the mounter's languages, then Name, then the GOid. Any exception
     * also falls back to the GOid.
     */
    public String getName() {
        try {
            String hw_title = null;
            String[] loc_languages = getMounter().getLanguages();
            String language = null;
            // The languages are joined with spaces, so ["en","de"] gives "en de", the form title()
            // receives.
            for (int i = 0; i < loc_languages.length; ++i)
                if (language == null) language = loc_languages[i];
                else language = new StringBuffer().append(language).append(" ").
                      append(loc_languages[i]).toString();
            if (language != null)
                hw_title = hw_object_.title(language);
            if (hw_title == null) {
                hw_title = hw_object_.value("Name");
                if (hw_title == null)
                    hw_title = getObjectIdentifier(hw_object_);
            }
            return hw_title;
        } catch (Exception e) {
            return getObjectIdentifier(hw_object_);
        }
    }

    /**
     * Opens the object's content from the server. An error becomes an IOException carrying the
     * error subtype and description.
     */
    public InputStream getInputStream() throws IOException {
        HWAPIContentIn content_in = new HWAPIContentIn();
        content_in.setObjectIdentifier(getObjectIdentifier(hw_object_));
        HWAPIContentOut content_out = hw_data_base_.content(content_in);
        HWAPIError error = content_out.error();
        if (error.error()) {
            throw new IOException(DProperties.getLangString
                                  ("excNoDataFromHWServer",
                                   new String[] {String.valueOf(getErrorSubType(error)),
                                                 getErrorDescription(error)}));
        }
        return new DHWInputStream(content_out.content());
    }

    public OutputStream getOutputStream() throws IOException {
        // The file is "<user.home>/.hwjava/tmp_<millis>"; the .hwjava directory of a new user is made here.
        new File(System.getProperty("user.home"), TMP_FILENAME_PREFIX).getParentFile().mkdirs();
        return new DHWOutputStream(this,
                                   new File(System.getProperty("user.home"),
                                            new StringBuffer().append(TMP_FILENAME_PREFIX)
                                            .append("_").append(System.currentTimeMillis())
                                            .toString()));
    }

    /**
     * File stream whose close uploads the written file through the owning context. file_ is
     * cleared after the first upload, so a second close does not send it again.
     */
    static class DHWOutputStream extends FileOutputStream {
        File file_;
        private final DHWTPAntPersistence owner;
        DHWOutputStream(DHWTPAntPersistence tp, File file) throws IOException {
            super(file);
            owner = tp;
            file_ = file;
        }
        /**
         * The file is closed before the upload so its content is complete on disk.
         */
        public void close() throws IOException {
            super.close();
            if (file_ != null) {
                owner.writeTempToHWTP(file_);
                file_ = null;
            }
        }
    }

    /**
     * Uploads a finished temporary file. A pending child first takes, as properties, the required
     * attributes entered against the parent's context and the parent's Rights; it then remembers
     * the file and flushes, which inserts the object from it. An existing object has its content
     * replaced from the file in one request. Failures become IOExceptions.
     */
    protected void writeTempToHWTP(File tmp_file) throws IOException {
        if (!isChildCreated()) {
            try {
                DHWRequiredAttributesPanel required_attributes =
                  DHWRequiredAttributesPanel
                    .newInstance(new JDialog(),
                                 (DHWTPAntPersistence)
                                 structure_object_.getParent().getPersistenceContext(),
                                 getLanguages());
                if (required_attributes != null) {
                    // A cancel returns before the flush, so no server object is created.
                    if (required_attributes.canceled()) return;
                    for (int i = 0; i < required_attributes.getAttributesCount(); ++i) {
                        HWAPIAttribute attribute = required_attributes.getHWAttributeAt(i);

                        DAntProperty property =
                          DHWPropertiesConverter.createProperty(attribute.key(),
                                                                DHWPropertiesConverter.convertToStringArray(attribute.values()),
                                                                true, hw_mounter_);
                        setProperty(structure_object_, property);
                    }
                }
                HWAPIAttribute right_attr =
                  ((DHWTPAntPersistence)
                   structure_object_
                   .getParent().getPersistenceContext()).getHWObject().attribute("Rights");
                if (right_attr != null) {
                    DAntProperty property =
                      DHWPropertiesConverter.createProperty(right_attr.key(),
                                                            DHWPropertiesConverter.convertToStringArray(right_attr.values()),
                                                            true, hw_mounter_);
                    setProperty(structure_object_, property);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new IOException(DProperties.getLangString("excIOErrorArg", e.getMessage()));
            }
            // Must be set before flush, because doCopy picks the temporary file only while the
            // child is still pending and tmp_file_ is non-null.
            tmp_file_ = tmp_file;
            try {
                flush(structure_object_);
            } catch (Exception e) {
                throw new IOException(DProperties.getLangString("excIOErrorArg", e.getMessage()));
            }
        } else {
            // The current attributes travel with the new content, so unflushed property edits are
            // sent as well.
            HWAPIReplaceIn replace_in = new HWAPIReplaceIn();
            replace_in.setObjectIdentifier(getObjectIdentifier(hw_object_));
            replace_in.setContent(new HWAPIContent(tmp_file,
                                                   MimetypeMap.getContentType(tmp_file)));
            replace_in.setObject(hw_object_);
            replace_in.setAttributeSelector(getStandardAttributeSelector());
            HWAPIError error = hw_data_base_.replace(replace_in).error();
            if (error.error()) throw new IOException(DProperties.getLangString
                                                     ("excIOErrorArg", getErrorDescription(error)));
        }
        // The temporary file is removed after a successful upload in either branch.
        tmp_file.delete();
    }

    /**
     * Builds an http URL from Name, or from the GOid with spaces turned into underscores, so a
     * GOid "a b" gives the path "/a_b". The mounter's numeric address is preferred over its host
     * name.
     */
    public URL getURL() throws MalformedURLException {
        String path = hw_object_.value("Name");
        if (path == null) path = hw_object_.value("GOid").replace(' ', '_'); // First priority on name.
        InetAddress addr = hw_mounter_.getInetAddress();

        String protocol = "http";

        int port = hw_mounter_.getPort();
        // Port 418 is mapped to the HTTP port 80
        if (port == (int) 418)
            port = 80;

        if (addr != null) {
            return new URL(protocol, addr.getHostAddress(), port,
                       new StringBuffer().append("/").append(path).toString());
        } else {
            return new URL(protocol, hw_mounter_.getHost(), port,
                       new StringBuffer().append("/").append(path).toString());
        }
    }

    public Icon getTreeIcon(Boolean expanded, DAnt ant) {
        return DHWTPGetTreeIconMethod.getIcon(this, expanded, ant);
    }

    /**
     * Checks in this document, or every document under this collection, then refreshes the parent
     * and returns the node for the resulting actual version, or null when the node has no parent.
     * The progress maximum is 100 * weight, and each document adds 100 / Subdocs, integer-divided.
     * With weight 1 and 8 sub-documents, the maximum is 100 and each document adds 12.
     */
    public DAnt checkIn(String version, int level,
                        String comment, int mode, int weight, DAntCallback callback)
      throws DAntException {
        DAntProgress progress = null;
        DHWTPInterruptListener listener = null;
        if (callback != null) {
            progress = (DAntProgress) callback.getCallback
              (antProgressClass == null ?
               (antProgressClass = classForName("dino.ant.DAntProgress")) : antProgressClass);
            DStandardInteractable interactable =
              (DStandardInteractable) callback.getCallback(interactableClass == null ?
                                                           (interactableClass = classForName("dino.ant.service.DStandardInteractable")) : interactableClass);
            if (interactable != null) {
                listener = new DHWTPInterruptListener();
                interactable.addDStandardInteractListener(listener);
            }
        }
        int rec_count = 1;
        if (progress != null) {
            if (isDirectory(hw_object_)) rec_count = getHWChildrenRecCount(hw_object_);
            progress.setAutoCloseMounter(getMounter());
            progress.setMaxValue(100 * weight);
            progress.setMessageTitle(DProperties.getLangString("lblCheckInMessage"));
            progress.setVisible(true);
        }
        /** Remember the committed version of the document */
        HWAPIObject hw_object = null;
        // With mode bit 4 set, a document's committed version is fetched first. Its actual version
        // after check-in locates the node to return.
        if (!isDirectory(hw_object_) && (mode & 4) != 0) {
            HWAPIObjectIn hw_get_object_in = new HWAPIObjectIn();
            hw_get_object_in.setObjectIdentifier(getObjectIdentifier(hw_object_));
            hw_get_object_in.setVersion("HW_VERSION_COMMITTED");
            HWAPIObjectOut hw_get_object_out = hw_data_base_.object(hw_get_object_in);
            if (!hw_get_object_out.error().error())
                hw_object = hw_get_object_out.object();
        }

        // Zero sub-documents gives a per-item weight of 1; more than 100 gives 0.
        if (rec_count == 0) rec_count = 100;
        checkIn(version, level, comment, mode, callback, progress, hw_object_, listener,
                (int) (100 / rec_count));

        DAntStructureObject parent = structure_object_.getParent();
        if (parent == null) return null;
        /** refresh to update version information */
        parent.refresh(1);

        if (isDirectory(hw_object_)) {
            return new DAnt(structure_object_);
        } else {
            // Falls back to this object when no committed version was remembered. If the parent
            // has no child with the actual version's GOid, this node is returned.
            if (hw_object == null) hw_object = hw_object_;
            HWAPIObjectIn hw_get_current_object_in = new HWAPIObjectIn();
            hw_get_current_object_in.setAttributeSelector(getStandardAttributeSelector());
            hw_get_current_object_in.setVersion("HW_VERSION_ACTUAL");
            hw_get_current_object_in.setObjectIdentifier(getObjectIdentifier(hw_object));
            HWAPIObjectOut hw_get_current_object_out = hw_data_base_.object(hw_get_current_object_in);
            HWAPIObject hw_current_object = hw_get_current_object_out.object();

            DHWTPAntPersistence parent_context = (DHWTPAntPersistence) parent.getPersistenceContext();
            DAntStructureObject antobject = parent.getChild(hw_current_object.value("GOid"));
            if (antobject == null) {
                return new DAnt(structure_object_);
            } else return new DAnt(antobject);
        }
    }

    /**
     * Returns the GOid of this object's committed version.
     */
    public String getCommittedVersion() throws DAntException {
        HWAPIObjectIn hw_get_committed_object_in = new HWAPIObjectIn();
        hw_get_committed_object_in.setAttributeSelector(getStandardAttributeSelector());
        hw_get_committed_object_in.setVersion("HW_VERSION_COMMITTED");
        hw_get_committed_object_in.setObjectIdentifier(getObjectIdentifier(hw_object_));
        HWAPIObjectOut hw_get_committed_object_out = hw_data_base_.object(hw_get_committed_object_in);

        return hw_get_committed_object_out.object().value("GOid");
    }

    /**
     * Finds in root_ant the child whose GOid is the actual version of the given version id, or of
     * this object when version is null.
     */
    public DAnt getCurrentVersion(DAnt root_ant, String version)
      throws DAntException {
        HWAPIObjectIn hw_get_current_object_in = new HWAPIObjectIn();
        hw_get_current_object_in.setAttributeSelector(getStandardAttributeSelector());
        hw_get_current_object_in.setVersion("HW_VERSION_ACTUAL");
        hw_get_current_object_in.setObjectIdentifier
          ((version == null) ? getObjectIdentifier(hw_object_) : version);
        HWAPIObjectOut hw_get_current_object_out = hw_data_base_.object(hw_get_current_object_in);
        HWAPIObject hw_current_object = hw_get_current_object_out.object();
        return root_ant.getChild(hw_current_object.value("GOid"));
    }

    /**
     * Recurses through collections. Each document the user may write is checked in, as is every
     * document when the user is the system user; others are skipped. Server errors follow the
     * mounter's mode: 2 logs and continues, 1 throws, and any other mode asks to retry or cancel.
     */
    private void checkIn(String version, int level,
                         String comment, int mode,
                         DAntCallback callback, DAntProgress progress, HWAPIObject object,
                         DHWTPInterruptListener listener, int weight)
      throws DAntException {
        if (isDirectory(object)) {
            HWAPIObject[] children = new HWAPIObject[0];
            retry_children:
            while (true) {
                try {
                    children = getHWChildren(object);
                    break retry_children;
                } catch (DAntException e) {
                    if (progress != null) {
                        progress.doNotAutoClose();
                        progress.addMessage(DProperties.getLangString("errCheckInCouldNotGetAllChildren",
                                                                      getDisplayTitle(object)));
                    }
                    // Mode 2 gives up on this collection and returns, mode 1 rethrows, and
                    // otherwise the user may retry listing.
                    if (getMounter().getHWErrorHandling() == 2) {
                        /** Move progress for the part we will not be able to process */
                        if (progress != null) progress.addValue(getHWChildrenRecCount(object) * weight);
                        return;
                    } else if (getMounter().getHWErrorHandling() == 1)
                        throw e;
                    else {
                        int option = 1; // 1 == Cancel, 0 == Try Again
                        if (callback != null)
                            option = callback.dialog
                              (DProperties.getLangString("dlgCheckInErrorTitle"),
                               DProperties.getLangString("dlgCheckInErrorText"),
                               0, 0);

                        if (option == 0) continue retry_children;
                        else throw e;
                    }
                }
            }
            for (int i = 0; i < children.length; ++i)
                checkIn(version, level, comment, mode, callback, progress, children[i], listener, weight);
        } else {
            if ("WRITE_ACCESS".equals(object.value("HW_EffectiveAccess")) ||
                getMounter().isSystemUser()) {
                if (progress != null) {
                    setProgressHeader(progress, object);
                    progress.addMessage(new StringBuffer().append(createDeletePartialHeader(object))
                                        .append("\n").toString());
                }
                if (listener != null && listener.isInterrupted())
                    throw new DAntException(DAntException.TYPE_ILLEGAL_ACCESS, DAntException.ERR_INTERRUPTED,
                                            new DAnt(structure_object_));
                HWAPICheckInIn checkin_in = new HWAPICheckInIn();
                checkin_in.setObjectIdentifier(getObjectIdentifier(object));
                // Without an explicit version, the next one is computed from the document's
                // HW_Version and level.
                checkin_in.setVersion((version == null) ? getIncreasedHWVersion(level, object) : version);
                checkin_in.setComment(comment);
                checkin_in.setMode(mode);
                retry_checkin:
                while (true) {
                    HWAPIError error = hw_data_base_.checkIn(checkin_in).error();
                    if (!error.error()) break retry_checkin;
                    if (progress != null) {
                        progress.doNotAutoClose();
                        progress.addMessage(DProperties.getLangString("errCheckInMessage",
                                                                      new String[] {getErrorDescription(error), getDisplayTitle(object)}));
                    }
                    if (getMounter().getHWErrorHandling() == 2)
                        break retry_checkin;
                    else if (getMounter().getHWErrorHandling() == 1)
                        throw new DAntException(DAntException.TYPE_IO_ERROR,
                                                getErrorSubType(error), getErrorDescription(error), new DAnt(structure_object_));
                    else {
                        int option = 1; // 1 == Cancel, 0 == Try Again
                        if (callback != null)
                            option = callback.dialog
                              (DProperties.getLangString("dlgCheckInErrorTitle"),
                               DProperties.getLangString("errCheckInDialog", getErrorDescription(error)),
                               0, 0);
                        if (option == 0)
                            continue retry_checkin;
                        else throw new DAntException(DAntException.TYPE_IO_ERROR,
                                                     getErrorSubType(error), getErrorDescription(error), new DAnt(structure_object_));
                    }
                }
            }
            /** Add the value even if there was no WRITE_ACCESS or there was an error */
            if (progress != null)
                progress.addValue(weight);
        }
    }

    /**
     * Computes the next "major.minor" version. Level 0 bumps minor; any other level bumps major
     * and resets minor, so "2.3" gives "2.4" or "3.0". A missing HW_Version gives "1.0".
     */
    public String getIncreasedHWVersion(int level, HWAPIObject hw_object) {
        String old_version = hw_object.value("HW_Version");
        if (old_version == null) {
            if (level == 0)
                return "1.0";
            else return "1.0";
        }
        int major = 0, minor = 0;
        // An experimental version counts from the committed version. If that cannot be fetched,
        // null is returned.
        if (old_version.equals("experimental")) {
            HWAPIObjectIn hw_get_committed_object_in = new HWAPIObjectIn();
            hw_get_committed_object_in.setObjectIdentifier(getObjectIdentifier(hw_object));
            hw_get_committed_object_in.setVersion("HW_VERSION_COMMITTED");
            HWAPIObjectOut hw_get_committed_object_out =
              hw_data_base_.object(hw_get_committed_object_in);
            if (hw_get_committed_object_out.error().error()) return null;
            else old_version = hw_get_committed_object_out.object().value("HW_Version");
        }

        // Without a dot both parts stay 0, so "7" at level 0 gives "0.1". A parse failure keeps
        // what was already parsed, so "2.x" gives "2.1".
        int pos = old_version.indexOf('.');
        if (pos > 0) {
            try {
                major = Integer.parseInt(old_version.substring(0, pos));
                minor = Integer.parseInt(old_version.substring(pos + 1));
            } catch (NumberFormatException e) {
            }
        }
        if (level == 0) {
            minor++;
        } else {
            major++;
            minor = 0;
        }
        return new StringBuffer().append(major).append(".").append(minor).toString();
    }

    /**
     * Checks out this document, or every document under this collection, with the same progress
     * weighting as checkIn, then refreshes the parent. For a document it returns the parent's
     * child whose GOid is the actual version, or null when there is none. For a collection it
     * returns this node.
     */
    public DAnt checkOut(String version, int mode, int weight, DAntCallback callback)
      throws DAntException {
        DAntProgress progress = null;
        DHWTPInterruptListener listener = null;
        if (callback != null) {
            progress =  (DAntProgress) callback.getCallback
              (antProgressClass == null ?
               (antProgressClass = classForName("dino.ant.DAntProgress")) : antProgressClass);
            DStandardInteractable interactable =
              (DStandardInteractable) callback.getCallback(interactableClass == null ?
                                                           (interactableClass = classForName("dino.ant.service.DStandardInteractable")) : interactableClass);
            if (interactable != null) {
                listener = new DHWTPInterruptListener();
                interactable.addDStandardInteractListener(listener);
            }
        }
        int rec_count = 1;
        if (progress != null) {
            if (isDirectory(hw_object_)) rec_count = getHWChildrenRecCount(hw_object_);
            progress.setAutoCloseMounter(getMounter());
            progress.setMaxValue(100 * weight);
            progress.setMessageTitle(DProperties.getLangString("lblCheckOutMessage"));
            progress.setVisible(true);
        }

        if (rec_count == 0) rec_count = 100;
        checkOut(version, mode, callback, progress, hw_object_, listener, (int) (100 / rec_count));

        DAntStructureObject parent = structure_object_.getParent();
        if (parent == null) return null;
        parent.refresh(1);
        if (!isDirectory(hw_object_)) {
            HWAPIObjectIn hw_get_object_in = new HWAPIObjectIn();
            hw_get_object_in.setAttributeSelector(getStandardAttributeSelector());
            hw_get_object_in.setVersion("HW_VERSION_ACTUAL");
            hw_get_object_in.setObjectIdentifier(getObjectIdentifier(hw_object_));
            HWAPIObjectOut hw_get_object_out = hw_data_base_.object(hw_get_object_in);
            DAntStructureObject antobject = parent.getChild(hw_get_object_out.object().value("GOid"));
            if (antobject == null) return null;
            return new DAnt(antobject);
        } else return new DAnt(structure_object_);
    }

    /**
     * Unlike check-in there is no access filter: every document is attempted. A document's weight
     * is added on success, or when error mode 2 skips it.
     */
    private void checkOut(String version, int mode,
                          DAntCallback callback, DAntProgress progress, HWAPIObject object,
                          DHWTPInterruptListener listener, int weight)
      throws DAntException {
        if (isDirectory(object)) {
            HWAPIObject[] children = new HWAPIObject[0];
            retry_children:
            while (true) {
                try {
                    children = getHWChildren(object);
                    break retry_children;
                } catch (DAntException e) {
                    if (progress != null) {
                        progress.doNotAutoClose();
                        progress.addMessage(DProperties.getLangString("errCheckOutCouldNotGetAllChildren",
                                                                      getDisplayTitle(object)));
                    }
                    if (getMounter().getHWErrorHandling() == 2) {
                        /** Move progress for the part we will not be able to process */
                        if (progress != null) progress.addValue(getHWChildrenRecCount(object) * weight);
                        return;
                    } else if (getMounter().getHWErrorHandling() == 1)
                        throw e;
                    else {
                        int option = 1; // 1 == Cancel, 0 == Try Again
                        if (callback != null)
                            option = callback.dialog
                              (DProperties.getLangString("dlgCheckOutErrorTitle"),
                               DProperties.getLangString("dlgCheckOutErrorText"),
                               0, 0);

                        if (option == 0) continue retry_children;
                        else throw e;
                    }
                }
            }
            for (int i = 0; i < children.length; ++i)
                checkOut(version, mode, callback, progress, children[i], listener, weight);
        } else {
            if (progress != null) {
                setProgressHeader(progress, object);
                progress.addMessage(new StringBuffer().append(createDeletePartialHeader(object))
                                    .append("\n").toString());
            }
            if (listener != null && listener.isInterrupted())
                throw new DAntException(DAntException.TYPE_ILLEGAL_ACCESS, DAntException.ERR_INTERRUPTED,
                                        new DAnt(structure_object_));
            HWAPICheckOutIn checkout_in = new HWAPICheckOutIn();
            checkout_in.setObjectIdentifier(getObjectIdentifier(object));
            if (version != null) checkout_in.setVersion(version);
            checkout_in.setMode(mode);
            retry_checkout:
            while (true) {
                HWAPIError error = hw_data_base_.checkOut(checkout_in).error();
                if (error.error()) {
                    if (progress != null) {
                        progress.doNotAutoClose();
                        progress.addMessage(DProperties.getLangString("errCheckOutMessage",
                                                                      new String[] {getErrorDescription(error), getDisplayTitle(object)}));
                    }
                    if (getMounter().getHWErrorHandling() == 2) {
                        /** Move progress for the part we just processed */
                        if (progress != null) progress.addValue(weight);
                        break retry_checkout;
                    } else if (getMounter().getHWErrorHandling() == 1)
                        throw new DAntException(DAntException.TYPE_IO_ERROR,
                                                getErrorSubType(error), getErrorDescription(error), new DAnt(structure_object_));
                    else {
                        int option = 1; // 1 == Cancel, 0 == Try Again
                        if (callback != null)
                            option = callback.dialog
                              (DProperties.getLangString("dlgCheckOutErrorTitle"),
                               DProperties.getLangString("errCheckOutDialog", getErrorDescription(error)),
                               0, 0);
                        if (option == 0) continue retry_checkout;
                        else throw new DAntException(DAntException.TYPE_IO_ERROR,
                                                     getErrorSubType(error), getErrorDescription(error), new DAnt(structure_object_));
                    }
                } else {
                    if (progress != null) progress.addValue(weight);
                    break retry_checkout;
                }
            }
        }
    }

    /**
     * Fetches the object at the target version before reverting, to learn the GOid of the node to
     * return after the parent is refreshed. Returns null when there is no parent or no such child.
     */
    public DAnt revertToVersion(String version, int mode)
      throws DAntException {
        HWAPIObjectIn hw_get_object_in = new HWAPIObjectIn();
        hw_get_object_in.setObjectIdentifier(getObjectIdentifier(hw_object_));
        hw_get_object_in.setVersion(version);
        HWAPIObjectOut hw_get_object_out = hw_data_base_.object(hw_get_object_in);

        HWAPIRevertIn revert_in = new HWAPIRevertIn();
        revert_in.setObjectIdentifier(getObjectIdentifier(hw_object_));
        revert_in.setMode(mode);
        revert_in.setVersion(version);
        HWAPIError error = hw_data_base_.revert(revert_in).error();
        if (error.error())
            throw new DAntException(DAntException.TYPE_IO_ERROR,
                                    getErrorSubType(error), getErrorDescription(error), new DAnt(structure_object_));

        DAntStructureObject parent = structure_object_.getParent();
        if (parent == null) return null;
        parent.refresh(1);

        DAntStructureObject antobject = parent.getChild(hw_get_object_out.object().value("GOid"));
        if (antobject != null) return new DAnt(antobject);
        else return null;
    }

    /**
     * Removes a version, after first reading the actual version's GOid and the full history. Null
     * is returned when the parent is missing, when the actual version is still a child of the
     * refreshed parent, or when the history had a single entry.
     */
    public DAnt removeVersion(String version, int mode)
      throws DAntException {
        HWAPIObjectIn hw_get_actual_object_in = new HWAPIObjectIn();
        hw_get_actual_object_in.setObjectIdentifier(getObjectIdentifier(hw_object_));
        hw_get_actual_object_in.setVersion("HW_VERSION_ACTUAL");
        HWAPIObjectOut hw_get_actual_object_out =
          hw_data_base_.object(hw_get_actual_object_in);

        DHWVersionEntry[] version_entrys = getVersionHistory();

        HWAPIRemoveVersionIn remove_version_in = new HWAPIRemoveVersionIn();
        remove_version_in.setObjectIdentifier(getObjectIdentifier(hw_object_));
        remove_version_in.setMode(mode);
        remove_version_in.setVersion(version);
        HWAPIError error = hw_data_base_.removeVersion(remove_version_in).error();
        if (error.error())
            throw new DAntException(DAntException.TYPE_IO_ERROR,
                                    getErrorSubType(error), getErrorDescription(error), new DAnt(structure_object_));
        else {
            DAntStructureObject parent = structure_object_.getParent();
            if (parent == null) return null;
            /** refresh to update version information */
            parent.refresh(1);
            if (parent.getChild(hw_get_actual_object_out.object().value("GOid")) != null ||
                version_entrys.length == 1)
                return null;
            else {
                /** The actual version is gone: return the last entry of the history. */
                HWAPIObjectIn hw_get_actual_object_in_3 = new HWAPIObjectIn();
                // "Last" follows the DHWVersionEntry ordering used by getVersionHistory.
                String parent_goid = version_entrys[version_entrys.length - 1].getGOid();
                hw_get_actual_object_in_3.setObjectIdentifier(parent_goid);
                hw_get_actual_object_in_3.setVersion("HW_VERSION_ACTUAL");
                HWAPIObjectOut hw_get_actual_object_out_3 =
                  hw_data_base_.object(hw_get_actual_object_in_3);
                HWAPIObject hw_get_actual_object = hw_get_actual_object_out_3.object();
                error = hw_get_actual_object_out_3.error();
                if (error.error())
                    throw new DAntException(DAntException.TYPE_IO_ERROR,
                                            getErrorSubType(error), getErrorDescription(error), new DAnt(structure_object_));
                else {
                    DAntStructureObject antobject_2 = parent.getChild(hw_get_actual_object.value("GOid"));
                    if (antobject_2 != null)
                        return new DAnt(antobject_2);
                    else return null;
                }
            }
        }
    }

    /**
     * Frees a version, refreshes the parent and returns the node whose GOid the server reports in
     * the response.
     */
    public DAnt freeVersion(String version)
      throws DAntException {
        HWAPIFreeVersionIn versions_in = new HWAPIFreeVersionIn();
        versions_in.setObjectIdentifier(getObjectIdentifier(hw_object_));
        versions_in.setVersion(version);
        HWAPIFreeVersionOut versions_out = hw_data_base_.freeVersion(versions_in);
        HWAPIError error = versions_out.error();
        if (error.error())
            throw new DAntException(DAntException.TYPE_IO_ERROR,
                                    getErrorSubType(error), getErrorDescription(error), new DAnt(structure_object_));
        DAntStructureObject parent = structure_object_.getParent();
        if (parent == null) return null;
        parent.refresh(1);
        DAntStructureObject antobject = parent.getChild(versions_out.object().value("GOid"));
        if (antobject != null) {
            return new DAnt(antobject);
        } else return null;
    }

    /**
     * Makes version the committed one and returns the node for the GOid in the response.
     */
    public DAnt setCommittedVersion(String version)
      throws DAntException {
        HWAPISetCommittedVersionIn committed_in = new HWAPISetCommittedVersionIn();
        committed_in.setObjectIdentifier(getObjectIdentifier(hw_object_));
        committed_in.setVersion(version);
        HWAPISetCommittedVersionOut committed_out = hw_data_base_.setCommittedVersion(committed_in);
        HWAPIError error = committed_out.error();
        if (error.error())
            throw new DAntException(DAntException.TYPE_IO_ERROR,
                                    getErrorSubType(error), getErrorDescription(error),
                                    new DAnt(structure_object_));
        DAntStructureObject parent = structure_object_.getParent();
        if (parent == null) return null;
        /** refresh to update version information */
        parent.refresh(1);
        DAntStructureObject antobject = parent.getChild(committed_out.object().value("GOid"));
        if (antobject != null) {
            return new DAnt(antobject);
        } else return null;
    }

    /**
     * History entries are sorted by DHWVersionEntry's natural order in a TreeSet, so entries that
     * compare equal collapse into one.
     */
    public DHWVersionEntry[] getVersionHistory()
      throws DAntException {
        HWAPIHistoryIn hw_get_history_in = new HWAPIHistoryIn();
        hw_get_history_in.setObjectIdentifier(getObjectIdentifier(hw_object_));
        HWAPIHistoryOut hw_get_history_out = hw_data_base_.history(hw_get_history_in);
        HWAPIError error = hw_get_history_out.error();
        if (error.error())
            throw new DAntException(DAntException.TYPE_IO_ERROR,
                                    getErrorSubType(error),
                                    getErrorDescription(error),
                                    new DAnt(structure_object_));

        HWAPIObjectArray history_objs = hw_get_history_out.objects();
        TreeSet history_set = new TreeSet(); /* Sorted Set/Tree */
        for (int j = 0; j < history_objs.count(); ++j)
            history_set.add(new DHWVersionEntry(history_objs.object(j), hw_data_base_));

        DHWVersionEntry[] version_entrys = new DHWVersionEntry[history_set.size()];
        history_set.toArray(version_entrys);

        return version_entrys;
    }

    /**
     * Links a version of this object under ant, whose GOid property gives the destination parent.
     * A missing or unreadable GOid returns quietly, a server error is shown in a dialog, and a
     * failed refresh of ant is ignored.
     */
    public void linkVersion(DAnt ant, String version) {
        DAntProperty goid_property;
        String parent_goid;
        try {
            goid_property = ant.getProperty("GOid");
            if (goid_property == null) return;
            parent_goid = ((DStringProperty) goid_property).getString();
        } catch (DAntException e) {
            return;
        }

        HWAPILinkVersionIn link_ver_in = new HWAPILinkVersionIn();
        link_ver_in.setObjectIdentifier(getObjectIdentifier(hw_object_));
        link_ver_in.setDestinationParentIdentifier(parent_goid);
        link_ver_in.setVersion(version);
        HWAPIError error = hw_data_base_.linkVersion(link_ver_in).error();
        if (error.error()) {
            HWErrorDialog.showError(error.toString(), null);
            return;
        }
        try {
            ant.refresh(1);
        } catch (DAntException e) {
        }
    }

    /**
     * Saves a new version of this object's configuration (HW_Configuration, or else its own GOid)
     * with mode 1. An empty progress identifier ends here without waiting or refreshing; otherwise
     * the server's progress is polled until it is done.
     */
    public void createNewConfiguration(String version, String comment,
                                       DAntCallback callback)
      throws DAntException {
        HWAPISaveConfigurationIn save_conf_in =
          new HWAPISaveConfigurationIn();
        String hw_conf_id = hw_object_.value("HW_Configuration");
        if (hw_conf_id == null)
            hw_conf_id = getObjectIdentifier(hw_object_);
        save_conf_in.setObjectIdentifier(hw_conf_id);
        save_conf_in.setVersion(version);
        save_conf_in.setComment(comment);
        save_conf_in.setMode(1);
        HWAPISaveConfigurationOut save_conf_out =
          hw_data_base_.saveConfiguration(save_conf_in);
        HWAPIError error = save_conf_out.error();
        if (error.error())
            throw new DAntException(DAntException.TYPE_IO_ERROR,
                                    getErrorSubType(error), getErrorDescription(error),
                                    new DAnt(structure_object_));
        String progress_identifier = save_conf_out.progressIdentifier();
        if ("".equals(progress_identifier.trim())) return;
        showConfigurationProgress(callback, "lblSaveConfProgress", progress_identifier);
        // A configuration object reloads only its own attributes; anything else refreshes the
        // node. Listeners then get a "configuration" change.
        if (!"Configuration".equals(hw_object_.value("HW_ArchiveType")))
            structure_object_.refresh(1);
        else
            updateProperties();
        structure_object_.firePropertyChange
          (new DStringProperty("configuration", "new"), null);
    }

    /**
     * Merges the given configuration version into the configuration and refreshes once the server
     * reports completion.
     */
    public void loadConfiguration(String version, DAntCallback callback)
      throws DAntException {
        HWAPIMergeConfigurationIn merge_conf_in =
          new HWAPIMergeConfigurationIn();
        String hw_conf_id = hw_object_.value("HW_Configuration");
        if (hw_conf_id == null)
            hw_conf_id = getObjectIdentifier(hw_object_);
        merge_conf_in.setObjectIdentifier(hw_conf_id);
        merge_conf_in.setVersion(version);
        merge_conf_in.setMode(1);
        HWAPIMergeConfigurationOut merge_conf_out =
          hw_data_base_.mergeConfiguration(merge_conf_in);
        HWAPIError error = merge_conf_out.error();
        if (error.error())
            throw new DAntException(DAntException.TYPE_IO_ERROR,
                                    getErrorSubType(error), getErrorDescription(error),
                                    new DAnt(structure_object_));
        String progress_identifier = merge_conf_out.progressIdentifier();
        if ("".equals(progress_identifier.trim())) return;
        showConfigurationProgress(callback, "lblMergeConfProgress", progress_identifier);
        structure_object_.refresh(1);
    }

    /**
     * Restores the configuration to the given version, following the same steps as
     * loadConfiguration.
     */
    public void restoreConfiguration(String version, DAntCallback callback)
      throws DAntException {
        HWAPIRestoreConfigurationIn restore_conf_in =
          new HWAPIRestoreConfigurationIn();
        String hw_conf_id = hw_object_.value("HW_Configuration");
        if (hw_conf_id == null)
            hw_conf_id = getObjectIdentifier(hw_object_);
        restore_conf_in.setObjectIdentifier(hw_conf_id);
        restore_conf_in.setVersion(version);
        restore_conf_in.setMode(1);
        HWAPIRestoreConfigurationOut restore_conf_out =
          hw_data_base_.restoreConfiguration(restore_conf_in);
        HWAPIError error = restore_conf_out.error();
        if (error.error())
            throw new DAntException(DAntException.TYPE_IO_ERROR,
                                    getErrorSubType(error), getErrorDescription(error),
                                    new DAnt(structure_object_));
        String progress_identifier = restore_conf_out.progressIdentifier();
        if ("".equals(progress_identifier.trim())) return;
        showConfigurationProgress(callback, "lblRestoreConfProgress", progress_identifier);
        structure_object_.refresh(1);
    }

    /**
     * Polls getProgress with the identifier until HW_State is present and differs from INPROGRESS;
     * a missing state keeps the polling going. HW_Progress values above 0 set the bar out of 100,
     * and a request error stops with an I/O error. At the end the label_name + "Done" message is
     * added.
     */
    private void showConfigurationProgress
      (DAntCallback callback, String label_name, String progress_identifier) throws DAntException {

        DAntProgress progress = null;
        if (callback != null) {
            progress =  (DAntProgress) callback.getCallback
              (antProgressClass == null ?
               (antProgressClass = classForName("dino.ant.DAntProgress")) : antProgressClass);
            DStandardInteractable interactable =
              (DStandardInteractable) callback.getCallback(interactableClass == null ?
                                                           (interactableClass = classForName("dino.ant.service.DStandardInteractable")) : interactableClass);

            if (interactable != null) {
                interactable.addDStandardInteractListener(new DHWTPInterruptListener());
            }
        }
        if (progress != null) {
            progress.setAutoCloseMounter(getMounter());
            progress.setMaxValue(100);
            progress.setVisible(true);
        }
        boolean in_progress = true;
        while (in_progress) {
            /** get the progress of the configuration process */
            HWAPIGetProgressIn configuration_progress_in = new HWAPIGetProgressIn();
            configuration_progress_in.setProgressIdentifier(progress_identifier);
            HWAPIGetProgressOut configuration_progress_out =
              hw_data_base_.getProgress(configuration_progress_in);
            HWAPIError error = configuration_progress_out.error();
            if (error.error()) {
                if (progress != null) progress.doNotAutoClose();
                throw new DAntException(DAntException.TYPE_IO_ERROR,
                                        getErrorSubType(error), getErrorDescription(error),
                                        new DAnt(structure_object_));
            }
            // The progress message arrives as an error object. When it carries reasons, their
            // single-line text fills the header.
            error = configuration_progress_out.progressMessage();
            if (error.error() && progress != null)
                progress.setHeader(DProperties.getLangString
                                   (label_name, getErrorDescription(error, false)));
            String pro_str =
              configuration_progress_out.progress().value("HW_Progress");
            if (pro_str != null) {
                // HW_Progress is parsed as an integer; other text throws NumberFormatException.
                int pro_val = Integer.parseInt(pro_str);
                if (pro_val > 0 && progress != null) progress.setValue(pro_val);
            }
            String state = configuration_progress_out.progress().value("HW_State");
            if (state != null) {
                in_progress = "INPROGRESS".equals(state);
            }
        }
        if (progress != null)
            progress.addMessage(DProperties.getLangString(label_name + "Done"));
    }

    /**
     * Removes one configuration version, refreshes the node and notifies listeners.
     */
    public void deleteConfiguration(String version)
      throws DAntException {
        HWAPIRemoveConfigurationIn remove_conf_in =
          new HWAPIRemoveConfigurationIn();
        String hw_conf_id = hw_object_.value("HW_Configuration");
        if (hw_conf_id == null)
            hw_conf_id = getObjectIdentifier(hw_object_);
        remove_conf_in.setObjectIdentifier(hw_conf_id);
        remove_conf_in.setVersion(version);
        HWAPIError error =
          hw_data_base_.removeConfiguration(remove_conf_in).error();
        if (error.error())
            throw new DAntException(DAntException.TYPE_IO_ERROR,
                                    getErrorSubType(error), getErrorDescription(error),
                                    new DAnt(structure_object_));
        structure_object_.refresh(1);
        structure_object_.firePropertyChange
          (new DStringProperty("configuration", "new"), null);
    }

    /**
     * Switches the configuration shown under the parent. The version replaces the text before the
     * first space of the configuration id, so id "A B" and version "V" give "V B". The mounter
     * maps the id to that key, so getHWChildren shows that version. A null version removes the
     * mapping and returns the node for the id itself.
     */
    public DAnt selectConfiguration(String new_configuration_version)
      throws DAntException {
        DAntStructureObject parent = structure_object_.getParent();
        if (parent == null) return null;
        String hw_conf_id = hw_object_.value("HW_Configuration");
        if (hw_conf_id == null)
            hw_conf_id = hw_object_.value("GOid");
        // The id is expected to contain a space; substring keeps the space and everything after
        // it.
        int pos = hw_conf_id.indexOf(" ");
        String goid = hw_conf_id.substring(pos);
        String new_goid
          = new StringBuffer().append(new_configuration_version).append(goid).toString();
        if (new_configuration_version == null) {
            getMounter()
              .removeFromConfigurationMapping(hw_conf_id);
            new_goid = hw_conf_id;
        } else {
            getMounter().addToConfigurationMapping(hw_conf_id, new_goid);
        }
        parent.refresh(1);
        DAntStructureObject antconfig = parent.getChild(new_goid);
        if (antconfig != null) return new DAnt(antconfig);
        else return null;
    }

    /**
     * Reads the configuration history, sorted by DHWConfigurationEntry's order. A server error
     * gives an empty array rather than an exception.
     */
    public DHWConfigurationEntry[] getConfigurationHistory()
      throws DAntException {
        HWAPIConfigurationHistoryIn conf_history_in =
          new HWAPIConfigurationHistoryIn();
        String hw_conf_id = hw_object_.value("HW_Configuration");
        if (hw_conf_id == null)
            hw_conf_id = getObjectIdentifier(hw_object_);
        conf_history_in.setObjectIdentifier(hw_conf_id);
        HWAPIConfigurationHistoryOut conf_history_out =
          hw_data_base_.configurationHistory(conf_history_in);
        HWAPIError error = conf_history_out.error();
        if (error.error())
            return new DHWConfigurationEntry[0];
        HWAPIObjectArray history_objs = conf_history_out.objects();
        TreeSet history_set = new TreeSet(); /* Sorted Set/Tree */
        for (int j = 0; j < history_objs.count(); ++j)
            history_set.add(new DHWConfigurationEntry(history_objs.object(j),
                                                      hw_object_));
        DHWConfigurationEntry[] entrys =
          new DHWConfigurationEntry[history_set.size()];
        history_set.toArray(entrys);
        return entrys;
    }

    /**
     * Applies the modify entries to this object and, for a collection, to everything below it,
     * with progress weighted as in checkIn, then refreshes the parent. ignoreall_ and abort_ are
     * reset on each run and shared by the whole recursion.
     */
    public void recursiveModifyAttributes(int weight, DHWModifyEntry[] entrys, DAntCallback callback)
      throws DAntException {
        ignoreall_ = false;
        abort_ = false;
        DAntProgress progress = null;
        DHWTPInterruptListener listener = null;
        if (callback != null) {
            progress = (DAntProgress) callback.getCallback
              (antProgressClass == null ?
               (antProgressClass = classForName("dino.ant.DAntProgress")) : antProgressClass);
            DStandardInteractable interactable =
              (DStandardInteractable) callback.getCallback(interactableClass == null ?
                                                           (interactableClass = classForName("dino.ant.service.DStandardInteractable")) : interactableClass);
            if (interactable != null) {
                listener = new DHWTPInterruptListener();
                interactable.addDStandardInteractListener(listener);
            }
        }
        int rec_count = 1;
        if (progress != null) {
            if (isDirectory(hw_object_)) rec_count = getHWChildrenRecCount(hw_object_);
            progress.setAutoCloseMounter(getMounter());
            progress.setMaxValue(100 * weight);
            progress.setMessageTitle(DProperties.getLangString("lblModifyMessage"));
            progress.setVisible(true);
        }

        if (rec_count == 0) rec_count = 100;
        recursiveModifyAttributes(entrys, callback, progress, hw_object_, listener, (int) (100 / rec_count));

        DAntStructureObject parent = structure_object_.getParent();
        if (parent == null) return;
        parent.refresh(1);
    }

    /**
     * Children are processed before their collection. Dialog options are 3 retry, 4 ignore, 5
     * ignore all later errors and 2 abort the whole run. With no callback, or after "ignore all",
     * errors are ignored. abort_ is checked after every child, so an abort unwinds without
     * touching further objects.
     */
    private void recursiveModifyAttributes
      (DHWModifyEntry[] entrys, DAntCallback callback, DAntProgress progress,
       HWAPIObject object, DHWTPInterruptListener listener, int weight)
      throws DAntException {
        if (abort_) return;
        if (isDirectory(object)) {
            HWAPIObject[] children = new HWAPIObject[0];
            while (true) {
                try {
                    children = getHWChildren(object);
                    break;
                } catch (DAntException e) {
                    if (progress != null) {
                        progress.doNotAutoClose();
                        progress.addMessage(DProperties.getLangString("errModifyCouldNotGetAllChildren",
                                                                      getDisplayTitle(object)));
                    }
                    // Mode 2 breaks out of the retry loop rather than returning, so the
                    // collection's own attributes are still modified below.
                    if (getMounter().getHWErrorHandling() == 2) {
                        /** Move progress for the part we will not be able to process */
                        if (progress != null) progress.addValue(getHWChildrenRecCount(object) * weight);
                        break;
                    } else if (getMounter().getHWErrorHandling() == 1)
                        throw e;
                    int option = 4; // 4 == Ignore
                    if (ignoreall_)
                        option = 4;
                    else if (callback != null)
                        option = callback.dialog
                          (DProperties.getLangString("dlgModifyErrorTitle"),
                           DProperties.getLangString("dlgModifyErrorText"),
                           3, 3);
                    // An option other than 2 to 5 falls through every branch, and the loop retries
                    // the listing.
                    if (option == 3) continue;
                    else if (option == 4) break;
                    else if (option == 5) {
                        ignoreall_ = true;
                        break;
                    }
                    if (option == 2) {
                        abort_ = true;
                        return;
                    }
                }
            }

            for (int i = 0; i < children.length; ++i) {
                recursiveModifyAttributes(entrys, callback, progress, children[i], listener, weight);
                if (abort_) return;
            }
        }

        if (progress != null) {
            setProgressHeader(progress, object);
            progress.addMessage(new StringBuffer().append(createDeletePartialHeader(object))
                                .append("\n").toString());
        }
        if (listener != null && listener.isInterrupted())
            throw new DAntException(DAntException.TYPE_ILLEGAL_ACCESS, DAntException.ERR_INTERRUPTED,
                                    new DAnt(structure_object_));
        // Only objects the entries actually change are sent, with a replace that carries no
        // attribute selector.
        if (fillUpHWObject(object, entrys)) {
            HWAPIReplaceIn replace_in = new HWAPIReplaceIn();
            replace_in.setObjectIdentifier(getObjectIdentifier(object));
            replace_in.setObject(object);
            retry_replace:
            while (true) {
                HWAPIError error = hw_data_base_.replace(replace_in).error();
                if (error.error()) {
                    if (progress != null) {
                        progress.doNotAutoClose();
                        progress.addMessage(DProperties.getLangString("errModifyMessage",
                                                                      new String[] {getErrorDescription(error), getDisplayTitle(object)}));
                    }
                    if (getMounter().getHWErrorHandling() == 2) {
                        break retry_replace;
                    } else if (getMounter().getHWErrorHandling() == 1)
                        throw new DAntException(DAntException.TYPE_IO_ERROR,
                                                getErrorSubType(error), getErrorDescription(error), new DAnt(structure_object_));
                    else {
                        int option = 4; // 4 == Ignore
                        if (ignoreall_)
                            option = 4;
                        else if (callback != null)
                            option = callback.dialog
                              (DProperties.getLangString("dlgModifyErrorTitle"),
                               DProperties.getLangString("errModifyDialog", getErrorDescription(error)),
                               3, 3);
                        if (option == 3) continue retry_replace;
                        else if (option == 4) break retry_replace;
                        else if (option == 5) {
                            ignoreall_ = true;
                            break retry_replace;
                        }
                        if (option == 2) {
                            abort_ = true;
                            return;
                        }
                    }
                } else break retry_replace;
            }
        }

        if (progress != null && !isDirectory(object))
            /** Add value even if there was an error.
             *  For folder this is already done by the children.
             */
            progress.addValue(weight);
    }

    /** Applies the modify entries to the object.
     *  @return True if the object was modified.
     */
    protected boolean fillUpHWObject
      (HWAPIObject hw_object, DHWModifyEntry[] entrys) {
        boolean modified = false;
        for (int i = 0; i < entrys.length; ++i) {
            DHWModifyEntry entry = entrys[i];
            String key            = entry.getKey();
            Object old_value = entry.getOldValue();
            Object new_value = entry.getNewValue();

            HWAPIAttribute attr_impl = hw_object.attribute(key);
            // Old and new both null: the attribute is removed if present.
            if (old_value == null) {
                if (new_value == null) {
                    if (attr_impl != null) {
                        modified = true;
                        hw_object.remove(key);
                    }
                } else if (attr_impl != null) {
                    modified = true;
                    HWAPIStringArray current_values =
                      new HWAPIStringArray();
                    current_values.insert(new_value.toString());

                    hw_object.remove(key);
                    hw_object.insert(new HWAPIAttribute(key, current_values));
                }
            } else if (new_value == null) {
                // Old set, new null: the old value is made sure to be present. [a, b] with old c
                // becomes [a, b, c], and the attribute is unchanged when c is already there. A
                // missing attribute is created holding just the old value.
                if (attr_impl != null) {
                    HWAPIStringArray current_values =
                      attr_impl.values();
                    HWAPIStringArray new_values = new HWAPIStringArray();
                    boolean value_found = false;
                    for (int j = 0; j < current_values.count(); ++j) {
                        String value = current_values.string(j);
                        new_values.insert(value);
                        if (value.equals(old_value))
                            value_found = true;
                        /* Don't break because all values must be
                           transferred */
                    }
                    if (!value_found) {
                        modified = true;
                        new_values.insert(old_value.toString());
                        hw_object.remove(key);
                        hw_object.insert(new HWAPIAttribute(key, new_values));
                    }
                } else {
                    modified = true;
                    hw_object.insert(new HWAPIAttribute(key, old_value.toString()));
                }
            } else { // non null
                // Both set: every occurrence of old becomes new, so [a, b, a] with old a and new z
                // becomes [z, b, z]. The attribute is rebuilt even when nothing matched, but
                // modified reports only matches. A missing attribute is left alone.
                if (attr_impl != null) {
                    HWAPIAttribute mod_attr = new HWAPIAttribute();
                    HWAPIStringArray current_values = attr_impl.values();
                    HWAPIStringArray new_values = new HWAPIStringArray();
                    for (int j = 0; j < current_values.count(); ++j) {
                        String value = current_values.string(j);
                        if (value.equals(old_value)) {
                            modified = true;
                            new_values.insert(new_value.toString());
                        } else new_values.insert(value);
                    }

                    hw_object.remove(key);
                    hw_object.insert(new HWAPIAttribute(key, new_values));
                }
            }
        }
        return modified;
    }

    public DAntPropertyTable[] getSourceAnchors()
      throws DAntException {
        return getSourceAnchors(hw_object_);
    }

    /**
     * Converts each source anchor into a property table with one property per attribute,
     * editability judged for the mounter's user.
     */
    public DAntPropertyTable[] getSourceAnchors(HWAPIObject object)
      throws DAntException {
        HWAPISrcAnchorsIn src_anchors_in = new HWAPISrcAnchorsIn();
        src_anchors_in.setObjectIdentifier(getObjectIdentifier(object));
        HWAPISrcAnchorsOut src_anchors_out = null;
        src_anchors_out = hw_data_base_.srcAnchors(src_anchors_in);
        HWAPIError error = src_anchors_out.error();
        if (error.error()) {
            throw new DAntException(DAntException.TYPE_IO_ERROR,
                                    getErrorSubType(error),
                                    getErrorDescription(error),
                                    new DAnt(structure_object_));
        }
        HWAPIObjectArray anchor_object_array = src_anchors_out.objects();
        DAntPropertyTable[] anchors = new DAntPropertyTable[anchor_object_array.count()];
        for (int i = 0; i < anchors.length; ++i) {
            anchors[i] = new DAntPropertyTable();
            HWAPIObject anchor_object = anchor_object_array.object(i);
            for (int j = 0; j < anchor_object.count(); ++j) {
                HWAPIAttribute attribute = anchor_object.attribute(j);
                DAntProperty property =
                  DHWPropertiesConverter.createProperty(attribute.key(),
                                                        attribute.values(),
                                                        anchor_object
                                                        .attributeEditable(attribute, hw_mounter_.identified_user_,
                                                                           hw_mounter_.is_system_),
                                                        hw_mounter_);
                anchors[i].setProperty(property);
            }
        }
        return anchors;
    }

    public DAntPropertyTable[] getDestinationAnchors()
      throws DAntException {
        return getDestinationAnchors(hw_object_);
    }

    /**
     * Same conversion as getSourceAnchors, for the destination anchors of the object.
     */
    public DAntPropertyTable[] getDestinationAnchors(HWAPIObject object)
      throws DAntException {
        HWAPIDstAnchorsIn dst_anchors_in = new HWAPIDstAnchorsIn();
        dst_anchors_in.setObjectIdentifier(getObjectIdentifier(object));
        HWAPIDstAnchorsOut dst_anchors_out = null;
        dst_anchors_out = hw_data_base_.dstAnchors(dst_anchors_in);
        HWAPIError error = dst_anchors_out.error();
        if (error.error()) {
            throw new DAntException(DAntException.TYPE_IO_ERROR,
                                    getErrorSubType(error),
                                    getErrorDescription(error),
                                    new DAnt(structure_object_));
        }
        HWAPIObjectArray anchor_object_array = dst_anchors_out.objects();
        DAntPropertyTable[] anchors = new DAntPropertyTable[anchor_object_array.count()];
        for (int i = 0; i < anchors.length; ++i) {
            anchors[i] = new DAntPropertyTable();
            HWAPIObject anchor_object = anchor_object_array.object(i);
            for (int j = 0; j < anchor_object.count(); ++j) {
                HWAPIAttribute attribute = anchor_object.attribute(j);
                DAntProperty property =
                  DHWPropertiesConverter.createProperty(attribute.key(),
                                                        attribute.values(),
                                                        anchor_object
                                                        .attributeEditable(attribute, hw_mounter_.identified_user_,
                                                                           hw_mounter_.is_system_),
                                                        hw_mounter_);
                anchors[i].setProperty(property);
            }
        }
        return anchors;
    }

    /**
     * Finds user objects with the key query "UName=*" in the mounter's languages and returns their
     * UName values in the order of the result array.
     */
    public String[] getAllUsers() throws DAntException {
        HWAPIObjectArray object_array =
          find("UName=*");
        String[] names = new String[object_array.count()];
        for (int i = 0; i < names.length; ++i)
            names[i] = object_array.object(i).value("UName");
        return names;
    }

    /**
     * Group counterpart of getAllUsers, querying and reading UGroup.
     */
    public String[] getAllGroups() throws DAntException {
        HWAPIObjectArray object_array =
          find("UGroup=*");
        String[] groups = new String[object_array.count()];
        for (int i = 0; i < groups.length; ++i)
            groups[i] = object_array.object(i).value("UGroup");
        return groups;
    }

    protected HWAPIObjectArray find(String query) throws DAntException {
        return find(getLanguages(), query);
    }

    protected HWAPIObjectArray find(String language, String query) throws DAntException {
        return find(new String[] {language}, query);
    }

    /**
     * Runs a key query with the languages converted to a HW string array. Errors throw as I/O
     * errors.
     */
    protected HWAPIObjectArray find(String[] languages, String query) throws DAntException {
        HWAPIStringArray hw_languages = new HWAPIStringArray();
        for (int i = 0; i < languages.length; ++i)
            hw_languages.insert(languages[i]);
        HWAPIFindIn find_in = new HWAPIFindIn();
        find_in.setKeyQuery(query);
        find_in.setLanguages(hw_languages);
        HWAPIFindOut find_out = hw_data_base_.find(find_in);
        HWAPIError error = find_out.error();
        if (error.error())
            throw new DAntException(DAntException.TYPE_IO_ERROR,
                                    getErrorSubType(error),
                                    getErrorDescription(error),
                                    new DAnt(structure_object_));
        return find_out.objects();
    }

    /**
     * Inserts into this document an anchor built from the property table. Destination and hint are
     * sent only when given.
     */
    public void setHWAnchor(DAntPropertyTable properties, String destination, String hint)
      throws DAntException {
        HWAPIInsertAnchorIn insert_anchor_in = new HWAPIInsertAnchorIn();
        insert_anchor_in.setDocumentIdentifier(getObjectIdentifier(getHWObject()));
        insert_anchor_in.setObject(DHWPropertiesConverter
                                   .convertToHWProperties(properties.getProperties()));
        if (destination != null) insert_anchor_in.setDestinationIdentifier(destination);
        if (hint != null) insert_anchor_in.setHint(hint);
        HWAPIError error = hw_data_base_.insertAnchor(insert_anchor_in).error();
        if (error.error())
            throw new DAntException(DAntException.TYPE_IO_ERROR,
                                    getErrorSubType(error),
                                    getErrorDescription(error),
                                    new DAnt(structure_object_));
    }

    /**
     * Resolves a server name to a tree address by walking parents up to the mounter's root object.
     * Unresolved names and errors return null; errors are printed when HWTP exception debugging is
     * on.
     */
    public DAnt getAntForHWName(String name) throws DAntException {
        try {
            HWAPIObject hw_object = getHWObject(name);
            DAddress address =
              getAntAddress(hw_object, getMounter().getHWObject().value("GOid"));
            if (address != null)
                return new DAnt(address);
        } catch (DAntException e) {
            if (DDebug.isEnabled("HWTP", "exception"))
                DDebug.println("HWTP", "exception", e + "\n" + DDebug.getStackTrace());
        }
        return null;
    }

    /**
     * Depth-first over parents: the first parent chain that reaches hw_root_id yields an address
     * built from GOids, from the mount point down. A chain root > P > X gives the mount address,
     * then P's GOid, then X's GOid. Objects outside the root give null.
     */
    protected DAddress getAntAddress(HWAPIObject hw_object, String hw_root_id)
      throws DAntException {
        String goid = hw_object.value("GOid");
        if (goid.equals(hw_root_id))
            return getMounter().structure_object_.getAddress();
        HWAPIObject[] hw_parents = getHWParents(hw_object);
        for (int i = 0; i < hw_parents.length; ++i) {
            DAddress address = getAntAddress(hw_parents[i], hw_root_id);
            if (address != null) {
                String name = hw_object.value("GOid");
                return new DAddress(address, name);
            }
        }
        return null;
    }

    /**
     * Header lines for progress: "Title: <title>" converted from ISO to Unicode, or "GOid: <id>"
     * when there is no title, plus "Name: <name>", or null when there is no name.
     */
    public void setProgressHeader(DAntProgress progress, HWAPIObject object) {
        if (progress != null) {
            String name = null;
            String title = null;
            String tmp;
            tmp = object.title(String.join(" ", getLanguages()));
            if (tmp != null && tmp.length() > 0)
                title = new StringBuffer().append("Title: ").append(DHTMLStringConverter.isoToUnicode(tmp)).toString();
            else // Fall back to the GOid
                title = new StringBuffer().append("GOid: ").append(getObjectIdentifier(object)).toString();
            try {
                name = object.value("Name");
            } catch (Exception e) {
                name = null;
            }
            if (name != null && name.length() > 0)
                name = new StringBuffer().append("Name: ").append(name).toString();
            else
                name = null;
            progress.setHeader(title, name);
        }
    }

    /**
     * Returns the title in the mounter's languages converted from ISO, or else the GOid; progress
     * and error messages use it.
     */
    String getDisplayTitle(HWAPIObject object) {
        String displayTitle;
        String hw_title = object.title(String.join(" ", getLanguages()));
        if (hw_title != null && hw_title.length() > 0)
            displayTitle = DHTMLStringConverter.isoToUnicode(hw_title);
        else // Fall back to the GOid
            displayTitle = object.value("GOid");
        return displayTitle;
    }

    public HWAPIObject getHWObject() {
        return hw_object_;
    }

    public HWTPMounter getMounter() {
        return hw_mounter_;
    }

    /**
     * Create a HW name of a new child or HW document.
     */
    String createNewHWName(String name, DAntStructureObject structure_object) {
        // Under a server-backed node, the name derives from the parent's server name. Otherwise it
        // comes from the node's address relative to the mount point, so "dir/sub" and "a" give
        // "dir/sub/a".
        if (structure_object.getPersistenceContext()
            instanceof DHWTPAntPersistence) {
            DHWTPAntPersistence persistence_context =
              (DHWTPAntPersistence) structure_object.getPersistenceContext();
            return createNewHWName(name, persistence_context.getHWObject());
        } else {
            return new StringBuffer()
                       .append(structure_object.getAddressFromMountPoint().toString())
                       .append('/').append(name).toString();
        }
    }

    /**
     * Appends name to the parent's Name, or to its GOid, adding a slash only if the parent lacks
     * one. "docs" and "docs/" with "x" both give "docs/x".
     */
    String createNewHWName(String name, HWAPIObject hw_parent_object) {
        String hw_parent_name =
          hw_parent_object.value("Name");
        if (hw_parent_name == null)
            hw_parent_name =
              hw_parent_object.value("GOid");
        if (!hw_parent_name.endsWith("/"))
            hw_parent_name = new StringBuffer()
              .append(hw_parent_name).append("/").toString();
        return new StringBuffer().append(hw_parent_name)
          .append(name).toString();
    }

    /**
     * Attribute selector for most fetches and inserts. It names the two access attributes that
     * canWrite and hasLockAccess read.
     */
    protected HWAPIStringArray getStandardAttributeSelector() {
        HWAPIStringArray attributes = new HWAPIStringArray();
        attributes.insert("HW_EffectiveAccess");
        attributes.insert("HW_ExtendedAccess");
        return attributes;
    }

    /**
     * Requests made through this helper name objects by their GOid attribute.
     */
    private static String getObjectIdentifier(HWAPIObject object) {
        return object.value("GOid");
    }

    private void setChildCreationExistence(boolean exists) {
        child_creation_existence_ = exists;
    }

    private void setChildCreationModus(int modus) {
        child_creation_modus_ = modus;
    }

    /**
     * False only for a pending child from createChild that flush has not inserted yet.
     */
    private boolean isChildCreated() {
        return child_creation_existence_;
    }

    private boolean propertiesChanged() {
        return properties_changed_;
    }

    private boolean dataChanged() {
        return datas_changed_;
    }

    private void setDataChanged(boolean datas_changed) {
        datas_changed_ = datas_changed;
    }

    /**
     * Maps a server error to a DAntException subtype: 7 when errorReason() has source 1 and code
     * 1, otherwise 26.
     */
    public static int getErrorSubType(HWAPIError error) {
        HWAPIReason reason = error.errorReason();
        if (reason.source() == 1 &&
            reason.code() == 1)
            return 7;
        return 26;
    }

    public static String getErrorDescription(HWAPIError error) {
        return getErrorDescription(error, true);
    }

    /**
     * Joins the text of each reason of type 0, in the HW language matching the configured GUI
     * language, with a newline after each when multiline is set. Returns null when error reports
     * no error, and an empty string when no reason has type 0.
     */
    public static String getErrorDescription(HWAPIError error, boolean multiline) {
        if (!error.error()) return null;
        else {
            StringBuffer sb = new StringBuffer();
            HWAPIReason reason;
            for (int i = 0; i < error.count(); ++i) {
                reason = error.reason(i);
                if (reason.type() == 0) {
                    sb.append(reason.description
                              (DHWUtilities.getHWLanguageOutOfISOLanguage
                               (DProperties.getString("application.gui.language.default", DEFAULT_LANGUAGE))));
                    if (multiline) sb.append("\n");
                }
            }
            return sb.toString();
        }
    }

    /**
     * Reloads the object by GOid. On failure it marks the node unreadable before rethrowing, so
     * canRead then returns false.
     */
    protected void updateProperties() throws DAntException {
        try {
            updateProperties(getHWObject(hw_object_), structure_object_);
        } catch (DAntException e) {
            can_read_ = 0;
            throw e;
        }
    }

    protected HWAPIObject getHWObject(HWAPIObject old_object) throws DAntException {
        return getHWObject(getObjectIdentifier(old_object));
    }

    /**
     * Fetches one object with the standard selector. Errors throw as I/O errors.
     */
    protected HWAPIObject getHWObject(String goid) throws DAntException {
        HWAPIObjectIn object_in = new HWAPIObjectIn();
        object_in.setAttributeSelector(getStandardAttributeSelector());
        object_in.setObjectIdentifier(goid);
        HWAPIObjectOut object_out = hw_data_base_.object(object_in);
        HWAPIError error = object_out.error();
        if (error.error())
            throw new DAntException(DAntException.TYPE_IO_ERROR,
                                    getErrorSubType(error), getErrorDescription(error),
                                    new DAnt(structure_object_));
        return object_out.object();
    }

    /**
     * @throws DAntException If the logical context update failed. Keep in mind
     *         that the fields are already changed then.
     */
    protected void updateProperties(HWAPIObject object, DAntStructureObject structure_object) throws DAntException {
        // Adopts object and resets the cached flags so they are recomputed from it; clearing
        // properties_changed_ drops any unsent edits. logical_context_ must already exist, which
        // holds once createDefaultLogicalContext has run.
        can_read_ = 1;
        can_write_ = -1;
        lock_access_ = -1;
        is_directory_ = -1;
        is_symlink_ = -1;
        properties_changed_ = false;
        hw_object_ = object;
        logical_context_.update(structure_object);
    }

    private DAntProperty[] createAntProperties(HWAPIObject hw_object) {
        // One extra slot is reserved for the content.length derived from Path, and unused slots
        // are trimmed at the end.
        DAntProperty[] properties = new DAntProperty[hw_object.count() + 1];
        int index = 0;
        for (int i = 0; i < hw_object.count(); ++i) {
            HWAPIAttribute attribute = hw_object.attribute(i);
            String key = attribute.key();
            HWAPIStringArray values = attribute.values();
            if (!DHWPropertiesConverter.isInternalAttribute(key)) {
                String ant_key = DHWPropertiesConverter.mapHWKeyToAntKey(key);
                DAntProperty property = DHWPropertiesConverter
                  .createProperty(ant_key, DHWPropertiesConverter.convertToStringArray(values),
                                  hw_object.attributeEditable(attribute,
                                                              hw_mounter_.identified_user_, hw_mounter_.is_system_),
                                  hw_mounter_);
                properties[index++] = property;
                // The hex part after " 0x" in the first Path value becomes content.length, as in
                // getProperty.
                if (ant_key.equals("Path")) {
                    String ant_length_key = "content.length";
                    String[] path_values = DHWPropertiesConverter.convertToStringArray(values);
                    try {
                        int pos = path_values[0].indexOf(" 0x");
                        long len =
                          Long.parseLong(path_values[0]
                                         .substring(pos < 0 ? path_values[0].length() : pos + 3), 16);
                        DAntProperty length_property =
                          DHWPropertiesConverter
                            .createProperty(ant_length_key, new String[] { String.valueOf(len) },
                                             false, hw_mounter_);
                        properties[index++] = length_property;
                    } catch (Exception e) {
                        /** Ignore this length */
                    }
                }
            }
        }
        if (index != properties.length) {
            DAntProperty[] non_null_properties = new DAntProperty[index];
            System.arraycopy(properties, 0, non_null_properties, 0, index);
            return non_null_properties;
        } else return properties;
    }

    /** Create the document type from the MIME type. */
    private String getDocumentType(String mime_type) {
        // Maps the MIME top level to a document type: audio gives Sound, image Image, text text,
        // video Movie. application/postscript gives PostScript, application/octet-stream gives
        // text, other application types give Program, and anything else gives Generic.
        if (mime_type.startsWith("audio")) return "Sound";
        else if (mime_type.startsWith("image")) return "Image";
        else if (mime_type.startsWith("text")) return "text";
        else if (mime_type.startsWith("video")) return "Movie";
        else if (mime_type.startsWith("application")) {
            if (mime_type.equals("application/postscript")) return "PostScript";
            if (mime_type.equals("application/octet-stream")) return "text";
            else return "Program";
        } else return "Generic";
    }

    /**
     * Lower-cases the type, so "Text/Plain" gives "text/plain", and stores
     * application/octet-stream as text/html.
     */
    private String getMimeType(String mime_type) {
        String low_case = mime_type.toLowerCase();
        if (low_case.equals("application/octet-stream")) return "text/html";
        else return low_case;
    }

    /**
     * Loads a class by name, turning ClassNotFoundException into NoClassDefFoundError.
     */
    static Class classForName (String className) {
        try { return Class.forName(className); }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Filled on first use by the callback lookups in delete, checkIn, checkOut,
     * showConfigurationProgress and recursiveModifyAttributes.
     */
    static Class antProgressClass;
    static Class interactableClass;

}
