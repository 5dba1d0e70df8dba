package com.lormenix.util;

import java.awt.BorderLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * A radio button whose text is wrapped over several lines; a click on the text selects it.
 */
public class MultilineRadioButton extends JPanel {
  protected JRadioButton button_;
  protected JTextArea text_;

  public MultilineRadioButton(String text) {
    this(text, false);
  }

  public MultilineRadioButton(String text, boolean selected) {
    super(new BorderLayout());
    button_ = new JRadioButton();
    button_.setSelected(selected);
    button_.setVerticalAlignment(SwingConstants.TOP);
    text_ = MultilineCheckBox.createText(text, button_);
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
    text_.setEnabled(enabled);
  }

  /** Puts the button into the group, so that only one of the group is selected. */
  public void addToButtonGroup(ButtonGroup group) {
    group.add(button_);
  }
}
