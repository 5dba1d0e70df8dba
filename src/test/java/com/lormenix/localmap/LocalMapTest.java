package com.lormenix.localmap;

import static org.junit.jupiter.api.Assertions.*;

import com.lormenix.util.Encryption;
import com.lormenix.util.HTMLFrame;
import com.lormenix.util.RadioButtonItem;
import dino.ant.DAddress;
import dino.ant.DAnt;
import dino.ant.DAntServiceInfo;
import dino.louse.DProperties;
import dino.mount.DUrl;
import dino.mount.hwtp.HWTPMounter;
import dino.mount.hwtp.service.DHWLocalMapServiceInfo;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TreeMap;
import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The local map's jobs, opened as the explorer opens it: the service DHWTPAntLogical offers on a
 * node of a connected hwtp mount (the stand-in server). The store holds the collection a with the
 * children b and c, and b with the child d, all made through DAnt.mkdir, and in a the HTML files
 * i.html (links to j.html and b, shows p.gif) and j.html (links to i.html), uploaded by copying
 * them from a local folder with their links kept as anchors. The maps follow the default relations.
 */
@Timeout(120)
class LocalMapTest {
  static DAnt mount;

  @BeforeAll
  static void store() throws Exception {
    mount = new DAnt(new DAddress("/localmap"));
    mount.prepareMounter(new DUrl("hwtp", null));
    DUrl url = new DUrl("hwtp", "localhost", 7300, "/");
    url.setProperty("mount.username", "alice");
    url.setProperty("mount.password", Encryption.encrypt("alice"));
    mount.mount(url);
    mount.syncInvoke(mount.getMethod("Try to connect to a HWIS", new Class[0]), new Object[0]);
    for (String path : new String[] { "a", "a/b", "a/c", "a/b/d" })
      ant(path).mkdir();
    Path dir = Files.createTempDirectory("lm");
    Files.writeString(dir.resolve("i.html"), "<a href=\"j.html\">j</a> <a href=\"b\">b</a> <img src=\"p.gif\">");
    Files.writeString(dir.resolve("j.html"), "<a href=\"i.html\">i</a>");
    Files.write(dir.resolve("p.gif"), new byte[] { 'G', 'I', 'F' });
    HWTPMounter.upload_managelinks_all_ = new RadioButtonItem(true);
    DAnt local = new DAnt(new DAddress("/lmlocal"));
    local.prepareMounter(new DUrl("file", null));
    local.mount(new DUrl("file", null, -1, dir.toString()));
    String[] files = { "i.html", "j.html", "p.gif" };
    for (int i = 0; i < files.length; i++)
      new DAnt(new DAddress(local.getAddress(), files[i])).copy(ant("a"), files[i], 3 | (i == 0 ? 4 : 0) | (i == 2 ? 8 : 0), null);
    DProperties.setString("localmap.depth.out", "1");
  }

  @AfterEach
  void closeWindows() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        if (w instanceof LocalMap && w.isDisplayable()) ((LocalMap) w).closer();
        else w.dispose();
    });
  }

  /** The node at <code>path</code>; a document (listed under its GOid) is found by its Name. */
  static DAnt ant(String path) throws Exception {
    DAnt ant = mount;
    for (String name : path.isEmpty() ? new String[0] : path.split("/")) {
      DAnt parent = ant;
      ant = new DAnt(new DAddress(parent.getAddress(), name));
      if (name.contains("."))
        for (String n : parent.list()) {
          DAnt child = new DAnt(new DAddress(parent.getAddress(), n));
          if (child.getProperty("Name").toString().endsWith("/" + name)) ant = child;
        }
    }
    return ant;
  }

  static String goid(String path) throws Exception {
    return ant(path).getProperty("GOid").toString();
  }

  static Object get(Object o, String name) throws Exception {
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  /** Opens the map on <code>path</code> through the service on the node, as the popup does. */
  static LocalMap open(String path) throws Exception {
    for (DAntServiceInfo s : ant(path).getServices())
      if (s instanceof DHWLocalMapServiceInfo) {
        LocalMap map = (LocalMap) s.getComponent(JFrame.class);
        SwingUtilities.invokeAndWait(map::pack);
        passed(map, null);
        return map;
      }
    throw new AssertionError("no local map service");
  }

  /** Waits until the worker has laid out a map other than <code>old</code>. */
  static void passed(LocalMap map, Object old) throws Exception {
    Thread.sleep(200);
    while (get(map.layout_mgr_, "paint_area_") == old || (Boolean) get(map.layout_mgr_, "regenerate_thread_running_"))
      Thread.sleep(50);
  }

  /** Runs <code>job</code> on the event thread and waits for the new map. */
  static void pass(LocalMap map, Runnable job) throws Exception {
    Object old = get(map.layout_mgr_, "paint_area_");
    SwingUtilities.invokeAndWait(job);
    passed(map, old);
  }

  static Vector nodes(LocalMap map, String path) throws Exception {
    return (Vector) ((TreeMap) get(map.layout_mgr_, "hwlm_components_")).get(goid(path));
  }

  /** Presses the mouse on the lower left of the box of <code>path</code>, as the user does (through the window). */
  static void press(LocalMap map, String path, int button, int clicks) throws Exception {
    Component area = (Component) get(map.layout_mgr_, "paint_area_");
    Rectangle r = ((LMComponent) nodes(map, path).firstElement()).getBounds();
    SwingUtilities.invokeAndWait(() -> {
      Point p = SwingUtilities.convertPoint(area, r.x + 2, r.y + r.height - 2, map);
      int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_MASK : InputEvent.BUTTON1_MASK;
      map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_PRESSED, 0, mask, p.x, p.y, clicks, false, button));
    });
  }

  /** Clicks the item <code>key</code> of the popup that is showing. */
  static void popupItem(String key) throws Exception {
    JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
    String text = DProperties.removeMnemonic(DProperties.getLangString(key));
    SwingUtilities.invokeAndWait(() -> {
      for (Component c : popup.getComponents())
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) ((AbstractButton) c).doClick();
    });
  }

  static <T> T find(Container c, Class<T> type, String name) {
    for (Component k : c.getComponents()) {
      if (type.isInstance(k) && (name == null || name.equals(k.getAccessibleContext().getAccessibleName()))) return type.cast(k);
      if (k instanceof Container) {
        T t = find((Container) k, type, name);
        if (t != null) return t;
      }
    }
    return null;
  }

  static Window showing(Class<?> type) throws Exception {
    for (int i = 0; i < 100; i++, Thread.sleep(50))
      for (Window w : Window.getWindows())
        if (type.isInstance(w) && w.isShowing()) return w;
    return null;
  }

  static void act(LocalMap map, String cmd) throws Exception {
    SwingUtilities.invokeAndWait(() -> map.actionPerformed(new ActionEvent(map, 0, cmd)));
  }

  @Test
  void openDrawsLinksAndParentsAndSelectsANode() throws Exception {
    LocalMap map = open("a/i.html");
    assertTrue(map.isShowing());
    assertEquals(goid("a/i.html"), map.layout_mgr_.getRootAnt().getGOID());
    assertEquals(2, nodes(map, "a/j.html").size());
    assertNotNull(nodes(map, "a/b"));
    assertNotNull(nodes(map, "a/p.gif"));
    assertNotNull(nodes(map, "a"));
    assertNull(nodes(map, "a/c"));

    press(map, "a/b", MouseEvent.BUTTON1, 1);
    assertEquals(goid("a/b"), map.layout_mgr_.getSelectedComponent().getGOID());
    // the parent, below the group of the page linking here
    press(map, "a", MouseEvent.BUTTON1, 1);
    assertEquals(goid("a"), map.layout_mgr_.getSelectedComponent().getGOID());
    press(map, "a/b", MouseEvent.BUTTON3, 1);
    popupItem("miProperties");
    JFrame props = (JFrame) showing(dino.awt.gui.DCloseableJFrame.class);
    assertNotNull(find(props.getContentPane(), LMPropertyShowJPanel.class, null));
  }

  @Test
  void recentreGoesBackAndForwardAndOpensANewMap() throws Exception {
    LocalMap map = open("a");
    press(map, "a/b", MouseEvent.BUTTON1, 1);
    Object old = get(map.layout_mgr_, "paint_area_");
    press(map, "a/b", MouseEvent.BUTTON1, 2);
    passed(map, old);
    assertEquals(goid("a/b"), map.layout_mgr_.getRootAnt().getGOID());
    assertNotNull(nodes(map, "a/b/d"));
    assertTrue(map.back_action_.isEnabled());

    pass(map, () -> map.back_action_.actionPerformed(null));
    assertEquals(goid("a"), map.layout_mgr_.getRootAnt().getGOID());
    pass(map, () -> map.forward_action_.actionPerformed(null));
    assertEquals(goid("a/b"), map.layout_mgr_.getRootAnt().getGOID());
    pass(map, () -> map.refresh_action_.actionPerformed(null));
    assertEquals(goid("a/b"), map.layout_mgr_.getRootAnt().getGOID());

    press(map, "a/b/d", MouseEvent.BUTTON3, 1);
    popupItem("miOpenLM");
    LocalMap second = null;
    for (Window w : Window.getWindows())
      if (w instanceof LocalMap && w != map && w.isDisplayable()) second = (LocalMap) w;
    passed(second, null);
    assertEquals(goid("a/b/d"), second.layout_mgr_.getRootAnt().getGOID());
  }

  @Test
  void optionsStoreDepthAndColoursChangedTogether() throws Exception {
    LocalMap map = open("a");
    SwingUtilities.invokeLater(() -> map.actionPerformed(new ActionEvent(map, 0, "menu:options")));
    LMOptions options = (LMOptions) showing(LMOptions.class);
    Color red = new Color(200, 10, 10);
    SwingUtilities.invokeAndWait(() -> {
      find(options.getContentPane(), JSlider.class, "DepthOut").setValue(2);
      ((Color[]) options.current_mappings_.get("parent/children"))[1] = red;
    });
    Object old = get(map.layout_mgr_, "paint_area_");
    SwingUtilities.invokeAndWait(() -> find(options.getContentPane(), AbstractButton.class, DProperties.getLangString("btnOk")).doClick());
    passed(map, old);
    assertFalse(options.isShowing());
    assertEquals(2, map.layout_mgr_.getDepthOut());
    assertNotNull(nodes(map, "a/b/d"));
    assertEquals(red, DProperties.getColor("localmap.parent/children.color.1"));
    assertEquals(2, open("a/c").layout_mgr_.getDepthOut());
    DProperties.setString("localmap.depth.out", "1");
  }

  @Test
  void centreHelpAboutAndClose() throws Exception {
    LocalMap map = open("a");
    javax.swing.JViewport view = (javax.swing.JViewport) ((Component) get(map.layout_mgr_, "content_panel_")).getParent();
    // a window larger than the map: the view stays at the top left (a position outside the map,
    // undone at once by the scroll bars, left a second copy of the map on screen)
    SwingUtilities.invokeAndWait(() -> { map.setSize(1500, 1200); map.validate(); });
    Vector<Point> moves = new Vector<>();
    view.addChangeListener(e -> moves.add(view.getViewPosition()));
    act(map, "menu:center");
    assertEquals("[]", moves.toString());
    // a window smaller than the map, laid out before the view is scrolled (a later layout of the
    // viewport puts the view back at its top left)
    SwingUtilities.invokeAndWait(() -> {
      map.setSize(300, 200);
      map.validate();
      view.setViewPosition(new Point(0, 0));
    });
    act(map, "menu:center");
    Rectangle root = ((LMComponent) nodes(map, "a").firstElement()).getBounds(), shown = view.getViewRect();
    // across, the root in the middle; down, its level (one root box per relation type) is
    assertEquals(root.x + root.width / 2, shown.x + shown.width / 2, 3);
    assertTrue(shown.y > 0 && shown.contains(root), shown + " " + root);

    SwingUtilities.invokeAndWait(() -> map.help_action_.actionPerformed(null));
    assertEquals(DProperties.getLangString("dlgLMHelpTitle"), ((JFrame) showing(HTMLFrame.class)).getTitle());
    act(map, "menu:about");
    LMAboutDialog about = (LMAboutDialog) showing(LMAboutDialog.class);
    SwingUtilities.invokeAndWait(() -> find(about.getContentPane(), AbstractButton.class, DProperties.getLangString("btnClose")).doClick());
    assertFalse(about.isShowing());

    act(map, "menu:close");
    assertFalse(map.isDisplayable());
    assertNull(LMAnt.getFromPool(goid("a")));
  }
}
