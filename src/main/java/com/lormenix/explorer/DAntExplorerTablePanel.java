/*
 * Shows the child ants of one tree node as table rows and opens them on request. The constructor
 * and updateTableNodes fill the DAntsTablePanel from the node's children when the node was
 * expanded before. Otherwise they register this panel as the node's listener and ask the explorer
 * frame to expand the node, so later changes arrive through nodesInserted and nodesRemoved. Column
 * names, titles, widths and alignments are read from properties keyed by the mount URL's protocol.
 * Double-clicks and the menu listeners lead into visualizeNode, which tries a DC show method, a
 * content-type command, a JAF "view" command and the ant's URL, in that order.
 */
package com.lormenix.explorer;

import com.lormenix.editor.JAFEditor;
import com.lormenix.explorer.table.DAntTableNode;
import com.lormenix.explorer.table.DAntsTablePanel;
import com.lormenix.explorer.tree.DAntTreeNode;
import com.lormenix.explorer.tree.DAntTreeNodeListener;
import com.lormenix.hwapi.HWAPIObject;
import com.lormenix.hwdcapi.HWDCAPICallOut;
import com.lormenix.hwdcapi.HWDCAPIMethod;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.ant.DAntProperty;
import dino.ant.DMounterInfo;
import dino.awt.swing.DTable;
import dino.awt.swing.DTableActionEvent;
import dino.awt.swing.DTableActionListener;
import dino.awt.swing.DTableDropedListener;
import dino.debug.DDebug;
import dino.louse.DProperties;
import dino.mount.file.DFileUtilities;
import dino.mount.hwtp.DHWPropertiesConverter;
import dino.mount.hwtp.DHWUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.activation.CommandInfo;
import javax.activation.CommandObject;
import javax.activation.DataHandler;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class DAntExplorerTablePanel extends JPanel
	implements DAntTreeNodeListener, DTableDropedListener, DTableActionListener
	{
	/**
	 * Owns the table; the selection and action methods read each row's DAntTableNode back from
	 * column 0.
	 */
	private DAntsTablePanel table_panel_;
	/**
	 * Tree node whose children are listed; this panel stays registered as its listener until
	 * updateTableNodes switches to another node.
	 */
	private DAntTreeNode node_;
	private HWExplorerFrame explorer_;
	/**
	 * Created by showCantShowComponent the first time it is needed and reused for later dialogs.
	 */
	private Component cant_show_component_;
	
	/**
	 * Filled by initHeaders; names and titles always hold one entry per column, while widths and
	 * orientations stay null unless their configured list has exactly that many entries.
	 */
	private String[] header_names_;
	private String[] header_titles_;
	private int[] header_widths_;
	private int[] header_orientations_;
     
	/**
	 * Lower-cased protocol of the mount URL, or "runntime" when none is known; it selects the
	 * property keys for the headers.
	 */
	private String protocol_;
	
	/**
	 * Header keys are built as prefix + "." + protocol + "." + suffix, e.g.
	 * application.table.file.header.names.
	 */
	public static final String HEADER_PREFIX        = "application.table";
	public static final String HEADER_NAMES_SUFFIX  = "header.names"; 
	public static final String HEADER_TITLES_SUFFIX = "header.titles";
	public static final String HEADER_WIDTHS_SUFFIX = "header.widths";
	public static final String HEADER_ORIENTATIONS_SUFFIX = "header.alignments";
	public static final String HEADER_SORT_COLUMN   = "header.sortcolumn";
	public static final String HEADER_SORT_ORDER    = "header.sortorder";
	
	public static final String CONTENT_TYPE_TO_APPLICATION_PREFIX = "application.to_start";
	
	/**
	 * Column keys used when the protocol has no header.names property.
	 */
	public static final String[] DEFAULT_HEADER_NAMES =
		{
		"dino.ant.DAnt/name",
		"content.length",
		"content.type",
		"content.modification.date"
		};
			
    public DAntExplorerTablePanel(DAntTreeNode node, HWExplorerFrame explorer)
    	{
    	super();
    	
    	setWaitCursor();
		node_ = node;
		explorer_ = explorer;
		
		setLayout(new GridLayout(1, 1));
		
		// Headers must be read before the table panel is built, because its constructor takes
		// them.
		initHeaders(node.getAnt());
			
		table_panel_ = new DAntsTablePanel(getHeaderNames(), getHeaderTitles(), getHeaderWidths(), getHeaderOrientations());
		table_panel_.getTable().addTableActionListener(this);
		// Selection changes go straight to the explorer frame, which is passed in as the list
		// selection listener.
		table_panel_.getTable().getSelectionModel().addListSelectionListener(explorer);
		// The table's own clipboard and select-all actions would take Ctrl+C/X/V/A from the menu
		// accelerators; they are removed the way DAntExplorer removes the tree's select-all.
		for (javax.swing.ActionMap map = table_panel_.getTable().getActionMap(); map != null; map = map.getParent())
			{ map.remove("selectAll"); map.remove("copy"); map.remove("cut"); map.remove("paste"); }
		
		add(table_panel_);

		// Right or middle presses that reach the panel itself clear the selection and open the
		// popup for row -1; see DAntExplorerTableMouseAdapter.
		super.addMouseListener(new DAntExplorerTableMouseAdapter(this));
		
		// A node expanded before already holds its children, so rows are built from them directly;
		// otherwise the listener is registered before expandNode so that children inserted by the
		// expansion can reach nodesInserted.
		if(node.wasExpandedBefore())
			{
			// nodesInserted and nodesRemoved take the same monitor, so listener callbacks wait
			// until the rows are copied; the listener is added inside the block for the same
			// reason.
			synchronized(this)
				{
				DAntTreeNode tree_node;
				
				Enumeration enums = node.allChildren();
			
				while (enums.hasMoreElements()) 
					{ 
					tree_node = (DAntTreeNode)enums.nextElement();
					DAnt ant = tree_node.getAnt();
					
					table_panel_.addAnt(ant);
					} 								// end of while () 

				node.addDAntTreeNodeListener(this);
				}								// end of synchronized block
			}
		else								// was not expanded before
			{
			node.addDAntTreeNodeListener(this);
	
			explorer.expandNode(node);
			// Set after expandNode so that the next visit to this node takes the direct path
			// above.
			node.wasExpandedBefore(true);
			}								// end of else
			
		unsetWaitCursor();
		}

	/**
	 * Detaches from the old node first so that its callbacks stop touching the table, clears all
	 * rows, then fills or expands like the constructor, but adds all children in one addAnts call.
	 */
	public void updateTableNodes(DAntTreeNode node)
		{
		setWaitCursor();
		
		node_.removeDAntTreeNodeListener(this);
    	node_ = node;
		
		table_panel_.removeAllAnts();
		
		if(node.wasExpandedBefore())
			{
			synchronized(this)
				{
				// The loop expects allChildren to yield at least allChildrenNum elements; both are
				// read under the monitor.
				int allChildrenCount = node.allChildrenNum();
				DAntTreeNode treeNodes[] = new DAntTreeNode[allChildrenCount];
				
				Enumeration enums = node.allChildren();
			
				for(int counter = 0; counter < allChildrenCount; ++counter)
					{ 
					treeNodes[counter] = (DAntTreeNode)enums.nextElement();
					} 								// end of for () 

				table_panel_.addAnts(treeNodes);
				node.addDAntTreeNodeListener(this);
				}								// end of synchronized block
			}
		else								// was not expanded before
			{
			node.addDAntTreeNodeListener(this);
	
			explorer_.expandNode(node);
			node.wasExpandedBefore(true);
			}								// end of else
			
		unsetWaitCursor();
		}

    /**
     * Example: a mount URL with protocol FILE gives "file", so names are read from
     * application.table.file.header.names and titles come from the file utilities' key mapping;
     * any protocol other than hwtp or file keeps the raw name as the title.
     */
    protected void initHeaders(DAnt ant)
    	{
       	protocol_ = "";
       	
       	DMounterInfo info = null;
       	
       	// A failure to read the mounter info is only logged; the protocol then falls back as it
       	// does for a missing URL.
       	try	{
       		info = ant.getMounterInfo();
       		}
       	catch(DAntException antExc)
       		{
       		DDebug.printStackTrace("explorer","exception", antExc);
       		}	
       				
        if(info != null && info.getUrl() != null)	
        	protocol_ = info.getUrl().getProtocol().toLowerCase();
		else 
			protocol_ = "runntime";
        
        String header_prefix = HEADER_PREFIX + "." + protocol_ + ".";

        header_names_ = DProperties.getStrings(header_prefix + HEADER_NAMES_SUFFIX, DEFAULT_HEADER_NAMES);
        
		header_titles_ = new String[header_names_.length];
		
		for(int i = 0; i < header_names_.length; ++i)
			{
			String title = header_names_[i];
			
			if("hwtp".equals(protocol_))
				title = DHWUtilities.getTitleForPropertyKey(DHWPropertiesConverter.mapAntKeyToHWKey(header_names_[i]));
			else if("file".equals(protocol_))
				title = DFileUtilities.getTitleForPropertyKey(DFileUtilities.mapAntKeyToFileKey(header_names_[i]));
				
			header_titles_[i] = title;
			}

		// A width list whose length differs from the column count is dropped; e.g. three widths
		// for four names gives null, and null is what reaches DAntsTablePanel.
		header_widths_ = DProperties.getInts(header_prefix + HEADER_WIDTHS_SUFFIX);
		
		if(header_widths_ != null && header_widths_.length != header_names_.length)
			header_widths_ = null;
		
		header_orientations_ = null;
		
		String[] tmp = DProperties.getStrings(header_prefix + HEADER_ORIENTATIONS_SUFFIX);
		
		if(tmp != null && tmp.length != header_names_.length)
			tmp = null;
			
		if(tmp != null)
			{
			header_orientations_ = new int[tmp.length];
			
			for(int i = 0; i < header_orientations_.length; ++i)
				{
				// Matching ignores case, and any word other than left or right becomes CENTER.
				String s = tmp[i].toLowerCase();
							
				if(s.equals("left"))	
					header_orientations_[i] = JLabel.LEFT;
				else if(s.equals("right"))
					header_orientations_[i] = JLabel.RIGHT;
				else				// "center"
					header_orientations_[i] = JLabel.CENTER;
				}
			}
		}
		
	protected String[] getHeaderNames()
		{
		return header_names_;
		}
		
	protected String[] getHeaderTitles()
		{
		return header_titles_;
		}
		
	protected int[] getHeaderWidths()
		{
		return header_widths_;
		}
		
	protected int[] getHeaderOrientations()
		{
		return header_orientations_;
		}
		
	/**
	 * Synchronized with the fill blocks in the constructor and updateTableNodes.
	 */
	public synchronized void nodesInserted(DAntTreeNode[] nodes)
		{
		table_panel_.addAnts(nodes);
		}

	/**
	 * Rows are located by ant, with one removeAnt call per removed node.
	 */
	public synchronized void nodesRemoved(DAntTreeNode[] nodes)
		{
		for(int i = 0; i < nodes.length; ++i)
			table_panel_.removeAnt(nodes[i].getAnt());
		}
		
	/**
	 * Drag and drop, the explorer's popup listener and the drop listener are attached only while
	 * the panel is displayable; removeNotify detaches them again.
	 */
	public void addNotify()
		{
		super.addNotify();
		
		table_panel_.enableDnD(true);
		table_panel_.getTable().addTablePopupListener(explorer_);
		table_panel_.getTable().addDTableDropedListener(this);
		}

	public void removeNotify()
		{
		super.removeNotify();
		
		table_panel_.getTable().removeTablePopupListener(explorer_);
		table_panel_.enableDnD(false);
		table_panel_.getTable().removeDTableDropedListener(this);
		}

	/**
	 * The cursor is set on the root pane's parent; nothing happens while the panel has no root
	 * pane.
	 */
	protected void setWaitCursor()
		{
		Component c = getRootPane();
		
		if(c != null)
			c.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}	
		
	protected void unsetWaitCursor()
		{
		Component c = getRootPane();
		
		if(c != null)
			c.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}	

	/**
	 * Drop handler: sources must be a DAnt array or the cast throws, and the ants' own names are
	 * passed along beside them.
	 */
	public void actionPerformed(	int actionId, 
									Object sources,
                                    DAntTableNode target)
		{
		DAnt source_ants[] = (DAnt[])sources;
		String[] source_names = new String[source_ants.length];
		
		for(int i = 0; i < source_ants.length; ++i)
			{
			source_names[i] = source_ants[i].getName();
			}
				
		// Only the first matching branch runs; e.g. an id of 3 has both low bits set and is
		// handled as a move only.
		if((actionId & 2) != 0)							// move
			{
			explorer_.move(source_ants, target.getAnt(), source_names);
			}
		else if((actionId & 1) != 0)					// copy
			{
			explorer_.copy(source_ants, target.getAnt(), source_names);
			}
		else if((actionId & 0x40000000) != 0)			// symbolic link
			{
			explorer_.symlink(source_ants, target.getAnt(), source_names);
			}
		else if((actionId & 0x80000000) != 0)			// link version
			{
			explorer_.linkVersionMenu(source_ants, target, source_names);
			}
		}
		
	/**
	 * Only getSelectedRow, the lowest selected index, counts; a directory is opened in the
	 * explorer and then also passed to visualizeNode, which selects it there.
	 */
	public void actionPerformed(DTableActionEvent e)
		{
		JTable table = table_panel_.getTable();
		int index = table.getSelectedRow();
		DAntTableNode node;
		
		if(index < 0)
			return;
			
		node = (DAntTableNode)table.getValueAt(index, 0);
		
		if(node == null)
			return;
			
		if(node.isDirectory())
			{
			try	{
				explorer_.open(node.getAnt());
				}
			catch(DAntException ex)
				{
				ex.printStackTrace();
				}
			}
			
		visualizeNode(node);
		}
		
	/**
	 * Filled by loadClass on first use and then reused.
	 */
	static Class vectorClass;
	
	/**
	 * Looks the command up in the ant's JAF DataHandler and returns true only when a command with
	 * that name exists and an object was made for it. A bean that is not a CommandObject, or no
	 * object at all, shows an error dialog and returns false; a missing command or any Throwable
	 * returns false without one.
	 */
	protected boolean visualizeNode(DAntTableNode node, String commandName)
		{
		DAnt ant = node.getAnt();
		
		try
			{
			DataHandler dataHandler = ant.getDataHandler();
			CommandInfo cmdinfo = dataHandler.getCommand(commandName);
			
			if(cmdinfo != null)	
				{
				setWaitCursor();
				Object o = null;
						
				// The JAF editor is built directly with the owning Frame rather than through
				// getBean; if that throws, o stays null and the no-class dialog below is shown.
				if("com.lormenix.editor.JAFEditor".equals(cmdinfo.getCommandClass()))
					{
					try	{
						o = new JAFEditor((Frame)SwingUtilities.getRoot(this));
						((CommandObject)o).setCommandContext(cmdinfo.getCommandName(), dataHandler);
						}
					catch(Throwable t)
						{
						// hmm, no JAF Editor
						}
					}
				else	
					{
					o = dataHandler.getBean(cmdinfo);
					
					if(o != null && !(o instanceof CommandObject))
						{
						String msg = DProperties.getLangString("dlgNoCommandObj", cmdinfo.getCommandClass());
						String title = DProperties.getLangString("dlgNoCommandObjTitle");
				
						JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
						
						unsetWaitCursor();
						
						return false;
						}
					}
						 
				if(o == null)
					{
					String msg = DProperties.getLangString("dlgNoClass");
					String title = DProperties.getLangString("dlgNoClassTitle");
			
					JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
					
					unsetWaitCursor();
					
					return false;
					}
						
				// A Window is left to show itself, and an object that is neither Window nor
				// Component is not shown at all, though true is still returned. A plain component
				// is wrapped in a new frame capped at half the screen width and three quarters of
				// its height.
				if(!(o instanceof java.awt.Window) && o instanceof java.awt.Component)		
					{
					JFrame frame = new JFrame("viewer");
					Container content_pane = frame.getContentPane();
	
					content_pane.setLayout(new BorderLayout());
					content_pane.add((Component)o, BorderLayout.CENTER);
					
					Dimension screen_size = Toolkit.getDefaultToolkit().getScreenSize();
					Dimension pref_size = frame.getPreferredSize();
					Dimension new_size = null;
					
					// Example: on a 1280x1024 screen a preferred size of 900x900 becomes 640x768;
					// a size inside both caps keeps the packed size.
					if(pref_size.width > screen_size.width / 2)
						{
						if(new_size == null)
							new_size = new Dimension(pref_size);
						
						new_size.width = screen_size.width / 2;
						}
						
					if(pref_size.height > (int)((float)screen_size.height * 0.75f))
						{
						if(new_size == null)
							new_size = new Dimension(pref_size);
						
						new_size.height = (int)((float)screen_size.height * 0.75f);
						}
						
					// pack runs first because it sets the frame to its preferred size and would
					// undo the capped size set after it.
					frame.pack(); 
					
					if(new_size != null)
						frame.setSize(new_size);
					
					frame.show();
					}
				
				unsetWaitCursor();
				
				return true;
				}
			}
		catch(Throwable e)
			{
			unsetWaitCursor();
			}
		
		return false;	
		}

	/**
	 * Filled by loadClass on first use and then reused.
	 */
	static Class hwdcapiMethodClass;
	static Class stringClass;
	static Class booleanClass;
		
	/**
	 * A directory is only selected in the explorer. Other nodes try a DC show method from the ant,
	 * then a command configured for the content type, then the JAF "view" command, then the
	 * document at the ant's URL, and finally the can't-show dialog.
	 */
	protected void visualizeNode(DAntTableNode node)
		{
		if(node.isDirectory())
			{
			try	{
				explorer_.getExplorer().setSelected(node.getAnt());
				}
			catch(DAntException e)
				{
				e.printStackTrace();
				}
    
			return;
			}
	
		// ask the ant for a DC method that shows it

		Vector method_vector = null;
		
		try	{
			// The ant is asked for the method by name; a null method or a failed call leaves
			// method_vector null, and the default path below is used.
			DAntMethod get_method = node.getAnt().getMethod("Get DC show() method", new Class[]{vectorClass == null ? (vectorClass = loadClass("java.util.Vector")) : vectorClass});
			
			if(get_method != null)
				method_vector = (Vector)node.getAnt().syncInvoke(get_method, new Object[]{method_vector});
			}
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		// a method to show it is found	
		if(method_vector != null)
			{
			// The returned vector is read as a name at index 0 and the DC method at index 1.
			String name = (String)method_vector.elementAt(0);
			HWDCAPIMethod method = (HWDCAPIMethod)method_vector.elementAt(1);
	
			HWAPIObject gui_hint = null;

			try	{
				DAntMethod gui_method = node.getAnt().getMethod("Get Gui Hints for DC Methods", new Class[]{hwdcapiMethodClass == null ? (hwdcapiMethodClass = loadClass("com.lormenix.hwdcapi.HWDCAPIMethod")) : hwdcapiMethodClass});	
				
				if(gui_method != null)
					{
					gui_hint = (HWAPIObject)node.getAnt().syncInvoke(gui_method, new Object[]{method});
					}
				}
			catch(Exception e)
				{
				System.err.println(e);
				}
				
			// Only a hint whose Visibility value is "enabled" runs the DC method; its result is
			// not used, and the method returns here without trying any other way, even if the call
			// throws.
			if(gui_hint != null && "enabled".equals(gui_hint.value("Visibility")))
				{
				HWDCAPICallOut call = null;
		
				try	{
					DAntMethod call_method = node.getAnt().getMethod("Call a DC Method", new Class[]{hwdcapiMethodClass == null ? (hwdcapiMethodClass = loadClass("com.lormenix.hwdcapi.HWDCAPIMethod")) : hwdcapiMethodClass, stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass, booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass});	
					
					if(call_method != null)
						{
						call = (HWDCAPICallOut)node.getAnt().syncInvoke(call_method, new Object[]{method, name, new Boolean(false)});
						}
					}
				catch(Exception e)
					{
					}
					
				return;
				}
			}
		// else just do the default
		
		DAntProperty p = node.getProperty("content.type");
		
		if(p != null && showByContentType(p.toString(), node))
			{
			// all set
			}
		else if(visualizeNode(node, "view"))	
			{
			}
		else
			{
			try	{		
				DAnt ant = node.getAnt();
			
				// Last resort: the URL returned by the ant's getURL method goes to the explorer
				// frame, and only a true result from showDocument returns here; anything else
				// reaches the can't-show dialog.
				DAntMethod method = ant.getMethod("getURL", HWExplorerFrame.GET_URL_METHOD_CLASS);
				
				if(method != null)
					{
					URL url = (URL)ant.syncInvoke(method, HWExplorerFrame.GET_URL_METHOD_ARGS);
			
					if(explorer_.showDocument(url) == true)
						return;
					}
				}
			catch(Exception e)
				{
			 	DDebug.printStackTrace("explorer","exception", e);
				}
						
			showCantShowComponent(node);
			}
		}
		
	protected boolean showByContentType(String type, DAntTableNode node)
		{
		String command = DProperties.getString(CONTENT_TYPE_TO_APPLICATION_PREFIX + "." + type);
		
		if(command != null)
			try	{
				if(exec(command, node))
					return true;
				}
			catch(Exception e)
				{
				DDebug.printStackTrace("explorer","exception", e);
				}
		
		// look for mime-type/*
		if(type.indexOf('/') < 0)
			return false;
			
		command = DProperties.getString(CONTENT_TYPE_TO_APPLICATION_PREFIX + "." + type.substring(0, type.indexOf('/')) + "/*");
		
		if(command != null)
			try	{
				if(exec(command, node))
					return true;
				}
			catch(Exception e)
				{
				DDebug.printStackTrace("explorer","exception", e);
				}
		
		return false;
		}
			
	/**
	 * For a file mount it passes a local path to the starter; other mounts pass the ant's data
	 * stream and name, plus the ant's URL when the command contains %u. Returns true once the
	 * starter has been started.
	 */
	public boolean exec(String command, DAntTableNode tablenode)
		{
		InputStream is = null;
		setWaitCursor();
		
		try	{
			DApplicationStarter appstart = null;		
		 
			if("file".equals(tablenode.getAnt().getMounterInfo().getUrl().getProtocol()))
				{
				String mount_path = tablenode.getAnt().getMounterInfo().getUrl().getFile();
				String ant_path = tablenode.getAnt().getAddress().toString();
				String mount_address = tablenode.getAnt().getMounterInfo().getAddress().toString();
	 		
				mount_path = mount_path.replace('\\', '/');
	 			
	 			// Example: mount address "m:", ant address "m:docs/a.txt" and mount path
	 			// "/C:/work/" give "/C:/work/docs/a.txt", which on Windows becomes
	 			// "C:\work\docs\a.txt"; this relies on the ant address starting with the mount
	 			// address.
	 			String relative_path = ant_path.substring(mount_address.length(), ant_path.length());
	 			relative_path = mount_path.concat(relative_path);
	 		
				if(DProperties.isMSWindows())
					{
					relative_path = relative_path.replace('/', '\\');
								
					if(relative_path.startsWith("\\"))
						relative_path = relative_path.substring(1);
					}
	 		
				appstart = new DApplicationStarter(command, (InputStream)null, relative_path);
				}
			else								// not a file mounter
				{
				DataHandler data_handler = tablenode.getAnt().getDataHandler();
				
				if(data_handler != null)
					is = data_handler.getInputStream();
				
				// Without a stream there is nothing to hand over, so the command is not started.
				if(is == null)
					{
					unsetWaitCursor();
					return false;
					}
				
				if(command.indexOf("%u") > -1)		// needs an URL
					{
					URL url = null;
					DAnt ant = tablenode.getAnt();
				
					DAntMethod method = ant.getMethod("getURL", HWExplorerFrame.GET_URL_METHOD_CLASS);
					
					if(method != null)
						{
						url = (URL)ant.syncInvoke(method, HWExplorerFrame.GET_URL_METHOD_ARGS);
						}
						
					appstart = new DApplicationStarter(command, is, tablenode.getName(), url);
					}
				else
					appstart = new DApplicationStarter(command, is, tablenode.getName());
				}
			
			// On success the stream is left open for the starter; only the failure path below
			// closes it.
			appstart.start();
			
			unsetWaitCursor();
			
			return true;
			}
		catch(Exception e)
			{
			DDebug.printStackTrace("explorer","exception", e);
			}

		if(is != null)
			try	{
				is.close();
				}
			catch(IOException ioe)
				{
				}

		unsetWaitCursor();

		return false;
		}

	/**
	 * The component is created once and shown in a modal plain dialog titled with the node's name.
	 */
	protected void showCantShowComponent(DAntTableNode node)
		{
		if(cant_show_component_ == null)
			cant_show_component_ = new DAntExplorerCantShowComponent();
		JOptionPane.showMessageDialog(this, cant_show_component_, node.getName(), JOptionPane.PLAIN_MESSAGE);
		}

	public void setColumnWidth(int[] widths)
		{
		table_panel_.setColumnWidth(widths);
		}

	public int[] getColumnWidth()
		{
		return table_panel_.getColumnWidth();
		}
		
	public String getProtocol()
		{
		return protocol_;
		}
		
	/**
	 * Returns null, not an empty array, when no row is selected; the ants follow the order of the
	 * selected rows.
	 */
	public DAnt[] getSelectedAnts()
		{		
		int[] rows = table_panel_.getTable().getSelectedRows();
		
		if(rows.length < 1)
			return null;
			
		JTable table = table_panel_.getTable();
		
		DAnt[] ants = new DAnt[rows.length];
		
		for(int i = 0; i < rows.length; ++i)
			{
			ants[i] = ((DAntTableNode)table.getValueAt(rows[i], 0)).getAnt();
			}
			
		return ants;
		}

	/**
	 * Same as getSelectedAnts, but returns the table nodes themselves, with null when nothing is
	 * selected.
	 */
	public DAntTableNode[] getSelectedTableNodes()
		{
		int[] rows = table_panel_.getTable().getSelectedRows();
		
		if(rows.length < 1)
			return null;
			
		JTable table = table_panel_.getTable();
		
		DAntTableNode[] nodes = new DAntTableNode[rows.length];
		
		for(int i = 0; i < rows.length; ++i)
			nodes[i] = (DAntTableNode)table.getValueAt(rows[i], 0);
			
		return nodes;
		}
		
	public DTable getTable()
	{
		return table_panel_.getTable();
	}
	
	/* Selection methods */
	public void selectAll()
		{
		table_panel_.getTable().selectAll();
		}
		
	public void invertSelection()
		{
		table_panel_.getTable().invertSelection();
		}
		
	public void clearSelection()
		{
		table_panel_.getTable().clearSelection();
		}

	/**
	 * Only a single press with the right or middle button counts; it clears the table selection
	 * and fires the table popup with row -1 at the press coordinates.
	 */
	static class DAntExplorerTableMouseAdapter extends MouseAdapter
		{
		private final DAntExplorerTablePanel panel;

		DAntExplorerTableMouseAdapter(DAntExplorerTablePanel panel)
			{
			this.panel = panel;
			}

		public void mousePressed(MouseEvent event)
			{
			if(event.getClickCount() == 1)
				{
				if((event.getModifiers() & MouseEvent.BUTTON3_MASK) != 0 ||
					(event.getModifiers() & MouseEvent.BUTTON2_MASK) != 0)
					{
					panel.table_panel_.getTable().clearSelection();
					panel.table_panel_.getTable().fireTablePopupPerformed(-1, 0, event.getX(), event.getY());
					}
				}
			} 
		}

   	public ActionListener getOpenListener(JMenuItem item)
		{
		return new DAntExpTableOpenListener(item);
		}

   	public ActionListener getOpenWithListener(JMenuItem item)
		{
		return new DAntExpTableOpenWithListener(item);
		}

	public ActionListener getCommandListener(JMenuItem item)
		{
		return new DAntExpTableCommandListener(item);
		}

	/**
	 * Opens every selected directory in the explorer, then visualizes only the node of the last
	 * selected row, whatever its kind; with no selection node stays null and nothing is shown.
	 */
	class DAntExpTableOpenListener implements ActionListener     // listener for the Open menu
		{
		JMenuItem item_;
		
		public DAntExpTableOpenListener(JMenuItem item)
			{
			item_ = item;
		  	}

		public void actionPerformed(ActionEvent e)
			{
			int[] selectedRows = table_panel_.getTable().getSelectedRows();
						
			if(selectedRows.length < 0)
				return;
					
			DAntTableNode node = null;
			
			JTable table = table_panel_.getTable();
	
			for (int i=0;i<selectedRows.length;i++)
				{
				node = (DAntTableNode)table.getValueAt(selectedRows[i], 0);
				
				if(node.isDirectory())
			   		{
					try	{
						explorer_.open(node.getAnt());
						}
					catch(DAntException ex)
						{
						ex.printStackTrace();
						}
					}
				}

			if(node != null)
				visualizeNode(node);
			}
		}

	/**
	 * Runs the menu item's action command as a JAF command name, and only when exactly one row is
	 * selected.
	 */
	class DAntExpTableCommandListener implements ActionListener     // listener for command menu items
		{
		JMenuItem item_;
		
		public DAntExpTableCommandListener(JMenuItem item)
			{
			item_ = item;
		  	}

		public void actionPerformed(ActionEvent e)
			{
			int[] selectedRows = table_panel_.getTable().getSelectedRows();
			
			if(selectedRows.length < 1 || selectedRows.length > 1)
				return;

			DAntTableNode node = (DAntTableNode)table_panel_.getTable().getValueAt(
				selectedRows[0], 0);	
				
			visualizeNode(node, e.getActionCommand());
			}
		}

	/**
	 * Asks the user for a command line and runs it through exec on the single selected row;
	 * cancelling the dialog gives null and runs nothing.
	 */
	class DAntExpTableOpenWithListener implements ActionListener     // listener for the Open With menu
		{
		JMenuItem item_;
		
		public DAntExpTableOpenWithListener(JMenuItem item)
			{
			item_ = item;
		  	}

		public void actionPerformed(ActionEvent e)
			{
			int[] selectedRows = table_panel_.getTable().getSelectedRows();
			
			if(selectedRows.length < 1 || selectedRows.length > 1)
				return;

			DAntTableNode node = (DAntTableNode)table_panel_.getTable().getValueAt(
				selectedRows[0], 0);	
				
			String command = JOptionPane.showInputDialog(
							table_panel_, 
							DProperties.getLangString("dlgOpWith"),
							DProperties.getLangString("dlgOpWithTitle"),
							JOptionPane.QUESTION_MESSAGE);
			
			if(command != null)
					exec(command, node);
			}
		}
			
	public DAntTreeNode getTreeNode()
		{
		return node_;
		}
		
	/**
	 * Turns a missing class into NoClassDefFoundError, so the lazily loaded class fields can be
	 * filled inline without checked exceptions.
	 */
	static Class loadClass(String clazz)
		{
		try	{
			return Class.forName(clazz);
			}
		catch(ClassNotFoundException e)
			{
			throw new NoClassDefFoundError(e.getMessage());
			}
		}
	}
