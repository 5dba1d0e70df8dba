/*
 * Drives the explorer's main window and an hwtp mount on localhost:4711 as a user would, then
 * checks server jobs through DAnt calls. start shows the frame, mounts through the menu item whose
 * text begins "Mount S", waits for the connection, and uploads a temporary local tree (up/a.txt,
 * up/sub/b.html) to the mount root. Tests share frame_, root_, local_ and dir_, and several of
 * them read or change that uploaded tree, so one test's edits can show in another. Helpers poll
 * with waitFor, search Swing trees with find, and click through invokeLater so that modal dialogs
 * never block the test thread.
 */
package dino.mount.hwtp;

import static org.junit.jupiter.api.Assertions.*;

import com.lormenix.explorer.HWExplorerFrame;
import com.lormenix.explorer.tree.DAntTreeCellHandler;
import com.lormenix.explorer.tree.DAntTreeNode;
import com.lormenix.util.Encryption;
import dino.ant.DAddress;
import dino.ant.DAnt;
import dino.ant.DAntCallback;
import dino.ant.DAntPropertyHandler;
import dino.ant.DAntPropertyHandlerFactory;
import dino.ant.property.DStringProperty;
import dino.mount.DUrl;
import dino.mount.hwtp.method.DHWModifyEntry;
import dino.mount.hwtp.property.DHWCollTypeEditor;
import dino.mount.hwtp.property.DHWCollTypeProperty;
import dino.mount.hwtp.property.DHWDatePropertyHandler;
import dino.mount.hwtp.property.DHWRightsEditor;
import dino.mount.hwtp.property.DHWRightsProperty;
import dino.louse.DProperties;
import com.lormenix.hwapi.HWAPI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The remote-mount jobs as the explorer joins them, against the stand-in server
 * hwtp://localhost:4711: the mount dialog of the main window, then the mount's methods, services
 * and the DAnt copy/move/link/delete calls the frame's actions make, on objects uploaded there.
 */
class HWTPJobsTest
{
  /**
   * Set once in start and shared by every test.
   */
  static HWExplorerFrame frame_;
  static DAnt root_, local_;
  static File dir_;

  @BeforeAll
  static void start() throws Exception
  {
    new File(System.getProperty("user.home"), ".hwjava").mkdirs();
    // The frame is built on the event thread, and waitFor then blocks until it is actually
    // showing.
    SwingUtilities.invokeAndWait(() -> {
      frame_ = new HWExplorerFrame(null);
      frame_.setBounds(0, 0, 800, 600);
      frame_.setVisible(true);
    });
    waitFor(() -> frame_.isShowing());
    // mount returns null if no tree node titled with the user appears within about three seconds.
    root_ = mount("alice", "alice");
    assertNotNull(root_);
    // the title names the user before the connection is made
    HWTPMounter mounter = (HWTPMounter)root_.getMounter();
    // Waits up to about ten seconds for the connection.
    waitFor(mounter::isConnected);
    // Created under target and made absolute, so the file mount's path does not depend on later
    // working-directory lookups.
    dir_ = Files.createTempDirectory(new File("target").toPath(), "hwtp").toFile().getAbsoluteFile();
    new File(dir_, "up/sub").mkdirs();
    Files.writeString(new File(dir_, "up/a.txt").toPath(), "first");
    Files.writeString(new File(dir_, "up/sub/b.html").toPath(), "<html>b</html>");
    local_ = new DAnt(new DAddress("/hwtptest"));
    local_.mount(new DUrl("file", null, -1, dir_.getPath()));
    // Uploads the local tree to the root under the same name; uploadedFolderIsBrowsedAndOpened,
    // downloadToLocalFolder and other tests depend on it.
    local_.getChild("up").copy(root_, "up", 3 | 4 | 8, (DAntCallback)null);
  }

  /** The other tests of this JVM have a main window and mounts of their own. */
  @AfterAll
  static void close() throws Exception
  {
    local_.umount();
    root_.umount();
    SwingUtilities.invokeAndWait(frame_::dispose);
    // Lowers the frame class's public counter by one, for the frame start created.
    HWExplorerFrame.instance_counter_--;
  }

  // ---- helpers

  static void waitFor(BooleanSupplier ok) throws Exception
  {
    // Up to 100 tries at 100 ms, about ten seconds. The final assert evaluates the condition once
    // more, so a timeout fails as an AssertionError.
    for (int i = 0; i < 100 && !ok.getAsBoolean(); i++)
      Thread.sleep(100);
    assertTrue(ok.getAsBoolean());
  }

  static <T> T find(Container c, Class<T> cls, Predicate<T> p)
  {
    // Depth first in component order: the first match wins, and a null predicate accepts any
    // component of the class.
    for (Component k : c.getComponents()) {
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

  static <T> JDialog dialog(Class<T> holds, Predicate<T> p) throws Exception
  {
    // A one-element array lets the lambda set the result; if several dialogs match, the last one
    // found is kept.
    JDialog[] d = new JDialog[1];
    waitFor(() -> {
      for (Window w : Window.getWindows())
        if (w.isShowing() && w instanceof JDialog && find((Container)w, holds, p) != null)
          d[0] = (JDialog)w;
      return d[0] != null;
    });
    return d[0];
  }

  static void press(JDialog d, String text) throws Exception
  {
    // Searches only the content pane; a missing button leaves b null, and the next line throws.
    AbstractButton b = find(d.getContentPane(), AbstractButton.class, k -> text.equals(k.getText()));
    SwingUtilities.invokeLater(b::doClick);
    // Returns only after the dialog has been hidden.
    waitFor(() -> !d.isShowing());
  }

  /** Mounts the server through Tools > Mount Server as this user: the new mount or null. */
  static DAnt mount(String user, String password) throws Exception
  {
    JMenuItem item = null;
    // Tries the menus in order until one holds the item; getMenu then throws once the index passes
    // the last menu.
    for (int i = 0; item == null; i++)
      item = find(frame_.getJMenuBar().getMenu(i).getPopupMenu(), JMenuItem.class, k -> k.getText().startsWith("Mount S"));
    SwingUtilities.invokeLater(item::doClick);
    // The dialog is recognised by holding a password field.
    JDialog d = dialog(JPasswordField.class, null);
    SwingUtilities.invokeAndWait(() -> {
      // Fields are told apart by column count, 10 for the host and 35 for the user and password,
      // and the radio button whose text does not start with "Anon" is chosen.
      find(d, JTextField.class, f -> f.getColumns() == 10).setText("localhost");
      find(d, dino.awt.swing.DNumberField.class, null).setText("4711");
      find(d, JRadioButton.class, b -> !b.getText().startsWith("Anon")).doClick();
      find(d, JTextField.class, f -> f.getColumns() == 35 && !(f instanceof JPasswordField)).setText(user);
      find(d, JPasswordField.class, f -> f.getColumns() == 35).setText(password);
    });
    AbstractButton ok = find(d.getContentPane(), AbstractButton.class, k -> "OK".equals(k.getText()));
    SwingUtilities.invokeLater(ok::doClick);
    // Polls 30 times at 100 ms for a root child whose display title ends in "[user]", and returns
    // null when none appears.
    for (int i = 0; i < 30; i++) {
      Object r = frame_.getExplorer().getTree().getModel().getRoot();
      for (int k = 0; k < frame_.getExplorer().getTree().getModel().getChildCount(r); k++) {
        DAnt a = ((DAntTreeNode)frame_.getExplorer().getTree().getModel().getChild(r, k)).getAnt();
        if (DAntTreeCellHandler.getDisplayTitle(a).endsWith("[" + user + "]"))
          return a;
      }
      Thread.sleep(100);
    }
    return null;
  }

  /** The child of a remote folder whose title is this. */
  static DAnt child(DAnt folder, String title) throws Exception
  {
    // Refreshes first so new server objects are listed, then matches the display title rather than
    // the list name.
    folder.refresh();
    for (String n : folder.list()) {
      DAnt c = folder.getChild(n);
      if (title.equals(DAntTreeCellHandler.getDisplayTitle(c)))
        return c;
    }
    return null;
  }

  static Object call(DAnt ant, String method, Class<?>[] types, Object... args) throws Exception
  {
    // Resolves the method by name and exact parameter types; the types array picks among
    // overloads.
    return ant.syncInvoke(ant.getMethod(method, types), args);
  }

  static String read(DAnt doc) throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Copies the whole stream; toString then decodes it with the platform default charset.
    try (InputStream in = doc.getDataHandler().getInputStream()) { in.transferTo(out); }
    return out.toString();
  }

  // ---- the jobs

  @Test
  void wrongPasswordIsRefusedAndSaid() throws Exception
  {
    // A refused login leaves no new tree node, so mount returns null, and an error dialog with
    // this text then appears.
    assertNull(mount("bob", "nope"));
    JDialog d = dialog(JTextComponent.class, t -> t.getText().contains("wrong user name or password"));
    press(d, "OK");
    // the mount dialog stays open for another try
    press(dialog(JPasswordField.class, null), "Cancel");
  }

  @Test
  void uploadedFolderIsBrowsedAndOpened() throws Exception
  {
    DAnt up = child(root_, "up");
    assertTrue(up.isDirectory());
    assertEquals("first", read(child(up, "a.txt")));
    assertEquals("<html>b</html>", read(child(child(up, "sub"), "b.html")));
  }

  @Test
  void uploadAgainReplaces() throws Exception
  {
    upload("r.txt", "old");
    upload("r.txt", "new");
    // The second upload's text replaces the first on the server.
    assertEquals("new", read(child(root_, "r.txt")));
    // the Version control tab: forced check-in, check out before and in after replacing, only if changed
    HWTPMounter m = (HWTPMounter)root_.getMounter();
    // Reset to 0 in finally, so the other tests' uploads run without these options even when an
    // assert fails.
    m.setHWUploadVCOptions(1 | 2 | 4 | 8);
    String vc = "vc" + System.nanoTime() + ".txt"; // this test may run twice (see below)
    try {
      // Traced through: the first upload is checked in as 1.0, changed text becomes 1.1, and
      // uploading the same text again leaves 1.1.
      assertEquals("1.0", upload(vc, "1"));
      assertEquals("1.1", upload(vc, "2"));
      assertEquals("2", read(child(root_, vc)));
      assertEquals("1.1", upload(vc, "2"));
    } finally {
      m.setHWUploadVCOptions(0);
    }
  }

  /** Writes the local file and uploads it onto the root: the version the upload leaves. */
  static String upload(String name, String text) throws Exception
  {
    // Written at the top of dir_, so local_.getChild(name) finds the file.
    Files.writeString(new File(dir_, name).toPath(), text);
    local_.getChild(name).copy(root_, name, 3 | 4 | 8, (DAntCallback)null);
    // String.valueOf turns a missing HW_Version into "null" instead of throwing.
    return String.valueOf(child(root_, name).getProperty("HW_Version"));
  }

  @Test
  void downloadToLocalFolder() throws Exception
  {
    new File(dir_, "down").mkdir();
    DAnt down = local_.getChild("down");
    // Downloads the uploaded tree from the server into the local down folder.
    child(root_, "up").copy(down, "up", 3 | 4 | 8, (DAntCallback)null);
    // named with the GOid prefix (the default download option)
    File[] got = new File(dir_, "down").listFiles();
    // Assumes down holds only this one entry.
    assertTrue(got[0].getName().endsWith("_up"));
    File[] a = got[0].listFiles((d, n) -> n.endsWith("_a.txt"));
    assertEquals("first", Files.readString(a[0].toPath()));
  }

  @Test
  void propertyEditIsWritten() throws Exception
  {
    DAnt a = child(child(root_, "up"), "a.txt");
    a.setProperty(new DStringProperty("Keywords", "kw1"));
    // flush sends the edit, and a fresh lookup then reads it back from the server.
    a.flush();
    assertEquals("kw1", child(child(root_, "up"), "a.txt").getProperty("Keywords").toString());
  }

  @Test
  void attributeAddedByItsTitleGetsItsEditor() throws Exception
  {
    // Converts the property key to its title, then back to a server key through the friendly name;
    // the property made from that key must get the date handler.
    String key = DHWUtilities.getHWforFriendlyName(DHWUtilities.getTitleForPropertyKey("DocDate"));
    assertTrue(DAntPropertyHandlerFactory.getPropertyHandler(
        DHWPropertiesConverter.createProperty(key, new String[] {""}, true, null)) instanceof DHWDatePropertyHandler);
  }

  @Test
  void negativeNumberIsEditedUnchanged() throws Exception
  {
    DAntPropertyHandler h = DAntPropertyHandlerFactory.getPropertyHandler(
        DHWPropertiesConverter.createProperty("Sequence", new String[] {"-5"}, true, null));
    boolean[] changed = new boolean[1];
    // The editor is built on the event thread; merely building it must leave hasChanged false and
    // keep the value -5.
    SwingUtilities.invokeAndWait(() -> { h.getEditComponent(); changed[0] = h.hasChanged(); });
    assertFalse(changed[0]);
    assertEquals("-5", h.getEditedProperty().toString());
  }

  @Test
  void collectionTypeEditorKeepsTheType() throws Exception
  {
    DHWCollTypeEditor[] e = new DHWCollTypeEditor[1];
    // The editor must keep the property's value Cluster.
    SwingUtilities.invokeAndWait(() -> e[0] = new DHWCollTypeEditor(new DHWCollTypeProperty("CollectionType", "Cluster", true)));
    assertEquals("Cluster", e[0].getValue().getValue());
  }

  @Test
  void modifyAttributesRecursively() throws Exception
  {
    DAnt up = child(root_, "up");
    Class<?>[] t = {Integer.class, DHWModifyEntry[].class, DAntCallback.class};
    // With ("d1", null) the description reaches b.html inside sub, with ("d1", "d2") a.txt's d1
    // becomes d2, and with (null, null) a.txt ends with no Description.
    call(up, "Modify attributes", t, 1, new DHWModifyEntry[] {new DHWModifyEntry("Description", "d1", null)}, null);
    assertEquals("d1", child(child(up, "sub"), "b.html").getProperty("Description").toString());
    call(up, "Modify attributes", t, 1, new DHWModifyEntry[] {new DHWModifyEntry("Description", "d1", "d2")}, null);
    assertEquals("d2", child(up, "a.txt").getProperty("Description").toString());
    call(up, "Modify attributes", t, 1, new DHWModifyEntry[] {new DHWModifyEntry("Description", null, null)}, null);
    assertNull(child(up, "a.txt").getProperty("Description"));
  }

  @Test
  void checkInThenOut() throws Exception
  {
    upload("v.txt", "v");
    DAnt in = (DAnt)call(child(root_, "v.txt"), "CheckIn",
        new Class[] {String.class, Integer.class, String.class, Integer.class, Integer.class, DAntCallback.class},
        null, 0, "first", 2, 1, null);
    assertEquals("1.0", in.getProperty("HW_Version").toString());
    DAnt out = (DAnt)call(in, "CheckOut", new Class[] {String.class, Integer.class, Integer.class, DAntCallback.class},
        null, 0, 1, null);
    assertEquals("experimental", out.getProperty("HW_Version").toString());
  }

  @Test
  void copyMoveLinkDeleteOnTheServer() throws Exception
  {
    DAnt a = child(child(root_, "up"), "a.txt");
    // The copy lands at the root under the same name, and the move then takes it out of the root
    // and into sub.
    a.copy(root_, a.getName(), 3 | 4 | 8, (DAntCallback)null);
    DAnt copy = child(root_, "a.txt");
    assertEquals("first", read(copy));
    DAnt sub = child(child(root_, "up"), "sub");
    copy.move(sub, copy.getName(), 3, (DAntCallback)null);
    assertNull(child(root_, "a.txt"));
    assertNotNull(child(sub, "a.txt"));
    // Links sub's file back at the root; deleting that root entry leaves the file in sub.
    child(sub, "a.txt").symlink(root_, copy.getName());
    assertNotNull(child(root_, "a.txt"));
    child(root_, "a.txt").delete();
    assertNull(child(root_, "a.txt"));
    assertNotNull(child(sub, "a.txt"));
  }

  @Test
  void identifyAsAnotherUserAndReconnect() throws Exception
  {
    // The password is passed in encrypted form, and the root's title then names the new user.
    call(root_, "identify", new Class[] {String.class, String.class}, "bob", Encryption.encrypt("bob"));
    assertTrue(DAntTreeCellHandler.getDisplayTitle(root_).endsWith("[bob]"));
    call(root_, "identify", new Class[] {String.class, String.class}, "alice", Encryption.encrypt("alice"));
    // Switching back and reconnecting must return true and restore the first user's title.
    assertTrue(((HWTPMounter)root_.getMounter()).reconnect());
    assertTrue(DAntTreeCellHandler.getDisplayTitle(root_).endsWith("[alice]"));
  }

  @Test
  void browseGivesTheObjectsUrl() throws Exception
  {
    Object url = call(child(root_, "up"), "getURL", new Class[0]);
    // Requires http, a dotted numeric host, port 4711 and the path rootcollection/up.
    assertTrue(url.toString().matches("http://[0-9.]+:4711/rootcollection/up"), url.toString());
  }

  @Test
  void changedDocumentIsSavedToTheServer() throws Exception
  {
    DAnt a = child(child(root_, "up"), "a.txt");
    // Closing the output stream before reading back lets a fresh lookup see "saved".
    try (java.io.OutputStream out = a.getDataHandler().getOutputStream()) { out.write("saved".getBytes()); }
    assertEquals("saved", read(child(child(root_, "up"), "a.txt")));
  }

  @Test
  void doubleClickFindsTheShowMethodOfANote() throws Exception
  {
    DAnt r = child(root_, "r.txt");
    // When r.txt is missing, this test runs uploadAgainReplaces to make it, which is why that test
    // names its versioned file with nanoTime.
    if (r == null) {
      uploadAgainReplaces();
      r = child(root_, "r.txt");
    }
    // Marks the document as a Note instance before asking for its show method.
    r.setProperty(new DStringProperty("HW_DC_InstanceOf", "Note"));
    r.flush();
    // The (Object) cast passes one null argument; element 1 of the result must be a HWDCAPIMethod.
    java.util.Vector<?> show = (java.util.Vector<?>)call(child(root_, "r.txt"), "Get DC show() method", new Class[] {java.util.Vector.class}, (Object)null);
    assertTrue(show.elementAt(1) instanceof com.lormenix.hwdcapi.HWDCAPIMethod, String.valueOf(show));
  }

  @Test
  void checkInOnlyIfChangedMakesNoVersion() throws Exception
  {
    upload("c.txt", "c");
    Class<?>[] in = {String.class, Integer.class, String.class, Integer.class, Integer.class, DAntCallback.class};
    DAnt v = (DAnt)call(child(root_, "c.txt"), "CheckIn", in, null, 0, "first", 0x2 | 0x10, 1, null);
    assertEquals("1.0", v.getProperty("HW_Version").toString());
    DAnt out = (DAnt)call(v, "CheckOut", new Class[] {String.class, Integer.class, Integer.class, DAntCallback.class}, null, 0, 1, null);
    // Checking in the unchanged checkout leaves the version at 1.0.
    DAnt again = (DAnt)call(out, "CheckIn", in, null, 0, "same", 0x4, 1, null);
    assertEquals("1.0", again.getProperty("HW_Version").toString());
  }
  /** What the rights wizard's list shows in its first row, and how many rows it has. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  static String row(JList list)
  {
    // Reads row 0 of the list, so an empty model throws; a list of one row shown as "u bob" gives
    // "1 u bob".
    return list.getModel().getSize() + " " + ((JLabel)list.getCellRenderer()
        .getListCellRendererComponent(list, list.getModel().getElementAt(0), 0, false, false)).getText();
  }

  @Test
  void rightsWizardSearchesTheUsers() throws Exception
  {
    HWAPI api = (HWAPI)call(root_, "Get the HWAPI object", new Class[0]);
    String[] shown = new String[2];
    SwingUtilities.invokeAndWait(() -> {
      // The editor is built on the event thread from a rights value holding one group entry. The
      // users box is ticked, "b*" is searched, and the first JList found is the search results
      // while the other is the rights list.
      DHWRightsEditor e = new DHWRightsEditor(api, new DHWRightsProperty("Rights", "R:g:staff"));
      find(e, JCheckBox.class, b -> b.getText().equals(DProperties.getLangString("lblRWUsers"))).doClick();
      find(e, JTextField.class, null).setText("b*");
      find(e, AbstractButton.class, b -> b.getText().equals(DProperties.getLangString("lblRWSearch"))).doClick();
      JList found = find(e, JList.class, null);
      shown[0] = row(found);
      shown[1] = row(find(e, JList.class, k -> k != found));
    });
    // the search found bob; the group of the rights was looked up by its id
    assertTrue(shown[0].matches("1 u +bob"), shown[0]);
    // Allows any text between R and staff in the displayed row.
    assertTrue(shown[1].matches("1 g +R.*staff"), shown[1]);
  }

  @Test
  void rightsSelectionStaysOnItsEntryWhenOneIsAddedBefore() throws Exception
  {
    HWAPI api = (HWAPI)call(root_, "Get the HWAPI object", new Class[0]);
    String[] selected = new String[1];
    SwingUtilities.invokeAndWait(() -> {
      // Starts from one user entry, which is then selected; with the users box left unticked, the
      // "e*" search lists groups.
      DHWRightsEditor e = new DHWRightsEditor(api, new DHWRightsProperty("Rights", "R:u:bob"));
      JList found = find(e, JList.class, null);
      JList rights = find(e, JList.class, k -> k != found);
      rights.setSelectedIndex(0);
      find(e, JTextField.class, null).setText("e*");
      find(e, AbstractButton.class, b -> b.getText().equals(DProperties.getLangString("lblRWSearch"))).doClick();
      found.setSelectedIndex(0);
      // the arrow that moves the found group to the rights: groups come first
      find(e, javax.swing.JButton.class, b -> b.getText().isEmpty() && java.util.List.of(b.getActionListeners()).contains(e)).doClick();
      // After the found group is moved in, the last selected index points at the user entry, which
      // has moved to the second of two rows.
      int last = rights.getMaxSelectionIndex();
      selected[0] = rights.getModel().getSize() + " " + ((JLabel)rights.getCellRenderer()
          .getListCellRendererComponent(rights, rights.getModel().getElementAt(last), last, false, false)).getText();
    });
    // bob is still selected, now in the second row
    assertTrue(selected[0].matches("2 u +R.*bob"), selected[0]);
  }

  @Test
  void newNoteFromTheCreatorsUnderNew() throws Exception
  {
    javax.swing.JMenu menu = new javax.swing.JMenu();
    // The creators are appended to a detached menu, which is then searched for the Note item.
    SwingUtilities.invokeAndWait(() -> frame_.appendDCCreators(root_, menu, null));
    JMenuItem note = find(menu.getPopupMenu(), JMenuItem.class, k -> "Note".equals(k.getText()));
    SwingUtilities.invokeLater(note::doClick);
    JDialog d = dialog(JTextField.class, null);
    SwingUtilities.invokeAndWait(() -> find(d, JTextField.class, null).setText("Memo"));
    // Names the new note Memo and confirms.
    press(d, "OK");
    // the output parameters, then the script output
    press(dialog(JLabel.class, l -> "GOid:".equals(l.getText())), "Close");
    // The script output dialog is disposed directly on the event thread.
    SwingUtilities.invokeAndWait(dialog(javax.swing.JTextArea.class, t -> t.getText().startsWith("Note::new"))::dispose);
    // The server object Memo must be an instance of Note.
    assertEquals("Note", child(root_, "Memo").getProperty("HW_DC_InstanceOf").toString());
  }
}
