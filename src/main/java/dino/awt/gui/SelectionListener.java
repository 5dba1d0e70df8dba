package dino.awt.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Marks the entry of a DStandardFocusTablePanel whose value component (or one of its children)
 * has the focus. The selection is one for all panels.
 */
public class SelectionListener implements FocusListener {
  private static String selected_key_;
  private static Component selected_key_component_;

  private Component key_component_;
  private Component value_component_;
  private String key_;

  /** Listens on the value component and all its children; the position is not used. */
  public SelectionListener(Component key_component, Component value_component, String key, int pos) {
    key_component_ = key_component;
    value_component_ = value_component;
    key_ = key;
    addListenerRec(value_component_);
  }

  public static String getSelectedKey() {
    return selected_key_;
  }

  public static Component getSelectedKeyComponent() {
    return selected_key_component_;
  }

  /** Detaches this listener from the value component and its children. */
  public void removeListenerRec() {
    removeListenerRec(value_component_);
  }

  public void focusGained(FocusEvent e) {
    selected_key_ = key_;
    selected_key_component_ = key_component_;
    // the panel's grid draws the outline of the selected row
    if (key_component_.getParent() != null)
      key_component_.getParent().repaint();
  }

  public void focusLost(FocusEvent e) {
  }

  private void addListenerRec(Component c) {
    c.addFocusListener(this);
    if (c instanceof Container) {
      Component[] children = ((Container) c).getComponents();
      for (int i = 0; i < children.length; i++)
        addListenerRec(children[i]);
    }
  }

  private void removeListenerRec(Component c) {
    c.removeFocusListener(this);
    if (c instanceof Container) {
      Component[] children = ((Container) c).getComponents();
      for (int i = 0; i < children.length; i++)
        removeListenerRec(children[i]);
    }
  }
}
