/*
 * Re-indents the line containing a position in brace-delimited text and, on Enter, also indents
 * the line that follows. It scans the current line for its leading whitespace width and brace
 * balance, then finds the nearest earlier non-blank line and measures its indent and the braces it
 * leaves open. The target width is that earlier indent plus one tab width per net open brace. A
 * line starting with an unbalanced closing brace instead copies the indent of the line holding the
 * matching opening brace. The fields indent_line_ and use_tabs_ switch indenting off and choose
 * tabs over spaces.
 */
package com.lormenix.editor;

import com.lormenix.editor.syntax.BracketSearchResult;
import com.lormenix.editor.syntax.SearchUtilities;
import com.lormenix.editor.syntax.SyntaxTextArea;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;

public abstract class ProgMode extends Mode
  {
  // **********************************************************************
  // **********************************************************************

  /**
   * Indent line
   */
  public void indentLine(SyntaxTextArea area, int start_pos, char typed_char)
    {
    int tab_width= area.getTabWidth();
    Document doc= area.getDocument();

    // Get line
    Element map= doc.getDefaultRootElement();
    int line= map.getElementIndex(start_pos);
    // On the first line, or with indenting off, no reference line is used: Enter inserts a bare
    // newline and any other key inserts one tab width of whitespace.
    if(line == 0 || !indent_line_)
      {
      // Insert a tab
      if(typed_char == '\n')
        area.replaceSelection("\n");
      else
        area.replaceSelection(Utils.makeWhiteSpace(tab_width, use_tabs_?tab_width:0));
      return;
      }

    // Get the line
    Element lelem= map.getElement(line);
    try
      {
      int s = lelem.getStartOffset();
      int e = lelem.getEndOffset();
      String line_text= doc.getText(s, e-s);

      // First, get the scope of the current line
      boolean leading_ws= true;
      int leading_ws_len = 0;
      int leading_cols= 0;
      int scope= 0; // scope in our line
      int rscope = 0;  // scope carried to the next line
      int close_braketpos=-1;
      // On Enter only the text before the caret counts, since the rest moves to the new line;
      // otherwise the whole line is scanned.
      int no= (typed_char == '\n')?(start_pos-s):line_text.length();
      // scope ends at zero or below, and a negative value marks an unmatched leading closing
      // brace; rscope counts braces left open for the next line. For "} else {": the '}' records
      // position 0 and takes both to -1, then the '{' leaves scope at -1 but lifts rscope from -1
      // to 1, so this line dedents and the next indents one level.
      for(int i=0; i<no; i++) {
        char c= line_text.charAt(i);
        switch(c) 
          {
          case '}':
            leading_ws= false;
            if(scope == 0) 
              close_braketpos = i;
            scope--;
            rscope--;
            break;
            
          case '{':
            leading_ws= false;
            if(scope != -1)
              scope++;
            if(rscope == -1)
              rscope++;
            rscope++;
            break;
            
          case ' ':
            if(leading_ws) 
              {
              leading_ws_len++;
              leading_cols++;
              }
            break;
            
          case '\t':
            if(leading_ws) 
              {
              leading_ws_len++;
              // A tab advances to the next tab stop: with width 4, column 2 becomes 4.
              leading_cols+= (tab_width - (leading_cols % tab_width));
              }
            break;
            
          default:
            leading_ws= false;
          }
        }
      if(scope > 0)   scope= 0;
      if(rscope < 0)  rscope= 0;

      // Find the previous non-empty line
      Element eelem= null, line_elem;
      int leading_cols2= 0;
      int end_scope= 0;
      String secondlast_text = null;
      while(--line >= 0)
        {
        eelem= map.getElement(line);
        int ps= eelem.getStartOffset();
        e= eelem.getEndOffset();
        secondlast_text= doc.getText(ps, e-ps);
        // A line holding only its newline or only whitespace is skipped.
        if(e-ps > 1 && secondlast_text.trim().length() > 0)
          break;
        }

      if(eelem == null)
        return;

      // Get the scope of the previous non-empty line
      leading_ws=true;
      no= secondlast_text.length();
      for(int i=0; i<no; i++)
        {
        switch(secondlast_text.charAt(i))
          {
          case '{':
            leading_ws=false;
            end_scope++;
            break;

          case '}':
            leading_ws=false;
            // Closing braces cancel the earlier line's own opening braces but never push the count
            // below zero.
            end_scope= Math.max(end_scope-1, 0);
            break;

          case ' ':
            if(leading_ws)
              leading_cols2++;
            break;

          case '\t':
            if(leading_ws)
              leading_cols2+= tab_width - (leading_cols2 % tab_width);
            break;

          default:
            leading_ws=false;
          }
        }

      // Lets calculate new indentation
      int new_leading_cols;
      // If the line closes a scope, indent it like the line holding the
      // matching opening brace.
      if(close_braketpos != -1 && scope == -1)
        {
        // The search for the matching '{' starts at the first unmatched '}'; if none is found or
        // an error is reported, the default rule is used.
        BracketSearchResult res =
          SearchUtilities.locateOpeningBracket(doc, s+close_braketpos, '{');
        if(res.position_ != -1 && !res.error_)
          {
          // We found something, get the indentation of that line.
          line_elem= map.getElement(map.getElementIndex(res.position_));
          int bs= line_elem.getStartOffset();
          e= line_elem.getEndOffset();
          String bracket_line= doc.getText(bs, e-bs);
          new_leading_cols= Utils.getLeadingWhithespacesWidth(bracket_line, tab_width);
          }
        else
          new_leading_cols= leading_cols2 + (scope+end_scope) * tab_width;
        }
      else
        new_leading_cols= leading_cols2 + (scope+end_scope) * tab_width;

      // Example with tab width 4: a previous line indented 4 and ending in '{' gives 4 + (0+1)*4 =
      // 8. The comparison uses expanded widths but the removal uses leading_ws_len, the character
      // count, so tabs and spaces are both removed correctly.
      if(new_leading_cols != leading_cols)
        {
        doc.remove(s, leading_ws_len);
        doc.insertString(s, Utils.makeWhiteSpace(new_leading_cols, use_tabs_?tab_width:0), null);
        }
      else
        // Just insert a tab
        if(typed_char != '\n')
          area.replaceSelection(Utils.makeWhiteSpace(tab_width, use_tabs_?tab_width:0));

      // The new line gets the computed indent plus one tab width per brace this line leaves open.
      if(typed_char == '\n')
        area.replaceSelection("\n"+Utils.makeWhiteSpace(
          new_leading_cols + (rscope*tab_width), use_tabs_?tab_width:0));
      }
      catch(BadLocationException ble)
        { }
    }
    
    // **********************************************************************
  }
