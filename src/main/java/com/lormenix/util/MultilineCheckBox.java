/*
 * A panel with a bare check box on the left and a read-only, wrapping text area filling the rest.
 * Clicks on the text are passed to the box, and selection, enabling and action listeners go to the
 * box.
 */
package com.lormenix.util;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A check box whose text is wrapped over several lines; a click on the text clicks the box.
 */
public class MultilineCheckBox extends JPanel {
  protected JCheckBox button_;
  protected JTextArea text_;

  public MultilineCheckBox(String text, boolean selected) {
    super(new BorderLayout());
    button_ = new JCheckBox();
    button_.setSelected(selected);
    // Keeps the box level with the first line of text that may wrap over several lines.
    button_.setVerticalAlignment(SwingConstants.TOP);
    text_ = createText(text, button_);
    add(button_, BorderLayout.WEST);
    add(text_, BorderLayout.CENTER);
  }

  public boolean isSelected() {
    return button_.isSelected();
  }

  public void setSelected(boolean selected) {
    button_.setSelected(selected);
    button_.setVerticalAlignment(SwingConstants.TOP);
  }

  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    button_.setEnabled(enabled);
    // The text is disabled as well, so it shows the disabled colour set in createText.
    text_.setEnabled(enabled);
  }

  public void addActionListener(ActionListener l) {
    button_.addActionListener(l);
  }

  /** The wrapped text beside a button; a click on it clicks the button while that is enabled. */
  static JTextArea createText(String text, final AbstractButton button) {
    JTextArea area = new JTextArea(text);
    area.setLineWrap(true);
    area.setWrapStyleWord(true);
    area.setEditable(false);
    // The text cannot take focus, so keyboard focus stays with the button.
    area.setFocusable(false);
    area.setOpaque(false);
    area.setFont(UIManager.getFont("CheckBox.font"));
    area.setDisabledTextColor(UIManager.getColor("CheckBox.disabledText"));
    area.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // doClick fires the button's action listeners as a real click would, and nothing happens
        // while the button is disabled.
        if (button.isEnabled())
          button.doClick();
      }
    });
    return area;
  }
}
