/*
 * Loads language bundles from temporary files through HWResourceBundle.getBundle and checks three
 * things: that placeholders are filled, that a lookup falls back to a parent bundle linked with
 * setMyParent, and what happens when a key is missing.
 */
package com.lormenix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.util.MissingResourceException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HWResourceBundleTest {

  @TempDir
  File dir;

  private HWResourceBundle load(String name, String text) throws Exception {
    File f = new File(dir, name);
    Files.writeString(f.toPath(), text);
    return (HWResourceBundle) HWResourceBundle.getBundle(f);
  }

  @Test
  void argumentsFillThePlaces() throws Exception {
    HWResourceBundle base = load("hwlangres", "excMove=Cannot move {0} to {1}\nlblOnlyBase=base\n");
    HWResourceBundle de = load("hwlangres_de", "errMountDir=Verzeichnis {0} fehlt \u00fcberall\n");
    // excMove and lblOnlyBase exist only in the base file, so their lookups below are answered
    // through this parent.
    de.setMyParent(base);
    assertEquals("Verzeichnis /tmp/x fehlt \u00fcberall", de.getString("errMountDir", "/tmp/x"));
    assertEquals("Cannot move a to b", de.getString("excMove", new String[] { "a", "b" }));
    assertEquals("base", de.getString("lblOnlyBase"));
  }

  @Test
  void missingKey() throws Exception {
    HWResourceBundle b = load("hwlangres", "a=b\n");
    // With a single String argument, a present key has {0} filled from it, as errMountDir shows
    // above, while an absent key returns the argument itself; the array form gives no such
    // fallback.
    assertEquals("Default", b.getString("langDefault", "Default"));
    assertThrows(MissingResourceException.class, () -> b.getString("nokey"));
    assertThrows(MissingResourceException.class, () -> b.getString("nokey", new String[] { "x" }));
  }
}
