package dino.ant.property;

/**
 * Contains some common property names for standard
 * properties. This list is not exhaustive.
 */
public class DAntStandardPropertyNames
{
	/** Format: String */
	public static final String CONTENT_DESCRIPTION = "content.description";
	
	/** Format: String */
	public static final String CONTENT_CREATION_AUTHOR = "content.creation.author";
	
	/** Format: <tt>java.util.Date</tt> */
	public static final String CONTENT_CREATION_DATE = "content.creation.date";
	
	/** Format: <tt>java.util.Date</tt> */
	public static final String CONTENT_MODIFICATION_DATE = "content.modification.date";

	/** Format: String */
	public static final String CONTENT_KEYWORDS = "content.keywords";

	/** Format: String */
	public static final String CONTENT_OWNER = "content.owner";

	/** Format: String */
	public static final String CONTENT_TITLE = "content.title";

	/** Format: long */
	public static final String CONTENT_LENGTH = "content.length";
	
	/** Format: String */
	public static final String CONTENT_TYPE = "content.type";
	
	/** Format: int */
	public static final String RECURSIVE_CHILDREN_COUNT = "system.children.recursive_count";
	
	/** Format: String */
	public static final String USER_MANAGER_ADDRESS = "system.usermanager.address";
	
	/** Format: String */
	public static final String SESSION_MANAGER_ADDRESS = "system.sessionmanager.address";
	
	/** Format: String */
	public static final String BRAIN_ADDRESS = "system.brain.address";

	/** Format: String */
	public static final String MOUNT_USER_NAME = "mount.username";
	
	/** Format: String */
	public static final String MOUNT_USER_PASSWORD = "mount.password";

	/** Format: String */
	public static final String MOUNT_PROXY_HOST = "mount.proxy.host";

	/** Format: String */
	public static final String MOUNT_PROXY_PORT = "mount.proxy.port";

	/** Format: String */
	public static final String MOUNT_PROXY_USER = "mount.proxy.user";

	/** Format: String */
	public static final String MOUNT_PROXY_PASSWORD = "mount.proxy.password";
}
