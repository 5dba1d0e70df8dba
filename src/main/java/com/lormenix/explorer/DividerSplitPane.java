/*
 * A split pane that places its divider once, on its first validateTree pass: at the stored divider
 * position property in pixels, or at a quarter of its size when that property is missing.
 */
package com.lormenix.explorer;

class DividerSplitPane extends javax.swing.JSplitPane
{
private boolean validated_once_;
private final HWExplorerFrame frame_;

DividerSplitPane( HWExplorerFrame frame, int orientation )
{
  super( orientation );
  frame_ = frame;
  validated_once_ = false;
} // DividerSplitPane

public void validateTree()
{
  super.validateTree();
  if ( ! validated_once_ ) {
    validated_once_ = true;
    if ( dino.louse.DProperties.getString( HWExplorer.DIVIDER_POSITION_PROPERTY ) != null )
      setDividerLocation( dino.louse.DProperties.getInt( HWExplorer.DIVIDER_POSITION_PROPERTY ) );
    else
      setDividerLocation( 0.25 );
  }
} // validateTree

} // DividerSplitPane
