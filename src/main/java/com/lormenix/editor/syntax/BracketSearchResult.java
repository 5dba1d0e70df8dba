/*
 * Counts bracket nesting during a search. A decrement below zero records the given offset as the
 * unbalanced bracket's position, which otherwise stays -1.
 */
package com.lormenix.editor.syntax;

public class BracketSearchResult {
  public boolean error_=false;

  /** Position of an unbalanced bracket */
  public int position_=-1;

  private int bracket_counter_=0;

  public int getPosition() {
    return position_;
  }
  public void incBracketCounter() {
    bracket_counter_ = bracket_counter_ + 1;
  }
  /**
   * Returns true once closings outnumber openings. For example, one inc and then two decs reaches
   * -1 on the second dec and stores its _ofs.
   */
  public boolean decBracketCounter(int _ofs) {
    bracket_counter_ = bracket_counter_ - 1;

    if (bracket_counter_ < 0) {
      position_  = _ofs;
      return true;
    }
    return false;
  }
}
