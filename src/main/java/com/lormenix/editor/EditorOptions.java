/*
 * Builds and runs a modal options dialog with four tabs (general, font, color scheme and key
 * bindings) for one Editor, and on OK writes the chosen settings back to that editor and its
 * current mode. The widgets start from the editor's current state. itemStateChanged only updates
 * working state in this dialog: font_, colors_, the per-mode cache mode_colors_ and the changed
 * flags. actionPerformed handles the OK and cancel buttons, the scheme buttons and the color
 * chooser; only setValues, run from OK, changes the editor. colors_ always holds the color array
 * of the mode shown in mode_cb_, and no_color_change_ keeps programmatic changes to colors_cb_
 * from being written into it.
 */
package com.lormenix.editor;

import com.lormenix.editor.syntax.CHighLighter;
import com.lormenix.editor.syntax.HTMLHighLighter;
import com.lormenix.editor.syntax.JavaHighLighter;
import com.lormenix.editor.syntax.JavaScriptHighLighter;
import com.lormenix.editor.syntax.SyntaxDocument;
import com.lormenix.editor.syntax.SyntaxTextArea;
import com.lormenix.editor.syntax.SyntaxToken;

import dino.louse.DProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Title: Global Editor Options
 * Description: Dialog to set editors global
 *              options like colors, color scheme
 *              fonts, tab width etc.
 */
public class EditorOptions extends JDialog implements ActionListener, ItemListener
{
	/**
	 * Relative path prefix for the preview text files; initDocument resolves it through
	 * DProperties.getSystemResourceFile.
	 */
	private static final String FILE_PREFIX =
			".hwjava" + File.separator;

  /**
   * Tab names compared against the constructor's index argument; any other value, including null,
   * leaves the first tab selected.
   */
  public static String GENERAL_TAB = "General";
  public static String FONT_TAB = "Font";
  public static String COLOR_TAB = "Color";
  public static String KEYS_TAB = "Keys";

  /**
   * Localized style labels; itemStateChanged maps a selection back to a Font style by comparing
   * against the same language strings, so there is no bold-plus-italic choice.
   */
  public static String[] FONT_STYLES = {
          DProperties.getLangString("lblEdFontPlain"), // Plain
          DProperties.getLangString("lblEdFontBold"), // Bold
          DProperties.getLangString("lblEdFontItalic") // Italic
  };

  /**
   * Sizes are strings so the font tab can preselect with Integer.toString(size); a size not in
   * this list leaves the first entry selected.
   */
  public static String[] FONT_SIZES =
  { "5", "6", "7", "8", "9", "10", "11", "12",
    "13", "14", "15", "16", "17", "18", "19", "20"
  };

  /**
   * Offered tab widths; createGeneralTab appends the editor's current width when it is not one of
   * these.
   */
  public static String[] TAB_WIDTHS =
  { "1", "2", "3", "4", "5", "6", "8", "10", "12", "14", "16"
  };

  private static String FONT_PREVIEW_TEXT =
          "AaBbCcDdEeFfGgHhIiJjKkLlMm\n" +
          "NnOoPpQqRrSsTtUuVvWwXxYyZz\n" +
          "0123456789!\"\u00a7$%&/()=?\n" +
          "This is a simple test text.";

  /**
   * Fixed swatches listed in colors_cb_ after slot 0, which holds the current color of the
   * selected token type.
   */
  private static Color[] DEFAULT_COLORS = {
          Color.white, Color.lightGray, Color.gray, Color.darkGray, Color.black,
          Color.blue, Color.cyan, Color.green, Color.yellow, Color.orange,
          Color.pink, Color.red, Color.magenta };

  /**
   * Base spacing in pixels; GAP/2 is 10 and GAP/4 is 5 by integer division.
   */
  protected static int GAP = 20;

  /**
   * Owning editor; its text_area_ and current mode are read to fill the widgets and written in
   * setValues.
   */
  protected Editor editor_;

  /**
   * Working font, replaced by a new Font on every font combo selection; setValues compares it by
   * reference, so any such selection counts as a change even if the values match.
   */
  protected Font font_;

  protected JButton ok_button_;
  protected JButton cancel_button_;

  /**
   * Checked means the editor should show its row info panel, which exists when editor_.row_info_
   * is non-null.
   */
  protected JCheckBox show_row_info_cb_;

  /**
   * Highlight toggles mirrored from the text area and compared in highlightingChanged.
   */
  protected JCheckBox highlight_cb_;
  protected JCheckBox hl_line_cb_;
  protected JCheckBox hl_brackets_cb_;

  /**
   * Inverted against the mode: checked means the mode should not use tab characters.
   */
  protected JCheckBox use_spaces_cb_;
  protected JCheckBox indent_line_cb_;

  protected JComboBox tab_width_cb_;

  /**
   * Radio buttons whose action commands "0", "1" and "2" are parsed back into the text area's
   * caret mode.
   */
  protected ButtonGroup caret_mode_;
  protected JCheckBox caret_blink_cb_;


  protected JTextArea font_preview_;

  /**
   * Read-only syntax area showing a per-mode sample text in the colors being edited.
   */
  protected SyntaxTextArea color_preview_;
  protected JComboBox mode_cb_;
  /**
   * Token type selector; its selected index is the index into colors_ that color edits apply to.
   */
  protected JComboBox color_cb_;
  /**
   * Slot 0 holds the current color of the selected token type, followed by DEFAULT_COLORS and a
   * final "Other..." string that opens the color chooser.
   */
  protected JComboBox colors_cb_;
  /**
   * Set while code replaces or reselects slot 0 of colors_cb_, so itemStateChanged does not write
   * that color into colors_.
   */
  protected boolean no_color_change_ = false;
  protected JColorChooser  color_chooser_;
  protected JDialog        color_chooser_dialog_;
  /**
   * Set when a color is edited under a non-user scheme and cleared when a scheme is picked;
   * setValues then saves colors_ into the selected scheme.
   */
  protected boolean        color_changed_;
  /**
   * Maps lowercase mode names to Color arrays; used as the color source only while a user scheme
   * is selected, and cleared whenever schemes are created or deleted.
   */
  protected HashMap        mode_colors_ = new HashMap();
  /**
   * Color array of the mode in mode_cb_; indices follow SyntaxToken.DEFAULT_TOKEN_TYPES, and 0 to
   * 4 also drive the preview's foreground, background, selection and caret.
   */
  protected Color[]        colors_;

  protected JComboBox scheme_cb_;
  /**
   * Enabled only while a user scheme is selected.
   */
  protected JButton add_scheme_btn_;
  /**
   * Scheme that was selected when a user scheme was derived from it.
   */
  protected ColorScheme old_scheme_;
  protected JButton delete_scheme_btn_;
  /**
   * Set by any scheme selection; setValues then stores the selected scheme as the default.
   */
  protected boolean scheme_changed_;

  /**
   * Key bindings tab; its setValues result is handed to the editor in setValues.
   */
  protected KeysPanel keys_;

  /**
   * Creates a global options dialog
   * @param parent The parent editor window
   * @param index The name of the tab to select
   */
  public EditorOptions(Editor parent, String index)
  {
    // No owner frame and modal, so the show() at the end blocks the caller until the dialog is
    // hidden.
    super((Frame)null, DProperties.getLangString("dlgEdOptions"), // Options
          true);

    getContentPane().setLayout(new BorderLayout());

    editor_ = parent;

    // Must run before createFontTab, which reads font_.
    initializeValues();

    JTabbedPane pane = new JTabbedPane();

    // lets create default button and cancel for the dialog
    getContentPane().add("South", createButtonPanel()); // BorderLayout.SOUTH

    pane.addTab(DProperties.getLangString("lblTabGeneral"),
                null,
                createGeneralTab(),
                DProperties.getLangString("lblTabGeneralDesc")); // General settings

    pane.addTab(DProperties.getLangString("lblTabFont"),
                null,
                createFontTab(),
                DProperties.getLangString("lblTabFontDesc")); // Change the editor's font

    JComponent component1 = createColorTab();
    pane.addTab(DProperties.getLangString("lblTabColor"),
                null,
                component1,
                DProperties.getLangString("lblTabColorDesc")); // Change the editor's colors

    // Built from the editor's action table; the panel produces the bindings applied on OK.
    keys_ = new KeysPanel(parent.getActionHash());
    pane.addTab(DProperties.getLangString("lblTabKeys"),
                null,
                 keys_,
                 DProperties.getLangString("lblTabKeysDesc"));

    // set index of wanted tab
    // by default it's the first tab
    if ( FONT_TAB.equals(index) )
    {
      // Indices follow the addTab order above: general 0, font 1, color 2, keys 3.
      pane.setSelectedIndex(1);
    }
    else if ( COLOR_TAB.equals(index) )
    {
      pane.setSelectedIndex(2);
    }
    else if ( KEYS_TAB.equals(index) )
    {
      pane.setSelectedIndex(3);
    }

    getContentPane().add(pane, BorderLayout.CENTER);

    pack();

    // Limit the height to 90% of the screen height.
    Dimension maxDimension = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension preferredDimension = getPreferredSize();


    // Example: a 1080-pixel screen gives a 972 cap, so a preferred height of 1100 becomes 972
    // while the packed width is kept.
    int maxHeightWith = (int) (maxDimension.height * .90f);
    preferredDimension.height = (preferredDimension.height > maxHeightWith ? maxHeightWith : preferredDimension.height);

    setSize(preferredDimension);
    setLocationRelativeTo(parent);
    // Blocks here until OK, cancel or Escape hides the dialog.
    show();
  }

  /**
   * Resets the working font to the editor's and clears color_changed_.
   */
  private void initializeValues()
  {
    font_ = editor_.text_area_.getFont();
    color_changed_ = false;
  }

  /**
   * Right-aligned panel holding OK and Cancel in a one-row grid with a 10-pixel gap.
   */
  private JPanel createButtonPanel()
  {
    JPanel _pannel = new JPanel();
    _pannel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    JPanel _inner = new JPanel();
    _inner.setLayout(new GridLayout(1,3, GAP/2, 0));
    _inner.setBorder(BorderFactory.createEmptyBorder(GAP/2, GAP/2, GAP/2, GAP/2));
    this.ok_button_ = new JButton(DProperties.getLangString("btnOk"));
    this.ok_button_.addActionListener(this);
    _inner.add(this.ok_button_);
    this.cancel_button_ = new JButton(DProperties.getLangString("btnCancel"));
    this.cancel_button_.addActionListener(this);
    _inner.add(this.cancel_button_);

    // handle escape key closing the dialog
    this.getRootPane().setDefaultButton(this.ok_button_);
    // Escape fires an event whose source is cancel_button_ and whose command is "ESCAPE", so
    // actionPerformed treats it like Cancel.
    this.cancel_button_.registerKeyboardAction(
        this,
        "ESCAPE",
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
        JComponent.WHEN_IN_FOCUSED_WINDOW);

    _pannel.add(_inner);
    return _pannel;
  }

  /**
   * Creates the font tab of the dialog
   * @return The font tab
   */
  protected JComponent createFontTab()
  {
    JPanel _pannel = new JPanel();
    _pannel.setLayout(new GridLayout(1,1));
    _pannel.setBorder(BorderFactory.createEmptyBorder(GAP/2, GAP/2, GAP/2, GAP/2));
    JPanel _inner = new JPanel();
    _inner.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();

    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(3,0,3,0);

    JLabel _label = new JLabel(DProperties.getLangString("lblLMName")); // Name:
    _label.setBorder(new EmptyBorder(0,0,0,5));

    _inner.add(_label, c);

    c.gridx++;
    c.weightx = 100.0;
    GraphicsEnvironment graphics = GraphicsEnvironment.getLocalGraphicsEnvironment();
    JComboBox _combo = new JComboBox(graphics.getAvailableFontFamilyNames());
    // If the font's name is not among the installed family names, the combo keeps its first
    // family.
    _combo.setSelectedItem(font_.getName());
    _combo.getAccessibleContext().setAccessibleName("FontName");
    _combo.addItemListener(this);

    _inner.add(_combo, c);

    c.gridx = 0;
    c.gridy++;
    c.weightx = 0;
    _label = new JLabel(DProperties.getLangString("lblLMSize")); // Size:
    _label.setBorder(new EmptyBorder(0,0,0,5));
    _inner.add(_label, c);

    c.gridx++;
    c.weightx = 100.0;
    _combo = new JComboBox(FONT_SIZES);
    _combo.setSelectedItem(Integer.toString(font_.getSize()));
    _combo.getAccessibleContext().setAccessibleName("FontSize");
    _combo.addItemListener(this);

    _inner.add(_combo, c);

    c.gridx = 0;
    c.gridy++;
    c.weightx = 0;
    _label = new JLabel(DProperties.getLangString("lblLMStyle")); // Style:
    _label.setBorder(new EmptyBorder(0,0,0,5));
    _inner.add(_label, c);

    c.gridx++;
    c.weightx = 100.0;
    _combo = new JComboBox(FONT_STYLES);
    // Checked in order and the last match wins, so a bold-italic font preselects Italic.
    if ( font_.isPlain() )
      _combo.setSelectedItem(DProperties.getLangString("lblEdFontPlain"));
    if ( font_.isBold() )
      _combo.setSelectedItem(DProperties.getLangString("lblEdFontBold"));
    if ( font_.isItalic() )
      _combo.setSelectedItem(DProperties.getLangString("lblEdFontItalic"));


    _combo.getAccessibleContext().setAccessibleName("FontStyle");
    _combo.addItemListener(this);

    _inner.add(_combo, c);

    c.gridx = 0;
    c.gridy++;
    c.gridwidth = 2;
    c.weightx = 100.0;
    c.weighty = 100.0;
    c.fill = GridBagConstraints.BOTH;
    // The preview gets all remaining weight and fills both directions, so it absorbs extra dialog
    // space.
    c.insets = new Insets(GAP/2, 0, 0, 0);

    font_preview_ = new JTextArea(FONT_PREVIEW_TEXT);
    font_preview_.setFont(font_);
    font_preview_.setEditable(false);
    JScrollPane scroll = new JScrollPane();
    scroll.setViewportView(font_preview_);

    _inner.add(scroll, c);

    _pannel.add(_inner);
    return new JScrollPane(_pannel);
  }

  /**
   * Creates the general tab for the dialog
   * @return the general tab
   */
  protected JComponent createGeneralTab()
  {
    JPanel _out = new JPanel();
    _out.setLayout(new BorderLayout());

    JPanel _t = new JPanel();
    _t.setLayout(new GridBagLayout());
    _t.setBorder(BorderFactory.createEmptyBorder(GAP/2, GAP/2, GAP/2, GAP/2));
    GridBagConstraints c = new GridBagConstraints();

    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 100.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(0,0,GAP/2,0);

    // Global options
    JPanel _glob = new JPanel();
    _glob.setAlignmentX(JPanel.LEFT_ALIGNMENT);
    _glob.setLayout(new FlowLayout(FlowLayout.LEFT));
    _glob.setBorder(BorderFactory.createCompoundBorder(
                      BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                                                       DProperties.getLangString("lblGlobal")), // Global:
                      BorderFactory.createEmptyBorder(GAP/4, GAP/4, GAP/4, GAP/4)
                                                      ));

    show_row_info_cb_ = new JCheckBox(DProperties.getLangString("lblGlobRowInfo")); // Show row info panel
    show_row_info_cb_.setAlignmentX(JCheckBox.LEFT_ALIGNMENT);
    show_row_info_cb_.setSelected(editor_.row_info_ != null);
    _glob.add(show_row_info_cb_);

    _t.add(_glob, c);

    c.gridy++;

    // Tab options
    JPanel _tab = new JPanel();
    _tab.setAlignmentX(JPanel.LEFT_ALIGNMENT);
    _tab.setLayout(new BoxLayout(_tab, BoxLayout.Y_AXIS));
    _tab.setBorder(BorderFactory.createCompoundBorder(
                      BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                                                       DProperties.getLangString("lblTabulator")), // Tabulator:
                      BorderFactory.createEmptyBorder(GAP/4, GAP/4, GAP/4, GAP/4)
                                                      ));

    JPanel _tmp = new JPanel();
    _tmp.setLayout(new BoxLayout(_tmp, BoxLayout.X_AXIS));
    JLabel ltmp = new JLabel(DProperties.getLangString("lblTabDefWidth")); // Default tab width:
    _tmp.add(ltmp);
    _tmp.add(Box.createRigidArea(new Dimension(GAP,1)));
    tab_width_cb_ = new JComboBox(TAB_WIDTHS);
    tab_width_cb_.setSelectedItem(String.valueOf(editor_.text_area_.getTabWidth()));
    // A width outside TAB_WIDTHS, for example 7, leaves "1" selected, so 7 is appended and then
    // selected.
    if(!tab_width_cb_.getSelectedItem().equals(String.valueOf(editor_.text_area_.getTabWidth())))
    {
    	tab_width_cb_.addItem(String.valueOf(editor_.text_area_.getTabWidth()));
    	tab_width_cb_.setSelectedItem(String.valueOf(editor_.text_area_.getTabWidth()));
    }
    _tmp.add(tab_width_cb_);
    _tmp.setAlignmentX(JPanel.LEFT_ALIGNMENT);
    _tab.add(_tmp);

    use_spaces_cb_ = new JCheckBox(DProperties.getLangString("lblTabGenSpace")); // Generate spaces instead of using tabulators
    use_spaces_cb_.setAlignmentX(JCheckBox.LEFT_ALIGNMENT);
    // Inverted: a mode that uses tabs starts with this box unchecked.
    use_spaces_cb_.setSelected(!editor_.getCurrentMode().isUseingTabs());
    _tab.add(Box.createVerticalStrut(GAP/4));
    _tab.add(use_spaces_cb_);

    indent_line_cb_ = new JCheckBox(DProperties.getLangString("lblIndentLine")); // Indent lines
    indent_line_cb_.setAlignmentX(JCheckBox.LEFT_ALIGNMENT);
    indent_line_cb_.setSelected(editor_.getCurrentMode().isIndentLine());
    _tab.add(indent_line_cb_);

    _t.add(_tab, c);

    c.gridy++;

    // Caret options
    JPanel _caret = new JPanel();
    _caret.setAlignmentX(JPanel.LEFT_ALIGNMENT);
    _caret.setLayout(new BoxLayout(_caret, BoxLayout.Y_AXIS));
    _caret.setBorder(BorderFactory.createCompoundBorder(
                      BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                                                       DProperties.getLangString("lblCaret")), // Caret:
                      BorderFactory.createEmptyBorder(GAP/4, GAP/4, GAP/4, GAP/4)
                                                      ));

    caret_mode_ = new ButtonGroup();
    JRadioButton _default = new JRadioButton(DProperties.getLangString("lblCaretDefMode")); // default mode
    _default.setAlignmentX(JRadioButton.LEFT_ALIGNMENT);
    _default.setActionCommand("0");
    _default.setSelected(editor_.text_area_.getCaretMode() == 0);
    caret_mode_.add(_default);
    _caret.add(_default);

    JRadioButton _under = new JRadioButton(DProperties.getLangString("lblCaretUnderMode")); // underscore mode
    _under.setAlignmentX(JRadioButton.LEFT_ALIGNMENT);
    _under.setActionCommand("1");
    _under.setSelected(editor_.text_area_.getCaretMode() == 1);
    caret_mode_.add(_under);
    _caret.add(_under);

    JRadioButton _block = new JRadioButton(DProperties.getLangString("lblCaretBlockMode")); // block mode
    _block.setAlignmentX(JRadioButton.LEFT_ALIGNMENT);
    _block.setActionCommand("2");
    _block.setSelected(editor_.text_area_.getCaretMode() == 2);
    caret_mode_.add(_block);
    _caret.add(_block);

    caret_blink_cb_ = new JCheckBox(DProperties.getLangString("lblCaretBlink")); // blinking caret
    caret_blink_cb_.setSelected(editor_.text_area_.isCaretBlink());
    _caret.add(caret_blink_cb_);

    _t.add(_caret, c);

    c.gridy++;

    // Highlight options
    JPanel _hl = new JPanel();
    _hl.setAlignmentX(JPanel.LEFT_ALIGNMENT);
    _hl.setLayout(new GridLayout(1,1));
    _hl.setBorder(BorderFactory.createCompoundBorder(
                      BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                                                       DProperties.getLangString("lblHighlight")), // Highlight:
                      BorderFactory.createEmptyBorder(GAP/4, GAP/4, GAP/4, GAP/4)
                                                      ));
    JPanel _inner_hl = new JPanel();
    _inner_hl.setLayout(new BoxLayout(_inner_hl, BoxLayout.Y_AXIS));

    highlight_cb_ = new JCheckBox(DProperties.getLangString("cbSyntaxHL")); // Syntax
    highlight_cb_.setSelected(editor_.text_area_.getSyntaxHighlighting());
    highlight_cb_.setAlignmentX(JCheckBox.LEFT_ALIGNMENT);
    _inner_hl.add(highlight_cb_);

    hl_line_cb_ = new JCheckBox(DProperties.getLangString("cbLineHL")); // Line
    hl_line_cb_.setSelected(editor_.text_area_.getLineHighlight());
    hl_line_cb_.setAlignmentX(JCheckBox.LEFT_ALIGNMENT);
    _inner_hl.add(hl_line_cb_);

    hl_brackets_cb_ = new JCheckBox(DProperties.getLangString("cbBracketHL")); // Brackets
    hl_brackets_cb_.setSelected(editor_.text_area_.getBracketHighlight());
    hl_brackets_cb_.setAlignmentX(JCheckBox.LEFT_ALIGNMENT);
    _inner_hl.add(hl_brackets_cb_);

    _hl.add(_inner_hl);
    _t.add(_hl, c);

    _out.add(_t, BorderLayout.NORTH);

    return new JScrollPane(_out);
  }

  /**
   * Mode and token type selectors, the current-color combo, a live preview and scheme management;
   * colors_ is loaded and cached before initDocument, which ends by painting the preview with
   * colors_.
   */
  protected JComponent createColorTab()
  {
    JPanel _out = new JPanel();
    _out.setLayout(new BoxLayout(_out, BoxLayout.Y_AXIS));

    JPanel _t = new JPanel();
    _t.setLayout(new BoxLayout(_t, BoxLayout.Y_AXIS));
    _t.setBorder(BorderFactory.createEmptyBorder(GAP/2, GAP/2, GAP/2, GAP/2));
    JPanel _tmp = new JPanel();
    _tmp.setLayout(new BoxLayout(_tmp, BoxLayout.X_AXIS));
    // Mode names from Mode.getModes; the cache key and the preview selection both derive from the
    // selected string.
    mode_cb_ = new JComboBox(Mode.getModes());
    mode_cb_.setSelectedItem(editor_.getCurrentMode().getModeName());
    mode_cb_.addItemListener(this);
    mode_cb_.setBorder(BorderFactory.createEmptyBorder(0,GAP/4,0,0));
    _tmp.add(new JLabel(DProperties.getLangString("lblColorMode"))); // Mode:
    _tmp.add(mode_cb_);
    _t.add(_tmp);

    _t.add(Box.createVerticalStrut(GAP/4));

    _tmp = new JPanel();
    _tmp.setLayout(new BoxLayout(_tmp, BoxLayout.X_AXIS));
    color_cb_ = new JComboBox(SyntaxToken.DEFAULT_TOKEN_TYPES);
    color_cb_.setMaximumRowCount(18);
    color_cb_.addItemListener(this);
    color_cb_.setBorder(BorderFactory.createEmptyBorder(0,GAP/4,0,GAP/2));
    _tmp.add(new JLabel(DProperties.getLangString("lblColorType"))); // Type:
    _tmp.add(color_cb_);
    colors_ = editor_.getCurrentMode().loadColors();
    // Caches the starting mode's array under its lowercase name.
    mode_colors_.put(editor_.getCurrentMode().getModeName().toLowerCase(), colors_);
    JLabel ltmp = new JLabel(DProperties.getLangString("lblCurrColor"));
    ltmp.setBorder(BorderFactory.createEmptyBorder(GAP/2,0,GAP/4,GAP/4));
    _tmp.add(ltmp);


    colors_cb_ = new JComboBox();
    ColorRenderer renderer = new ColorRenderer(this);
    renderer.setPreferredSize(new Dimension(100,20));
    colors_cb_.setRenderer(renderer);
    ColorEditor editor = new ColorEditor(this);
    colors_cb_.setEditor(editor);
    colors_cb_.setMaximumRowCount(15);
    // Slot 0 starts as colors_[0], matching color_cb_'s first entry, which a new combo selects.
    colors_cb_.addItem(colors_[0]);
    for (int i = 0; i < DEFAULT_COLORS.length; i++)
    {
      colors_cb_.addItem(DEFAULT_COLORS[i]);
    }
    colors_cb_.addItem(DProperties.getLangString("lblOtherColor")); // Other...

    colors_cb_.setSelectedIndex(0);
    colors_cb_.addItemListener(this);
    // Every selection also reaches actionPerformed, which acts only when the "Other..." string is
    // selected.
    colors_cb_.addActionListener(this);
    // Editable with ColorEditor, so the closed combo shows the selected color as a swatch instead
    // of text.
    colors_cb_.setEditable(true);

    _tmp.add(colors_cb_);

    _t.add(Box.createVerticalStrut(GAP/4));
    _t.add(_tmp);

    color_preview_ = new SyntaxTextArea();
    color_preview_.setSyntaxHighlighting(true);
    color_preview_.setLineHighlight(true);
    color_preview_.setBracketHighlight(true);
    color_preview_.setEditable(false);
    initDocument(editor_.getCurrentMode().getModeName());
    JScrollPane scroll = new JScrollPane();
    scroll.setViewportView(color_preview_);
    _t.add(Box.createVerticalStrut(GAP/4));
    _t.add(scroll);

    _tmp = new JPanel();
    _tmp.setLayout(new BoxLayout(_tmp, BoxLayout.Y_AXIS));

    _tmp.setBorder(new CompoundBorder(
              new TitledBorder(BorderFactory.createEtchedBorder(),
              DProperties.getLangString("frmColorScheme")), // "Color Scheme"
              new EmptyBorder(GAP/2, GAP/2, GAP/2, GAP/2)));

    JPanel _sp = new JPanel();
    _sp.setLayout(new BoxLayout(_sp, BoxLayout.X_AXIS));

    _sp.add(new JLabel(DProperties.getLangString("lblColorScheme"))); // Color scheme:

    // Starts on the default scheme; Delete is enabled only for non-system schemes, and Save As
    // stays disabled until a user scheme is selected.
    scheme_cb_ = new JComboBox(ColorScheme.getSchemes());
    ColorScheme  scheme = ColorScheme.getDefaultScheme();
    scheme_cb_.setSelectedItem(scheme);
    scheme_cb_.addItemListener(this);
    scheme_cb_.setBorder(BorderFactory.createEmptyBorder(0,GAP/4,0,0));
    _sp.add(scheme_cb_);

    _tmp.add(_sp);

    _sp = new JPanel();
    _sp.setLayout(new BoxLayout(_sp, BoxLayout.X_AXIS));

    _sp.add(Box.createHorizontalStrut(GAP/2));

    add_scheme_btn_ = new
      JButton(DProperties.removeMnemonic(DProperties.getLangString("miSaveAs"))); // Save As
    add_scheme_btn_.addActionListener(this);
    add_scheme_btn_.setEnabled(false);
    _sp.add(add_scheme_btn_);

    _sp.add(Box.createHorizontalStrut(GAP/2));

    delete_scheme_btn_ = new
      JButton(DProperties.removeMnemonic(DProperties.getLangString("miDel"))); // Del
    delete_scheme_btn_.addActionListener(this);
    delete_scheme_btn_.setEnabled(!scheme.isSystemScheme());
    _sp.add(delete_scheme_btn_);

    _tmp.add(Box.createVerticalStrut(GAP/2));
    _tmp.add(_sp);

    _t.add(Box.createVerticalStrut(GAP));
    _t.add(_tmp);

    _out.add(_t);

    return new JScrollPane(_out);
  }

  /**
   * Loads the sample file for the given mode name into the preview and installs that mode's
   * highlighter; "Default" clears the highlighter, and any other name keeps the previous text and
   * highlighter. A read failure puts the exception text into the preview. The reader is closed in
   * finally, and colors_ is applied on every path.
   */
  public void initDocument(String mode)
  {
    FileReader reader = null;
    try
    {
      if ( "Java".equals(mode))
      {
        color_preview_.read(reader = new FileReader(
        		DProperties.getSystemResourceFile(FILE_PREFIX+"java_preview.txt")), null);
        ((SyntaxDocument)color_preview_.getDocument()).
                                    setHighlighter(new JavaHighLighter(mode));
      }
      else if ( "JScript".equals(mode))
      {
        color_preview_.read(reader = new FileReader(
        		DProperties.getSystemResourceFile(FILE_PREFIX+"jscript_preview.txt")), null);
        ((SyntaxDocument)color_preview_.getDocument()).
                            setHighlighter(new JavaScriptHighLighter(mode));
      }
      else if ( "HTML".equals(mode))
      {
        color_preview_.read(reader = new FileReader(
        		DProperties.getSystemResourceFile(FILE_PREFIX+"html_preview.txt")), null);
        ((SyntaxDocument)color_preview_.getDocument()).
                            setHighlighter(new HTMLHighLighter(mode));
      }
      else if ( "C/C++".equals(mode))
      {
        color_preview_.read(reader = new FileReader(
        		DProperties.getSystemResourceFile(FILE_PREFIX+"c_preview.txt")), null);
        ((SyntaxDocument)color_preview_.getDocument()).
                            setHighlighter(new CHighLighter(mode));
      }
      else if ( "Default".equals(mode))
      {
        color_preview_.read(reader = new FileReader(
        		DProperties.getSystemResourceFile(FILE_PREFIX+"default_preview.txt")), null);
        ((SyntaxDocument)color_preview_.getDocument()).
                            setHighlighter(null);
      }
    }
    catch (IOException ioex)
    {
      color_preview_.setText("Can not read preview text\nFile IO error:\n  "+ioex);
    }
    finally
    {
      if ( reader != null )
      {
        try
        {
          reader.close();
        }
        catch (IOException ignored)
        {
        }
      }
    }
    updatePreviewColors(colors_);
  }

  /**
   * Indices 0 to 4 set the foreground, background, selection, selected text and caret colors, so
   * the array needs at least five entries; the whole array also goes to the document for token
   * coloring.
   */
  public void updatePreviewColors(Color[] colors)
  {
    SyntaxDocument doc = (SyntaxDocument)color_preview_.getDocument();

    color_preview_.setBackground(colors[1]);
    color_preview_.setForeground(colors[0]);
    color_preview_.setSelectedTextColor(colors[3]);
    color_preview_.setSelectionColor(colors[2]);
    color_preview_.setCaretColor(colors[4]);
    doc.setColors(colors);

    color_preview_.repaint();
  }

  /**
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e)
  {
    String aCmd = e.getActionCommand();
    Object src = e.getSource();

    if ( src == colors_cb_ )
    {
      // The only String item is "Other..."; color entries are handled in itemStateChanged.
      if ( colors_cb_.getSelectedItem() instanceof String )
      {
        // The chooser dialog is created on first use and reused afterwards.
        if ( color_chooser_dialog_ == null )
        {
          color_chooser_ = new JColorChooser();
          color_chooser_dialog_ = JColorChooser.createDialog(
            this,
            DProperties.getLangString("dlgColorChooser"), // Color
            true,
            color_chooser_,
            new ColorChooserOKListener(),
            new ColorChooserCancelListener());
        }
        final int i = color_cb_.getSelectedIndex();
        color_chooser_dialog_.setTitle(DProperties.getLangString( "dlgColorChooser", // Choose a color for {0}
            SyntaxToken.DEFAULT_TOKEN_TYPES[i] ));
        // Starts the chooser on the current color of the selected token type; the modal dialog
        // blocks in setVisible until one of the two listeners runs.
        color_chooser_.setColor(colors_[i]);

        color_chooser_dialog_.setVisible(true);
      }
    }
    else if ( src == add_scheme_btn_ )
    {
      // A null result leaves the scheme combo unchanged.
      ColorScheme new_scheme = ColorScheme.saveSchemeAs(this, mode_colors_,
                          ((String)mode_cb_.getSelectedItem()).toLowerCase(), colors_,
                          (ColorScheme)scheme_cb_.getSelectedItem());
      if ( new_scheme != null )
      {

        // Drops the cached arrays and the temporary user scheme, then selects the saved scheme;
        // that selection fires itemStateChanged, which reloads colors_ and updates the Delete and
        // Save As buttons.
        mode_colors_.clear();
        ColorScheme userScheme = ColorScheme.deleteUserScheme();
        if ( userScheme != null )
        {
          scheme_cb_.removeItem(userScheme);
        }
        // add a new Item
        scheme_cb_.addItem(new_scheme);
        // select it
        scheme_cb_.setSelectedItem(new_scheme);
      }
    }
    else if ( src == delete_scheme_btn_ )
    {
      ColorScheme scheme = (ColorScheme)scheme_cb_.getSelectedItem();
      // Arrays cached under a user scheme belong to it, so they are dropped with it.
      if ( scheme.isUserScheme() )
      {
        mode_colors_.clear();
      }
      scheme.deleteScheme();
      // Removing the selected item makes the combo model select a neighbor, which fires
      // itemStateChanged to reload colors for it.
      scheme_cb_.removeItem(scheme);
    }
    else if ( src == this.ok_button_  )
    {
      // Hidden before applying; setValues writes everything to the editor, then dispose releases
      // the dialog.
      this.setVisible(false);
      this.setValues();
      this.dispose();
    }
    else if ( aCmd.equals("button:apply")  )
    {
      this.setValues();
      initializeValues();
    }
    else if( src == this.cancel_button_  )
    {
      // Closes without setValues, so editor settings stay as they were; scheme saves and deletions
      // already made by the buttons remain.
      this.setVisible(false);
      this.dispose();
    }
  }

  /**
   * True if any general-tab value differs from the editor, in which case setValues rewrites all
   * eight.
   */
  private boolean highlightingChanged()
  {
    if ( editor_.text_area_.getSyntaxHighlighting() != highlight_cb_.isSelected() )
    {
      return true;
    }
    if ( editor_.text_area_.getLineHighlight() != hl_line_cb_.isSelected() )
    {
      return true;
    }
    if ( editor_.text_area_.getBracketHighlight() != hl_brackets_cb_.isSelected() )
    {
      return true;
    }
    if ( editor_.text_area_.getTabWidth() != Integer.parseInt((String)tab_width_cb_.getSelectedItem()) )
    {
      return true;
    }
    if ( editor_.text_area_.getCaretMode() != Integer.parseInt(caret_mode_.getSelection().getActionCommand()) )
    {
      return true;
    }
    if ( editor_.text_area_.isCaretBlink() != caret_blink_cb_.isSelected() )
    {
      return true;
    }
    // Equality means a mismatch because the checkbox is inverted: a mode using tabs (true) with
    // the box unchecked (false) counts as unchanged.
    if ( editor_.getCurrentMode().isUseingTabs() == use_spaces_cb_.isSelected() )
    {
      return true;
    }
    if ( editor_.getCurrentMode().isIndentLine() != indent_line_cb_.isSelected() )
    {
      return true;
    }
    return false;
  }

  /**
   * Sets all values from options window on text area
   */
  protected void setValues()
  {
    if ( scheme_changed_ )
    {
      ( (ColorScheme)scheme_cb_.getSelectedItem() ).saveAsDefault();
      editor_.getCurrentMode().setColors(editor_.text_area_);
    }
    if ( color_changed_ )
    {
      ( (ColorScheme)scheme_cb_.getSelectedItem() ).saveScheme( mode_colors_,
                            ( (String)mode_cb_.getSelectedItem()).toLowerCase(), colors_);
    }
    if ( scheme_changed_ || color_changed_ )
    {
      editor_.getCurrentMode().setColors(editor_.text_area_);
    }
    if ( highlightingChanged() )
    {
      editor_.text_area_.setSyntaxHighlighting(highlight_cb_.isSelected());
      editor_.text_area_.setLineHighlight(hl_line_cb_.isSelected());
      editor_.text_area_.setBracketHighlight(hl_brackets_cb_.isSelected());
      editor_.text_area_.setTabWidth(Integer.parseInt((String)tab_width_cb_.getSelectedItem()));
      editor_.text_area_.setCaretMode(Integer.parseInt(caret_mode_.getSelection().getActionCommand()));
      editor_.text_area_.setCaretBlink(caret_blink_cb_.isSelected());
      editor_.getCurrentMode().useTabs(!use_spaces_cb_.isSelected());
      editor_.getCurrentMode().doIndentLine(indent_line_cb_.isSelected());
    }

    // keys
    this.editor_.setKeyBindings( this.keys_.setValues());

    // Toggles only when the panel's presence differs from the checkbox.
    if ( (editor_.row_info_ != null) != show_row_info_cb_.isSelected() )
    {
      editor_.toggleRowInfo(show_row_info_cb_.isSelected());
    }
    // Reference comparison: font_ is a new object only after a font combo selection.
    if ( editor_.text_area_.getFont() != font_ )
    {
      editor_.text_area_.setFont(font_);
    }
    else
    {
      // repaint to make tab width effective if it changed
      editor_.text_area_.repaint();
    }
    // store the settings now, so that the next buffer opened starts with them
    editor_.getCurrentMode().saveDefaults(editor_);
  }

  /**
   * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
   */
  public void itemStateChanged(ItemEvent e)
  {
    Object obj = e.getSource();

    if ( obj instanceof JComboBox && e.getStateChange() == ItemEvent.SELECTED )
    {
      JComboBox combo = (JComboBox)obj;
      if ( combo == colors_cb_ )
      {
        if (! no_color_change_ )
        {
          Object color = colors_cb_.getSelectedItem();
          // The "Other..." string is skipped here; actionPerformed opens the chooser for it.
          if ( color instanceof Color )
          {
            // Writes the choice into the working array at the selected token index.
            colors_[color_cb_.getSelectedIndex()] = (Color)color;
            // Edits under a non-user scheme switch to a user scheme built from the cache and the
            // current array; the selection at 908 re-enters this method through the scheme branch,
            // which reloads colors_ and repaints the preview.
            if ( ! ((ColorScheme)scheme_cb_.getSelectedItem()).isUserScheme() )
            {
              color_changed_ = true;
              ColorScheme new_scheme = ColorScheme.createUserScheme(mode_colors_,
                              ((String)mode_cb_.getSelectedItem()).toLowerCase(), colors_,
                              (ColorScheme)scheme_cb_.getSelectedItem());
              if ( new_scheme != null )
              {
                scheme_changed_ = true;
                this.add_scheme_btn_.setEnabled(true);
                old_scheme_ = (ColorScheme)scheme_cb_.getSelectedItem();
                mode_colors_.clear();
                // The user scheme is added to the combo only when it was just created, so an
                // existing one is not listed twice.
                if ( ColorScheme.isUserSchemeCreatedNow() )
                {
                  scheme_cb_.addItem(new_scheme);
                }
                scheme_cb_.setSelectedItem(new_scheme);
              }
            }
            else
            {
              updatePreviewColors(colors_);
            }
          }
        }
      }
      else if ( combo == color_cb_ )
      {
        // protect the color chooser window from being displayed
        no_color_change_ = true;
        // replace the color
        colors_cb_.removeItemAt(0);
        colors_cb_.insertItemAt(colors_[combo.getSelectedIndex()], 0);
        colors_cb_.setSelectedIndex(0);
        no_color_change_ = false;
      }
      else if ( combo == mode_cb_ || combo == scheme_cb_ )
      {
        // Handles both mode and scheme selections; a scheme selection also updates the flags and
        // button states.
        String mode = (String)mode_cb_.getSelectedItem();
        if ( combo == scheme_cb_ )
        {
          ColorScheme scheme = (ColorScheme)scheme_cb_.getSelectedItem();
          scheme_changed_ = true;
          color_changed_ = false;
          delete_scheme_btn_.setEnabled(! scheme.isSystemScheme());
          add_scheme_btn_.setEnabled(scheme.isUserScheme());
        }
        Color[] colors;
        // Cached arrays are used only under a user scheme, so edits kept per mode survive
        // switching back and forth; otherwise the colors are loaded for the mode and scheme.
        if ( mode_colors_.get(mode.toLowerCase()) != null &&
             ((ColorScheme)scheme_cb_.getSelectedItem()).isUserScheme() )
        {
          colors = (Color[])mode_colors_.get(mode.toLowerCase());
        }
        else
        {
          colors = editor_.getCurrentMode().loadColors(mode, (ColorScheme)scheme_cb_.getSelectedItem());
        }
        // A mode switch copies the global entries, indices 0 to GLOBAL_TOKEN_MAX_IDX, from the
        // outgoing array into the incoming one, so these shared entries stay the same across
        // modes; the incoming array is changed in place, even when it is the cached one.
        if ( combo == mode_cb_ )
          for ( int i = 0; i <= SyntaxToken.GLOBAL_TOKEN_MAX_IDX; i++ )
            colors[i] = colors_[i];
        // The incoming array becomes the working one and is cached only while a user scheme is
        // selected.
        colors_ = colors;
        if ( ((ColorScheme)scheme_cb_.getSelectedItem()).isUserScheme() )
          mode_colors_.put(mode.toLowerCase(), colors_);
        // protect the color chooser window from being displayed
        no_color_change_ = true;
        // replace the color
        colors_cb_.removeItemAt(0);
        // Slot 0 is refreshed to the selected token type's color from the new array.
        colors_cb_.insertItemAt(colors_[color_cb_.getSelectedIndex()], 0);
        colors_cb_.setSelectedIndex(0);
        no_color_change_ = false;
        if ( combo == mode_cb_ )
        {
          try
          {
            // Reading the preview file is deferred until after this event is handled; initDocument
            // then applies whatever colors_ holds when it runs.
            javax.swing.SwingUtilities.invokeLater(new InitDocument(mode));
          }
          catch (Exception ex)
          {
          }
        }
        else
        {
          updatePreviewColors(colors_);
        }

      }
      else if ( "FontName".equals(combo.getAccessibleContext().getAccessibleName()) )
      {
        // Each font combo rebuilds font_ from the changed attribute and the other two from the
        // current font_, then updates the preview.
        font_ = new Font( (String)combo.getSelectedItem(), font_.getStyle(), font_.getSize());
        font_preview_.setFont(font_);
      }
      else if ( "FontStyle".equals(combo.getAccessibleContext().getAccessibleName()) )
      {
        int style = Font.PLAIN;
        String select_s = (String)combo.getSelectedItem();

        // Bold and Italic are exclusive; any other label leaves Font.PLAIN.
        if ( select_s.equals(DProperties.getLangString("lblEdFontBold")) )
          style = Font.BOLD;

        if ( select_s.equals(DProperties.getLangString("lblEdFontItalic")) )
          style = Font.ITALIC;

        font_ = new Font(font_.getName(), style, font_.getSize());
        font_preview_.setFont(font_);
      }
      else if ( "FontSize".equals(combo.getAccessibleContext().getAccessibleName()) )
      {
        font_ = new Font(font_.getName(), font_.getStyle(),
                         Integer.parseInt((String)combo.getSelectedItem()));
        font_preview_.setFont(font_);
      }
    }
  }

  /**
   * Replaces slot 0 with the chosen color and selects it; no_color_change_ is false here, so
   * itemStateChanged writes the color into colors_ for the selected token type.
   */
  class ColorChooserOKListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      EditorOptions.this.colors_cb_.removeItemAt(0);
      EditorOptions.this.colors_cb_.insertItemAt(color_chooser_.getColor() , 0);
      colors_cb_.setSelectedIndex(0);
    }
  }

  /**
   * Moves the selection from "Other..." back to slot 0 without writing into colors_.
   */
  class ColorChooserCancelListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      no_color_change_ = true;
      colors_cb_.setSelectedIndex(0);
      no_color_change_ = false;
    }
  }


  /**
   * Renders Color items as swatches with no text and other items, the "Other..." entry, as text on
   * the list colors. A matte border of 2 pixels top and bottom and 5 at the sides, in the list's
   * selection or normal background, insets each swatch. Both borders are created on first use and
   * reused afterwards.
   */
  static class ColorRenderer extends JLabel implements ListCellRenderer
  {
    Border unselectedBorder;
    Border selectedBorder;
    private final EditorOptions owner;

    public ColorRenderer(EditorOptions owner)
    {
      this.owner = owner;
      setOpaque(true);
    }

    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus)
    {
      if (value instanceof Color)
      {
        setBackground( (Color) value);
        setText("");
      }
      else
      {
        if (isSelected)
        {
          setBackground(list.getSelectionBackground());
        }
        else
        {
          setBackground(list.getBackground());
        }
        setText( (value == null) ? "" : value.toString());
      }
      if (isSelected)
      {
        if (selectedBorder == null)
        {
          selectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5,
              list.getSelectionBackground());
        }
        setBorder(selectedBorder);
      }
      else
      {
        if (unselectedBorder == null)
        {
          unselectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5,
              list.getBackground());
        }
        setBorder(unselectedBorder);
      }
      return this;
    }
  }

  /**
   * Editor of the editable current-color combo; it shows the selected color as the label
   * background.
   */
  static class ColorEditor extends JPanel implements ComboBoxEditor
  {
    private JLabel label_;
    private final EditorOptions owner;

    public ColorEditor(EditorOptions owner)
    {
      this.owner = owner;
      setLayout(new BorderLayout());
      setBorder(BorderFactory.createEtchedBorder());
      label_ = new JLabel();
      label_.setOpaque(true);
      add(label_, BorderLayout.CENTER);
    }

    /**
     * Listener methods are no-ops, so this editor never fires action events.
     */
    public void addActionListener(ActionListener l)
    {
    }

    public Component getEditorComponent()
    {
      return this;
    }

    public Object getItem()
    {
      // Returns the displayed color, so the editor's item is always a Color.
      return label_.getBackground();
    }

    public void removeActionListener(ActionListener l)
    {

    }

    public void selectAll()
    {

    }

    /**
     * Non-Color items such as "Other..." are ignored, leaving the previous swatch shown.
     */
    public void setItem(Object anObject)
    {
      if (anObject instanceof Color)
      {
        label_.setBackground( (Color) anObject);
        label_.setText("");
      }
    }
  }

  /**
   * Runnable handed to invokeLater when the mode changes; it reloads the preview for the captured
   * mode name.
   */
  class InitDocument implements Runnable
  {
    String mode_;

    public InitDocument(String mode)
    {
      mode_ = mode;
    }

    public void run()
    {
      initDocument(mode_);
    }
  }
}
