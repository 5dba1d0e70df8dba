/*
 * Builds a table for editing the ant's properties and writes the changes back to the ant. The
 * constructor asks the ant for a handler for each property and shows that handler's edit
 * component, or its view component when there is none; only handlers that provide an edit
 * component are kept in handlers_. interact maps option 3 to apply, 0 to ok and any other value to
 * cancel. apply ends editing on each kept handler, stores or removes the properties that changed,
 * and then flushes the ant once; cancel ends editing without storing anything.
 */
package dino.ant.service;

import com.lormenix.util.HWErrorDialog;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntProperty;
import dino.ant.DAntPropertyHandler;
import dino.awt.gui.DStandardTablePanel;
import dino.louse.DProperties;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * DPropertyEditJPanel.java
 * 
 * Makes changes to an ant's properties possible.
 */

public class DPropertyEditJPanel extends JPanel implements
    DInteractable {

  public static String property_name_ = DProperties.getLangString("lblPropName");

  public static String property_value_ = DProperties.getLangString("lblPropValue");

  public static final Dimension DEFAULT_MAX_DIMENSION = new Dimension(
      600, 200);

  /**
   * Read from the "EditPropertyPanel.maxSize" setting, falling back to 600 by 200.
   */
  public static Dimension max_dimension_ = DProperties.getDimension(
      "EditPropertyPanel.maxSize", DEFAULT_MAX_DIMENSION);

  /*
   * The vector holding all 'edit'-type handlers.
   */
  protected Vector handlers_;

  protected DAnt ant_;

  public DPropertyEditJPanel(DAnt ant) throws DAntException {
    super();
    ant_ = ant;
    this.setLayout(new GridLayout(1, 1));
    DStandardTablePanel table_panel = new DStandardTablePanel();
    DAntProperty[] properties = ant.getProperties();
    DAntPropertyHandler handler;
    handlers_ = new Vector();
    table_panel.addHead(property_name_, property_value_);
    // A property with no handler gets no row, only a warning on standard error.
    for (int i = 0; i < properties.length; i++) {
      handler = ant.getPropertyHandler(properties[i]);
      if (handler != null) {
        Component editComponent = handler.getEditComponent();
        // Without an edit component the property is shown read-only and its handler is not kept,
        // so apply and cancel skip it.
        if (editComponent == null) {
          editComponent = handler.getViewComponent();
        } else {
          handlers_.add(handler);
        }
        table_panel.addEntry(properties[i].getName(),
            editComponent);
      } else {
        System.err.println("WARNING: No Property handler "
            + "found for property: "
            + properties[i].getClass().getName());
      }
    }
    add(table_panel);
  }

  public boolean interact(int option, Object interface_data) {
    // 3: apply, 0: ok, anything else: cancel
    if (option == 3) {
      return apply(interface_data);
    } else if (option == 0) {
      return ok(interface_data);
    } else {
      return cancel(interface_data);
    }
  }

  public boolean apply(Object interface_data) {
    boolean something_changed = false;
    // The loop returns false at the first exception, so changes already set on the ant by earlier
    // handlers stay set but are not flushed.
    for (int i = 0; i < handlers_.size(); i++) {
      try {
        DAntPropertyHandler pHandler = (DAntPropertyHandler) handlers_
            .elementAt(i);
        pHandler.stopEditing(interface_data);
        if (pHandler.hasChanged()) {
          DAntProperty ant_property = pHandler
              .getEditedProperty();
          // A null edited property means the property was deleted, and it is removed by the name
          // of the property the handler currently holds.
          if (ant_property == null) {
            ant_.removeProperty(pHandler.getProperty().getName());
          } else {
            ant_.setProperty(ant_property);
            // The handler is given the property just stored, so it now holds the new value.
            pHandler.setProperty(ant_property);
          }
          something_changed = true;
        }
      } catch (DAntException ex) {
        String description = ex.getDescription();
        if (description == null) {
          description = "";
        }
        String ant_message = ex.getAdditionalMessage();
        if (ant_message != null) {
          (new StringBuffer()).append(description)
              .append(" (").append(ant_message).append(")")
              .toString();
        }
        // A NullPointerException from the error dialog is only printed, so apply still returns
        // false.
        try {
          HWErrorDialog.showError(ex, this,
              DProperties.getLangString("excUpdateProps"));
        } catch (NullPointerException e) {
          e.printStackTrace();
        }
        ex.printStackTrace();
        return false;
      } catch (PropertyVetoException pve) {
        try {
          HWErrorDialog.showError(pve, this,
              DProperties.getLangString("excUpdatePropsVeto"));
        } catch (NullPointerException e) {
          e.printStackTrace();
        }
        return false;
      }
    }
    // Flushing happens once, after all handlers, and only if at least one property was set or
    // removed.
    if (something_changed == true) {
      try {
        ant_.flush();
      } catch (DAntException ex) {
        String description = ex.getDescription();
        if (description == null) {
          description = "";
        }
        String ant_message = ex.getAdditionalMessage();
        if (ant_message != null) {
          (new StringBuffer()).append(description)
              .append(" (").append(ant_message).append(")")
              .toString();
        }
        try {
          HWErrorDialog.showError(ex, this,
              DProperties.getLangString("excUpdateProps"));
        } catch (NullPointerException e) {
          e.printStackTrace();
        }
        return false;
      }
    }
    return true;
  }

  /**
   * OK does exactly what apply does and returns its result.
   */
  public boolean ok(Object interface_data) {
    return apply(interface_data);
  }

  /**
   * Every kept handler cancels its editing; the result is always true.
   */
  public boolean cancel(Object interface_data) {
    for (int i = 0; i < handlers_.size(); i++) {
      ((DAntPropertyHandler) (handlers_.elementAt(i)))
          .cancelEditing(interface_data);
    }
    return true;
  }
}
