package dino.awt.gui.editor;

import com.lormenix.hwapi.HWAPILanguageString;

import dino.handler.DInvalidValueException;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWUtilities;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/**
 * Edits a string together with a language picked from a combo box whose order matches
 * all_selectable_languages_.
 */
public class DHWAPILanguageStringEditor
  extends DEditor
  implements KeyListener, FocusListener
{
  // 
  // instance variables
  // 
  
  // the textfield used for display and editing
  protected JTextField            textfield_;
  // languagecombo to display the language
  protected JComboBox             lang_combo_;

  // the default value 
  protected HWAPILanguageString default_value_;
  /* all language that can be selected */
  private String[]                all_selectable_languages_;

  // 
  // public interface
  // 
  
  /* empty constructor */
  public DHWAPILanguageStringEditor()
  {
    // The empty constructor offers "en" and "de".
    this( null, false, null, new String [] { "en", "de" } );
  }

  /**
   * constructor
   *
   * @param value	initial value for this editor
   * @param required  is this value is required ?
   * @param title     the title of this editor
   * @param languages the selectable language codes
   */
  public DHWAPILanguageStringEditor
    ( HWAPILanguageString value, 
      boolean required,
      String title,
      String[] languages )
  {
    super( title, required );
      
    // create the languagecombo 
    all_selectable_languages_ = languages;
    // A null or empty list falls back to the "application.hwlanguage.supported" property, whose
    // default is { "en", "ge" }.
    if (all_selectable_languages_ == null || all_selectable_languages_.length == 0)
      all_selectable_languages_ =
        DProperties.getStrings( "application.hwlanguage.supported", 
                                new String [] { "en", "ge" } );
    // Combo entries are built from the codes in array order. getValue relies on a combo index
    // matching the same array position.
    lang_combo_ = new JComboBox( DHWUtilities.getLanguageNames( all_selectable_languages_ ) );
    // Index 0 assumes the language list is non-empty. The first language is preselected.
    lang_combo_.setSelectedItem( DHWUtilities.getLanguageName( all_selectable_languages_[ 0 ] ) );
    
    // a textfield
    textfield_ = new JTextField();
    textfield_.addKeyListener( this );
    textfield_.addFocusListener( this );
    // The combo must exist before this call, because setValue selects into it.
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

    gbcons.weightx              = 0.0;
    gbcons.gridx ++;
    add( lang_combo_, gbcons );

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
  public HWAPILanguageString getValue()
  { 
    if (textfield_.getText().length() <= 0) return null;
    // The language code is the array entry at the combo's selected index.
    return new HWAPILanguageString( all_selectable_languages_[ lang_combo_.getSelectedIndex() ],
                                    textfield_.getText() );
  }

  /** 
   * Set the value for this editor.
   *
   * @param value	the HWAPILanguageString to set
   */
  public void setValue( HWAPILanguageString value )
  { 
    // Null leaves the text and language as they were and skips revalidation.
    if (value == null) { 
      return;
    }
    textfield_.setText( value.string() );
    String value_lang = value.language();
    int select_index = -1;
    if ((select_index = isSelecteableLanguage( value_lang )) >= 0)
      lang_combo_.setSelectedIndex( select_index );
    else {                              //this lang is not in set of selectable languages
      // An unlisted language is appended to the combo by display name and selected.
      // all_selectable_languages_ is extended with its code to keep the index order.
      String[] extended = new String[ all_selectable_languages_.length + 1 ];
      System.arraycopy( all_selectable_languages_, 0, extended, 0, all_selectable_languages_.length );
      extended[ all_selectable_languages_.length ] = value_lang;
      all_selectable_languages_ = extended;
      String lang_name = DHWUtilities.getLanguageName( value_lang );
      lang_combo_.addItem( lang_name );
      lang_combo_.setSelectedItem( lang_name );
    }
    updateError(); 
  }

  /**
   * we support only some set of languages for selecting.
   *
   * @return	the index of the language in the selectable languages, or -1
   */
  protected int isSelecteableLanguage( String language )
  {
    // The comparison is exact and case-sensitive, so "EN" does not match "en".
    for (int i=0; i<all_selectable_languages_.length; i++) {
      if (all_selectable_languages_[ i ].equals( language ))
        return i;
    }
    return -1;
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
    // Only emptiness is checked. Any non-empty text with any language is valid.
    String value = textfield_.getText();
    setError( 0 );
    //
    if (value.length() <= 0 && isRequired())
    {
      String msg = DProperties.getLangString( "errEditReqVal", getTitle() );
      setError( 1 );
      throw new DInvalidValueException( msg );
    }
  }

  /** 
   * we want to select our input textfield.
   */
  public void requestFocus()
  { textfield_.requestFocus(); }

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

  //
  // document listener interface
  // 
  
  public void addDocumentListener( DocumentListener listener )
  {
    // The listener goes on the field's current Document. Replacing the document would drop it.
    textfield_.getDocument().addDocumentListener( listener );
  }
  public void removeDocumentListener( DocumentListener listener )
  {
    textfield_.getDocument().removeDocumentListener( listener );
  }
}
