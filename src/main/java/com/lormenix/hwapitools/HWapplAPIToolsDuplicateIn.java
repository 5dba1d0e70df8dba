/*
 * Holds the inputs for a duplicate operation: object identifiers, a destination parent and an
 * attribute selector, plus optional handler objects. Data getters create an empty HWAPIStringArray
 * or an empty string the first time they find the field unset, and they return the same cached
 * value afterwards. Callback accessors likewise create and cache Default handlers, so no getter
 * here returns null. Data setters reject null with IllegalArgumentException, so these fields can
 * never go back to null after a successful set. Callback setters accept null, which only makes the
 * next accessor call install a fresh default.
 */
package com.lormenix.hwapitools;

import com.lormenix.hwapi.HWAPIStringArray;

public class HWapplAPIToolsDuplicateIn
{

/**************************************************/
/* GETTER                                         */
/**************************************************/

    public HWAPIStringArray objectIdentifier()
    {
        // An empty array is created on first access and stored, so later calls return the same
        // instance rather than a new one.
        if(objectidentifier_ == null)
        {
            objectidentifier_ = new HWAPIStringArray();
        }

        return objectidentifier_;
    }

    public String destinationParentIdentifier()
    {
        // When no destination was set, this yields an empty string instead of null and keeps it.
        if(destinationparent_ == null)
        {
            destinationparent_ = "";
        }

        return destinationparent_;
    }

    public HWAPIStringArray attributeSelector()
    {
        // Lazily creates and caches an empty selector, like objectIdentifier.
        if(attributeselector_ == null)
        {
            attributeselector_ = new HWAPIStringArray();
        }

        return attributeselector_;
    }

    public HWapplAPIToolsPreEnterCallback preEnterCB()
    {
        // Null here means no handler was set or setPreEnter(null) cleared it; a default is built
        // and reused from then on.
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
            // Same lazy default as preEnterCB.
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
            // Same lazy default as preEnterCB.
            abort_callback_ = new HWapplAPIToolsAbortCallbackDefault();
        }

        return abort_callback_;
    }

    public HWapplAPIToolsErrorCallback errorCB()
    {
        if (error_callback_ == null)
        {
            // The default prints the error's English reason descriptions and always returns 2.
            error_callback_ = new HWapplAPIToolsErrorCallbackDefault();
        }
        return error_callback_;
    }

    public HWapplAPIToolsMessageCallback messageCB()
    {
        if (message_callback_ == null)
        {
            message_callback_ = new HWapplAPIToolsMessageCallbackDefault();
        }
        return message_callback_;
    }

    public HWapplAPIToolsObjProgressCallback objProgressCB()
    {
        if (obj_progress_callback_ == null)
        {
            // Same lazy default, cached for later calls.
            obj_progress_callback_ = new HWapplAPIToolsObjProgressCallbackDefault();
        }

        return obj_progress_callback_;
    }

    public HWapplAPIToolsWholeProgressCallback wholeProgressCB()
    {
        if (whole_progress_callback_ == null)
        {
            // This class has no download handler, so wholeProgressCB is the last of its handler
            // accessors.
            whole_progress_callback_ = new HWapplAPIToolsWholeProgressCallbackDefault();
        }

        return whole_progress_callback_;
    }

/**************************************************/
/* SETTER                                         */
/**************************************************/

    public HWapplAPIToolsDuplicateIn setObjectIdentifier( HWAPIStringArray objectidentifier )
    {
        // Null is rejected, so objectIdentifier never has to rebuild an empty array after this
        // succeeds.
        if(objectidentifier!=null)
        {
            this.objectidentifier_=objectidentifier;
        }
        else
            throw new IllegalArgumentException("null");
        return this;
    }

    public HWapplAPIToolsDuplicateIn setDestinationParentIdentifier( String destinationparent_ )
    {
        // The parameter shares the field's name and hides it. Only the this. prefix makes the
        // assignment reach the field; without it, the parameter would be assigned to itself and
        // the field would stay unset.
        if(destinationparent_!= null)
            this.destinationparent_=destinationparent_;
        else
            throw new IllegalArgumentException("null");
        return this;
    }

    public HWapplAPIToolsDuplicateIn setAttributeSelector( HWAPIStringArray attributeselector )
    {
        // Null is rejected with the same message as the other data setters.
        if(attributeselector !=null)
            this.attributeselector_ = attributeselector;
        else
            throw new IllegalArgumentException("null");
        return this;
    }

    public HWapplAPIToolsDuplicateIn setPreEnter( HWapplAPIToolsPreEnterCallback pre_enter_callback )
    {
        // Null is accepted and later replaced by a default in preEnterCB; the other callback
        // setters behave the same way.
        this.pre_enter_callback_ = pre_enter_callback;
        return this;
    }

    public HWapplAPIToolsDuplicateIn setPostEnter( HWapplAPIToolsPostEnterCallback post_enter_callback )
    {
        this.post_enter_callback_ = post_enter_callback;
        return this;
    }

    public HWapplAPIToolsDuplicateIn setAction( HWapplAPIToolsActionCallback action_callback )
    {
        this.action_callback_ = action_callback;
        return this;
    }

    public HWapplAPIToolsDuplicateIn setAbort( HWapplAPIToolsAbortCallback abort_callback )
    {
        this.abort_callback_ = abort_callback;
        return this;
    }

    public HWapplAPIToolsDuplicateIn setError( HWapplAPIToolsErrorCallback error_callback )
    {
        this.error_callback_ = error_callback;
        return this;
    }

    public HWapplAPIToolsDuplicateIn setMessage( HWapplAPIToolsMessageCallback message_callback )
    {
        this.message_callback_ = message_callback;
        return this;
    }

    public HWapplAPIToolsDuplicateIn setObjProgress( HWapplAPIToolsObjProgressCallback obj_progress_callback )
    {
        this.obj_progress_callback_ = obj_progress_callback;
        return this;
    }

    public HWapplAPIToolsDuplicateIn setWholeProgress( HWapplAPIToolsWholeProgressCallback whole_progress_callback )
    {
        this.whole_progress_callback_ = whole_progress_callback;
        return this;
    }

    /**
     * These start null and are filled either by a setter or lazily by their getter.
     */
    private HWAPIStringArray                     objectidentifier_;
    private String                               destinationparent_;

    private HWAPIStringArray                     attributeselector_;

    /**
     * All handler fields start null and are only reached through the lazy accessors above.
     */
    private HWapplAPIToolsPreEnterCallback       pre_enter_callback_;
    private HWapplAPIToolsPostEnterCallback      post_enter_callback_;
    private HWapplAPIToolsActionCallback         action_callback_;
    private HWapplAPIToolsAbortCallback          abort_callback_;
    private HWapplAPIToolsErrorCallback          error_callback_;
    private HWapplAPIToolsMessageCallback        message_callback_;
    private HWapplAPIToolsObjProgressCallback    obj_progress_callback_;
    private HWapplAPIToolsWholeProgressCallback  whole_progress_callback_;

}
