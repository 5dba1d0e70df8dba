/*
 * Panel showing one centered label with the localized "msgNoVis" text and the look and feel's
 * option-pane error icon.
 */
package com.lormenix.explorer;

import dino.louse.DProperties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class DAntExplorerCantShowComponent extends JPanel
{
    public DAntExplorerCantShowComponent()
    {
       add(new JLabel(DProperties.getLangString("msgNoVis"),
                      UIManager.getIcon("OptionPane.errorIcon"),
                      SwingConstants.CENTER));
    }
}
