/*
 * Status bar panel with a message label filling the centre and two fixed-width boxes on the right
 * for a mode name and a line:column counter. Temporary messages share one non-repeating Swing
 * timer that blanks the message TEMP_TEXT_TIME milliseconds after the latest call, while setStatus
 * text stays until replaced. setError beeps and then posts a temporary message.
 */
package com.lormenix.editor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;

/**
 * Status bar with a message area, a mode field
 * and a line counter.
 */

public class StatusLine extends JPanel
                        implements ActionListener
  {
  protected JLabel status_line_;
  protected JLabel mode_;
  protected JLabel line_counter_;

  /**
   * Lifetime of a temporary message in milliseconds.
   */
  protected static final int TEMP_TEXT_TIME= 3000;
  /**
   * Created on the first temporary message and reused after that.
   */
  protected Timer timer_;

  public StatusLine()
    {
    setLayout(new BorderLayout());

    // Create status line
    JPanel panel= new JPanel();
    panel.setLayout(new BorderLayout());
    panel.setBorder(new BevelBorder(BevelBorder.LOWERED));
    // Initial text shown until the first status message.
    status_line_= new JLabel("Editor 1.0");
    panel.add(status_line_, "Center");
    JPanel panel2= new JPanel();
    panel2.setLayout(new BorderLayout());
    JPanel panel3= new JPanel();
    panel3.setLayout(new BorderLayout());
    panel3.setBorder(new BevelBorder(BevelBorder.LOWERED));
    mode_= new JLabel("", SwingConstants.CENTER);
    // Each box is as wide as "0000:0000" in its label's font, enough for four-digit line and
    // column numbers; BorderLayout gives West and East components their preferred width and the
    // full available height.
    int new_width= getFontMetrics(mode_.getFont()).stringWidth("0000:0000");
    panel3.setPreferredSize(new Dimension(new_width, panel3.getHeight()));
    panel3.setMinimumSize(new Dimension(new_width, panel3.getHeight()));
    panel3.setMaximumSize(new Dimension(new_width, panel3.getHeight()));
    panel3.add(mode_, "Center");
    panel2.add(panel3, "West");

    // The second box, for the line counter, is built the same way and placed East.
    panel3= new JPanel();
    panel3.setLayout(new BorderLayout());
    panel3.setBorder(new BevelBorder(BevelBorder.LOWERED));
    line_counter_= new JLabel("", SwingConstants.CENTER);
    new_width= getFontMetrics(line_counter_.getFont()).stringWidth("0000:0000");
    panel3.setPreferredSize(new Dimension(new_width, panel3.getHeight()));
    panel3.setMinimumSize(new Dimension(new_width, panel3.getHeight()));
    panel3.setMaximumSize(new Dimension(new_width, panel3.getHeight()));
    panel3.add(line_counter_, "Center");
    panel2.add(panel3, "East");

    // Add status and message line.
    add(panel, "Center");
    add(panel2, "East");
    }

  // *************************************************
  // *************************************************

  /**
   * Set status message. This status message is not
   * removed.
   */
  public void setStatus(String msg)
    { status_line_.setText(msg); }

  // *************************************************
  // *************************************************

  /**
   * Insert a msg into the status line
   * which is only valid for TEMP_TEXT_TIME milliseconds.
   */
  public void setTempStatus(String msg)
    {
    status_line_.setText(msg);
    // One non-repeating timer is shared; restarting it gives each new message the full
    // TEMP_TEXT_TIME before it is cleared.
    if(timer_ == null)
      {
      timer_= new Timer(TEMP_TEXT_TIME, this);
      timer_.setRepeats(false);
      timer_.start();
      }
    else
      timer_.restart();
    }

  // *************************************************
  // *************************************************

  public void setError(String msg)
    {
    // Sounds the default beep, then shows the message with an "Error: " prefix as a temporary
    // status.
    Toolkit.getDefaultToolkit().beep();
    setTempStatus("Error: "+msg);
    }

  // *************************************************
  // *************************************************

  public void setLineCounter(int line, int col)
    { line_counter_.setText(line+":"+col); }

  // *************************************************
  // *************************************************

  public void setMode(String mode)
    { mode_.setText(mode); }

  // *************************************************
  // *************************************************

  public void actionPerformed(ActionEvent evt)
    {
    // Remove temporary text
    if(!timer_.isRunning())
      status_line_.setText(" ");
    }

  // *************************************************
  // *************************************************
  }
