package dino.awt.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * An icon of the base image with the overlay image painted on top of it.
 */
public class DImageOverlayIcon extends ImageIcon {
  private ImageIcon overlay_;

  public DImageOverlayIcon(Image base, Image overlay) {
    super(base);
    overlay_ = new ImageIcon(overlay);
  }

  public synchronized void paintIcon(Component c, Graphics g, int x, int y) {
    super.paintIcon(c, g, x, y);
    overlay_.paintIcon(c, g, x, y);
  }
}
