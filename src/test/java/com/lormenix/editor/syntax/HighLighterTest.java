/*
 * Checks the syntax highlighters by turning each line's tokens into one string and comparing it
 * with the expected one. The tokens helper runs a highlighter over the lines in order and asserts
 * that the tokens cover each line with no gap. The expected strings show that one highlighter
 * instance carries state from one line to the next: a block comment opened on one line colours the
 * start of the next.
 */
package com.lormenix.editor.syntax;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Vector;

import javax.swing.text.Segment;

import org.junit.jupiter.api.Test;

/**
 * The highlighters' tokens, line by line as SyntaxView paints them: each token as id:text, lines
 * joined by '|'.
 */
public class HighLighterTest {

  static String tokens(SyntaxHighLighter h, String... lines) {
    StringBuffer sb = new StringBuffer();
    for (int l = 0; l < lines.length; l++) {
      // The two-character prefix puts the line at offset 2 of its array, so a highlighter that
      // reads from index 0 instead of the segment's offset would give wrong token text.
      char[] text = ("##" + lines[l]).toCharArray();
      // an offset into a shared array, as Document.getText gives it
      Vector v = h.highlight(new Segment(text, 2, text.length - 2), l, false);
      int pos = 2;
      if (l > 0) sb.append('|');
      for (int i = 0; i < v.size(); i++) {
        SyntaxToken t = (SyntaxToken) v.elementAt(i);
        // Empty tokens add nothing to the line and are left out of the string.
        if (t.length_ == 0) continue;
        sb.append(' ').append(t.id_).append(':').append(new String(text, pos, t.length_));
        pos += t.length_;
      }
      // pos starts at 2 and grows by each token length, so it ends at text.length only if the
      // tokens cover the line exactly.
      assertEquals(text.length, pos, "tokens cover the line");
    }
    return sb.toString();
  }

  @Test
  void javaKeywordsStringsAndCommentsAcrossLines() {
    assertEquals(" 8:public 0:  10:int 0: n  17:= 0:  13:0x1F 0:;  15:// x",
        tokens(new JavaHighLighter("Java"), "public int n = 0x1F; // x"));
    assertEquals(" 11:\"a\\\"b\" 0:  17:+ 0:  12:'\\'' 0:  13:null",
        tokens(new JavaHighLighter("Java"), "\"a\\\"b\" + '\\'' null"));
    // The second line starts inside the comment opened on the first, so the lines must go through
    // the same instance in line order.
    assertEquals(" 0:a  14:/* b| 14:c */ 0:  8:return 0:  14:/**/| 0:x",
        tokens(new JavaHighLighter("Java"), "a /* b", "c */ return /**/", "x"));
  }

  @Test
  void cAndJavaScriptTables() {
    assertEquals(" 16:#include <a.h>| 10:struct 0: s {  10:char 0: c; };",
        tokens(new CHighLighter("C/C++"), "#include <a.h>", "struct s { char c; };"));
    assertEquals(" 9:function 0: f() {  8:return 0: int ; }",
        tokens(new JavaScriptHighLighter("JScript"), "function f() { return int ; }"));
  }

  @Test
  void htmlTagsEntitiesCommentsAndScript() {
    assertEquals(" 8:<b> 0:x 9:&amp; 8:</b> 14:<!-- c -->| 8:<script>| 9:var 0: s= 12:'<' 0:;| 8:</script>",
        tokens(new HTMLHighLighter("HTML"), "<b>x&amp;</b><!-- c -->", "<script>", "var s='<';", "</script>"));
  }
}
