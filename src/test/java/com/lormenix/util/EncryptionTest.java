/*
 * Checks that Encryption.decrypt undoes Encryption.encrypt, for a password with a non-ASCII
 * character and for the empty string.
 */
package com.lormenix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class EncryptionTest {

  @Test
  void encryptedPasswordComesBack() {
    String secret = Encryption.encrypt("pa\u00dfwort 42");
    assertNotEquals("pa\u00dfwort 42", secret);
    assertEquals("pa\u00dfwort 42", Encryption.decrypt(secret));
    assertEquals("", Encryption.decrypt(Encryption.encrypt("")));
  }

  @Test
  void wrongHexGivesNull() {
    // A string with characters that are not hex digits, and one too short with an odd length, both
    // come back as null instead of throwing.
    assertNull(Encryption.decrypt("zz00000000000000aaaaaaaaaaaaaaaa"));
    assertNull(Encryption.decrypt("abc"));
  }
}
