/*
 * Shows a byte array as a label whose text is the array's default toString, giving its type and
 * identity hash rather than its contents.
 */
package dino.ant.property.gui;

import java.awt.Component;

import javax.swing.JLabel;

public class DByteArrayViewer extends JLabel{

    public DByteArrayViewer(byte[] b){
        super("byte[]="+b.toString());
    }
    
    public Component getEditComponent() {
        return this;
    }
    
    public boolean stopEditing() {
        return true;
    }
    
    public void cancelEditing() {
    }
}
