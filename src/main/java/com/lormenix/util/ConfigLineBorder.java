package com.lormenix.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.LineBorder;

/**
 * A LineBorder with the ability to draw a custom configuration.
 */
public class ConfigLineBorder extends LineBorder {
  public static final int TOP         = 0x0001;
  public static final int LEFT        = 0x0002;
  public static final int BOTTOM      = 0x0004;
  public static final int RIGTH       = 0x0008;

  public static final int DEFAULT_STYLE = 0x000f; // performs like the original LineBorder

  protected int style_;

  /**
   * Creates a border of the specified color, default style (all sides) and
   * default line thickness.
   * @param color the color of the border
   */
  public ConfigLineBorder(Color color) {
    this(color, DEFAULT_STYLE);
  }

  /**
   * Creates a border of the specified color, style and default line
   * thickness.
   * @param color the color of the border
   * @param style style of the border
   */
  public ConfigLineBorder(Color color, int style) {
    super(color);
    style_ = style;
  }

  /**
   * Creates a border of the specified color, style and thickness.
   * @param color the color of the border
   * @param style style of the border
   * @param width the width of the border (in pixels)
   */
  public ConfigLineBorder(Color color, int style, int width) {
    super(color,width);
    style_ = style;
  }

  /**
   * Paints the border for the specified component with the
   * specified position and size.
   * @param c the component for which this border is being painted
   * @param g the paint graphics
   * @param x the x position of the painted border
   * @param y the y position of the painted border
   * @param width the width of the painted border
   * @param height the height of the painted border
   */
  public void paintBorder
    (Component c, Graphics g, int x, int y, int width, int height)
    {
    if (style_==DEFAULT_STYLE) {
        super.paintBorder(c,g,x,y,width,height);
      }
    else {
        Color oldColor = g.getColor();
        g.setColor(lineColor);
        for (int i = 0; i < thickness; i++)  {
          if ((style_ & TOP)>0)
            g.drawLine( x, y+i, x+width-1, y+i );
          if ((style_ & LEFT)>0)
            g.drawLine( x+i, y, x+i, y+height-1);
          if ((style_ & BOTTOM)>0)
            g.drawLine( x, y+height-i-1,
                        x+width-1, y+height-i-1);
          if ((style_ & RIGTH)>0)
            g.drawLine( x+width-i-1, y,
                        x+width-i-1, y+height-1);
        }
        g.setColor(oldColor);
      }
    }
}
