package com.lormenix.util;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A MultilineRadioButton with a text field below its text, e.g. for a list of groups.
 */
public class MultilineRadioTextfieldButton extends MultilineRadioButton {
  protected JTextField field_;

  public MultilineRadioTextfieldButton(String text, String value) {
    super(text);
    field_ = new JTextField(value);
    JPanel center = new JPanel(new BorderLayout());
    center.add(text_, BorderLayout.CENTER);
    center.add(field_, BorderLayout.SOUTH);
    add(center, BorderLayout.CENTER);
  }

  /** The text of the field. */
  public String getText() {
    return field_.getText();
  }

  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    field_.setEnabled(enabled);
  }
}
