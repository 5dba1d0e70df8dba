package dino.ant.property.gui;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Shows the image held in the bytes of an image icon property.
 */
public class DImageIconViewer extends JLabel{

    public DImageIconViewer(byte[] b){
        super(new ImageIcon(b));
    }
}
