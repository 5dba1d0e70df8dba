/*
 * Describes the property-show service for an ant and builds its user interface on request.
 * getComponent hands out either a frame or a panel, both wrapping a DFilePropertyShowJPanel for
 * this service's ant. The frame is stored in the inherited window cache under that ant, so
 * repeated frame requests reuse one frame, while each panel request builds a new panel.
 */
package dino.mount.file.service;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.awt.gui.DStandardJFrame;
import dino.louse.DProperties;

import java.awt.Component;
import java.io.Serializable;

public final class DFilePropertyShowServiceInfo extends DFilePropertyServiceInfo implements Serializable
{
  /**
   * These strings are resolved once from the language resources when the class is initialised.
   */
  public static final String SERVICE_TITLE = DProperties.getLangString( "srvPropShowFrameTitle" );
  public static final String SERVICE_NAME  = DProperties.getLangString( "srvPropShowName" );
  public static final String SERVICE_DESCR = DProperties.getLangString( "srvPropShowDesc" );

  //------------------------------------------------------------------------------
  public DFilePropertyShowServiceInfo( DAnt ant )
  {
    super( SERVICE_NAME, SERVICE_DESCR, ant );
  }

  //------------------------------------------------------------------------------
  public Component getComponent( Class component_class )
  {
    try {
      // Classes are compared with ==, so only exactly JFrame or JPanel match; a subclass or any
      // other class falls through to null.
      if ( component_class == ( jFrameClass == null ? ( jFrameClass = loadClass( "javax.swing.JFrame" ) ) : jFrameClass ) ) {
        DStandardJFrame frame = getWindowFromCache( this.getAnt() );

        if ( frame == null ) {
          DFilePropertyShowJPanel panel = new DFilePropertyShowJPanel( this.getAnt() );

          // The panel is passed as both of the first two arguments.
          frame =  DStandardJFrame.createCloseJFrame( panel, panel, SERVICE_TITLE );
          addWindowToCache( this.getAnt(), frame );
        }

        return frame;
      }
      else if ( component_class == ( jPanelClass == null ? ( jPanelClass = loadClass( "javax.swing.JPanel" ) ) : jPanelClass ) ) {
        return new DFilePropertyShowJPanel( this.getAnt() );
      }
    }
    catch ( DAntException dex ) {
      // A failure to build the panel is printed, and the method returns null.
      dex.printStackTrace();
    }

    return null;
  }


  static Class jFrameClass;
  static Class jPanelClass;
  static Class loadClass( String className ) {
    try {
      return Class.forName( className );
    } catch( ClassNotFoundException e ) {
      throw new NoClassDefFoundError( e.getMessage() );
    }
  }
}
