package com.lormenix.editor;

import com.lormenix.editor.action.EditorAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

/**
* This class provides an enhanced JMenu.  In addition to the <CODE>JMenu</CODE>
* functionality, an <CODE>EditorAction</CODE> can be added to the <CODE>
* EditorMenu</CODE>.
*/
public class EditorMenu extends JMenu {

  /**
   * Static and shared by every EditorMenu. It maps each menu item to its listener and each
   * listener to its action, so removal can find both from the item alone.
   */
  private static Hashtable listenerRegistry = null;

  /** Creates an <code>EditorMenu</code> with no text. */
  public EditorMenu() {
    this("");
  }

  /** Creates an <code>EditorMenu</code> with the supplied text. */
  public EditorMenu(String s) {
    super(s);
  }

  /**
  * Constructs a <code>JMenu</code> with the supplied string as its
  * text and specified as a tear-off menu or not.
  */
  public EditorMenu(String s, boolean b) {
    super(s,b);
  }

  /**
  * Adds a Action object to the menu. Returns the
  * JMenuItem object actually added to the menu.
  */
  public JMenuItem add(EditorAction a) {
    EditorMenuItem mi = new EditorMenuItem(a);
    mi.setHorizontalTextPosition(SwingConstants.RIGHT);
    mi.setVerticalTextPosition(SwingConstants.CENTER);
    // Only the initial enabled state is copied; later changes arrive through the listener.
    mi.setEnabled(a.isEnabled());
    add(mi);
    registerMenuItemForAction(mi,a);
    return mi;
  }

  /**
  * Returns a property change listener for action objects tied to a menu item
  *
  * @param mi JMenuItem to tie to a action
  * @return The PropertyChangeListener
  */
  protected PropertyChangeListener createActionChangeListener(JMenuItem mi) {
    return new ActionChangedListener(mi);
  }

  /**
  * registerMenuItemForAction --
  * @param mi JMenuItem
  * @param a Action
  */
  private void registerMenuItemForAction(JMenuItem mi, Action a) {
    PropertyChangeListener pcl = createActionChangeListener(mi);
    if (listenerRegistry == null) {
      listenerRegistry = new Hashtable();
    }
    listenerRegistry.put(mi, pcl);
    listenerRegistry.put(pcl, a);
    a.addPropertyChangeListener(pcl);
  }

  /**
  * unregisterMenuItemForAction --
  * @param mi JMenuItem
  */
  private void unregisterMenuItemForAction(JMenuItem mi) {
    if (listenerRegistry != null) {
      ActionChangedListener listener =
        (ActionChangedListener) listenerRegistry.remove(mi);
      if (listener != null) {
        Action action = (Action)listenerRegistry.remove(listener);
        if (action != null) {
          mi.removeActionListener(action);
          action.removePropertyChangeListener(listener);
        }
        // Detaching the item matters in case the action still holds this listener.
        listener.setTarget(null);
      }
    }
  }

  /**
  * Clears out the registry of menu item tied to Actions,
  * and also clean out entries in listenerRegistry.
  */
  private void clearListenerRegistry() {
    if (listenerRegistry != null) {
      for (Enumeration e = ((Hashtable)listenerRegistry.clone()).keys() ; e.hasMoreElements() ;) {
        Object key = e.nextElement();
        if (key instanceof JMenuItem && ((JMenuItem)key).getParent() == getPopupMenu()) {
          JMenuItem mi = (JMenuItem)key;
          ActionChangedListener listener =
            (ActionChangedListener) listenerRegistry.remove(mi);
          if (listener != null) {
            Action action =
              (Action)listenerRegistry.remove(listener);
            if (action != null) {
              mi.removeActionListener(action);
              action.removePropertyChangeListener(listener);
            }
            listener.setTarget(null);
          }
        }
      }
    }
  }

  // Remove methods

  /**
  * Remove all menu items and their associated listeners
  * from this EditorMenu.
  */
  public void removeAll() {
    clearListenerRegistry();
    super.removeAll();
  }

  /**
  * Remove the specified JMenuItem from this EditorMenu, along with
  * its associated listeners.
  */
  public void remove(JMenuItem mi) {
    super.remove(mi);
    unregisterMenuItemForAction(mi);
  }

  /**
  * Remove the menu item at the specified index from this EditorMenu.
  * along with its associated listeners.
  *
  * @param index the position of the menu item to be removed
  */
  public void remove(int index) {
    if (index < 0) {
      throw new IllegalArgumentException("index less than zero.");
    }
    if (index > getItemCount()) {
      throw new IllegalArgumentException("index greater than the number of items.");
    }
    JMenuItem mi = getItem(index);
    // getItem gives null for components that are not menu items, such as separators, so
    // unregistering is skipped for them.
    if (mi instanceof JMenuItem) {
      unregisterMenuItemForAction((JMenuItem)mi);
    }
    super.remove(index);
  }

  private class ActionChangedListener implements PropertyChangeListener {
    JMenuItem menuItem;
    ActionChangedListener(JMenuItem mi) {
      super();
      this.setTarget(mi);
    }
    public void propertyChange(PropertyChangeEvent e) {
      String propertyName = e.getPropertyName();
      // Only the name, enabled state and small icon are mirrored; other properties are ignored.
      if(e.getPropertyName().equals(Action.NAME)){
        String text = (String) e.getNewValue();
        menuItem.setText(text);
      }
      else if (propertyName.equals("enabled")) {
        Boolean enabledState = (Boolean) e.getNewValue();
        menuItem.setEnabled(enabledState.booleanValue());
      }
      else if(e.getPropertyName().equals(Action.SMALL_ICON)) {
        Icon icon = (Icon) e.getNewValue();
        menuItem.setIcon(icon);
        // A new icon can change the item's size, so layout is invalidated before repainting.
        menuItem.invalidate();
        menuItem.repaint();
      }
    }

    public void setTarget(JMenuItem c) {
      this.menuItem = c;
    }
  }
}
