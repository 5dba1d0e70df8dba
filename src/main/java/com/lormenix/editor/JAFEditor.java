/*
 * Activation-framework command object that hands setCommandContext to one Editor stored
 * statically; the first constructed instance creates it with its parent frame, and every later
 * instance reuses it, ignoring its own parent.
 */
package com.lormenix.editor;

import java.awt.Frame;
import java.io.IOException;

import javax.activation.CommandObject;
import javax.activation.DataHandler;
import javax.swing.JFrame;

/**
 * Editor command object for use together with the activation framework.
 *
 */
public class JAFEditor extends JFrame implements CommandObject {

  private static Editor editor_;

  public JAFEditor(Frame parent) {
    if (editor_ == null)
      editor_ = new Editor(parent, null, null);
  }

  public void setCommandContext(String verb, DataHandler dh) throws IOException {
    editor_.setCommandContext(verb, dh);
  }
}
