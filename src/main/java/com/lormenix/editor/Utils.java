/*
 * Two whitespace helpers for indenting: one measures how many columns a string's leading spaces
 * and tabs cover, expanding tabs to tab stops; the other builds whitespace of a given column width
 * from spaces only, or from tabs followed by spaces.
 */
package com.lormenix.editor;

public class Utils
  {
  // *************************************************
  // *************************************************

  public static int getLeadingWhithespacesWidth(String str, int tabsz)
    {
    int w= 0;

    for(int i=0; i<str.length(); i++)
      {
      char c= str.charAt(i);
      // A tab moves to the next multiple of tabsz, so width 5 with tabsz 4 becomes 8; the first
      // other character ends the scan.
      if(c == ' ')
        w++;
      else if(c == '\t')
        w+= tabsz - (w % tabsz);
      else
        return w;
      }
    return w;
    }

  // *************************************************
  // *************************************************

  public static String makeWhiteSpace(int w, int tabsz)
    {
    StringBuffer buffer= new StringBuffer();

    // tabsz 0 yields spaces only; otherwise w/tabsz tabs come first, then the remainder as spaces,
    // so w 10 with tabsz 4 gives two tabs and two spaces.
    if(tabsz == 0)
      while(w-- > 0)
        buffer.append(' ');

    else
      {
      int ww= w / tabsz;
      while(ww-- > 0)
        buffer.append('\t');

      ww= w - (w / tabsz) * tabsz;
      while(ww-- > 0)
        buffer.append(' ');
      }
    return buffer.toString();
    }

  // *************************************************
  // *************************************************
  }
