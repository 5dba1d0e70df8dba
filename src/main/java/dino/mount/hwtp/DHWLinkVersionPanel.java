package dino.mount.hwtp;

import com.lormenix.util.HWErrorDialog;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.ant.service.DInteractable;
import dino.louse.DHTMLStringConverter;
import dino.louse.DProperties;
import dino.mount.hwtp.method.DHWVersionEntry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Panel that lists the version history of ant_ in a single-selection table and, on interact (0,
 * ...), links the selected version to dest_ through the ant's "Link Version" method.
 */
public class DHWLinkVersionPanel extends JPanel
  implements DInteractable
{

  /** name of the method for linking versions                        */
  public static final String LINK_VERSION_METHOD                     =
          "Link Version";

  /** title for a frame used to show the link version dialog         */
  public static final String LINK_VERSION_FRAME_TITLE                =
          DProperties.getLangString ("HWLinkVersionFrameTitle");

  /** header text for an error dialog that is shown when linking
   *   a version failed                                              */
  public static final String LINK_VERSION_ERROR_HEADER               =
          DProperties.getLangString ("lblCouldNotLinkVersion");

  /** header text for an error dialog that is shown when linking
   *   a version failed                                              */
  public static String link_version_error_header_                    =
          LINK_VERSION_ERROR_HEADER;

  /** message that explains that the method can not be found on the
   *   given ant for linking a version                                */
  public static final String NO_LINK_VERSION_METHOD_GIVEN           =
          DProperties.getLangString ("lblNoLinkVersionMethod");

  /** message that explains that the method can not be found on the
   *   given ant for linking a version                                */
  public static String no_link_version_method_given_                 =
          NO_LINK_VERSION_METHOD_GIVEN;

  /** general error message for warning dialogs   */
  public static final String ERROR                                   =
          DProperties.getLangString ("lblError");

  /** general error message for warning dialogs   */
  public static String error_                                        =
          ERROR;

  /** name of the method for getting the version history             */
  public static final String GET_VERSION_HISTORY_METHOD              =
          "Get Version History";

  /** message that explains that the method can not be found on the
   *   given ant that is used to show the version history            */
  public static String no_version_history_method_given_              =
          DProperties.getLangString ("errVHistMeth");

  /** titles of columns in selector table                        */
  public static String[] selector_titles_           = new String[]
  { DProperties.getLangString ("colTitleVers"),
    DProperties.getLangString ("colTitleOwner"),
    DProperties.getLangString ("colTitleTime"),
    DProperties.getLangString ("colTitleComment"),
    DProperties.getLangString ("colTitleGoid")   };

  /** ant on which the selected version will be linked to this object*/
  private DAnt                            ant_                       = null;

  /** ant on which the user wants to link this version            */
  private DAnt                         dest_                      = null;

  /** parent Component, e.g. the SibSelector                      */
  private Component                       parent_comp_                = null;

  /** string that represents the version the user selected        */
  private String                          version_string_             = null;

  /** table that shows the versions of the document               */
  private JTable                       version_selector_           = null;

  /** table model that represents the versions of the document    */
  private  DHWLinkVersionTableModel    table_model_                = null;

  /** static reference to String.class                            */
  static Class                            stringClass                 = null;

  /** static reference to DAnt.class                            */
  static Class                         dAntClass                   = null;

  /**
   * constructor that defines the ant on which it should operate -
   *  the ant where the user wants to link the version from
   *
   * @param ant ant whose versions will be shown
   * @param dest ant to which the selected version will be linked
   * @param parentComp the parent component (usually SibSelector)
   */
  public DHWLinkVersionPanel (final DAnt ant, final DAnt dest,
                                        Component parentComp)
  {
    // These fields must be set before createSelectorPanel below, because building the table model
    // reads the version history and the mounter through ant_.
    this.ant_            = ant;
    this.dest_           = dest;
    this.parent_comp_    = parentComp;

    this.setLayout (new BorderLayout ());

    JComponent label = new JLabel (
                      DProperties.getLangString ("lblLVVersNr") );
    label.setBorder (new EmptyBorder (2, 0, 5, 0));
    this.add (label, BorderLayout.NORTH);

    // Creating the selector panel fetches the version history synchronously, so constructing this
    // panel blocks on the ant.
    this.add (this.createSelectorPanel (), BorderLayout.CENTER);
  }

  /**
   * creates a panel that contains a selector with versions
   *
   * @return the newly created panel with the version selector in it
   */
  protected Component createSelectorPanel ()
  {
    JPanel selector_panel = new JPanel ();
    selector_panel.setBackground (Color.white);
    selector_panel.setLayout     (
                    new GridLayout (1, 1));

    // The model's constructor calls update, so the rows are already filled when the row count is
    // checked below.
    table_model_ = new DHWLinkVersionTableModel (this);
    version_selector_ = new JTable (table_model_);
    version_selector_.setSelectionMode
                            (ListSelectionModel.SINGLE_SELECTION);
    // The first row is preselected so that interact has a version to link without a user click. An
    // empty table is left without a selection.
    if (this.table_model_.getRowCount () > 0)
    {
      this.version_selector_.getSelectionModel ().
                          setSelectionInterval (0, 0);
    }
    version_selector_.setShowHorizontalLines (false);
    version_selector_.setShowVerticalLines   (false);
    version_selector_.setIntercellSpacing    (new Dimension (0, 0));
    // With auto resize off, the preferred widths set below are kept, and the scroll pane scrolls
    // horizontally when the columns are wider than the view.
    version_selector_.setAutoResizeMode      (JTable.AUTO_RESIZE_OFF);

    // update text in table header
    TableColumnModel column_model = version_selector_.getColumnModel ();
    // The model's column count is selector_titles_.length, so index i always has a title.
    for (int i = 0; i < version_selector_.getColumnCount (); i++)
    {
      TableCellRenderer cr =
                              new DHWLinkVersionTableHeaderRenderer (this,
          DHWLinkVersionPanel.selector_titles_[i]);
      // The header renderers must be installed before the width loop, because calcWidthForColumn
      // asks each column for its header renderer.
      column_model.getColumn (i).setHeaderRenderer (cr);
    }

    // how much space do the columns need?
    int this_width = 0;
    for (int k = 0; k < version_selector_.getColumnCount (); k++)
    {
      // Column 3 holds the comment, which gets a fixed 350 pixels instead of being sized to its
      // longest text. Every other column is measured.
      if (k != 3)
      {
        // String.class is loaded once and cached in the static field. The default String renderer
        // then measures every cell.
        this_width = calcWidthForColumn (version_selector_, k,
          this.version_selector_.getDefaultRenderer (
            DHWLinkVersionPanel.stringClass == null ?
              DHWLinkVersionPanel.stringClass =
                loadClass ("java.lang.String") :
              DHWLinkVersionPanel.stringClass));
      }
      else
      {
        this_width = 350;
      }
      // Both the preferred width and the current width are set, so the width applies at once and
      // not only after the next layout.
      column_model.getColumn (k).setPreferredWidth (this_width);
      column_model.getColumn (k).setWidth          (this_width);
    }
    final JScrollPane scroll_pane =
                                new JScrollPane (version_selector_);
    scroll_pane.getViewport ().setBackground (Color.white);
    selector_panel.add (scroll_pane);
    return selector_panel;
  }


  /**
   * calculates the available width for the column with the given index
   * that guarantees that all entries of the given table column can be
   * fully displayed without cropping them. The given default cell
   * renderer will be used. The width of the column header will also
   * be considered.
   *
   * @param table table with the given column
   * @param index column for which the minimal width should be computed
   * @param dcr renderer that displays the String content
   * @return min width needed for every column entry to display the
   *   whole String content of the entry
   */
  protected int calcWidthForColumn (final JTable table, final int index,
                                      final TableCellRenderer dcr)
  {
    // Starting at -1 means any measured width wins. Because the header is always measured, the
    // result is at least the header width plus 10.
    int max_width = -1,
              width = 0;
    Component c   = null;

    // find the width that is needed for the longest cell content
    // of the column with the given index and for the column header
    for (int i = 0; i < table.getRowCount (); i++)
    {
      c = dcr.getTableCellRendererComponent (
          table, table.getValueAt (i, index),
                               false, false, i, index);
      width = c.getPreferredSize ().width;
      if (width > max_width)
      {
        max_width = width;
      }
    }
    // Null table and value are passed here because DHWLinkVersionTableHeaderRenderer ignores all
    // arguments and returns its own label.
    c = table.getColumnModel ().getColumn (
          index).getHeaderRenderer ().
          getTableCellRendererComponent (null, null,
                                 false, false, 0, 0);
    width = c.getPreferredSize ().width;
    if (width > max_width)
    {
      max_width = width;
    }
    // Adds 10 pixels of padding. Example: cells 40 and 55 wide with a 48 wide header give 65.
    return 10 + max_width;
  }

  /**
   * hook that the container uses to call this DInteractable instance
   *
   * @param id identification parameter
   * @param parameter parameters for this call
   * @return false if linking the selected version failed, true otherwise
   */
  public boolean interact (final int id, final Object parameter)
  {
    // Only id 0 triggers linking. Every other id returns true without doing anything.
    if (id == 0)
    {
      // getSelectedRow gives -1 when nothing is selected. getVersionAt then returns null, and the
      // call returns true without linking.
      final DHWVersionEntry hve =
        this.table_model_.getVersionAt (
              this.version_selector_.getSelectedRow ());
      if (hve != null)
      {
        this.version_string_ = hve.getVersionString ();
        try
        {
          // The method is looked up by name and by the parameter types (DAnt, String), which must
          // match the argument order passed to syncInvoke.
          final DAntMethod lvm =
            this.ant_.getMethod (DHWLinkVersionPanel.LINK_VERSION_METHOD,
              new Class[]{
                DHWLinkVersionPanel.dAntClass == null ?
                  DHWLinkVersionPanel.dAntClass   =
                     DHWLinkVersionPanel.loadClass ("dino.ant.DAnt") :
                  DHWLinkVersionPanel.dAntClass,
                DHWLinkVersionPanel.stringClass == null ?
                  DHWLinkVersionPanel.stringClass =
                     DHWLinkVersionPanel.loadClass ("java.lang.String") :
                  DHWLinkVersionPanel.stringClass
              });
          if (lvm != null)
          {
            // The invoke result is ignored. Success is signalled only by the absence of an
            // exception.
            this.ant_.syncInvoke (lvm, new Object[]{dest_, this.version_string_});
          }
          else
          {
            // A dialog is shown only when the method is missing. Exceptions from the lookup or the
            // invoke return false without one.
            HWErrorDialog.showError (
              DHWLinkVersionPanel.link_version_error_header_ +
              " '" + this.ant_.getTitle () + "'" +
              "\n" +
              DHWLinkVersionPanel.no_link_version_method_given_,
              this);
            return false;
          }
        }
        catch (Exception ex)
        {
          return false;
        }
      }
    }
    return true;
  }


  /**
   * get an array with the versions of this document, returns
   *  an empty array if the method can't be found
   *
   * @return array with versions, a leading experimental version left out
   */
  protected synchronized DHWVersionEntry[] getVersionHistory ()
  {
    // Delegates with this panel as the parent component for any error dialog.
    return getVersionHistory (this.ant_, this);
  }

  /**
   * get an array with the versions of this document, returns
   *  an empty array if the method can't be found
   *
   * @param the_ant ant for which the version history is requested
   * @param parentComp the parent component (usually SibSelector)
   * @return array with versions, a leading experimental version left out
   */
  public static DHWVersionEntry[] getVersionHistory (
                     final DAnt the_ant, Component parentComp)
  {
    try
    {
      final DAntMethod gvm =
        the_ant.getMethod (DHWLinkVersionPanel.GET_VERSION_HISTORY_METHOD,
                            new Class[0]);
      if (gvm != null)
      {
        try
        {
          // A failed invoke, a result of the wrong type, a null result and an empty array all end
          // in the catch below and yield an empty array.
          DHWVersionEntry[] versions =
              (DHWVersionEntry[]) the_ant.syncInvoke (gvm, new Object[0]);
          // Only a leading experimental entry is dropped, so later experimental entries still
          // reach the table model. Example: four entries with the first experimental give three.
          if (versions[0].isExperimental ())
          {
            DHWVersionEntry[] versions_let_out =
                                   new DHWVersionEntry[versions.length-1];
            System.arraycopy (versions, 1, versions_let_out, 0,
                                          versions.length-1);
            versions = versions_let_out;
          }
          return versions;
        }
        catch (Exception ex)
        {
          // Failures during the invoke give an empty array silently. Only a missing method or a
          // DAntException from the lookup shows a dialog.
          return (new DHWVersionEntry[0]);
        }
      }
      HWErrorDialog.showError (
        DProperties.getLangString ("excVHist",
          new String[]
          {
            the_ant.getTitle (),
            DHWLinkVersionPanel.no_version_history_method_given_
          }), parentComp);
      return (new DHWVersionEntry[0]);
    }
    catch (DAntException ae)
    {
      // DAntException here can only come from getMethod or getTitle, because the invoke has its
      // own catch.
      HWErrorDialog.showError (ae, parentComp,
        DProperties.getLangString ("excVHist2", the_ant.getTitle ()));
      return new DHWVersionEntry[0];
    }
  }


  /**
   * header renderer for the table that lists the versions of the object
   *
   */
  static class DHWLinkVersionTableHeaderRenderer extends JLabel
    implements TableCellRenderer
  {

    /**
     * reference to the outer panel
     */
    private final DHWLinkVersionPanel outerPanel;

    /**
     * constructor that initializes the renderer, sets color to header
     *
     * @param panel containing the table that should be updated
     * @param title initial title of table header column
     */
    DHWLinkVersionTableHeaderRenderer (final DHWLinkVersionPanel panel,
                                       final String              title)
    {
      // One label serves every header cell and is returned unchanged for any arguments, which is
      // what lets calcWidthForColumn measure it with null arguments.
      super (title);

      this.outerPanel = panel;
      this.setBorder (
          new CompoundBorder (UIManager.getBorder ("TableHeader.cellBorder"),
                              new EmptyBorder (0, 1, 0, 1)));
      this.setForeground (UIManager.getColor ("TableHeader.foreground"));
      this.setBackground (UIManager.getColor ("TableHeader.background"));
      this.setHorizontalAlignment (JLabel.LEFT);
    }

    /**
     * get a component for a header that will be used as the renderer
     * for the header component, returns a JLabel
     *
     * @param table JTable that wants to render the header component
     * @param value value of the component
     * @param selected should the component be rendered as a selected one?
     * @param focused is the header component the component that currently
     *                has the keyboard focus
     * @param i where in the table is the component to render located?
     * @param j where in the table is the component to render located?
     *
     * @return component that will be used as the header renderer
     */
    public Component getTableCellRendererComponent (
                                        final JTable  table,
                                        final  Object value,
                                        final boolean selected,
                                        final boolean focused,
                                        final int     i,
                                        final int     j)
    {
      return this;
    }
  }





  /**
   * table model that represents the selected versions of this document
   *
   */
  static class DHWLinkVersionTableModel   extends AbstractTableModel
  {
    /**
     * Each element is a String[] row. Experimental rows hold 3 strings and all other rows hold 5,
     * in the column order of selector_titles_.
     */
    private Vector                   entries_                 = null;

    /**
     * array with version history
     */
    private DHWVersionEntry[] version_history_             = null;

    /**
     * reference to the outer panel
     */
    private final DHWLinkVersionPanel      outerPanel;

    /**
     * constructor that initializes the table model
     *
     * @param panel containing the table that should be updated
     */
    public DHWLinkVersionTableModel (final DHWLinkVersionPanel panel)
    {
      super ();
      this.outerPanel = panel;
      this.entries_   = new Vector ();
      // Calls outerPanel.getVersionHistory, so the panel's ant_ must already be set when this
      // constructor runs.
      this.update ();
    }

    /**
     * get the version that is linked to the given row index
     *
     * @param row row index
     * @return version entry object that is linked to the row index
     */
    public DHWVersionEntry getVersionAt (final int row)
    {
      // Rows and version_history_ share indices because update adds exactly one row per history
      // entry, in order. Out-of-range rows, including -1, give null.
      if (row >= 0 && this.getRowCount () > row)
      {
        return this.version_history_[row];
      }
      return null;
    }

    /**
     * how many rows are in the table model
     *
     * @return number of rows
     */
    public int getRowCount ()
    {
      return this.entries_.size ();
    }

    /**
     * how many columns are in the table model
     *
     * @return number of columns
     */
    public int getColumnCount ()
    {
      return DHWLinkVersionPanel.selector_titles_.length;
    }

    /**
     * get the value object on the given row and column position
     *
     * @param row which row to examine
     * @param column  which column to examine
     * @return Object the value object on the given position
     */
    public Object getValueAt (final int row, final int column)
    {
      return ((String[])this.entries_.elementAt (row))[column];
    }

    /**
     * update / fill the table with information about versions
     *
     */
    public void update ()
    {
      // remove entries that are alive at the moment
      final int number = this.entries_.size ();
      // The old row count is taken before clearing so that listeners are told how many rows were
      // removed before the new ones arrive.
      this.entries_.clear ();

      if (number > 0)
      {
        fireTableRowsDeleted (0, (number -1));
      }

      // get version history now
      this.version_history_ = this.outerPanel.getVersionHistory ();



      HWTPMounter htf = null;
      // A missing mounter or one of another type leaves htf null, and date strings then fall back
      // to the default date-time format.
      try
      {
        htf = (HWTPMounter) this.outerPanel.ant_.getMounter ();
      }
      catch (Exception ex)
      {
        // nothing, can't be
      }

      DHWVersionEntry hve      = null;
      String[]        info     = null,
                      cur_info = null;
      for (int i = 0; i < this.version_history_.length; i++)
      {
        hve      = this.version_history_[i];
        if (hve.isExperimental ())
        {
          info = new String[3];
          info[0] = DProperties.getLangString ("lblExper");
          info[1] = "";
          info[2] = "";
          this.entries_.add (info);
        }
        else
        {
          cur_info    = new String [5];
          // Carriage-return line-feed pairs in the comment become spaces, so a comment stays on
          // one table row.
          String tmp = DHTMLStringConverter.isoToUnicode (hve.getComment ());
          cur_info[3] = DProperties.replaceString (tmp,
                                    "\r\n", " ");
          // The index order of version, owner, time, comment and GOid must match selector_titles_
          // and the special width of column 3.
          cur_info[0] = hve.getVersionString ();
          cur_info[1] = hve.getOwner ();
          cur_info[2] = DHWPropertiesConverter.getLocalizedDateString (
                                    hve.getDate (), (HWTPMounter) htf);
          cur_info[4] = hve.getGOid ();
          info        = cur_info;
          this.entries_.add (info);
        }
      }

      // notify table now!
      if (this.version_history_.length > 0)
      {
        // Rows are announced only when there are any, because an insert event from 0 to -1 would
        // describe no valid range.
        fireTableRowsInserted (0, (this.version_history_.length - 1));
      }
    }
  }



  /**
   * loads a class, return its reference
   *
   * @param className full class name as String
   * @return hopefully loaded class
   */
  static Class loadClass (String className)
  {
    // Turns the checked ClassNotFoundException into an Error, so this can be used inside the
    // lazily caching expressions that fill stringClass and dAntClass.
    try
    {
      return Class.forName (className);
    }
    catch (ClassNotFoundException ex)
    {
      throw new NoClassDefFoundError (ex.getMessage ());
    }
  }
}
