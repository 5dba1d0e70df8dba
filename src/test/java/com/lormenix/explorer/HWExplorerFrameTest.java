/*
 * Drives the explorer's main window with real mouse and keyboard input from java.awt.Robot, on
 * fresh directories under target/jobs that each test mounts through the mount dialog. One frame is
 * built once in start and shared by all tests, so closeOthers disposes the other windows after
 * each test and gives the focus back to the tree for the next test's keystrokes. Helpers find
 * components by class and predicate and click buttons later on the event thread, so a modal dialog
 * does not block the test thread. waitFor polls for each effect, because actions finish on other
 * threads.
 */
package com.lormenix.explorer;

import static org.junit.jupiter.api.Assertions.*;

import com.lormenix.explorer.table.DAntTableNode;
import com.lormenix.explorer.tree.DAntTreeNode;
import dino.ant.DAnt;
import dino.awt.gui.DStandardCallbackDialog;
import dino.awt.gui.DStandardJPanel;
import dino.awt.swing.DTable;
import dino.awt.swing.DTree;

import java.awt.Component;
import java.awt.Container;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The local-directory jobs of the explorer, run on the real main window under Xvfb: the menu,
 * toolbar and popup actions a user triggers, on directories below target/.
 */
class HWExplorerFrameTest
{
  /**
   * The single main window, built on the event thread in start and used by every test.
   */
  static HWExplorerFrame frame_;
  /**
   * Counts mounts over the whole run, so each mount gets its own title "m1", "m2", ..., which node
   * then uses to find it.
   */
  static int mounts_ = 0;

  @BeforeAll
  static void start() throws Exception
  {
    new File(System.getProperty("user.home"), ".hwjava").mkdirs();
    // Without the saved startup file the frame starts with no mounts, so node and the root's
    // children see only this run's mounts.
    new File(System.getProperty("user.home"), ".hwjava/startup.xml").delete();   // no mounts of an earlier run
    // Set before the frame is built; secondWindowClosesAloneAndRestoresDivider expects the split
    // pane divider at 123.
    dino.louse.DProperties.setString(HWExplorer.DIVIDER_POSITION_PROPERTY, "123");
    // invokeAndWait returns once the frame is built and shown, but the window may not be on screen
    // yet, hence the waitFor after it.
    SwingUtilities.invokeAndWait(() -> {
      frame_ = new HWExplorerFrame(null);
      frame_.pack();
      frame_.setBounds(0, 0, 800, 600);
      frame_.setVisible(true);
    });
    waitFor(() -> frame_.isShowing());
  }

  /** What a failed test leaves open would cover the main window for the next one. */
  @org.junit.jupiter.api.AfterEach
  void closeOthers() throws Exception
  {
    edt(() -> {
      // Clears any menu or popup left open by a failed test.
      javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
      // Editors are disposed even when hidden, because the tests close them only with
      // setVisible(false).
      for (Window w : Window.getWindows())
        if (w != frame_ && (w.isShowing() || w instanceof com.lormenix.editor.Editor))
          w.dispose();
      frame_.toFront();
      tree().requestFocus();
    });
    // Robot key presses go to the focused window, so the next test must not start before the frame
    // has the focus again.
    waitFor(frame_::isFocused);
  }

  // ---- helpers: what a user sees and clicks

  static void edt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

  /**
   * Polls up to 100 times, 100 ms apart, for about ten seconds. It then asserts the condition once
   * more, so a condition that never holds fails the test and does not hang it.
   */
  static void waitFor(BooleanSupplier ok) throws Exception
  {
    for (int i = 0; i < 100 && !ok.getAsBoolean(); i++)
      Thread.sleep(100);
    assertTrue(ok.getAsBoolean());
  }

  /**
   * Depth-first search for the first component of class cls that passes p, where a null p accepts
   * any. A JMenu's items sit in its popup and not among its own components, so for a menu
   * getMenuComponents is searched instead.
   */
  static <T> T find(Container c, Class<T> cls, Predicate<T> p)
  {
    for (Component k : c instanceof JMenu ? ((JMenu)c).getMenuComponents() : c.getComponents()) {
      if (cls.isInstance(k) && (p == null || p.test(cls.cast(k))))
        return cls.cast(k);
      if (k instanceof Container) {
        T t = find((Container)k, cls, p);
        if (t != null)
          return t;
      }
    }
    return null;
  }

  /** The item of the menu bar whose action is of this class (the first one). */
  static JMenuItem menuItem(Class<?> action)
  {
    return find(frame_.menu_bar_, JMenuItem.class, i -> action.isInstance(i.getAction()));
  }

  /** Clicks later, so a modal dialog the click opens does not block the test. */
  static void click(AbstractButton b) { SwingUtilities.invokeLater(b::doClick); }

  /** The showing dialog that holds a component of this class. */
  static JDialog dialog(Class<?> holds) throws Exception
  {
    // The lambda cannot assign a local variable, so the result goes into a one-element array. If
    // several windows match, the last one in getWindows order is kept.
    JDialog[] d = new JDialog[1];
    waitFor(() -> {
      for (Window w : Window.getWindows())
        if (w.isShowing() && w instanceof JDialog && find((Container)w, holds, null) != null)
          d[0] = (JDialog)w;
      return d[0] != null;
    });
    return d[0];
  }

  static void press(JDialog d, String text) throws Exception
  {
    // The button is matched by its exact text. The helper waits until the dialog has closed, so
    // the caller sees the effect of the press.
    click(find(d.getContentPane(), AbstractButton.class, b -> text.equals(b.getText())));
    waitFor(() -> !d.isShowing());
  }

  /** A mouse click into the rectangle of the component, which also gives it the keyboard. */
  static void clickAt(Component c, java.awt.Rectangle rect) throws Exception
  {
    clickAt(c, rect, java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
  }

  static void clickAt(Component c, java.awt.Rectangle rect, int button) throws Exception
  {
    java.awt.Point p = onScreen(c, rect);
    input(r -> {
      r.mouseMove(p.x, p.y);
      r.mousePress(button);
      r.mouseRelease(button);
    });
  }

  /**
   * Lets input take Robot steps that throw checked exceptions.
   */
  interface Input { void give(Robot r) throws Exception; }

  /**
   * Gives the input with a Robot and waits until the program has been handed the first release (of a
   * key or mouse button), and so all that came before it: a mouse release that came after a dialog
   * opened would be lost to the window, and the table would take no more presses.
   */
  static void input(Input in) throws Exception
  {
    // The listener runs on the event thread while the test thread reads the count, so the counter
    // is atomic.
    java.util.concurrent.atomic.AtomicInteger n = new java.util.concurrent.atomic.AtomicInteger();
    java.awt.event.AWTEventListener l = e -> {
      if (e.getID() == KeyEvent.KEY_RELEASED || e.getID() == java.awt.event.MouseEvent.MOUSE_RELEASED)
        n.incrementAndGet();
    };
    // The listener is added before any input, so a quick release is not missed. It is removed in
    // the finally block even when the wait fails.
    java.awt.Toolkit.getDefaultToolkit().addAWTEventListener(l, java.awt.AWTEvent.KEY_EVENT_MASK | java.awt.AWTEvent.MOUSE_EVENT_MASK);
    try {
      Robot r = new Robot();
      r.setAutoDelay(30);
      in.give(r);
      // For keys, every release comes after every press, so one release delivered means the
      // presses were delivered too.
      waitFor(() -> n.get() > 0);
    } finally {
      java.awt.Toolkit.getDefaultToolkit().removeAWTEventListener(l);
    }
  }

  /** The item on the screen that a popup menu shows; the popup is closed, the item is returned to be clicked. */
  static JMenuItem shownItem(Predicate<JMenuItem> p) throws Exception
  {
    JMenuItem[] i = new JMenuItem[1];
    waitFor(() -> {
      for (Window w : Window.getWindows())
        if (w.isShowing() && (i[0] = find(w, JMenuItem.class, k -> k.isShowing() && p.test(k))) != null)
          return true;
      return false;
    });
    // Clears the menu selection and hides the popup, which leaves the main window uncovered; the
    // caller then clicks the returned item with click, not with the mouse.
    edt(() -> javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath());
    edt(() -> SwingUtilities.getAncestorOfClass(javax.swing.JPopupMenu.class, i[0]).setVisible(false));
    return i[0];
  }

  static JMenuItem item(Container menu, String text)
  {
    return find(menu, JMenuItem.class, i -> text.equals(i.getText()));
  }

  /**
   * Drags with the mouse from one point on the screen to another, holding Ctrl once the drag runs
   * (its image shows beside the mouse) and dropping once the image shows the copy mark.
   */
  static void drag(java.awt.Point from, java.awt.Point to, boolean ctrl) throws Exception
  {
    input(r -> {
      // Each Robot step of the drag waits 40 ms, slower than the 30 ms set in input.
      r.setAutoDelay(40);
      r.mouseMove(from.x, from.y);
      r.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
      for (int i = 1; i <= 10; i++) {
        // Ten equal steps along the line. From (100,100) to (300,200), step 5 is at (200,150);
        // there the drag image window named "Ant.glassPane" must show before Ctrl is pressed.
        r.mouseMove(from.x + (to.x - from.x) * i / 10, from.y + (to.y - from.y) * i / 10);
        if (i == 5 && ctrl) {
          window(w -> "Ant.glassPane".equals(w.getName()));
          r.keyPress(KeyEvent.VK_CONTROL);
        }
      }
      if (ctrl) {   // the copy mark: the middle of the black cross left of the image
        Window image = window(w -> "Ant.glassPane".equals(w.getName()));
        // Polls the screen pixel 5 right of and 11 below the image window's corner until it turns
        // black.
        waitFor(() -> r.getPixelColor(image.getX() + 5, image.getY() + 11).equals(java.awt.Color.black));
      }
      // The button is released before Ctrl, so the drop happens while Ctrl is still held.
      r.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
      if (ctrl)
        r.keyRelease(KeyEvent.VK_CONTROL);
    });
  }

  /** Waits until the action thread has done its work (the wait cursor is gone) and the table shows it. */
  static void idle() throws Exception
  {
    // After the cursor is back, an empty invokeAndWait returns only once the events queued before
    // it, such as table updates, have run.
    waitFor(() -> frame_.getCursor().getType() == java.awt.Cursor.DEFAULT_CURSOR);
    edt(() -> {});
  }

  static java.awt.Point onScreen(Component c, java.awt.Rectangle rect)
  {
    java.awt.Point p = c.getLocationOnScreen();
    // Returns a point at most 20 px right of the rectangle's left edge and at its vertical middle.
    // A 200 by 18 cell at (0,36) gives (20,45) within the component, plus the component's screen
    // position.
    return new java.awt.Point(p.x + rect.x + Math.min(rect.width / 2, 20), p.y + rect.y + rect.height / 2);
  }

  static void keys(int... codes) throws Exception
  {
    input(r -> {
      for (int k : codes) r.keyPress(k);
      // Releases in reverse order: Ctrl+C goes Ctrl down, C down, C up, Ctrl up.
      for (int i = codes.length - 1; i >= 0; i--) r.keyRelease(codes[i]);
    });
  }

  static DTree tree() { return frame_.getExplorer().getTree(); }
  /**
   * Can be null while no table is shown; select waits until there is one, and rowOf returns -1 for
   * it.
   */
  static DTable table() { return find(frame_.getContentPane(), DTable.class, null); }

  /** Mounts a directory through Tools > Mount Directory and returns its tree node. */
  static DAntTreeNode mount(File dir) throws Exception
  {
    return mount(dir, menuItem(HWExplorerFrame.HWExplorerMountProtocolsListener.class));
  }

  /** Mounts a directory through this button (menu, toolbar or popup item) of the file mount. */
  static DAntTreeNode mount(File dir, AbstractButton via) throws Exception
  {
    click(via);
    // The mount dialog is recognised by its text field. The first text field gets the path and the
    // one with 15 columns gets the title.
    JDialog d = dialog(JTextField.class);
    String title = "m" + (++mounts_);
    edt(() -> {
      find(d, JTextField.class, null).setText(dir.getPath());
      find(d, JTextField.class, f -> f.getColumns() == 15).setText(title);
    });
    press(d, "OK");
    DAntTreeNode[] n = new DAntTreeNode[1];
    // The node shows up only once the mount has run, and it is found by its title among the root's
    // children.
    waitFor(() -> (n[0] = node(title)) != null);
    return n[0];
  }

  static DAntTreeNode node(String title)
  {
    Object root = tree().getModel().getRoot();
    for (int i = 0; i < tree().getModel().getChildCount(root); i++) {
      DAntTreeNode n = (DAntTreeNode)tree().getModel().getChild(root, i);
      if (title.equals(com.lormenix.explorer.tree.DAntTreeCellHandler.getDisplayTitle(n.getAnt())))
        return n;
    }
    return null;
  }

  /** Selects the node in the tree, which lists it in the table. */
  static void select(DAntTreeNode n) throws Exception
  {
    // Selecting the node in the tree makes the table list its contents.
    edt(() -> tree().setSelectionPath(new TreePath(n.getPath())));
    waitFor(() -> table() != null);
  }

  static int rowOf(String name)
  {
    DTable t = table();
    // Matches the name of the node in column 0 and returns -1 when there is no table or no such
    // row.
    for (int i = 0; t != null && i < t.getRowCount(); i++)
      if (name.equals(((DAntTableNode)t.getValueAt(i, 0)).getName()))
        return i;
    return -1;
  }

  static void selectRow(String name) throws Exception
  {
    // Waits for the row and then for idle, so the listing has finished before the cell rectangle
    // is taken. The real click also gives the table the keyboard focus for later key presses.
    waitFor(() -> rowOf(name) >= 0);
    idle();
    clickAt(table(), table().getCellRect(rowOf(name), 0, true));
    waitFor(() -> table().getSelectedRow() == rowOf(name));
  }

  static File dir(String name, String... files) throws Exception
  {
    // The nanoTime suffix makes a new directory each run. Each directory holds an empty folder
    // "sub" and files whose content is "hello " followed by the file name.
    File d = new File("target/jobs/" + name + System.nanoTime()).getAbsoluteFile();
    new File(d, "sub").mkdirs();
    for (String f : files)
      Files.writeString(new File(d, f).toPath(), "hello " + f);
    return d;
  }

  // ---- jobs

  @Test
  void browseShowsFilesWithSizeAndType() throws Exception
  {
    File d = dir("browse", "a.txt", "b.html");
    select(mount(d));
    waitFor(() -> rowOf("a.txt") >= 0 && rowOf("sub") >= 0);
    DAntTableNode b = (DAntTableNode)table().getValueAt(rowOf("b.html"), 0);
    // b.html holds "hello b.html", 6 + 6 = 12 bytes, hence the length starts with "12".
    assertEquals("text/html", b.getProperty("content.type").toString());
    assertTrue(b.getProperty("content.length").toString().startsWith("12"));
  }

  @Test
  void copyAndPasteWithCtrlKeys() throws Exception
  {
    File d = dir("copy", "a.txt");
    DAntTreeNode m = mount(d);
    select(m);
    selectRow("a.txt");
    keys(KeyEvent.VK_CONTROL, KeyEvent.VK_C);
    // into the folder "sub", selected in the tree
    edt(() -> tree().expandPath(new TreePath(m.getPath())));
    waitFor(() -> m.getChildCount() > 0);
    // Clicking the path selects sub and moves the keyboard focus to the tree, so Ctrl+V pastes
    // into sub.
    clickAt(tree(), tree().getPathBounds(new TreePath(((DAntTreeNode)m.getChildAt(0)).getPath())));
    keys(KeyEvent.VK_CONTROL, KeyEvent.VK_V);
    waitFor(() -> new File(d, "sub/a.txt").exists());
    // A copy leaves the source file in place.
    assertTrue(new File(d, "a.txt").exists());
  }

  static Window window(Predicate<Window> p) throws Exception
  {
    Window[] w = new Window[1];
    waitFor(() -> {
      for (Window k : Window.getWindows())
        if (k.isShowing() && p.test(k))
          w[0] = k;
      return w[0] != null;
    });
    return w[0];
  }

  static String title(Window w)
  {
    // Frames and dialogs have titles; any other window gives an empty string.
    return w instanceof java.awt.Frame ? ((java.awt.Frame)w).getTitle() : w instanceof java.awt.Dialog ? ((java.awt.Dialog)w).getTitle() : "";
  }

  @Test
  void openTextAndImage() throws Exception
  {
    File d = dir("open", "a.txt");
    // Copies a GIF from the build output so the directory holds an image to open.
    Files.copy(new File("target/classes/com/lormenix/explorer/splashscreen.gif").toPath(), new File(d, "p.gif").toPath());
    select(mount(d));
    selectRow("a.txt");
    keys(KeyEvent.VK_ENTER);
    // Enter opens the selected file. The editor window is found by its title ending in the file
    // name and is only hidden, so closeOthers disposes it later.
    window(w -> title(w).endsWith("a.txt")).setVisible(false);
    selectRow("p.gif");
    keys(KeyEvent.VK_ENTER);
    window(w -> find((Container)w, ImageViewer.class, null) != null).setVisible(false);
  }

  @Test
  void missingDirectoryMountsDisconnectedAndReconnects() throws Exception
  {
    // This directory does not exist when it is mounted.
    File d = new File("target/jobs/later" + System.nanoTime()).getAbsoluteFile();
    DAntTreeNode m = mount(d);
    // The popup for the node is built but not shown; the reconnect item is found by its service
    // name and clicked with doClick.
    JMenuItem reconnect = find(frame_.createPopupMenu(new DAntTreeNode[]{m}), JMenuItem.class,
        i -> dino.mount.file.service.DFileReconnectMounterServiceInfo.SERVICE_NAME.equals(i.getText()));
    assertNotNull(reconnect);
    click(reconnect);
    JDialog missing = dialog(javax.swing.JTextArea.class);
    assertEquals("The directory " + d.getPath() + " could not be mounted.", find(missing, javax.swing.JTextArea.class, null).getText());
    press(missing, "OK");
    // Once the directory exists, the second reconnect succeeds and selecting the node lists
    // back.txt.
    new File(d, "sub").mkdirs();
    Files.writeString(new File(d, "back.txt").toPath(), "x");
    click(reconnect);
    select(m);
    waitFor(() -> rowOf("back.txt") >= 0);
  }

  @Test
  void newFolderFromThePopup() throws Exception
  {
    File d = dir("mkdir");
    DAntTreeNode m = mount(d);
    javax.swing.JPopupMenu popup = frame_.createPopupMenu(new DAntTreeNode[]{m});
    JMenu nu = find(popup, JMenu.class, null);
    // Shows the popup and opens its first submenu before the item is taken from it; the popup is
    // then hidden and the item is clicked through doClick.
    edt(() -> { popup.show(tree(), 10, 10); nu.setPopupMenuVisible(true); });
    JMenuItem folder = find(nu, JMenuItem.class, i -> i.getAction() instanceof HWExplorerFrame.HWExplorerNewFolderListener);
    edt(() -> popup.setVisible(false));
    click(folder);
    press(dialog(JTextField.class), "OK");
    // The directory held only sub, so a second entry means the new folder was made under the
    // dialog's default name.
    waitFor(() -> d.list().length == 2);
  }

  @Test
  void deleteAsksFirst() throws Exception
  {
    File d = dir("del", "a.txt");
    select(mount(d));
    selectRow("a.txt");
    click(menuItem(HWExplorerFrame.HWExplorerDeleteListener.class));
    JDialog ask = dialog(JOptionPane.class);
    // Cancel must leave the file in place; OK on the second ask deletes it and removes its row.
    press(ask, "Cancel");
    assertTrue(new File(d, "a.txt").exists());
    click(menuItem(HWExplorerFrame.HWExplorerDeleteListener.class));
    press(dialog(JOptionPane.class), "OK");
    waitFor(() -> !new File(d, "a.txt").exists() && rowOf("a.txt") < 0);
  }

  static long scrollThreads()
  {
    // Counts the live threads with this name; the next tests expect one more while a second
    // explorer window is open.
    return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("DTree scroll thread")).count();
  }

  @Test
  void secondWindowClosesAloneAndRestoresDivider() throws Exception
  {
    JSplitPane split = find(frame_.getContentPane(), JSplitPane.class, null);
    assertEquals(123, split.getDividerLocation());
    click(menuItem(HWExplorerFrame.HWExplorerNewExplorerListener.class));
    // instance_counter_ counts the open explorer windows; closing the second one must bring it
    // back to 1 and leave the main window showing.
    waitFor(() -> HWExplorerFrame.instance_counter_ == 2);
    HWExplorerFrame[] second = new HWExplorerFrame[1];
    waitFor(() -> {
      for (Window w : Window.getWindows())
        if (w != frame_ && w instanceof HWExplorerFrame && w.isShowing())
          second[0] = (HWExplorerFrame)w;
      return second[0] != null;
    });
    // Sends WINDOW_CLOSING as the window's close button would.
    edt(() -> second[0].dispatchEvent(new java.awt.event.WindowEvent(second[0], java.awt.event.WindowEvent.WINDOW_CLOSING)));
    waitFor(() -> !second[0].isShowing());
    assertEquals(1, HWExplorerFrame.instance_counter_);
    assertTrue(frame_.isShowing());
  }

  @Test
  void windowClosedFromTheMenuEndsItsTreesScrollThread() throws Exception
  {
    long trees = scrollThreads();
    click(menuItem(HWExplorerFrame.HWExplorerNewExplorerListener.class));
    Window second = window(w -> w != frame_ && w instanceof HWExplorerFrame);
    // Opening a window adds exactly one scroll thread, and closing it through its Close menu item
    // must end that thread again.
    assertEquals(trees + 1, scrollThreads());
    click(find(((HWExplorerFrame)second).menu_bar_, JMenuItem.class, i -> i.getAction() instanceof HWExplorerFrame.HWExplorerCloseListener));
    waitFor(() -> !second.isShowing() && scrollThreads() == trees);
  }

  @Test
  void progressDialogIsInterruptedByCancelAlone() throws Exception
  {
    edt(() -> {
      // Calls the dialog directly on the event thread, with no Robot input.
      DStandardCallbackDialog d = new DStandardCallbackDialog(frame_, "");
      DStandardJPanel buttons = find(d.getContentPane(), DStandardJPanel.class, null);
      d.init();
      d.interact(2, buttons);   // Cancel, where the operation does not listen
      assertTrue(d.isInterrupted());
      d.init();
      // Asking for this callback between the two init calls is the only change in setup between
      // the two halves.
      d.getCallback(dino.ant.service.DStandardInteractable.class);
      d.interact(9, buttons);   // More and less info, where it listens
      d.interact(10, buttons);
      assertFalse(d.isInterrupted());
      d.dispose();
    });
  }

  @Test
  void savedMountsAndUnmount() throws Exception
  {
    File d = dir("save");
    DAntTreeNode m = mount(d);
    File startup = new File(System.getProperty("user.home"), ".hwjava/startup.xml");
    // save_settings writes the mounts to startup.xml and the properties next to it. After the
    // unmount the path must be gone from the file written next.
    edt(frame_::save_settings);   // what Exit and closing the last window do
    assertTrue(Files.readString(startup.toPath()).contains(d.getPath()));
    assertTrue(new File(startup.getParent(), "hwjvf.properties").exists());
    select(m);
    click(menuItem(HWExplorerFrame.HWExplorerUmountListener.class));
    press(dialog(JOptionPane.class), "OK");
    // Waits until no root child has the unmounted node's title.
    waitFor(() -> node(com.lormenix.explorer.tree.DAntTreeCellHandler.getDisplayTitle(m.getAnt())) == null);
    edt(frame_::save_settings);
    assertFalse(Files.readString(startup.toPath()).contains(d.getPath()));
  }

  static DAntTreeNode child(DAntTreeNode m, String name) throws Exception
  {
    edt(() -> tree().expandPath(new TreePath(m.getPath())));
    waitFor(() -> m.getChildCount() > 0);
    for (int i = 0; i < m.getChildCount(); i++)
      if (name.equals(((DAntTreeNode)m.getChildAt(i)).getAnt().getName()))
        return (DAntTreeNode)m.getChildAt(i);
    return null;
  }

  @Test
  void mountFromToolbarAndTreePopup() throws Exception
  {
    mount(dir("bar"), find(frame_.getContentPane(), AbstractButton.class,
        b -> b.getAction() instanceof HWExplorerFrame.HWExplorerMountProtocolsListener));
    // The right click goes into a 5 px band 10 px above the bottom of the tree's visible area, and
    // the tree's popup then offers the mount item.
    java.awt.Rectangle free = tree().getVisibleRect();
    free.y += free.height - 10;
    free.height = 5;
    clickAt(tree(), free, java.awt.event.InputEvent.BUTTON3_DOWN_MASK);
    mount(dir("popup"), shownItem(i -> i.getAction() instanceof HWExplorerFrame.HWExplorerMountProtocolsListener));
  }

  @Test
  void removeAndAddColumnFromTheHeaderPopup() throws Exception
  {
    select(mount(dir("cols", "a.txt")));
    waitFor(() -> rowOf("a.txt") >= 0);
    int columns = table().getColumnCount();
    javax.swing.table.JTableHeader header = table().getTableHeader();
    for (String text : new String[]{"Remove column", "Add column"}) {
      // Right-clicks column 1's header. "Remove column" is a plain item, while "Add column" is a
      // submenu whose first item is clicked, so the count drops by one and then returns.
      clickAt(header, header.getHeaderRect(1), java.awt.event.InputEvent.BUTTON3_DOWN_MASK);
      JMenuItem item = shownItem(i -> text.equals(i.getText()));
      click(item instanceof JMenu ? ((JMenu)item).getItem(0) : item);
      waitFor(() -> table().getColumnCount() == columns - (text.startsWith("Add") ? 0 : 1));
    }
  }

  @Test
  void keyboardPopupRunsTheEditVerbAndEnterStillOpens() throws Exception
  {
    File d = dir("keys", "a.txt", "b.txt");
    select(mount(d));
    selectRow("a.txt");
    // the mouse off the row, where the popup shows: resting over its submenu item it would open that
    java.awt.Point away = onScreen(tree(), tree().getVisibleRect());
    new Robot().mouseMove(away.x, away.y);
    keys(KeyEvent.VK_SHIFT, KeyEvent.VK_F10);
    // A selected path longer than one element means the popup is open.
    waitFor(() -> javax.swing.MenuSelectionManager.defaultManager().getSelectedPath().length > 1);
    // Three Down presses must land on the item whose action command is "edit"; Enter then opens
    // a.txt in an editor.
    keys(KeyEvent.VK_DOWN);
    keys(KeyEvent.VK_DOWN);
    keys(KeyEvent.VK_DOWN);
    MenuElement[] path = javax.swing.MenuSelectionManager.defaultManager().getSelectedPath();
    assertEquals("edit", ((JMenuItem)path[path.length - 1]).getActionCommand());
    keys(KeyEvent.VK_ENTER);
    window(w -> title(w).endsWith("a.txt")).setVisible(false);
    // after a popup Enter opens the selected row again
    selectRow("b.txt");
    keys(KeyEvent.VK_ENTER);
    window(w -> title(w).endsWith("b.txt")).setVisible(false);
  }

  @Test
  void openWithAndBrowseRunTheirCommands() throws Exception
  {
    File d = dir("with", "a.txt");
    select(mount(d));
    selectRow("a.txt");
    DAntTableNode n = (DAntTableNode)table().getValueAt(rowOf("a.txt"), 0);
    // Open With asks for a command. The command given copies into sub, so sub/a.txt appearing
    // shows that the command ran with the file.
    click(item(frame_.createPopupMenu(new DAntTableNode[]{n}), HWExplorerFrame.OPEN_WITH_MENU_ITEM_TEXT));
    JDialog ask = dialog(JOptionPane.class);
    edt(() -> find(ask, JTextField.class, null).setText("cp -t " + d + "/sub"));
    press(ask, "OK");
    waitFor(() -> new File(d, "sub/a.txt").exists());
    // The browser command is a stored property, so the old value is put back in the finally block.
    // Meanwhile echo writes the URL that replaced %u into the file url.
    String browser = dino.louse.DProperties.getString(HWExplorerFrame.URL_TO_APPLICATION, "");
    dino.louse.DProperties.setString(HWExplorerFrame.URL_TO_APPLICATION, "echo %u > " + d + "/url");
    try {
      click(item(frame_.createPopupMenu(new DAntTableNode[]{n}), HWExplorerFrame.BROWSE_MENU_ITEM_TEXT));
      waitFor(() -> new File(d, "url").length() > 0);
      // Brings the file: URL forms with one or three slashes to one form before comparing.
      assertEquals(new File(d, "a.txt").toURI().toString().replace("file:/", "file:"),
          Files.readString(new File(d, "url").toPath()).trim().replace("file:///", "file:").replace("file:/", "file:"));
    } finally {
      dino.louse.DProperties.setString(HWExplorerFrame.URL_TO_APPLICATION, browser);
    }
  }

  @Test
  void newTextAndHtmlDocumentsAreSavedIntoTheFolder() throws Exception
  {
    File d = dir("new");
    DAntTreeNode m = mount(d);
    for (String name : new String[]{"n.txt", "n.html"}) {
      javax.swing.JPopupMenu popup = frame_.createPopupMenu(new DAntTreeNode[]{m});
      JMenu nu = find(popup, JMenu.class, null);
      edt(() -> { popup.show(tree(), 10, 10); nu.setPopupMenuVisible(true); });
      JMenuItem doc = item(nu, name.endsWith("html") ? HWExplorerFrame.NEW_HTML_MENU_ITEM_TEXT : HWExplorerFrame.NEW_TEXT_MENU_ITEM_TEXT);
      edt(() -> popup.setVisible(false));
      click(doc);
      JDialog editor = (JDialog)window(w -> w instanceof com.lormenix.editor.Editor);
      String[] text = new String[1];
      edt(() -> {
        javax.swing.text.Document t = find(editor, javax.swing.text.JTextComponent.class, null).getDocument();
        // "hi" goes in at the start of the new document, so the saved file must equal "hi" plus
        // the text the document held.
        try { text[0] = "hi" + t.getText(0, t.getLength()); t.insertString(0, "hi", null); }
        catch (javax.swing.text.BadLocationException e) { throw new RuntimeException(e); }
      });
      // The first item of the editor's first menu.
      click(editor.getJMenuBar().getMenu(0).getItem(0));   // File > Save
      JDialog ask = dialog(JOptionPane.class);
      // Save asks for the file name in a dialog.
      edt(() -> find(ask, JTextField.class, null).setText(name));
      press(ask, "OK");
      java.nio.file.Path saved = new File(d, name).toPath();
      // A read error while the file is not yet written counts as "not yet" and does not fail the
      // test.
      waitFor(() -> { try { return Files.readString(saved).equals(text[0]); } catch (java.io.IOException e) { return false; } });
      editor.setVisible(false);
    }
  }

  @Test
  void cutAndPasteMoves() throws Exception
  {
    File d = dir("cut", "a.txt");
    DAntTreeNode m = mount(d);
    select(m);
    selectRow("a.txt");
    keys(KeyEvent.VK_CONTROL, KeyEvent.VK_X);
    clickAt(tree(), tree().getPathBounds(new TreePath(child(m, "sub").getPath())));
    keys(KeyEvent.VK_CONTROL, KeyEvent.VK_V);
    waitFor(() -> new File(d, "sub/a.txt").exists() && !new File(d, "a.txt").exists());
  }

  @Test
  void dragMovesOntoTheTreeAndCopiesWithCtrlInTheTable() throws Exception
  {
    File d = dir("dnd", "a.txt", "b.txt");
    DAntTreeNode m = mount(d);
    select(m);
    waitFor(() -> rowOf("a.txt") >= 0 && rowOf("sub") >= 0);
    TreePath sub = new TreePath(child(m, "sub").getPath());
    edt(() -> tree().scrollPathToVisible(sub));
    idle();   // the expanded folder is listed on the action thread
    drag(onScreen(table(), table().getCellRect(rowOf("a.txt"), 0, true)), onScreen(tree(), tree().getPathBounds(sub)), false);
    waitFor(() -> new File(d, "sub/a.txt").exists() && !new File(d, "a.txt").exists());
    select(m);
    waitFor(() -> rowOf("a.txt") < 0);
    idle();
    drag(onScreen(table(), table().getCellRect(rowOf("b.txt"), 0, true)),
        onScreen(table(), table().getCellRect(rowOf("sub"), 0, true)), true);
    waitFor(() -> new File(d, "sub/b.txt").exists());
    assertTrue(new File(d, "b.txt").exists());
  }

  @Test
  void propertiesFromPopupAndAltEnterRename() throws Exception
  {
    File d = dir("props", "a.txt");
    select(mount(d));
    selectRow("a.txt");
    Predicate<Window> props = w -> find((Container)w, dino.mount.file.service.DFilePropertyEditJPanel.class, null) != null;
    // Alt+Enter opens the properties window, which is recognised by the property editor panel it
    // holds.
    keys(KeyEvent.VK_ALT, KeyEvent.VK_ENTER);
    Window w = window(props);
    edt(() -> w.setVisible(false));
    javax.swing.JPopupMenu popup = frame_.createPopupMenu(new DAntTableNode[]{(DAntTableNode)table().getValueAt(rowOf("a.txt"), 0)});
    click((JMenuItem)popup.getComponent(popup.getComponentCount() - 1));   // the properties are last
    Window p = window(props);
    javax.swing.JTable t = find((Container)p, javax.swing.JTable.class, null);
    int row = 0;
    // Searches for the row of the property named "Name"; clicking its value column starts the cell
    // editor.
    while (!"Name".equals(((dino.ant.DAntProperty)t.getValueAt(row, 0)).getName()))
      row++;
    clickAt(t, t.getCellRect(row, 1, true));
    waitFor(t::isEditing);
    // The new name goes into the cell editor's text field, and OK renames the file to r.txt.
    edt(() -> find((Container)t.getEditorComponent(), JTextField.class, null).setText("r.txt"));
    click(find((Container)p, AbstractButton.class, b -> "OK".equals(b.getText())));
    waitFor(() -> new File(d, "r.txt").exists() && rowOf("r.txt") >= 0);
  }

  @Test
  void refreshRefreshAllUpSelectAllAndInvert() throws Exception
  {
    File d = dir("view", "a.txt", "b.txt");
    DAntTreeNode m = mount(d);
    select(m);
    waitFor(() -> rowOf("b.txt") >= 0);
    Files.writeString(new File(d, "c.txt").toPath(), "c");
    // Refresh lists c.txt, written after the listing; Refresh All lists d.txt.
    click(menuItem(HWExplorerFrame.HWExplorerRefreshListener.class));
    waitFor(() -> rowOf("c.txt") >= 0);
    Files.writeString(new File(d, "d.txt").toPath(), "d");
    click(menuItem(HWExplorerFrame.HWExplorerRefreshAllListener.class));
    waitFor(() -> rowOf("d.txt") >= 0);
    select(child(m, "sub"));
    // Up from sub selects the mount node again and lists its files.
    click(find(frame_.getContentPane(), AbstractButton.class, b -> b.getAction() instanceof HWExplorerFrame.HWExplorerUpListener));
    waitFor(() -> tree().getSelectionPath().getLastPathComponent() == m && rowOf("a.txt") >= 0);
    selectRow("a.txt");
    keys(KeyEvent.VK_CONTROL, KeyEvent.VK_A);
    waitFor(() -> table().getSelectedRowCount() == table().getRowCount());
    keys(KeyEvent.VK_CONTROL, KeyEvent.VK_I);
    waitFor(() -> table().getSelectedRowCount() == 0);
  }

  @Test
  void guiLanguageIsKeptForTheNextStart() throws Exception
  {
    for (String lang : new String[]{"de", "en"}) {
      // Each language choice shows a dialog and is stored in the properties. The loop ends on
      // "en", so later runs start in English.
      click(find(frame_.menu_bar_, javax.swing.JRadioButtonMenuItem.class, i -> lang.equals(i.getActionCommand())));
      press(dialog(JOptionPane.class), "OK");
      assertEquals(lang, dino.louse.DProperties.getString("application.gui.language.default", ""));
    }
  }
}
