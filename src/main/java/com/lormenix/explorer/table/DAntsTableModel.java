/*
 * Presents a list of ant objects as rows of a Swing table, with one property key per model column,
 * and keeps column layout and sort settings in DProperties under a prefix picked from the header
 * keys. Rows are added or removed through the ant methods, and each addition re-sorts the whole
 * list with sortByKey, which also restores the selection. As a column model listener, the model
 * counts the columns shown in the view and saves names, widths and alignments on every change.
 * setTable must be called before sorting more than one row or using any method that reads the
 * view's column model.
 */
package com.lormenix.explorer.table;

import com.lormenix.explorer.tree.DAntTreeNode;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntProperty;
import dino.louse.DProperties;
import dino.mount.file.DFileUtilities;
import dino.mount.hwtp.DHWPropertiesConverter;
import dino.mount.hwtp.DHWUtilities;
import dino.mount.hwtp.property.DHWTitleProperty;
import dino.util.DStringComparator;

import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class DAntsTableModel extends AbstractTableModel implements TableColumnModelListener {
   /**
    * Property keys in model-index order; columns added at run time are appended, so a model index
    * stays valid for the life of the model.
    */
   private Vector table_headers_;
   /**
    * Number of columns reported to the table; it starts at the constructor's header count and
    * follows columnAdded and columnRemoved.
    */
   private int table_headers_viewed_;
   private int title_column_;
   /**
    * Counts the extra view columns that show the title header; it goes up in addColumn and down in
    * removeColumn.
    */
   private int multi_title_column_;
   /**
    * Prefix for DProperties keys, set only when a header contains the file-name or title key;
    * otherwise it stays null.
    */
   private String property_header_;
   /**
    * Row nodes in display order; sortByKey rewrites this order in place.
    */
   private Vector rows_;
   private String sortkey_;
   private boolean ascending_ = true;
   private JTable table_;

   public DAntsTableModel(String[] table_headers) {
      if (table_headers == null)
         throw new IllegalArgumentException("headers is <null>");

      rows_ = new Vector();
      // The first header is the initial sort key, so an empty array fails here with an index
      // exception.
      sortkey_ = table_headers[0];
      table_headers_ = new Vector();
      table_headers_viewed_ = table_headers.length;

      for (int i = 0; i < table_headers.length; i++) {
         table_headers_.add(table_headers[i]);
         // When several headers match, the last match decides the title column and the prefix.
         if (table_headers[i].indexOf("dino.ant.DAnt/name")
               > - 1) {
            title_column_ = i;
            property_header_ = "application.table.file.";
         } else if (table_headers[i].indexOf("content.title") > - 1) {
            title_column_ = i;
            property_header_ = "application.table.hwtp.";
         }
      }
   }

   public int getRowCount() {
      return rows_.size();
   }

   public int getColumnCount() {
      return table_headers_viewed_;
   }

   public int getTitleColumn() 
   {
       return title_column_; 
   }

   /**
    * True once addColumn has shown the title header more than once.
    */
   public boolean isMultipleTitleColum() {
      if (multi_title_column_ > 0)
         return true;

      return false;
   }

   public String getHeaderName(int column) {
      return (String) table_headers_.elementAt(column);
   }

   public Class getColumnClass(int columnIndex) {
      return DAntProperty.class;
   }

   public boolean isCellEditable(int row, int column) {
      return false;
   }

   /**
    * Every column returns the whole row node; the column index is not used.
    */
   public Object getValueAt(int row, int column) {
       return getTableNodeAt(row);
   }

   private DAntProperty getPropertyAt(int row, int column) {
      final String propertyname = getHeaderName(column);
      final DAntTableNode rownode = getTableNodeAt(row);

      return rownode.getProperty(propertyname);
   }

   public void setValueAt(Object new_value, int i, int j) {
      if (new_value instanceof DAntProperty == false)
         throw new IllegalArgumentException("new_value must be of type <"
                 + DAntProperty.class.getName()
                 + ">");

      final DAntTableNode row = getTableNodeAt(i);
      row.setProperty((DAntProperty) new_value);
   }

   /**
    * An out-of-range row is caught and gives null rather than an exception.
    */
   private DAntTableNode getTableNodeAt(int row) {
      DAntTableNode rownode = null;

      try {
         synchronized (rows_) {
            rownode = (DAntTableNode) rows_.elementAt(row);
         }
      } catch (ArrayIndexOutOfBoundsException e) {
         // no problem
      }

      return rownode;
   }

   public DAntTableNode addAnt(DAnt ant) throws DAntException {
      final DAntTableNode newnode = new DAntTableNode(ant, this);
      // The sort that follows fires a full data change, so no insert event is sent here.
      rows_.addElement(newnode);

      sortByKey(sortkey_, ascending_);

      return newnode;
   }

   public DAntTableNode[] addAnts(DAntTreeNode[] ant_nodes) throws DAntException {
       final int old_row_count = getRowCount();
       final DAntTableNode[] newnodes = 
            new DAntTableNode[ant_nodes.length];
      DAntTreeNode ant_node = null;
      DAntTableNode newnode = null;

      // Each new node wraps the tree node's ant; all are appended first and then sorted once.
      for (int i = 0; i < ant_nodes.length; i++) {
         ant_node = ant_nodes[i];
         newnode = new DAntTableNode(ant_node.getAnt(), this);
         newnodes[i] = newnode;
         rows_.addElement(newnode);
      }

      sortByKey(sortkey_, ascending_);

      return newnodes;
   }

   public DAntTableNode removeAnt(final DAnt ant) throws DAntException {
      Object[] data = rows_.toArray();
      DAntTableNode node = null;
      int row = - 1;

      // Rows are matched by object identity with the ant, not by equals.
      for (int i = 0; i < data.length; i++) {
         node = (DAntTableNode) data[i];
         if (node.getAnt() == ant) {
            row = i;
            break;
         }
      }

      if (row < 0)
         return null;

      // The selection is cleared before the row goes, so the selection never points at a removed
      // index.
      if (table_ != null && table_.isRowSelected(row)) {
         table_.removeRowSelectionInterval(row, row);
      }
      // Detaching the node's listener stops the ant from updating a row that no longer exists.
      node.getAnt().removePropertyChangeListener(node);
      rows_.removeElementAt(row);
      fireTableChanged(new TableModelEvent(this,
              row,
              row,
              TableModelEvent.ALL_COLUMNS,
              TableModelEvent.DELETE));

      return node;
   }

   public void removeAllAnts() {
      // The index of the last row; with no rows it is -1 and nothing is fired.
      final int count = rows_.size() - 1;

      if (count < 0)
         return;

      DAntTableNode node = null;

      for (int i = 0; i < rows_.size(); i++) {
         node = (DAntTableNode) rows_.elementAt(i);
         node.getAnt().removePropertyChangeListener(node);
      }

      rows_.removeAllElements();
      fireTableChanged(new TableModelEvent(this,
              0,
              count,
              TableModelEvent.ALL_COLUMNS,
              TableModelEvent.DELETE));
   }

   /**
    * Lists keys in view order, for example after a drag swaps the first two columns the model's
    * second key comes first.
    */
   public String[] getViewableTableHeaders() {
      final TableColumnModel column_model = table_.getColumnModel();
      final String[] data = new String[column_model.getColumnCount()];

      for (int i = 0; i < column_model.getColumnCount(); i++) {
         int model_index = table_.convertColumnIndexToModel(i);
         data[i] = (String) table_headers_.elementAt(model_index);
      }

      return data;
   }

   public String[] getTableHeaders() {
      final String[] data = new String[table_headers_.size()];

      for (int i = 0; i < table_headers_.size(); i++) {
         data[i] = (String) table_headers_.elementAt(i);
      }

      return data;
   }

   public void setTableHeaders(String[] table_headers) {
      table_headers_ = new Vector();

      for (int i = 0; i < table_headers.length; i++)
         table_headers_.add(table_headers[i]);
   }

   public void rowChanged(int row) {
      fireTableRowsUpdated(row, row);
   }

   /**
    * Looks the row up by equals; an unknown object is ignored.
    */
   public void rowChanged(Object object) {
      int row = getRowForObject(object);

      if (row >= 0)
         rowChanged(row);
   }

   /**
    * returns -1 if object was not found
    */
   public int getRowForObject(Object object) {
      return this.rows_.indexOf(object);
   }

   public void sortByColumn(int column, boolean ascending) {
      String sort_by_key = getHeaderName(column);
      sortByKey(sort_by_key, ascending);
   }

   public Comparator getComparator(String key) {
      return DStringComparator.getComparator();
   }

   /**
    * Stores the view index, not the model index, of the sort column together with the current
    * order.
    */
   public void saveSortSettings(int column) {
       DProperties.setString(property_header_ + "header.sortcolumn", String.valueOf(column));
      DProperties.setBoolean(property_header_ + "header.sortorder", ascending_);
   }

   /**
    * compile new table data according to sorting key and order
    */
   public void sortByKey(String key, boolean ascending) {
      DAntTableNode rownode = null;
      TableColumn column = null;
      int newcol = 0;
      
      // Moves the sort marker in the header renderers from the old key's column to the new one;
      // newcol stays 0 when the new key is not shown.
      if (table_ != null) 
      {
	  TableColumnModel viewable = this.table_.getColumnModel();
	  for (int i = 0; i < viewable.getColumnCount(); i++)
	  {
	      int model_index = table_.convertColumnIndexToModel(i);
	      column = viewable.getColumn(i);
	      if (this.sortkey_.equals( this.getHeaderName(model_index) ))
	      {
		  ((DAntsTableHeaderRenderer)column.getHeaderRenderer()).unsetSorted();
	      }
	      if (key.equals( this.getHeaderName(model_index) ))
	      {
		  ((DAntsTableHeaderRenderer)column.getHeaderRenderer()).setSorted(ascending);
		  newcol = i;
	      }
	  }
      }
      
      // save new sort keys
      this.sortkey_ = key;
      this.ascending_ = ascending;
      saveSortSettings(newcol);

      // DAnt/name is beeing displayed as Name
      if (key.equals("dino.ant.DAnt/name"))
         key = "Name";

      // With zero or one row nothing needs reordering, and table_ is not read on this path.
      if (getRowCount() <= 1) {
         fireTableDataChanged();
         return;
      }

      // save selected rows
      final int[] selected_rows = table_.getSelectedRows();
      if (selected_rows != null && selected_rows.length > 0) {
         for (int i = 0; i < selected_rows.length; i++) {
            rownode = (DAntTableNode) rows_.elementAt(selected_rows[i]);
            rownode.setSelected(true);
         }
      }

      // organize rows with respect to sortkey
      final Comparator comparator = getComparator(key);
      Vector vector = null;
      // Rows are grouped by key value in a map ordered by the comparator, and rows with equal keys
      // keep their current relative order in a shared vector.
      TreeMap sorted_rows = new TreeMap(comparator);
      final int count = getRowCount();
      DAntProperty property = null;
      Object key_data = null;
      DHWTitleProperty title_property = null;
      int dirs_count = 0;
      for (int row = 0; row < count; row++) {
         key_data = null;
         rownode = (DAntTableNode) rows_.elementAt(row);

         if (((DAnt) rownode.getAnt()).isDirectory())
            dirs_count++;

         if (rownode != null) {
            property = rownode.getProperty(key);
            if (property != null) {
               key_data = property.getValue();
               if (key_data != null) {
                  // Title properties sort by their default title, and array values sort by their
                  // first element.
                  if (key.equals("content.title")) {
                     title_property = (DHWTitleProperty) property;
                     key_data = title_property.getDefaultTitle();
                  } else if (key_data instanceof String[]) {
                     key_data = ((String[]) key_data)[0];;
                  }
               }
            }
         }

         // Lower-casing makes the ordering ignore case, so "Apple" and "apple" share one group.
         if (key_data != null && key_data instanceof String)
            key_data = ((String) key_data).toLowerCase();

         // store all node with the same key into a sub vector
         vector = (Vector) sorted_rows.get(key_data);

         if (vector == null)
            vector = new Vector();

         vector.addElement(rownode);
         sorted_rows.put(key_data, vector);
      }

      // compile new table data
      int directory_index = 0;
      int file_index = 0;
      Vector same_rows = null;

      // Directories always come before files in ascending order. With 2 directories and 3 files:
      // ascending puts directories at 0 and 1 and files at 2 to 4, while descending fills from the
      // end, putting directories at 4 and 3 and files at 2, 1 and 0.
      for (Iterator iterator = sorted_rows.values().iterator(); iterator.hasNext();) {
         same_rows = (Vector) iterator.next();

         for (int i = 0; i < same_rows.size(); i++) {
            rownode = (DAntTableNode) same_rows.get(i);

            if (rownode.getAnt().isDirectory()) {
               if (ascending) {
                  rows_.setElementAt(rownode, directory_index);
               } else
                  rows_.setElementAt(rownode, count - 1 - directory_index);

               directory_index++;
            } else {
               if (ascending)
                  rows_.setElementAt(rownode, dirs_count + file_index);
               else
                  rows_.setElementAt(rownode, count - 1 - dirs_count - file_index);

               file_index++;
            }
         }
      }

      fireTableDataChanged();

      // Rows are re-selected by walking the new order and picking out flagged nodes; the flags are
      // cleared again.
      table_.clearSelection();
      if (selected_rows == null || selected_rows.length < 1)
         return;

      // i counts the selected rows still to restore, so the walk stops as soon as all are found.
      for (int i = selected_rows.length, j = 0; j < rows_.size(); j++) {
         rownode = (DAntTableNode) rows_.elementAt(j);
         if (rownode.isSelected()) {
            table_.addRowSelectionInterval(j, j);
            rownode.setSelected(false);

            if (--i < 1)
               break;
         }
      }
   }

   public void setTable(JTable table) {
      table_ = table;
   }

   //
   // Column handling
   //
   public String getPropertiesPrefix() {
      return property_header_;
   }

   /**
    * A substring test on the prefix, for example "application.table.hwtp." matches "hwtp".
    */
   public boolean isProtocol(String prefix) {
      return prefix != null && property_header_.indexOf(prefix) >= 0;
   }

   /**
    * Saves each setting as one string joined with " , " in view order, for example names "a , b"
    * with widths "120 , 80".
    */
   public void storeColumnProperties() 
   {
      String names = "";
      String widths = "";
      String alignments = "";

      final TableColumnModel column_model = this.table_.getColumnModel();
      int model_index = 0;
      TableColumn column = null;
      JLabel header_renderer = null;
      String alignment = null;
      
      for (int i = 0; i < column_model.getColumnCount(); i++) {
         model_index = table_.convertColumnIndexToModel(i);
         names = names
                 + ((i == 0) ? "" : " , ")
                 + (String) table_headers_.elementAt(model_index);

         column = column_model.getColumn(i);
         // Header renderers are expected to be JLabels, as the ones addColumn installs are.
         header_renderer = (JLabel) column.getHeaderRenderer();

         widths = widths
                  + ((i == 0) ? "" : " , ")
                  + String.valueOf(column.getWidth());

         switch (header_renderer.getHorizontalAlignment()) {
            case JLabel.CENTER:
               alignment = "center";
               break;
            case JLabel.RIGHT:
               alignment = "right";
               break;
            case JLabel.LEFT:
               alignment = "left";
               break;
            // Any alignment other than center or right is saved as left.
            default:
               alignment = "left";
               break;
         }

         alignments = alignments
                      + ((i == 0) ? "" : " , ")
                      + alignment;
      }

      DProperties.setString(property_header_ + "header.names", names);
      DProperties.setString(property_header_ + "header.widths", widths);
      DProperties.setString(property_header_ + "header.alignments", alignments);
   }

   public void addColumn(String key, int index) 
   {
      table_.convertColumnIndexToModel(index);
      final DAntsTableHeaderRenderer render = new DAntsTableHeaderRenderer();
      String name = key;

      // The header text comes from the protocol's title lookup; with neither protocol the key
      // itself is shown.
      if (isProtocol("hwtp"))
      {
          name = DHWUtilities.getTitleForPropertyKey(
                  DHWPropertiesConverter.mapAntKeyToHWKey(key));
      }
      else if (isProtocol("file"))
      {
          name = DFileUtilities.getTitleForPropertyKey(
                  DFileUtilities.mapAntKeyToFileKey(key));
      }

      render.setName(name);
      render.setHorizontalAlignment(JLabel.LEFT);

      // A key already known reuses its model index, so one property can be shown in several view
      // columns.
      final int unique_index = table_headers_.indexOf(key);
      TableColumn column = null;
      if (unique_index != - 1) 
      {
	  // check for multipe title columns
	  if (unique_index == title_column_)
	      multi_title_column_++;
          column = new TableColumn(unique_index);
      }
      else 
      {
          // A new key gets the next model index and is appended, keeping model indexes equal to
          // positions in table_headers_.
          column = new TableColumn(table_headers_.size());
          table_headers_.addElement(key);		// just add a new column
      }
      
      column.setHeaderRenderer(render);
      // The column is added at the end and then moved to the requested view index; the add raises
      // columnAdded and the move raises columnMoved while this model listens to the column model.
      table_.addColumn(column);
      table_.moveColumn(table_.getColumnCount()-1, index);		// this calls
      								//   columnMoved() of DAntsTableModel
   }

   public void removeColumn(int view_index, int model_index) {
       // Undoes the title count from addColumn when a title column is removed.
       if (model_index == title_column_)
           multi_title_column_--;

       // remove effectively removes the column
       table_.removeColumn(table_.getColumnModel().getColumn(view_index));
   }

   // ---------------------- TableColumnModelListener interface methods ----------------------
   public void columnAdded(TableColumnModelEvent tablecolumnmodelevent) {
      // Keeps getColumnCount in step with the view before the layout is saved.
      table_headers_viewed_++;
      storeColumnProperties();
   }

   public void columnMarginChanged(ChangeEvent changeevent) {
   }

   public void columnMoved(TableColumnModelEvent tablecolumnmodelevent) {
      storeColumnProperties();
   }

   public void columnRemoved(TableColumnModelEvent tablecolumnmodelevent) {
      table_headers_viewed_--;
      storeColumnProperties();
   }

   public void columnSelectionChanged(ListSelectionEvent listselectionevent) {
   }

   }
