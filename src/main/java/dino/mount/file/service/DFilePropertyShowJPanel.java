/*
 * Builds the Swing panel that shows an ant's properties, with a title label on top and a scrolling
 * DFilePropertyTable below. The constructor asks the ant for its "Name" string property and for an
 * icon from its getTreeIcon method. Both lookups swallow failures and yield null, so the label may
 * lack text or an icon while the table is still built. The panel answers every interact call with
 * true.
 */
package dino.mount.file.service;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.ant.DAntProperty;
import dino.ant.property.DStringProperty;
import dino.ant.service.DInteractable;
import dino.awt.gui.DFilePropertyTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DFilePropertyShowJPanel extends JPanel implements  DInteractable 
{
  //---------------------------------------------------------------------------
  public DFilePropertyShowJPanel( DAnt ant ) throws DAntException
  {
    // The 10-pixel vertical gap separates the title label from the table area.
    setLayout( new BorderLayout( 0, 10 ) );

    JLabel label = new JLabel();
    label.setIcon( getIcon( ant ) );
    label.setText( this.getTitle( ant ) );

    this.add( label, BorderLayout.NORTH );

    JPanel main_panel = new JPanel();
    // A 1x1 grid makes the scroll pane fill the whole centre area.
    main_panel.setLayout( new GridLayout( 1, 1 ) );
    main_panel.setBackground( Color.white );

    DFilePropertyTable table = new DFilePropertyTable( ant );
    JScrollPane scrol = new JScrollPane( table );
    // The viewport is painted white as well, so the space below a short table matches the panel.
    scrol.getViewport().setBackground( Color.white );
    main_panel.add( scrol );

    this.add( main_panel, BorderLayout.CENTER );
  }

  //---------------------------------------------------------------------------
  private String getTitle( DAnt ant )
  {
    String name = null;

    try {
      DAntProperty ant_property = ant.getProperty( "Name" );

      // If there is no property, or it is not a DStringProperty, the title stays null, and null is
      // passed to the label as it is.
      if ( ( ant_property == null ) || !( ant_property instanceof DStringProperty ) ) {
      }
      else {
        name = ant_property.toString();
      }
    }
    catch ( Exception dex ) {
    }

    return name;
  }

  //---------------------------------------------------------------------------
  private Icon getIcon( DAnt ant )
  {
    Icon tree_icon = null;

    try {
      // The method is looked up by name and by the exact parameter types (Boolean, DAnt); the
      // Class objects are loaded once and kept in the static fields below.
      DAntMethod ant_method = ant.getMethod( "getTreeIcon",
                                             new Class[]{ ( booleanClass == null ? ( booleanClass = loadClass( "java.lang.Boolean" ) ) : booleanClass ), ( antClass == null ? ( antClass = loadClass( "dino.ant.DAnt" ) ) : antClass ) } );

      if ( ant_method == null ) {
      }
      else {
        // The method is invoked synchronously with false and the ant itself; a missing method or
        // any exception leaves the icon null.
        tree_icon = ( Icon ) ant.syncInvoke( ant_method,
                                             new Object[]{ new Boolean( false ), ant } );
      }
    }
    catch ( Exception dex ) {
    }

    return tree_icon;
  }

  //---------------------------------------------------------------------------
  //   DInteractable implements
  //---------------------------------------------------------------------------
  public boolean interact( int msg, Object arg ) { return true; }


  static Class booleanClass;
  static Class antClass;
  /**
   * Resolves a class by name for the cached Class fields; a missing class becomes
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
