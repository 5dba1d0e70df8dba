/*
 * On each window close the shared frame instance counter drops by one; at zero or below, this
 * frame saves its settings and the process exits.
 */
package com.lormenix.explorer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExplorerWindowListener extends WindowAdapter
{
private final HWExplorerFrame frame_;

ExplorerWindowListener( HWExplorerFrame frame )
{
  frame_ = frame;
} // ExplorerWindowListener

public void windowClosing(WindowEvent e)
{
  if ( --HWExplorerFrame.instance_counter_ <= 0 ) {
    frame_.save_settings();
    System.exit(0);
  }
} // windowClosing

} // ExplorerWindowListener
