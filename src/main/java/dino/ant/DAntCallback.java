package dino.ant;

/**
 * Option values are shared across dialog types, so a returned int has to be read together with the
 * dialogType that was passed.
 */
public interface DAntCallback 
{
  public final static int YES_NO_OPTION = 0;

  public final static int YES_NO_CANCEL_OPTION = 1;

  public final static int OK_CANCEL_OPTION = 2;

  public final static int RETRY_IGNORE_IGNOREALL_ABORT_OPTION	= 3;
  
  public final static int YES_NO_YESTOALL_NOTOALL_OPTION = 4;
    

  public final static int YES_OPTION = 0;

  public final static int NO_OPTION = 1;

  public final static int CANCEL_OPTION = 2;

  /**
   * Shares 0 with YES_OPTION.
   */
  public final static int OK_OPTION = 0;

  /**
   * Lies outside the 0 to 7 range used by the choices.
   */
  public final static int CLOSED_OPTION = -1;
  
  public final static int RETRY_OPTION = 3;
  
  public final static int IGNORE_OPTION = 4;
  
  public final static int IGNOREALL_OPTION = 5;
  
  /**
   * Shares 2 with CANCEL_OPTION; only the dialog type tells them apart.
   */
  public final static int ABORT_OPTION = 2;
  
  public final static int YES_TO_ALL_OPTION = 6;
  
  public final static int NO_TO_ALL_OPTION = 7;
  
  public final static int ERROR_MESSAGE                 = 0;

  public final static int INFORMATION_MESSAGE           = 1;

  public final static int WARNING_MESSAGE               = 2;

  public final static int PLAIN_MESSAGE                 = -1;
    
  


  /**
   *
   * @param desc Short description shown in dialog title.
   * @param msg Message detailed explanation.
   * @param dialogType to display
   * @param messageType as defined (ERROR, PLAIN, ...)
   *
   */
  public int dialog (String desc , String msg, int dialogType, int messageType);


  /**
   *
   * @param desc Short description shown in dialog title.
   * @param msg Message detailed explanation.
   *
   */
  public void message (String desc , String msg, int messageType);


  /**
   * @return Array of supported callbacks.
   */
  public Class[] getCallbackTypes ();


  /**
   * @param cb_class Class of callback.
   * @return Callback object for requested service or null if none.
   */
  public Object getCallback (Class cb_class);


} // DAntCallback
