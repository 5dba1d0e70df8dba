/*
 * Static helpers that show warning dialogs for errors. Overloads with fewer arguments fill in null
 * and pass on to the four-argument forms, and a general Exception that is a DAntException goes to
 * the DAntException form. The four-argument forms put a heading built by createText above a
 * scrollable, read-only text area that holds the detail text. If no title is given, they use a
 * localized error title. The String overloads show only the scrollable text.
 */
package com.lormenix.util;

import dino.ant.DAntException;
import dino.louse.DProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class HWErrorDialog {
  /**
   * Spacing in pixels, used for margins, borders and the gap between heading rows.
   */
  protected static final int GAP = 5;
  
  public static final void showError(DAntException dae) {
    showError(dae,null,null,null);
  }

  public static final void showError(DAntException dae, Component cmp) {
    showError(dae,cmp,null,null);
  }

  public static final void showError(DAntException dae, 
                                     Component cmp, 
                                     String pre_text) {
    showError(dae,cmp,pre_text,null);
  }

  public static final void showError(DAntException dae, 
                                     Component cmp, 
                                     String pre_text,
                                     String title) {
    if (title==null || title.length()==0)
      title=DProperties.getLangString("lblError");
    String msg;
    String desc = dae.getAdditionalMessage();
    msg = dae.getDescription();
    // A missing description, or one that starts with "no descr", is treated as having no
    // description.
    if (msg==null || msg.indexOf("no descr")==0)
      msg = "";
    // The error code goes in front of whichever text is shown. With a description, the heading
    // gets it; without one, the detail gets it. For example, code 12 with additional message "disk
    // full" and no description gives the detail "12 -> disk full".
    if (msg.length()>0) {
      msg = dae.getCode() + " -> " + msg;
    }
    else {
      desc = dae.getCode() + " -> " + desc;
    }
    // The caller's text comes first, followed by the description on the next line if there is one.
    // createText turns each line into its own label.
    if (pre_text!=null && pre_text.length()>0) {
      msg = pre_text + ((msg.length()>0) ? "\n"+msg : "");
    }

    Container info = new JPanel();
    info.setLayout(new BorderLayout());

    Component text = createText(msg);
    info.add(text, BorderLayout.NORTH);

    // The detail area is added only when there is detail text. It is 5 rows by 40 columns and uses
    // the panel background colour so it looks like part of the dialog.
    if (desc!=null) {
      JTextArea text_area = new JTextArea(desc,5,40);
      text_area.setMargin(new Insets( GAP, GAP, GAP, GAP ));
      text_area.setBackground(UIManager.getColor("Panel.background"));
      text_area.setEditable(false);
      info.add(new JScrollPane(text_area),BorderLayout.CENTER);
    }

    // The dialog is modal, so this call returns only after the user closes it.
    JOptionPane.showMessageDialog(cmp, info, title, JOptionPane.WARNING_MESSAGE);
    
  }
  
  
  public static final void showError(Exception e) {
    showError(e,null,null,null);
  }

  public static final void showError(Exception e, Component cmp) {
    showError(e,cmp,null,null);
  }

  public static final void showError(Exception e, 
                                     Component cmp, 
                                     String pre_text) {
    showError(e,cmp,pre_text,null);
  }

  public static final void showError(Exception e, 
                                     Component cmp, 
                                     String pre_text,
                                     String title) {

    // Application exceptions go to the form that shows the error code and description.
    if (e instanceof DAntException) {
      showError((DAntException)e,cmp,pre_text,title);
      return;
    }

    if (title==null || title.length()==0)
      title=DProperties.getLangString("lblError");
    // Here the heading is only the caller's text and the detail is the exception message. A null
    // message leaves just the heading.
    String msg = "";
    if (pre_text!=null && pre_text.length()>0)
      msg = pre_text;
    String desc = e.getMessage();

    Container info = new JPanel();
    info.setLayout(new BorderLayout());

    Component text = createText(msg);
    info.add(text, BorderLayout.NORTH);

    if (desc!=null) {
      JTextArea text_area = new JTextArea(desc,5,40);
      text_area.setMargin(new Insets( GAP, GAP, GAP, GAP ));
      text_area.setBackground(UIManager.getColor("Panel.background"));
      text_area.setEditable(false);
      info.add(new JScrollPane(text_area),BorderLayout.CENTER);
    }

    JOptionPane.showMessageDialog(cmp, info, title, JOptionPane.WARNING_MESSAGE);
    
  }
  
  /**
   * Shows msg by itself under the localized error title. A null msg shows nothing.
   */
  public static final void showError(String msg, Component cmp) {
    if (msg==null)
      return;
    JTextArea text = new JTextArea(msg,5,40);
    text.setBackground(UIManager.getColor("Panel.background"));
    text.setMargin(new Insets( GAP, GAP, GAP, GAP ));
    text.setEditable(false);
    JOptionPane.showMessageDialog(
      cmp,
      new JScrollPane(text),
      DProperties.getLangString("lblError"), 
      JOptionPane.WARNING_MESSAGE
    );
  }
  
  /**
   * Same as the form above, but the caller's title is used as given.
   */
  public static final void showError(String msg, String title, Component cmp) {
    if (msg==null)
      return;
    JTextArea text = new JTextArea(msg,5,40);
    text.setBackground(UIManager.getColor("Panel.background"));
    text.setMargin(new Insets( GAP, GAP, GAP, GAP ));
    text.setEditable(false);
    JOptionPane.showMessageDialog(
      cmp,
      new JScrollPane(text),
      title, 
      JOptionPane.WARNING_MESSAGE
    );
  }
  
  // place multiline texts in a panel. Each line is a label
  protected static final Component createText(String text) {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    panel.setBorder(new EmptyBorder(GAP+1,GAP+1,GAP+1,GAP+1));
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridy = 0;  // start with 1. row
    constraints.gridx = 0;  // start with 1. column
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.gridheight = 1;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.insets = new Insets( 0, 0, GAP-2, 0 );
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 1.0;
    // Splits the text on '\n'. Each part before a newline becomes a label in a new row, and the
    // text after the last newline becomes the final label.
    int i=0;
    int j=text.indexOf('\n',i);
    // The loop runs only while j > 0. A newline at index 0 therefore ends the loop at once, and
    // the whole text, newline included, becomes one label. Otherwise "a\nb" gives the labels "a"
    // and "b".
    while (j>0) {
      JLabel label = new JLabel (text.substring(i,j));
      panel.add(label,constraints);
      i=j+1;
      j=text.indexOf('\n',i);
      // weightx and fill are reset after the first row, so only the first label stretches across
      // the width and later ones keep their natural size.
      constraints.weightx = 0.0;
      constraints.fill = GridBagConstraints.NONE;
      constraints.gridy++; // add a new row
    }
    // Takes the rest of the text, or all of it when there is no newline. An empty text still adds
    // one empty label.
    JLabel label = new JLabel (text.substring(i),SwingConstants.LEFT);
    panel.add(label,constraints);
    return panel;
  }

}
