/*
 * Builds and shows a two-sided map around one center object, with incoming relations in columns to
 * its left and outgoing ones in columns to its right, each up to a chosen depth and for each
 * chosen relation type. regenerate, called from outside, stores the center, depths, relation types
 * and colors, filling gaps from the DProperties configuration. It then starts or wakes one
 * background thread. On that thread, run calls three steps in order: doInitializeValues, then
 * doRegenerate, which fetches neighbours level by level and merges them into per-level lists, then
 * doLayout, which computes positions and installs a fresh paint area. The fields these steps share
 * are written only while the thread object's monitor is held. LMPaintArea draws the map into a
 * back buffer and handles selection, popups and double-click recentring, and BrowseList keeps the
 * back/forward history of centers.
 */
package com.lormenix.localmap;

import dino.louse.DProperties;
import dino.util.DStringComparator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class LMLayoutMgr extends ComponentAdapter implements Runnable
{
	public static int MAX_DEPTH_OUT = 3;
	public static int MAX_DEPTH_IN = 3;
	public static int MAX_GAP_X = 250;
	public static int MAX_GAP_Y = 50;
	/**
	 * Progress units given to one depth level of one relation type; doRegenerate scales the
	 * dialog's total and its checkpoints by this.
	 */
	public static final int PROGRESS = 100;
	/**
	 * Capacity of the back history; when a push makes the history larger than this, BrowseList
	 * drops the oldest entry.
	 */
	public static final int MAX_BROWSE_HIST = 15;
	
	/**
	 * Outer empty border of the content panel, and the spacing used for connector stubs and column
	 * offsets in layout and painting.
	 */
	public static int GAP = 15;
	public static String[] LABEL_TYPES = {
		DProperties.getLangString("LblTypeName0"),
		DProperties.getLangString("LblTypeName1")
	};
	public static String[] FONT_NAMES = {
		"Courier",
		"Dialog",
		"Helvetica",
		"Symbol",
		"TimesRoman"
	};
	public static String[] FONT_SIZES = {
		"5",
		"6",
		"7",
		"8",
		"9",
		"10",
		"11",
		"12",
		"13",
		"14",
		"15",
		"16",
		"17",
		"18",
		"19",
		"20"
	};
	public static String[] FONT_STYLES = {
		DProperties.getLangString("lblLMStylePlain"),
		DProperties.getLangString("lblLMStyleBold"),
		DProperties.getLangString("lblLMStyleItalic")
	};

	public static Color DEFAULT_BACKGROUND = new Color(Integer.parseInt("FFFFFF", 16));
	/**
	 * Each color array holds four entries that the paint code reads in this order: box background,
	 * raised part, selected part, and connector line.
	 */
	public static Color DEFAULT_ANNOTATION[] = {
		new Color(Integer.parseInt("006600", 16)),
		new Color(Integer.parseInt("CCFFCC", 16)),
		new Color(Integer.parseInt("006600", 16)),
		new Color(Integer.parseInt("006600", 16))
	};
	public static Color DEFAULT_HYPERLINK[] = {
		new Color(Integer.parseInt("3232CC", 16)),
		new Color(Integer.parseInt("CCCCFF", 16)),
		new Color(Integer.parseInt("3232CC", 16)),
		new Color(Integer.parseInt("3232CC", 16))
	};
	public static Color DEFAULT_INLINE[] = {
		new Color(Integer.parseInt("FF0032", 16)),
		new Color(Integer.parseInt("FFCCCC", 16)),
		new Color(Integer.parseInt("FF0032", 16)),
		new Color(Integer.parseInt("FF0032", 16))
	};
	public static Color DEFAULT_PARENT_CHILDREN[] = {
		new Color(Integer.parseInt("000000", 16)),
		new Color(Integer.parseInt("ACACAC", 16)),
		new Color(Integer.parseInt("000000", 16)),
		new Color(Integer.parseInt("000000", 16))
	};
	public static Color DEFAULT_USERDEFINED[] = {
		new Color(Integer.parseInt("FF6600", 16)),
		new Color(Integer.parseInt("FFFFCC", 16)),
		new Color(Integer.parseInt("FF6600", 16)),
		new Color(Integer.parseInt("FF6600", 16))
	};
	public static Color DEFAULT_CENTER_ELEMENT[] = {
		new Color(Integer.parseInt("FFFFFF", 16)),
		new Color(Integer.parseInt("CC32FF", 16)),
		new Color(Integer.parseInt("7F00FF", 16)),
		new Color(Integer.parseInt("7F00FF", 16))
	};
	public static Color DEFAULT_SELECTED_ELEMENT[] = {
		new Color(Integer.parseInt("FFFFFF", 16)),
		new Color(Integer.parseInt("4D4DFF", 16)),
		new Color(Integer.parseInt("4D4DFF", 16)),
		new Color(Integer.parseInt("4D4DFF", 16))
	};
	public static Font DEFAULT_FONT = new Font("Helvetica", Font.PLAIN, 12);
	public static int DEFAULT_LBL_TYPE = 0;

	public static int DEFAULT_GAP_X = 15;
	public static int DEFAULT_GAP_Y = 5;
	/**
	 * Relation type names used when neither the caller nor the configuration supplies any;
	 * regenerate assigns this same Vector object, not a copy.
	 */
	public static Vector DEFAULT_RELATIONS = new Vector();
	/**
	 * Maps each relation type name to its four colors, plus the keys "center_element" and
	 * "selected_element", which are not relation types; regenerate copies it before applying
	 * configured overrides.
	 */
	public static TreeMap DEFAULT_MAPPING;
	protected Color background_color_;
	protected Font font_;
	protected int lbltype_;
	protected int gap_x_ = DEFAULT_GAP_X;
	protected int gap_y_ = DEFAULT_GAP_Y;
	/**
	 * Extra vertical space between the runs that different relation types leave in one column; the
	 * constructor replaces this default with the configured value.
	 */
	protected int gap_group_y_ = 3 * DEFAULT_GAP_Y;
	/**
	 * Per level, the cumulative end index of each relation type's run in the merged level list.
	 * For example, 3 annotation entries followed by 2 inline entries give [3, 5].
	 */
	protected Vector[] gap_group_in_indices_;
	protected Vector[] gap_group_out_indices_;
	protected LMAnt root_;
	protected Vector current_rel_types_;
	protected Vector all_rel_types_;
	protected TreeMap mapping_;
	protected int depth_in_;
	protected int depth_out_;
	/**
	 * Maps a GOID to every placed component carrying it, so a click on any occurrence selects all
	 * of them. It is rebuilt on each pass and filled while positions are set.
	 */
	private TreeMap hwlm_components_;
	/**
	 * Index 0 receives one root component per relation type, and index n holds the components n
	 * steps away, in depth-first order so that siblings stay contiguous.
	 */
	private Vector[] levelled_outs_;
	private Vector[] levelled_ins_;
	/**
	 * Per-level bounding rectangles from calculateBoundsAtLevel; index 0 is the root column in
	 * both arrays, and hit tests and paint stubs read them.
	 */
	private Rectangle[] bounds_out_;
	private Rectangle[] bounds_in_;
	/**
	 * Overall map size. calculatePositions sets it, doLayout zeroes it first, and the content
	 * panel and the paint area's buffer are sized from it.
	 */
	int max_width_;
	int max_height_;
	private JPanel graph_panel_;
	private JPanel content_panel_;
	private LMPaintArea paint_area_;
	private LocalMap localmap_;
	/**
	 * Created on the first regenerate call and then reused. Its object is also the monitor that
	 * guards all regeneration state.
	 */
	private Thread regenerate_thread_;
	/**
	 * True while run is doing a pass; mousePressed reads it under the same monitor.
	 */
	private boolean regenerate_thread_running_;
	
	//Back/forward history of the centered objects
	protected BrowseList center_list_;

	/**
	 * Fills the defaults once per class load. The two extra mapping keys color the root and the
	 * selection rather than a relation.
	 */
	static
	{
		DEFAULT_RELATIONS.addElement("annotation");
		DEFAULT_RELATIONS.addElement("hyperlink");
		DEFAULT_RELATIONS.addElement("inline");
		DEFAULT_RELATIONS.addElement("parent/children");
		DEFAULT_RELATIONS.addElement("userdefined");
		DEFAULT_MAPPING = new TreeMap(DStringComparator.getComparator());
		DEFAULT_MAPPING.put("annotation", DEFAULT_ANNOTATION);
		DEFAULT_MAPPING.put("hyperlink", DEFAULT_HYPERLINK);
		DEFAULT_MAPPING.put("inline", DEFAULT_INLINE);
		DEFAULT_MAPPING.put("parent/children", DEFAULT_PARENT_CHILDREN);
		DEFAULT_MAPPING.put("userdefined", DEFAULT_USERDEFINED);
		DEFAULT_MAPPING.put("center_element", DEFAULT_CENTER_ELEMENT);
		DEFAULT_MAPPING.put("selected_element", DEFAULT_SELECTED_ELEMENT);
	}
	
	//Constructors
	public LMLayoutMgr(LocalMap lm)
	{
		max_width_ = max_height_ = 0;
		localmap_ = lm;
		graph_panel_ = new JPanel();
		graph_panel_.setLayout(new BorderLayout());

		// The viewport cannot resize this panel: whatever size it asks for, the panel takes the
		// map size, so scrolling covers exactly the computed map.
		content_panel_ = new JPanel()
		{
			public void setSize(int width, int height)
			{
				super.setSize(max_width_, max_height_);
			}

			// The viewport lays the view out at its preferred size: the extent too, or each layout
			// puts the view back at its top left (undoing a centred view).
			public Dimension getPreferredSize()
			{
				return new Dimension(max_width_, max_height_);
			}
		};

		// Holds one child, the current paint area, which doLayout replaces on every layout.
		content_panel_.setLayout(new BoxLayout(content_panel_, BoxLayout.Y_AXIS));
		content_panel_.setBorder(BorderFactory.createEmptyBorder(GAP, GAP, GAP, GAP));

		JScrollPane scroll_pane = new JScrollPane(content_panel_,
												  JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
												  JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scroll_pane.getViewport().setBackground(Color.white);
		// The scroll pane listens to the mouse wheel and so would keep the presses; they go on to
		// the graph panel, where the paint area listens.
		scroll_pane.getViewport().addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				graph_panel_.dispatchEvent(SwingUtilities.convertMouseEvent(e.getComponent(), e, graph_panel_));
			}
		});
		graph_panel_.add(scroll_pane, BorderLayout.CENTER);

		//Initialize configuration
		font_ = DProperties.getFont("localmap.font", DEFAULT_FONT);
		lbltype_ = DProperties.getInt("localmap.label.type", DEFAULT_LBL_TYPE);
		background_color_ = DProperties.getColor("localmap.background.color", DEFAULT_BACKGROUND);
		gap_x_ = DProperties.getInt("localmap.gap.x", DEFAULT_GAP_X);
		gap_y_ = DProperties.getInt("localmap.gap.y", DEFAULT_GAP_Y);
		gap_group_y_ = DProperties.getInt("localmap.gap.group", 3 * DEFAULT_GAP_Y);

		center_list_ = new BrowseList(MAX_BROWSE_HIST);
	}

	/**
	 * When a component this adapter is registered with changes size, the root is scrolled back to
	 * the middle of the viewport.
	 */
	public void componentResized(ComponentEvent componentevent)
	{
		setCenteredViewPosition();
	}

	public JPanel getGraphPanel()
	{
		return graph_panel_;
	}

    /**
     * BrowseList.back returns the new top of the back stack without removing it. regenerate then
     * adds that same object, which add ignores because it already tops the stack. Trace: back
     * [A,B,C] gives back B, and C moves to forward. When back returns null, regenerate falls back
     * to a copy of the current root.
     */
    public void back(int out_depth, int in_depth, Vector current_rel_types, TreeMap mapping, Vector all_rel_types)
    {
        LMAnt ant = (LMAnt) center_list_.back();
		regenerate(ant, out_depth, in_depth, current_rel_types, mapping, all_rel_types);
    }
    
    /**
     * forward pushes the returned object onto the back stack, so regenerate's add sees it on top
     * and leaves the history unchanged.
     */
    public void forward(int out_depth, int in_depth, Vector current_rel_types, TreeMap mapping, Vector all_rel_types)
    {
        LMAnt ant = (LMAnt) center_list_.forward();
		regenerate(ant, out_depth, in_depth, current_rel_types, mapping, all_rel_types);
    }

	//Action routines
	public synchronized void regenerate(
		LMAnt center_ant,
		int depth_out,
		int depth_in,
		Vector relation_types,
		TreeMap mapping,
		Vector all_rel_types)
	{
		//added to the list
		center_list_.add(center_ant);
		localmap_.enableBack(center_list_.canBack());
		localmap_.enableForward(center_list_.canForward());

		//Neither a new nor an old center is available
		if(center_ant == null && root_ == null)
		{
			JOptionPane.showMessageDialog(
				null,
				DProperties.getLangString("excNoRoot"),
				DProperties.getLangString("lblError"),
				JOptionPane.ERROR_MESSAGE);
			return;
		}

		//If the new center is null, then copy the last'ish one
		if(center_ant == null)
		{
			root_.removeFromPool();

			try
			{
				center_ant = new LMAnt(root_);
				center_ant.addToPool();
			}
			catch (IllegalAccessException illegalaccessexception)
			{
			}
		}

		//Check if the antecedent really exists
		if(!center_ant.exists())
		{
			graph_panel_.removeMouseListener(paint_area_);
			paint_area_ = null;
			content_panel_.removeAll();
			localmap_.invalidate();
			localmap_.validate();
			localmap_.repaint();
			return;
		}

		boolean need_to_start_thread = false;

		if(regenerate_thread_ == null)
		{
			need_to_start_thread = true;
			regenerate_thread_ = new Thread(this, "Regenerate Thread");
		}

		//Syncronised on the thread
		synchronized(regenerate_thread_)
		{
			//set the new values
			root_ = center_ant;
			depth_out_ = depth_out;
			depth_in_ = depth_in;

			if(relation_types != null)
			{
				// The names are joined with ", " and stored under "localmap.relations"; for
				// example ["annotation", "inline"] becomes "annotation, inline".
				String buffer = "";

				//Write the relation names to the config file
				for(int i = 0; i < relation_types.size(); i++)
				{
					buffer += (i == 0 ? "" : ", ") + relation_types.elementAt(i);
				}
				
				DProperties.setString("localmap.relations", buffer);

				current_rel_types_ = relation_types;
			}
			else
			{
				current_rel_types_ = new Vector();
				String[] relation_names = DProperties.getStrings("localmap.relations");

				//We got the relations
				if(relation_names != null)
				{
					//Set the relation types
					for(int i = 0; i < relation_names.length; i++)
					{
						current_rel_types_.add(relation_names[i]);
					}
				}
				else //Use default
				{
					current_rel_types_ = DEFAULT_RELATIONS;
				}
			}
			
			//Set the colors
			if(mapping == null)
			{
				mapping_ = new TreeMap(DStringComparator.getComparator());

				Set entry_set = DEFAULT_MAPPING.entrySet();

				for(Iterator e = entry_set.iterator(); e.hasNext();)
				{
					Map.Entry entry = (Map.Entry)e.next();
					String key = new String((String)entry.getKey());
					Color values[] = new Color[4];
					System.arraycopy((Color[])entry.getValue(), 0, values, 0, 4);

					//Check if we got that from the config
					for(int i = 0; i < values.length; i++)
					{
						Color color = DProperties.getColor("localmap." + key + ".color." + i);

						if(color != null)
						{
							values[i] = color;
						}
					}

					mapping_.put(key, values);
				}
			}
			else
			{
				mapping_ = mapping;
			}

			//Set the list of all the relation types
			all_rel_types_ = all_rel_types == null ? DEFAULT_RELATIONS : all_rel_types;

			//Set common values
			setFont(font_);
			setLblType(lbltype_);
			setBackgroundColor(background_color_);

			// A fresh thread is started; an existing one waits on this monitor and is woken with
			// notify.
			if(need_to_start_thread)
			{
				regenerate_thread_.start();
			}
			else
			{
				regenerate_thread_.notify();
			}
		}
	}

	//Regeneration
	public void run()
	{
		while(true)
		{
			//Sync
			synchronized(regenerate_thread_)
			{
				regenerate_thread_running_ = true;

				//Initialise
				doInitializeValues();

				//Regenerate
				doRegenerate();

				//Layout
				doLayout(false);

				regenerate_thread_running_ = false;

				try
				{
					regenerate_thread_.wait();
				}
				catch (InterruptedException interruptedexception)
				{
				}
			}
		}
	}

	/**
	 * Discards the previous pass: each level array has depth + 1 slots, where slot 0 is for the
	 * root, and every list starts empty.
	 */
	protected void doInitializeValues()
	{
		hwlm_components_ = new TreeMap(DStringComparator.getComparator());

		levelled_outs_ = new Vector[depth_out_ + 1];
		gap_group_out_indices_ = new Vector[depth_out_ + 1];
		bounds_out_ = new Rectangle[depth_out_ + 1];

		levelled_ins_ = new Vector[depth_in_ + 1];
		gap_group_in_indices_ = new Vector[depth_in_ + 1];
		bounds_in_ = new Rectangle[depth_in_ + 1];

		//For each level
		for(int i = 0; i <= depth_out_; i++)
		{
			levelled_outs_[i] = new Vector();
			gap_group_out_indices_[i] = new Vector();
		}

		for(int i = 0; i <= depth_in_; i++)
		{
			levelled_ins_[i] = new Vector();
			gap_group_in_indices_[i] = new Vector();
		}
	}

	//The complete calculation etc... except laying them out
	protected void doRegenerate()
	{
		//Do the guessing where this baby needs more time
		int mystal_factor = 1;
		int progress_start = 0;

		for(int i = 0; i < current_rel_types_.size(); i++)
		{
			if(((String)current_rel_types_.elementAt(i)).equals("hyperlink"))
			{
				mystal_factor = 2;
			}
		}

		LMProgressDialog progress_bar = new LMProgressDialog(
			localmap_,
			PROGRESS * (depth_in_ + depth_out_) * (current_rel_types_.size() + mystal_factor));

		//For each relation type
		for(int i = 0; i < current_rel_types_.size(); i++)
		{
			LMComponent root_component = new LMComponent(root_, (String)current_rel_types_.elementAt(i));
			progress_bar.updateProgressLabel(DProperties.getLangString("LMDPlblOut", (String)current_rel_types_.elementAt(i)));

			//For each outgoing level
			for(int l = 0; l < depth_out_; l++)
			{
				buildOutgoings(
					root_component,
					l,
					0,
					progress_bar,
					1,
					1 + (current_rel_types_.elementAt(i).equals("hyperlink") ? mystal_factor : 0));
			}

			// Checkpoint after the outgoing side. For hyperlink at index 1 with progress_start 0:
			// 100 * 6 * 1 + 100 * 3 * 3 = 1500. Afterwards progress_start becomes 2, so the
			// checkpoint after the incoming side is 100 * 6 * (1 + 2 + 1) = 2400.
			progress_bar.setProgress(
				PROGRESS * (depth_in_ + depth_out_) * (i + progress_start) +
				PROGRESS * (1 + (current_rel_types_.elementAt(i).equals("hyperlink") ? mystal_factor : 0)) * depth_out_);

			if(current_rel_types_.elementAt(i).equals("hyperlink"))
			{
				progress_start = mystal_factor;
			}

			progress_bar.updateProgressLabel(DProperties.getLangString("LMDPlblOut", (String)current_rel_types_.elementAt(i)));

			//For each ingoing level
			for(int l = 0; l < depth_in_; l++)
			{
				buildIncomings(
					root_component,
					l,
					0,
					progress_bar,
					1,
					1 + (current_rel_types_.elementAt(i).equals("hyperlink") ? mystal_factor : 0));
			}

			progress_bar.setProgress(PROGRESS * (depth_in_ + depth_out_) * (i + progress_start + 1));

			//Calculate the levels
			Vector out_levels[] = calculateLevelledOutgoings(root_component);
			Vector in_levels[] = calculateLevelledIncomings(root_component);

			//Add it to the big list & and locations for vertical gaps
			for(int l = 0; l < out_levels.length; l++)
			{
				levelled_outs_[l].addAll(out_levels[l]);

				if(out_levels[l] != null && !out_levels[l].isEmpty())
				{
					int last_out_group = 0;

					try
					{
						last_out_group = ((Integer)gap_group_out_indices_[l].lastElement()).intValue();
					}
					catch (Exception exception)
					{
					}

					gap_group_out_indices_[l].addElement(new Integer(out_levels[l].size() + last_out_group));
				}
			}

			for(int l = 0; l < in_levels.length; l++)
			{
				levelled_ins_[l].addAll(in_levels[l]);

				if(in_levels[l] != null && !in_levels[l].isEmpty())
				{
					int last_in_group = 0;

					try
					{
						last_in_group = ((Integer)gap_group_in_indices_[l].lastElement()).intValue();
					}
					catch(Exception exception)
					{
					}

					gap_group_in_indices_[l].addElement(new Integer(in_levels[l].size() + last_in_group));
				}
			}
		}

		progress_bar.updateProgressLabel(DProperties.getLangString("LMDPlblfin"));
		progress_bar.finish();
	}

	/**
	 * run passes false. With true, the font and background are reapplied first and every placed
	 * component recomputes its bounds before the positions are redone.
	 */
	protected void doLayout(boolean recalculate)
	{
		if(recalculate)
		{
			setFont(font_);
			setBackgroundColor(background_color_);

			for(Iterator i = hwlm_components_.entrySet().iterator(); i.hasNext();)
			{
				Map.Entry e = (Map.Entry)i.next();
				Vector values = (Vector)e.getValue();

				for(int j = 0; j < values.size(); j++)
				{
					((LMComponent)values.elementAt(j)).updateBounds();
				}
			}
		}

		max_width_ = max_height_ = 0;

		//Calculate the paint positions
		calculatePositions();

		// The new paint area registers itself on the graph panel in its constructor. Centring
		// comes after validate, so the viewport already has its size.
		content_panel_.removeAll();
		// The old paint area stops listening, so each click is handled once.
		graph_panel_.removeMouseListener(paint_area_);
		paint_area_ = new LMPaintArea(this);
		content_panel_.add(paint_area_);
		localmap_.invalidate();
		localmap_.validate();
		localmap_.repaint();
		setCenteredViewPosition();
	}

	/**
	 * Colors are persisted under "localmap.<key>.color.<index>". Dropping the back buffer makes
	 * the next paint redraw the whole map with the new colors.
	 */
	public void updateMapping(TreeMap mapping)
	{
		mapping_ = mapping;

		//Write color values back to config file
		Set entry_set = mapping_.entrySet();

		for(Iterator e = entry_set.iterator(); e.hasNext();)
		{
			Map.Entry entry = (Map.Entry)e.next();
			String key = new String((String)entry.getKey());
			Color values[] = (Color[])entry.getValue();

			for(int i = 0; i < values.length; i++)
			{
				DProperties.setColor("localmap." + key + ".color." + i, values[i]);
			}
		}

		//Force recalculation when paintComponent
		if(paint_area_ != null)
		{
			paint_area_.backbuffer_ = null;
			paint_area_.repaint();
		}
	}

	/**
	 * Every entry in the selection shares one GOID, so the first entry stands for the whole
	 * selection; the result is null before any layout or when nothing is selected.
	 */
	public LMComponent getSelectedComponent()
	{
		if(paint_area_ == null)
		{
			return null;
		}

		if(paint_area_.selected_components_.size() > 0)
		{
			return (LMComponent)paint_area_.selected_components_.firstElement();
		}

		return null;
	}

	//Get/Set values
	public LMAnt getRootAnt()
	{
		return root_;
	}
	
	public int getDepthOut()
	{
		return depth_out_;
	}

	public int getDepthIn()
	{
		return depth_in_;
	}

	public Vector getCurrentRelationTypes()
	{
		return current_rel_types_;
	}

	public Vector getAllRelationTypes()
	{
		return all_rel_types_;
	}

	public TreeMap getMapping()
	{
		return mapping_;
	}

	public Font getFont()
	{
		return font_;
	}

	/**
	 * Component.getGraphics returns null while the local map is not displayable, so this needs the
	 * window to be shown. The metrics are stored in LMComponent's static fields, which all
	 * components share.
	 */
	public void setFont(Font font)
	{
		font_ = font;
		DProperties.setFont("localmap.font", font_);

		Graphics g = localmap_.getGraphics();
		g.setFont(font_);
		LMComponent.FONT = font_;
		LMComponent.METRICS = g.getFontMetrics();
		g.dispose();
	}

	public int getLblType()
	{
		return lbltype_;
	}

	/**
	 * Persisted as a decimal string and mirrored into LMComponent's static label type.
	 */
	public void setLblType(int type)
	{
		lbltype_ = type;
		DProperties.setString("localmap.label.type", String.valueOf(lbltype_));
		LMComponent.LBL_TYPE = lbltype_;
	}

	public Color getBackgroundColor()
	{
		return background_color_;
	}

	public void setBackgroundColor(Color color)
	{
		background_color_ = color;
		DProperties.setColor("localmap.background.color", background_color_);

		localmap_.setBackground(background_color_);
		graph_panel_.setBackground(background_color_);
		content_panel_.setBackground(background_color_);
	}

	public int getGapX()
	{
		return gap_x_;
	}

	/**
	 * Like the other gap setters, this only stores and persists the value; positions use it at the
	 * next layout.
	 */
	public void setGapX(int gap_x)
	{
		gap_x_ = gap_x;
		DProperties.setString("localmap.gap.x", String.valueOf(gap_x_));
	}

	public int getGapGroupY()
	{
		return gap_group_y_;
	}

	public void setGapGroupY(int gap_group_y)
	{
		gap_group_y_ = gap_group_y;
		DProperties.setString("localmap.gap.group", String.valueOf(gap_group_y));
	}

	public int getGapY()
	{
		return gap_y_;
	}
	
	public void setGapY(int gap_y)
	{
		gap_y_ = gap_y;
		DProperties.setString("localmap.gap.y", String.valueOf(gap_y_));
	}
	
	//Other routines, which are needed for regeneration
	private void buildOutgoings(
		LMComponent root,
		int levels,
		int at,
		LMProgressDialog dialog,
		int total,
		int total_factor)
	{
		Vector outgoings = root.getOutgoings();

		//Fetch later
		if(outgoings == null)
		{
			root.fetchOutgoings(dialog, (float)total_factor / (float)total);
			outgoings = root.getOutgoings();
		}
		
		//Don't need to look for deeper components
		if(at == levels)
		{
			return;
		}

		//Look for deeper components
		for(int i = 0; i < outgoings.size(); i++)
		{
			buildOutgoings(
				(LMComponent)outgoings.elementAt(i),
				levels,
				at + 1,
				dialog,
				outgoings.size(),
				total_factor);
		}
	}

	/**
	 * Returns depth_out_ + 1 lists, where level 0 is this type's root. getOuts fills them
	 * depth-first, so one parent's children sit next to each other; the paint code relies on this
	 * when it joins the first and last child.
	 */
	private Vector[] calculateLevelledOutgoings(LMComponent root)
	{
		Vector levelled_outs[] = new Vector[depth_out_ + 1];

		for(int i = 0; i <= depth_out_; i++)
		{
			levelled_outs[i] = new Vector();
		}
		
		//Add root (Level 0)
		levelled_outs[0].addElement(root);
		
		//Get others
		getOuts(levelled_outs, root, depth_out_, 0);

		return levelled_outs;
	}

	/**
	 * Stops at depth levels or at a node whose outgoings were never fetched. A node reached along
	 * two paths is added once per path.
	 */
	private void getOuts(Vector levelled[], LMComponent root, int levels, int at)
	{
		if(at == levels)
		{
			return;
		}

		Vector outgoings = root.getOutgoings();

		if(outgoings == null)
		{
			return;
		}

		for(int i = 0; i < outgoings.size(); i++)
		{
			LMComponent outgoing = (LMComponent)outgoings.elementAt(i);
			levelled[at + 1].addElement(outgoing);
			getOuts(levelled, outgoing, levels, at + 1);
		}
	}

	private Vector[] calculateLevelledIncomings(LMComponent root)
	{
		Vector levelled_ins[] = new Vector[depth_in_ + 1];

		for(int i = 0; i <= depth_in_; i++)
		{
			levelled_ins[i] = new Vector();
		}
		
		//Add root (Level 0)
		levelled_ins[0].addElement(root);
		
		//Get others
		getIns(levelled_ins, root, depth_in_, 0);

		return levelled_ins;
	}

	private void getIns(Vector levelled[], LMComponent root, int levels, int at)
	{
		if(at == levels)
		{
			return;
		}

		Vector incomings = root.getIncomings();

		if(incomings == null)
		{
			return;
		}

		for(int i = 0; i < incomings.size(); i++)
		{
			LMComponent incoming = (LMComponent)incomings.elementAt(i);

			levelled[at + 1].addElement(incoming);
			getIns(levelled, incoming, levels, at + 1);
		}
	}

	/**
	 * Mirrors buildOutgoings for incoming relations, including the progress share passed to each
	 * child.
	 */
	private void buildIncomings(
		LMComponent root,
		int levels,
		int at,
		LMProgressDialog dialog,
		int total,
		int total_factor)
	{
		Vector incomings = root.getIncomings();

		//Fetch later
		if(incomings == null)
		{
			root.fetchIncomings(dialog, (float)total_factor / (float)total);
			incomings = root.getIncomings();
		}
		
		//Don't look for deeper components
		if(at == levels)
		{
			return;
		}

		//Look for deeper components
		for(int i = 0; i < incomings.size(); i++)
		{
			buildIncomings(
				(LMComponent)incomings.elementAt(i),
				levels,
				at + 1,
				dialog,
				incomings.size(),
				total_factor);
		}
	}

	/**
	 * Groups placed components by GOID and skips a component that equals one already stored, so
	 * repeated layout of one component adds it once.
	 */
	private void put(LMComponent hwlm_component)
	{
		String goid = hwlm_component.getGOID();

		if(hwlm_components_.containsKey(goid))
		{
			Vector values = (Vector)hwlm_components_.get(goid);

			for(int i = 0; i < values.size(); i++)
			{
				//If these 2 match exactly, continue
				if(hwlm_component.equals((LMComponent)values.elementAt(i)))
				{
					return;
				}
			}

			values.addElement(hwlm_component);
		}
		else
		{
			Vector values = new Vector();
			values.addElement(hwlm_component);
			hwlm_components_.put(goid, values);
		}
	}

	/**
	 * Finds the tallest column among levels 1 and beyond on either side, and stops at the first
	 * empty level. A column of 7 components in 3 groups is 7 * slot + 2 * gap_group_y_ tall and
	 * yields Point(7, 2).
	 */
	private Point calculateMaxVerticalComponents()
	{
		int max_level_components = 0;
		int max_groups = 0;
		int slot_height = LMComponent.HEIGHT + gap_y_;

		int max_height = 0;
		int map_value = 0;

		for(int i = 1; i < levelled_ins_.length; i++)
		{
			Vector level_values = levelled_ins_[i];
			
			if(level_values == null || level_values.size() == 0)
			{
				break;
			}

			int height = level_values.size() * slot_height +
					((gap_group_in_indices_[i].size() - 1) * gap_group_y_);

			if(height > max_height)
			{
				max_height = height;
				max_level_components = level_values.size();
				max_groups = gap_group_in_indices_[i].size() - 1;
			}
		}
		
		for(int i = 1; i < levelled_outs_.length; i++)
		{
			Vector level_values = levelled_outs_[i];
			
			if(level_values == null || level_values.size() == 0)
			{
				break;
			}

			int height = level_values.size() * slot_height +
					((gap_group_out_indices_[i].size() - 1) * gap_group_y_);

			if(height > max_height)
			{
				max_height = height;
				max_level_components = level_values.size();
				max_groups = gap_group_out_indices_[i].size() - 1;
			}
		}

		return new Point(max_level_components, max_groups);
	}

	/**
	 * Counts consecutive non-empty incoming levels from 1; level 0 is the root and is not counted.
	 */
	private int calculateMaxInLevels()
	{
		int max_in = 0;
		
		for(int i = 1; i < levelled_ins_.length; i++)
		{
			if(levelled_ins_[i].size() <= 0)
			{
				break;
			}
			
			max_in++;
		}

		return max_in;
	}

	private int calculateMaxOutLevels()
	{
		int max_out = 0;
		
		for(int i = 1; i < levelled_outs_.length; i++)
		{
			if(levelled_outs_[i].size() <= 0)
			{
				break;
			}
			
			max_out++;
		}

		return max_out;
	}

	/**
	 * If the slot height is 25, with 7 rows, 2 group gaps and gap_group_y_ 15, the center is
	 * (int)(3.5 * 25) + 30 + 25 = 142. Incoming columns go first because the root's x depends on
	 * bounds_in_[1]. Outgoing columns follow the root because their first x depends on
	 * bounds_out_[0].
	 */
	private void calculatePositions()
	{
		Point point = calculateMaxVerticalComponents();
		int max_rows = point.x;
		int max_groups = point.y;

		int slot_height = LMComponent.HEIGHT + gap_y_;
		int y = (int)(max_rows / 2f * slot_height) + max_groups * gap_group_y_ + slot_height;

		calculateIncomingPositions(y);
		calculateRootPosition(y);
		calculateOutgoingPositions(y);

		// With no outgoing levels, index 0 is used, so the width ends after the root column.
		Rectangle rect = bounds_out_[calculateMaxOutLevels()];
		max_width_ = rect.x + rect.width + 3 * GAP;
		max_height_ = (max_rows + 2) * slot_height + 3 * GAP;
	}

	/**
	 * Works from the outermost column inward, because each column's x is taken from the bounds of
	 * the column outside it.
	 */
	private void calculateIncomingPositions(int center_y)
	{
		int max_in_levels = calculateMaxInLevels();

		for(int i = max_in_levels; i > 0; i--)
		{
			//Set the components to declare the groups
			Vector level_values = levelled_ins_[i];
					
			//Calculate the closest group (lower part)
			int group = 0;
			int group_index_start = 0;
			int hide = gap_group_in_indices_[i].size() - 1;

			// Middle index: 5 entries give 2 and 4 give 1. For an even count, every entry is moved
			// up by half a slot so that the middle pair straddles the center line.
			int min_y = (level_values.size() - 1) / 2;

			// Keeps, from the last group end above the middle index, that group's index minus one,
			// clamped at 0. For ends [3, 5] and middle 2, this is 0.
			if(!gap_group_in_indices_[i].isEmpty())
			{
				for(int l = 0; l < gap_group_in_indices_[i].size(); l++)
				{
					if(((Integer)gap_group_in_indices_[i].elementAt(l)).intValue() > min_y)
					{	
						group = l - 1 < 0 ? 0 : l - 1;
						group_index_start = group;
					}
				}
			}

			// The first call, before any setBounds, supplies this column's width for x; the call
			// after the loops records its final rectangle.
			calculateBoundsAtLevel(level_values, bounds_in_, i);
			
			int max_level_components = 0;
			int slot_height = LMComponent.HEIGHT + gap_y_;

			if(level_values.size() % 2 == 0)
			{
				max_level_components += slot_height / 2;
			}
							
			//Calculate x
			int x = 0;
							
			// The outermost column starts at its own width plus GAP. Inner columns add the outer
			// column's right edge, their own width and the gaps.
			if(i < max_in_levels)
			{
				x = bounds_in_[i + 1].x +
					bounds_in_[i + 1].width  +
					bounds_in_[i].width +
					gap_x_ +
					2 * GAP + 2 * LMComponent.GAP;
			}
			else
			{
				x += bounds_in_[i].width + GAP;
			}
							
			//From the middle upwards, first part
			for(int k = min_y; k >= 0; k--)
			{
				if(!gap_group_in_indices_[i].isEmpty() && group > 0 && k == ((Integer)gap_group_in_indices_[i].elementAt(group)).intValue())
				{
					group--;
				}
					
				LMComponent __inc = (LMComponent)level_values.elementAt(k);		
				put(__inc);
					
				int y = center_y - (min_y - k) * slot_height;
			
				//Look if the group is the same
				y -= max_level_components;
				// A group lower in the column is lifted by fewer group gaps: with 3 groups, group
				// 0 moves up 2 * gap_group_y_ and group 2 does not move.
				y -= gap_group_y_ * (hide - group);
								
				__inc.setBounds(x, y, LMComponent.IN_ELEMENT);
			}
							
			group = group_index_start;
			//From the middle downwards, second part
			for(int k = min_y + 1; k < level_values.size(); k++)
			{
				if(!gap_group_in_indices_[i].isEmpty() && group < gap_group_in_indices_[i].size() - 1 && k == ((Integer)gap_group_in_indices_[i].elementAt(group)).intValue())
				{
					group++;
				}
					
				LMComponent __inc = (LMComponent)level_values.elementAt(k);		
				put(__inc);
					
				int y = center_y + (k - min_y) * slot_height;

				//Look if the group is the same
				y -= max_level_components;
				y -= gap_group_y_ * (hide - group);

				__inc.setBounds(x, y, LMComponent.IN_ELEMENT);
			}

			calculateBoundsAtLevel(level_values, bounds_in_, i);
		}
	}
	
	/**
	 * Level 0 holds one root component per relation type, and each one gets the same position. The
	 * root sits right of the innermost incoming column, or a fixed distance from the left edge
	 * when there is none.
	 */
	private void calculateRootPosition(int center_y)
	{
		//Calculate root rectangle => done before
		Vector root_vec = levelled_ins_[0];
		
		calculateBoundsAtLevel(root_vec, bounds_in_, 0);
		calculateBoundsAtLevel(root_vec, bounds_out_, 0);

		//There is always only 1
		for(int i = 0; i < root_vec.size(); i++)
		{
			LMComponent root_cmp = (LMComponent)root_vec.elementAt(i);
			put(root_cmp);

			if(calculateMaxInLevels() >= 1)
			{
				root_cmp.setBounds(
					bounds_in_[1].x + bounds_in_[1].width + 
					gap_x_ +
					2 * GAP + 2 * LMComponent.GAP +
					bounds_in_[0].width / 2,
					center_y,
					LMComponent.CENTER_ELEMENT);
			}
			else
			{
				root_cmp.setBounds(
					(bounds_in_[0].width / 2) + gap_x_ + 2 * LMComponent.GAP,
					center_y,
					LMComponent.CENTER_ELEMENT);
			}
		}

		calculateBoundsAtLevel(root_vec, bounds_in_, 0);
		calculateBoundsAtLevel(root_vec, bounds_out_, 0);
	}
	
	/**
	 * Works from the root outward; each column starts gap_x_ plus the stub gaps past the right
	 * edge of the column before it.
	 */
	private void calculateOutgoingPositions(int center_y)
	{
		int max_out_levels = calculateMaxOutLevels();

		for(int i = 1; i <= max_out_levels; i++)
		{
			//Set the components to declare the groups
			Vector level_values = levelled_outs_[i];
					
			//Calculate the closest group (lower part)
			int group = 0;
			int group_index_start = 0;
			int hide = gap_group_out_indices_[i].size() - 1;

			int min_y = (level_values.size() - 1) / 2;

			if(!gap_group_out_indices_[i].isEmpty())
			{
				for(int l = 0; l < gap_group_out_indices_[i].size(); l++)
				{
					if(((Integer)gap_group_out_indices_[i].elementAt(l)).intValue() > min_y)
					{
						group = l - 1 < 0 ? 0 : l - 1;
						group_index_start = group;
					}
				}
			}

			calculateBoundsAtLevel(level_values, bounds_out_, i);

			int max_level_components = 0;
			int slot_height = LMComponent.HEIGHT + gap_y_;

			if(level_values.size() % 2 == 0)
			{
				max_level_components += slot_height / 2;
			}
							
			//Calculate x
			int x = 0;
							
			x = bounds_out_[i - 1].x +
				bounds_out_[i - 1].width +
				gap_x_ +
				2 * GAP + 2 * LMComponent.GAP;
							
			//From the middle upwards, first part
			for(int k = min_y; k >= 0; k--)
			{
				if(!gap_group_out_indices_[i].isEmpty() && group > 0 && k == ((Integer)gap_group_out_indices_[i].elementAt(group)).intValue())
				{
					group--;
				}
					
				LMComponent __out = (LMComponent)level_values.elementAt(k);		
				put(__out);
					
				int y = center_y - (min_y - k) * slot_height;

				//Look if the group is the same
				y -= max_level_components;
				y -= gap_group_y_ * (hide - group);

				__out.setBounds(x, y, LMComponent.OUT_ELEMENT);
			}

			group = group_index_start;
			//From the middle downwards, second part
			for(int k = min_y + 1; k < level_values.size(); k++)
			{
				if(!gap_group_out_indices_[i].isEmpty() && group < gap_group_out_indices_[i].size() - 1 && k == ((Integer)gap_group_out_indices_[i].elementAt(group)).intValue())
				{
					group++;
				}
					
				LMComponent __out = (LMComponent)level_values.elementAt(k);		
				put(__out);
					
				int y = center_y + (k - min_y) * slot_height;

				//Look if the group is the same
				y -= max_level_components;
				y -= gap_group_y_ * (hide - group);

				__out.setBounds(x, y, LMComponent.OUT_ELEMENT);
			}

			calculateBoundsAtLevel(level_values, bounds_out_, i);
		}
	}

	/**
	 * Keeps the widest component's x and width, the first component's y, and as height the span
	 * down to the last component's slot, group gaps included. With >= ties go to the later one.
	 * An empty level leaves bounds[at] untouched.
	 */
	private void calculateBoundsAtLevel(Vector level_values, Rectangle bounds[], int at)
	{
		int max_width = 0;
		
		for(int j = 0; j < level_values.size(); j++)
		{
			LMComponent cmp = (LMComponent)level_values.elementAt(j);
			int slot_height = LMComponent.HEIGHT + gap_y_;
			Rectangle rect = cmp.getBounds();

			if(rect.width >= max_width)
			{
				Rectangle first_rect = ((LMComponent)level_values.firstElement()).getBounds();
				Rectangle last_rect = ((LMComponent)level_values.lastElement()).getBounds();
				// Example: first y 100, last y 150 and slot 25 give a height of 75, so the box
				// reaches the bottom of the last slot.
				bounds[at] = new Rectangle(
					rect.x,
					first_rect.y,
					rect.width,
					last_rect.y + slot_height - first_rect.y);

				max_width = rect.width;
			}
		}
	}

	/**
	 * The root column's x is the dividing line: left is incoming, right is outgoing, and equal x
	 * is the root.
	 */
	private int getElementType(LMComponent tp)
	{
		int x = tp.getBounds().x;
		int root_x = bounds_in_[0].x;

		if(x > root_x)
		{
			return LMComponent.OUT_ELEMENT;
		}
		else if(x < root_x)
		{
			return LMComponent.IN_ELEMENT;
		}
		else if(x == root_x)
		{
			return LMComponent.CENTER_ELEMENT;
		}
		
		return -1;
	}

	public void setCenteredViewPosition()
	{
		if(paint_area_ == null)
		{
			return;
		}
		
		try
		{
			JViewport __view = (JViewport)content_panel_.getParent();
			int view_width = __view.getBounds().width;
			int view_height = __view.getBounds().height;

			// Scrolls so the root's center is in the middle of the viewport, as far as the map
			// reaches: the scroll bars put a position outside it straight back, and the copy the
			// viewport had drawn there stayed on screen. Exceptions are swallowed, for example
			// when the panel is not yet inside a viewport.
			int new_x = Math.max(0, Math.min(bounds_in_[0].x + bounds_in_[0].width / 2 - view_width / 2, max_width_ - view_width));
			// Example: root center y 300, view height 200 and map height 450 give min(200, 250) =
			// 200, so the top of the view is 200.
			int new_y = Math.max(0, Math.min(bounds_in_[0].y + bounds_in_[0].height / 2 - view_height / 2, max_height_ - view_height));

			__view.setViewPosition(new Point(new_x, new_y));
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Paints the whole map once into backbuffer_ and then copies it on each repaint. It listens to
	 * the mouse on the graph panel rather than on itself and converts each press into its own
	 * coordinates.
	 */
	private static class LMPaintArea extends JComponent implements MouseListener, ActionListener
	{
		/**
		 * All components sharing the GOID last hit: the Vector from hwlm_components_ itself, or an
		 * empty Vector.
		 */
		private Vector selected_components_;
		/**
		 * Null means the next paintComponent rebuilds the whole map; updateMapping clears it for
		 * that reason.
		 */
		private Image backbuffer_;
		private final LMLayoutMgr layout_mgr;

		private LMPaintArea(LMLayoutMgr lm)
		{
			layout_mgr = lm;
			selected_components_ = new Vector();
			lm.graph_panel_.addMouseListener(this);
			
			//Register all soon necessary keyboard actions
			//Shift + F10 action
			registerKeyboardAction(
				this,
				KeyStroke.getKeyStroke(KeyEvent.VK_F10, InputEvent.SHIFT_MASK),
				WHEN_IN_FOCUSED_WINDOW);

			//Alt + Meta + Enter => open properties
			registerKeyboardAction(
				lm.localmap_,
				"popup_menu:properties",
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.META_MASK | InputEvent.ALT_MASK),
				WHEN_IN_FOCUSED_WINDOW);
				
			//Enter => look focus
			registerKeyboardAction(
				lm.localmap_,
				"popup_menu:focus",
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
				WHEN_IN_FOCUSED_WINDOW);
		}

		protected void paintComponent(Graphics g)
		{
			if(layout_mgr.max_width_ <= 0 && layout_mgr.max_height_ <= 0)
			{
				return;
			}

			// The buffer size is fixed when it is created. Each layout builds a new paint area, so
			// a new size gets a new buffer.
			if(backbuffer_ == null)
			{
				backbuffer_ = createImage(layout_mgr.max_width_, layout_mgr.max_height_);

				Graphics bg = backbuffer_.getGraphics();
				bg.setColor(layout_mgr.background_color_);
				bg.fillRect(0, 0, layout_mgr.max_width_, layout_mgr.max_height_);

				Vector hwlm_components = layout_mgr.levelled_ins_[0];

				if(hwlm_components == null || hwlm_components.size() == 0)
				{
					bg.dispose();
					return;
				}

				// The root is painted last with center colors, over the level-0 entries the two
				// passes drew in relation colors, and gets connector stubs and arrows on both
				// sides.
				paintLevelledOuts(bg);
				paintLevelledIns(bg);
			
				//Paint the root components
				Color colors[] = (Color[])layout_mgr.mapping_.get("center_element");
				Color back = colors[0];
				Color up = colors[1];
				Color selected = colors[2];
				Color __line = colors[3];
				LMComponent _root = (LMComponent)hwlm_components.firstElement();
				_root.paint(bg, back, up, selected);
				_root.paintStraightOutLine(bg, __line, GAP);
				_root.paintArrow(bg, __line, _root.getBounds().width + GAP);
				_root.paintStraightInLine(bg, __line, GAP);
				_root.paintArrow(bg, __line, 0);
				bg.dispose();
			}

			g.drawImage(backbuffer_, 0, 0, this);
		}
		
		private void paintLevelledOuts(Graphics g)
		{
			for(int i = 0; i < layout_mgr.levelled_outs_.length; i++)
			{
				Vector hwlm_components = layout_mgr.levelled_outs_[i];

				for(int j = 0; j < hwlm_components.size(); j++)
				{
					LMComponent comp = (LMComponent)hwlm_components.elementAt(j);
					Color colors[] = (Color[])layout_mgr.mapping_.get(comp.getRelationType());
					Color back = colors[0];
					Color up = colors[1];
					Color selected = colors[2];
					Color __line = colors[3];
					comp.paint(g, back, up, selected);
				
					Vector outgoings = comp.getOutgoings();

					if(outgoings == null || outgoings.size() == 0)
					{
						continue;
					}
				
					Rectangle rect = comp.getBounds();
					// The stub is stretched to the column's widest box, so all stubs in a level
					// end at one x: with a level width of 120 and a box width of 80, the gap is
					// GAP + 40.
					int gap = GAP + (layout_mgr.bounds_out_[i].width - rect.width);
					
					//Compute the poly
					comp.paintStraightOutLine(g, __line, gap);
				
					//Compute the arrow
					comp.paintArrow(g, __line, rect.width + gap);
					
					//Paint all out lines
					for(int k = 0; k < outgoings.size(); k++)
					{
						LMComponent out = (LMComponent)outgoings.elementAt(k);
						out.paintStraightInLine(g, __line, GAP);
					}
					
					//Add the 2 rectangles up and down - paint them
					Rectangle first_rect = ((LMComponent)outgoings.firstElement()).getBounds();
					Rectangle last_rect = ((LMComponent)outgoings.lastElement()).getBounds();

					//Vertical line after out
					g.setColor(__line);
					// Joins the midpoints of the first and last child; the next line runs from the
					// parent's stub end to the middle of this joining line.
					g.drawLine(
						first_rect.x - GAP - LMComponent.GAP,
						first_rect.y + first_rect.height / 2,
						last_rect.x - GAP - LMComponent.GAP,
						last_rect.y + last_rect.height / 2);
					
					//Horizontal line from root to vertical line 
					g.drawLine(
						rect.x + rect.width + gap + LMComponent.GAP,
						rect.y + rect.height / 2,
						first_rect.x - GAP - LMComponent.GAP,
						first_rect.y + first_rect.height / 2 + (last_rect.y - first_rect.y) / 2);					
				}
			}
		}
		
		/**
		 * Mirror of paintLevelledOuts: stubs go out on the left of each box, and the joining line
		 * sits to the right of its incoming components.
		 */
		private void paintLevelledIns(Graphics g)
		{
			for(int i = 0; i < layout_mgr.levelled_ins_.length; i++)
			{
				Vector hwlm_components = layout_mgr.levelled_ins_[i];

				for(int j = 0; j < hwlm_components.size(); j++)
				{
					LMComponent comp = (LMComponent)hwlm_components.elementAt(j);
					Color colors[] = (Color[])layout_mgr.mapping_.get(comp.getRelationType());
					Color back = colors[0];
					Color up = colors[1];
					Color selected = colors[2];
					Color __line = colors[3];
					comp.paint(g, back, up, selected);
					
					Vector incomings = comp.getIncomings();
					
					if(incomings == null || incomings.size() == 0)
					{
						continue;
					}
					
					Rectangle rect = comp.getBounds();
					int gap =  GAP + (layout_mgr.bounds_in_[i].width - rect.width);
					
					//Compute the poly
					comp.paintStraightInLine(g, __line, gap);
				
					//Compute the arrow
					comp.paintArrow(g, __line, 0);
					
					//Paint all in lines
					for(int k = 0; k < incomings.size(); k++)
					{
						LMComponent inc = (LMComponent)incomings.elementAt(k);
						inc.paintStraightOutLine(g, __line, GAP);
					}
					
					//Add the 2 rectangles up and down - paint them
					Rectangle first_rect = ((LMComponent)incomings.firstElement()).getBounds();
					Rectangle last_rect = ((LMComponent)incomings.lastElement()).getBounds();

					//Vertical line after in
					g.setColor(__line);
					g.drawLine(
						first_rect.x + first_rect.width + GAP + LMComponent.GAP,
						first_rect.y + first_rect.height / 2,
						first_rect.x + first_rect.width + GAP + LMComponent.GAP,
						last_rect.y + last_rect.height / 2);
					
					//Horizontal line from root to vertical line 
					g.drawLine(
						rect.x - gap - LMComponent.GAP,
						rect.y + rect.height / 2,
						first_rect.x + first_rect.width + GAP + LMComponent.GAP,
						first_rect.y + first_rect.height / 2 + (last_rect.y - first_rect.y) / 2);				
				}
			}
		}

		/**
		 * Color choice: selection first, then the root, when its x matches the root column, then
		 * the component's relation type. It draws into the buffer when there is one, and repaint
		 * then copies the buffer to the screen.
		 */
		private void paintHWLMComponent(LMComponent hwlm_component, boolean selected)
		{
			Color colors[] = (Color[])layout_mgr.mapping_.get(selected ? "selected_element" : (layout_mgr.getElementType(hwlm_component) == LMComponent.CENTER_ELEMENT) ? "center_element" : hwlm_component.getRelationType());
			Color back = colors[0];
			Color up = colors[1];
			Color sel = colors[2];

			Graphics g = null;

			if(backbuffer_ != null)
			{
				g = backbuffer_.getGraphics();
			}
			else
			{
				g = getGraphics();
			}

			hwlm_component.paint(g, back, up, sel);
			g.dispose();
			repaint();
		}
		
		/**
		 * Left of the root's x, the incoming levels are searched, otherwise the outgoing ones,
		 * where level 0 is the root. A level with no bounds counts as hit. Above the root, the
		 * search runs top-down, below it bottom-up, and the first box containing the point wins.
		 * The result is that GOID's shared Vector.
		 */
		private Vector getHWLMComponent(int x, int y)
		{
			Vector hwlm_components = layout_mgr.levelled_ins_[0];

			if(hwlm_components == null || hwlm_components.size() == 0)
			{
				return new Vector();
			}

			LMComponent cmp = (LMComponent)hwlm_components.firstElement();
			int cmp_x = cmp.getBounds().x;
			int cmp_y = cmp.getBounds().y;
			
			if(x < cmp_x)
			{
				for(int i = 0; i <= layout_mgr.depth_in_; i++)
				{
					if(layout_mgr.bounds_in_[i] == null || layout_mgr.bounds_in_[i].contains(x, y))
					{
						hwlm_components = layout_mgr.levelled_ins_[i];

						if(hwlm_components == null || hwlm_components.size() == 0)
						{
							return new Vector();
						}

						//Necessary to determine how things are hit, from bound of the specific level
						//Anyway, if still multiple components, the first is taken
						if(y < cmp_y)
						{
							for(int j = 0; j < hwlm_components.size(); j++)
							{
								LMComponent hwlm_component = (LMComponent)hwlm_components.elementAt(j);

								if(hwlm_component.contains(x, y))
								{
									return (Vector)layout_mgr.hwlm_components_.get(hwlm_component.getGOID());
								}
							}
						}
						else
						{
							for(int j = hwlm_components.size() - 1; j >= 0; j--)
							{
								LMComponent hwlm_component = (LMComponent)hwlm_components.elementAt(j);

								if(hwlm_component.contains(x, y))
								{
									return (Vector)layout_mgr.hwlm_components_.get(hwlm_component.getGOID());
								}
							}
						}
					}
				}	
			}
			else
			{
				for(int i = 0; i <= layout_mgr.depth_out_; i++)
				{
					if(layout_mgr.bounds_out_[i] == null || layout_mgr.bounds_out_[i].contains(x, y))
					{
						hwlm_components = layout_mgr.levelled_outs_[i];

						if(hwlm_components == null || hwlm_components.size() == 0)
						{
							return new Vector();
						}

						//Necessary to determine how things are hit, from bound of the specific level
						//Anyway, if still multiple components, the first is taken
						if(y < cmp_y)
						{
							for(int j = 0; j < hwlm_components.size(); j++)
							{
								LMComponent hwlm_component = (LMComponent)hwlm_components.elementAt(j);

								if(hwlm_component.contains(x, y))
								{
									return (Vector)layout_mgr.hwlm_components_.get(hwlm_component.getGOID());
								}
							}
						}
						else
						{
							for(int j = hwlm_components.size() - 1; j >= 0; j--)
							{
								LMComponent hwlm_component = (LMComponent)hwlm_components.elementAt(j);

								if(hwlm_component.contains(x, y))
								{
									return (Vector)layout_mgr.hwlm_components_.get(hwlm_component.getGOID());
								}
							}
						}
					}
				}	
			}

			return new Vector();
		}
		
		public void mouseClicked(MouseEvent mouseevent)
		{
		}
		
		/**
		 * Vector.equals compares element by element, so pressing the same set again repaints
		 * nothing. The old selection is painted unselected before the new one is painted selected.
		 */
		public void mousePressed(MouseEvent mouseevent)
		{
			//Don't allow to fire an event while refeshing
			synchronized(layout_mgr.regenerate_thread_)
			{
				if(layout_mgr.regenerate_thread_running_)
				{
					return;
				}
			}
			
			Point paint_area_point = SwingUtilities.convertPoint(layout_mgr.graph_panel_,
																 mouseevent.getX(),
																 mouseevent.getY(),
																 this);

			Vector hwlm_components = getHWLMComponent(paint_area_point.x, paint_area_point.y);

			if(!hwlm_components.equals(selected_components_))
			{
				for(int i = 0; i < selected_components_.size(); i++)
				{
					paintHWLMComponent((LMComponent)selected_components_.elementAt(i), false);
				}
				
				for(int i = 0; i < hwlm_components.size(); i++)
				{
					paintHWLMComponent((LMComponent)hwlm_components.elementAt(i), true);
				}

				selected_components_ = hwlm_components;
			}

			// Only a press whose modifiers are exactly the third button shows the popup, and the
			// menu depends on whether anything was hit.
			if(mouseevent.getModifiers() == InputEvent.BUTTON3_MASK)
			{			
				JPopupMenu jpopupmenu;

				if(hwlm_components.size() > 0)
				{
					jpopupmenu = layout_mgr.localmap_.createPopupMenu((JComponent) layout_mgr.localmap_.getContentPane());
				}
				else
				{
					jpopupmenu = layout_mgr.localmap_.createDefaultPopupMenu((JComponent) layout_mgr.localmap_.getContentPane());
				}

				jpopupmenu.show(layout_mgr.graph_panel_, mouseevent.getX(), mouseevent.getY());
				jpopupmenu.requestFocus();
			}

			if(SwingUtilities.isLeftMouseButton(mouseevent))
			{
				//change the center
				if(mouseevent.getClickCount() == 2)
				{
					// This press has already updated the selection, so the local map recentres on
					// the object just double-clicked.
					layout_mgr.localmap_.centerObject();
				}
			}
		}
		
		public void mouseReleased(MouseEvent mouseevent)
		{
		}
		
		public void mouseEntered(MouseEvent mouseevent)
		{
		}
		
		public void mouseExited(MouseEvent mouseevent)
		{
		}
		
		/**
		 * Opens the object popup at the center of the selected component; nothing happens with no
		 * selection.
		 */
		public void actionPerformed(ActionEvent actionevent)
		{
			LMComponent component = layout_mgr.getSelectedComponent();
			
			if(component != null)
			{
				Rectangle bounds = component.getBounds();
				JPopupMenu jpopupmenu = layout_mgr.localmap_.createPopupMenu((JComponent) layout_mgr.localmap_.getContentPane());
				jpopupmenu.show(this, bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
				jpopupmenu.requestFocus();
			}
		}
	}
	
	/**
	 * The back stack's top is the current center, and the forward stack holds the entries undone
	 * by back. Entries are compared by identity.
	 */
	public class BrowseList
	{
		private Stack back_stack_ = new Stack();
		private Stack forward_stack_ = new Stack();
		private int max_ = 0;

		public BrowseList(int max)
		{
			max_ = max;
		}
		
		/**
		 * Ignores null, the current top and the forward stack's top. Any other object is pushed,
		 * the oldest entry is dropped past max_, and the forward history is cleared. peek on an
		 * empty back stack throws, and the outer catch then runs the same steps without that
		 * check.
		 */
		public void add(Object new_object)
		{
			if(new_object == null)
			{
				return;
			}
			
			try
			{
				if(back_stack_.peek() == new_object)
				{
					return;
				}

				try
				{
					if(forward_stack_.peek() == new_object)
					{
						return;
					}
				}
				catch(Exception e)
				{
				}

				back_stack_.push(new_object);
				
				if(back_stack_.size() > max_)
				{
					back_stack_.removeElement(back_stack_.firstElement());
				}
				if(!forward_stack_.empty())
				{
					forward_stack_.removeAllElements();
				}
			}
			catch(Exception e)
			{
				try
				{
					if(forward_stack_.peek() == new_object)
					{
						return;
					}
				}
				catch(Exception e2)
				{
				}

				back_stack_.push(new_object);
				
				if(back_stack_.size() > max_)
				{
					back_stack_.removeElement(back_stack_.firstElement());
				}
				if(!forward_stack_.empty())
				{
					forward_stack_.removeAllElements();
				}
			}
		}
		
		/**
		 * Moves the current entry to the forward stack and returns the new top. With one entry,
		 * peek throws and the method returns null, and that entry is now on the forward stack;
		 * canBack is true only with two or more entries.
		 */
		public Object back()
		{
			try
			{
				forward_stack_.push(back_stack_.pop());
				return back_stack_.peek();
			}
			catch(Exception e)
			{
				//not enough elements in stack
			}

			return null;
		}

		/**
		 * Returns null when the forward stack is empty; otherwise the entry becomes current again.
		 */
		public Object forward()
		{
			try
			{
				Object o = forward_stack_.pop();
				back_stack_.push(o);
				return o;
			}
			catch(Exception e)
			{
				//not enough elements in stack
			}

			return null;
		}

		public boolean canBack()
		{
			return back_stack_.size() > 1;
		}

		public boolean canForward()
		{
			return forward_stack_.size() > 0;
		}
	}
}
