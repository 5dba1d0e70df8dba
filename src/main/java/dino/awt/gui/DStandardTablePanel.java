package dino.awt.gui;

import dino.louse.DProperties;
import dino.util.DStringComparator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

/**
 *   This panel shows key-value data. Use addHead to define the panel's header.
 */
public class DStandardTablePanel extends JPanel
{

	
	/**
	 *   Default PreferredSize if no entries are added.
	 */
	public static final Dimension DEFAULT_PREFERRED_SIZE = new Dimension(400, 200);
	
	
	/**
	 *   Cached preferred size of the entry panel.
	 */
	public Dimension preferred_size_;
	
	public static Color header_foreground_color_;
	public static Color header_background_color_;
	public static Color grid_color_;
	
	static
	{
		// The colours are resolved once, when the class loads, from DProperties with the current
		// look-and-feel colour as second argument. Later look-and-feel changes do not update them.
		header_foreground_color_ = DProperties.getColor(
			"DStandardTablePanel.headerForegroundColor",
			UIManager.getColor("TableHeader.foreground")
		);
	
		header_background_color_ = DProperties.getColor(
			"DStandardTablePanel.headerBackgroundColor",
			UIManager.getColor("TableHeader.background")
		);
	
		grid_color_ = DProperties.getColor(
			"DStandardTablePanel.gridColor",
			UIManager.getColor("Table.gridColor")
		);
	};
	
	
	/**
	 *   The panel which holds and lays out all entries.
	 */
	protected DStandardTableEntryPanel        entry_panel_;
	
	/**
	 *   Holds the association between a key and the entry panel component.
	 *   It's used by addEntry, removeEntry and containsEntry.
	 */
	protected TreeMap              mapping_table_;
	
	/**
	 *   This value defines the distance between two cells.
	 */
	public static final int        CELL_SPACING = 0;
	
	/**
	 *   This value defines the vertical distance between two rows.
	 */
	public static final int        ROW_SPACING = 0;
	
	/**
	 *   This value defines the Empty space to the left, right, top and bottom
	 *   of the component.
	 */
	public static final int        INDENT_X = 3;
	
	/**
	 *   This value defines the Empty space to the left, right, top and bottom
	 *   of the component.
	 */
	public static final int        INDENT_Y = 3;
	
	/**
	 *   Holds the max width of all key components.
	 */
	private int                    key_component_max_width_     = -1;
	
	/**
	 *   Holds the max width of all value components.
	 */
	private int                    value_component_max_width_   = -1;
	
	/**
	 *   Holds the height of all components added together.
	 */
	private int                    all_cell_heights_             = -1;
	
	/**
	 *   Holds the entire width of all components.
	 */
	private int                    all_cell_width_               = -1;
	
	/**
	 *   Holds the width of all displaying key components.
	 */
	private int                    displaying_key_width_        = 0;
	
	/**
	 *   Holds the width of all displaying components.
	 */
	private int                    displaying_width_          = 0;
	
	/**
	 *   Holds all components which are displayed on the left side.
	 */
	protected Vector               key_components_;
	
	/**
	 *   Holds all components which are displayed on the right side.
	 */
	protected Vector               value_components_;
	
	/**
	 *   This variable determines if a head-line should be shown
	 */
	private boolean                use_head_ = true;
	
	
	
	/**
	 *   Constructor.
	 *   The panel will be created in a JScrollPane
	 *   @see #DStandardTablePanel(boolean)
	 */
	public DStandardTablePanel()
	{
		this(true);
	}

	
	
	/**
	 *   Constructor.
	 *   @param   scrollable   if "false" this panel will not be created within 
	 *                         a JScrollPane. In case of scrollable==true your layout manager 
	 *                         for this panel will be disregarded.
	 *   @see     #DStandardTablePanel()
	 */
	public DStandardTablePanel(boolean scrollable)
	{
		super();
	
		// Keys are ordered by DStringComparator. A repeated key replaces only the mapped
		// component, and the earlier row stays shown.
		mapping_table_     = new TreeMap(DStringComparator.getComparator());
		key_components_     = new Vector();
		value_components_   = new Vector();
		
		setLayout(new BorderLayout());
		
		entry_panel_ = new DStandardTableEntryPanel(this);
		
		if (scrollable == true)
		{
			JScrollPane scroller = new JScrollPane();
			scroller.setViewportView(entry_panel_);
			add("Center",scroller);
		}
		else
		{
			add("Center",entry_panel_);
		}
	}
	
	
	
	/**
	 *    Adds a new <String, String> Entry to the end of this table
	 */
	public void addEntry(String key, String text)
	{
	   addEntry(key, new JLabel(text));
	}
	
	
	
	/**
	 *    Adds a new <String, Component> Entry to the end of this table
	 */
	public void addEntry(String key, Component value_component)
	{
	   JLabel label = new JLabel(key);
	   entry_panel_.add(label, value_component);
	   mapping_table_.put(key, label);
	
	}
	
	
	
	/**
	 *    Adds a new <Component, Component> Entry to this table
	 * 
	 *    @param key             is the key under which the entry is registered
	 *    @param value_component is the component shown on the left side
	 *    @param value           is the component shown on the right side
	 */
	public void addEntry(String key, Component value_component, Component value)
	{
	   // The key maps to the left component, which is what removeEntry and containsEntry look up.
	   entry_panel_.add(value_component,value);
	   mapping_table_.put(key,value_component);
	}
	
	
	
	/**
	 *    Removes an Entry from this table
	 * 
	 *    @param key  is the key which is being removed
	 */
	public void removeEntry(String key)
	{
	   Object component = mapping_table_.remove(key);
	   if (component != null) entry_panel_.remove((Component)component);
	
	}
	
	
	
	/**
	 *    Determines whether a particular key is contained within the table
	 * 
	 *    @return value denotes whether the key is within the table
	 */
	public boolean containsEntry(String key)
	{
	   Object component = mapping_table_.get(key);
	
	   // A row can also leave the panel without removeEntry, so the component is also checked
	   // against the panel's key list.
	   if (component != null) return entry_panel_.contains((Component)component);
	
	   return false;
	}
	
	
	
	/**
	 *   Sets the header on this table
	 */
	public void addHead(String left_head, String right_head)
	{
	   // The head is inserted as row 0, ahead of any existing entries.
	   entry_panel_.insert(createHeadPanel(left_head),  createHeadPanel(right_head), 0);
	}
	
	
	
	/**
	 *   Sets the usage of a header on this table
	 */
	public void useHead(boolean value)
	{
	   use_head_ = value;
	}
	
	
	
	/**
	 *    Query for the usage of a header on this table
	 * 
	 *    @return the value of "use_head_"
	 */
	public boolean useHead()
	{
	   return use_head_;
	}
	
	
	
	/**
	 *    Remove the header on this table
	 */
	public void removeHead()
	{
	    // Removes whatever is in row 0, which is the first entry if no head was inserted.
	    entry_panel_.remove(0);
	}
	
	
	
	/**
	 *   Sets the enabled-state of all child components to
	 *   the same value as the state of the panel.
	 * 
	 *    @param enabledState will be the enabled state.
	 */
	public void setEnabled(boolean enabledState)
	{
	    super.setEnabled(enabledState);
	
	    // The direct children are the scroll pane or the entry panel, not the rows themselves.
	    Component[] components = getComponents();
	
	    // enable/disable children
	    for (int index = 0; index < components.length; index++)
	    {
	        components[index].setEnabled(enabledState);
	    }
	    entry_panel_.setEnabled(enabledState);
	
	     repaint();
	}
	
	
	
	/**
	 *   With this factory method you can change the entire text-header of this 
	 *   table.
	 */
	protected static Component createHeadPanel(String text)
	{
	   if (text == null) {text = "";}
	
	   JLabel left_panel = new JLabel();
	
	   // The inset override gives the head label padding of exactly INDENT_X and INDENT_Y. This is
	   // the same space by which doLayout widens the head cells, so head text lines up with the
	   // data cells below. The bevel shades derive from header_background_color_, which must
	   // therefore be non-null.
	   BevelBorder border = new BevelBorder(BevelBorder.RAISED, 
			   header_background_color_.brighter(), header_background_color_.darker()) {
		   public Insets getBorderInsets(Component comp) {
			   return new Insets(INDENT_Y, INDENT_X, INDENT_Y, INDENT_X);
		   }	
	   };
	   left_panel.setOpaque(true);
	   left_panel.setBorder(border);
	   left_panel.setForeground(header_foreground_color_);
	   left_panel.setBackground(header_background_color_);
	   left_panel.setText(text);
	
	   return left_panel;
	}
	
	
	
	/**
	 * This class holds the entries of the DStandardTablePanel
	 */
	static class DStandardTableEntryPanel extends JComponent
	{
		
		
		private final DStandardTablePanel table_panel;
	
		/**
	     *   Constructor.
		 * 
	     *   @param   table_panel   the DStandardTablePanel object
	     */
		DStandardTableEntryPanel(DStandardTablePanel table_panel)
		{
		   super();
		   this.table_panel = table_panel;
	
		   setLayout(null);
		}
	
	
	
		/**
		 *   Returns the preferred size of this panel. The data
		 *   of calculated size of each components has to been cached.
		 */
		public Dimension getPreferredSize()
		{
			// The cache lives on the outer panel and is cleared only by invalidate.
			if (table_panel.preferred_size_ == null) table_panel.preferred_size_ = calculatePreferredSize();
		
			return table_panel.preferred_size_;
		}
		
		
		
	  /**
	   *   Returns the preferred size of this panel. The data
	   *   of calculated size of each components has to been cached due to
	   *   performance reasons.
	   */
	     protected Dimension calculatePreferredSize()
	{
	    // Computes the column widths and total height, and also sets displaying_key_width_ and
	    // displaying_width_, which doLayout and the grid drawing read. Each row is its taller cell
	    // plus INDENT_Y above and below: rows of 16 and 20 give 3 + 22 + 26 - 3 = 48.
	    Dimension preferred_size = new Dimension(0,0);
	
		table_panel.key_component_max_width_   = 0;
		table_panel.value_component_max_width_ = 0;
	
		int key_height   = 0;
		int value_height = 0;
	
		// the first element is the cell spacing.
		int all_cells_height = INDENT_Y;
	
		for (int i=0; i< table_panel.key_components_.size(); i++)
		{
	        Dimension size = ((Component) table_panel.key_components_.elementAt(i)).getPreferredSize();
			key_height  = size.height;
	
		    // calculating the maximum of all with
				if (size.width > table_panel.key_component_max_width_) table_panel.key_component_max_width_ = size.width;
		
			size = ((Component)table_panel.value_components_.elementAt(i)).getPreferredSize();
			value_height = size.height;
		
			// calculating the maximum of all with
				if (size.width > table_panel.value_component_max_width_) table_panel.value_component_max_width_ = size.width;
		
			int row_height;
			if (key_height > value_height) {row_height = key_height;}
			else                         {row_height = value_height;}
		
			all_cells_height = all_cells_height +  row_height + CELL_SPACING + (INDENT_Y*2);
		}
	
		table_panel.all_cell_heights_ = all_cells_height - CELL_SPACING - INDENT_Y;
	
		// Each column carries INDENT_X on both sides, so widths of 50 and 100 give 50 + 100 + 12 =
		// 162. The result is never below 12, so the ratio below never divides by zero.
		table_panel.all_cell_width_ = table_panel.key_component_max_width_ + CELL_SPACING + 
		 								    table_panel.value_component_max_width_ + (INDENT_X * 4);
		
		preferred_size.width   = table_panel.all_cell_width_;
		preferred_size.height  = table_panel.all_cell_heights_;
	
		Dimension size = getSize();
		// Before the first layout the size is zero, so the natural widths are used. A wider panel
		// scales the key column by the ratio and gives the value column the rest: a width of 324
		// against 162 gives a key width of 100 and a value width of 324 - 100 - 12 = 212.
		float ratio = (float)size.width / (float)table_panel.all_cell_width_;
	
		if (ratio > 1.0f)
		{
			table_panel.displaying_key_width_ = (int)((float)table_panel.key_component_max_width_ * ratio);
			table_panel.displaying_width_ = 
				size.width - table_panel.displaying_key_width_ - (INDENT_X*4) - CELL_SPACING;
		}
		else
		{
			table_panel.displaying_key_width_ = table_panel.key_component_max_width_;
			table_panel.displaying_width_   = table_panel.value_component_max_width_;
		}
	
		return preferred_size;
	}
	
	
	
	   /**
	    * Invalidates all cached parameters.
	    * Component Overwritten 
	    */
	   public void invalidate()
	   {
		   // Clears the cached size and any explicit preferred size, so the next getPreferredSize
		   // or doLayout recalculates the widths after rows change.
		   table_panel.preferred_size_ = null;
	       setPreferredSize(null);
	
		   super.invalidate();
	   }
	
	
	
	
	
	   /**
	    * Method which lays out all child components in this panel.
	    * Component Overwritten 
	    */
	   public void doLayout()
	   {
		   // The displaying widths are only set by calculatePreferredSize, so it must run here
		   // whenever invalidate has cleared the cache.
		   if (table_panel.preferred_size_ == null) table_panel.preferred_size_ = calculatePreferredSize();
	
		   int x       = INDENT_X;
		   int y       = INDENT_Y;
	
		   for (int i=0; i< table_panel.key_components_.size(); i++)
		   {
				Component key_component = (Component)table_panel.key_components_.elementAt(i);
				Dimension key_size              = key_component.getPreferredSize();
	
				// getting the value component
				Component value_component = (Component)table_panel.value_components_.elementAt(i);
	
			int key_height  = key_size.height;
			int value_height = value_component.getPreferredSize().height;
		
			int row_height;
			if (key_height > value_height)
				{row_height = key_height;}
			else
				{row_height = value_height;}
		
		        // Row 0 is laid out as the head whenever use_head_ is true, whether or not addHead
		        // was called.
		        if ((i == 0) && (table_panel.useHead() == true))
		        {
				// the head row covers the indent space as well
				key_component.setBounds(
					x - INDENT_X,
					y - INDENT_Y,
					table_panel.displaying_key_width_ + (2*INDENT_X),
					row_height + (2*INDENT_Y)
				);
		
				// The head value cell starts where the key cell's padding ends, so the two head
				// cells together cover the full row width without a gap.
				value_component.setBounds(
					x + table_panel.displaying_key_width_ + CELL_SPACING + INDENT_X,
					y - INDENT_Y,
					table_panel.displaying_width_ + (2*INDENT_X),
					row_height + (2*INDENT_Y)
				);
		        }
		        else
		        {
			key_component.setBounds (
				x,
				y,
				table_panel.displaying_key_width_,
				row_height
			);
		
			// Data cells sit inside their INDENT_X padding. The value cell starts after the key
			// width plus the key's right indent and its own left indent.
			value_component.setBounds (
				x + table_panel.displaying_key_width_ + CELL_SPACING + (2*INDENT_X),
				y,
				table_panel.displaying_width_,
				row_height
			);
		        }
		
			// This advance must match calculatePreferredSize and drawHorizontalLinesInClipRect, or
			// the rows and the grid lines drift apart.
			y = y + row_height + CELL_SPACING + (2*INDENT_Y);
		   }
	   }
	
	
	
	
	   /**
	    *   Renders this component. All children will be rendered properly by simply
	    *   calling super.paint(graphic);
	    *   Component Overwritten 
	    */
	   public void paint(Graphics graphic)
	   {
		   // Painting order is the parent background over the whole clip, then the panel
		   // background over the table rows only, then the grid, then the children. Children
		   // therefore draw over the grid, and the area below the last row shows the parent's
		   // colour.
		   Rectangle clip_bounds = graphic.getClipBounds();
		   
		   Dimension dimension = getSize();
		   Rectangle bounds = new Rectangle(
				   0, 0, 
				   dimension.width, 
				   table_panel.all_cell_heights_).intersection(clip_bounds);
	   
		   // fill the clip area with the parent's background.
		   Component parent = (Component) getParent();
		   
		   graphic.setColor(parent.getBackground());
		   
		   graphic.fillRect(clip_bounds.x, clip_bounds.y, clip_bounds.width, clip_bounds.height);
				   
		   // Rectangle.intersection yields a negative width or height when the clip lies outside
		   // the table area. In that case only the parent background is painted.
		   if ((bounds.height < 0) || (bounds.width < 0))
		   {
			   return;
	   	   }
	   
		   Color color = getBackground();
		   if (color != null)
		   {
			   graphic.setColor(color);
			   graphic.fillRect(
					   bounds.x,
					   bounds.y,
					   bounds.width,
					   bounds.height
			   	  );
		   }
	   
		   drawGridInClipRect(bounds, graphic);
	   
		   super.paint(graphic);
	   }
	   
	
	
	/**
	 *   Draws a grid in the clip rectangle
	 *   
	 *   @param clip_rect the bounds rectangle
	 *   @param graphic   the graphics object
	 */
	protected void drawGridInClipRect(Rectangle clip_rect, Graphics graphic)
	{
		graphic.setColor(grid_color_);
	
		drawHorizontalLinesInClipRect(clip_rect, graphic);
	
		drawVerticalLinesInClipRect(clip_rect, graphic);
	}
	
	
	
	/**
	 *   Renders all horizontal lines.
	 *   The lines will be rendered with an offset of -1 to avoid double line.
	 * 
	 *   @param clip_rect Used for drawing
	 *   @param graphic the graphics object used for drawing.
	 */
	protected void drawHorizontalLinesInClipRect(Rectangle clip_rect, Graphics graphic)
	{
	    // draw lines between each row
		int y = 0;
	
		if ((y>=clip_rect.y) && (y<=clip_rect.y + clip_rect.height))
		{
			graphic.drawLine(
				clip_rect.x - 1,
				clip_rect.y - 1,
				clip_rect.x + clip_rect.width - 1,
				clip_rect.y - 1
			);
		}
	
		for (int i=0; i<table_panel.key_components_.size(); i++)
		{
			Component key_component = (Component)table_panel.key_components_.elementAt(i);
			int key_height   = key_component.getPreferredSize().height;
			int value_height = ((Component)table_panel.value_components_.elementAt(i)).getPreferredSize().height;
		
			int row_height;
			if (key_height > value_height)
				{row_height = key_height;}
			else
				{row_height = value_height;}
		
			y = y + row_height + CELL_SPACING + (2*INDENT_Y);
		
			// Each line sits one pixel above a row's bottom edge, so rows of 16 and 20 put lines
			// at y 21 and 47.
			if ((y>=clip_rect.y) && (y<=clip_rect.y + clip_rect.height))
				{graphic.drawLine(clip_rect.x-1, y-1, clip_rect.x + clip_rect.width-1, y-1);}
		}
	}
	
	
	
	/**
	 *   Renders all vertical lines
	 *   The lines will be rendered with an offset of -1 to avoid double line.
	 * 
	 *   @param clip_rect Used for drawing
	 *   @param graphic the graphics object used for drawing.
	 */
	protected void drawVerticalLinesInClipRect(Rectangle clip_rect, Graphics graphic)
	{
		// cell 1
		int x1 = 0;
		graphic.drawLine(x1, clip_rect.y, x1, table_panel.all_cell_heights_-1);
	
		// cell 2
		int x2 = x1 + table_panel.displaying_key_width_ + CELL_SPACING + (2*INDENT_X) - 1;
		// x2 is the last pixel of the key column's right padding: a key width of 100 gives 105.
		if ((x2>=clip_rect.x) && (x2<=clip_rect.x + clip_rect.width))
			{graphic.drawLine(x2, 0, x2, table_panel.all_cell_heights_-1);}
	
		// cell 3
		int x3 = x1 + table_panel.displaying_key_width_ + table_panel.displaying_width_ + CELL_SPACING + (4*INDENT_X) - 1;
		graphic.drawLine(x3, 0, x3, table_panel.all_cell_heights_-1);
	}
	
	
	      /**
	       * Adds a key and a value component to this Panel.
	       *
	       * @param key_component the component shown on the left side.
	       * @param value_component the component shown on the right side.
	       */
	      public void add(Component key_component, Component value_component)
	      {
		 table_panel.key_components_.add(key_component);
		 table_panel.value_components_.add(value_component);
	     add(key_component);
	     add(value_component);
		 revalidate();
	    }
	    
	
	    
	    
	      /**
	       * Inserts a key and a value component into this Panel.
	       *
	       * @param key_component the component shown on the left side.
	       * @param value_component the component shown on the right side.
	       * @param index the row at which the components are inserted.
	       */
	      public void insert(Component key_component, Component value_component, int index)
	      {
		 // Rows live in two parallel vectors and also as container children in key, value pairs,
		 // so row r occupies child slots 2r and 2r+1. Adding the value first and then the key at
		 // the same slot leaves the key before its value.
		 table_panel.key_components_.add(index, key_component);
		 table_panel.value_components_.add(index, value_component);
	     add(value_component, 2*index);
	     add(key_component, 2*index);
		 revalidate();
	    }
	    
	
	   
	   /**
	    *    Determines whether a specified component is contained within the Panel
	    * 
	    *    @param component is the component which is being searched for
	    * 
	    *    @return value true denotes that the component has been found
	    */
	   public boolean contains(Component component)
	   {
	      // Only key components are looked up; value components never match.
	      return table_panel.key_components_.contains(component);
	   }
	   
	
	    
	      /**
	       * Removes a particular component from this Panel.
	       *
	       * @param component the component to remove.
	       */
	      public void remove(Component component)
	      {
	         remove(table_panel.key_components_.indexOf(component));
	      }
	      
	
	     
	        /**
	       * Removes a particular component from this Panel.
	       *
	       * @param index specifies the index of the component to remove
	       */
	      public void remove(int index)
	      {
	         table_panel.key_components_.remove(index);
	     table_panel.value_components_.remove(index);
	     // The first call removes the key at slot 2*index. Its value then shifts into that slot,
	     // so the second call removes the value.
	     super.remove(2*index);
	     super.remove(2*index);
		 revalidate();
	      }
	      
	
	
	      /**
	       * Enables/ disables this Panel.
	       *
	       * @param enabledState the new enabled
	       */
	      public void setEnabled(boolean enabledState)
	      {
	          super.setEnabled(enabledState);
	
	          Component[] components = getComponents();
	
	          // enable/disable children
	          for (int index = 0; index < components.length; index++)
	          {
	              components[index].setEnabled(enabledState);
	          }
	
	           repaint();
	      }
	
	
	}
	
	
}
