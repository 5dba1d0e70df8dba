/*
 * Shows HTML in a scrolling, read-only view, with optional back and forward history. When a link
 * is clicked or showPage is called, it switches to a wait cursor and queues a PageLoader on the
 * event thread. The loader sets the page, records it in the history in LOAD mode, and tells the
 * owning frame which arrow buttons to enable. It then queues itself again to restore the cursor.
 * history_, index_ and history_length_ are shared between the navigation methods and the loader.
 */
package com.lormenix.util;

import dino.louse.DProperties;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

public class HTMLPanel extends JPanel implements HyperlinkListener {

  /**
   * Modes for showPage: PREV and NEXT show an existing history entry again, while LOAD records a
   * new one.
   */
  public static final int PREV = 0;
  public static final int NEXT = 1;
  public static final int LOAD = 2;

  private static final String EXC_LOAD_ERR_HEAD
    = DProperties.getLangString("excLoadErrHead");

  protected JEditorPane html;

  /**
   * Null means no history is kept. Otherwise entries 0 to history_length_-1 are valid and index_
   * is the page being shown; after the vector has grown, it can hold empty slots past the valid
   * entries.
   */
  private Vector history_;

  private int history_length_ = 1;
  private int index_ = 0;

  private HTMLFrame parent_;

  public HTMLPanel(HTMLFrame parent, String url, Vector history) 
    throws MalformedURLException, IOException {
    setLayout(new BorderLayout());
    history_ = history;
    parent_ = parent;
    URL page = new URL(url);
    html = new JEditorPane();
    html.setEditable(false);
    // HTML content is rendered with PatchedHTMLEditorKit instead of the default kit.
    html.setEditorKitForContentType(
      "text/html", new PatchedHTMLEditorKit());
    // The first page is loaded directly, not through PageLoader. So nothing is added to the
    // history and the frame's arrow buttons are left as they were.
    html.setPage(page);
    html.addHyperlinkListener(this);

    JScrollPane scroller = new JScrollPane();
    scroller.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    JViewport vp = scroller.getViewport();
    vp.add(html);
    vp.setBackingStoreEnabled(true);
    add(scroller, BorderLayout.CENTER);
  }

  public void prevPage() {
    // index_ is moved before loading, and the PREV mode tells the loader not to change the
    // history.
    if (history_ != null && index_ != 0) {
      index_--;
      showPage((URL)(history_.elementAt(index_)), PREV);
    }
  }

  public void nextPage() {
    // Moves forward only while entries remain after index_. For example, index_ 1 with
    // history_length_ 3 goes to entry 2.
    if ( history_ != null && index_ < history_length_-1) {
      index_++;
      showPage((URL)(history_.elementAt(index_)), NEXT);
    }
  }

  public void hyperlinkUpdate(HyperlinkEvent evt) {
    HyperlinkEvent.EventType type = evt.getEventType();
    // Hovering over a link shows a hand cursor, and clicking it loads the target as a new history
    // entry.
    if (type == HyperlinkEvent.EventType.ENTERED)
      html.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    else if (type == HyperlinkEvent.EventType.EXITED)
      html.setCursor(Cursor.getDefaultCursor());
    else if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
      linkActivated(evt.getURL(), LOAD);
  }

  public void showPage(String path, int manipulator) 
    throws MalformedURLException, IOException {
    // Parsing here lets MalformedURLException reach the caller. The load itself runs later and
    // reports its own errors.
    URL url = new URL(path);
    showPage(url, manipulator);
  }
    
  public void showPage(URL url, int manipulator) {
    linkActivated(url,manipulator);
  }
    
  /**
   * The current cursor is saved so the loader can restore it afterwards. invokeLater defers the
   * load so the wait cursor is set before it starts.
   */
  protected void linkActivated(URL u, int manipulator) {
    Cursor c = html.getCursor();
    Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    html.setCursor(waitCursor);
    SwingUtilities.invokeLater(new PageLoader(u, c, manipulator));
  }

  /**
   * Runs twice. The first run loads the page; the finally block then clears url and queues the
   * same object again. The second run, with url null, restores the cursor and repaints.
   */
  class PageLoader implements Runnable {
    
    PageLoader(URL url, Cursor cursor, int manipulator) {
      this.url = url;
      this.cursor = cursor;
      this.manipulator = manipulator;
    }

    public void run() {
      if (url == null) {
	  // restore the original cursor
	  html.setCursor(cursor);
	  // repaint the viewport after the page change
	  Container parent = html.getParent();
	  parent.repaint();
      } 
      else {
	  // Keeps the old document so that a failed load can put it back.
	  Document doc = html.getDocument();
	  try {
            html.setPage(url);
            if (history_ != null) {
              if (manipulator == LOAD) {
                // Loading the page that is already at index_ adds no duplicate entry.
                if (!url.equals(history_.elementAt(index_))){
                  index_++;
                  // When the vector is full it doubles in size, for example from size 1 to size 2,
                  // before the new entry is stored.
                  if (index_ >= history_.size())
                    history_.setSize(history_.size()*2);
                  history_.setElementAt(url, index_);
                  // A new entry drops any forward history: the length becomes index_+1, so next is
                  // turned off.
                  history_length_ = index_+1;
                }
              }
              // Arrow button states are recalculated after every successful load, whatever the
              // mode.
              if ( index_ > 0)
                parent_.prevEnabled(true);
              else
                parent_.prevEnabled(false);
              if (index_ >= history_length_-1)
                parent_.nextEnabled(false);
              else
                parent_.nextEnabled(true);
            }
          }
	  catch (IOException ioe) {
	    // Puts the previous document back so the view does not stay on the failed page.
	    html.setDocument(doc);
            JOptionPane.showMessageDialog(
              parent_,
              DProperties.getLangString("excLoadErrText",url.toString()),
              EXC_LOAD_ERR_HEAD,
              JOptionPane.WARNING_MESSAGE
            );
	  }
	  finally {
	    url = null;
	    SwingUtilities.invokeLater(this);
	  }
    	}
    }
    /**
     * Set for each request. url is cleared after the load to mark the second run, which restores
     * the cursor.
     */
    URL url;
    Cursor cursor;
    int manipulator;
  }
    
}
