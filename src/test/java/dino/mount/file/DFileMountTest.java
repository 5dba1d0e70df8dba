/*
 * Each test gets a fresh temporary directory, mounts it at the first free address among /file0,
 * /file1 and so on, and unmounts it afterwards, so mount points from earlier tests do not collide.
 * Files are reached as DAnt children addressed below the mount. The tests check both the real file
 * system and the mount's listing or events.
 */
package dino.mount.file;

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

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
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
    // Skips addresses already in use: when /file0 still exists, for example, the mount goes to
    // /file1.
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
  void deleteRemovesButNotTheMountRoot() throws Exception {
    Files.writeString(dir.resolve("sub/x.txt"), "x");
    // sub holds x.txt, so this deletion must remove a non-empty folder.
    child("sub").delete(1, null);
    assertFalse(Files.exists(dir.resolve("sub")));
    assertFalse(Arrays.asList(mount.list()).contains("sub"));

    // Deleting the mount root itself is refused with a DAntException of type 917504, and the files
    // below it stay.
    DAntException e = assertThrows(DAntException.class, () -> mount.delete(1, null));
    assertEquals(917504, e.getType());
    assertTrue(Files.exists(dir.resolve("a.txt")));
  }

  @Test
  void copyIntoTheRootKeepsTheSource() throws Exception {
    // with the flags of HWExplorerFrame's paste: recursive and replace
    child("a.txt").copy(new DAnt(new DAddress("/")), "copyOfA", 3, null);
    try {
      assertTrue(Files.exists(dir.resolve("a.txt")));
      assertTrue(new DAnt(new DAddress("/copyOfA")).exists());
    } finally {
      // The copy lands at /copyOfA beside the mount, outside the temporary directory, so it is
      // deleted here even when an assertion fails.
      new DAnt(new DAddress("/copyOfA")).delete(1, null);
    }
  }

  @Test
  void treeListenerHearsLinkAndUnlink() throws Exception {
    List<String> heard = new ArrayList<>();
    // Listing happens before the listener is added, so the only events heard are the link and
    // unlink of New below.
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
}
