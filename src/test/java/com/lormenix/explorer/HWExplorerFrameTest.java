package com.lormenix.explorer;

import static org.junit.jupiter.api.Assertions.*;

import com.lormenix.explorer.table.DAntTableNode;
import com.lormenix.explorer.tree.DAntTreeNode;
import dino.ant.DAnt;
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
  static HWExplorerFrame frame_;
  static int mounts_ = 0;

  @BeforeAll
  static void start() throws Exception
  {
    new File(System.getProperty("user.home"), ".hwjava").mkdirs();
    dino.louse.DProperties.setString(HWExplorer.DIVIDER_POSITION_PROPERTY, "123");
    SwingUtilities.invokeAndWait(() -> {
      frame_ = new HWExplorerFrame(null);
      frame_.pack();
      frame_.setBounds(0, 0, 800, 600);
      frame_.setVisible(true);
    });
    waitFor(() -> frame_.isShowing());
  }

  // ---- helpers: what a user sees and clicks

  static void edt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

  static void waitFor(BooleanSupplier ok) throws Exception
  {
    for (int i = 0; i < 100 && !ok.getAsBoolean(); i++)
      Thread.sleep(100);
    assertTrue(ok.getAsBoolean());
  }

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
    click(find(d.getContentPane(), AbstractButton.class, b -> text.equals(b.getText())));
    waitFor(() -> !d.isShowing());
  }

  /** A mouse click into the rectangle of the component, which also gives it the keyboard. */
  static void clickAt(Component c, java.awt.Rectangle rect) throws Exception
  {
    java.awt.Point p = c.getLocationOnScreen();
    Robot r = new Robot();
    r.setAutoDelay(30);
    r.mouseMove(p.x + rect.x + Math.min(rect.width / 2, 20), p.y + rect.y + rect.height / 2);
    r.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
    r.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
    r.waitForIdle();
  }

  static void keys(int... codes) throws Exception
  {
    Robot r = new Robot();
    r.setAutoDelay(30);
    for (int k : codes) r.keyPress(k);
    for (int i = codes.length - 1; i >= 0; i--) r.keyRelease(codes[i]);
    r.waitForIdle();
  }

  static DTree tree() { return frame_.getExplorer().getTree(); }
  static DTable table() { return find(frame_.getContentPane(), DTable.class, null); }

  /** Mounts a directory through Tools > Mount Directory and returns its tree node. */
  static DAntTreeNode mount(File dir) throws Exception
  {
    click(menuItem(HWExplorerFrame.HWExplorerMountProtocolsListener.class));
    JDialog d = dialog(JTextField.class);
    String title = "m" + (++mounts_);
    edt(() -> {
      find(d, JTextField.class, null).setText(dir.getPath());
      find(d, JTextField.class, f -> f.getColumns() == 15).setText(title);
    });
    press(d, "OK");
    DAntTreeNode[] n = new DAntTreeNode[1];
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
    edt(() -> tree().setSelectionPath(new TreePath(n.getPath())));
    waitFor(() -> table() != null);
  }

  static int rowOf(String name)
  {
    DTable t = table();
    for (int i = 0; t != null && i < t.getRowCount(); i++)
      if (name.equals(((DAntTableNode)t.getValueAt(i, 0)).getName()))
        return i;
    return -1;
  }

  static void selectRow(String name) throws Exception
  {
    waitFor(() -> rowOf(name) >= 0);
    clickAt(table(), table().getCellRect(rowOf(name), 0, true));
    waitFor(() -> table().getSelectedRow() == rowOf(name));
  }

  static File dir(String name, String... files) throws Exception
  {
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
    clickAt(tree(), tree().getPathBounds(new TreePath(((DAntTreeNode)m.getChildAt(0)).getPath())));
    keys(KeyEvent.VK_CONTROL, KeyEvent.VK_V);
    waitFor(() -> new File(d, "sub/a.txt").exists());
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
    return w instanceof java.awt.Frame ? ((java.awt.Frame)w).getTitle() : w instanceof java.awt.Dialog ? ((java.awt.Dialog)w).getTitle() : "";
  }

  @Test
  void openTextImageAndWhatNothingShows() throws Exception
  {
    File d = dir("open", "a.txt", "c.unknownext");
    Files.copy(new File("target/classes/com/lormenix/explorer/splashscreen.gif").toPath(), new File(d, "p.gif").toPath());
    select(mount(d));
    selectRow("a.txt");
    keys(KeyEvent.VK_ENTER);
    window(w -> title(w).endsWith("a.txt")).setVisible(false);
    selectRow("p.gif");
    keys(KeyEvent.VK_ENTER);
    window(w -> find((Container)w, ImageViewer.class, null) != null).setVisible(false);
    // a local file always has a URL for the browser, so the last fallback is called directly
    DAntTableNode n = (DAntTableNode)table().getValueAt(rowOf("c.unknownext"), 0);
    DAntExplorerTablePanel panel = find(frame_.getContentPane(), DAntExplorerTablePanel.class, null);
    SwingUtilities.invokeLater(() -> panel.showCantShowComponent(n));
    press(dialog(DAntExplorerCantShowComponent.class), "OK");
  }

  @Test
  void missingDirectoryMountsDisconnectedAndReconnects() throws Exception
  {
    File d = new File("target/jobs/later" + System.nanoTime()).getAbsoluteFile();
    DAntTreeNode m = mount(d);
    JMenuItem reconnect = find(frame_.createPopupMenu(new DAntTreeNode[]{m}), JMenuItem.class,
        i -> dino.mount.file.service.DFileReconnectMounterServiceInfo.SERVICE_NAME.equals(i.getText()));
    assertNotNull(reconnect);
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
    edt(() -> { popup.show(tree(), 10, 10); nu.setPopupMenuVisible(true); });
    JMenuItem folder = find(nu, JMenuItem.class, i -> i.getAction() instanceof HWExplorerFrame.HWExplorerNewFolderListener);
    edt(() -> popup.setVisible(false));
    click(folder);
    press(dialog(JTextField.class), "OK");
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
    press(ask, "Cancel");
    assertTrue(new File(d, "a.txt").exists());
    click(menuItem(HWExplorerFrame.HWExplorerDeleteListener.class));
    press(dialog(JOptionPane.class), "OK");
    waitFor(() -> !new File(d, "a.txt").exists() && rowOf("a.txt") < 0);
  }

  @Test
  void secondWindowClosesAloneAndRestoresDivider() throws Exception
  {
    JSplitPane split = find(frame_.getContentPane(), JSplitPane.class, null);
    assertEquals(123, split.getDividerLocation());
    click(menuItem(HWExplorerFrame.HWExplorerNewExplorerListener.class));
    waitFor(() -> HWExplorerFrame.instance_counter_ == 2);
    HWExplorerFrame[] second = new HWExplorerFrame[1];
    waitFor(() -> {
      for (Window w : Window.getWindows())
        if (w != frame_ && w instanceof HWExplorerFrame && w.isShowing())
          second[0] = (HWExplorerFrame)w;
      return second[0] != null;
    });
    edt(() -> second[0].dispatchEvent(new java.awt.event.WindowEvent(second[0], java.awt.event.WindowEvent.WINDOW_CLOSING)));
    waitFor(() -> !second[0].isShowing());
    assertEquals(1, HWExplorerFrame.instance_counter_);
    assertTrue(frame_.isShowing());
  }

  @Test
  void savedMountsAndUnmount() throws Exception
  {
    File d = dir("save");
    DAntTreeNode m = mount(d);
    File startup = new File(System.getProperty("user.home"), ".hwjava/startup.xml");
    edt(frame_::save_settings);   // what Exit and closing the last window do
    assertTrue(Files.readString(startup.toPath()).contains(d.getPath()));
    assertTrue(new File(startup.getParent(), "hwjvf.properties").exists());
    select(m);
    click(menuItem(HWExplorerFrame.HWExplorerUmountListener.class));
    press(dialog(JOptionPane.class), "OK");
    waitFor(() -> node(com.lormenix.explorer.tree.DAntTreeCellHandler.getDisplayTitle(m.getAnt())) == null);
    edt(frame_::save_settings);
    assertFalse(Files.readString(startup.toPath()).contains(d.getPath()));
  }
}
