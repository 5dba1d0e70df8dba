/*
 * Scans the Java sources with two regular expressions and checks the literals they capture against
 * each language file, parsed as a PropertyResourceBundle. keys gathers every first capture group
 * into a sorted set. The test runs once per file: first all looked-up keys must be present, then
 * every service-name key must have its own non-empty text.
 */
package dino.louse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The language files in .hwjava/ (read from the checkout's root, surefire's working directory) must
 * hold every key the code looks up with a literal, and the texts that name services must differ.
 */
class LanguageFilesTest {

  /**
   * The literal must be followed by a comma or closing parenthesis, so a key built by
   * concatenation such as "a" + b is not captured, because '+' follows the quote.
   */
  private static final Pattern LOOKUP =
    Pattern.compile("getLangString\\s*\\(\\s*\"([^\"]*)\"\\s*[,)]");
  private static final Pattern SERVICE_NAME =
    Pattern.compile("SERVICE_NAME\\s*=\\s*DProperties\\s*\\.\\s*getLangString\\s*\\(\\s*\"([^\"]+)\"");

  private static Set<String> keys(Pattern pattern) throws IOException {
    Set<String> keys = new TreeSet<>();
    try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
      for (Path file : (Iterable<Path>)files.filter(p -> p.toString().endsWith(".java"))::iterator) {
        // ISO-8859-1 maps every byte to a character, so reading never fails on source bytes in
        // another encoding.
        Matcher m = pattern.matcher(new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1));
        while (m.find())
          keys.add(m.group(1));
      }
    }
    return keys;
  }

  @ParameterizedTest
  @ValueSource(strings = {"hwlangres", "hwlangres_de"})
  void everyKeyIsThereAndServiceNamesDiffer(String name) throws IOException {
    PropertyResourceBundle texts;
    try (InputStream in = Files.newInputStream(Paths.get(".hwjava", name))) {
      texts = new PropertyResourceBundle(in);
    }

    Set<String> missing = keys(LOOKUP);
    missing.removeAll(texts.keySet());
    assertEquals(Set.of(), missing, name + " lacks keys");

    Set<String> services = keys(SERVICE_NAME);
    // Guards against the pattern matching nothing, which would let the uniqueness check pass on an
    // empty set.
    assertTrue(services.size() > 10, "service names found: " + services);
    Map<String, String> by_text = new HashMap<>();
    for (String key : services) {
      String text = texts.getString(key);
      assertTrue(text.length() > 0, key + " is empty in " + name);
      // put returns the key stored earlier under the same text, so a non-null result names the
      // clashing pair.
      String other = by_text.put(text, key);
      assertTrue(other == null, key + " and " + other + " share \"" + text + "\" in " + name);
    }
  }
}
