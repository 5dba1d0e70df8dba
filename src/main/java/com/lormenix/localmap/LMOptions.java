/*
 * Provides a modal options dialog that edits working copies of a local map layout manager's
 * settings and writes them back on OK or Apply. The constructor copies the manager's values into
 * this dialog's fields: depths, gaps, font, label type, background colour, selected relation types
 * and the per-key colour arrays. It then builds four tabs from those copies and blocks in show()
 * until the dialog closes. Sliders, check boxes and combo boxes report to this dialog's listener
 * methods, which only update the fields. The two nested preview components read the same fields to
 * paint, and change colours through a popup menu or a colour chooser. On OK or Apply, regenerate()
 * compares the copies with the manager and pushes only what differs, choosing between a full
 * rebuild, a relayout and a mapping update.
 */
package com.lormenix.localmap;

import dino.louse.DProperties;
import dino.util.DStringComparator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as its own ActionListener, ChangeListener and ItemListener for every control it creates.
 * Controls are told apart by action command strings or accessible names, so each string must match
 * between the method that creates the control and the handler that reads it.
 */
public class LMOptions
    extends JDialog
    implements ActionListener, ChangeListener, ItemListener
{
  /**
   * Base spacing in pixels; its half (10) and quarter (5) set the borders, struts and the preview
   * line inset used throughout the tabs and the style previews.
   */
  protected static int GAP = 20;
  /**
   * Depths chosen on the view tab sliders; regenerate() writes them to DProperties and compares
   * them with the manager's depths.
   */
  protected int depth_in_, depth_out_;
  /**
   * Gap values chosen on the layout tab sliders, compared with the manager's gaps in
   * hasSettingsChanged().
   */
  protected int horizontal_gap_, vertical_gap_, group_gap_;
  /**
   * Working copy of the selected relation type names, cloned from the manager so that ticking
   * check boxes leaves the manager's list alone until regenerate() runs.
   */
  protected Vector current_relations_;
  /**
   * Working copy of the colour mapping from a key to a four-entry Color array, indexed 0 text, 1
   * background, 2 bounds and 3 arrow, the indices used by the popup menu commands and by the
   * preview painting.
   */
  protected TreeMap current_mappings_;
  protected LMLayoutMgr layout_mgr_;
  /**
   * Label font; combo box changes replace it with a new Font instead of modifying it.
   */
  protected Font font_;
  protected Color color_;
  /**
   * Index into LMLayoutMgr.LABEL_TYPES, kept in step with the label type combo box by its selected
   * index.
   */
  protected int lbltype_;

  //-----------------------------------------------------------------------------
  /**
   * Constructor
   * @param parent The parent frame
   * @param layout_mgr The layout manager to configure
   */
  public LMOptions(Frame parent, LMLayoutMgr layout_mgr)
  {
    // The third argument makes the dialog modal, so the show() call at the end of this constructor
    // blocks the caller until the dialog is hidden.
    super(parent, DProperties.getLangString("dlgLMOptionsTitle"), true);

    // layout_mgr_ and the copied fields must be set before the tab builders run, because
    // createViewTab, createColorTab, createLabelTab and createLayoutTab all read them while
    // building their controls.
    getContentPane().setLayout(new BorderLayout());

    /* Store layout environment */
    layout_mgr_ = layout_mgr;

    /* Store the settings */
    initializeValues();

    /* Create tabbed pane for config */
    JTabbedPane configuration = new JTabbedPane();
    configuration.setBorder(new EmptyBorder(8, 8, 8, 8));

    /* Add buttons */
    getContentPane().add("South", createButtonPanel());

    /* Create configuration panels*/
    configuration.addTab(
        DProperties.getLangString("tabLMOView"),
        null,
        createViewTab(),
        DProperties.getLangString("tabLMOViewTip"));
    configuration.addTab(
        DProperties.getLangString("tabLMOColor"),
        null,
        createColorTab(),
        DProperties.getLangString("tabLMOColorTip"));
    configuration.addTab(
        DProperties.getLangString("tabLMOLabel"),
        null,
        createLabelTab(),
        DProperties.getLangString("tabLMOLabelTip"));
    configuration.addTab(
        DProperties.getLangString("tabLMOLayout"),
        null,
        createLayoutTab(),
        DProperties.getLangString("tabLMOLayoutTip"));
    getContentPane().add(configuration, "Center");

    /* Show dialog*/
    pack();
    // Because the dialog is modal, this call returns only after OK, Cancel or Escape hides it; all
    // edits in between arrive through the listener methods.
    show();
  }

  //-----------------------------------------------------------------------------
  /**
   * initialise values
   */
  private void initializeValues()
  {
    // Also rerun after Apply, so that later comparisons in regenerate() start again from the
    // manager's new state and further edits go to fresh copies rather than to objects already
    // handed to the manager.
    depth_out_ = layout_mgr_.getDepthOut();
    depth_in_ = layout_mgr_.getDepthIn();
    horizontal_gap_ = layout_mgr_.getGapX();
    vertical_gap_ = layout_mgr_.getGapY();
    group_gap_ = layout_mgr_.getGapGroupY();
    // Vector.clone is a shallow copy: the String names are shared, but adding or removing names
    // changes only this copy.
    current_relations_ = (Vector)layout_mgr_.getCurrentRelationTypes().clone();
    // Keys are ordered by the comparator from DStringComparator.getComparator(), which fixes the
    // order of the relation check boxes and the colour previews.
    current_mappings_ = new TreeMap(DStringComparator.getComparator());
    font_ = layout_mgr_.getFont();
    lbltype_ = layout_mgr_.getLblType();
    color_ = layout_mgr_.getBackgroundColor();
    Color color_array[];
    String key_string;
    // Each key gets a new String and each value a new four-element array, so colour edits in the
    // dialog touch only these copies. Exactly four entries are copied, so every mapping value must
    // hold at least four colours or arraycopy throws.
    Iterator map_iter = layout_mgr_.getMapping().entrySet().iterator();
    while(map_iter.hasNext())
    {
      Map.Entry entry = (Map.Entry)map_iter.next();
      key_string = new String((String)entry.getKey());
      color_array = new Color[4];
      System.arraycopy((Color[])entry.getValue(), 0, color_array, 0, 4);
      current_mappings_.put(key_string, color_array);
    }
  }

  //-----------------------------------------------------------------------------
  /**
   * Create the button panel
   * @return The generated panel
   */
  private JPanel createButtonPanel()
  {
    /* Initialise panel */
    JPanel button_panel = new JPanel();
    button_panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    button_panel.setBorder(new EmptyBorder(0, 8, 8, 8));

    /* OK button */
    JButton button_OK = new JButton(DProperties.getLangString("btnOk"));
    // These command strings are the ones actionPerformed tests; changing one here without changing
    // it there leaves the button without effect.
    button_OK.setActionCommand("button:ok");
    button_OK.addActionListener(this);
    button_panel.add(button_OK);
    button_panel.add(Box.createGlue());

    /* Apply button */
    JButton button_Apply = new JButton(DProperties.getLangString("btnApply"));
    button_Apply.setActionCommand("button:apply");
    button_Apply.addActionListener(this);
    button_panel.add(button_Apply);
    button_panel.add(Box.createGlue());

    /* Cancel button */
    JButton button_Cancel = new JButton(DProperties.getLangString("btnCancel"));
    button_Cancel.setActionCommand("button:cancel");
    button_Cancel.addActionListener(this);
    // Cancel and the Escape binding registered below both end in the cancel branch of
    // actionPerformed. Escape sends the command ESCAPE with button_panel as source, which no
    // string test matches but the JPanel source test does.
    button_panel.add(button_Cancel);

    /* Preselect OK buttons */
    this.getRootPane().setDefaultButton(button_OK);

    /* Register escape for cancel */
    button_panel.registerKeyboardAction(
        this,
        "ESCAPE",
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
        JComponent.WHEN_IN_FOCUSED_WINDOW);

    return button_panel;
  }

  //-----------------------------------------------------------------------------
  /**
   * Create view panel
   * @return The generated panel
   */
  protected JComponent createViewTab()
  {
    JSlider slider;

    /* Create the panel */
    JPanel depthPanel = new JPanel();
      depthPanel.setLayout(new BoxLayout(depthPanel, BoxLayout.Y_AXIS));
      depthPanel.setBorder(
          BorderFactory.createEmptyBorder(GAP/2, GAP/2, GAP/2, GAP/2));

      /* Add the in-depth controller */
      JPanel inPanel = new JPanel();
        inPanel.setLayout(new BoxLayout(inPanel, BoxLayout.Y_AXIS));
        inPanel.setBorder(
          BorderFactory.createTitledBorder(
          DProperties.getLangString("bdrInDepthTitle")));
        // Range 0 to MAX_DEPTH_IN, starting at the manager's current in-depth. Ticks every 1 with
        // snapping, so only whole depths can be chosen.
        slider =
                new JSlider(
                    JSlider.HORIZONTAL,
                    0,
                    LMLayoutMgr.MAX_DEPTH_IN,
                    layout_mgr_.getDepthIn());
          slider.putClientProperty("JSlider.isFilled", Boolean.TRUE);
          slider.setPaintTicks(true);
          slider.setMajorTickSpacing(1);
          slider.setMinorTickSpacing(1);
          slider.setSnapToTicks(true);
          slider.setPaintLabels(true);
          // This accessible name is the key stateChanged uses to route the value to depth_in_;
          // renaming it here alone would leave depth_in_ unchanged.
          slider.getAccessibleContext().setAccessibleName("DepthIn");
          slider.addChangeListener(this);
          inPanel.add(slider);
        depthPanel.add(inPanel);

        /* Add the out-depth controller */
        JPanel outPanel = new JPanel();
          outPanel.setLayout(new BoxLayout(outPanel, BoxLayout.Y_AXIS));
          outPanel.setBorder(
            BorderFactory.createTitledBorder(
            DProperties.getLangString("bdrOutDepthTitle")));
          // Same setup as the in-depth slider, bounded by MAX_DEPTH_OUT and routed to depth_out_
          // through the name DepthOut.
          slider =
                  new JSlider(
                      JSlider.HORIZONTAL,
                      0,
                      LMLayoutMgr.MAX_DEPTH_OUT,
                      layout_mgr_.getDepthOut());
            slider.putClientProperty("JSlider.isFilled", Boolean.TRUE);
            slider.setPaintTicks(true);
            slider.setMajorTickSpacing(1);
            slider.setMinorTickSpacing(1);
            slider.setSnapToTicks(true);
            slider.setPaintLabels(true);
            slider.getAccessibleContext().setAccessibleName("DepthOut");
            slider.addChangeListener(this);
            outPanel.add(slider);
        depthPanel.add(Box.createVerticalStrut(GAP/2));
        depthPanel.add(outPanel);

        /* Add the relation types */
        JPanel relationsPanel = new JPanel();
          relationsPanel.setLayout(new BoxLayout(relationsPanel, BoxLayout.Y_AXIS));
          relationsPanel.setBorder(
                    BorderFactory.createTitledBorder(
                    DProperties.getLangString("bdrRelType")));
          // Check boxes are built from the colour-mapping keys, not from the manager's full
          // relation list, so a relation type without a mapping entry gets no check box.
          Set key_set = current_mappings_.entrySet();
          Iterator key_iter = key_set.iterator();
            while(key_iter.hasNext())
            {
              Map.Entry entry = (Map.Entry)key_iter.next();
              String text = (String)entry.getKey();
              // center_element and selected_element are colour keys that get no check box here, so
              // they never enter current_relations_ through this tab.
              if(!(text.equals("center_element")) && !(text.equals("selected_element")))
              {
                JCheckBox checkbox = new JCheckBox(text);
                // setSelected runs before the listener is attached, so setting the initial state
                // adds nothing to current_relations_.
                checkbox.setSelected(current_relations_.contains(text));
                checkbox.addItemListener(this);
                JPanel checkboxPanel = new JPanel();
                checkboxPanel.setLayout(new BorderLayout());
                checkboxPanel.setBorder(
                    BorderFactory.createEmptyBorder(0, GAP/4, 0, GAP/4));
                checkboxPanel.add(checkbox);
                relationsPanel.add(checkboxPanel);
              }
            }
        depthPanel.add(Box.createVerticalStrut(GAP));
        depthPanel.add(relationsPanel);

    JPanel view_panel = new JPanel();
      view_panel.setLayout(new BorderLayout());
      view_panel.add(depthPanel, BorderLayout.NORTH);
    // The panel sits in the NORTH of a BorderLayout wrapper so it keeps its preferred height and
    // the scroll pane handles long relation lists.
    return new JScrollPane(view_panel);
  }

  //-----------------------------------------------------------------------------
  /**
   * Create display style panel
   * @return The generated panel
   */
  protected JComponent createColorTab()
  {
    /* Create the element styles panel */
    JPanel styles_panel = new JPanel();
      styles_panel.setLayout(new BoxLayout(styles_panel, BoxLayout.Y_AXIS));
      styles_panel.setBorder(
          BorderFactory.createEmptyBorder(GAP/2, GAP/2, GAP/2, GAP/2));

      /* Create the color display */
      JPanel display_panel = new JPanel();
        display_panel.setLayout(new BoxLayout(display_panel, BoxLayout.Y_AXIS));
        display_panel.setBorder(BorderFactory.createTitledBorder(DProperties.getLangString("bdrElemColor")));

        display_panel.add(Box.createVerticalStrut(GAP/2));

        /* Add the elements */
        Set map_set = current_mappings_.entrySet();
        Iterator map_iter;
        String entry_text;
        map_iter = map_set.iterator();
        while(map_iter.hasNext())
        {
          Map.Entry entry = (Map.Entry)map_iter.next();
          entry_text = (String)entry.getKey();
          JPanel displayStylePanel = new JPanel();
            displayStylePanel.setLayout(new BorderLayout());
            displayStylePanel.setBorder(BorderFactory.createEmptyBorder(0, GAP/4, 0, GAP/4));
            // The preview keeps only a reference to this dialog and its key, not the colours
            // themselves.
            displayStylePanel.add(new DisplayStyleComponent(this, entry_text));
          display_panel.add(displayStylePanel);
        }

        /* Add the description */
        display_panel.add(Box.createVerticalStrut(GAP/2));
        display_panel.add(new JLabel(DProperties.getLangString("lblColorTxt")));
      styles_panel.add(display_panel);

      /* Create the local map background panel */
      styles_panel.add(Box.createVerticalStrut(GAP/2));
      display_panel = new JPanel();
        display_panel.setLayout(new BoxLayout(display_panel, BoxLayout.Y_AXIS));
        display_panel.setBorder(BorderFactory.createTitledBorder(DProperties.getLangString("bdrBackColor")));

        display_panel.add(Box.createVerticalStrut(GAP/2));

        JPanel background_panel = new JPanel();
          background_panel.setLayout(new BoxLayout(background_panel, BoxLayout.X_AXIS));
          background_panel.add(Box.createHorizontalStrut(GAP/4));
          background_panel.add(new JLabel(DProperties.getLangString("lblLMBackColor")));
          background_panel.add(Box.createHorizontalStrut(GAP));
          // Owner and repaint target are both this dialog, so a new background colour repaints
          // every style preview as well as the swatch.
          background_panel.add(new BackgroundComponent(this, this));
          background_panel.add(Box.createHorizontalStrut(GAP/4));
        display_panel.add(background_panel);
        display_panel.add(Box.createVerticalStrut(GAP/4));
      styles_panel.add(display_panel);

      /* Create the button panel */
      JPanel button_panel = new JPanel();
        button_panel.setLayout(new BoxLayout(button_panel, BoxLayout.X_AXIS));
        button_panel.setBorder(BorderFactory.createEmptyBorder(0, GAP/4, 0, GAP/4));

        /* Default color button */
        JButton button_DefColors = new JButton(DProperties.getLangString("btnDefCol"));
          // Handled in actionPerformed, which resets only the working copies of the colours.
          button_DefColors.setActionCommand("button:defcol");
          button_DefColors.addActionListener(this);
        button_panel.add(button_DefColors);
        button_panel.add(Box.createHorizontalGlue());

      styles_panel.add(Box.createVerticalStrut(GAP/2));
      styles_panel.add(button_panel);

    JPanel color_panel = new JPanel();
      color_panel.setLayout(new BorderLayout());
      color_panel.add(styles_panel, BorderLayout.NORTH);
    return new JScrollPane(color_panel);
  }

  //-----------------------------------------------------------------------------
  /**
   * Create layout dialog
   * @return The generated panel
   */
  protected JComponent createLayoutTab()
  {
    JSlider slider;

    /* Create the layout panel*/
    JPanel tab_panel = new JPanel();
    tab_panel.setLayout(new BoxLayout(tab_panel, BoxLayout.Y_AXIS));
    JPanel layout_panel = new JPanel();
      layout_panel.setLayout(new BoxLayout(layout_panel, BoxLayout.Y_AXIS));
      layout_panel.setBorder(
          BorderFactory.createEmptyBorder(GAP/2, GAP/2, GAP/2, GAP/2));

      /* Add the gap controllers */
      JPanel gapPanel = new JPanel();
        gapPanel.setLayout(new BoxLayout(gapPanel, BoxLayout.Y_AXIS));
        gapPanel.setBorder(
          BorderFactory.createTitledBorder(
          DProperties.getLangString("bdrHSep")));
        // Starts at the copied horizontal gap. Labels are placed every MAX_GAP_X / 10 units with
        // integer division; unlike the depth sliders it does not snap, so any whole value in range
        // can be chosen.
        slider =
                new JSlider(
                    JSlider.HORIZONTAL,
                    0,
                    LMLayoutMgr.MAX_GAP_X,
                    horizontal_gap_);
          slider.putClientProperty("JSlider.isFilled", Boolean.TRUE);
          slider.setPaintTicks(true);
          slider.setMajorTickSpacing(LMLayoutMgr.MAX_GAP_X / 10);
          slider.setPaintLabels(true);
          // Routed to horizontal_gap_ by this name in stateChanged, as VerticalGap and GroupGap
          // are below.
          slider.getAccessibleContext().setAccessibleName("HorizontalGap");
          slider.addChangeListener(this);
          gapPanel.add(slider);
      layout_panel.add(gapPanel);
      gapPanel = new JPanel();
        gapPanel.setLayout(new BoxLayout(gapPanel, BoxLayout.Y_AXIS));
        gapPanel.setBorder(
          BorderFactory.createTitledBorder(
          DProperties.getLangString("bdrVSep")));
        slider =
                new JSlider(
                    JSlider.HORIZONTAL,
                    0,
                    LMLayoutMgr.MAX_GAP_Y,
                    vertical_gap_);
          slider.putClientProperty("JSlider.isFilled", Boolean.TRUE);
          slider.setPaintTicks(true);
          slider.setMajorTickSpacing(LMLayoutMgr.MAX_GAP_Y / 10);
          slider.setPaintLabels(true);
          slider.getAccessibleContext().setAccessibleName("VerticalGap");
          slider.addChangeListener(this);
          gapPanel.add(slider);
      layout_panel.add(Box.createVerticalStrut(GAP/2));
      layout_panel.add(gapPanel);
      gapPanel = new JPanel();
        gapPanel.setLayout(new BoxLayout(gapPanel, BoxLayout.Y_AXIS));
        gapPanel.setBorder(
          BorderFactory.createTitledBorder(
          DProperties.getLangString("bdrGSep")));
        // The group gap shares MAX_GAP_Y with the vertical gap as its upper bound.
        slider =
                new JSlider(
                    JSlider.HORIZONTAL,
                    0,
                    LMLayoutMgr.MAX_GAP_Y,
                    group_gap_);
          slider.putClientProperty("JSlider.isFilled", Boolean.TRUE);
          slider.setPaintTicks(true);
          slider.setMajorTickSpacing(LMLayoutMgr.MAX_GAP_Y / 10);
          slider.setPaintLabels(true);
          slider.getAccessibleContext().setAccessibleName("GroupGap");
          slider.addChangeListener(this);
          gapPanel.add(slider);
      layout_panel.add(Box.createVerticalStrut(GAP));
      layout_panel.add(gapPanel);
    tab_panel.add(layout_panel);

    return new JScrollPane(tab_panel);
  }

  //-----------------------------------------------------------------------------
  /**
   * Create label editor dialog
   * @return The generated panel
   */
  protected JComponent createLabelTab()
  {
    /* Create the tab */
    JPanel tab_panel = new JPanel();
    tab_panel.setLayout(new BorderLayout(0, GAP/2));
    tab_panel.setBorder(
        BorderFactory.createEmptyBorder(GAP/2, GAP/2, GAP/2, GAP/2));

    /* Create the label type panel */
    JPanel type_panel = new JPanel();
      type_panel.setLayout(new BoxLayout(type_panel, BoxLayout.Y_AXIS));
      type_panel.setBorder(BorderFactory.createTitledBorder(DProperties.getLangString("bdrLblType")));
      JPanel type_content_panel = new JPanel();
        type_content_panel.setLayout(new BoxLayout(type_content_panel, BoxLayout.X_AXIS));
      // lbltype_ indexes LABEL_TYPES, so it must lie within the array. itemStateChanged stores the
      // selected index back, which stays correct only while the items keep the array's order.
      JComboBox type_box = new JComboBox(LMLayoutMgr.LABEL_TYPES);
        type_box.setSelectedItem(LMLayoutMgr.LABEL_TYPES[lbltype_]);
        type_box.getAccessibleContext().setAccessibleName("LabelType");
        type_box.addItemListener(this);
      type_content_panel.add(type_box);
    type_panel.add(type_content_panel);
    type_panel.add(Box.createVerticalStrut(GAP/4));
    tab_panel.add(type_panel, BorderLayout.NORTH);

    /* Create the contect panel */
    JPanel content_panel = new JPanel();
    content_panel.setLayout(new BorderLayout());

    /* Create the font panel */
    JPanel font_panel = new JPanel();
      // Two-column grid: labels in column 0 with weight 0, combo boxes in column 1 with weight 100
      // so they take the extra width. gridx and gridy are advanced by hand for each of the three
      // rows.
      font_panel.setLayout(new GridBagLayout());
      font_panel.setBorder(BorderFactory.createTitledBorder(DProperties.getLangString("bdrFont")));
      GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(3, 0, 3, 0);
        JLabel label = new JLabel(DProperties.getLangString("lblLMName"));
        label.setBorder(new EmptyBorder(0, 0, 0, 5));
      font_panel.add(label, constraints);
      ++constraints.gridx;
      constraints.weightx = 100;
      JComboBox field = new JComboBox(LMLayoutMgr.FONT_NAMES);
        // For a non-editable combo box, a name not among FONT_NAMES leaves the first entry shown,
        // while font_ keeps its own name until the user picks one.
        field.setSelectedItem(font_.getName());
        field.getAccessibleContext().setAccessibleName("FontName");
        field.addItemListener(this);
      font_panel.add(field, constraints);
      constraints.gridx = 0;
      ++constraints.gridy;
      constraints.weightx = 0;
      label = new JLabel(DProperties.getLangString("lblLMSize"));
        label.setBorder(new EmptyBorder(0, 0, 0, 5));
      font_panel.add(label, constraints);
      ++constraints.gridx;
      constraints.weightx = 100;
      field = new JComboBox(LMLayoutMgr.FONT_SIZES);
        // Sizes are held as strings, so the integer size is converted to match here;
        // itemStateChanged parses the chosen string back into an int.
        field.setSelectedItem(Integer.toString(font_.getSize()));
        field.getAccessibleContext().setAccessibleName("FontSize");
        field.addItemListener(this);
      font_panel.add(field, constraints);
      constraints.gridx = 0;
      ++constraints.gridy;
      constraints.weightx = 0;
      label = new JLabel(DProperties.getLangString("lblLMStyle"));
        label.setBorder(new EmptyBorder(0, 0, 0, 5));
      font_panel.add(label, constraints);
      ++constraints.gridx;
      constraints.weightx = 100;
      field = new JComboBox(LMLayoutMgr.FONT_STYLES);
      // The three checks run in order, so a font that is both bold and italic shows the italic
      // entry. The listener is attached only after this, so the initial selection fires nothing
      // into itemStateChanged.
      if(font_.isPlain())
        field.setSelectedItem(DProperties.getLangString("lblLMStylePlain"));
      if(font_.isBold())
        field.setSelectedItem(DProperties.getLangString("lblLMStyleBold"));
      if(font_.isItalic())
        field.setSelectedItem(DProperties.getLangString("lblLMStyleItalic"));
      field.getAccessibleContext().setAccessibleName("FontStyle");
      field.addItemListener(this);
      font_panel.add(field, constraints);
    content_panel.add(font_panel, BorderLayout.NORTH);

    tab_panel.add(content_panel, BorderLayout.CENTER);

    return new JScrollPane(tab_panel);
  }

  //-----------------------------------------------------------------------------
  /**
   * Create selection menu
   */
  private JPopupMenu createPopupMenu(String style_key, String items[], JComponent parent)
  {
    /* Create and initialise the menu */
    JPopupMenu menu = new JPopupMenu();
      // The invoker is the preview component whose right press opened the menu.
      menu.setInvoker(parent);
    JMenuItem menu_item;

    /* Add menu items */
    for(int i = 0; i < items.length; ++i)
    {
      menu_item = new JMenuItem(items[i]);
        // Each item carries the command key;index, where index is the slot in that key's colour
        // array that actionPerformed edits. For example, the Bounds item for key parent sends
        // parent;2.
        menu_item.setActionCommand(new StringBuffer(style_key).append(";").append(Integer.toString(i)).toString());
        menu_item.addActionListener(this);
      menu.add(menu_item);
    }

    return menu;
  }

  //-----------------------------------------------------------------------------
  /**
   * Perform action
   * @param event The according event
   */
  public void actionPerformed(ActionEvent event)
  {
    /* Store command */
    String command = event.getActionCommand();

    /* Check commands */
    if(command.equals("button:ok"))
    {
      // Hides first, then pushes the changes, then releases the dialog's resources.
      setVisible(false);
      regenerate();
      dispose();
    }
    else if(command.equals("button:apply"))
    {
      // Pushes the changes but keeps the dialog open.
      regenerate();
      // Recopies the manager's values, so the next Apply or OK compares against what was just
      // applied.
      initializeValues();
    }
    else if(command.equals("button:cancel") || event.getSource() instanceof JPanel)
    {
      // Nothing is written back here; the working copies are dropped with the dialog.
      setVisible(false);
      synchronized(this)
      {
        try
        {
          // Waits up to 300 ms on this dialog's monitor after hiding and before dispose; an
          // interrupt only ends the wait early.
          wait(300);
        }
        catch(InterruptedException e){}
      }
      dispose();
    }
    else if(command.equals("button:defcol"))
    {
      // Resets only the working copies; the manager sees the defaults after OK or Apply. Keys
      // missing from DEFAULT_MAPPING keep their current colours, because only the default keys are
      // overwritten.
      color_ = LMLayoutMgr.DEFAULT_BACKGROUND;
      Color color_array[];
      String key_string;
      Iterator map_iter = LMLayoutMgr.DEFAULT_MAPPING.entrySet().iterator();
      while(map_iter.hasNext())
      {
        Map.Entry entry = (Map.Entry)map_iter.next();
        key_string = new String((String)entry.getKey());
        color_array = new Color[4];
        System.arraycopy((Color[])entry.getValue(), 0, color_array, 0, 4);
        current_mappings_.put(key_string, color_array);
      }
      // Redraws the previews and the background swatch, which read the reset fields.
      repaint();
    }
    else if(event.getSource() instanceof JMenuItem)
    {
      // Splits the command built in createPopupMenu. Index 0 is text, 1 background, 2 bounds and 3
      // arrow, and target names that part in the chooser title.
      StringTokenizer tokenizer = new StringTokenizer(command, ";");
      String key_string = tokenizer.nextToken();
      int item = Integer.parseInt(tokenizer.nextToken());
      Color color;
      // This is the array stored in the map, so the writes below change the working copy in place;
      // the later put stores the same reference again.
      Color[] color_array = (Color[])current_mappings_.get(key_string);
      String target = "Text";
      switch(item)
      {
        case 1: target="Background"; break;
        case 2: target="Bounds"; break;
        case 3: target="Arrow"; break;
        default: break;
      }
      color =
              JColorChooser.showDialog(
                  this,
                  DProperties.getLangString(
                      "dlgLMECol",
                      new String[]{target, key_string}),
                  color_array[item]);
      // A null result means the chooser was cancelled, so the colours stay unchanged.
      if(color != null)
      {
        color_array[item] = color;
        // For selected_element, the background choice also sets bounds and arrow. For example,
        // picking blue as its background makes entries 1, 2 and 3 all blue.
        if(key_string.equals("selected_element") && item == 1)
        {
          color_array[2] = color;
          color_array[3] = color;
        }
        // The arrow colour follows the bounds colour. No menu item carries index 3, so this copy
        // is the only way the arrow entry changes from this dialog.
        if(item == 2)
          color_array[3] = color;
        current_mappings_.put(key_string, color_array);
        repaint();
      }
    }
  }

  //-----------------------------------------------------------------------------
  /**
   * Regenereate the local map
   */
  private void regenerate()
  {
    // Depths are stored in the properties on every call, whether or not they changed.
    DProperties.setString("localmap.depth.in", String.valueOf(depth_in_));
    DProperties.setString("localmap.depth.out", String.valueOf(depth_out_));
    // Compared before regenerate() hands current_mappings_ over as the manager's mapping.
    boolean mapping_changed = hasMappingChanged();

    // Four cases: if both structure and settings changed, apply the settings and then rebuild; if
    // only the structure changed, rebuild; if only the settings changed, apply them and relayout;
    // if neither changed, make no layout call. The setters run before the rebuild, so the rebuild
    // uses the new font, label type and gaps.
    if(hasStructureChanged() && hasSettingsChanged())
    {
      layout_mgr_.setFont(font_);
      layout_mgr_.setLblType(lbltype_);
      layout_mgr_.setGapX(horizontal_gap_);
      layout_mgr_.setGapY(vertical_gap_);
      layout_mgr_.setGapGroupY(group_gap_);
      layout_mgr_.setBackgroundColor(color_);
      // Passes the dialog's own current_relations_ and current_mappings_ objects. After Apply,
      // initializeValues replaces both fields with new copies, so later edits do not reach the
      // objects passed here.
      layout_mgr_.regenerate(
        layout_mgr_.getRootAnt(),
        depth_out_,
        depth_in_,
        current_relations_,
        current_mappings_,
        layout_mgr_.getAllRelationTypes());
    }
    else if(hasStructureChanged() && !hasSettingsChanged())
    {
      // The font, label type, gap and background fields equal the manager's in this branch, so
      // skipping their setters loses nothing.
      layout_mgr_.regenerate(
        layout_mgr_.getRootAnt(),
        depth_out_,
        depth_in_,
        current_relations_,
        current_mappings_,
        layout_mgr_.getAllRelationTypes());
    }
    else if(!hasStructureChanged() && hasSettingsChanged())
    {
      layout_mgr_.setFont(font_);
      layout_mgr_.setLblType(lbltype_);
      layout_mgr_.setGapX(horizontal_gap_);
      layout_mgr_.setGapY(vertical_gap_);
      layout_mgr_.setGapGroupY(group_gap_);
      layout_mgr_.setBackgroundColor(color_);
      // Only the settings changed, so the existing elements are laid out again instead of being
      // rebuilt.
      layout_mgr_.doLayout(true);
    }
    // Uses the result taken before any manager call above, and pushes the colours even when a
    // rebuild already received current_mappings_.
    if(mapping_changed)
    {
      layout_mgr_.updateMapping(current_mappings_);
    }
  }

  //-----------------------------------------------------------------------------
  /**
   * Check whether depths or relation types differ from the layout manager
   * @return Flag if changes on structure
   */
  private boolean hasStructureChanged()
  {
    // Vector.equals compares the names in order, so the same set of types in another order counts
    // as a change. For example, unticking and reticking a box moves its name to the end of the
    // vector.
    return !(
        depth_out_ == layout_mgr_.getDepthOut() &&
        depth_in_ == layout_mgr_.getDepthIn() &&
        current_relations_.equals(layout_mgr_.getCurrentRelationTypes()));
  }
  //-----------------------------------------------------------------------------
  /**
   * Check whether font, label type, background or gaps differ from the layout manager
   * @return Flag if changes on settings
   */
  private boolean hasSettingsChanged()
  {
    // Font.equals compares name, style and size, so a newly built Font with the same values counts
    // as unchanged.
    return !(
            font_.equals(layout_mgr_.getFont()) &&
            lbltype_ == layout_mgr_.getLblType() &&
            color_.equals(layout_mgr_.getBackgroundColor()) &&
            horizontal_gap_ == layout_mgr_.getGapX() &&
            vertical_gap_ == layout_mgr_.getGapY() &&
            group_gap_ == layout_mgr_.getGapGroupY());
  }
  //-----------------------------------------------------------------------------
  /**
   * Check whether the color mapping differs from the layout manager
   * @return Flag if changes on mapping
   */
  private boolean hasMappingChanged()
  {
    try
    {
      String key_string;
      Color value_array[];
      Color test_array[];
      // Walks the manager's mapping and compares each colour with the dialog's copy, returning
      // true at the first difference.
      Iterator map_iter = layout_mgr_.getMapping().entrySet().iterator();
      while(map_iter.hasNext())
      {
        Map.Entry entry = (Map.Entry)map_iter.next();
        key_string = new String((String)entry.getKey());
        value_array = (Color[])entry.getValue();
        // A key the dialog lacks yields null here, and the following access throws. The catch
        // counts that, and any other failure, as a change. Keys present only in the dialog's copy
        // are never visited.
        test_array = (Color[])current_mappings_.get(key_string);
        // Loops over the manager's array length, so a manager array longer than the four copied
        // colours hits a missing index and is also reported as changed.
        for(int i = 0; i < value_array.length; ++i)
        {
          if(!value_array[i].equals(test_array[i]))
            return true;
        }
      }
    }
    catch(Exception e)
    {
      return true;
    }
    return false;
  }
  //-----------------------------------------------------------------------------
  /**
   * React on changes in some slider
   * @param state_change The generated state change event
   */
  public void stateChanged(ChangeEvent state_change)
  {
    /* Check source */
    Object source = state_change.getSource();
    // Sliders are told apart by the accessible names set in createViewTab and createLayoutTab.
    // JSlider fires on every value change, so the fields update while the knob is still being
    // dragged.
    if(source instanceof JSlider)
    {
      JSlider slider = (JSlider)source;
      if(slider.getAccessibleContext().getAccessibleName().equals("DepthIn"))
        depth_in_ = slider.getValue();
      else if(slider.getAccessibleContext().getAccessibleName().equals("DepthOut"))
        depth_out_ = slider.getValue();
      else if(slider.getAccessibleContext().getAccessibleName().equals("HorizontalGap"))
        horizontal_gap_ = slider.getValue();
      else if(slider.getAccessibleContext().getAccessibleName().equals("VerticalGap"))
        vertical_gap_ = slider.getValue();
      else if(slider.getAccessibleContext().getAccessibleName().equals("GroupGap"))
        group_gap_ = slider.getValue();
    }
  }

  //-----------------------------------------------------------------------------
  /**
   * React on changes in some checkbox
   * @param state_change The generated state change event
   */
  public void itemStateChanged(ItemEvent state_change)
  {
    /* Check source */
    Object source = state_change.getSource();
    if(source instanceof JCheckBox)
    {
      JCheckBox checkbox = (JCheckBox)source;
      if(state_change.getStateChange() == ItemEvent.SELECTED)
      {
        // Ticked names are appended, so the vector's order follows the order of ticking;
        // removeElement drops the first equal name.
        current_relations_.addElement(checkbox.getText());
      }
      else if(state_change.getStateChange() == ItemEvent.DESELECTED)
      {
        current_relations_.removeElement(checkbox.getText());
      }
    }
    else if(source instanceof JComboBox && state_change.getStateChange() == ItemEvent.SELECTED)
    {
      JComboBox combobox = (JComboBox)source;
      // Each font change builds a new Font that keeps the other two attributes from font_. For
      // example, choosing 14 on a bold 12-point font gives a bold 14-point font of the same name.
      if(combobox.getAccessibleContext().getAccessibleName().equals("FontName"))
        font_ = new Font((String)combobox.getSelectedItem(), font_.getStyle(), font_.getSize());
      else if(combobox.getAccessibleContext().getAccessibleName().equals("FontStyle"))
      {
        // 1 and 2 are the values of Font.BOLD and Font.ITALIC. Any other choice, including the
        // plain entry, gives 0, which is Font.PLAIN.
        int style = 0;
        String select = (String)combobox.getSelectedItem();
        if(select.equals(DProperties.getLangString("lblLMStyleBold")))
          style = 1;
        if(select.equals(DProperties.getLangString("lblLMStyleItalic")))
          style = 2;
        font_ = new Font(font_.getName(), style, font_.getSize());
      }
      else if(combobox.getAccessibleContext().getAccessibleName().equals("FontSize"))
        font_ = new Font(font_.getName(), font_.getStyle(), Integer.parseInt((String)combobox.getSelectedItem()));
      else if(combobox.getAccessibleContext().getAccessibleName().equals("LabelType"))
        lbltype_ = combobox.getSelectedIndex();
    }
  }

  //-----------------------------------------------------------------------------
  /**
   * Class for painting display styles and managing the according events
   */
  private static class DisplayStyleComponent
      extends JComponent
      implements MouseListener
  {
    /**
     * The dialog whose background, font and colour mapping this preview reads when painting and
     * sizing.
     */
    private final LMOptions owner;

    /**
     * Registers itself as its own mouse listener, so a right press opens the colour menu for
     * rel_type_.
     */
    private DisplayStyleComponent(LMOptions owner, String rel_type)
    {
      this.owner = owner;
      setToolTipText(DProperties.getLangString("dscLMTip"));
      rel_type_ = rel_type;
      addMouseListener(this);
    }

    //-----------------------------------------------------------------------------
    /**
     * Paint the display style
     */
    protected void paintComponent(Graphics graphics)
    {
      // Fills with the dialog's chosen background, so the preview shows the key's colours against
      // the map background.
      graphics.setColor(owner.color_);
      graphics.fillRect(0, 0, getWidth(), getHeight() + LMComponent.HEIGHT_GAP);
      // selected_element is drawn as a box only, without the arrow line or heads.
      boolean display_arrow = true;
      if(rel_type_.equals("selected_element"))
        display_arrow = false;
      // Indices used below: 0 text, 1 box fill, 2 box outline, 3 arrow line and heads.
      Color colors[] = (Color[])owner.current_mappings_.get(rel_type_);
      graphics.setFont(owner.font_);
      FontMetrics font_metrics = graphics.getFontMetrics();
      // The box is the key's text size plus the LMComponent gaps, centred in the component. For a
      // 100 by 40 component and a 60 by 20 box, the box spans x 20 to 80 and y 10 to 30.
      int width = font_metrics.stringWidth(rel_type_) + LMComponent.WIDTH_GAP;
      int height = font_metrics.getHeight() + LMComponent.HEIGHT_GAP;
      if(display_arrow)
      {
        graphics.setColor(colors[3]);
        // The line runs from x 5 (GAP/4) to the width minus 10 (GAP/2) along the vertical middle,
        // and the box drawn next covers its centre.
        graphics.drawLine(
            LMOptions.GAP/4, getHeight()/2,
            getWidth() - LMOptions.GAP/2, getHeight()/2);
      }
      graphics.setColor(colors[1]);
      graphics.fillRect(
          getWidth()/2 - width/2, getHeight()/2 - height/2,
          width, height);
      graphics.setColor(colors[2]);
      graphics.drawRect(
          getWidth()/2 - width/2, getHeight()/2 - height/2,
          width, height);
      graphics.setColor(colors[0]);
      // Text starts a quarter of WIDTH_GAP inside the box's left edge, with the baseline a quarter
      // of the box height below the middle plus half of HEIGHT_GAP.
      graphics.drawString(
          rel_type_,
          getWidth()/2 - width/2 + LMComponent.WIDTH_GAP/4,
          getHeight()/2 + height/4 + LMComponent.HEIGHT_GAP/2);
      if(display_arrow)
      {
        graphics.setColor(colors[3]);
        // Left head: tip 5 pixels left of the box, base ARRL further left and 2 times ARRW tall,
        // so it points right toward the box. The fourth point repeats the tip to close the
        // polygon.
        int x_points_l[] =
            {
              getWidth()/2 - width/2 - 5,
              getWidth()/2 - width/2 - 5 - LMComponent.ARRL,
              getWidth()/2 - width/2 - 5 - LMComponent.ARRL,
              getWidth()/2 - width/2 - 5};
        int y_points_l[] =
            {
              getHeight()/2,
              getHeight()/2 - LMComponent.ARRW,
              getHeight()/2 + LMComponent.ARRW,
              getHeight()/2};
        graphics.fillPolygon(x_points_l, y_points_l, 4);
        // Right head: tip 15 pixels right of the box with the same shape, so it also points right,
        // away from the box.
        int x_points_r[] =
            {
              getWidth()/2 + width/2 + 15,
              getWidth()/2 + width/2 + 15 - LMComponent.ARRL,
              getWidth()/2 + width/2 + 15 - LMComponent.ARRL,
              getWidth()/2 + width/2 + 15};
        int y_points_r[] =
            {
              getHeight()/2,
              getHeight()/2 - LMComponent.ARRW,
              getHeight()/2 + LMComponent.ARRW,
              getHeight()/2};
        graphics.fillPolygon(x_points_r, y_points_r, 4);
      }
    }

    //-----------------------------------------------------------------------------
    /**
     * Return the preferred size
     * @return The preferred size
     */
    public Dimension getPreferredSize()
    {
      // Width fits the key text plus WIDTH_GAP. Height adds four HEIGHT_GAPs instead of the one
      // used for the box, leaving room above and below it.
      FontMetrics font_metrics = getFontMetrics(owner.font_);
      int width = font_metrics.stringWidth(rel_type_) + LMComponent.WIDTH_GAP;
      int height = font_metrics.getHeight() + LMComponent.HEIGHT_GAP * 4;
      return new Dimension(width, height);
    }

    //-----------------------------------------------------------------------------
    /**
     * Dummy mouseClicked method
     * @param event The according event
     */
    public void mouseClicked(MouseEvent event){}

    //-----------------------------------------------------------------------------
    /**
     * Show the color selection menu on a right mouse press
     * @param event The according event
     */
    public void mousePressed(MouseEvent event)
    {
      // Exact equality with BUTTON3_MASK means only a right press with no modifier keys held opens
      // the menu.
      if(event.getModifiers() == MouseEvent.BUTTON3_MASK)
      {
        String items[];
        // selected_element gets only Text and Background. actionPerformed copies its background
        // into bounds and arrow, so those still change with it.
        if(rel_type_.equals("selected_element"))
        {
          items = new String[2];
          items[0] = DProperties.getLangString("miLMText");
          items[1] = DProperties.getLangString("miLMBackG");
        }
        else
        {
          items = new String[3];
          items[0] = DProperties.getLangString("miLMText");
          items[1] = DProperties.getLangString("miLMBackG");
          items[2] = DProperties.getLangString("miLMBounds");
        }
        // Item positions become colour-array indices in the action command, so the order Text,
        // Background, Bounds must stay aligned with indices 0 to 2.
        JPopupMenu menu = owner.createPopupMenu(rel_type_, items, this);
        menu.show(this, event.getX(), event.getY());
        menu.requestFocus();
      }
    }

    //-----------------------------------------------------------------------------
    /**
     * Dummy mouseReleased method
     * @param event The according event
     */
    public void mouseReleased(MouseEvent event){}

    //-----------------------------------------------------------------------------
    /**
     * Dummy mouseExited method
     * @param event The according event
     */
    public void mouseExited(MouseEvent event){}

    //-----------------------------------------------------------------------------
    /**
     * Dummy mouseEntered method
     * @param event The according event
     */
    public void mouseEntered(MouseEvent event){}

    /* Member variables */
    String rel_type_;
  }

  //-----------------------------------------------------------------------------
  /**
   * Class for painting the background styles and managing the according events
   */
  private static class BackgroundComponent
      extends JComponent
      implements MouseListener
  {
    /**
     * The dialog whose background colour and font this swatch reads and whose color_ it sets.
     */
    private final LMOptions owner;

    /**
     * At the only call site both arguments are the same dialog: owner supplies colour and font,
     * and parent_ receives the repaint.
     */
    private BackgroundComponent(LMOptions owner, LMOptions parent)
    {
      this.owner = owner;
      parent_ = parent;
      setToolTipText(DProperties.getLangString("bgcLMTip"));
      addMouseListener(this);
    }

    //-----------------------------------------------------------------------------
    /**
     * Paint the display style
     */
    protected void paintComponent(Graphics graphics)
    {
      graphics.setColor(owner.color_);
      // A raised 3D rectangle in the currently chosen background colour.
      graphics.fill3DRect(0, 0, getWidth(), getHeight(), true);
    }

    //-----------------------------------------------------------------------------
    /**
     * Return the preferred size
     * @return The preferred size
     */
    public Dimension getPreferredSize()
    {
      // A square as wide and tall as the font's line height, taken from font_ when the layout asks
      // for the size.
      FontMetrics font_metrics = getFontMetrics(owner.font_);
      int height = font_metrics.getHeight();
      return new Dimension(height, height);
    }

    //-----------------------------------------------------------------------------
    /**
     * Dummy mouseClicked method
     * @param event The according event
     */
    public void mouseClicked(MouseEvent event){}

    //-----------------------------------------------------------------------------
    /**
     * Choose a new background color on mouse press
     * @param event The according event
     */
    public void mousePressed(MouseEvent event)
    {
      // Any mouse button opens the chooser, starting from the current colour; cancelling returns
      // null and changes nothing.
      Color color =
              JColorChooser.showDialog(
                  this,
                  DProperties.getLangString("dlgLMBGCol"),
                  owner.color_);
      if(color != null)
      {
        // Only the working copy changes; the manager gets the colour through regenerate() on OK or
        // Apply.
        owner.color_ = color;
        // Repaints the whole dialog, so the swatch and every style preview, which all fill with
        // color_, show the new colour.
        parent_.repaint();
      }
    }

    //-----------------------------------------------------------------------------
    /**
     * Dummy mouseReleased method
     * @param event The according event
     */
    public void mouseReleased(MouseEvent event){}

    //-----------------------------------------------------------------------------
    /**
     * Dummy mouseExited method
     * @param event The according event
     */
    public void mouseExited(MouseEvent event){}

    //-----------------------------------------------------------------------------
    /**
     * Dummy mouseEntered method
     * @param event The according event
     */
    public void mouseEntered(MouseEvent event){}

    /* Member variables */
    private LMOptions parent_;
  }
}
