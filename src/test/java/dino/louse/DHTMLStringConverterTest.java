/*
 * Checks that isoToUnicode turns decimal, hex and named references into characters and leaves
 * malformed ones as written, and that DProperties.replaceString finishes.
 */
package dino.louse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class DHTMLStringConverterTest {

  @Test
  void decodesReferencesAndLeavesTheRest() {
    // the line break as DHWCreateNewConfigurationPanel writes it
    assertEquals("a\r\nb", DHTMLStringConverter.isoToUnicode("a&#013;&#010;b"));
    assertEquals("\u00c4rger & <\u00e9>", DHTMLStringConverter.isoToUnicode("&Auml;rger &amp; &lt;&#xE9;&gt;"));
    assertEquals("R&D &bogus; &#zz;", DHTMLStringConverter.isoToUnicode("R&D &bogus; &#zz;"));
  }

  @Test
  void replaceStringLeavesWhatItInserted() {
    // The replacement contains the searched space, so rescanning inserted text would never end;
    // the timeout turns that into a failure.
    String s = assertTimeoutPreemptively(Duration.ofSeconds(5), () -> DProperties.replaceString("a b", " ", "  "));
    assertEquals("a  b", s);
  }
}
