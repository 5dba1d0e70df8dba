/*
 * Draws tooltip text over several lines, split at line breaks. getPreferredSize measures each line
 * in the component's font, stores the lines in strs and sizes the tip to the widest line. paint
 * then draws those stored lines, so it shows nothing until a size has been computed.
 */
package dino.awt.swing;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalToolTipUI;

public class DMultiLineToolTipUI extends MetalToolTipUI {
    private String[] strs;
    private int maxWidth = 0;

    public void paint(Graphics g, JComponent c) {
        FontMetrics metrics = g.getFontMetrics(g.getFont());
        Dimension size = c.getSize();
        g.setColor(c.getBackground());
        g.fillRect(0, 0, size.width, size.height);
        g.setColor(c.getForeground());
        if (strs != null) {
            for (int i = 0; i < strs.length; i++) {
                // Each baseline sits one font height below the previous one, starting at one
                // height, with a 3-pixel left inset.
                g.drawString(strs[i], 3, (metrics.getHeight())*(i+1));
            }
        }
    }

    public Dimension getPreferredSize(JComponent c) {
        // Metrics come from a throwaway 1x1 image, because no painting Graphics is available while
        // sizing.
        FontMetrics metrics = new BufferedImage(1, 1,
                                                BufferedImage.TYPE_INT_RGB)
                                 .getGraphics()
                                 .getFontMetrics(c.getFont());
        String tiptext = ((JToolTip)c).getTipText();
        if (tiptext == null) {
            tiptext = "";
        }
        BufferedReader br = new BufferedReader(new StringReader(tiptext));
        String line;
        int maxWidth = 0;
        Vector v = new Vector();
        try {
            // readLine splits on \n, \r or \r\n. Example: "ab\ncd" gives the lines "ab" and "cd",
            // and maxWidth becomes the wider of the two.
            while ((line = br.readLine()) != null) {
                int width = SwingUtilities.computeStringWidth(metrics,line);
                maxWidth = (maxWidth < width) ? width : maxWidth;
                v.addElement(line);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        int lines = v.size();
        // Empty text gives no lines. strs is cleared so that paint draws nothing, but the height
        // still reserves one line.
        if (lines < 1) {
            strs = null;
            lines = 1;
        } else {
            strs = new String[lines];
            int i = 0;
            for (Enumeration e = v.elements(); e.hasMoreElements();
                    i++) {
                strs[i] = (String)e.nextElement();
            }
        }

        int height = metrics.getHeight() * lines;
        this.maxWidth = maxWidth;
        // The 6 extra pixels give 3 on either side of the widest line, matching paint's inset. The
        // 4 extra pixels pad the height.
        return new Dimension(maxWidth + 6, height + 4);
    }
}
