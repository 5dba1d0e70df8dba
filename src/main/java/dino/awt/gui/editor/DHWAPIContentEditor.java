package dino.awt.gui.editor;

import com.lormenix.explorer.MimetypeMap;
import com.lormenix.hwapi.HWAPIContent;

import dino.handler.DInvalidValueException;
import dino.louse.DProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

/**
 * Picks a local file path. The HWAPIContent is built from that file only when getValue is called.
 */
public class DHWAPIContentEditor
  extends DEditor
  implements KeyListener, FocusListener, ActionListener
{
  // 
  // instance variables
  // 
  
  // the textfield used for display and editing
  protected JTextField            textfield_  = new JTextField();
  // the default value 
  protected HWAPIContent default_value_;

  // 
  // public interface
  // 
  
  /* empty constructor */
  public DHWAPIContentEditor()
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
  public DHWAPIContentEditor
    ( HWAPIContent value, 
      boolean required,
      String title )
  {
    super( title, required );
       
    // a textfield
    textfield_.addKeyListener( this );
    textfield_.addFocusListener( this );
    // setValue ignores its argument, so the field always starts empty whatever value is passed.
    setValue( value );

    // place components in this
    setLayout( new GridBagLayout() );
    
    GridBagConstraints gbcons   = new GridBagConstraints();
    gbcons.fill                 = GridBagConstraints.HORIZONTAL;
    gbcons.anchor 		= GridBagConstraints.WEST;
    gbcons.insets 		= new Insets( 0, 3, 0, 3 );
    
    // title label
    gbcons.weightx              = 0.0; gbcons.weighty              = 0.0;
    gbcons.gridx                = 0;   gbcons.gridy                = 0;
    add( titlelabel_, gbcons );

    // button
    gbcons.weightx              = 0.0;
    gbcons.gridx ++;
    // The browse button sits between the title and the text field. Both its label and the dialog's
    // button come from language strings.
    JButton button = new JButton( DProperties.getLangString( "btnBrowse" ) );
    button.addActionListener( this );
    add( button, gbcons );

    // textfield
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
   * Get the current value of this editor, or null 
   * if the string in the editor is empty 
   *
   * @return	the current value or null if string is empty
   */
  public HWAPIContent getValue()
  { 
    // Null covers both an empty field and a failure to build the content from the file.
    if (textfield_.getText().length() <= 0) return null;
    try {
      HWAPIContent content = new HWAPIContent( new File( textfield_.getText() ) );
      // The mimetype is looked up from the path text, not from the file's contents.
      content.setMimetype( MimetypeMap.getContentType( textfield_.getText() ) );
      return content;
    } catch (Exception e) { return null; }
  }

  /** 
   * Set the value for this editor. The given value is not displayed.
   *
   * @param value	the HWAPIContent to set
   */
  public void setValue( HWAPIContent value )
  { 
    // Only revalidates. The given value is not stored or displayed.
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
    // validate
    File f = new File( value );
    // Existence is checked only when the value is required. File.exists is also true for
    // directories.
    if (isRequired() && f.exists() == false)
    {
      String msg = DProperties.getLangString( "errEditInvVal", getTitle() );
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
  { 
    updateError(); 
  }
  public void focusGained( FocusEvent e )
  { 
    updateError();
  }
  // 
  // actionlistener (for browse button)
  // 
  public void actionPerformed( ActionEvent e )
  {
    // A new chooser is created each time, so it does not remember the last folder.
    JFileChooser filechooser = new JFileChooser();
    filechooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
    filechooser.showDialog( this, DProperties.getLangString( "btnAttach" ) );
    File f = filechooser.getSelectedFile();
    // A null selection leaves the current text unchanged.
    if (f == null) return;

    // Setting the text does not validate. That happens on the next focus change.
    textfield_.setText( f.getAbsolutePath() );
  }
 
}
