package dino.mount.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dino.ant.DAddress;
import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.event.DAntAdapter;
import dino.ant.property.DStringProperty;
import dino.mount.DUrl;
import dino.mount.file.service.DFileReconnectMounterServiceInfo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of the local file mount, joined through DAnt and DUrl as the explorer joins them:
 * a directory with the file a.txt and the folder sub is mounted below the root.
 */
class DFileMountTest {

  @TempDir
  Path dir;

  DAnt mount;

  @BeforeEach
  void mountDirectory() throws Exception {
    Files.writeString(dir.resolve("a.txt"), "hello");
    Files.createDirectory(dir.resolve("sub"));
    // as HWExplorerMountProtocolsListener and DFileMountJPanel do it
    int i = 0;
    mount = new DAnt(new DAddress("/file" + (i++)));
    while (mount.exists())
      mount = new DAnt(new DAddress("/file" + (i++)));
    mount.prepareMounter(new DUrl("file", null));
    mount.setProperty(new DStringProperty("content.title", "Test"));
    mount.mount(new DUrl("file", null, -1, dir.toString()));
  }

  @AfterEach
  void umount() throws Exception {
    mount.umount();
  }

  DAnt child(String name) throws Exception {
    return new DAnt(new DAddress(mount.getAddress(), name));
  }

  @Test
  void mountListsTheDirectory() throws Exception {
    assertTrue(mount.isMounter());
    assertEquals("Test", mount.getProperty("content.title").toString());
    String[] names = mount.list();
    Arrays.sort(names);
    assertArrayEquals(new String[] {"a.txt", "sub"}, names);
    assertTrue(child("sub").isDirectory());
    assertFalse(child("a.txt").isDirectory());
  }

  @Test
  void newFolderIsMadeOnDisk() throws Exception {
    child("New").mkdir();
    assertTrue(Files.isDirectory(dir.resolve("New")));
    assertTrue(Arrays.asList(mount.list()).contains("New"));
  }

  @Test
  void copyKeepsTheSource() throws Exception {
    child("a.txt").copy(child("sub"), "a.txt", 3 | 4 | 8, null);
    assertEquals("hello", Files.readString(dir.resolve("sub/a.txt")));
    assertTrue(Files.exists(dir.resolve("a.txt")));
  }

  @Test
  void moveRemovesTheSource() throws Exception {
    child("a.txt").move(child("sub"), "b.txt", 3 | 4 | 8, null);
    assertEquals("hello", Files.readString(dir.resolve("sub/b.txt")));
    assertFalse(Files.exists(dir.resolve("a.txt")));
  }

  @Test
  void deleteRemovesButNotTheMountRoot() throws Exception {
    Files.writeString(dir.resolve("sub/x.txt"), "x");
    child("sub").delete(1, null);
    assertFalse(Files.exists(dir.resolve("sub")));
    assertFalse(Arrays.asList(mount.list()).contains("sub"));

    DAntException e = assertThrows(DAntException.class, () -> mount.delete(1, null));
    assertEquals(917504, e.getType());
    assertTrue(Files.exists(dir.resolve("a.txt")));
  }

  @Test
  void renameThroughNameProperty() throws Exception {
    DAnt a = child("a.txt");
    // as DFilePropertyEditJPanel.ok does it with an edited Name
    assertTrue(a.getProperty("Name").isEditable());
    a.rename("c.txt");
    a.refresh(0);
    assertTrue(Files.exists(dir.resolve("c.txt")));
    assertFalse(Files.exists(dir.resolve("a.txt")));
    assertEquals("c.txt", child("c.txt").getProperty("Name").toString());
  }

  @Test
  void treeListenerHearsLinkAndUnlink() throws Exception {
    List<String> heard = new ArrayList<>();
    mount.list();
    mount.addDAntListener(new DAntAdapter() {
      public void childLinked(DAnt ant, String name, DAnt parent) {
        heard.add("+" + name);
      }

      public void childUnlinked(DAnt ant, DAnt parent) {
        heard.add("-" + ant.getName());
      }
    });
    child("New").mkdir();
    child("New").delete(1, null);
    assertEquals(List.of("+New", "-New"), heard);
  }

  @Test
  @Timeout(value = 20, threadMode = Timeout.ThreadMode.SEPARATE_THREAD) // a failure shows a dialog
  void missingDirectoryMountsDisconnectedAndReconnects() throws Exception {
    DAnt later = new DAnt(new DAddress(mount.getAddress().toString() + "later"));
    later.prepareMounter(new DUrl("file", null));
    later.setProperty(new DStringProperty("content.title", "Later"));
    later.mount(new DUrl("file", null, -1, dir.resolve("later").toString()));
    try {
      String name = DFileReconnectMounterServiceInfo.SERVICE_NAME;
      assertTrue(later.getService(name) instanceof DFileReconnectMounterServiceInfo);
      Files.createDirectory(dir.resolve("later"));
      later.getService(name).getComponent(Object.class);
      assertFalse(Arrays.stream(later.getServices()).anyMatch(s -> s.getName().equals(name)));
    } finally {
      later.umount();
    }
  }
}
