package dino.mount.hwtp.service;

import dino.mount.hwtp.DHWUtilities;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a property key of the key selector by its title, the same title the key text field and
 * the title-to-key mapping of DHWPropertyModifyBaseJDialog work with.
 */
public class DHWPropertyModifyCellRenderer extends DefaultListCellRenderer
{
    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean is_selected, boolean has_focus)
    {
        return super.getListCellRendererComponent(list,
            DHWUtilities.getTitleForPropertyKey((String) value), index, is_selected, has_focus);
    }
}
