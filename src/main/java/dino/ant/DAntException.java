package dino.ant;

    /**
     * Exceptions an Ant operation can throw. An Ant operation can be EVERY
     * operation the Ant performs. That starts by setting the address and includes
     * all steps done by DAnt itself. That means copying, reading, creating, ...
     */
public class DAntException extends Exception
{
    /**
     * type mask for exception.
     */
    protected static final int TYPE_MASK = 0xFFFF0000;

    /**
     * shift of the type within the exception code.
     */
    protected static final int TYPE_SHIFT = 16;
/*-------------------------------------------------------------------------------
 *      exception type
 *-------------------------------------------------------------------------------*/
    /**
     * Illegal address.<p>
     */
    public static final int TYPE_ILLEGAL_ADDRESS     = 0x00 << 16;
    
    /**
     * Illegal context, probably not_existent or not_accessible.<p>
     */
    public static final int TYPE_ILLEGAL_CONTEXT     = 0x01 << 16;
    
    /**
     * Illegal mount.<p>
     */
    public static final int TYPE_ILLEGAL_MOUNT       = 0x02 << 16;

    /**
     * Illegal umount.<p>
     */
    public static final int TYPE_ILLEGAL_UMOUNT      = 0x03 << 16;

    /**
     * Unsupported operation.<p>
     */
    public static final int TYPE_UNSUPPORTED_OPERATION= 0x04 << 16;

    /**
     * Illegal access.<p>
     */
    public static final int TYPE_ILLEGAL_ACCESS      = 0x05 << 16;
    
    /**
     * IO_ERROR. General communication problem.<p>
     */
    public static final int TYPE_IO_ERROR            = 0x06 << 16;
    
    /**
     * Illegal move.<p>
     */
    public static final int TYPE_ILLEGAL_MOVE        = 0x07 << 16;

    /**
     * Illegal rename.<p>
     */
    public static final int TYPE_ILLEGAL_RENAME        = 0x08 << 16;

    /**
     * Illegal symlink.<p>
     */
    public static final int TYPE_ILLEGAL_SYMLINK      = 0x09 << 16;

    /**
     * Illegal create.<p>
     */
    public static final int TYPE_ILLEGAL_CREATE      = 0x0A << 16;
    
    /**
     * Illegal mkdir.<p>
     */
    public static final int TYPE_ILLEGAL_MKDIR       = 0x0B << 16;

    /**
     * Illegal list.<p>
     */
    public static final int TYPE_ILLEGAL_LIST        = 0x0C << 16;

    /**
     * Illegal copy.<p>
     */
    public static final int TYPE_ILLEGAL_COPY        = 0x0D << 16;

    /**
     * Illegal delete.<p>
     */
    public static final int TYPE_ILLEGAL_DELETE      = 0x0E << 16;

    /**
     * Illegal flush.<p>
     */
    public static final int TYPE_ILLEGAL_FLUSH      = 0x0F << 16;

    /**
     * Illegal refresh.<p>
     */
    public static final int TYPE_ILLEGAL_REFRESH      = 0x10 << 16;

    /**
     * Illegal setProperty.<p>
     */
    public static final int TYPE_ILLEGAL_SET_PROPERTY = 0x11 << 16;

    /**
     * UserMgr error.<p>
     */
    public static final int TYPE_USERMGR_ERROR     = 0x12 << 16;

    /**
     * Brain error.<p>
     */
    public static final int TYPE_BRAIN_ERROR     = 0x13 << 16;
    
/*-------------------------------------------------------------------------------
 *      error code
 *-------------------------------------------------------------------------------*/
    /**
     * Error mask.
     */
    protected static final int ERR_MASK = 0x0000FFFF;
    /**
     * no error. THIS MUST NOT BE USED
     */
    public static final int ERR_NULL                = 0;
    /**
     * Mounting on top is not allowed.
     */
    public static final int ERR_MOUNT_ON_TOP        = 1;
    
    /**
     * Host cannot be resolved.
     */
    public static final int ERR_UNKNOWN_HOST        = 2;

    /**
     * Protocol not known by the mounter factory.
     */
    public static final int ERR_UNKNOWN_PROTOCOL    = 3;

    /**
     * Mount entrypoint not found on the remote system.
     */
    public static final int ERR_UNKNOWN_ENTRY       = 4;

    /**
     * No system mounted, cannot umount.
     */
    public static final int ERR_NOT_MOUNTED         = 5;

    /**
     * Move is not supported.
     */
    public static final int ERR_MOVE_UNSUPPORTED    = 6;

    /**
     * Access denied.
     */
    public static final int ERR_ACCESS_DENIED       = 7;

    /**
     * Creation of one single entry is not supported.
     */
    public static final int ERR_CREATE_UNSUPPORTED  = 8;

    /**
     * Creation of a directory (including dependent directories) is not supported.
     */
    public static final int ERR_MKDIRS_UNSUPPORTED = 9;

    /**
     * Flush could not be performed.
     */
    public static final int ERR_CANNOT_FLUSH = 10;
    
    /**
     * Listing of children of an entry is not supported.
     */
    public static final int ERR_LIST_UNSUPPORTED = 11;

    /**
     * Cannot list the entries
     */
    public static final int ERR_CANNOT_LIST         = 12;
    
    /**
     * Deletion of an entry is not supported.
     */
    public static final int ERR_DELETE_UNSUPPORTED  = 13;

    /**
     * Deletion could not be performed.
     */
    public static final int ERR_CANNOT_DELETE       = 14;

    /**
     * The parent could not be determined.
     */
    public static final int ERR_CANNOT_GET_PARENT   = 15;

    /**
     * Properties are not readable.
     */
    public static final int ERR_CANNOT_GET_PROPERTIES= 16;

    /**
     * Property is not readable.
     */
    public static final int ERR_CANNOT_GET_PROPERTY  = 17;

    /**
     * Data could not be written.
     */
    public static final int ERR_CANNOT_SET_DATA     = 18;

    /**
     * Setting data is not supported.
     */
    public static final int ERR_SET_DATA_UNSUPPORTED = 19;

    /**
     * Mime type is not known.
     */
    public static final int ERR_UNKNOWN_MIME_TYPE     = 20;

    /**
     * Getting data is not supported.
     */
    public static final int ERR_GET_DATA_UNSUPPORTED     = 21;

    /**
     * Data could not be read.
     */
    public static final int ERR_CANNOT_GET_DATA     = 22;

    /**
     * The context does not exist.
     */
    public static final int ERR_CONTEXT_NOT_EXISTENT = 23;

    /**
     * The address is not valid.
     */
    public static final int ERR_ADDRESS_NOT_VALID = 24;

    /**
     * The address can't be changed.
     */
    public static final int ERR_ADDRESS_IMMUTABLE = 25;

    /**
     * Error not specified better.
     */
    public static final int ERR_GENERAL_ERR = 26;

    /**
     * Ant is already mounted
     */
    public static final int ERR_ALREADY_MOUNTED = 27;

    /**
     * Linking of an entry is not supported.
     */
    public static final int ERR_SYMLINK_UNSUPPORTED = 28;

    /**
     * Getting of a child by a given name is not supported.
     */
    public static final int ERR_CANNOT_GET_CHILD= 29;

    /**
     * Connection to the remote system lost.
     */
    public static final int ERR_CONNECTION_LOST= 30;

    /**
     * Like all codes, each value from here on is the index of its text in exc_descr_. A new code
     * must get the next number and be appended there at the same position, and it must stay below
     * 0x10000 to survive ERR_MASK.
     */
    public static final int ERR_PARENT_CONTEXT_NOT_EXISTENT= 31;

    public static final int ERR_PARENT_NOT_DIRECTORY= 32;

    public static final int ERR_CONTEXT_ALLREADY_EXISTENT= 33;

    public static final int ERR_CONTEXT_NOT_DIRECTORY= 34;
    public static final int ERR_CYCLIC_REFERENCE = 35;
    public static final int ERR_NOT_IMPLEMENTED = 36;
    public static final int ERR_LOGICAL_CONTEXT_NOT_SET = 37;
    public static final int ERR_CANNOT_SET_PROPERTY = 38;
    public static final int ERR_RECURSIVE_MODE_NOT_SET= 39;
    public static final int ERR_INITIALIZE = 40;
    public static final int ERR_UNSUPPORTED_OPERATION = 41;
    public static final int ERR_INTERRUPTED = 42;
    
    
    
/*-------------------------------------------------------------------------------
 *      descriptions
 *-------------------------------------------------------------------------------*/
    /**
     * description for the different type of errors of this exception.
     */
    protected static final String type_descr_[] = {
	"illegal address",
	"illegal context",
	"illegal mount attempt",
	"illegal umount attempt",
	"unsupported operation",
	"illegal access",
	"I/O error",
	"illegal move",
	"illegal rename",
	"illegal symlink",
        "illegal create",
	"illegal mkdir",
	"illegal list",
	"illegal copy",
	"illegal delete",
	"illegal flush",
	"illegal refresh",
	"illegal setProperty",
	"user manager error",
	"brain error",
    };
    
    /**
     * description for the different codes of errors of this exception.
     */
    protected static final String exc_descr_[] = {
	// 0x00
	"null", 
	"mounting on top not allowed",
	"unknown host",
	"protocol handler not found in mounter factory",
	"mount entrypoint not found on remote system",
	"no system mounted",
	"move",
	"access denied",
	"create",
	"mkdirs",
	// 0x0A
	"cannot flush",
	"list",
	"cannot list",
	"delete",
	"cannot delete",
	"cannot get parent",
	"cannot get properties",
	"cannot get property",
	"cannot set data",
	"set data",
	// 0x14 
	"unknown mime type",
	"get data",
	"cannot get data",
	"the ant context does not exist right now",
	"the address is not valid",
	"the address can't be changed",
	"no description for this error yet",
	"Ant is already mounted",
	"symlink",
	"get child",
	// 0x1E
	"connection to remote system lost",
	"the parent context does not exist right now",
	"the parent context is not a directory",
	"the ant context is already existent",
	"the ant context is not a directory",
	"no cyclic reference allowed",
	"not implemented yet",
	"no logical context of ant set",
	"can not set property of unknowen type",
	"no recursive mode set",
	// 0x28
	"can't initialize",
	"unsupported operation",
	"interruption of an ant call",
    }; 

    /**
     * exception code, lower two bytes are errors, upper bytes mark type.
     */
    protected int exc_;
    
    /**
     * the source of this exception.
     */
    protected Object src_;

    /**
     * creates a new DAntException with given message and code.
     * @param type the type (DAntException.TYPE_*).
     * @param err the error code (DAntException.ERR_*).
     */
    public DAntException(int type, int err, String msg)
    {
        // No source, so getMessage adds no address.
        this(type, err, msg, null);
    }
    
    /**
     * creates a new DAntException with given source and code.
     * @param type the type (DAntException.TYPE_*).
     * @param err the error code (DAntException.ERR_*).
     */
    public DAntException(int type, int err, Object src)
    {
        // No message text, so getMessage adds no braces part. A DAnt source still adds its
        // address.
        this(type, err, null, src);
    }
    /**
     * creates a new DAntException with given code.
     * @param type the type (DAntException.TYPE_*).
     * @param err the error code (DAntException.ERR_*).
     */
    public DAntException(int type, int err)
    {
        this(type, err, null, null);
    }
    
    /**
     * creates a new DAntException with given message, source and code.
     * @param type the type (DAntException.TYPE_*).
     * @param err the error code (DAntException.ERR_*).
     */
    public DAntException(int type, int err, String msg, Object src)
    {
        // init the message
        super(msg);
        
        // Type constants are already shifted into the upper 16 bits, and error codes sit in the
        // lower 16, so OR-ing keeps both apart. For example, TYPE_ILLEGAL_COPY (0x0D << 16 =
        // 0x000D0000) with ERR_CANNOT_DELETE (14) gives 0x000D000E. An unshifted type such as 0x0D
        // is masked away to 0, which reads as TYPE_ILLEGAL_ADDRESS, and an error code above 0xFFFF
        // loses its upper bits.
        exc_ = (type & TYPE_MASK) | (err & ERR_MASK);
        src_ = src;
    }

    /**
     * Returns the type of this Exception.
     * @return the type of this exception.
     */
    public int getType()
    {
        // The type stays shifted, so it compares directly with the TYPE_ constants, e.g.
        // 0x000D0000 for TYPE_ILLEGAL_COPY.
        return ((int) (exc_) & TYPE_MASK);
    }

    /**
     * Returns the error code of this Exception.
     * @return the error code of this exception.
     */
    public int getError()
    {
        // Only the lower 16 bits, directly comparable with the ERR_ constants.
        return ((int) (exc_) & ERR_MASK);
    }
 
    /**
     * Returns a extended description of this object.
     * The String is extended by information about the
     * source of the exception.
     * @return the String to use for displaying.
     */
    public String getMessage()
    {
        // The unsigned shift turns the upper half into a plain, non-negative type number that
        // indexes type_descr_ directly. That array must therefore hold one description per type,
        // in TYPE_ order. For 0x000D000E this gives "13:14 -> illegal copy: cannot delete".
        String msg = (exc_ >>> 16) + ":" + getError() + " -> " + type_descr_[exc_ >>> 16] + ": " + getDescription();
        
        // Only a DAnt source adds its address in brackets. Any other source, or none, adds nothing
        // to the text.
        if(src_ instanceof DAnt)
        {
            msg += " [" + ((DAnt) src_).getAddress() + "]";
        }
    
        // super.getMessage is the plain text given to the constructor. It is appended in braces
        // only when not null.
        String add_msg = super.getMessage();
        if(add_msg != null)
        {
            msg += " {" + add_msg + "}";
        }
        return msg;
    }
    
    /**
     * Returns the source of this exception.
     * @return The source.
     */
    public Object getSource()
    {
        return src_;
    }
    
    /**
     * Returns the extended error code.
     * @return String representation of the error code.
     */
    public String getCode()
    {
        // The same numbers that open getMessage, e.g. "13:14", without descriptions.
        return "" + (exc_ >>> 16) + ":" + getError();
    }
    
    /**
     * Gets a string describing this exception-instance. If this
     * exception was created with a message, this message will
     * be returned, if not, null will be returned.
     * @return the extended description of this exception-instance
     */
    public String getAdditionalMessage()
    {
        // Bypasses the overridden getMessage and returns the constructor text as given, possibly
        // null.
        return super.getMessage();
    }
    
    /**
     * Returns the description of this Exception.
     * @return the description of this exception.
     */
    public String getDescription()
    {
        // The error code indexes exc_descr_ directly, so each description must stay at its code's
        // position. The hex markers in that array flag indices 0x00, 0x0A, 0x14, 0x1E and 0x28 as
        // a check.
        return exc_descr_[exc_ & ERR_MASK];
    }
}
