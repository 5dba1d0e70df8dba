/*
 * Checks the version and configuration operations of a mounted hwtp tree by looking up each ant
 * method by its display name and argument count and invoking it synchronously. store builds one
 * mount at /versions and connects it, and every test works through that static field. Each test
 * makes its own document or folder under the mount, so names don't collide between tests. Helpers
 * write text into documents, read the version property and history, count panel worker threads,
 * and walk Swing component trees to find and press buttons. The anchor tools' mains run in-process
 * with System.exit intercepted, so the report they print to stderr can be checked.
 */
package dino.mount.hwtp;

import static org.junit.jupiter.api.Assertions.*;

import com.lormenix.hwdcapi.HWDCAPIMethod;
import com.lormenix.util.Encryption;
import dino.ant.DAddress;
import dino.ant.DAnt;
import dino.mount.DUrl;
import dino.mount.hwtp.method.DHWConfigurationEntry;
import dino.mount.hwtp.method.DHWGetDestinationAnchorsMethod;
import dino.mount.hwtp.method.DHWGetSourceAnchorsMethod;
import dino.mount.hwtp.method.DHWVersionEntry;
import dino.mount.hwtp.service.DHWConfigurationPanel;
import dino.mount.hwtp.service.DHWCreateNewConfigurationPanel;
import dino.mount.hwtp.service.DHWVersionPanel;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Versions and configurations on a mounted hwtp server (the stand-in), through the methods the
 * version and configuration panels call on the ants, by the panels' own method names; the anchor
 * tools' mains run in this JVM, as the stand-in's store lives in memory.
 */
@Timeout(60)
class DHWVersionsTest {
  /**
   * Set once in store and then read by every test and by umount.
   */
  static DAnt mount;

  @BeforeAll
  static void store() throws Exception {
    // mkdirs returns false without failing when the folder already exists, so repeated runs are
    // harmless.
    new File(System.getProperty("user.home"), ".hwjava").mkdirs();
    mount = new DAnt(new DAddress("/versions"));
    // prepareMounter takes a bare hwtp DUrl, and mount then takes the full URL with host, port and
    // credentials.
    mount.prepareMounter(new DUrl("hwtp", null));
    DUrl url = new DUrl("hwtp", "localhost", 7311, "/");
    url.setProperty("mount.username", "alice");
    // The password property holds the Encryption.encrypt form of the password, not the plain text.
    url.setProperty("mount.password", Encryption.encrypt("alice"));
    mount.mount(url);
    // Connects before any test runs; call throws AssertionError if the mount has no method of this
    // name.
    call(mount, "Try to connect to a HWIS");
  }

  /** The mounts made here are left to no later test (the explorer lists every mount point). */
  @AfterAll
  static void umount() throws Exception {
    ((HWTPMounter) mount.getMounter()).setHWUploadManageLinks(0);
    // Unmounts the anchor test's mount points before the shared one; the exists check skips any
    // point that was never made or is already gone.
    for (String m : new String[] { "mounted_mount", "/anchorsource", "/versions" })
      if (new DAnt(new DAddress(m)).exists()) new DAnt(new DAddress(m)).umount();
  }

  /**
   * Returns the first method whose name matches and whose parameter count equals args.length, so
   * overloads of different arity are told apart but same-arity overloads are not; for example,
   * CheckIn with six arguments picks the six-parameter CheckIn.
   */
  static Object call(DAnt ant, String method, Object... args) throws Exception {
    for (var m : ant.getMethods())
      if (m.getName().equals(method) && m.getParamTypes().length == args.length) return ant.syncInvoke(m, args);
    throw new AssertionError("no method " + method);
  }

  /** A new text document <code>name</code> under the mount, holding <code>text</code>. */
  static DAnt document(String name, String text) throws Exception {
    // The address is built from the mount's address, so each document sits directly under
    // /versions.
    DAnt doc = new DAnt(new DAddress(mount.getAddress(), name));
    doc.create();
    write(doc, text);
    return doc;
  }

  static void write(DAnt doc, String text) throws Exception {
    // try-with-resources closes the stream before write returns, even when out.write throws.
    try (OutputStream out = doc.getDataHandler().getOutputStream()) {
      out.write(text.getBytes());
    }
  }

  static String[] versions(DAnt doc) throws Exception {
    // The entries keep the order the server returns; the check-in test expects the newest first,
    // as in {"1.1", "1.0"}.
    DHWVersionEntry[] history = (DHWVersionEntry[]) call(doc, "Get Version History");
    String[] v = new String[history.length];
    for (int i = 0; i < v.length; i++) v[i] = history[i].getVersionString();
    return v;
  }

  static String version(DAnt doc) throws Exception {
    // Throws NullPointerException when the ant has no HW_Version, which is why the freed copy is
    // checked with getProperty directly.
    return doc.getProperty("HW_Version").toString();
  }

  @Test
  void checkOutChangeCheckInMakesTheNextVersion() throws Exception {
    DAnt doc = document("co", "one");
    // Check-in returns a new ant for the version, and the following steps use these returned ants
    // rather than doc.
    DAnt v = (DAnt) call(doc, "CheckIn", null, 0, "first", 0x2, 1, null);
    assertEquals("1.0", version(v));
    // The checked-out ant reports "experimental" until it is checked in again, and checking it in
    // after 1.0 yields 1.1.
    DAnt e = (DAnt) call(v, "CheckOut", null, 0, 1, null);
    assertEquals("experimental", version(e));
    write(e, "two");
    DAnt next = (DAnt) call(e, "CheckIn", null, 0, "second", 0x4, 1, null);
    assertEquals("1.1", version(next));
    assertArrayEquals(new String[] { "1.1", "1.0" }, versions(next));
  }

  @Test
  void versionPanelRevertsCommitsRemovesFreesAndLinks() throws Exception {
    DAnt doc = (DAnt) call(document("vp", "one"), "CheckIn", null, 0, "first", 0x2, 1, null);
    doc = (DAnt) call(doc, DHWVersionPanel.CHECK_OUT_METHOD, null, 0, 1, null);
    write(doc, "two");
    // With 1 as second argument the check-in after 1.0 yields 2.0, while the previous test's call
    // with 0 yields 1.1.
    doc = (DAnt) call(doc, DHWVersionPanel.CHECK_IN_METHOD, null, 1, "major", 0, 1, null);
    assertEquals("2.0", version(doc));
    // Reverting shows 1.0, and setting the committed version then brings 2.0 back on the same
    // document.
    doc = (DAnt) call(doc, DHWVersionPanel.REVERT_TO_VERSION_METHOD, "1.0", 0);
    assertEquals("1.0", version(doc));
    doc = (DAnt) call(doc, DHWVersionPanel.SET_COMMITTED_VERSION_METHOD, "2.0");
    assertEquals("2.0", version(doc));
    // Taking a version out gives an ant with no HW_Version at all.
    DAnt free = (DAnt) call(doc, DHWVersionPanel.TAKE_OUT_VERSION_METHOD, "1.0");
    assertNull(free.getProperty("HW_Version"));
    // Deletion returns null, after which the history lists only 2.0.
    assertNull(call(doc, DHWVersionPanel.DELETE_VERSION_METHOD, "1.0", 0));
    assertArrayEquals(new String[] { "2.0" }, versions(doc));
    // Linking the shown version beside its document lists it once.
    int before = mount.list().length;
    call(doc, "Link Version", mount, "2.0");
    // refresh(1) reloads the listing, so the count compared below reflects the server after the
    // link.
    mount.refresh(1);
    assertEquals(before, mount.list().length);
  }

  /** The live workers of the version and configuration panels. */
  static long workers() {
    // Counts every matching thread in the JVM, including workers left by other tests, so callers
    // compare against a baseline rather than zero.
    return Thread.getAllStackTraces().keySet().stream()
        .filter(t -> t.getName().matches("(create )?configuration thread|version controll thread.*")).count();
  }

  @Test
  void closedPanelsEndTheirWorkers() throws Exception {
    DAnt folder = new DAnt(new DAddress(mount.getAddress(), "wk"));
    folder.mkdir();
    DAnt doc = new DAnt(new DAddress(folder.getAddress(), "d"));
    doc.create();
    // Baseline taken before any panel exists.
    long before = workers();
    HWTPMounter m = (HWTPMounter) mount.getMounter();
    javax.swing.JFrame[] f = new javax.swing.JFrame[1];
    // Panels are built on the event thread; the frame leaves the lambda through a one-element
    // array, because a lambda cannot assign a local variable.
    SwingUtilities.invokeAndWait(() -> {
      DHWConfigurationPanel c = new DHWConfigurationPanel(folder, m);
      f[0] = new javax.swing.JFrame();
      f[0].setLayout(new java.awt.FlowLayout());
      f[0].add(new DHWVersionPanel(doc, m));
      f[0].add(c);
      f[0].add(new DHWCreateNewConfigurationPanel(folder, c));
      f[0].pack();
      f[0].setVisible(true);
    });
    // The three panels each add one worker.
    assertEquals(before + 3, workers());
    SwingUtilities.invokeAndWait(f[0]::dispose);
    // Polls up to 50 times at 100 ms, about five seconds, for the workers to end after dispose.
    for (int i = 0; i < 50 && workers() > before; i++) Thread.sleep(100);
    assertEquals(before, workers());
  }

  static int children(DAnt folder) throws Exception {
    // Refreshes first so the count reflects the server after the preceding call.
    folder.refresh(1);
    return folder.list().length;
  }

  @Test
  void configurationIsCreatedSelectedRestoredAndDeleted() throws Exception {
    DAnt folder = new DAnt(new DAddress(mount.getAddress(), "cf"));
    folder.mkdir();
    new DAnt(new DAddress(folder.getAddress(), "a")).mkdir();
    // The configuration captures a while it is the only child, and b is added afterwards, so the
    // snapshot has one child and the live folder has two.
    call(folder, "Create new configuration", "1.0", "snap", null);
    new DAnt(new DAddress(folder.getAddress(), "b")).mkdir();
    DHWConfigurationEntry[] history = (DHWConfigurationEntry[]) call(folder, DHWConfigurationPanel.GET_CONFIGURATION_HISTORY_METHOD);
    assertEquals("snap", history[0].getComment());
    // Selecting by the entry's ID returns an ant for that configuration, carrying its version and
    // its single child.
    DAnt selected = (DAnt) call(folder, DHWConfigurationPanel.SELECT_CONFIGURATION_METHOD, history[0].getConfigurationID());
    assertEquals("1.0", selected.getProperty("HW_ConfigurationVersion").toString());
    assertEquals(1, children(selected));
    // The cast passes one null argument, which matches the one-parameter method; an uncast null
    // would become the args array itself, and args.length would throw.
    DAnt live = (DAnt) call(selected, DHWConfigurationPanel.SELECT_CONFIGURATION_METHOD, (Object) null);
    assertEquals(2, children(live));
    // Restoring 1.0 onto the live folder brings it back to one child.
    call(live, DHWConfigurationPanel.RESTORE_CONFIGURATION_METHOD, "1.0", null);
    assertEquals(1, children(live));
    call(live, DHWConfigurationPanel.DELETE_CONFIGURATION_METHOD, "1.0");
    assertEquals(0, ((DHWConfigurationEntry[]) call(live, DHWConfigurationPanel.GET_CONFIGURATION_HISTORY_METHOD)).length);
  }

  /** What <code>main</code> prints for <code>url</code>; its System.exit is turned into an exception. */
  @SuppressWarnings("removal")
  static String run(Consumer<String[]> main, String url) {
    // Kept so it can be restored in finally.
    PrintStream err = System.err;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Allows every permission but throws on exit, so a System.exit(status) inside main unwinds as
    // a SecurityException.
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(java.security.Permission p) {}
      public void checkExit(int status) { throw new SecurityException("exit " + status); }
    });
    System.setErr(new PrintStream(out, true));
    try {
      // An exit ends here, and the empty catch lets run return whatever was printed before it.
      main.accept(new String[] { url });
    } catch (SecurityException e) {
    } finally {
      // Both System.err and the security manager are restored in finally, whatever main throws.
      System.setErr(err);
      System.setSecurityManager(null);
    }
    return out.toString();
  }

  @Test
  void anchorToolsListTheLinksOfAnUploadedPage(@TempDir Path dir) throws Exception {
    Path site = Files.createDirectory(dir.resolve("site"));
    // page.html has one anchor to other.html and one inline image, so the tools report one link of
    // each kind.
    Files.writeString(site.resolve("page.html"), "<a href=\"other.html\">o</a> <img src=\"pic.gif\">");
    Files.writeString(site.resolve("other.html"), "<p>other</p>");
    DAnt local = new DAnt(new DAddress("/anchorsource"));
    local.prepareMounter(new DUrl("file", null));
    local.mount(new DUrl("file", null, -1, dir.toString()));
    ((HWTPMounter) mount.getMounter()).setHWUploadManageLinks(1);
    // The copy runs with link management switched on just before it; umount switches it back off.
    new DAnt(new DAddress(local.getAddress(), "site")).copy(mount, "site", 3 | 4 | 8, null);
    // A depth of 2 loads the folders' children as well, which the scan below reads.
    mount.refresh(2);
    String page = null, other = null, other_goid = null;
    // Searches each folder's children for the server Names ending in page.html and other.html, and
    // for other.html's GOid; if nothing matches, page stays null and the URL ends in "null".
    for (String folder : mount.list())
      for (String name : mount.getChild(folder).list()) {
        String hw = mount.getChild(folder).getChild(name).getProperty("Name").toString();
        if (hw.endsWith("page.html")) page = hw;
        if (hw.endsWith("other.html")) {
          other = hw;
          other_goid = mount.getChild(folder).getChild(name).getProperty("GOid").toString();
        }
      }
    String src = run(DHWGetSourceAnchorsMethod::main, "hwtp://localhost:7311/" + page);
    assertTrue(src.contains("Hint=other.html"));
    // The link target appears as the GOid in brackets.
    assertTrue(src.contains("=[" + other_goid + "]"), src);
    // Limits the check to the text between the "Inline Images" and "Applets" headings; if either
    // heading is absent, indexOf returns -1 and substring throws.
    assertTrue(src.substring(src.indexOf("Inline Images"), src.indexOf("Applets")).contains("Hint=pic.gif"));
    new DAnt(new DAddress("mounted_mount")).umount();
    String dst = run(DHWGetDestinationAnchorsMethod::main, "hwtp://localhost:7311/" + other);
    // The destination list of other.html names the link from page.html and nothing about the
    // image.
    assertTrue(dst.contains("Hint=other.html") && !dst.contains("pic.gif"));
  }

  /** The texts of the buttons and text fields in <code>c</code>. */
  static String texts(Component c) {
    // Appends each button's or text component's text followed by "|", depth first, so a dialog
    // holding OK and then Cancel yields "OK|Cancel|".
    String t = c instanceof AbstractButton ? ((AbstractButton) c).getText() + "|" : c instanceof JTextComponent ? ((JTextComponent) c).getText() + "|" : "";
    if (c instanceof Container)
      for (Component k : ((Container) c).getComponents()) t += texts(k);
    return t;
  }

  /** Waits for a showing window whose texts hold <code>text</code>. */
  static Window showing(String text) throws Exception {
    // Polls 200 times at 50 ms, about ten seconds; the sleep runs in the loop's update step.
    for (int i = 0; i < 200; i++, Thread.sleep(50))
      for (Window w : Window.getWindows())
        if (w.isShowing() && texts(w).contains(text)) return w;
    throw new AssertionError("no window with " + text);
  }

  static void press(Component c, String text) throws Exception {
    // Clicks through invokeLater so a click that opens a modal dialog does not block the caller;
    // every matching button in the tree gets clicked.
    if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
      SwingUtilities.invokeLater(((AbstractButton) c)::doClick);
    else if (c instanceof Container)
      for (Component k : ((Container) c).getComponents()) press(k, text);
  }

  @Test
  void dcMethodTakesItsParametersFromTheDialogAndWritesTheScriptOutput() throws Exception {
    DAnt folder = new DAnt(new DAddress(mount.getAddress(), "dc"));
    folder.mkdir();
    // Walks the odd indexes in steps of two, which hold HWDCAPIMethod values; if no getAttribute
    // exists, get throws IndexOutOfBoundsException.
    Vector functions = (Vector) call(folder, "Get all DC Functions");
    int i = 1;
    while (!((HWDCAPIMethod) functions.get(i)).name().equals("getAttribute")) i += 2;
    // The method, the element just before it, and FALSE are the three arguments.
    Object[] args = { functions.get(i), functions.get(i - 1), Boolean.FALSE };
    // Runs on a pool thread because the call waits on its parameter dialog, and the test thread
    // must stay free to press OK.
    CompletableFuture<Object> done = CompletableFuture.supplyAsync(() -> {
      try {
        return call(folder, "Call a DC Method", args);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    press(showing("OK|Cancel|"), "OK");
    String goid = folder.getProperty("GOid").toString();
    // Waits for the output window naming getAttribute on this folder's GOid with the parameters
    // attribute=Title and index=1.
    Window output = showing("getAttribute on " + goid + ": attribute=Title index=1");
    for (Window w : Window.getWindows())
      if (w.isShowing() && w != output) press(w, "Close");
    assertNotNull(done.get());
    // Disposes every window so later tests' searches don't find these.
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows()) w.dispose();
    });
  }
}
