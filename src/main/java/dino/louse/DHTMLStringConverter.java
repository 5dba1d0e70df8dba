package dino.louse;

/**
 * Turns the character references of SGML/HTML text into Unicode characters: numeric ones
 * (&#013; or &#xE4;) and the named entities of ISO 8859-1 with &amp;, &lt;, &gt; and &quot;.
 * A reference it doesn't know stays as it is.
 */
public class DHTMLStringConverter {

  /** the entity names of the characters 160 to 255, in order. */
  private static final String[] LATIN1_NAMES = {
    "nbsp", "iexcl", "cent", "pound", "curren", "yen", "brvbar", "sect",
    "uml", "copy", "ordf", "laquo", "not", "shy", "reg", "macr",
    "deg", "plusmn", "sup2", "sup3", "acute", "micro", "para", "middot",
    "cedil", "sup1", "ordm", "raquo", "frac14", "frac12", "frac34", "iquest",
    "Agrave", "Aacute", "Acirc", "Atilde", "Auml", "Aring", "AElig", "Ccedil",
    "Egrave", "Eacute", "Ecirc", "Euml", "Igrave", "Iacute", "Icirc", "Iuml",
    "ETH", "Ntilde", "Ograve", "Oacute", "Ocirc", "Otilde", "Ouml", "times",
    "Oslash", "Ugrave", "Uacute", "Ucirc", "Uuml", "Yacute", "THORN", "szlig",
    "agrave", "aacute", "acirc", "atilde", "auml", "aring", "aelig", "ccedil",
    "egrave", "eacute", "ecirc", "euml", "igrave", "iacute", "icirc", "iuml",
    "eth", "ntilde", "ograve", "oacute", "ocirc", "otilde", "ouml", "divide",
    "oslash", "ugrave", "uacute", "ucirc", "uuml", "yacute", "thorn", "yuml"
  };

  /**
   * Decodes the character references of the text; "a&#013;&#010;b" gives "a\r\nb" and
   * "&Auml;" gives the A with umlaut. Text without '&' comes back unchanged.
   */
  public static String isoToUnicode(String text) {
    if (text == null || text.indexOf('&') < 0) {
      return text;
    }
    StringBuffer result = new StringBuffer(text.length());
    int pos = 0;
    while (pos < text.length()) {
      char c = text.charAt(pos);
      int end = text.indexOf(';', pos);
      int decoded = (c == '&' && end > pos + 1) ? decode(text.substring(pos + 1, end)) : -1;
      if (decoded < 0) {
        result.append(c);
        pos++;
      } else {
        result.appendCodePoint(decoded);
        pos = end + 1;
      }
    }
    return result.toString();
  }

  /**
   * the character of one reference without '&' and ';', or -1 if it is none.
   */
  private static int decode(String name) {
    if (name.charAt(0) == '#') {
      try {
        boolean hex = name.length() > 1 && (name.charAt(1) == 'x' || name.charAt(1) == 'X');
        int code = hex ? Integer.parseInt(name.substring(2), 16) : Integer.parseInt(name.substring(1));
        return Character.isValidCodePoint(code) ? code : -1;
      } catch (NumberFormatException e) {
        return -1;
      }
    }
    if (name.equals("amp")) return '&';
    if (name.equals("lt")) return '<';
    if (name.equals("gt")) return '>';
    if (name.equals("quot")) return '"';
    for (int i = 0; i < LATIN1_NAMES.length; i++) {
      if (LATIN1_NAMES[i].equals(name)) {
        return 160 + i;
      }
    }
    return -1;
  }
}
