/*
 * Copies the objects whose ids are in the selection under a destination parent by running the
 * HWapplAPITools duplicate call, and reports progress to a DAntProgress while it runs. The
 * constructor gets the progress display and an interaction source from the DAntCallback.
 * duplicate() sets up the progress display, builds the input with eight nested callback objects,
 * resets the shared flags, runs the call and turns an API error into a DAntException. The
 * callbacks share this instance's fields. ErrorCallback sets interrupted_ and ignore_all_ from the
 * mounter's error-handling mode or a dialog result. AbortCallback passes interrupted_ back to the
 * API, and interactionPerformed can also set it.
 */
package dino.mount.hwtp;

import com.lormenix.hwapi.HWAPI;
import com.lormenix.hwapi.HWAPIError;
import com.lormenix.hwapi.HWAPIObject;
import com.lormenix.hwapi.HWAPIReason;
import com.lormenix.hwapi.HWAPIStringArray;
import com.lormenix.hwapitools.HWapplAPITools;
import com.lormenix.hwapitools.HWapplAPIToolsAbortCallback;
import com.lormenix.hwapitools.HWapplAPIToolsActionCallback;
import com.lormenix.hwapitools.HWapplAPIToolsDuplicateIn;
import com.lormenix.hwapitools.HWapplAPIToolsErrorCallback;
import com.lormenix.hwapitools.HWapplAPIToolsMessageCallback;
import com.lormenix.hwapitools.HWapplAPIToolsObjProgressCallback;
import com.lormenix.hwapitools.HWapplAPIToolsPostEnterCallback;
import com.lormenix.hwapitools.HWapplAPIToolsPreEnterCallback;
import com.lormenix.hwapitools.HWapplAPIToolsWholeProgressCallback;

import dino.ant.DAnt;
import dino.ant.DAntCallback;
import dino.ant.DAntException;
import dino.ant.DAntProgress;
import dino.ant.DAntStructureObject;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractable;
import dino.ant.service.DStandardInteractionEvent;
import dino.louse.DProperties;

import java.util.Vector;

/**
 * Runs a duplication of objects on the Lormenix server, reporting
 * progress and asking the callback how to handle errors.
 */
public class DHWDuplicate
	implements DStandardInteractListener
{

	private HWAPI api_;			 			// the API object to use
	private DAntStructureObject struct_;	// passed to the DAnt of a thrown exception
	private String parent_id_; 				// the target id of the objects to copy
	private Vector selection_;				// the ids of the objects to copy
	private HWAPIStringArray attr_sel_;	// the attributes to copy
	private DAntCallback callback_; 		//the early set callback object to ask for error handling
	/**
	 * Null when there is no callback or the callback supplies no progress; each use below is
	 * guarded by a null check.
	 */
	private DAntProgress progress_;
	/**
	 * Taken from the persistence context; supplies the error-handling mode read in ErrorCallback
	 * and is handed to the progress display for auto-closing.
	 */
	private HWTPMounter mounter_;
	/**
	 * Set by interactionPerformed or ErrorCallback, read by AbortCallback and at the end of
	 * duplicate to choose the closing message.
	 */
	private boolean interrupted_;
	/**
	 * Language used for error descriptions, derived once from the default GUI language property,
	 * which falls back to "en".
	 */
	private String hw_language_;

	public DHWDuplicate(HWAPI api,
						DAntStructureObject struct,
						String parentid,
						Vector selection,
						HWAPIStringArray attr_sel,
						DAntCallback callback) {

		hw_language_ = DHWUtilities.getHWLanguageOutOfISOLanguage(
						DProperties.getString("application.gui.language.default", "en"));

		api_ = api;
		struct_ = struct;
		// The cast requires the structure's persistence context to be a DHWTPAntPersistence; any
		// other type fails here with a ClassCastException.
		DHWTPAntPersistence pctx = (DHWTPAntPersistence) struct.getPersistenceContext();
		mounter_ = pctx.getMounter();
		parent_id_ = parentid;
		selection_ = selection;
		attr_sel_ = attr_sel;
		callback_ = callback;
		// With a null callback, progress_ stays null and no listener is registered, so the
		// duplication runs without display or interruption.
		if (callback_ != null) {
			progress_  = (DAntProgress)callback_.getCallback(DAntProgress.class);
			DStandardInteractable interactable = (DStandardInteractable)callback_.getCallback(DStandardInteractable.class);
			// Registering lets interaction events reach interactionPerformed and set interrupted_
			// while duplicate runs.
			if (interactable != null)
				interactable.addDStandardInteractListener(this);
		}

	}

	public void duplicate()
		throws DAntException
	{

		if (progress_ != null) {
			// The maximum of 100 matches the percent values passed to wholeProgress and the final
			// setValue(100).
			progress_.setMaxValue(100);
			progress_.setMessageTitle(DProperties.getLangString("lblDuplicateMessage"));
			progress_.setAutoCloseMounter(mounter_);
			progress_.setVisible(true);
		}

		HWapplAPIToolsDuplicateIn in = new HWapplAPIToolsDuplicateIn();
		HWAPIStringArray attr_sel = new HWAPIStringArray();
		// The selected ids become the object identifiers; each element must be a String or the
		// cast throws.
		for (int i = 0; i < selection_.size(); i++) {
			attr_sel.insert((String)selection_.elementAt(i));
		}

		in.setObjectIdentifier(attr_sel);
		in.setDestinationParentIdentifier(parent_id_);
		in.setAttributeSelector(attr_sel_);
		in.setPreEnter(new PreEnterCallback(this));
		in.setPostEnter(new PostEnterCallback(this));
		in.setAction(new ActionCallback(this));
		in.setAbort(new AbortCallback(this));
		in.setError(new ErrorCallback(this));
		in.setMessage(new MessageCallback(this));
		in.setObjProgress(new ObjProgressCallback(this));
		in.setWholeProgress(new WholeProgressCallback(this));

		// Both flags are reset so a repeated call on the same instance starts without the previous
		// run's interruption or "ignore all" choice.
		interrupted_ = false;
		ignore_all_ = false;
		HWAPIError err = (new HWapplAPITools(api_)).duplicate(in).error();
		// An overall failure is thrown as TYPE_ILLEGAL_COPY wrapping struct_, and the final
		// progress update below is then skipped.
		if (err.error()) {
			throw new DAntException(DAntException.TYPE_ILLEGAL_COPY,
									DHWTPAntPersistence.getErrorSubType(err),
									DHWTPAntPersistence.getErrorDescription(err),
									new DAnt(struct_)
			);
		}

		if (progress_ != null) {
			progress_.setValue(100);
			// interrupted_ picks between appending the finished message and retitling the display
			// as interrupted.
			if (!interrupted_) {
				String finished_msg = DProperties.getLangString("lblDuplicateFinished");
				progress_.addMessage("\n" + finished_msg);
			}
			else {
				progress_.setTitle(DProperties.getLangString("lblDuplicateInterrupt"));
			}

		}

	}

	public void interactionPerformed(DStandardInteractionEvent ev) {
		// Only events of type 2 set the flag. Nothing here clears it; only duplicate resets it.
		if (ev.getType() == 2) {
			interrupted_ = true;
		}

	}

	static class PreEnterCallback extends HWapplAPIToolsPreEnterCallback
	{

		private final DHWDuplicate current;

		PreEnterCallback(DHWDuplicate duplicate) {
			current = duplicate;
		}

		public int preEnter(HWAPIObject source, HWAPIObject target) {
			return 0;
		}

	}

	static class PostEnterCallback extends HWapplAPIToolsPostEnterCallback
	{

		private final DHWDuplicate current;

		PostEnterCallback(DHWDuplicate duplicate) {
			current = duplicate;
		}

		public void postEnter(HWAPIObject source, HWAPIObject target) {
		}

	}

	static class ActionCallback extends HWapplAPIToolsActionCallback
	{

		private final DHWDuplicate current;

		ActionCallback(DHWDuplicate duplicate) {
			current = duplicate;
		}

		/**
		 * Returns 0 on both paths; its only effect is to set the progress header for the target
		 * object.
		 */
		public int action(HWAPIObject source, HWAPIObject target) {
			if (current.progress_ == null) {
				return 0;
			}

			DHWTPAntPersistence pctx = (DHWTPAntPersistence) current.struct_.getPersistenceContext();

			pctx.setProgressHeader(current.progress_, target);

			return 0;
		}

	}

	static class AbortCallback extends HWapplAPIToolsAbortCallback
	{

		private final DHWDuplicate current;

		AbortCallback(DHWDuplicate duplicate) {
			current = duplicate;
		}

		/**
		 * Becomes true once interrupted_ is set by user interaction or by ErrorCallback.
		 */
		public boolean abort() {
			return current.interrupted_;
		}

	}

	static class ErrorCallback extends HWapplAPIToolsErrorCallback
	{

		private final DHWDuplicate current;

		ErrorCallback(DHWDuplicate duplicate) {
			current = duplicate;
		}

		/**
		 * The description is logged to the progress display first, then the return value is chosen
		 * by ignore_all_, then the mounter's error-handling mode, then the dialog result.
		 */
		public int errorCB(HWAPIError err) {
			HWAPIReason reason = err.errorReason();
			String error_desc = reason.description(current.hw_language_);
			// Falls back to the English description when the localized one is null or empty.
			if (error_desc == null || "".equals(error_desc)) {
				error_desc = reason.description("en");
			}

			if (current.progress_ != null) {
				current.progress_.addMessage(DProperties.getLangString("lblDuplicateError", error_desc));
				current.progress_.doNotAutoClose(); // dont close on error
			}

			// After a dialog result of 5, every later error returns 1 without asking again.
			if (current.ignore_all_){
				return 1;
			}

			// In mode 1 the first error stops the run: interrupted_ is set, so AbortCallback also
			// returns true.
			if (current.mounter_.getHWErrorHandling() == 1){
				current.interrupted_ = true;
				return 2;
			}

			if (current.mounter_.getHWErrorHandling() == 0) {

				// 4 is assumed when there is no callback, so in mode 0 without a callback each
				// error returns 1.
				int result = 4;
				if (current.callback_ != null) {
					result = current.callback_.dialog(DProperties.getLangString("dlgDuplicateErrorTitle"),
										error_desc,
										3,
										3);
				}

				// Dialog results map as follows: 3 gives 0, 4 gives 1, 5 gives 1 and sets
				// ignore_all_, and 2 gives 2 and sets interrupted_. Any other result, or any mode
				// other than 0 and 1, falls through to 1.
				if (result == 3) {
					return 0;
				}

				if (result == 4) {
					return 1;
				}

				if (result == 5) {
					current.ignore_all_ = true;
					return 1;
				}

				if (result == 2) {
					current.interrupted_ = true;
					return 2;
				}

			}
			// default to skip
			return 1;
		}

	}

	static class MessageCallback extends HWapplAPIToolsMessageCallback
	{

		private final DHWDuplicate current;

		MessageCallback(DHWDuplicate duplicate) {
			current = duplicate;
		}

		public void message(HWAPIError err) {

			// Non-error messages are appended with the same English fallback, and are dropped when
			// there is no progress display.
			if (current.progress_ != null){
				HWAPIReason reason = err.errorReason ();
				String hint=reason.description(current.hw_language_);
				if (hint==null || "".equals(hint)){
					hint=reason.description("en");
				}

				current.progress_.addMessage(hint + "\n");
			}

		}

	}

	static class ObjProgressCallback extends HWapplAPIToolsObjProgressCallback
	{

		private final DHWDuplicate current;

		ObjProgressCallback(DHWDuplicate duplicate) {
			current = duplicate;
		}

		public void objProgress(int percent) {
		}

	}

	static class WholeProgressCallback extends HWapplAPIToolsWholeProgressCallback
	{

		private final DHWDuplicate current;

		WholeProgressCallback(DHWDuplicate duplicate) {
			current = duplicate;
		}

		public void wholeProgress(int percent) {

			if (current.progress_ == null) {
				return;
			}

			// The overall percent is passed straight to the display, whose maximum was set to 100.
			current.progress_.setValue(percent);

		}

	}

	/**
	 * Declared at the end of the class but initialized with the instance; duplicate resets it
	 * before each run.
	 */
	private boolean ignore_all_ = false; // set once "ignore all" was selected

}
