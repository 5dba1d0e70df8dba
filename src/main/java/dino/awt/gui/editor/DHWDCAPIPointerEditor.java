package dino.awt.gui.editor;

import com.lormenix.hwdcapi.HWDCAPIPointer;

import dino.handler.DInvalidValueException;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWTPAntPersistence;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * Edits a pointer as its object identifier text. persistence_ turns the text back into a pointer
 * on validation.
 */
public class DHWDCAPIPointerEditor
  extends DEditor
  implements KeyListener, FocusListener
{
  // 
  // instance variables
  // 
  
  // the textfield used for display and editing
  protected JTextField     textfield_;
  protected HWDCAPIPointer default_value_;
  protected DHWTPAntPersistence  persistence_;
  
  /**
   * This holds the result of the most recent stopEditing, not a live view of the text.
   */
  protected HWDCAPIPointer pointer_;

  // 
  // public interface
  // 
  
  /* empty constructor */
  public DHWDCAPIPointerEditor()
  {
    // persistence_ stays null here, and stopEditing needs it to resolve any non-blank text that
    // gets past the required check.
    this( null, false, null, null );
  }

  /**
   * constructor
   *
   * @param value	initial value for this editor
   * @param required  is this value is required ?
   * @param title     the title of this editor
   * @param persistence the persistence of this editor
   */
  public DHWDCAPIPointerEditor
    ( HWDCAPIPointer value, 
      boolean required,
      String title,
      DHWTPAntPersistence persistence )
  {
    super( title, required );
    
    // This must be assigned before setValue and updateError below, because stopEditing calls
    // persistence_.
    persistence_       = persistence;
    
    // a textfield
    textfield_ = new JTextField();
    textfield_.addKeyListener( this );
    textfield_.addFocusListener( this );
    setValue( value );
    
    // place components in this
    setLayout( new GridBagLayout() );
    
    GridBagConstraints gbcons   = new GridBagConstraints();
    gbcons.fill                 = GridBagConstraints.HORIZONTAL;
    gbcons.insets 		= new Insets( 0, 3, 0, 3 );
    gbcons.anchor 		= GridBagConstraints.WEST;
    
    // title label
    gbcons.weightx              = 0.0; gbcons.weighty              = 0.0;
    gbcons.gridx                = 0;   gbcons.gridy                = 0;
    add( titlelabel_, gbcons );

    gbcons.gridx ++;
    gbcons.weightx              = 1.0;  
    add( textfield_, gbcons );

    // infolabel
    gbcons.weightx              = 0.0;
    gbcons.gridx++;
    add( infolabel_, gbcons );

    updateError();
  }

  /**
   * set the required state
   */
  public void setRequired( boolean r )
  { 
    super.setRequired( r );
    // update the info string
    infolabel_.setText( required_ ? "*" : "" ); 
  }

  /** 
   * Get the pointer of the last successful validation.
   *
   * @return	the current pointer, or null if none is valid
   */
  public HWDCAPIPointer getValue()
  { 
    // This may be stale if the text changed after the last validation. It is null when the last
    // makePointer returned null.
    return pointer_;
  }

  /** 
   * Set the value for this editor.
   *
   * @param value	the HWDCAPIPointer to set
   */
  public void setValue( HWDCAPIPointer value )
  { 
    // Null leaves the text unchanged and skips revalidation.
    if (value == null) { 
      return;
    }
    // Only the identifier is shown. The pointer is rebuilt from it during validation.
    textfield_.setText( value.objectidentifier() );
    updateError();
  }

  /**
   * validates the current input of this editor and sets the error 
   * according to its result.
   *
   * @throws DInvalidValueException	if the edit is not successful (e.g. if a 
   *					required value is empty)
   */
  public void stopEditing()
    throws 
      DInvalidValueException
  {
    String value = textfield_.getText();
    setError( 0 );
    //
    if (value.length() <= 0 && isRequired())
    {
      String msg = DProperties.getLangString( "errEditReqVal", getTitle() );
      setError( 1 );
      throw new DInvalidValueException( msg );
    }
    
    if (value.length() <= 0)
    {
      pointer_ = null;
      return;
    }
    
    // do validation
    pointer_ = persistence_.makePointer( value );
    if (pointer_ == null) {
      String msg = DProperties.getLangString( "errEditInvVal", new String [] { getTitle(), value  } );
      setError( 2 );
      throw new DInvalidValueException( msg );
    }
  }

  //
  // listener interfaces
  //

  /**
   * listener (key)
   */
  public void keyTyped( KeyEvent e ) {} 
  public void keyPressed( KeyEvent e ) {}
  /**
   * Enter fires interaction 0 and Escape fires 2, only once a listener exists.
   */
  public void keyReleased( KeyEvent e )
  {
    if (interact_support_ == null)
      return;
    int key = e.getKeyCode();
    if (key == KeyEvent.VK_ENTER) 		//return/enter
      interact_support_.fireInteraction( this, 0 );
    else if (key == KeyEvent.VK_ESCAPE) 	//escape
      interact_support_.fireInteraction( this, 2 );
  }
  //
  // listener for focus changes
  //
  public void focusLost( FocusEvent e )
  { updateError(); }
  public void focusGained( FocusEvent e )
  { updateError(); }
}
