package com.lormenix.editor.syntax;

import javax.swing.text.Segment;

/**
 * Highlights C and C++ one line at a time; JavaHighLighter and JavaScriptHighLighter reuse the
 * scanning with their own word table from getKeywords(). The state is 0, or 14 inside a block
 * comment that carries to the next line. Tokens: words from the table, "strings" (11), 'chars'
 * (12), numbers (13), block comments (14), line comments (15), # lines (16) and operators (17);
 * everything else is plain (0).
 */
public class CHighLighter extends SyntaxHighLighter {

  // private members
  private static Keywords c_keywords_;
  private static final String OPERATORS = "+-*/%=<>!&|^~?:";

  /**
   * Construct a new C highlighter.
   * @param _name The mode name for this highlighter
   */
  public CHighLighter (String _name) {
    mode_=_name;
  }

  /**
   * Tokens cover the line from left to right. plain is the start of text not yet emitted; a
   * coloured run first emits the plain text before it.
   */
  protected byte generateTokens(byte _currentState, Segment _segment, int _currentLine) {
    char[] text = _segment.array;
    int end = _segment.offset + _segment.count;
    int i = _segment.offset;
    int plain = i;
    Keywords keywords = getKeywords();

    while (i < end) {
      char ch = text[i];
      int start = i;
      byte id = 0;

      // a block comment, or the rest of one from the previous line, runs to its end or to the
      // end of the line
      if (_currentState == 14 || (ch == '/' && i + 1 < end && text[i + 1] == '*')) {
        i = indexOf(text, (_currentState == 14) ? i : i + 2, end, "*/");
        if (i < 0) {
          i = end;
          _currentState = 14;
        }
        else {
          i += 2;
          _currentState = 0;
        }
        id = 14;
      }
      else if (ch == '/' && i + 1 < end && text[i + 1] == '/') {
        id = 15;
        i = end;
      }
      // a # line: only whitespace before the '#'
      else if (ch == '#' && new String(text, _segment.offset, i - _segment.offset).trim().length() == 0) {
        id = 16;
        i = end;
      }
      // a string or character; a backslash escapes the next character, the line end closes it
      else if (ch == '"' || ch == '\'') {
        id = (ch == '"') ? (byte) 11 : (byte) 12;
        for (i++; i < end && text[i] != ch && text[i] != '\n'; i++) {
          if (text[i] == '\\') {
            i++;
          }
        }
        i = Math.min(i + 1, end);
      }
      else if (Character.isLetter(ch) || ch == '_') {
        while (i < end && (Character.isLetterOrDigit(text[i]) || text[i] == '_')) {
          i++;
        }
        id = keywords.lookup(new String(text, start, i - start));
      }
      else if (Character.isDigit(ch)) {
        while (i < end && (Character.isLetterOrDigit(text[i]) || text[i] == '.')) {
          i++;
        }
        id = 13;
      }
      else {
        i++;
        if (OPERATORS.indexOf(ch) >= 0) {
          id = 17;
        }
      }

      if (id != 0) {
        if (start != plain) {
          addToken((byte) 0, start - plain);
        }
        addToken(id, i - start);
        plain = i;
      }
    }

    // write the rest to token
    if (plain != end) {
      addToken((byte) 0, end - plain);
    }
    return _currentState;
  }

  /**
   * Return the index of s in text between from and end, or -1.
   */
  private static int indexOf(char[] text, int from, int end, String s) {
    for (int i = from; i + s.length() <= end; i++) {
      if (new String(text, i, s.length()).equals(s)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Return the C/C++ keywords; subclasses return their own table.
   */
  protected Keywords getKeywords() {
    if (c_keywords_ == null) {
      c_keywords_ = new Keywords();
      String[] types = { "char", "short", "int", "long", "float", "double", "void", "signed",
          "unsigned", "bool", "wchar_t", "struct", "union", "enum", "typedef", "class" };
      String[] statements = { "if", "else", "for", "while", "do", "switch", "case", "default",
          "break", "continue", "return", "goto", "sizeof", "auto", "register", "static", "extern",
          "const", "volatile", "inline", "public", "private", "protected", "virtual", "friend",
          "new", "delete", "operator", "template", "typename", "try", "catch", "throw" };
      String[] literals = { "NULL", "this", "true", "false" };
      for (int i = 0; i < types.length; i++) {
        c_keywords_.add(types[i], (byte) 10);
      }
      for (int i = 0; i < statements.length; i++) {
        c_keywords_.add(statements[i], (byte) 8);
      }
      for (int i = 0; i < literals.length; i++) {
        c_keywords_.add(literals[i], (byte) 13);
      }
      c_keywords_.add("namespace", (byte) 9);
      c_keywords_.add("using", (byte) 9);
    }
    return c_keywords_;
  }
}
