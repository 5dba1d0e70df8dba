package com.lormenix.editor.syntax;

import javax.swing.text.Segment;

/**
 * Highlights HTML one line at a time and carries state across lines through the returned state.
 * The states are 0 for text, 8 inside a tag, 9 inside an entity, 14 inside a comment and SCRIPT
 * inside a script element. Within SCRIPT, block comments (16), line comments (15) and double (11)
 * or single (12) quoted strings are told apart.
 */
public class HTMLHighLighter extends SyntaxHighLighter {

  // private members
  private static Keywords script_keywords_;
  /**
   * SCRIPT is only a state and never a token id. Text in script mode is emitted as token 0.
   */
  private static final byte SCRIPT=100;

  /**
   * Construct a new HTML highlighter.
   * @param _name The mode name for this highlighter
   */
  public HTMLHighLighter (String _name) {
    mode_=_name;
  }

  /**
   * Tokens cover the line from left to right. newLineOffset is the start of text not yet emitted,
   * and newLineStart is the start of the current script word. Each addToken length is measured
   * from newLineOffset.
   */
  protected byte generateTokens(byte _currentState, Segment _segment, int _currentLine) {

    String newString = _segment.toString();
    int newLineStart = 0;
    int newLineOffset = 0;
    int newLineLength = newString.length();
    boolean escaped = false;
    int stringLength;

    // the keywords class
    Keywords keywords = getKeywords();

    for (int i = 0; i < newLineLength; i++) {
      char ch = newString.charAt(i);

      switch (ch) {
      /* .........................................................................
       *
       *  HTML Part.
       *
       *........................................................................*/
        // look for the begin of an entity
        case '&':
          escaped=false;
          // Entities are recognised only in plain text, not inside tags or scripts.
          if (_currentState == 0) {
            _currentState = 9;
            addToken((byte) 0, i - newLineOffset);
            newLineOffset = i;
            newLineStart = newLineOffset;
          }           
        break;

        // look for the begin of a tag or a comment
        case '<': {
          escaped=false;

          if (_currentState == 0) {

            // look for a comment in a page
            if (newString.startsWith("<!--", i)) {
              _currentState = 14;
            }
            else {
              _currentState = 8;
            }
            addToken((byte) 0, i - newLineOffset);
            newLineOffset = i;
            newLineStart = newLineOffset;
            break;
          }

          // end of a script part
          else if (_currentState == SCRIPT) {

            // look for a script tag
            if (newString.regionMatches(true, i+1, "/SCRIPT>", 0, 8)) {
              _currentState = 8;
              addToken((byte) 0, i - newLineOffset);
              newLineOffset = i;
              newLineStart = newLineOffset;
            }
          }
        }
        break;

        // look for the end of a browser comment or a tag
        case '>': {
          escaped=false;

          // look for a comment in a page
          if (_currentState == 14) {

            // A '>' ends the comment only as part of "-->". startsWith returns false for a
            // negative offset, and the token length counts the '>'.
            if (newString.startsWith("-->", i - 2)) {
              addToken((byte) 14, i - newLineOffset + 1);
              _currentState = 0;
              newLineOffset = i + 1;
              newLineStart = newLineOffset;
            }
            break;
          }

          // look for the end of these sort of delimiter, and if
          // it is a script tag, we enter script mode
          else if (_currentState == 8) {
            addToken((byte) 8, i - newLineOffset + 1);

            // look for the beginning of a script tag
            // the 7 is the length of the string "<script"
            if (newString.regionMatches(true, i - 7, "<SCRIPT", 0, 7)) {
              _currentState = SCRIPT;
            }
            else {
              _currentState = 0;
            }

            newLineOffset = i + 1;
            newLineStart = newLineOffset;
            break;
          }
        }
        break;

        /* .........................................................................
         *
         *  Comment Part.
         *
         *........................................................................*/
        // look for possible comments or dividers
        case '/': {
          escaped=false;

          if ((_currentState == SCRIPT)) {
            // A '/' at the end of the line cannot start a comment.
            if (i + 1 >= newLineLength) {
              break;
            }
            switch (newString.charAt(i + 1)) {

              // check for the beginning of a comment
              case '*': {
                _currentState = 16;
                addToken((byte) 0, i - newLineOffset);
                newLineOffset = i;
                newLineStart = newLineOffset;
              }
              // skip the '*'
              i++;
              break;

              // check for the beginning of single comment line
              case '/': {
                addToken((byte) 0, i - newLineOffset);
                // A line comment runs to the end of the line, so the rest is emitted at once and
                // the script state carries to the next line.
                addToken((byte) 15, newLineLength - i);
                return _currentState;
              }
            }
            break;
          }
        }
        break;

        // look for possible end of comment
        case '*': {
          escaped=false;
          if (_currentState == 16) {

            // check for the end of a comment
            if (i + 1 < newLineLength) {
              if (newString.charAt(i + 1) == '/') {
                i++;
                // i was advanced, so the token includes both '*' and '/'.
                addToken((byte) 16, i - newLineOffset + 1);
                newLineOffset = i + 1;
                newLineStart = newLineOffset;
                // return to script state
                _currentState = SCRIPT;
              }
            }
          }
        }
        break;

        // look for the end of an entity; otherwise handled like any other character
        case ';': {
          if (_currentState == 9) {
            _currentState = 0;

            addToken((byte) 9, i - newLineOffset + 1);
            newLineOffset = i + 1;
            newLineStart = newLineOffset;
            break;
          }
        }

        /* .........................................................................
        *
        *  Keyword tables Part.
        *
        *........................................................................*/
        default: {
          escaped=false;
          // In script mode every character other than a letter or '_' ends a word, digits
          // included.
          if (_currentState == SCRIPT && ch != '_' && !Character.isLetter(ch)) {

            // get the keyword and length
            stringLength = i - newLineStart;

            if (stringLength > 0) {
              // a valid keyword must be at least 1 character long and
              // they are only made from characters
              if ( (i - 1 > 0) && (newString.charAt(i - 1) != '_')) {
                String word = newString.substring(newLineStart,
                    newLineStart + stringLength);
                byte id = keywords.lookup(word);
                // Words not found stay in the pending plain text and are emitted with it later.
                if (id != 0) {
                  if (newLineStart != newLineOffset) {
                    addToken((byte) 0, newLineStart - newLineOffset);
                  }
                  addToken(id, stringLength);
                  newLineOffset = i;
                }
              }
            }

            // start of a new keyword  (Remember we have found one more
            // character).
            newLineStart = i + 1;
          }
        }
        break;

        case '\\': {
          // Every other character clears escaped, so a backslash affects only the character right
          // after it, and a doubled backslash cancels itself.
          escaped=!escaped;
          break;
        }

        case '"':
          if (escaped) { escaped=false; break; }

          // A double quote opens a string only in script mode. A single quote inside it is ignored
          // because the states differ.
          if (_currentState == SCRIPT) {
            _currentState = 11;
            addToken((byte) 0, i - newLineOffset);
            newLineOffset = i;
            newLineStart = newLineOffset;
          }
          else if (_currentState == 11) {
            _currentState = SCRIPT;
            addToken((byte) 11, ( i + 1 ) - newLineOffset);
            newLineOffset = i + 1;
            newLineStart = newLineOffset;
          }
          break;

        case '\'':
          if (escaped) { escaped=false; break; }

          if (_currentState == SCRIPT) {
            _currentState = 12;
            addToken((byte) 0, i - newLineOffset);
            newLineOffset = i;
            newLineStart = newLineOffset;
          }
          else if (_currentState == 12) {
            _currentState = SCRIPT;
            addToken((byte) 12, ( i + 1 ) - newLineOffset);
            newLineOffset = i + 1;
            newLineStart = newLineOffset;
          }
          break;
      }
    }

    // write the rest to token
    if (newLineOffset != newLineLength) {
      // Leftover text in script mode is plain (token 0). In other states it is emitted with the
      // state as its token id, and that state carries to the next line.
      if (_currentState == SCRIPT) {
        addToken((byte) 0, newLineLength - newLineOffset);
      }
      else {
        addToken(_currentState, newLineLength - newLineOffset);
      }
    }

    return _currentState;
  }
  /**
   * Return the JavaScript keywords used inside script parts.
   */
  protected Keywords getKeywords() {
    // The table is static, built once from a JavaScriptHighLighter and shared by all instances.
    if (script_keywords_ == null) {
      script_keywords_ =  (new JavaScriptHighLighter("")).getKeywords();
    }
    return script_keywords_;
  }
}
