package dino.awt.gui;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Labels for texts of several lines.
 */
public class DLabelUtilities {

  /** Returns a component showing the text with one label per line ("\n"). */
  public static Component createMultiLinedLabel(String text) {
    JPanel panel = new JPanel(new GridLayout(0, 1));
    StringTokenizer lines = new StringTokenizer(text == null ? "" : text, "\n");
    while (lines.hasMoreTokens())
      panel.add(new JLabel(lines.nextToken()));
    return panel;
  }
}
