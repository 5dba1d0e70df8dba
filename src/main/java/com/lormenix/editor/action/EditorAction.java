/*
 * Base class for the editor's menu and key actions. The constructor builds the icon, then derives
 * the display title and mnemonic from a localized string looked up by the action name.
 * Accelerators are read lazily from the property editor.key.<name>, and setAcceleratorKey writes
 * them back there. Subclasses implement actionPerformed and call getEditor to find the Editor that
 * owns the event source.
 */
package com.lormenix.editor.action;

import com.lormenix.editor.DoubleKeyStroke;
import com.lormenix.editor.Editor;

import dino.louse.DProperties;

import java.awt.Component;
import java.awt.Image;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

public abstract class EditorAction extends AbstractAction {
    public static final String KEYSTROKE = "key-stroke";
    public static final String TITLE     = "title";
    /**
     * Mnemonic key code taken from the localized string, or -1 when no localized entry exists.
     */
    protected      int     mnemonic_;
    protected static final String KEY_PROP_PREFIX = "editor.key.";
    /**
     * Cached accelerator; once it is non-null, the getters stop reading the property.
     */
    protected DoubleKeyStroke key_;

    public EditorAction(String pszName, Image pImage) {
        super(pszName, (pImage != null) ? new ImageIcon(pImage) : null);
        mnemonic_ = - 1;
        makeTitleNMnemonic();
    }

    public String getName() {
        return (String)getValue(Action.NAME);
    }

    protected void makeTitleNMnemonic() {
        final String pszStr = DProperties.getLangString("edmi." + getName(), false);
        // An empty result means there is no localized entry, so the raw name becomes the title and
        // the mnemonic stays -1. Otherwise the mnemonic marker is stripped for the title and its
        // key is kept.
        if ("".equals(pszStr)) {
            setTitle(getName());
        } else {
            setTitle(DProperties.removeMnemonic(pszStr));
            mnemonic_ = DProperties.getMnemonic(pszStr);
        }
    }

    public int getMnemonic() {
        return mnemonic_;
    }

    public String getTitle() {
        return (String)getValue(TITLE);
    }

    public void setTitle(String psz) {
        putValue(TITLE, psz);
    }

    public String getAccelKey() {
        return  KEY_PROP_PREFIX + getName();
    }

    public String getAcceleratorString() {
        if (key_ == null) {
            String psz = DProperties.getString(KEY_PROP_PREFIX + getName(), null);
            // A stored N marks an action with no accelerator, which leaves key_ null, so null is
            // returned.
            if (!"N".equals(psz)) {
                key_ = new DoubleKeyStroke(psz);
            }
        }
        return (key_ != null) ? key_.toString() : null;
    }

    public DoubleKeyStroke getAcceleratorKey() {
        if (key_ == null) {
            String psz = DProperties.getString(KEY_PROP_PREFIX + getName(), null);
            if (!"N".equals(psz)) {
                key_ = new DoubleKeyStroke(psz);
            }
        }
        return key_;
    }

    public void setAcceleratorKey(DoubleKeyStroke key) {
        key_ = key;
        String psz = (key == null) ? null : key_.toString();
        // A null or empty key is saved as N, so a later lazy lookup leaves key_ null instead of
        // rebuilding a key.
        if ((psz == null) || "".equals(psz)) {
            psz = "N";
        }
        DProperties.setString(KEY_PROP_PREFIX + getName(), psz);
    }

    protected Editor getEditor(EventObject obj) {
        if (obj != null) {
            final Object pSrc = obj.getSource();
            if (pSrc instanceof Component) {
                Component             pComp = (Component)pSrc;
                // Walks up the containment tree. From a popup menu it jumps to the menu's invoker,
                // so actions fired from context menus still reach their Editor. Reaching the top
                // without an Editor logs an error and returns null.
                while (pComp != null) {
                    if (pComp instanceof Editor) {
                        return(Editor)pComp;
                    } else if (pComp instanceof JPopupMenu) {
                        pComp = ((JPopupMenu)pComp).getInvoker();
                    } else {
                        pComp = pComp.getParent();
                    }
                }
                System.err.println("ERROR: Can not find Editor");
            }
        }
        return null;
    }

    public String toString() {
        return getTitle();
    }
}
