package com.lormenix.explorer;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.UIManager;

public class HWExplorer 
{
public static final String WINDOW_WIDTH_PROPERTY = "application.window.width";
public static final String WINDOW_HEIGHT_PROPERTY = "application.window.height";
public static final String WINDOW_POSX_PROPERTY = "application.window.posx";
public static final String WINDOW_POSY_PROPERTY = "application.window.posy";
public static final String DIVIDER_POSITION_PROPERTY = "application.divider.position";

public static void main( String[] args ) 
{
  try {
    
    // set look and feel
    if ( args != null && args.length > 0 ) {
			// A missing look-and-feel class or a failed switch is ignored, so the default look and
			// feel stays in use.
			try {
			  if ( "motif".equals( args[0] ) )
          UIManager.setLookAndFeel( "com.sun.java.swing.plaf.motif.MotifLookAndFeel" );
				else if ( args[0].startsWith("win") )
				  UIManager.setLookAndFeel( "com.sun.java.swing.plaf.windows.WindowsLookAndFeel" ); }
			catch ( NoClassDefFoundError e ) {
			} catch ( Exception e ) {
			}
		}
    
    // first set the user-defined UI Settings by properties
    dino.louse.DSetUIFromDProperties.setUIFromDProperties();
    
    // The splash stays up while the frame is built and is closed only after the frame is shown.
    SplashScreen splashscreen = new SplashScreen( "splashscreen.gif" );
		
    HWExplorerFrame frame = new HWExplorerFrame( args );

		frame.pack();

    // try to use properties to set position and size
    int posx = dino.louse.DProperties.getInt( WINDOW_POSX_PROPERTY, 30 );
    int posy = dino.louse.DProperties.getInt( WINDOW_POSY_PROPERTY, 30 );

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		int width = dino.louse.DProperties.getInt( WINDOW_WIDTH_PROPERTY, screenSize.width/2 );
		// The default height is taken from the screen height. On a 1024x768 screen that gives 512,
		// which still fits below a top edge of 30.
		int height = dino.louse.DProperties.getInt( WINDOW_HEIGHT_PROPERTY, screenSize.height*2/3 );

    posx = Math.max( 1, posx);
		posy = Math.max( 1, posy);
		// The window is shifted left or up when it would run past the screen edge, but never to
		// less than 1. For example, posx 900 with width 512 on a screen 1024 wide becomes 512.
		if ( posx + width > screenSize.width)
			posx = Math.max( 1, screenSize.width - width );
		if ( posy + height > screenSize.height)
			posy = Math.max( 1, screenSize.height - height );

		frame.setLocation( posx, posy);
		// The size is capped 10 pixels short of the screen in each direction.
		frame.setSize( Math.min(screenSize.width-10,width),
			Math.min(screenSize.height-10,height));

		frame.show();

		splashscreen.close();
  
  } catch ( Throwable e ) {
    System.out.println( e.getLocalizedMessage() );
  }
}

}
