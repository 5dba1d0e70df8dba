package dino.awt.gui.editor;

import dino.handler.DInvalidValueException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JCheckBox;

/**
 * a simple attribute display/editor panel for boolean values
 */
public class DBooleanEditor extends DEditor implements FocusListener
{
  protected JCheckBox checkbox_  = new JCheckBox();
  /* current default value */
  protected Boolean   default_value_;

  /** 
   *  empty constructor. 
   *
   */
  public DBooleanEditor()
  {
    this( null, false, null );
  }

  /**
   * constructor.
   *
   * @param value	initial value for the display field
   * @param required	is this a required values (for editing) ?
   * @param title	title of this editor
   */
  public DBooleanEditor
    ( Boolean value, 
      boolean required,
      String title )
  {
    super( title, required );
    
    // value-display
    checkbox_.setBackground( getBackground() );
    // setValue runs before the layout is built. It works here because checkbox_ is created where
    // the field is declared, which happens before this constructor body runs.
    setValue( value );

    // fill with components
    setLayout( new GridBagLayout() );
    
    GridBagConstraints gbcons   = new GridBagConstraints();
    gbcons.fill                 = GridBagConstraints.HORIZONTAL;
    gbcons.anchor 		= GridBagConstraints.WEST;
    gbcons.insets 		= new Insets( 0, 3, 0, 3 );
    
    gbcons.weightx              = 0.0; gbcons.weighty              = 0.0;
    gbcons.gridx                = 0;   gbcons.gridy                = 0;
    add( titlelabel_, gbcons );
    gbcons.gridx++;

    gbcons.weightx              = 1.0;
    add( checkbox_, gbcons );
    gbcons.gridx++;

    gbcons.weightx              = 0.0;
    add( infolabel_, gbcons );

    // This leaves the error state at 0 when construction finishes.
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
   * get current value
   *
   * @return	current value of this editor
   */
  public Boolean  getValue()
  { return new Boolean( checkbox_.isSelected() ); }

  /**
   * set current value
   *
   * @param value	the value to set
   */
  public void setValue( Boolean value )
  { 
    boolean v;
    // A null value shows as unchecked, so getValue never returns null.
    if (value == null) v = false;
    else v = value.booleanValue();
    checkbox_.setSelected( v );
    updateError(); 
  }

  /**
   * A checkbox can only hold a valid state, so this always resets the error code to 0 and never
   * throws.
   */
  public void stopEditing()
    throws 
      DInvalidValueException
  {
    setError( 0 );
    boolean b = checkbox_.isSelected();
  }

  public void focusLost( FocusEvent e )
  { updateError(); }

  public void focusGained( FocusEvent e )
  { updateError(); }  

}
