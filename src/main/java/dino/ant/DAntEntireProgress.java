/*
 * Adds an overall progress bar to DAntProgress: a label, bounds, and a value that is set or
 * incremented.
 */
package dino.ant;

public interface DAntEntireProgress extends DAntProgress
{
  void setEntireProgressBarLabel(String entire_top_label);
  
  void setEntireMaxValue(int max_value);
  void setEntireMinValue(int min_value);

  void setEntireValue(int value);
  void addEntireValue(int value_increment);
}
