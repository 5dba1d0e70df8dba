/*
 * Downloads a list of persistence objects into a local directory by handing all their GOid values
 * to HWapplAPITools in one call. The constructor normalises the target path and, when a callback
 * is given, picks up a progress display and registers for interaction events. download() then
 * fills a request with the mounter's download settings and a set of nested callbacks. Those
 * callbacks share the outer instance's fields: the progress display, the mounter, the interruption
 * flag and the yes/no/ignore-to-all answers. Dialog answers set these fields during a run, and
 * download() resets them before each run.
 */
package dino.mount.hwtp;

import com.lormenix.hwapi.HWAPIError;
import com.lormenix.hwapi.HWAPIObject;
import com.lormenix.hwapi.HWAPIReason;
import com.lormenix.hwapi.HWAPIStringArray;
import com.lormenix.hwapitools.HWapplAPITools;
import com.lormenix.hwapitools.HWapplAPIToolsAbortCallback;
import com.lormenix.hwapitools.HWapplAPIToolsActionCallback;
import com.lormenix.hwapitools.HWapplAPIToolsDownloadCallback;
import com.lormenix.hwapitools.HWapplAPIToolsDownloadIn;
import com.lormenix.hwapitools.HWapplAPIToolsDownloadOut;
import com.lormenix.hwapitools.HWapplAPIToolsErrorCallback;
import com.lormenix.hwapitools.HWapplAPIToolsMessageCallback;
import com.lormenix.hwapitools.HWapplAPIToolsObjProgressCallback;
import com.lormenix.hwapitools.HWapplAPIToolsPostEnterCallback;
import com.lormenix.hwapitools.HWapplAPIToolsPreEnterCallback;
import com.lormenix.hwapitools.HWapplAPIToolsWholeProgressCallback;
import com.lormenix.hwdcapi.HWDCAPI;

import dino.ant.DAnt;
import dino.ant.DAntCallback;
import dino.ant.DAntException;
import dino.ant.DAntProgress;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractable;
import dino.ant.service.DStandardInteractionEvent;
import dino.louse.DProperties;

import java.io.File;
import java.util.Vector;

/**
 * Downloads a list of Lormenix objects into a local directory through HWapplAPITools. Progress,
 * error questions and file-replace questions go through the optional callback.
 */
public class DHWDownload implements DStandardInteractListener
{
  /**
   * This field is left pointing at the last object in the list; its structure object is used for
   * the exception thrown when a download fails.
   */
  private  DHWTPAntPersistence persistence_;
  private  String              dest_parent_file_name_;
  private  DAntCallback        callback_;
  private  DAntProgress        progress_;
  /**
   * Set by an interaction event or by the error callback, and reported to the tool through
   * AbortCallback.
   */
  private  boolean             interrupted_;
  /**
   * Language for error and message descriptions; English is used when a description in this
   * language is null or empty.
   */
  private  String              hw_language_;
  /**
   * Resolved once at class load from the installation directory, and passed to the tool as its
   * mime file path.
   */
  public  static final String MIMETYPES_FILE =
      DProperties.getInstallationDirectory() +
      DProperties.convertRessourceFileName( ".hwjava" ) +
      File.separator + "mimetypes.xml";
  private  HWTPMounter mounter_;
  /**
   * These flags remember answers from the error and file-replace dialogs, so once the user picks
   * an "all" option they are not asked again in that run.
   */
  private  boolean ignore_all_ = false;
  private  boolean no_to_all_ = false;
  private  boolean yes_to_all_ = false;
  private Vector objectlist_;


  //---------------------------------------------------------------------------
  public DHWDownload( Vector objectlist, String dest_parent_file_name, DAntCallback callback )
  {
    // The GUI default language, or "en" when unset, is turned into the language code used for
    // descriptions.
    hw_language_ = DHWUtilities.getHWLanguageOutOfISOLanguage(
        DProperties.getString( "application.gui.language.default", "en" ) );
    callback_ = callback;
    objectlist_ = objectlist;

    // On Windows a leading slash is dropped and slashes become backslashes; for example,
    // "/C:/tmp/out" becomes "C:\tmp\out".
    if ( DProperties.isMSWindows() ) {
      if ( dest_parent_file_name.startsWith( "/" ) ) {
        dest_parent_file_name = dest_parent_file_name.substring( 1 );
      }

      dest_parent_file_name = dest_parent_file_name.replace( '/', '\\' );
    }

    dest_parent_file_name_ = dest_parent_file_name;

    if ( callback != null ) {
      // Both helpers are looked up from the callback by class. Either may be null, and every use
      // of progress_ checks for that.
      progress_ = ( DAntProgress ) callback.getCallback(
          daAntProgressClass == null ?
              ( daAntProgressClass =
                loadClass( "dino.ant.DAntProgress" ) ) : daAntProgressClass );

      DStandardInteractable interact_ = ( DStandardInteractable ) callback.getCallback(
          interactableClass == null ?
              ( interactableClass =
                loadClass( "dino.ant.service.DStandardInteractable" ) ) : interactableClass );
      if ( interact_ != null ) {
        // Registering routes interaction events to interactionPerformed during the download.
        interact_.addDStandardInteractListener( this );
      }
    }
  }

  //---------------------------------------------------------------------------
  // implementation of interface DStandardInteractListener
  //---------------------------------------------------------------------------
  public void interactionPerformed( DStandardInteractionEvent event )
  {
    // Only events of type 2 have an effect. The flag is read by AbortCallback and by the final
    // title in download().
    if ( event.getType() == 2 ) {
      interrupted_ = true;
    }
  }

  //---------------------------------------------------------------------------
  public void download() throws DAntException {
    // The list must not be empty and every element must be a DHWTPAntPersistence; the first
    // element supplies the mounter for the whole run.
    mounter_ = ((DHWTPAntPersistence)objectlist_.elementAt(0)).getMounter();

    if ( progress_ != null ) {
      progress_.setTitle( DProperties.getLangString( "lblDownloadDlgTitle" ) );
      progress_.setMessageTitle( DProperties.getLangString( "lblDownloadMessage" ) );
      // The maximum of 100 matches the percent values fed in by WholeProgressCallback.
      progress_.setMaxValue( 100 );
      progress_.setAutoCloseMounter( mounter_ );
      progress_.setVisible( true );
    }

    HWapplAPIToolsDownloadIn in = new HWapplAPIToolsDownloadIn();
    in.setLanguage( mounter_.getDefaultLanguage() );
    in.setMimeFilePath( MIMETYPES_FILE );
    // The mounter's settings are stated positively while the request takes the opposite flags,
    // hence the negations.
    in.setNoGOiDPref( !mounter_.isDownloadGoidPrefix() );
    in.setNoURLDecode( !mounter_.isDownloadURLDecode() );
    in.setNoAutoExt( !mounter_.isDownloadAutoExt() );
    in.setHMI( mounter_.isDownloadCreateHmi() );
    in.setDownloadShortcuts( mounter_.isDownloadShortcuts() );
    if( mounter_.isDownloadAbsoluteLinksForOutOfScopeTargets() ) {
      String host = mounter_.getHost();
      int port = mounter_.getPort();

      // Ports 418 and 80 are left off the host; any other port is appended, so host "srv" with
      // port 8080 gives "srv:8080".
      if( port == 418 || port == 80 )
        ; //ignore port
      else
        host = host + ":" + port;

      in.setScopeTarget(host );
    }

    in.setTargetDir( dest_parent_file_name_ );

    HWAPIStringArray parent = new HWAPIStringArray();
    for ( int i = 0; i < objectlist_.size(); i++ ) {
      persistence_ = ( DHWTPAntPersistence ) objectlist_.elementAt( i );
      // Every object's GOid goes into one parent array, so all objects are downloaded by a single
      // tool call.
      parent.insert( persistence_.getHWObject().value( "GOid" ) );
    }
    in.setParent( parent );

    in.setPreEnter( new PreEnterCallback( this ) );
    in.setPostEnter( new PostEnterCallback( this ) );

    in.setAction( new ActionCallback( this ) );
    in.setAbort( new AbortCallback( this ) );
    in.setError( new ErrorCallback( this ) );
    in.setMessage( new MessageCallback( this ) );
    in.setObjProgress( new ObjProgressCallback( this ) );
    in.setWholeProgress( new WholeProgressCallback ( this ) );
    in.setDownloadCallback( new DownloadCallback( this ) );

    // The flags are reset so that answers from a previous run do not carry into this one.
    interrupted_ = false;
    ignore_all_ = false;
    yes_to_all_ = false;
    no_to_all_ = false;

    ((HWDCAPI)mounter_.hw_data_base_).setRawMode( true );
    // Raw mode on the database is switched on for the tool call and off again after it returns.
    HWapplAPIToolsDownloadOut out = new HWapplAPITools( mounter_.hw_data_base_ ).download( in );
    ((HWDCAPI)mounter_.hw_data_base_).setRawMode( false );
    HWAPIError result = out.error();

    // A failed result becomes a DAntException tied to the last object in the list; in that case
    // the progress display never receives its final value and title.
    if ( result.error() ) {
      throw new DAntException(
                   0x000D0000,
                   DHWTPAntPersistence.getErrorSubType( result ),
                   DHWTPAntPersistence.getErrorDescription( result ),
                   new DAnt( persistence_.structure_object_ )
                   );
    }

    if ( progress_ != null ) {
      progress_.setValue( 100 );
      // The final title shows whether the run was interrupted by an event or by an error answer.
      if ( !interrupted_ ) {
        progress_.setTitle( DProperties.getLangString( "lblDownloadFinished" ) );
        String msg = DProperties.getLangString( "lblDownloadFinished" );
        progress_.addMessage( "\n" + msg );
      }
      else {
        progress_.setTitle( DProperties.getLangString( "lblDownloadInterrupt" ) );
      }
    }
  }

  //---------------------------------------------------------------------------
  static class PreEnterCallback extends HWapplAPIToolsPreEnterCallback {
    private final DHWDownload download;

    PreEnterCallback( DHWDownload download ) {
      this.download = download;
    }

    //---------------------------------------------------------------------------
    public int preEnter( HWAPIObject parent, HWAPIObject object )
    {
      // Returns 0 for every parent and object.
      return 0;
    }
  }

  //---------------------------------------------------------------------------
  static class PostEnterCallback extends HWapplAPIToolsPostEnterCallback   {
    private final DHWDownload download;

    PostEnterCallback( DHWDownload download ) {
      this.download = download;
    }

    //---------------------------------------------------------------------------
    public void postEnter( HWAPIObject parent, HWAPIObject object )
    {
    }
  }


  //---------------------------------------------------------------------------
  static class ActionCallback extends HWapplAPIToolsActionCallback   {
    private final DHWDownload download;

    ActionCallback( DHWDownload download ) {
      this.download = download;
    }

    //---------------------------------------------------------------------------
    public int  action( HWAPIObject parent, HWAPIObject object )
    {
      if ( download.progress_ == null ) {
        return 0;
      }

      // The header names the object now being processed; the method returns 0 with or without a
      // progress display.
      String title = download.mounter_.getDisplayTitle( object );
      download.progress_.setHeader(
          DProperties.getLangString( "lblDownloadProcObj", title ) );

      return 0;
    }
  }

  //---------------------------------------------------------------------------
  static class AbortCallback extends HWapplAPIToolsAbortCallback   {
    private final DHWDownload download;

    AbortCallback( DHWDownload download ) {
      this.download = download;
    }

    //---------------------------------------------------------------------------
    public boolean abort()
    {
      // Reports interrupted_ to the tool: true once an interaction event or an error answer has
      // set it.
      return download.interrupted_;
    }
  }

  //---------------------------------------------------------------------------
  static class ErrorCallback extends HWapplAPIToolsErrorCallback   {
    private final DHWDownload download;

    ErrorCallback( DHWDownload download ) {
      this.download = download;
    }

    //---------------------------------------------------------------------------
    public int errorCB( HWAPIError error )
    {
      HWAPIReason reason = error.errorReason();
      // A null or empty description in the configured language falls back to English.
      String error_reason = reason.description( download.hw_language_ );

      if ( ( error_reason == null ) || "".equals( error_reason ) ) {
        error_reason = reason.description( "en" );
      }

      if ( download.progress_ != null ) {
        download.progress_.addMessage( DProperties.getLangString( "lblDownloadError", error_reason ) );
        // Every error is listed in the progress display, which is also told not to close
        // automatically.
        download.progress_.doNotAutoClose();
      }

      // Decision order: an earlier ignore-all answer returns 1; error handling mode 1 sets
      // interrupted_ and returns 2; mode 0 asks the user; any other mode returns 1.
      if ( download.ignore_all_ ) {
        return 1;
      }
      else if ( download.mounter_.getHWErrorHandling() == 1 ) {
        download.interrupted_ = true;
        return 2;
      }
      else if ( download.mounter_.getHWErrorHandling() == 0 ) {
        // Without a callback the answer stays 4, which maps to 1 below.
        int answer = 4;

        if ( download.callback_ != null ) {
          answer = download.callback_.dialog( DProperties.getLangString( "dlgDownloadErrorTitle" ), error_reason,
                                     3,
                                     3 );
        }

        // Answers map as follows: 3 gives 0; 4 gives 1; 5 gives 1 and sets ignore-all for the rest
        // of the run; 2 gives 2 and sets interrupted_. Any other answer falls through to 1.
        if ( answer == 3 ) {
          return 0;
        }
        else if ( answer == 4 ) {
          return 1;
        }
        else if ( answer == 5 ) {
          download.ignore_all_ = true;

          return 1;
        }
        else if ( answer == 2 ) {
          download.interrupted_ = true;

          return 2;
        }
      }

      return 1;
    }
  }

  //---------------------------------------------------------------------------
  static class MessageCallback extends HWapplAPIToolsMessageCallback   {
    private final DHWDownload download;

    MessageCallback( DHWDownload download ) {
      this.download = download;
    }

    //---------------------------------------------------------------------------
    public void message( HWAPIError error )
    {
      // Messages are shown only when there is a progress display, with the same English fallback
      // as errors.
      if ( download.progress_ != null ) {
        HWAPIReason reason = error.errorReason();
        String message = reason.description( download.hw_language_ );

        if ( ( message == null ) || "".equals( message ) ) {
          message = reason.description( "en" );
        }

        download.progress_.addMessage( message + "\n" );
      }
    }
  }

  //---------------------------------------------------------------------------
  static class ObjProgressCallback extends HWapplAPIToolsObjProgressCallback  {
    private final DHWDownload download;

    ObjProgressCallback( DHWDownload download ) {
      this.download = download;
    }

    //---------------------------------------------------------------------------
    public void objProgress( int percent )
    {
      return;
    }
  }

  //---------------------------------------------------------------------------
  static class WholeProgressCallback extends HWapplAPIToolsWholeProgressCallback   {
    private final DHWDownload download;

    WholeProgressCallback( DHWDownload download) {
      this.download = download;
    }

    //---------------------------------------------------------------------------
    public void wholeProgress( int percent )
    {
      if ( download.progress_ == null ) {
        return;
      }

      // The tool's whole-run percentage goes straight into the progress value.
      download.progress_.setValue( percent );
    }
  }

  //---------------------------------------------------------------------------
  static class DownloadCallback extends HWapplAPIToolsDownloadCallback   {
    private final DHWDownload download;

    DownloadCallback( DHWDownload download) {
      this.download = download;
    }

    //---------------------------------------------------------------------------
    // asks whether an existing file is to be replaced (0) or skipped (1)
    public int fileAction( String filePath, String fileLength )
    {
      // Without a callback nobody can be asked, so every existing file gets 0.
      if ( download.callback_ == null ) {
        return 0;
      }

      // An earlier yes-to-all or no-to-all answer decides without a dialog.
      if ( download.yes_to_all_ ) {
        return 0;
      }
      else if ( download.no_to_all_ ) {
        return 1;
      }
      else {
        int answer;
        // The dialog text takes the path from the character before its first quote up to, but not
        // including, its last quote, so filePath must contain a quote.
        String new_file = filePath.substring( filePath.indexOf( "'" ) - 1 );
        new_file = new_file.substring( 0, new_file.lastIndexOf( "'" ) );

        answer = download.callback_.dialog( DProperties.getLangString( "dlgDownloadConfirmationTitle" ),
                                   DProperties.getLangString( "dlgDownloadConfReplace", new_file ),
                                   4,
                                   1 );

        // Answer 1 gives 1 and answer 0 gives 0; answer 6 gives 0 and sets yes-to-all; any other
        // answer gives 1 and sets no-to-all.
        if ( answer == 1 ) {
          return 1;
        }
        else if ( answer == 0 ) {
          return 0;
        }
        else if ( answer == 6 ) {
          download.yes_to_all_ = true;

          return 0;
        }
        else {
          download.no_to_all_ = true;

          return 1;
        }
      }
    }
  }


  static Class daAntProgressClass;
  static Class interactableClass;
  /**
   * Loads the Class objects cached in the two fields above; a missing class becomes
   * NoClassDefFoundError.
   */
  static Class loadClass( String className ) {
    try {
      return Class.forName( className );
    } catch( ClassNotFoundException e ) {
      throw new NoClassDefFoundError( e.getMessage() );
    }
  }
}
