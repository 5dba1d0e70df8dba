package dino.awt.gui.editor;

import dino.awt.gui.DFilterJTextField;
import dino.handler.DInvalidValueException;
import dino.louse.DProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Edits a float as free text with optional inclusive bounds. getValue hands back the raw string,
 * not a number.
 */
public class DFloatEditor extends DEditor 
  implements KeyListener, FocusListener
{
  // the textfield used for display and editing
  protected DFilterJTextField      textfield_;
  // the default value 
  protected Float     default_value_;
  // min and maximum value (unlimited by default)
  protected float     minvalue_ = -Float.MAX_VALUE;
  /**
   * Exactly plus or minus Float.MAX_VALUE means "no bound". setInfo tests for these exact values.
   */
  protected float     maxvalue_ = Float.MAX_VALUE;

  /* empty constructor */
  public DFloatEditor()
  {
    this( null, false, null );
  }

  /**
   * constructor
   *
   * @param value	initial value for this editor
   * @param required  is this value is required ?
   * @param title     the title of this editor
   */
  public DFloatEditor
    ( Float value, 
      boolean required,
      String title )
  {
    super( title, required );
    
    // a textfield
    textfield_ = new DFilterJTextField( 2 );
    textfield_.addKeyListener( this );
    textfield_.addFocusListener( this );
    // This validates before the layout exists. The infolabel text is replaced afterwards by
    // setInfo.
    setValue( value );

    // place components in this
    setLayout( new GridBagLayout() );
    
    GridBagConstraints gbcons   = new GridBagConstraints();
    gbcons.fill                 = GridBagConstraints.HORIZONTAL;
    gbcons.insets 		= new Insets(3,3,2,3);
    gbcons.anchor               = GridBagConstraints.WEST;

    // title label
    gbcons.weightx              = 0.0;    gbcons.weighty               = 0.0;
    gbcons.gridx                = 0;      gbcons.gridy                 = 0;
    add( titlelabel_, gbcons );

    // textfield
    gbcons.gridx++; 
    gbcons.weightx              = 1.0;
    add( textfield_, gbcons );
    
    // infolabel
    gbcons.weightx              = 0.0;
    gbcons.gridx++;
    add( infolabel_, gbcons );
    
    // This replaces the plain "*" set by DEditor with the range hint.
    setInfo();
    updateError();
  }

  private void setInfo()
  {
    // Examples: required with min 0 and max 10 gives "* (0.0 , 10.0)". Min 0 only gives "* (0.0 ,
    // )". Max 5 only, not required, gives " ( , 5.0)". No bounds appends the localized "lblNumber"
    // text.
    String msg = new String();
    if (required_) msg = "*";
    if (minvalue_ > -Float.MAX_VALUE)
      msg += " (" + minvalue_;
    else if (maxvalue_ < Float.MAX_VALUE)
      msg += " (";
    if (maxvalue_ < Float.MAX_VALUE)
      msg += " , " + maxvalue_ + ")";
    else if (minvalue_ > -Float.MAX_VALUE)
      msg += " , )";
    else 
      msg += " " + DProperties.getLangString( "lblNumber" );
    infolabel_.setText( msg ); 
  }    
  
  /**
   * set the required state
   */
  public void setRequired( boolean r )
  { 
    super.setRequired( r );
    setInfo(); 
  }

  /** 
   * Get the current value of this editor, or null 
   * if the string in the editor is empty 
   *
   * @return	the current value or null if string is empty
   */
  public String getValue()
  { 
    String v = textfield_.getText();
    // Non-empty text is returned unparsed, so it may still be invalid. Call stopEditing to check
    // it.
    if (v.length() <= 0) return null;
    return v;
  }

  /** 
   * Set the value for this editor. NULL clears the field.
   *
   * @param value	the Float to set
   */
  public void setValue( Float value )
  { if (value==null)          setValue( "" );
    else                            setValue( value.toString() );
    // The String overload does not validate, so validation happens here after either branch.
    updateError(); }

  /**
   * This only sets the text. Callers using it directly must call updateError themselves.
   */
  public void setValue( String value )
  {
    textfield_.setText( value );
  }

  /** 
   * get minimum range
   *
   * @return	the lower limit of a float in this editor
   */
  public float getMinRange()
  { return minvalue_; }
  public void setMinRange( float min )
  { 
    // This does not revalidate the current text, and min is not checked against max.
    minvalue_ = min;
    setInfo(); 
  }
  /**
   * get maximum range
   *
   * @return	the upper limit of an float in this editor
   */
  public float getMaxRange()
  { return maxvalue_; }
  public void setMaxRange( float max )
  { 
    maxvalue_ = max; 
    setInfo();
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
    // Error codes used here: 0 valid, 1 required but empty, 2 not parsable, 3 out of range.
    setError( 0 );
    if (value.length() <= 0 && isRequired()) {
      String msg = DProperties.getLangString( "errEditReqVal", getTitle() );
      setError( 1 );
      throw new DInvalidValueException( msg );
    }
    if (value.length() <= 0) return;
    float f;
    // Float.valueOf trims whitespace and accepts forms such as "1e3" or "2.5f".
    try { f = Float.valueOf( value ).floatValue(); } 
    catch (Exception e) {
      String msg = DProperties.getLangString( "errEditInvVal", new String [] { getTitle(), value } );
      setError( 2 );
      throw new DInvalidValueException( msg );
    }
    // Both bounds are inclusive. With min 0 and max 10, "10" passes and "10.1" gives error 3.
    if (f < minvalue_ || f > maxvalue_) {
      String msg = DProperties.getLangString( "errEditRange", new String [] { getTitle(), value, 
										   new Float(minvalue_).toString(), new Float(maxvalue_).toString() } );
      setError( 3 );
      throw new DInvalidValueException( msg );
    }
  }

  //
  // listener interface
  //

  /**
   * listener (key)
   */
  public void keyTyped( KeyEvent e ) {} 
  public void keyPressed( KeyEvent e ) {}
  /**
   * Enter fires interaction 0 and Escape fires 2. Nothing fires before a listener has been added.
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
  // listener interface
  //
  public void focusLost( FocusEvent e )
  { updateError(); }
  /**
   * Focus changes in either direction revalidate the field.
   */
  public void focusGained( FocusEvent e )
  { updateError(); }
}
