package com.lormenix.util;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.DefaultFocusManager;

/**
* The HW focus manager.
*/
public class HWFocusManager extends DefaultFocusManager {
  /**
  * Processes a key event.
  * @param c the component that originated the event
  * @param event the key event
  */
  public void processKeyEvent(Component c, KeyEvent event) {
    boolean process = true;

    // Ctrl+I is not processed
    if( event.getKeyCode() == 0x49 /* "I" */ &&
      ( event.getModifiers() & InputEvent.CTRL_MASK ) ==
      InputEvent.CTRL_MASK ) {
      process = false;
    }

    if( process )
      super.processKeyEvent( c, event );
  }
}
