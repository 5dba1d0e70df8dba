/*
 * Shows a two-column table of rows, each a key component beside a value component, either inside a
 * scroll pane or placed directly in the panel. The table has grid lines and a frame in
 * selected_grid_color_ around the row whose key component SelectionListener reports as selected.
 * The outer panel maps string keys to their key components and to a SelectionListener. The nested
 * entry panel owns the parallel key and value vectors, their child components and the null-layout
 * placement. Sizes are cached in preferred_size_: the entry panel's invalidate clears it, and the
 * next getPreferredSize or doLayout recomputes the column widths that paint then reads.
 */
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
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

/**
 *	list table with scroll focus feature.
 *
 *	<ul>
 *	<li> arbitrary components can be added.
 *	</ul>
 */
public class DStandardFocusTablePanel extends JPanel 
{
    public static final Dimension DEFAULT_PREFERRED_SIZE
	= new Dimension(400, 200);

    /**
     * Cached preferred size of the entry panel; null means stale, and the entry panel's
     * getPreferredSize or doLayout recomputes it, which also refreshes the displaying widths that
     * layout and painting use.
     */
    public	Dimension preferred_size_; ///< 推奨サイズ．

    /**
     * These colours are static, so every table shares them; each is read once, when the class
     * loads, from DProperties, falling back to the look-and-feel defaults, and
     * selected_grid_color_ falls back to blue.
     */
    public static Color header_foreground_color_
	= DProperties
	.getColor("DStandardFocusTablePanel.headerForegroundColor",
		  UIManager.getColor("TableHeader.foreground"));
    public static Color header_background_color_
	= DProperties
	.getColor("DStandardFocusTablePanel.headerBackgroundColor",
		  UIManager.getColor("TableHeader.background"));
    public static Color grid_color_
	= DProperties
	.getColor("DStandardFocusTablePanel.gridColor",
		  UIManager.getColor("Table.gridColor"));
    public static Color selected_grid_color_
	= DProperties
	.getColor("DStandardFocusTablePanel.selectedgridColor",
		  Color.blue);

    protected DStandardFocusTableEntryPanel entry_panel_;
    /**
     * Maps each key string to its key component, ordered by DStringComparator; the component
     * rather than a stored index identifies a row, because indices shift when rows are inserted or
     * removed.
     */
    protected TreeMap				mapping_table_;
    /**
     * Maps each key string to the SelectionListener built for that row; removeEntry takes it out
     * and calls removeListenerRec on it, so it must stay in step with mapping_table_.
     */
    protected TreeMap				listener_table_;

    /**
     * Padding in pixels: each row is its tallest cell plus 2 * INDENT_X, and the table width adds
     * 4 * INDENT_Y to the two column widths; the spacings are 0, so they drop out of every sum.
     */
    public static final int CELL_SPACING = 0;
    public static final int ROW_SPACING = 0;
    public static final int INDENT_X = 3;
    public static final int INDENT_Y = 3;


    /**
     *	パネルを生成します．
     */
    public DStandardFocusTablePanel()
    {
	this(true);
    }
    /**
     *	parameter <tt>use_scroll_pane</tt> is false, 
     *	there is no automatically scroll feature.
     *
     *	@param	use_scroll_pane	use scroll pane if true false otherwise.
     */
    public DStandardFocusTablePanel(boolean use_scroll_pane)
    {
	super();
	mapping_table_ = new TreeMap(DStringComparator.getComparator());
	listener_table_ = new TreeMap(DStringComparator.getComparator());
	// The vectors are created before the entry panel, which reads them through this panel for
	// every size calculation, layout and paint.
	key_components_ = new Vector();
	value_components_ = new Vector();
	setLayout(new BorderLayout());
	entry_panel_ = new DStandardFocusTableEntryPanel(this);
	// With a scroll pane the entry panel's preferred size drives the scroll range; without one,
	// BorderLayout stretches the entry panel to fill this panel.
	if (use_scroll_pane) {
	    JScrollPane sp = new JScrollPane();
	    sp.setViewportView(entry_panel_);
	    add("Center", sp);
	} else {
	    add("Center", entry_panel_);
	}
    }

    /**
     *	obtain count of the number of entry.
     */
    public int getEntryCount()
    {
	// Counts rows in the entry panel, so a header row added by addHead is counted too.
	return entry_panel_.getCount();
    }

    /**
     *	追加．
     */
    public void addEntry(String key, String value)
    {
	addEntry(key, new JLabel(value));
    }
    /**
     *	追加．
     */
    public void addEntry(String key, Component value_component)
    {
	addEntry(key, new JLabel(key), value_component);
    }
    /**
     *	追加．
     *
     *	@param	key		identifier identify entry.
     *	@param	key_component		display to component.
     *	@param	value_component		display value component.
     */
    public void addEntry(String key, Component key_component, 
			 Component value_component)
    {
	// Any row already under this key is removed first, so a duplicate key replaces the row, and
	// the new row goes to the end rather than to the old position.
	removeEntry(key);
	entry_panel_.add(key_component, value_component);
	// 左側のコンポーネントを登録．
	mapping_table_.put(key, key_component);
	// リスナーを登録．
	listener_table_.put(key, 
			    new SelectionListener(key_component, 
						  value_component, 
						  key,
						  -1));
	value_component.requestFocus();
	repaint();
    }

    /**
     *	挿入．
     */
    public void insertEntry(String key, String value, int index)
    {
	insertEntry(key, new JLabel(value), index);
    }
    /**
     *	挿入．
     */
    public void insertEntry(String key, Component value_component, int index)
    {
	insertEntry(key, new JLabel(key), value_component, index);
    }
    /**
     *	挿入．指定箇所に追加する．
     *
     *	@param	key		identifier identify entry.
     *	@param	key_component		display to component.
     *	@param	value_component		display value component.
     */
    public void insertEntry(String key, Component key_component, 
			    Component value_component, int index)
    {
	// There is no removeEntry call here: for a key already present, the maps are overwritten to
	// point at the new row while the earlier row stays in the vectors.
	entry_panel_.insert(key_component, value_component, index);
	// 左側のコンポーネントを登録．
	mapping_table_.put(key, key_component);
	// リスナーを登録．
	listener_table_.put(key, 
			    new SelectionListener(key_component, 
						  value_component, 
						  key,
						  -1));
	value_component.requestFocus(); 
	repaint();
    }

    /**
     *	指定したキーに対応するエントリを削除する．
     *
     *	@param	key	削除するエントリのキー．
     *	@return	削除した位置．ない場合は -1．
     */
    public int removeEntry(String key)
    {
	Object obj = mapping_table_.get(key);
	if (obj != null) {
	    // The position is read before the maps change; a header row at index 0 shifts every
	    // entry's position up by one.
	    int pos = entry_panel_.getPosOf((Component)obj);
	    mapping_table_.remove(key);
	    SelectionListener list = (SelectionListener)listener_table_.remove(key);
	    list.removeListenerRec();
	    entry_panel_.remove(pos);
	    repaint();
	    return pos;
	} else {
	    return -1;
	}
    }

    /**
     *	指定したキーの位置を返す．無い場合は -1 を返す．
     *
     *	@param	key		取得するキー
     *	@return	キーの位置（無い場合は -1）．
     */
    public int getPosOf(String key)
    {
	Object obj = mapping_table_.get(key);
	if (obj != null) {
	    return entry_panel_.getPosOf((Component)obj);
	} else {
	    return -1;
	}
    }

    /**
     *	指定した位置のコンポーネントを返す．
     *
     *	@param	pos		位置
     *	@return	対応するコンポーネント．
     */
    public Component getKeyComponentAt(int pos)
    {
	return entry_panel_.getKeyComponentAt(pos);
    }

    /**
     *	指定した位置のコンポーネントを返す．
     *
     *	@param	pos		位置
     *	@return	対応するコンポーネント．
     */
    public Component getValueComponentAt(int pos)
    {
	return entry_panel_.getValueComponentAt(pos);
    }

    /**
     *	指定したキーがパネル中にあるかを返す．
     *
     *	@param	key		捜す要素のキー．
     *	@return	あればtrue，無ければfalse．
     */
    public boolean containsEntry(String key)
    {
	Object obj = mapping_table_.get(key);
	if (obj != null) {
	    // The vector is checked as well, because removeHead drops index 0 from the vectors without
	    // touching the maps, so a key can outlive its row.
	    return entry_panel_.contains((Component)obj);
	} else {
	    return false;
	}
    }

    /**
     *	見出しを追加する．この見出しは表示だけで，管理選択変更では使用されない．
     */
    public void addHead(String key, String value)
    {
	// The header labels go into the vectors at index 0 but into neither map, so they cannot be
	// looked up or removed by key; calling this twice gives two header rows, and only row 0 gets
	// header layout.
	entry_panel_.insert(createHeadPanel(key), createHeadPanel(value), 0);
    }

    /**
     *	見出しを使用するかしないかを設定する．
     *	デフォルトは true．
     *
     *	@param	有効にする場合は true，無効にする場合は false．
     */
    public void useHead(boolean use)
    {
	// Only doLayout reads this flag, to lay out row 0 as a header; setting it neither adds nor
	// removes a head and revalidates nothing, so the change shows at the next layout.
	use_head_ = use;
    }

    /**
     *	見出しを使用するかを返す．
     *
     *	@return	有効にする場合は true，無効にする場合は false．
     */
    public boolean useHead()
    {
	return use_head_;
    }

    /**
     *	見出しを削除する．
     */
    public void removeHead()
    {
	// Removes row 0 unconditionally; without a head this takes the first entry off the display
	// while its key stays in both maps.
	entry_panel_.remove(0);
    }

    /**
     *	enable or disable this panel.
     */
    public void setEnabled(boolean enabled)
    {
	super.setEnabled(enabled);
	// The direct children are set here; with a scroll pane that child is the JScrollPane, so the
	// entry panel and its rows are set as well.
	Component[] comps = getComponents();
	for (int i = 0; i < comps.length; i++) {
	    comps[i].setEnabled(enabled);
	}
	entry_panel_.setEnabled(enabled);
	repaint();
    }

    protected static Component createHeadPanel(String text)
    {
	// A null text becomes empty, so the label still gets its border and colours.
	if (text == null) {
	    text = "";
	}

	JLabel label = new JLabel();
	BevelBorder raised_bord = new BevelBorder(BevelBorder.RAISED,
					     header_background_color_.brighter(),
					     header_background_color_.darker()) {

	    // Fixed insets of 3 on every side replace the bevel's own, matching the padding that rows
	    // get elsewhere.
	    public Insets getBorderInsets(Component c)
	    {
		return new Insets(INDENT_X, INDENT_Y, INDENT_X, INDENT_Y);
	    }
	};
	label.setOpaque(true);
	label.setBorder(raised_bord);
	label.setForeground(header_foreground_color_);
	label.setBackground(header_background_color_);
	label.setText(text);
	return label;
    }

    /**
     * Null-layout child that holds the rows: for row i the key component is child 2i and the value
     * component is child 2i+1. The add, insert and remove methods keep both vectors and the child
     * list in that order. It writes its computed sizes into the outer panel's fields.
     */
    static class DStandardFocusTableEntryPanel extends JComponent
    {
	// for table configuration
	private final DStandardFocusTablePanel table_panel_;

	DStandardFocusTableEntryPanel(DStandardFocusTablePanel table_panel) {
	    super();
	    table_panel_ = table_panel;
	    // There is no layout manager; doLayout below sets every child's bounds.
	    setLayout(null);
	}
	
	public Dimension getPreferredSize()
	{
	    // Computing the size also refreshes the column widths as a side effect, so the cached
	    // value must be cleared whenever the rows or the width change.
	    if (table_panel_.preferred_size_ == null) {
		table_panel_.preferred_size_ = calculatePreferredSize();
	    }
	    return table_panel_.preferred_size_;
	}
	
	protected Dimension calculatePreferredSize()
	{
	    Dimension pref_size = new Dimension(0, 0);
	    table_panel_.key_component_max_width_ = 0;
	    table_panel_.value_component_max_width_ = 0;

	    // y starts at INDENT_Y and grows by each row's taller cell plus 6; for example, rows of
	    // height 20 and 16 give y = 3 + 26 + 22 = 51 and all_cell_heights_ = 48, while an empty
	    // table gives 0.
	    int y = INDENT_Y;
	    for (int i = 0; i < table_panel_.key_components_.size(); i++) {
		Dimension key_size = ((Component)table_panel_.key_components_.elementAt(i))
		    .getPreferredSize();
		if (key_size.width > table_panel_.key_component_max_width_) {
		    table_panel_.key_component_max_width_ = key_size.width;
		}
		Dimension val_size = ((Component)table_panel_.value_components_.elementAt(i))
		    .getPreferredSize();
		if (val_size.width > table_panel_.value_component_max_width_) {
		    table_panel_.value_component_max_width_ = val_size.width;
		}
		
		int height = (key_size.height > val_size.height)
		    ? key_size.height : val_size.height;
		
		y += height + ROW_SPACING + INDENT_X * 2;
	    }
	    
	    table_panel_.all_cell_heights_ = y - ROW_SPACING - INDENT_Y;
	    // Width is the two widest cells plus 12, so it is at least 12 and the ratio below never
	    // divides by zero; a widest key of 40 and a widest value of 100 give 152.
	    table_panel_.all_cell_width_ = table_panel_.key_component_max_width_ + CELL_SPACING
		+ table_panel_.value_component_max_width_ + INDENT_Y * 4;

	    // set preferred size.
	    pref_size.width = table_panel_.all_cell_width_;
	    pref_size.height = table_panel_.all_cell_heights_;

	    // set displaying size.
	    Dimension size = getSize();
	    // Before the first layout getSize() can be 0 wide, giving ratio 0 and the natural column
	    // widths; stretching happens only when the panel is wider than preferred.
	    float ratio = (float)size.width / (float)table_panel_.all_cell_width_;
	    if (ratio > 1.0f) {
		// Example: a width of 304 gives ratio 2.0, a key column of 80 and a value column of 304 -
		// 80 - 12 - 0 = 212.
		table_panel_.displaying_key_width_ = 
		    (int)((float)table_panel_.key_component_max_width_ * ratio);
		table_panel_.displaying_width_ = size.width -
		    table_panel_.displaying_key_width_ - 4 * INDENT_Y - CELL_SPACING;
	    } else {
		table_panel_.displaying_key_width_ = 
		    table_panel_.key_component_max_width_;
		table_panel_.displaying_width_ = 
		    table_panel_.value_component_max_width_;
	    }

	    return pref_size;
	}

	public void invalidate()
	{
	    // Clearing both cached sizes here means that any revalidate after add, insert or remove
	    // forces a fresh calculation at the next layout.
	    table_panel_.preferred_size_ = null;
	    setPreferredSize(null);
	    super.invalidate();
	}

	public void doLayout()
	{
	    // Layout may run before getPreferredSize, so it fills the cache itself; the displaying
	    // widths it needs come from that calculation.
	    if (table_panel_.preferred_size_ == null) {
		table_panel_.preferred_size_ = calculatePreferredSize();
	    }
	    
	    int x = INDENT_X;
	    int y = INDENT_Y;
	    for (int i = 0; i < table_panel_.key_components_.size(); i++) {
		Component key_component = 
		    (Component)table_panel_.key_components_.elementAt(i);
		Dimension key_size = key_component.getPreferredSize();
		Component val_component =
		    (Component)table_panel_.value_components_.elementAt(i);
		Dimension val_size = val_component.getPreferredSize();

		int height = (key_size.height > val_size.height)
		    ? key_size.height : val_size.height;

		// A header row fills its padding: the key cell starts at 0 and is 6 wider, and the value
		// cell starts where the key cell ends, so with ratio stretching the two cells reach
		// exactly the panel width. Ordinary rows sit inset by 3, with a 6-pixel gap between the
		// columns.
		if ((i == 0) && (table_panel_.useHead())) {
		    key_component.setBounds(x - INDENT_X, y - INDENT_Y, 
					    table_panel_.displaying_key_width_ + INDENT_Y * 2, 
					    height + INDENT_Y * 2);
		    val_component.setBounds(x + table_panel_.displaying_key_width_ + CELL_SPACING 
					    + INDENT_X, 
					    y - INDENT_Y, 
					    table_panel_.displaying_width_ + INDENT_Y * 2, 
					    height + INDENT_Y * 2);
		} else {
		    key_component.setBounds(x, y, 
					    table_panel_.displaying_key_width_, height);
		    val_component.setBounds(x + table_panel_.displaying_key_width_ + CELL_SPACING 
					    + INDENT_Y * 2,
					    y,
					    table_panel_.displaying_width_, height);
		}
		y += height + ROW_SPACING + INDENT_X * 2;
	    }
	}

	public void paint(Graphics g)
	{
	    Rectangle clipping_rect = g.getClipBounds();
	    Dimension size = getSize();
	    Rectangle bounds = new Rectangle(0, 0, 
					     size.width, 
					     table_panel_.all_cell_heights_);
	    // Rectangle.intersection gives a negative width or height when the clip lies wholly
	    // outside the table.
	    Rectangle intersection = bounds.intersection(clipping_rect);
	    // 背景を塗る．
	    g.setColor(getParent().getBackground());
	    // The whole clip is first cleared with the parent's colour, so the area below the last row
	    // matches the surroundings; only then is the table area filled.
	    g.fillRect(clipping_rect.x, clipping_rect.y,
		       clipping_rect.width, clipping_rect.height);
	    if ((intersection.height < 0) || (intersection.width < 0)) {
		return;
	    }
	    Color col = getBackground();
	    if (col != null) {
		g.setColor(col);
		g.fillRect(intersection.x, intersection.y,
			   intersection.width, intersection.height);
	    }

	    // The grid goes down before super.paint draws the children, so opaque cells such as header
	    // labels cover the lines they overlap.
	    drawGridInClipRect(bounds, intersection, g);
	    super.paint(g);
	}
	
	protected void drawGridInClipRect(Rectangle cell_bounds, 
					  Rectangle intersection,
					  Graphics g)
	{
	    g.setColor(grid_color_);
	    drawVerticalLinesInClipRect(cell_bounds, g);
	    g.setColor(grid_color_);
	    drawHorizontalLinesInClipRect(cell_bounds, g);
	}
	
	protected void drawHorizontalLinesInClipRect(Rectangle cell_bounds, 
						     Graphics g)
	{
	    g.setColor(grid_color_);
	    int y = 0;
	    if ((y >= cell_bounds.y) && (y <= (cell_bounds.y + cell_bounds.height))) {	
		g.drawLine(cell_bounds.x - 1, cell_bounds.y - 1,
			   cell_bounds.x + cell_bounds.width - 1, 
			   cell_bounds.y - 1);
	    }

	    // start_sel and end_sel become the top and bottom y of the row whose key component is the
	    // selected one; the comparison is by identity, so only the table holding that component
	    // draws the frame, and both stay -1 when none matches.
	    int start_sel = -1;
	    int end_sel = -1;
	    for (int i = 0; i < table_panel_.key_components_.size(); i++) {
		Component key_comp = 
		    (Component)table_panel_.key_components_.elementAt(i);
		if (SelectionListener.getSelectedKeyComponent() == key_comp) {
		    start_sel = y;
		}
		int key_height = key_comp.getPreferredSize().height;
		int val_height = 
		    ((Component)table_panel_.value_components_.elementAt(i))
		    .getPreferredSize().height;
		int height = (key_height > val_height)
		    ? key_height : val_height;
		y += height + ROW_SPACING + INDENT_X * 2;
		if (SelectionListener.getSelectedKeyComponent() == key_comp) {
		    end_sel = y -1;
		}
		
		// Each row's bottom line lies one pixel above the next row's top, at y - 1.
		if ((y >= cell_bounds.y) && (y <= (cell_bounds.y + cell_bounds.height))) {	
		    g.drawLine(cell_bounds.x - 1, y - 1,
			       cell_bounds.x + cell_bounds.width - 1, 
			       y - 1);
		}
	    }
	    // draw selecting region.
	    if ((start_sel >= 0) || (end_sel > start_sel)) {
		// The frame runs from the row's top to its bottom grid line and is drawn after the
		// ordinary lines, so it shows over them.
		g.setColor(selected_grid_color_);
		g.drawLine(cell_bounds.x - 1, start_sel,
			   cell_bounds.x + cell_bounds.width - 1, 
			   start_sel);
		g.drawLine(cell_bounds.x - 1, end_sel,
			   cell_bounds.x + cell_bounds.width - 1, 
			   end_sel);
		g.drawLine(cell_bounds.x - 1, start_sel,
			   cell_bounds.x - 1, 
			   end_sel);
		g.drawLine(cell_bounds.x + cell_bounds.width - 1, start_sel,
			   cell_bounds.x + cell_bounds.width - 1, 
			   end_sel);
	    }
	}
	
	protected void drawVerticalLinesInClipRect(Rectangle cell_bounds, 
						   Graphics g)
	{
	    // 一番左の線
	    int line_x = 0;
	    // Left edge at x 0, from the top down to the last row.
	    g.drawLine(line_x, cell_bounds.y,
		       line_x, table_panel_.all_cell_heights_ - 1);

	    // The column divider sits inside the 6-pixel gap between the columns; with a key width of
	    // 80 it is at 85.
	    line_x = table_panel_.displaying_key_width_ + CELL_SPACING + INDENT_X * 2 - 1;
	    if ((line_x >= cell_bounds.x) && (line_x <= (cell_bounds.x + cell_bounds.width))) {
		g.drawLine(line_x, 0,
			   line_x, table_panel_.all_cell_heights_ - 1);
	    }
	    // Adding the value width and 6 more gives displaying_key_width_ + displaying_width_ + 11,
	    // which is the last pixel column when the widths were stretched; with 80 and 212 it is 303
	    // in a panel 304 wide.
	    line_x += table_panel_.displaying_width_ + CELL_SPACING + INDENT_X * 2;
	    g.drawLine(line_x, 0,
		       line_x, table_panel_.all_cell_heights_ - 1);
	}

	public void add(Component key_comp, Component value_comp)
	{
	    // Appending the key, then the value keeps the key at child 2i and the value at 2i+1.
	    table_panel_.key_components_.add(key_comp);
	    table_panel_.value_components_.add(value_comp);
	    add(key_comp);
	    add(value_comp);
	    revalidate();
	}
	
	public int getCount()
	{
	    return table_panel_.key_components_.size();
	}
	    
	public void insert(Component key_comp, Component value_comp, int index)
	{
	    table_panel_.key_components_.add(index, key_comp);
	    table_panel_.value_components_.add(index, value_comp);
	    // The value is added at 2 * index first and the key is then pushed in ahead of it at the
	    // same index, leaving the key at 2i and the value at 2i+1.
	    add(value_comp, index * 2);
	    add(key_comp, index * 2);
	    revalidate();
	}
	
	public boolean contains(Component comp)
	{
	    return table_panel_.key_components_.contains(comp);
	}
	
	public void remove(Component comp)
	{
	    // A component that is not a key component gives -1, which Vector.remove rejects with an
	    // exception.
	    int pos = table_panel_.key_components_.indexOf(comp);
	    remove(pos);
	}
	    
	public int getPosOf(Component comp)
	{
	    return table_panel_.key_components_.indexOf(comp);
	}
	
	public Component getKeyComponentAt(int pos)
	{
	    return (Component)table_panel_.key_components_.elementAt(pos);
	}
	
	public Component getValueComponentAt(int pos)
	{
	    return (Component)table_panel_.value_components_.elementAt(pos);
	}
	
	public void remove(int pos)
	{
	    table_panel_.key_components_.remove(pos);
	    table_panel_.value_components_.remove(pos);
	    // After the key at 2 * pos is removed, the value shifts into that index, so the same index
	    // is removed twice.
	    super.remove(pos * 2); // key 
	    super.remove(pos * 2); // value 
	    revalidate();
	}
	
	public void setEnabled(boolean enabled)
	{
	    // Each row component is set explicitly, because enabling this container does not enable
	    // its children.
	    super.setEnabled(enabled);
	    Component[] comps = getComponents();
	    for (int i = 0; i < comps.length; i++) {
		comps[i].setEnabled(enabled);
	    }
	    repaint();
	}
    }

    /**
     *	指定した値コンポーネントに対応するキー名を探す．無い場合は null を返す．
     *
     *	@param	map	再形成対象のマップ．
     *	@param	val_comp	コンポーネント．
     */
    public String findKeyForValue(TreeMap map, Object val_comp)
    {
	// Keys come from map, but each is looked up in mapping_table_, which holds key components; the
	// value component of that key's row is compared. The match is by identity, not equals.
	Set targetset = map.keySet();
	// Keys are copied in the map's own order, and the first match wins.
	String[] keys = new String[targetset.size()];
	targetset.toArray(keys);
	for (int i = 0; i < targetset.size(); i++) {
	    int pos = getPosOf(keys[i]);
	    if (pos >= 0 && getValueComponentAt(pos) == val_comp) {
		return keys[i];
	    }
	}
	return null;
    }

    /**
     *	選択されているキーを得る．
     */
    public static String getSelectedKey()
    {
	// SelectionListener holds the selection statically, so the result is not tied to any one
	// table.
	return SelectionListener.getSelectedKey();
    }

    /**** for table configuration ****/
    // 左側のコンポーネントの最大幅
    private int key_component_max_width_	= -1;
    // 右側のコンポーネントの最大幅
    private int value_component_max_width_	= -1;
    // 表 の 縦 幅
    private int all_cell_heights_		= -1;
    // 表 の 横 幅
    private int all_cell_width_		= -1;
    // 表示されるキーの幅
    private int displaying_key_width_	= 0;
    // 表示されるテーブルの幅
    private int displaying_width_		= 0;

    // 見出しを使用 するか
    private	boolean			use_head_		= true;

    /**
     * Parallel vectors: index i of each holds one row's key or value component, with row 0 being
     * the header when addHead was used; the entry panel always changes both together.
     */
    protected	Vector key_components_;
    protected	Vector value_components_;
}
