/*
 * Shows a Swing window with the relation map of one object and hands the drawing and regeneration
 * of that graph to an LMLayoutMgr it owns. A frame is built either from a DAnt, which first
 * fetches an HWAPI object and reuses or creates a pooled LMAnt for the object id, or directly from
 * an LMAnt. Both paths then go through makeit, which builds the toolbar, menus and graph panel,
 * shows the frame and asks the layout manager to regenerate. Menu, popup and toolbar commands
 * reach actionPerformed or small Action classes, and each one either calls the layout manager with
 * its current settings or opens another frame or dialog. A static instance counter shared by all
 * frames clears the LMAnt pool when the last frame closes.
 */
package com.lormenix.localmap;

import com.lormenix.explorer.HWExplorerFrame;
import com.lormenix.hwapi.HWAPI;
import com.lormenix.util.HTMLFrame;
import com.lormenix.util.HWErrorDialog;
import com.lormenix.util.ImageLoader;

import dino.ant.DAnt;
import dino.ant.DAntMethod;
import dino.awt.gui.DCloseableJFrame;
import dino.awt.image.DImageStriper;
import dino.louse.DProperties;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 *  Frame showing the local map of an object. The map itself is handled
 *  by the <code>LMLayoutMgr</code> owned by this frame.
 */
public class LocalMap extends JFrame implements ActionListener
{
    // internal counter used for cleanup at end of execution
    private static int instance_counter_ = 0;

    protected static int GAP = 10;
    /**
     * Created in makeit; every action reads depth, relation types and mapping back from it, so
     * each regeneration keeps the settings currently in use.
     */
    protected LMLayoutMgr layout_mgr_;

    /**
     * Set only by the DAnt constructor and null for frames built from an LMAnt, which is why
     * refresh checks it before reloading languages.
     */
    protected DAnt ant_;

    /** the application title */
    protected static final String APP_TITLE = "Lormenix " +
        DProperties.getLangString("HWLocalMapName") + " - Version 1.0";

    // custom help
    public static final String HELP_URL_PROPERTY = "application.help.url";
    /**
     * Last fallback for the help action, used without checking that the file exists when neither
     * the current-language nor the English help file is found.
     */
    public static final String DEFAULT_HELP_URL = HWExplorerFrame.DEFAULT_HELP_URL;

    // default help language
    private static final String GUI_LANG_DEFAULT_PROPERTY =
        "application.gui.language.default";

    // file name to toolbar images
    private static final String TOOLBAR_ICONS_FILE_NAME = "toolbar.gif";
    // number of toolbar images
    private static final int TOOLBAR_ICONS_NUM = 4;

    // indexes of images in toolbar image array
    private static final int ICO_BACK = 0;
    /**
     * Each index must stay below TOOLBAR_ICONS_NUM, because the striped image array is requested
     * with exactly that many entries.
     */
    private static final int ICO_FORWARD = 1;
    private static final int ICO_REFRESH = 2;
    private static final int ICO_HELP = 3;

    // menus
    public static final String FILE_MENU_TEXT = 
        DProperties.removeMnemonic(DProperties.getLangString("miFile"));
    /**
     * Each label and its mnemonic come from the same language string, once through removeMnemonic
     * for the display text and once through getMnemonic for the key, so both follow the language
     * resource.
     */
    public static final int FILE_MENU_MNEMONIC = 
        DProperties.getMnemonic(DProperties.getLangString("miFile"));

    public static final String EXIT_MENU_ITEM_TEXT = 
        DProperties.removeMnemonic(DProperties.getLangString("miQuit"));
    public static final int EXIT_MENU_ITEM_MNEMONIC = 
        DProperties.getMnemonic(DProperties.getLangString("miQuit"));

    public static final String VIEW_MENU_TEXT = 
        DProperties.removeMnemonic(DProperties.getLangString("miView"));
    public static final int VIEW_MENU_MNEMONIC = 
        DProperties.getMnemonic(DProperties.getLangString("miView"));

    public static final String BACK_ITEM_TEXT = 
        DProperties.removeMnemonic(DProperties.getLangString("miBack"));
    public static final int BACK_ITEM_MNEMONIC = 
        DProperties.getMnemonic(DProperties.getLangString("miBack"));

    public static final String FORWARD_ITEM_TEXT = 
        DProperties.removeMnemonic(DProperties.getLangString("miForward"));
    public static final int FORWARD_ITEM_MNEMONIC = 
        DProperties.getMnemonic(DProperties.getLangString("miForward"));

    public static final String REFRESH_ITEM_TEXT = 
        DProperties.removeMnemonic(DProperties.getLangString("miRefr"));
    public static final int REFRESH_ITEM_MNEMONIC = 
        DProperties.getMnemonic(DProperties.getLangString("miRefr"));

    public static final String CENTER_ITEM_TEXT = 
        DProperties.removeMnemonic(DProperties.getLangString("miCenter"));
    public static final int CENTER_ITEM_MNEMONIC = 
        DProperties.getMnemonic(DProperties.getLangString("miCenter"));

    public static final String OPTIONS_MENU_TEXT = 
        DProperties.removeMnemonic(DProperties.getLangString("miOptions"));
    public static final int OPTIONS_MENU_MNEMONIC = 
        DProperties.getMnemonic(DProperties.getLangString("miOptions"));

    public static final String HELP_MENU_TEXT = 
        DProperties.removeMnemonic(DProperties.getLangString("miHelp"));
    public static final int HELP_MENU_MNEMONIC = 
        DProperties.getMnemonic(DProperties.getLangString("miHelp"));

    public static final String HELP_CONTENT_MENU_ITEM_TEXT = 
        DProperties.removeMnemonic(DProperties.getLangString("miContent"));
    public static final int HELP_CONTENT_MENU_ITEM_MNEMONIC = 
        DProperties.getMnemonic(DProperties.getLangString("miContent"));

    public static final String HELP_ABOUT_MENU_ITEM_TEXT = 
        DProperties.removeMnemonic(DProperties.getLangString("miAbout"));
    public static final int HELP_ABOUT_MENU_ITEM_MNEMONIC = 
        DProperties.getMnemonic(DProperties.getLangString("miAbout"));

    // popup actions
    private static final String FOCUS_ITEM_TEXT =
        DProperties.removeMnemonic(DProperties.getLangString("miFocus"));
    private static final int FOCUS_ITEM_MNEMONIC =
        DProperties.getMnemonic(DProperties.getLangString("miFocus"));

    private static final String OPEN_LM_ITEM_TEXT =
        DProperties.removeMnemonic(DProperties.getLangString("miOpenLM"));
    private static final int OPEN_LM__ITEM_MNEMONIC =
        DProperties.getMnemonic(DProperties.getLangString("miOpenLM"));

    private static final String PROPERTIES_ITEM_TEXT =
        DProperties.removeMnemonic(DProperties.getLangString("miProperties"));
    private static final int PROPERTIES_ITEM_MNEMONIC =
        DProperties.getMnemonic(DProperties.getLangString("miProperties"));

    // Action use for key binding and button impl
    protected Action refresh_action_, back_action_, forward_action_, help_action_;

    /** contructor with DAnt and Depth settings */
    public LocalMap(final DAnt ant, final int depth_out, 
        final int depth_in, final Vector rel_type_vec, 
        final TreeMap mapping, final Vector default_relation_types) 
    {
        super(APP_TITLE);

        // init dant
        ant_ = ant;
        // makeit increments the shared counter as its first step, so if the counter has risen past
        // this snapshot when an exception arrives, closer must undo the increment; otherwise a
        // plain dispose is enough.
        final int counter_before = instance_counter_;

        // Set the coll att to pass to the LMLayoutMgr
        try
        {
            // get the HWAPI obj from server
            DAntMethod get_hwapi = ant.getMethod("Get the HWAPI object", new Class[0]);
            // If the ant offers no such method, nothing is built and the constructor returns with
            // an empty frame that is never shown.
            if (get_hwapi != null)
            {
                // Set the remote hwapi object to currenthwapi
                HWAPI currentHWAPI = (HWAPI) ant.syncInvoke(get_hwapi, new Object[0]);

                // set the languages of the server
                setLanguages();

                // get the object id
                String id = ant.getProperty("GOid").toString();

                // check pool
                LMAnt lmAnt = LMAnt.getFromPool(id);
                // The pool is keyed by object id, so a second map of the same object shares the
                // existing LMAnt, and only a newly created one is added to the pool.
                if (lmAnt == null)
                {
                    // use the hwapi obj as a coll att to pass to the LMLayout Mgr
                    lmAnt = new LMAnt (id, currentHWAPI);
                    lmAnt.addToPool();
                }

                makeit(lmAnt, depth_out, depth_in, rel_type_vec, mapping, default_relation_types);
            }
        }
        catch (Exception e)
        {
            // The error dialog is parented to this frame before the frame is closed or disposed.
            HWErrorDialog.showError(e, this, DProperties.getLangString("excLMInit"));
            if (instance_counter_ > counter_before)
                closer();
            else
                dispose();
        }
    }  
        
    /** contructor with LMAnt and Depth settings */
    public LocalMap(final LMAnt lmAnt, final int depth_out, 
        final int depth_in, final Vector rel_type_vec,
        final TreeMap mapping, final Vector default_relation_types) 
    {
        super(APP_TITLE);
        // This path skips setLanguages and leaves ant_ null, so it relies on the languages already
        // set on LMAnt.
        makeit(lmAnt, depth_out, depth_in, rel_type_vec, mapping, default_relation_types);
    }

    /**
     * Must run only once per frame, since each call increments the shared counter and registers
     * another window listener and component listener.
     */
    public void makeit(LMAnt lmAnt, int depth_out, int depth_in, 
        Vector rel_type_vec, TreeMap mapping, Vector default_relation_types)
    {
        // increase counter of LocalMap instances
        instance_counter_++;

        // Closing from the window decoration also goes through closer, so the shared counter is
        // decremented just as with the Exit menu item.
        addWindowListener (
            new WindowAdapter() { 
                public void windowClosing(WindowEvent e) { 
                    closer(); 
                } 
            });

        Container content_pane = getContentPane();
        content_pane.setLayout(new BorderLayout());

        Container menu_container = new JPanel();
        menu_container.setLayout(new BorderLayout());

        // setup layout mgr
        layout_mgr_ = new LMLayoutMgr(this);
        // The layout manager receives the frame's component events, such as resizes, directly.
        addComponentListener(layout_mgr_);

        JPanel graph_container = new JPanel();
        graph_container.setLayout(new BorderLayout());

        // The toolbar must be built before createMenuBar, because the View and Help menus add the
        // Action objects created here; the reverse order would hand null actions to the menus.
        graph_container.add(createToolBar(), BorderLayout.NORTH);
        graph_container.add(layout_mgr_.getGraphPanel(), BorderLayout.CENTER);

        // Add Menubar
        menu_container.add(createMenuBar(), BorderLayout.NORTH);

        // Add components
        menu_container.add(graph_container);

        // Add container
        content_pane.add(menu_container, BorderLayout.CENTER);

        // The frame becomes visible before regenerate fills the graph panel.
        show();

        //  generate things
        layout_mgr_.regenerate(lmAnt, depth_out, 
            depth_in, rel_type_vec, mapping, default_relation_types);
    }

    public Dimension getPreferredSize()
    {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Two thirds of the screen in each direction, using integer division after multiplying; a
        // 1920x1080 screen gives 1280x720.
        return new Dimension((2*d.width)/3, (2*d.height)/3);
    }

    protected JMenuBar createMenuBar()
    {
        JMenuBar menubar = new JMenuBar();
        menubar.add(createFileMenu());
        menubar.add(createViewMenu());
        menubar.add(createHelpMenu());

        return menubar;
    }

    protected JMenu createFileMenu()
    {
        // File
        JMenu file_menu = new JMenu(FILE_MENU_TEXT);
        file_menu.setMnemonic(FILE_MENU_MNEMONIC);

        // File -> Exit
        JMenuItem exit_item = file_menu.add(new JMenuItem(EXIT_MENU_ITEM_TEXT,
                EXIT_MENU_ITEM_MNEMONIC));
        exit_item.setActionCommand("menu:close");
        exit_item.addActionListener(this);
        // Ctrl+Q sends the same "menu:close" command as clicking the item.
        exit_item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, 
                InputEvent.CTRL_MASK));

        return file_menu;
    }

    /** Create toolbar with back, forward, refresh and help buttons */
    protected JToolBar createToolBar()
    {
        // Toolbar    
        JToolBar toolbar = new JToolBar();
            
        try
        {
            // A positive value turns rollover on, while zero or a negative value leaves the
            // toolbar's default look.
            if (DProperties.getInt("application.toolbar.rollover") > 0)
                toolbar.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
        }
        catch (NumberFormatException nfe)
        {
            // rollover is not set in properties, so I set it
            DProperties.setString("application.toolbar.rollover", "1");
            // When the property can't be read as an int, it is stored as "1" so later reads find
            // rollover on, and rollover is enabled here too.
            toolbar.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
        }

        // Zero margins let each button shrink to the size of its icon.
        Insets insets = new Insets(0,0,0,0);
        JButton b;
            
        Image images[];
        Image img = ImageLoader.loadImage(getClass(), TOOLBAR_ICONS_FILE_NAME);
        DImageStriper striper = new DImageStriper(img);
        // The single toolbar image is split into TOOLBAR_ICONS_NUM images, which the ICO_
        // constants index in order.
        images = striper.getImages(TOOLBAR_ICONS_NUM);
        back_action_ = new LocalMapBackListener(this,
                BACK_ITEM_TEXT, new ImageIcon(images[ICO_BACK]));
        b = toolbar.add(back_action_);
        // Adding an Action creates a button that shows the action's name and icon; clearing the
        // text leaves only the icon, while the tooltip keeps the name.
        b.setText("");
        b.setMargin(insets);
        b.setToolTipText(BACK_ITEM_TEXT);

        forward_action_ = new LocalMapForwardListener(this,
                FORWARD_ITEM_TEXT, new ImageIcon(images[ICO_FORWARD]));
        b = toolbar.add(forward_action_);
        b.setText("");
        b.setMargin(insets);
        b.setToolTipText(FORWARD_ITEM_TEXT);

        refresh_action_ = new LocalMapRefreshListener(this,
                REFRESH_ITEM_TEXT, new ImageIcon(images[ICO_REFRESH]));
        b = toolbar.add(refresh_action_);
        b.setText("");
        b.setMargin(insets);
        b.setToolTipText(REFRESH_ITEM_TEXT);

        toolbar.addSeparator();
        // Two separators widen the gap between the navigation buttons and the help button.
        toolbar.addSeparator();

        help_action_ = new LocalMapHelpListener(this,
                HELP_CONTENT_MENU_ITEM_TEXT, new ImageIcon(images[ICO_HELP])); 
        b = toolbar.add(help_action_);
        b.setText("");
        b.setMargin(insets);
        b.setToolTipText(HELP_CONTENT_MENU_ITEM_TEXT);

        return toolbar;
    }

    protected JMenu createViewMenu()
    {
        // View
        JMenu view_menu = new JMenu(VIEW_MENU_TEXT);
        view_menu.setMnemonic(VIEW_MENU_MNEMONIC);

        // View -> Back
        JMenuItem back_item = view_menu.add(back_action_);
        back_item.setMnemonic(BACK_ITEM_MNEMONIC);
        // The toolbar button and the menu item share this Action, so disabling it greys out both
        // until enableBack is called.
        back_action_.setEnabled(false); // we do not have any history

        // View -> Forward
        JMenuItem forward_item = view_menu.add(forward_action_);
        forward_item.setMnemonic(FORWARD_ITEM_MNEMONIC);
        forward_action_.setEnabled(false); // we do not have any history

        // Separator
        view_menu.add(new JSeparator());
        
        // View -> Refresh
        JMenuItem refresh_item = view_menu.add(refresh_action_);
        refresh_item.setMnemonic(REFRESH_ITEM_MNEMONIC);
        // F5 with no modifier key triggers refresh.
        refresh_item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));

        // View -> Centered
        JMenuItem centered_item = view_menu.add(new JMenuItem(CENTER_ITEM_TEXT,
                CENTER_ITEM_MNEMONIC));
        centered_item.setActionCommand("menu:center");
        centered_item.addActionListener(this);
        // A plain C key with no modifier triggers the same command as the Centered item.
        centered_item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, 0));

        // Separator
        view_menu.add(new JSeparator());

        // View -> Options
        JMenuItem options_item = view_menu.add(
            new JMenuItem(OPTIONS_MENU_TEXT, OPTIONS_MENU_MNEMONIC));
        options_item.setActionCommand("menu:options");
        options_item.addActionListener(this);

        return view_menu;
    }

    public void enableBack(boolean e)
    {
        // Toggles the toolbar button and the menu item together, because both use the shared
        // action.
        back_action_.setEnabled(e);
    }

    public void enableForward(boolean e)
    {
        forward_action_.setEnabled(e);
    }
        
    protected JMenu createHelpMenu()
    {
        // Help
        JMenu help_menu = new JMenu(HELP_MENU_TEXT);
        help_menu.setMnemonic(HELP_MENU_MNEMONIC);

        // Help -> Content
        JMenuItem help_item = help_menu.add(help_action_);
        help_item.setMnemonic(HELP_CONTENT_MENU_ITEM_MNEMONIC);
        help_item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));

        // Help -> About
        JMenuItem about_item = help_menu.add(new JMenuItem(HELP_ABOUT_MENU_ITEM_TEXT,
                HELP_ABOUT_MENU_ITEM_MNEMONIC));
        about_item.setActionCommand("menu:about");
        about_item.addActionListener(this);

        return help_menu;
    }   

    /**
     * Each item's command acts on the layout manager's selected component, not on the invoker
     * passed in.
     */
    public JPopupMenu createPopupMenu(JComponent inv) 
    {
        JPopupMenu popup = new JPopupMenu();
        popup.setInvoker(inv);

        JMenuItem focus_item = new JMenuItem(FOCUS_ITEM_TEXT);
        focus_item.setActionCommand("popup_menu:focus");
        focus_item.addActionListener(this);
        popup.add(focus_item);
        
        JMenuItem open_item = new JMenuItem(OPEN_LM_ITEM_TEXT);
        open_item.setActionCommand("popup_menu:open");
        open_item.addActionListener(this);
        popup.add(open_item);
        
        popup.add(new JSeparator());
        
        JMenuItem prop_item = new JMenuItem(PROPERTIES_ITEM_TEXT);
        prop_item.setActionCommand("popup_menu:properties");
        prop_item.addActionListener(this);
        popup.add(prop_item); 

        return popup;
    }

    public JPopupMenu createDefaultPopupMenu(JComponent inv) 
    {
        JPopupMenu popup = new JPopupMenu();
        popup.setInvoker(inv);

        // Shares refresh_action_ with the toolbar and View menu, so its enabled state and
        // behaviour match theirs.
        popup.add(refresh_action_);
        
        JMenuItem center_item = new JMenuItem(CENTER_ITEM_TEXT);
        center_item.setActionCommand("menu:center");
        center_item.addActionListener(this);
        popup.add(center_item);

        popup.add(new JSeparator());

        JMenuItem opts_item = new JMenuItem(OPTIONS_MENU_TEXT);
        opts_item.setActionCommand("menu:options");
        opts_item.addActionListener(this);
        popup.add(opts_item);

        return popup;
    }


    /**
     * Regenerates the map around the selected component, unless it is
     * already the root of the map.
     */
    public void centerObject()
    {
        LMComponent focusComp = layout_mgr_.getSelectedComponent();
        // Roots are compared by name, so a selected component whose ant has the same name as the
        // root is treated as the root and nothing is regenerated.
        if ((focusComp != null) && !focusComp.getAnt().getName().equals(
            layout_mgr_.getRootAnt().getName()))
        {
            // The map is rebuilt in this same frame around the selection, keeping the current
            // depths, relation types and mapping.
            layout_mgr_.regenerate(focusComp.getAnt(),
                layout_mgr_.getDepthOut(), layout_mgr_.getDepthIn(),
                layout_mgr_.getCurrentRelationTypes(),
                layout_mgr_.getMapping(),
                layout_mgr_.getAllRelationTypes());
        }
    }

    public void closer()
    {
        // cleanup
        if(--instance_counter_ <= 0)
        {
            LMAnt.clearPool();
        }

        setVisible(false);
        dispose();
    }

    // menu choise interface
    public void actionPerformed(ActionEvent e)
    {
        // Commands are matched by exact string; an unmatched command does nothing.
        String cmd = e.getActionCommand();

        if(cmd.equals("popup_menu:focus"))
        {
            centerObject();
        }
        else if(cmd.equals("popup_menu:open"))
        {
            LMComponent comp = layout_mgr_.getSelectedComponent();
            if (comp != null)
            {
                // The new frame goes through the LMAnt constructor, so it shares the selected
                // component's LMAnt and copies this map's current settings.
                LocalMap new_map = new LocalMap(comp.getAnt(), 
                    layout_mgr_.getDepthOut(), layout_mgr_.getDepthIn(),
                    layout_mgr_.getCurrentRelationTypes(), 
                    layout_mgr_.getMapping(),
                    layout_mgr_.getAllRelationTypes());
                // makeit has already shown the new frame; pack then sizes it from the overridden
                // getPreferredSize, two thirds of the screen.
                new_map.pack();
            }
        }
        else if(cmd.equals("menu:center"))
        {
            // Only moves the view to the centre, unlike focus, which regenerates the map.
            layout_mgr_.setCenteredViewPosition();
        }
        else if(cmd.equals("menu:properties") ||
            cmd.equals("popup_menu:properties"))
        {
            LMComponent act_comp = layout_mgr_.
                getSelectedComponent();

            // With nothing selected, no properties frame is opened.
            if (act_comp == null)
                return;

            // create new Property Show frame  
            DCloseableJFrame frame = new DCloseableJFrame(
                new LMPropertyShowJPanel(
                    act_comp.getAnt()),
                DProperties.getLangString("srvPropShowName"));
            frame.pack();
            // The packed size is saved, the frame is set to 100x100 and validated, then restored
            // to the packed size, so it goes through a size change before being shown.
            Dimension d = frame.getPreferredSize();
            frame.setSize(100,100);
            frame.validate ();
            frame.setSize(d);
            frame.show();
        }
        else if(cmd.equals("menu:close"))
        {            
            closer();
        }
        else if(cmd.equals("menu:options"))
        {
            // The LMOptions constructor does all the work; the reference isn't kept.
            LMOptions opts = new LMOptions(this, layout_mgr_);
        }
        else if(cmd.equals("menu:about"))
        {
            LMAboutDialog about_dialog = new LMAboutDialog(this);
            about_dialog.setVisible(true);          
        }
    }

    protected void setLanguages()
    {
        // default languages array
        String[] languages= { "en", "ge" };

        // Get the supported languages array of the server
        try
        {
            DAntMethod get_langs = ant_.getMethod("Get ordered language array", new Class[0]);
            if (get_langs != null)
            {
                Object obj = ant_.syncInvoke(get_langs, new Object[0]);
                // The cast happens before the assignment, so a result of another type throws into
                // the catch and the defaults stay in place.
                languages = (String[]) obj;
            }
        }
        catch (Exception ex)
        {
            System.err.println(ex);
        }

        // LMAnt.setLanguages is static, so this affects every open map, not only this frame.
        LMAnt.setLanguages(languages);
    }

    static class LocalMapRefreshListener extends AbstractAction
    {
        private final LocalMap localMap;

        public LocalMapRefreshListener(LocalMap localMap, String s, Icon i)
        {
            super(s, i);
            this.localMap = localMap;
        }

        public void actionPerformed(ActionEvent e)
        {             
            // Only frames built from a DAnt reload the server's languages; frames built from an
            // LMAnt have no ant_ to query.
            if (localMap.ant_ != null)
                localMap.setLanguages();
            // The root argument is null, and only the current depth, relation type and mapping
            // settings come from the layout manager.
            localMap.layout_mgr_.regenerate(null,
                localMap.layout_mgr_.getDepthOut(),
                localMap.layout_mgr_.getDepthIn(),
                localMap.layout_mgr_.getCurrentRelationTypes(),
                localMap.layout_mgr_.getMapping(),
                localMap.layout_mgr_.getAllRelationTypes()); 
        }
    }

    static class LocalMapBackListener extends AbstractAction
    {
        private final LocalMap localMap;

        public LocalMapBackListener(LocalMap localMap, String s, Icon i)
        {
            super(s, i);
            this.localMap = localMap;
        }

        public void actionPerformed(ActionEvent e)
        {             
            // History navigation is left to the layout manager, which receives the current
            // settings so the earlier map is rebuilt with them.
            localMap.layout_mgr_.back(localMap.layout_mgr_.getDepthOut(),
                localMap.layout_mgr_.getDepthIn(),
                localMap.layout_mgr_.getCurrentRelationTypes(),
                localMap.layout_mgr_.getMapping(),
                localMap.layout_mgr_.getAllRelationTypes()); 
        }
    }

    static class LocalMapForwardListener extends AbstractAction
    {
        private final LocalMap localMap;

        public LocalMapForwardListener(LocalMap localMap, String s, Icon i)
        {
            super(s, i);
            this.localMap = localMap;
        }

        public void actionPerformed(ActionEvent e)
        {             
            // Mirrors the back action and moves the other way through the layout manager's
            // history.
            localMap.layout_mgr_.forward(localMap.layout_mgr_.getDepthOut(),
                localMap.layout_mgr_.getDepthIn(),
                localMap.layout_mgr_.getCurrentRelationTypes(),
                localMap.layout_mgr_.getMapping(),
                localMap.layout_mgr_.getAllRelationTypes()); 
        }
    }

    static class LocalMapHelpListener extends AbstractAction
    {
        private final LocalMap localMap;

        public LocalMapHelpListener(LocalMap localMap, String s, Icon i)
        {
            super(s, i);
            this.localMap = localMap;
        }

        public void actionPerformed(ActionEvent e)
        {
            // get default help code from a properties file
            String lang_code = DProperties.getString(
                GUI_LANG_DEFAULT_PROPERTY);

            // default language is always available
            if(lang_code == null)
                lang_code = "en";
        
            // get specified help file for current language
            String help_suffix = "application.help.url_" + lang_code;
            String help = DProperties.getString(help_suffix);

            // check whether url file is found
            if(help == null || !(new File(DProperties.getInstallationDirectory(), help)).exists())
            {
                // try to take the default language as fall back
                help = DProperties.
                    getString(HELP_URL_PROPERTY + '_' + "en");
                if(help == null || !(new File(DProperties.getInstallationDirectory(), help)).exists())
                    help = DEFAULT_HELP_URL;
            }

            URL help_url = null;
            try
            { 
                // A relative help path is resolved against a file: URL built from the installation
                // directory, while an absolute URL in the property is used as it stands.
                help_url = new URL(new URL("file:" +
                    DProperties.getInstallationDirectory()), help);

                HTMLFrame html_frame = new HTMLFrame(
                    DProperties.getLangString("dlgLMHelpTitle"),
                    help_url.toString(), 15);
                html_frame.show();
            }
            catch(Exception ex)
            {
            }
        }
    }
}
