/*
 * Opens a Swing window that shows an HTML page in an HTMLPanel, with an optional button bar of
 * previous, next, contents and close buttons chosen by OR-ing the flag constants. The panel loads
 * pages and keeps the history, and it calls back prevEnabled and nextEnabled so the frame can
 * switch its arrow buttons on or off. The frame's button handler and showPage call into the panel.
 * A history vector is created only when an arrow flag is set; without one, the panel's prevPage
 * and nextPage do nothing. Load failures are shown in warning dialogs, and a failure during
 * construction disposes the window and throws.
 */
package com.lormenix.util;

import dino.awt.image.DImageStriper;
import dino.louse.DProperties;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

public class HTMLFrame extends JFrame implements ActionListener {
  /**
   * Button flags, combined with | and passed to the constructor. ALL_BUTTONS is all four bits, and
   * NAV_BUTTONS is PREV_BUTTON|NEXT_BUTTON, so 0x04|0x08 = 0x0c.
   */
  public static final int CLOSE_BUTTON   = 0x01;
  public static final int CONTENT_BUTTON = 0x02;
  public static final int PREV_BUTTON    = 0x04;
  public static final int NEXT_BUTTON    = 0x08;
  public static final int ALL_BUTTONS    = 0x0f;
  public static final int NAV_BUTTONS    = 0x0c;

  private static final String CLOSE_BUTTON_TEXT
    = DProperties.getLangString("btnClose");
  private static final String CONTENT_BUTTON_TEXT
    = DProperties.getLangString("btnContent");
  private static final String EXC_INV_URL_HEAD
    = DProperties.getLangString("");
  private static final String EXC_LOAD_ERR_HEAD
    = DProperties.getLangString("excLoadErrHead");

  /** The icon images */
  private static Image[] icons_=null; // prev, next
  /**
   * The strip image holds both arrow icons. ICONS_NUM is how many pieces it is cut into: index 0
   * is used for the prev button and index 1 for the next button.
   */
  private static String ICONS_FILE_NAME = "browse_btn.gif";
  private static int ICONS_NUM = 2;

  private JButton prev_button_=null;
  private JButton next_button_=null;
  private HTMLPanel html_panel_;
  /**
   * The start URL, shown again when the contents button is pressed.
   */
  private String home_;
  
  /**
   *  Creates a HTMLFrame and loads the given url
   *
   *  @param frame_title  the frame title
   *  @param url          the url of the start page
   *  @param buttons      the ORed buttons specified by the flags
   */
  public HTMLFrame(String frame_title, String url, int buttons) 
    throws IllegalArgumentException {
    super(frame_title);
    home_ = url;
    getContentPane().setLayout(new BorderLayout());
    // Closing the window disposes it instead of only hiding it.
    addWindowListener(new WindowAdapter() {
      public void windowClosing( WindowEvent event ) {
        dispose();
      }
    });
    try {
      Vector hist = null;
      // History is kept only when at least one arrow button is requested. For example, buttons =
      // CLOSE_BUTTON gives 0x01 & 0x0c = 0, so hist stays null and the panel keeps no history.
      if ((buttons & NAV_BUTTONS) >0) {
        // create and initialize history vector
        hist=new Vector();
        // The start page is stored as entry 0, which matches the panel's starting index of 0.
        // Parsing here can throw MalformedURLException before the panel exists.
        hist.addElement(new URL(url));
      }
      // The panel loads the page at once and may throw IOException, which is handled below.
      html_panel_ = new HTMLPanel(this,url, hist);
      getContentPane().add(html_panel_, BorderLayout.CENTER);
    }
    catch (MalformedURLException ex) {
      JOptionPane.showMessageDialog(
        this,
        DProperties.getLangString("",url),
        EXC_INV_URL_HEAD,
        JOptionPane.WARNING_MESSAGE
      );
      // On either failure, the partly built window is disposed and the caller gets an unchecked
      // exception instead of a frame.
      dispose();
      throw new IllegalArgumentException("Invalid URL");
    }
    catch (IOException ex2) {
      JOptionPane.showMessageDialog(
        this,
        DProperties.getLangString("excLoadErrText",url),
        EXC_LOAD_ERR_HEAD,
        JOptionPane.WARNING_MESSAGE
      );
      dispose();
      throw new IllegalArgumentException("Could not read from URL");
    }

    // With buttons equal to 0, no button bar is added at all.
    if (buttons>0) {
      JPanel panel = new JPanel();
      panel.setBorder(new EmptyBorder(8,0,8,0));
      panel.setLayout(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.fill = GridBagConstraints.BOTH;
      constraints.insets = new Insets( 0, 5, 0, 5 );
      Insets ZERO_INSETS = new Insets( 0, 0, 0, 0 );

      // Arrow buttons start disabled. They change only when the panel calls prevEnabled or
      // nextEnabled after a later page load.
      if ((buttons & PREV_BUTTON)>0) {
        prev_button_ = new JButton(getIcon(0));
        prev_button_.setMargin(ZERO_INSETS);
        prev_button_.addActionListener(this);
        prev_button_.setEnabled(false);
        panel.add(prev_button_, constraints);
      }
      if ((buttons & NEXT_BUTTON)>0) {
        next_button_ = new JButton(getIcon(1));
        next_button_.setMargin(ZERO_INSETS);
        next_button_.addActionListener(this);
        next_button_.setEnabled(false);
        panel.add(next_button_, constraints);
      }
      // Buttons appear left to right in this order: prev, next, contents, close.
      if ((buttons & CONTENT_BUTTON)>0) {
        JButton button = new JButton(CONTENT_BUTTON_TEXT);
        button.addActionListener(this);
        panel.add(button, constraints);
      }
      if ((buttons & CLOSE_BUTTON)>0) {
        JButton button = new JButton(CLOSE_BUTTON_TEXT);
        button.addActionListener(this);
        panel.add(button, constraints);
      }
      getContentPane().add(panel,BorderLayout.SOUTH);
    }

    // Pressing Escape anywhere in the window calls actionPerformed with the command "ESCAPE". That
    // falls through to the last branch there, which closes the window.
    html_panel_.registerKeyboardAction(
      this,
      "ESCAPE",
      KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, false ),
      JComponent.WHEN_IN_FOCUSED_WINDOW
    );
    // The width is fixed at 500 pixels and the height is three quarters of the screen height, for
    // example 768 on a screen 1024 pixels high.
    setSize( 500, 
      (int)(0.75f*Toolkit.getDefaultToolkit().getScreenSize().height) );
  }

 /**
   *  Enables or disables the prev button
   *
   *  @param b true means enable, false means disable
   */
  public void prevEnabled(boolean b) {
    // Does nothing when the frame was built without this button.
    if (prev_button_ != null)
      prev_button_.setEnabled(b);
  }

  /**
   *  Enables or disables the next button
   *
   *  @param b true means enable, false means disable
   */
  public void nextEnabled(boolean b) {
    // Does nothing when the frame was built without this button.
    if (next_button_ != null)
      next_button_.setEnabled(b);
  }
  
  /**
   *  Show requested html page
   *
   *  @param url    The URL in String representation
   */
  public void showPage(String url) {
    // Loads in LOAD mode, so the page is added to the history. Errors the panel throws become
    // warning dialogs here instead of reaching the caller.
    try {
      html_panel_.showPage(url, HTMLPanel.LOAD);
    }
    catch (MalformedURLException ex) {
      JOptionPane.showMessageDialog(
        this,
        DProperties.getLangString("",url),
        EXC_INV_URL_HEAD,
        JOptionPane.WARNING_MESSAGE
      );
    }
    catch (IOException ex2) {
      JOptionPane.showMessageDialog(
        this,
        DProperties.getLangString("excLoadErrText",url),
        EXC_LOAD_ERR_HEAD,
        JOptionPane.WARNING_MESSAGE
      );
    }
  }

  /**
   * Steps back through the panel, which does nothing when there is no history or the first entry
   * is already shown.
   */
  public void prevPage() {
    html_panel_.prevPage();
  }

  /**
   * Steps forward through the panel, which does nothing when there is no history or no later
   * entry.
   */
  public void nextPage() {
    html_panel_.nextPage();
  }

  /**
   * Loads and cuts the icon strip only once and caches the pieces in the shared static array.
   * Later frames reuse those pieces.
   */
  private ImageIcon getIcon(int index) {
    if (icons_ == null) {
      Image source=ImageLoader.loadImage(getClass(), ICONS_FILE_NAME);
      icons_ = new DImageStriper(source).getImages(ICONS_NUM);
    }
    // Returns null if loading left icons_ null or if index is ICONS_NUM or higher. A button given
    // a null icon shows no image.
    if (icons_!=null && index<ICONS_NUM)
      return new ImageIcon(icons_[index]);
    return null;
    
  }
  
  /**
   * The order of checks matters. The contents button is found by its label text and the arrow
   * buttons by the event source. Every other action, meaning the close button and Escape, disposes
   * the window.
   */
  public void actionPerformed(ActionEvent evt) { 
    if (evt.getActionCommand().equals(CONTENT_BUTTON_TEXT))
      showPage(home_);
    else if (evt.getSource() == prev_button_)
      prevPage();
    else if (evt.getSource() == next_button_)
      nextPage();
    else
      dispose();
  }
}
