/*
 * Renders each table cell as a label for a DAntTableNode row. The text comes from the property
 * named by the column's header, and colors are chosen by drag-over state, then selection, then the
 * normal tree colors. Text alignment is copied from the column's header renderer. An icon appears
 * only in the model's title column; it comes from the node or, failing that, from the default
 * directory and leaf icons, and the chosen default is written back to the node. getDnDComponent
 * reuses the same rendering to paint the dragged rows of the title column into an image.
 */
package com.lormenix.explorer.table;

import dino.ant.DAntException;
import dino.ant.DAntProperty;
import dino.ant.property.DDateProperty;
import dino.ant.property.DStringArrayProperty;
import dino.mount.hwtp.property.DHWTitleProperty;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A default TableCellRenderer to show DAnt properties.
 */

public class DAntPropertyTableCellRenderer extends JLabel implements TableCellRenderer
{
	/**
	 * These are the fallback icons used when a node supplies none, taken from the look and feel's
	 * tree icons.
	 */
	protected transient Icon default_closed_icon_;
	protected transient Icon default_leaf_icon_;

	protected Color background_color_;
	protected Color foreground_color_;
	protected Color text_selection_color_;
	protected Color background_selection_color_;
	/**
	 * These are the colors for a row being dragged over; they are fixed values, not look-and-feel
	 * colors.
	 */
	protected transient Color background_dragged_over_color_;
	protected transient Color foreground_dragged_over_color_;

//── constructor ────────────────────────────────────────────────────────────────────

	public DAntPropertyTableCellRenderer()
	{
		super();
		setOpaque(true);
		setBorder(new EmptyBorder(1, 2, 1, 2));
		setDefaultDirectoryIcon(UIManager.getIcon("Tree.closedIcon"));
		setDefaultLeafIcon(UIManager.getIcon("Tree.leafIcon"));
		setBackgroundColor(UIManager.getColor("Tree.textBackground"));
		setForegroundColor(UIManager.getColor("Tree.textForeground"));
		setFont(UIManager.getFont("Tree.font"));
		setTextSelectionColor(UIManager.getColor("Tree.selectionForeground"));
		setBackgroundSelectionColor(UIManager.getColor("Tree.selectionBackground"));
		setBackgroundDraggedOverColor(new Color(0, 0, 128));
		setForegroundDraggedOverColor(new Color(255, 255,255));
	}

//── getTableCellRendererComponent ──────────────────────────────────────────────────

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		int alignment;

		if (value == null)
			return null;

		alignment = SwingConstants.LEFT;

		// This needs a header renderer set on each column, since getHeaderRenderer returns null
		// for a column without one. The lookup uses the view index, because the column model is
		// ordered by view position.
		Component c = table.getColumnModel().getColumn(column).getHeaderRenderer().getTableCellRendererComponent(table, value, false, false, 0, column);
		if (c instanceof JLabel)
			alignment = ((JLabel)c).getHorizontalAlignment();

		DAntTableNode antnode = (DAntTableNode)value;

		// Drag-over wins over selection, so a selected row under a drag still shows the drag-over
		// colors.
		if (antnode.getDraggedOver())
		{
			setBackground(background_dragged_over_color_);
			setForeground(foreground_dragged_over_color_);
		}
		else if (isSelected)
		{
			setForeground(text_selection_color_);
			setBackground(background_selection_color_);
		}	
		else
		{ 
			setForeground(foreground_color_);
			setBackground(background_color_);
		}

		// Make it work with moved columns
		column = table.convertColumnIndexToModel(column);

		setHorizontalAlignment(alignment);
		// By here the column is a model index, which is what getHeaderName and getTitleColumn are
		// compared against.
		String content = getContent(table, column, antnode);
		setText(content);

		if (((DAntsTableModel)table.getModel()).getTitleColumn() == column)
			setIcon(getIcon(antnode));
		else
			setIcon(null);
	
		return this;
	}

///── getContent ─────────────────────────────────────────────────────────────────

	protected String getContent(JTable table, int column, DAntTableNode node)
	{
		String content = null;

		// Determine the column's property name
		String prop_name = ((DAntsTableModel)table.getModel()).getHeaderName(column);

		// The same label is reused for every cell, so the tooltip from a previous cell must be
		// cleared; only multi-element string arrays set a new one.
		setToolTipText(null);

		// XXX This is a hack to show the name in the proper column !!
		if (prop_name.equals("dino.ant.DAnt/name"))
			prop_name = "Name";

		// A missing property, a lookup that throws (the node returns null), or a null value all
		// show as empty text.
		DAntProperty property = node.getProperty(prop_name);
		if (property == null)
			return "";

		Object value = property.getValue();
		if (value == null)
			return "";

		if (property instanceof DHWTitleProperty)
		{
			DHWTitleProperty titleprop = (DHWTitleProperty)property;
			content = titleprop.getDefaultTitle();
		}
		else if (property instanceof DStringArrayProperty)
		{
			// For {"a","b","c"} the cell shows "+ a" and the tooltip lists the three values on
			// separate lines; {"a"} shows "a" and {} shows "".
			String[] noe = (String[])value;

			String firstelement = "";
			if (noe.length > 0)
				firstelement = noe[0];

			if (noe.length > 1)
			{
				String strarrayvalues = new String(noe[0]);
				for (int i = 1; i < noe.length; i++)
					strarrayvalues = strarrayvalues.concat("\n"+noe[i]);	
				setToolTipText(strarrayvalues);

				content = "+ " + firstelement;
			}
			else
				content = firstelement;
		}
		else if (property instanceof DDateProperty)
		{
			content = ((DDateProperty)property).getLocalizedDateString();			 
		}
		else
		{
			content = property.toString();
		}

		return content;
	}

//── getIcon ────────────────────────────────────────────────────────────────────

	public Icon getIcon(DAntTableNode node)
	{
		Icon icon = null;

		if (node != null)
		{
			// A DAntException from the node is ignored, so the default icon is used instead.
			try
			{
				icon = node.getIcon();
			}
			catch (DAntException ex)
			{
			}
		}
		
		if (icon == null)
		{
			if (node.isDirectory())
				icon = getDefaultDirectoryIcon();
			else
				icon = getDefaultLeafIcon();
		
			// The default is stored on the node, but node.setIcon with a non-null icon does not
			// mark it as already requested.
			node.setIcon(icon);
		}

		return icon;
	}

//── getDefaultDirectoryIcon ────────────────────────────────────────────────────────

	public Icon getDefaultDirectoryIcon()
	{
		return default_closed_icon_;
	}

//── getDefaultLeafIcon ─────────────────────────────────────────────────────────────

	public Icon getDefaultLeafIcon()
	{
		return default_leaf_icon_;
	}

//── setDefaultDirectoryIcon ────────────────────────────────────────────────────────

	public void setDefaultDirectoryIcon(Icon newIcon)
	{
		default_closed_icon_ = newIcon;
	}

//── setDefaultLeafIcon ─────────────────────────────────────────────────────────────

	public void setDefaultLeafIcon(Icon newIcon)
	{
		default_leaf_icon_ = newIcon;
	}
	
//── getDnDComponent ────────────────────────────────────────────────────────────────

	public Image getDnDComponent(JTable table, int[] rowindices, int dragrow)
	{
		int rowheight = table.getRowHeight();
		Dimension display_size = Toolkit.getDefaultToolkit().getScreenSize();
		// The row count is capped near one screenful. With a 1080-pixel screen and 16-pixel rows
		// the cap is 1080/16 + 1 = 68, so 100 dragged rows give an image 68 × 16 = 1088 pixels
		// high.
		int max_num_rows = (display_size.height/rowheight) + 1;
		int num_rows = Math.min(rowindices.length, max_num_rows);
		int img_height = num_rows * rowheight;
		// The width is that of the title column, converted from a model index to its view
		// position.
		int titlecol = table.convertColumnIndexToView(((DAntsTableModel)table.getModel()).getTitleColumn());
		TableColumn col = table.getColumnModel().getColumn(titlecol);
		int img_width = col.getWidth();			
		Image image = table.createImage(img_width, img_height);
		Graphics g = image.getGraphics();
		Graphics cr = g.create(0,0,img_width,img_height);
		cr.setColor(Color.white);
		cr.fillRect(0, 0, img_width, img_height);
		int y_offs = 0;
		for (int i = 0; i < num_rows; i++)
		{
			boolean selected_flag = false;

			// Each row is rendered unselected, whatever its real selection state.
			DAntTableNode value = (DAntTableNode)table.getValueAt(rowindices[i], titlecol);
			Component c = getTableCellRendererComponent(table, value, selected_flag, false, rowindices[i], titlecol);
			// The component is added to the table only while it paints, and is removed right
			// after, so it is not left in the table.
			table.add(c);

			// Each row paints into its own strip of the image, moved down by one row height each
			// time.
			Graphics cr2 = cr.create(0, y_offs, img_width, rowheight);

			c.setSize(c.getPreferredSize());
			c.validate();
			c.paint(cr2);
			table.remove(c);
			cr2.dispose();

			y_offs += rowheight;
		}
		cr.dispose();
		g.dispose();

		return image;
	}

//── setForegroundColor ─────────────────────────────────────────────────────────────

	public void setForegroundColor(Color newColor)
	{
		foreground_color_ = newColor;
	}	

//── getForegroundColor ─────────────────────────────────────────────────────────────

	public Color getForegroundColor()
	{
		return(foreground_color_);
	}

//── setBackgroundColor ─────────────────────────────────────────────────────────────

	public void setBackgroundColor(Color newColor)
	{
		background_color_ = newColor;
	}	

//── getBackgroundColor ─────────────────────────────────────────────────────────────

	public Color getBackgroundColor()
	{
		return(background_color_);
	}

//── setTextSelectionColor ──────────────────────────────────────────────────────────

	public void setTextSelectionColor(Color newColor)
	{
		text_selection_color_ = newColor;
	}	

//── getTextSelectionColor ──────────────────────────────────────────────────────────

	public Color getTextSelectionColor()
	{
		return(text_selection_color_);
	}

//── setBackgroundSelectionColor ────────────────────────────────────────────────────

	public void setBackgroundSelectionColor(Color newColor)
	{
		background_selection_color_ = newColor;
	}	

//── getBackgroundSelectionColor ────────────────────────────────────────────────────

	public Color getBackgroundSelectionColor()
	{
		return(background_selection_color_);
	}

//── setBackgroundDraggedOverColor ──────────────────────────────────────────────────

	public void setBackgroundDraggedOverColor(Color newColor)
	{
		background_dragged_over_color_ = newColor;
	}	

//── getBackgroundDraggedOverColor ──────────────────────────────────────────────────

	public Color getBackgroundDraggedOverColor()
	{
		return(background_dragged_over_color_);
	}

//── setForegroundDraggedOverColor ──────────────────────────────────────────────────

	public void setForegroundDraggedOverColor(Color newColor)
	{
		foreground_dragged_over_color_ = newColor;
	}	

//── getForegroundDraggedOverColor ──────────────────────────────────────────────────

	public Color getForegroundDraggedOverColor()
	{
		return(foreground_dragged_over_color_);
	}
}
