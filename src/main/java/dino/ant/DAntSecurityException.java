package dino.ant;

/**
 * generates a DAnt Exception for a security trouble.
 */
public class DAntSecurityException extends DAntException {

	/**
	 * TYPE_ values step in the high bits, while ERR_ values are small sub-type codes.
	 */
	public static final int TYPE_SECURITYMGR_ERROR=0x00000;								/** Generic Security Manager Errors */
	public static final int TYPE_USERMGR_ERROR=0x010000;										/** User Manager Errors */
	public static final int TYPE_SESSIONMGR_ERROR=0x020000;										/** Session Manager Errors */

	/**
	 * ERR_ values run from 0 to 3 in the same order as the texts in exc_descr_. The TYPE_
	 * constants follow the order of type_descr_.
	 */
	public static final int ERR_USER_NOT_IN_SESSION=0x0000;							/** user did not register this session		*/
	public static final int ERR_USER_NOT_IDENTIFIED=0x0001;							/** user not identified								*/
	public static final int ERR_THREAD_NOT_REGISTERED=0x0002;							/** thread not registered							*/
	public static final int ERR_ACCESS_DENIED=0x0003;										/** access denied											*/

/**
 * values for the type_descr string used by DAntException
 *
 */
protected static final String[] type_descr_ = {
		"Security Manager Error",
		"Usermanager Error",
		"Session Manager Error"
};

/**
 * values for the exc_descr string used by DAntException
 */
protected static final String[] exc_descr_ = {
		"user did not register this session",
		"user not identified",
		"thread not registered",
		"access denied"
};
/**
 * Constructor
 *
 * @param type						the exception type
 * @param sub_type				the sub type
 */
public DAntSecurityException (int type, int sub_type) {
	super(type,sub_type);
}
/**
 * Constructor
 *
 * @param type						the exception type
 * @param sub_type				the sub type
 * @param add_msg				additional message
 */
public DAntSecurityException (int type, int sub_type, String add_msg) {
	super(type,sub_type,add_msg);
}

};
