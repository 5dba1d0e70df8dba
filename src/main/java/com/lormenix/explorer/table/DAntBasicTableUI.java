package com.lormenix.explorer.table;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * A D'Ant implementation modification of BasicTableUI
 */

public class DAntBasicTableUI extends BasicTableUI
{
	private boolean select_row_on_released_ = false;
	private boolean select_column_on_released_ = false;
	private int row_;
	private int column_;
	private boolean toggle_;
	private boolean extend_;

	protected JTable table_;

//── installUI ──────────────────────────────────────────────────────────────────────

	public void installUI(JComponent c)
	{
		// Both fields must refer to the component: inherited BasicTableUI code uses table, and
		// this class uses table_.
		table_ = table = (JTable)c;

		rendererPane = new CellRendererPane();
		table.add(rendererPane);

		installDefaults();
		installListeners();
		installKeyboardActions();
	}

//── createUI ───────────────────────────────────────────────────────────────────────

	public static ComponentUI createUI(JComponent c)
	{
		return new DAntBasicTableUI();
	}

//── createMouseInputListener ───────────────────────────────────────────────────────

	/**
	 * Constructs an instance of our custom <b>MouseInputHandler</b>.
	 */

	protected MouseInputListener createMouseInputListener() 
	{
		return new DAntMouseInputHandler();
	}

//── updateSelectionModel ───────────────────────────────────────────────────────────

	private void updateSelectionModel(ListSelectionModel selectionModel, int index, boolean toggle, boolean extend)
	{
		// Shift only moves the lead, and Ctrl toggles the index. A plain press on an unselected
		// index selects just that index. A plain press on an already selected index is deferred:
		// the column call sets select_row_on_released_ and the row call sets
		// select_column_on_released_. When mouseReleased replays the press, both flags end up set
		// and the selection collapses to the single cell.
		if (! extend)
		{
			if (!toggle)
			{
				if (!selectionModel.isSelectedIndex(index) || (select_row_on_released_ && select_column_on_released_))
				{
					selectionModel.setSelectionInterval(index, index);
				}
				else if (! select_row_on_released_)
				{
					select_row_on_released_ = true;
				}
				else
				{
					select_column_on_released_ = true;
				}
			}
			else
			{
				if (selectionModel.isSelectedIndex(index))
					selectionModel.removeSelectionInterval(index, index);
				else
					selectionModel.addSelectionInterval(index, index);
			}
		}
		else
			selectionModel.setLeadSelectionIndex(index);
	}

//── updateSelection ────────────────────────────────────────────────────────────────

	private void updateSelection(int row, int column, boolean toggle, boolean extend)
	{
		Rectangle cellRect = table_.getCellRect(row, column, false);

		if (cellRect != null)
			table_.scrollRectToVisible(cellRect);

		ListSelectionModel rowSelectionModel = table_.getSelectionModel();
		ListSelectionModel columnSelectionModel = table_.getColumnModel().getSelectionModel();

		// The column model must go first, because the flag it sets decides what the row call does.
		updateSelectionModel(columnSelectionModel, column, toggle, extend);
		updateSelectionModel(rowSelectionModel, row, toggle, extend);

		// Kept so mouseReleased can replay a deferred press with the same modifiers.
		row_ = row;
		column_ = column;
		toggle_ = toggle;
		extend_ = extend;
	}

//──────────────────────────────────────────────────────────────────────────────────────────────────
//	private classes
//──────────────────────────────────────────────────────────────────────────────────────────────────

	/**
	 * This modified <b>MouseInputHandler</b> reposts mouse events to the
	 * editor component under the mouse once a cell has been put into editing
	 * at mousePressed time. This allows the event sequence mousePressed,
	 * mouseDragged and mouseReleased to be posted to the component underneath
	 * the mouse.
	 * Rows and columns are selected on pressed; a press on an already selected
	 * cell is only applied on release, so a selection can still be dragged.
	 */

	public class DAntMouseInputHandler implements MouseInputListener
	{
		public void mouseClicked(MouseEvent e)
		{
		}

		private Component dispatchComponent;

		/**
		 * Returns false when no editor target was captured, so the caller handles the event
		 * itself.
		 */
		private boolean repostEvent(MouseEvent e) 
		{
			if (dispatchComponent == null) 
				return false;

			MouseEvent e2 = SwingUtilities.convertMouseEvent(table_, e, dispatchComponent);
			dispatchComponent.dispatchEvent(e2);

			return true;
		}

		private void setValueIsAdjusting(boolean flag) 
		{
			table_.getSelectionModel().setValueIsAdjusting(flag);
			table_.getColumnModel().getSelectionModel().setValueIsAdjusting(flag);
		}

		/**
		 * Set on a left press and cleared only on a left release. Further presses in between are
		 * ignored.
		 */
		private boolean phantomMousePressed = false;

		public void mousePressed(MouseEvent e) 
		{
			if (!SwingUtilities.isLeftMouseButton(e))
				return;

			if (phantomMousePressed)
			// experimental:
			// eat mouse pressed events as long as mouse released event was not 
			// processed by the table
				return;

			// This is set before the out-of-cell check, so a press outside the cells also blocks
			// presses until the release.
			phantomMousePressed = true;

			Point p = e.getPoint();
			int row = table_.rowAtPoint(p);
			int column = table_.columnAtPoint(p);

			// Ignore presses outside the table's cells.
			if ((column == -1) || (row == -1))
				return;

			boolean editing = table_.editCellAt(row, column, e);
			boolean repost = false;

			// Events are forwarded only when an editor is actually active after editCellAt.
			repost = editing && table_.isEditing();

			if (repost)
			{
				Component editorComponent = table_.getEditorComponent();
				Point pp = SwingUtilities.convertPoint(table_, p, editorComponent);
				dispatchComponent = SwingUtilities.getDeepestComponentAt(editorComponent, pp.x, pp.y);

				repostEvent(e);
			}

			/*
			 * Update the selection unless the active cell editor
			 * declines selecting the cell.
			 */
			
			if (!repost || table_.getCellEditor().shouldSelectCell(e))
			{
				table_.requestFocus(); 
				// The selection stays adjusting until mouseReleased, so a press-drag-release
				// reaches listeners as one change.
				setValueIsAdjusting(true);
				updateSelection(row, column, e.isControlDown(), e.isShiftDown());
			}
		}

		public void mouseReleased(MouseEvent e)
		{
			if (!SwingUtilities.isLeftMouseButton(e))
				return;

			phantomMousePressed = false;

			// The release goes to the editor before the target is cleared, which completes the
			// press/drag/release sequence there.
			repostEvent(e); 
			dispatchComponent = null; 

			if (select_row_on_released_)
			{
				Point p = e.getPoint();
				int row = table_.rowAtPoint(p);
				int column = table_.columnAtPoint(p);

				// The deferred selection applies only if the release lands on the pressed cell.
				// Otherwise the existing multi-selection is kept.
				if (row == row_  && column == column_)
					updateSelection(row_, column_, toggle_, extend_);

				select_row_on_released_ = false;
				select_column_on_released_ = false;
			}

			setValueIsAdjusting(false);
		}

		public void mouseEntered(MouseEvent e) 
		{
			// Entering, exiting or moving without a button ends forwarding to the editor.
			dispatchComponent = null;
		}

		public void mouseExited(MouseEvent e) 
		{
			dispatchComponent = null;
		}

		public void mouseMoved(MouseEvent e) 
		{
			dispatchComponent = null;
		}

		public void mouseDragged(MouseEvent e)
		{
			if (!SwingUtilities.isLeftMouseButton(e))
				return;

			if (repostEvent(e))
				return;

			Point p = e.getPoint();
			int row = table_.rowAtPoint(p);
			int column = table_.columnAtPoint(p);

			// The autoscroller can generate drag events outside the Table's range.
			if ((column == -1) || (row == -1))
				return;

			// Drags always extend from the anchor, as if Shift were held.
			updateSelection(row, column, false, true);
		}
	}
}
