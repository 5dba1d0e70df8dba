/*
 * Draws one table header cell as a label. The text is set through setName, the alignment through
 * setOrientation and the minimum width through setWidth, not during rendering. Each render copies
 * the header's colors and, when a sort direction is set, shows a bold font and a sort arrow. The
 * two arrow images are cut once from a single strip image and shared by all instances.
 */
package com.lormenix.explorer.table;

import com.lormenix.util.ImageLoader;

import dino.awt.image.DImageStriper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 *	D'Ant enhanced TabelHeaderRenderer.
 */

public class DAntsTableHeaderRenderer extends JLabel implements TableCellRenderer
{
	protected JLabel header_;
	protected ImageIcon curricon_;
	protected Font normal_font_;
	protected Font bold_font_;

//── constructor ────────────────────────────────────────────────────────────────────

	public DAntsTableHeaderRenderer()
	{
		super();
		setBorder(new CompoundBorder(UIManager.getBorder("TableHeader.cellBorder"), new EmptyBorder(0, 1, 0, 1)));
	}

//── getTableCellRendererComponent ──────────────────────────────────────────────────

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// don't set the name here, it is assigned by setName()

		if (table != null)
		{
			JTableHeader header = table.getTableHeader();
			if (header != null)
			{
				setForeground(header.getForeground());
				setBackground(header.getBackground());

				// The fonts are taken from the header on the first render only, so a later change
				// to the header font is not picked up.
				if (normal_font_ == null)
				{
					normal_font_ = header.getFont();
					bold_font_ = new Font(normal_font_.getName(), Font.BOLD, normal_font_.getSize());
				}
	              if (curricon_ == null)
	              	setFont(normal_font_);
	              else
	              	setFont(bold_font_);

				setIcon(curricon_);
	        }
		}

		return this; 
	}

//── setName ────────────────────────────────────────────────────────────────────────

	public void setName(String name)
	{
		// Component.setName is overridden without calling super, so the name is used as label text
		// and not as the component name.
		setText(name);
	}

//── setSorted ──────────────────────────────────────────────────────────────────────

	public void setSorted(boolean direction)
	{
		// A true direction selects image 0 of the strip and false selects image 1.
		if (direction)
			curricon_ = getSortIcon(0);
		else
			curricon_ = getSortIcon(1);
	}

//── unsetSorted ────────────────────────────────────────────────────────────────────

	public void unsetSorted()
	{
		curricon_ = null;
	}

//── getSortIcon ────────────────────────────────────────────────────────────────────

	private static Image[] icons_;
	private static String ICONS_FILE_NAME = "sortupdown.gif";
	private static int ICONS_NUM = 2;			

	private ImageIcon getSortIcon(int idx)
	{
		if (icons_ == null)
		{
			Image image = ImageLoader.loadImage(getClass(), ICONS_FILE_NAME);
			DImageStriper striper = new DImageStriper(image);
			icons_ = striper.getImages(ICONS_NUM);
		}

		// If loading produced no images, icons_ stays null, null is returned, and loading is tried
		// again on the next call.
		if ((icons_ != null) && (idx < ICONS_NUM))
			return new ImageIcon(icons_[idx]);
		else
			return null;
	}

//── setWidth ───────────────────────────────────────────────────────────────────────

	public void setWidth(int width)
	{
		setMinimumSize(new Dimension(width, 0));
	}

//── setOrientation ─────────────────────────────────────────────────────────────────

	public void setOrientation(int orientation)
	{
		setHorizontalAlignment(orientation);
	}
}
