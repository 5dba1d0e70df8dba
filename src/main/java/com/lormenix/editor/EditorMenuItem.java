/*
 * A menu item that draws its own accelerator text instead of using a Swing accelerator, reading
 * that text from DProperties under the action's accelerator key on every layout and paint. The
 * constructor takes the title, icon, mnemonic and listener from the EditorAction and caches the
 * look-and-feel accelerator font and colors. getPreferredSize widens the item to fit the text, and
 * paint draws it right-aligned over the normal rendering, so a changed stored shortcut shows
 * without rebuilding the item.
 */
package com.lormenix.editor;

import com.lormenix.editor.action.EditorAction;

import dino.louse.DProperties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.UIManager;

/**
 * The special menu item used in the menus of the editor. <br>
 * This menu item display a parser-independent string of the accelerator but it
 * replaces the shortcut of the associated {@link EditorAction}.<br>
 *
 */
public class EditorMenuItem extends JMenuItem {

  /**
   * Property key whose value is the displayed accelerator text; the string "N" stands for no
   * accelerator.
   */
  private String accel_key_; // shortcut: used to get the value from the DProperties
  /**
   * These look-and-feel values are read once in the constructor, so a later look-and-feel switch
   * does not reach them.
   */
  private Font accelerator_font_;
  private Color accelerator_foreground_;
  private Color accelerator_selection_foreground_;
  private Color accelerator_disabled_foreground_;

  public EditorMenuItem(EditorAction action) {
    super(action.getTitle(), (Icon) action.getValue(Action.SMALL_ICON));
    // A negative mnemonic means the action has none, so the item keeps its default.
    if (action.getMnemonic() >= 0)
      setMnemonic(action.getMnemonic());

    accel_key_ = action.getAccelKey();
    if (action != null)
      addActionListener(action);

    // get the look
    accelerator_font_ = UIManager.getFont("MenuItem.acceleratorFont");
    accelerator_foreground_ = UIManager.getColor("MenuItem.acceleratorForeground");
    accelerator_selection_foreground_ = UIManager.getColor("MenuItem.acceleratorSelectionForeground");
    accelerator_disabled_foreground_ = UIManager.getColor("MenuItem.disabledForeground");
  }

  public Dimension getPreferredSize() {
    Dimension d = super.getPreferredSize();
    String accel_string = DProperties.getString(accel_key_, null);

    if (accel_string != null && !accel_string.equals("N")) { // 'N'=None
      // A 1x1 image supplies a Graphics for FontMetrics even before the item is shown on screen.
      BufferedImage dummy = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
      Graphics g = dummy.getGraphics();

      if (g != null) {
        // Widens by the text width plus a 30 pixel gap, e.g. text 40 wide turns a 100 wide item
        // into 170.
        d.width += g.getFontMetrics(accelerator_font_).stringWidth(accel_string) + 30;
      }
    }

    return d;
  }

  public void paint(Graphics g) {
    super.paint(g);
    String accel_string = DProperties.getString(accel_key_, null);

    if (accel_string != null && !accel_string.equals("N")) {
      // we have an accelerator
      g.setFont(accelerator_font_);

      // Armed (highlighted) items use the selection color so the text stays readable on the
      // highlight.
      if (getModel().isEnabled()) {
        g.setColor((getModel().isArmed() ? accelerator_selection_foreground_ : accelerator_foreground_));
      } else {
        g.setColor(accelerator_disabled_foreground_);
      }

      FontMetrics fm = g.getFontMetrics();
      int x, y;
      Insets m = getInsets();
      // Right-aligns the text: with width 200, text 50 and insets 2 and 2, x is 200-(50+2+2)=146;
      // y puts the baseline at the item font size plus the top inset minus one.
      x = getWidth() - (fm.stringWidth(accel_string) + m.right + m.left);
      y = getFont().getSize() + (m.top - 1);
      g.drawString(accel_string, x, y);
    }
  }
}
