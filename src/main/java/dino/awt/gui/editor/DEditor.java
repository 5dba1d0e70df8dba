package dino.awt.gui.editor;

import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractable;
import dino.ant.service.DStandardInteractableSupport;
import dino.handler.DInvalidValueException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

/** 
 *  an attribute editor panel 
 */
public abstract class DEditor
  extends JPanel
  implements DStandardInteractable
{
  /* support for standard interaction */
  protected DStandardInteractableSupport interact_support_;
  
  /* title of this editor */
  protected JLabel  titlelabel_;
  /* info line */
  protected JLabel  infolabel_;
  /* required/optional attribute ? */
  protected boolean required_;
  /* default font for labels */
  protected static Font default_font_ = new JLabel().getFont();

  /**
   * constructor.
   *
   * @param title	title of this editor
   * @param required	is this a required values (for editing) ?
   */
  public DEditor
    (  String title, boolean required )
  {
  
    // attributes
    required_ = required;
    
    // top and bottom border
    setBorder( new MatteBorder( 1, 0, 1, 0, getBackground().darker() ) );

    // title
    titlelabel_ = new JLabel( title );
    titlelabel_.setToolTipText( title );
    // default_font_ is static, so every new editor resets it for all editors. It must be set
    // before setStyle, which derives the bold and plain fonts from it.
    default_font_ = titlelabel_.getFont();
    titlelabel_.setToolTipText( title );
    // setStyle reads required_, so required_ has to be assigned before this call.
    setStyle( titlelabel_ );
    Dimension dim = titlelabel_.getPreferredSize();
    // Fixing preferred, minimum and maximum to a width of 150 keeps title columns aligned across
    // editors stacked in one form.
    dim.width                   = 150;
    titlelabel_.setPreferredSize( dim );
    titlelabel_.setMinimumSize( dim );
    titlelabel_.setMaximumSize( dim );
    
    // infolabel
    infolabel_ = new JLabel( required ? "*" : "" );
    setStyle( infolabel_ );
    // The darker background is applied only here. setRequired changes fonts but never this
    // background.
    if (required_) infolabel_.setBackground( infolabel_.getBackground().darker() );

    dim = infolabel_.getPreferredSize();
    // The info column is pinned to 90 px in the same way as the title, so hints like " (0.0 ,
    // 10.0)" may be cut off.
    dim.width                   = 90;
    infolabel_.setPreferredSize( dim );
    infolabel_.setMinimumSize( dim );
    infolabel_.setMaximumSize( dim );
    
  } 

  // for visual enhancement:
  // label becomes bold if required
  protected void setStyle( JLabel label )
  {
    label.setForeground( Color.black );
    if (required_)
      label.setFont( new Font( default_font_.getName(), Font.BOLD, default_font_.getSize() ) );
    else
      label.setFont( default_font_ );
  }  

  /**
   * set the required state
   */
  public void setRequired( boolean r )
  {
    // Assign first, because both setStyle calls read required_.
    required_ = r;
    setStyle( infolabel_ );
    setStyle( titlelabel_ );
  }
  
  /** 
   * Get required state
   */
  protected boolean isRequired()
  { return required_; }

  /**
   * set the title of this editor
   *
   * @param title	the title to use
   */
  public void setTitle( String title )
  { 
    titlelabel_.setText( title ); 
    titlelabel_.setToolTipText( title );
  }    
  /**
   * get the title
   *
   * @return	the title of this editor
   */
  protected String getTitle()
  { return titlelabel_.getText(); }

  /**
   * add a new DStandardInteractListener
   *
   * @param listener	the DStandardInteractListener to be added
   */
  public void addDStandardInteractListener( DStandardInteractListener listener )
  {
    // The support object is created lazily. Subclass key handlers return early while it is null,
    // so no interaction fires until a listener is added.
    if (interact_support_==null)        //initialize support
      interact_support_ = new DStandardInteractableSupport();
    interact_support_.addDStandardInteractListener( listener );
  }
  
  /** 
   * remove an existing DStandardInteractListener.
   *
   * @param listener	the DStandardInteractListener to be removed
   */
  public void removeDStandardInteractListener( DStandardInteractListener listener )
  {
    // Removing also creates the support, so key events fire afterwards even if no listener
    // remains.
    if (interact_support_==null)        //initialize support 
      interact_support_ = new DStandardInteractableSupport();
    interact_support_.removeDStandardInteractListener( listener );
  }

  /**
   * validates the current input of this editor.
   * <br><b>note:</b>implementations have to ensure that stopEditing will also 
   * set the error according to its result.
   *
   * @throws DInvalidValueException	if the edit is not successful (e.g. if a 
   *					required value is empty)
   */
  public abstract void stopEditing()
    throws 
      DInvalidValueException;
  
  /**
   * validate the input, ignoring any validation error
   */
  public void updateError()
  {
    // Any exception, including runtime ones, is swallowed. Only what stopEditing passed to
    // setError survives. Callers that need the message must call stopEditing directly.
    try {
      stopEditing();
    } catch (Exception e) {
    }
  }

  // hook for displaying an error state; does nothing by default
  protected void setError( int errcode )
  {
  }
  
}
