/*
 * Shows a list of ant properties as a two-column Swing table, the name on the left and the value
 * on the right, and lets the user edit values when editing is enabled. The model turns array and
 * title properties into one row per element and keeps the rows sorted by their shown name. Every
 * cell holds its row's DAntProperty, and the shared renderer and editor get a handler from
 * DAntPropertyHandlerFactory to draw or edit it. Editing starts only from a mouse press; the
 * handler reports back through this table, the cell editor notifies Swing, and Swing writes the
 * handler back into the model. Column widths are fixed on the first layout pass.
 */
package dino.awt.gui;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntProperty;
import dino.ant.DAntPropertyHandler;
import dino.ant.DAntPropertyHandlerFactory;
import dino.ant.event.DAntPropertyEditorChangeEvent;
import dino.ant.event.DAntPropertyEditorListener;
import dino.ant.property.DStringArrayProperty;
import dino.ant.property.DStringProperty;
import dino.ant.property.gui.DStringViewer;
import dino.louse.DHTMLStringConverter;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWPropertiesConverter;
import dino.mount.hwtp.DHWUtilities;
import dino.mount.hwtp.HWTPMounter;
import dino.mount.hwtp.property.DHWDateProperty;
import dino.mount.hwtp.property.DHWParameterArrayProperty;
import dino.mount.hwtp.property.DHWParameterProperty;
import dino.mount.hwtp.property.DHWRightsPropertyHandler;
import dino.mount.hwtp.property.DHWTitleEntryProperty;
import dino.mount.hwtp.property.DHWTitleProperty;
import dino.util.DStringComparator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.EventObject;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * The table acts as its own mouse listener, which starts editing, and as the listener of the
 * active property handler, which ends editing.
 */
public class DStandardPropertyTable extends JTable implements MouseListener, DAntPropertyEditorListener {

  /**
   * Number of columns.
   */
  private static int COLUMNCOUNT = 2;

  /**
   * Header names.
   */
  private static String[] HEADERNAMES = {
    DProperties.getLangString("lblHWPropertyEditNameKey"),
    DProperties.getLangString("lblHWPropertyEditValueKey")};

  /**
   * Selection background.
   */
  private static Color SELECTIONBACKGROUND =
    UIManager.getColor("Table.selectionBackground");

  /**
   * Current underlying ant.
   */
  private DAnt ant_;

  /**
   * Whether editing is enabled.
   */
  private boolean edit_;

  /**
   * Layout flag.
   */
  private boolean firstlayout_ = true;

  /**
   * Column width to be used.
   */
  private int columnwidth_;

  /**
   * Current hardware mounter to access the database.
   */
  private HWTPMounter mounter_;

  /**
   * Lazily cached class object for DAntProperty; the renderer and editor are registered under this
   * class, and the model reports it as the class of both columns.
   */
  static Class dAntPropertyClass;

  /**
   * ctor
   *
   * @param propertys the underlying properties.
   * @param edit      whether to enable editing.
   */
  public DStandardPropertyTable(DAntProperty[] propertys, boolean edit) {
    // No ant and no mounter here, so a rights handler edited in this table gets a null database
    // access.
    edit_ = edit;
    ant_ = null;
    // init model
    init(new DStandardPropertyTableModel(this, propertys));
  }

  /**
   * ctor
   *
   * @param ant  the underlying ant.
   * @param edit whether to enable editing.
   */
  public DStandardPropertyTable(DAnt ant, boolean edit) {
    edit_ = edit;
    ant_ = ant;
    if (edit) {
      try {
        // The cast or the lookup may fail; the exception is swallowed and mounter_ stays null.
        mounter_ = (HWTPMounter)ant.getMounter();
      } catch (Exception e) {
        // ignore
      }
    }
    // init model
    init(new DStandardPropertyTableModel(this, ant_));
  }

  /**
   * Init this table.
   */
  private void init(DStandardPropertyTableModel model) {
    setModel(model);

    DStandardPropertyTableRenderer renderer =
      new DStandardPropertyTableRenderer();
    // The key matches getColumnClass in the model, so this one renderer draws both the name column
    // and the value column.
    setDefaultRenderer(
      dAntPropertyClass != null ? dAntPropertyClass
                                : (dAntPropertyClass = classForName(
          "dino.ant.DAntProperty")),
      renderer);
    setDefaultEditor(
      dAntPropertyClass != null ? dAntPropertyClass
                                : (dAntPropertyClass = classForName(
          "dino.ant.DAntProperty")),
      new DStandardPropertyTableEditor());

    // Without grid lines or spacing, the view components of neighbouring rows touch, and the white
    // backgrounds set by the renderer form one surface.
    setShowHorizontalLines(false);
    setShowVerticalLines(false);
    setIntercellSpacing(new Dimension(0, 0));

    Font font = UIManager.getFont("Label.font");
    // A 1x1 image only supplies a Graphics for measuring the label font before the table is on
    // screen; row height is that font height plus 4 pixels of padding.
    BufferedImage bufferedimage = new BufferedImage(1, 1, 1);
    FontMetrics metrics = bufferedimage.getGraphics().getFontMetrics(font);
    setRowHeight(metrics.getHeight() + 4);

    getTableHeader().setReorderingAllowed(false);

    // Automatic resizing is off because validateTree sets both column widths by hand on the first
    // layout.
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    setRowSelectionAllowed(false);
    setColumnSelectionAllowed(false);
    // Without editing the mouse listener is never added, and since editCellAt always returns
    // false, no cell can be edited at all.
    if (edit_) {
      addMouseListener(this);
    }

    TableColumnModel cm = getColumnModel();
    cm.getColumn(0).setHeaderRenderer(
      new DStandardPropertyTableHeaderRenderer(this, HEADERNAMES[0]));
    cm.getColumn(1).setHeaderRenderer(
      new DStandardPropertyTableHeaderRenderer(this, HEADERNAMES[1]));

    // Widest preferred width of the value column over all rows; it stays -1 for an empty table,
    // which the Math.max in validateTree then ignores.
    columnwidth_ = -1;
    for (int i = 0; i < getRowCount(); ++i) {
      // The renderer is called directly with row i and column 1, so each property's view component
      // is built once here just to measure it.
      Component comp = renderer.getTableCellRendererComponent(this, getValueAt(i, 1), false, false, i, 1);
      int w = comp.getPreferredSize().width;
      if (w > columnwidth_) {
        columnwidth_ = w;
      }
    }

  }

  /**
   * Validate components within the tree.
   * Will initialize the column widths, if necessary.
   */
  public void validateTree() {
    // Runs only once, because the viewport width is needed and only known at layout time; later
    // layouts keep whatever widths the user has set.
    if (firstlayout_) {
      Dimension dimension = getPreferredScrollableViewportSize();
      setSize(dimension.width, getPreferredSize().height);

      // The name column gets a quarter of the viewport but at most 100 pixels, e.g. 450 wide gives
      // 450/4 = 112, capped to 100.
      int w = Math.min(dimension.width / 4, 100);

      TableColumnModel cm = getColumnModel();

      cm.getColumn(0).setPreferredWidth(w);
      cm.getColumn(0).setWidth(w);

      w = dimension.width - w;
      // The value column takes the rest of the width but never less than the widest value; with
      // 450 wide, 350 is left, and a widest value of 420 raises it to 420, so the table scrolls
      // sideways.
      w = Math.max(w, columnwidth_);
      cm.getColumn(1).setPreferredWidth(w);
      cm.getColumn(1).setWidth(w);

      firstlayout_ = false;
    }
    super.validateTree();
  }

  /**
   * Overriden to disable internally triggered editing. Editing is started
   * by the mouse listener instead.
   */
  public boolean editCellAt(int row, int col, EventObject e) {
    // see mousePressed()
    return false;
  }

  /**
   * Overriden to cancel editing in the cell editor before it is removed.
   */
  public void removeEditor() {
    // The handler was registered as a listener in getTableCellEditorComponent; it is unregistered
    // here so it stops calling back into this table once the editor is gone.
    DStandardPropertyTableEditor editor =
      (DStandardPropertyTableEditor)getCellEditor();
    if (editor != null) {
      // The table is unregistered from the handler first, before Swing drops the editor
      // component.
      editor.handler_.removePropertyEditorListener(DStandardPropertyTable.this);
    } // if
    super.removeEditor();
  }

  /**
   * Remove a row/property from this table.
   */
  public void removeRow(int row) {
    ((DStandardPropertyTableModel)getModel()).remove(row);
  }

  /**
   * Add a property to the table.
   */
  public void addProperty(DAntProperty property) {
    ((DStandardPropertyTableModel)getModel()).add(property);
  }

  /**
   * Map a DAnt property name to a language dependent property description.
   *
   * @param name   the name of the ant property.
   * @return  mapped name to be used for showing, or <code>null</code>.
   */
  protected String mapAntPropertyToPropertyName(String name) {
    // The ant name is first mapped to a title key, then to its title text, then converted from ISO
    // form to Unicode; it returns null when no title exists for the key.
    name = DHWPropertiesConverter.mapAntNameToHWTitle(name);
    name = DHWUtilities.getTitleForPropertyKey(name);
    if (name == null) {
      return null;
    }
    name = DHTMLStringConverter.isoToUnicode(name);
    return name;
  }

  /**
   * A property editor has indicated that its editing is stopped.
   */
  public void editingStopped(DAntPropertyEditorChangeEvent event) {
    // Called by the property handler when the user finishes in its component; fireEditingStopped
    // lets JTable take the handler as the cell value and store it through the model.
    DStandardPropertyTableEditor editor =
      (DStandardPropertyTableEditor)getCellEditor();
    if (editor != null) {
      editor.fireEditingStopped();
    } // if
  }

  /**
   * A property editor has indicated that its editing is cancelled.
   */
  public void editingCanceled(DAntPropertyEditorChangeEvent event) {
    // ignore
  }

  /**
   * Mouse listener implementation.
   */
  public void mouseClicked(MouseEvent event) { // ignore
  }

  /**
   * Mouse listener implementation; starts editing of the pressed cell.
   */
  public void mousePressed(MouseEvent event) {
    // The pressed point is turned into a cell; a press outside every row or column gives -1 and is
    // ignored.
    Point point = new Point(event.getX(), event.getY());
    int row = rowAtPoint(point);
    int col = columnAtPoint(point);
    if ((row < 0) || (col < 0)) {
      return;
    }
    // Calls the JTable version because this class's editCellAt always refuses, so a mouse press is
    // the only way editing begins.
    super.editCellAt(row, col, event);
  }

  /**
   * Mouse listener implementation.
   */
  public void mouseReleased(MouseEvent event) { // ignore
  }

  /**
   * Mouse listener implementation.
   */
  public void mouseEntered(MouseEvent event) { // ignore
  }

  /**
   * Mouse listener implementation.
   */
  public void mouseExited(MouseEvent event) { // ignore
  }

  /**
   * Turns a missing class into a NoClassDefFoundError, so callers need no checked-exception
   * handling.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  class DStandardPropertyTableRenderer implements TableCellRenderer {
    /**
     * One label is shared by every name cell, so the colours and text are set again on each call.
     */
    private JLabel label_; // reuse same component

    DStandardPropertyTableRenderer() {
      label_ = new JLabel("");
      label_.setBackground(Color.white);
      label_.setHorizontalTextPosition(SwingConstants.LEFT);
      label_.setOpaque(true);
      label_.setBorder(new EmptyBorder(0, 4, 0, 4));
    }

    /**
     * value is the row's DAntProperty in both columns; the column decides whether its name or its
     * view is shown.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
      // With no handler for the property, null is returned instead of a component.
      DAntPropertyHandler handler = DAntPropertyHandlerFactory.getPropertyHandler((DAntProperty)value);
      if (handler == null) {
        return null;
      }
      // Column 0 draws the mapped, language-dependent name; column 1 returns the handler's own
      // view component.
      if (column < 1) {
        if (isSelected) {
          label_.setBackground(SELECTIONBACKGROUND);
        } else {
          label_.setBackground(Color.white);
        }
        String name = handler.getPropertyName();
        // Black marks a property the user can edit now; gray is used when the table is read-only
        // or the handler is not editable.
        if (edit_ && handler.isEditable()) {
          label_.setForeground(Color.black);
        } else {
          label_.setForeground(Color.gray);
        }
        label_.setText(mapAntPropertyToPropertyName(name));
        return label_;
      } else {
        // Only DStringViewer components get the editable colour; every value component gets the
        // selection or white background.
        Component comp = handler.getViewComponent();
        if (comp instanceof DStringViewer) {
          if (edit_ && handler.isEditable()) {
            ((DStringViewer)comp).setForeground(Color.black);
          } else {
            ((DStringViewer)comp).setForeground(Color.gray);
          }
        }
        if (isSelected) {
          comp.setBackground(SELECTIONBACKGROUND);
        } else {
          comp.setBackground(Color.white);
        }
        return comp;
      }
    }
  }

  class DStandardPropertyTableEditor implements TableCellEditor {
    /**
     * Listener list.
     */
    private EventListenerList listenerlist_ = new EventListenerList();

    /**
     * Change event.
     */
    private ChangeEvent event_ = null;

    /**
     * Current property handler.
     */
    private DAntPropertyHandler handler_;

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column) {
      // Column 0 is not editable in the model, so the plain renderer component is returned and
      // nothing is registered.
      DStandardPropertyTableModel model =
        (DStandardPropertyTableModel)table.getModel();
      if (!model.isCellEditable(row, column)) {
        return table.getCellRenderer(row, column).
          getTableCellRendererComponent(table, value, isSelected, false, row, column);
      }
      // A new handler replaces the previous one for each edit; rights handlers also get the
      // mounter so they can reach the hardware database.
      handler_ = DAntPropertyHandlerFactory.getPropertyHandler((DAntProperty)value);
      if (handler_ != null) {
        if (handler_ instanceof DHWRightsPropertyHandler) {
          ((DHWRightsPropertyHandler)handler_).setHWDBAccess(mounter_);
        }
      }
      if (handler_ == null) {
        return null;
      }
      // Handlers with no edit component fall back to their view component.
      Component comp = handler_.getEditComponent();
      if (comp == null) {
        comp = handler_.getViewComponent();
      } // if
      // The table now listens to this handler until fireEditingStopped, cancelCellEditing or
      // removeEditor removes it.
      handler_.addPropertyEditorListener(DStandardPropertyTable.this);
      return comp;
    }

    /**
     * Returns the handler and not a plain value; the model's setValueAt expects a handler and
     * takes the edited property from it.
     */
    public Object getCellEditorValue() {
      if (handler_ == null) {
        return null;
      } // if
      return handler_;
    }

    /**
     * Only events with the first mouse button pressed start editing; key events and other buttons
     * are refused.
     */
    public boolean isCellEditable(EventObject event) {
      if (event instanceof MouseEvent) {
        int modifiers = ((MouseEvent)event).getModifiers();
        if ((modifiers & MouseEvent.BUTTON1_MASK) > 0) {
          return true;
        }
      }
      return false;
    }

    /**
     * Editing a cell leaves the table selection unchanged.
     */
    public boolean shouldSelectCell(EventObject event) {
      return false;
    }

    /**
     * The handler may refuse to stop, for example while its input is not accepted, and then the
     * cell stays in editing mode.
     */
    public boolean stopCellEditing() {
      if (!handler_.stopEditing(this)) {
        return false;
      }
      fireEditingStopped();
      return true;
    }

    /**
     * Also called from the table's editingStopped, so editing that finishes inside the handler
     * reaches the JTable listeners in the same way.
     */
    public void fireEditingStopped() {
      handler_.removePropertyEditorListener(DStandardPropertyTable.this);
      Object[] listener = listenerlist_.getListenerList();
      // EventListenerList keeps (class, listener) pairs in one flat array, so the loop steps by
      // two and visits the listeners last to first.
      for (int i = listener.length - 2; i >= 0; i -= 2) {
        if (listener[i] == (cellEditorListenerClass != null ? cellEditorListenerClass
                                                            : (cellEditorListenerClass = classForName(
          "javax.swing.event.CellEditorListener")))) {
          // The change event is built on first use and reused for every later notification from
          // this editor.
          if (event_ == null) {
            event_ = new ChangeEvent(this);
          }
          ((CellEditorListener)listener[i + 1]).editingStopped(event_);
        }
      }
    }

    /**
     * Unregisters the table from the handler and tells the listeners to drop the edit without
     * storing a value.
     */
    public void cancelCellEditing() {
      handler_.removePropertyEditorListener(DStandardPropertyTable.this);
      Object[] listener = listenerlist_.getListenerList();
      for (int i = listener.length - 2; i >= 0; i -= 2) {
        if (listener[i] == (cellEditorListenerClass != null ? cellEditorListenerClass
                                                            : (cellEditorListenerClass = classForName(
          "javax.swing.event.CellEditorListener")))) {
          if (event_ == null) {
            event_ = new ChangeEvent(this);
          }
          ((CellEditorListener)listener[i + 1]).editingCanceled(event_);
        }
      }
    }

    /**
     * Listeners are kept under the CellEditorListener class, which the notify loops compare
     * against.
     */
    public void addCellEditorListener(CellEditorListener l) {
      listenerlist_.
        add(cellEditorListenerClass != null ? cellEditorListenerClass
                                            : (cellEditorListenerClass = classForName(
          "javax.swing.event.CellEditorListener")), l);
    }

    public void removeCellEditorListener(CellEditorListener l) {
      listenerlist_.
        remove(cellEditorListenerClass != null ? cellEditorListenerClass
                                               : (cellEditorListenerClass = classForName(
          "javax.swing.event.CellEditorListener")), l);
    }

    static Class cellEditorListenerClass;

    static Class classForName(String name) {
      try {
        return Class.forName(name);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
  }

  /**
   * Shows a fixed header text and ignores the value, so the header label set in init is what is
   * displayed.
   */
  static class DStandardPropertyTableHeaderRenderer extends JLabel
    implements TableCellRenderer {

    /**
     * Parent table.
     */
    private final DStandardPropertyTable propertyTable;

    DStandardPropertyTableHeaderRenderer(DStandardPropertyTable propertyTable, String label) {
      this.propertyTable = propertyTable;
      setBorder(new CompoundBorder(
        UIManager.getBorder("TableHeader.cellBorder"),
        new EmptyBorder(0, 1, 0, 1)));
      setForeground(UIManager.getColor("TableHeader.foreground"));
      setBackground(UIManager.getColor("TableHeader.background"));
      setHorizontalAlignment(SwingConstants.LEFT);
      setText(label);
    }

    /**
     * Returns itself for every call; the text set in the constructor never changes.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
      return this;
    }
  }

  /**
   * One row per shown property; both columns of a row return the same DAntProperty object.
   */
  static class DStandardPropertyTableModel extends AbstractTableModel {
    /**
     * Stays null until the first property is added, and every query treats null as an empty table.
     */
    private Vector property_;

    /**
     * Parent table.
     */
    private final DStandardPropertyTable propertyTable;

    DStandardPropertyTableModel(DStandardPropertyTable propertyTable, DAnt ant) {
      this.propertyTable = propertyTable;
      DAntProperty[] propertyarray = null;
      try {
        // If the ant can't supply properties, or supplies null, the model stays empty.
        propertyarray = ant.getProperties();
      } catch (DAntException e) {
        return;
      }
      if (propertyarray == null) {
        return;
      }
      // Collects date properties whose original text was not a valid date, so they can be shown in
      // one warning.
      Vector vector = new Vector();
      for (int i = 0; i < propertyarray.length; i++) {
        appendProperty(propertyarray[i]);
        if (propertyarray[i] instanceof DHWDateProperty) {
          if (((DHWDateProperty)propertyarray[i]).isOriginalNoDate()) {
            vector.add(propertyarray[i]);
          }
        }
      }
      if (!vector.isEmpty()) {
        // Builds a line "name = original text" for each bad date, e.g. "\nCreated = 31.02.\n", and
        // passes it into the localized warning message.
        String showstr = new String("\n");
        for (int i = 0; i < vector.size(); i++) {
          showstr += propertyTable.mapAntPropertyToPropertyName(((DHWDateProperty)(vector.get(i))).getName()) +
            " = " + ((DHWDateProperty)(vector.get(i))).getOriginalString() + "\n";
        }
        JOptionPane.showMessageDialog(propertyTable, DProperties.getLangString("msgHWTableWrongDates", showstr),
          DProperties.getLangString("dlgWarningTitle"), JOptionPane.WARNING_MESSAGE);
      }
    }

    /**
     * Builds the model straight from a property array, with the same expansion and sorting but
     * without the date check.
     */
    DStandardPropertyTableModel(DStandardPropertyTable propertyTable,DAntProperty das[]) {
      this.propertyTable = propertyTable;
      for (int i = 0; i < das.length; i++) {
        appendProperty(das[i]);
      }
    }

    public int getRowCount() {
      if (property_ == null) {
        return 0;
      } else {
        return property_.size();
      }
    }

    public int getColumnCount() {
      return COLUMNCOUNT;
    }

    /**
     * The column is ignored: the renderer and editor decide what each column shows from the same
     * property.
     */
    public Object getValueAt(int row, int col) {
      if (property_ == null) {
        return null;
      }
      return property_.elementAt(row);
    }

    /**
     * Called by JTable with the editor's value after editing stops; values that are not handlers
     * are ignored.
     */
    public void setValueAt(Object value, int row, int col) {
      if (value instanceof DAntPropertyHandler) {
        DAntPropertyHandler handler = (DAntPropertyHandler)value;
        // An unchanged handler leaves the row as it was and fires no update.
        if (!handler.hasChanged()) {
          return;
        }
        // The edited copy from the handler replaces the row's property, so the model owns the new
        // object from now on.
        property_.setElementAt(handler.getEditedProperty(), row);
        fireTableRowsUpdated(row, row);
      }
    }

    /**
     * Only the value column can be edited, and only when rows exist.
     */
    public boolean isCellEditable(int row, int col) {
      if (property_ == null) {
        return false;
      }
      if (col < 1) {
        return false;
      }
      return true;
    }

    /**
     * Same class for every column, which is what routes all cells to the renderer and editor
     * registered in init.
     */
    public Class getColumnClass(int column) {
      return dAntPropertyClass != null ? dAntPropertyClass
                                       : (dAntPropertyClass = classForName(
        "dino.ant.DAntProperty"));
    }

    /**
     * Row indexes out of range, and an empty model, are ignored silently.
     */
    private void remove(int row) {
      if ((property_ == null) || (row < 0) || (row >= property_.size())) {
        return;
      }
      property_.removeElementAt(row);
      fireTableRowsDeleted(row, row);
    }

    private void add(DAntProperty _property) {
      if (_property == null) {
        return;
      }
      appendProperty(_property);
      // The property may be expanded into several rows at sorted places, so the insert event
      // covers the whole range instead of a single row.
      fireTableRowsInserted(0, property_.size() - 1);
    }

    /**
     * Array properties become one row per string with the array's name and editable flag; title
     * properties become one row per map entry with its key and value.
     */
    private void appendProperty(DAntProperty antproperty) {
      String name = antproperty.getName();
      if (antproperty instanceof DHWParameterArrayProperty) {
        DHWParameterArrayProperty array = (DHWParameterArrayProperty)antproperty;
        String[] elements = array.getStrings();
        for (int i = 0; i < elements.length; i++) {
          addProperty(new DHWParameterProperty(name, elements[i], array.isEditable()));
        }
      } else if (antproperty instanceof DStringArrayProperty) {
        DStringArrayProperty array = (DStringArrayProperty)antproperty;
        String[] elements = array.getStrings();
        for (int i = 0; i < elements.length; i++) {
          addProperty(new DStringProperty(name, elements[i], array.isEditable()));
        }
      } else if (antproperty instanceof DHWTitleProperty) {
        // Each entry row also carries the title's languages, so its handler can offer them when
        // editing.
        DHWTitleProperty title = (DHWTitleProperty)antproperty;
        Object[] elements = title.getTitleMap().entrySet().toArray();
        for (int i = 0; i < elements.length; i++) {
          Map.Entry entry = (Map.Entry)elements[i];
          addProperty(new DHWTitleEntryProperty(name,
            new String[]{(String)entry.getKey(), (String)entry.getValue()},
            title.getLanguages(), title.isEditable()));
        }
      } else {
        addProperty(antproperty);
      }
    }

    /**
     * Inserts in sorted order by shown name and returns the index used.
     */
    private int addProperty(DAntProperty antproperty) {
      if (property_ == null) {
        property_ = new Vector();
        property_.addElement(antproperty);
        return 0;
      }
      DStringComparator comparator =
        (DStringComparator)DStringComparator.getComparator();
      int i;
      // Linear search for the first row whose shown name sorts after the new one, e.g. rows [A, C]
      // plus B gives index 1.
      for (i = 0; i < property_.size(); i++) {
        DAntProperty antproperty1 = (DAntProperty)property_.elementAt(i);
        // The comparison is strictly less than, so a name equal to existing ones goes after them
        // and equal names keep their insertion order.
        if (comparator.compare(
          propertyTable.mapAntPropertyToPropertyName(antproperty.getName()),
          propertyTable.mapAntPropertyToPropertyName(antproperty1.getName())) < 0) {
          break;
        }
      }
      // When no row sorts after the new property, it is appended at the end.
      if (i < property_.size()) {
        property_.insertElementAt(antproperty, i);
      } else {
        property_.addElement(antproperty);
      }
      return i;
    }

    /**
     * The model's own lazily cached DAntProperty class, loaded through the model's own
     * classForName.
     */
    static Class dAntPropertyClass;

    static Class classForName(String name) {
      try {
        return Class.forName(name);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
  }
}
