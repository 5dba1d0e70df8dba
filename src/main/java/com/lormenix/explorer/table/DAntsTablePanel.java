package com.lormenix.explorer.table;

import com.lormenix.explorer.tree.DAntTreeNode;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntProperty;
import dino.awt.swing.DTable;
import dino.debug.DDebug;
import dino.louse.DProperties;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 *	The table of an explorer view: one row per ant, one column per property name.
 *	A click on a column header sorts by it (again: the other way round); the header's popup
 *	adds and removes columns. The rows are changed on the event thread only; clicks below the
 *	rows go to the component around the panel.
 */

public class DAntsTablePanel extends JPanel
{
	protected DAntsTableModel model_;
	protected DTable table_;
	/** property name -> column title */
	protected HashMap titles_ = new HashMap();
	/** model index of the column sorted by */
	protected int sort_column_;
	protected boolean ascending_ = true;

//── constructor ────────────────────────────────────────────────────────────────────

	/**
	 * widths and orientations (JLabel.LEFT, CENTER, RIGHT) may be null; the saved sort
	 * column and order are restored.
	 */
	public DAntsTablePanel(String[] names, String[] titles, int[] widths, int[] orientations)
	{
		super(new BorderLayout());

		model_ = new DAntsTableModel(names);
		table_ = new DTable(model_);
		table_.setAutoCreateColumnsFromModel(false);
		table_.setUI(new DAntBasicTableUI());
		// before any row comes: sorting reads the table's selection and column headers
		model_.setTable(table_);
		table_.setDefaultRenderer(DAntProperty.class, new DAntPropertyTableCellRenderer());

		TableColumnModel columns = table_.getColumnModel();
		for (int i = 0; i < columns.getColumnCount(); i++)
		{
			DAntsTableHeaderRenderer renderer = new DAntsTableHeaderRenderer();
			renderer.setName(titles[i]);
			renderer.setOrientation(orientations == null ? JLabel.LEFT : orientations[i]);
			columns.getColumn(i).setHeaderRenderer(renderer);
			titles_.put(names[i], titles[i]);
		}
		setColumnWidth(widths);
		// only now, or the columns made above would count twice
		columns.addColumnModelListener(model_);

		String prefix = model_.getPropertiesPrefix();
		int sort_view_column = DProperties.getInt(prefix + "header.sortcolumn", 0);
		if (sort_view_column < 0 || sort_view_column >= columns.getColumnCount())
			sort_view_column = 0;
		sortBy(table_.convertColumnIndexToModel(sort_view_column),
			DProperties.getBoolean(prefix + "header.sortorder", true));

		table_.getTableHeader().addMouseListener(new DAntsTableHeaderMouseAdapter());

		JScrollPane scroll_pane = new JScrollPane(table_);
		// The scroll pane listens to the mouse wheel and so would keep the clicks below the rows;
		// they belong to the panel around this one (its popup for the folder).
		scroll_pane.getViewport().addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				handOn(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				handOn(e);
			}

			public void mouseClicked(MouseEvent e)
			{
				handOn(e);
			}
		});
		add(scroll_pane, BorderLayout.CENTER);
	}

	private void handOn(MouseEvent e)
	{
		Container parent = getParent();
		if (parent != null)
			parent.dispatchEvent(SwingUtilities.convertMouseEvent(e.getComponent(), e, parent));
	}

//── getTable ───────────────────────────────────────────────────────────────────────

	public DTable getTable()
	{
		return table_;
	}

//── rows ───────────────────────────────────────────────────────────────────────────

	public void addAnt(final DAnt ant)
	{
		onEventThread(new Runnable()
		{
			public void run()
			{
				try
				{
					model_.addAnt(ant);
				}
				catch (DAntException e)
				{
					DDebug.printStackTrace("explorer", "exception", e);
				}
			}
		});
	}

	public void addAnts(final DAntTreeNode[] nodes)
	{
		onEventThread(new Runnable()
		{
			public void run()
			{
				try
				{
					model_.addAnts(nodes);
				}
				catch (DAntException e)
				{
					DDebug.printStackTrace("explorer", "exception", e);
				}
			}
		});
	}

	public void removeAnt(final DAnt ant)
	{
		onEventThread(new Runnable()
		{
			public void run()
			{
				try
				{
					model_.removeAnt(ant);
				}
				catch (DAntException e)
				{
					DDebug.printStackTrace("explorer", "exception", e);
				}
			}
		});
	}

	public void removeAllAnts()
	{
		onEventThread(new Runnable()
		{
			public void run()
			{
				model_.removeAllAnts();
			}
		});
	}

	/**
	 * The tree tells of new and removed children on its own thread. Waiting there for the event
	 * thread could dead-lock (both take the explorer panel's lock), so the change is queued.
	 */
	protected void onEventThread(Runnable change)
	{
		if (SwingUtilities.isEventDispatchThread())
			change.run();
		else
			SwingUtilities.invokeLater(change);
	}

//── enableDnD ──────────────────────────────────────────────────────────────────────

	public void enableDnD(boolean enable)
	{
		if (enable)
			table_.enableDnD();
		else
			table_.disableDnD();
	}

//── column widths ──────────────────────────────────────────────────────────────────

	/** The widths of the columns in the order shown. */
	public int[] getColumnWidth()
	{
		TableColumnModel columns = table_.getColumnModel();
		int[] widths = new int[columns.getColumnCount()];

		for (int i = 0; i < widths.length; i++)
			widths[i] = columns.getColumn(i).getWidth();

		return widths;
	}

	/** Sets the widths of the columns in the order shown; null changes nothing. */
	public void setColumnWidth(int[] widths)
	{
		if (widths == null)
			return;

		TableColumnModel columns = table_.getColumnModel();
		for (int i = 0; i < widths.length && i < columns.getColumnCount(); i++)
		{
			columns.getColumn(i).setPreferredWidth(widths[i]);
			columns.getColumn(i).setWidth(widths[i]);
		}
	}

//── sortBy ─────────────────────────────────────────────────────────────────────────

	protected void sortBy(int model_column, boolean ascending)
	{
		sort_column_ = model_column;
		ascending_ = ascending;
		model_.sortByColumn(model_column, ascending);
		table_.getTableHeader().repaint();
	}

//──────────────────────────────────────────────────────────────────────────────────────────────────
//	private classes
//──────────────────────────────────────────────────────────────────────────────────────────────────

	/**
	 * Left click: sort by the column. Popup: remove the column, or add one of the known
	 * property columns not shown, at its place.
	 */
	class DAntsTableHeaderMouseAdapter extends MouseAdapter
	{
		public void mouseClicked(MouseEvent e)
		{
			if (!SwingUtilities.isLeftMouseButton(e))
				return;

			int view_column = table_.getTableHeader().columnAtPoint(e.getPoint());
			if (view_column < 0)
				return;

			int model_column = table_.convertColumnIndexToModel(view_column);
			sortBy(model_column, model_column == sort_column_ ? !ascending_ : true);
		}

		public void mousePressed(MouseEvent e)
		{
			if (e.isPopupTrigger())
				showPopup(e);
		}

		public void mouseReleased(MouseEvent e)
		{
			if (e.isPopupTrigger())
				showPopup(e);
		}

		private void showPopup(MouseEvent e)
		{
			JTableHeader header = table_.getTableHeader();
			final int view_column = header.columnAtPoint(e.getPoint());
			if (view_column < 0)
				return;
			final int model_column = table_.convertColumnIndexToModel(view_column);

			JPopupMenu popup = new JPopupMenu();

			JMenuItem remove = new JMenuItem(DProperties.getLangString("miRemoveColumn", "Remove column"));
			// the title column stays unless it is shown twice
			remove.setEnabled(table_.getColumnCount() > 1
				&& (model_column != model_.getTitleColumn() || model_.isMultipleTitleColum()));
			remove.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent a)
				{
					model_.removeColumn(view_column, model_column);
				}
			});
			popup.add(remove);

			JMenu add = new JMenu(DProperties.getLangString("miAddColumn", "Add column"));
			String[] names = model_.getTableHeaders();
			String[] shown = model_.getViewableTableHeaders();
			for (int i = 0; i < names.length; i++)
			{
				if (Arrays.asList(shown).contains(names[i]))
					continue;

				final String name = names[i];
				JMenuItem item = new JMenuItem((String)titles_.get(name));
				item.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent a)
					{
						model_.addColumn(name, view_column);
					}
				});
				add.add(item);
			}
			add.setEnabled(add.getItemCount() > 0);
			popup.add(add);

			popup.show(header, e.getX(), e.getY());
		}
	}
}
