package com.lormenix.editor;

import com.lormenix.editor.syntax.SyntaxDocument;
import com.lormenix.editor.syntax.SyntaxTextArea;
import com.lormenix.editor.syntax.SyntaxToken;

import dino.louse.DProperties;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;

/**
 * Base class for all valid program modes. A mode defines all defaults for a
 * particular type of document.
 *
 */

public abstract class Mode
{
	/**
	 * These are static, so they are shared by every mode and editor. Setting them through one mode
	 * changes all of them.
	 */
	protected static boolean use_tabs_=true;
	protected static boolean indent_line_=false;

  /**
   * getModes returns this array itself. A caller that changes it changes the list for everyone.
   */
  private final static String[] MODES = { 
    "Default", "JScript", "Java", "HTML", "C/C++" 
  };
  
  public static final String COLOR_PROP_PREFIX = "editor.color.";

  // some more defaults for default mode
  private static final boolean DEFAULT_BRACKET_HIGHLIGHT      = true;
  private static final boolean DEFAULT_CURRENT_LINE_HIGHLIGHT = true;
  private static final boolean DEFAULT_SYNTAX_HIGHLIGHT       = true;
  private static final int DEFAULT_TAB_WIDTH                  = 2;
  private static final boolean DEFAULT_TAB_USAGE              = true;
  private static final boolean DEFAULT_INDENT_LINE            = false;
  private static final boolean DEFAULT_CARET_BLINK            = false;
  private static final boolean DEFAULT_ROW_INFO               = false;
  
  // remember these defaults for property saving
  private static Font   DEFAULT_FONT     = null;

  /**
	 * Returns the name of this mode: Default, Java, HTML, ...
	 */
  public abstract String getModeName();

  /**
   * Initializes everything for syntax highlighting of a particular document.
   */
  public abstract void init(SyntaxTextArea sta);
  /**
   * Handles indentation when the given character is typed.
   */
  public abstract void indentLine(SyntaxTextArea sta,int line,char actchar);

  /**
   * A list of all modes
   */
  public static String[] getModes() {
		return MODES;
  }

  /**
   * Reads every setting from DProperties, falling back to the defaults above. It then installs the
   * highlighter, then applies colours.
   */
  public void setDefaults(Editor editor) {
    // remember default
    if (DEFAULT_FONT == null)
      // from text_area
      DEFAULT_FONT = editor.text_area_.getFont(); 

    editor.text_area_.setSyntaxHighlighting(DProperties.getBoolean("editor.highlight.syntax", 
                                                                   DEFAULT_SYNTAX_HIGHLIGHT  ));
    editor.text_area_.setLineHighlight(DProperties.getBoolean("editor.highlight.currentline", 
                                                              DEFAULT_CURRENT_LINE_HIGHLIGHT ));
    editor.text_area_.setBracketHighlight(DProperties.getBoolean("editor.highlight.bracket", 
                                                                 DEFAULT_BRACKET_HIGHLIGHT       ));
    editor.text_area_.setTabWidth(DProperties.getInt("editor.tab.width", 
                                                     DEFAULT_TAB_WIDTH    ));
    editor.text_area_.setFont(DProperties.getFont("editor.font", 
                                                  DEFAULT_FONT));
    // Caret mode defaults to 0.
    editor.text_area_.setCaretMode(DProperties.getInt("editor.caret.mode", 
                                                      0));
    editor.text_area_.setCaretBlink(DProperties.getBoolean("editor.caret.blink", 
                                                           DEFAULT_CARET_BLINK   ));
    useTabs(DProperties.getBoolean("editor.tabs", 
                                   DEFAULT_TAB_USAGE));
    doIndentLine(DProperties.getBoolean("editor.indentline", 
                                        DEFAULT_INDENT_LINE));

    init(editor.text_area_);
    setColors(editor.text_area_);

    // Row info is only created here, never removed.
    if (DProperties.getBoolean("editor.rowinfo", 
                                    DEFAULT_ROW_INFO))
      // show the row info
      editor.initRowInfo(editor.text_area_.getDocument());
  }

  /**
   * A property is written only when the current value differs from the stored one, or from the
   * default when none is stored. Then all set properties are written to file.
   */
  public void saveDefaults(Editor editor) {
    // only change if really changed
    if (editor.text_area_.getBracketHighlight() != 
        DProperties.getBoolean("editor.highlight.bracket", 
                               DEFAULT_BRACKET_HIGHLIGHT       ))
      // only set if different from default
      DProperties.setBoolean("editor.highlight.bracket", 
                             editor.text_area_.getBracketHighlight()  );
    
    if (editor.text_area_.getLineHighlight() != 
        DProperties.getBoolean("editor.highlight.currentline", 
                               DEFAULT_CURRENT_LINE_HIGHLIGHT ))
      DProperties.setBoolean("editor.highlight.currentline", 
                             editor.text_area_.getLineHighlight()  );
    
    if (editor.text_area_.getSyntaxHighlighting() != 
        DProperties.getBoolean("editor.highlight.syntax", DEFAULT_SYNTAX_HIGHLIGHT ))
      DProperties.setBoolean("editor.highlight.syntax", 
                             editor.text_area_.getSyntaxHighlighting() );
    
    // Tab width and caret mode are stored as strings.
    if (editor.text_area_.getTabWidth() != DProperties.getInt("editor.tab.width", DEFAULT_TAB_WIDTH    ))
      DProperties.setString("editor.tab.width", String.valueOf(editor.text_area_.getTabWidth()));
    
    if (editor.text_area_.getFont() != 
        DProperties.getFont("editor.font", DEFAULT_FONT))
      DProperties.setFont("editor.font", editor.text_area_.getFont());
    
    if (editor.text_area_.getCaretMode() != 
        DProperties.getInt("editor.caret.mode", 0))
      DProperties.setString("editor.caret.mode", 
                            String.valueOf(editor.text_area_.getCaretMode()));
    
    if (editor.text_area_.isCaretBlink() != 
        DProperties.getBoolean("editor.caret.blink", DEFAULT_CARET_BLINK))
      DProperties.setBoolean("editor.caret.blink", 
                             editor.text_area_.isCaretBlink());
    
    if (isUseingTabs() != 
        DProperties.getBoolean("editor.tabs", DEFAULT_TAB_USAGE))
      DProperties.setBoolean("editor.tabs", 
                             isUseingTabs());

    if (isIndentLine() != 
        DProperties.getBoolean("editor.indentline", DEFAULT_INDENT_LINE))
      DProperties.setBoolean("editor.indentline", 
                             isIndentLine());
    
    // Row info counts as on when editor.row_info_ is non-null.
    if ((editor.row_info_ != null) != 
        DProperties.getBoolean("editor.rowinfo", DEFAULT_ROW_INFO))
      DProperties.setBoolean("editor.rowinfo", 
                             (editor.row_info_ != null));
    
    try {
			DProperties.writeCurrentSetPropertiesToFile(null);
		} catch(IOException ex) {
      System.err.println("Could not write editor settings: " + ex);
      ex.printStackTrace();
    }
  }

  /**
	 * Loads the array of colors used to display the tokens of this mode
	 * from the default color scheme
	 */
  public Color[] loadColors() {
		return loadColors(getModeName());
  }

  /**
	 * Loads the array of colors used to display the tokens of the given mode
	 * from the default color scheme
	 */
  public Color[] loadColors(String mode) {
    ColorScheme sc=ColorScheme.getDefaultScheme();
    // Without a default scheme the built-in token colours are used.
    if(sc==null) return SyntaxToken.DEFAULT_TOKEN_COLORS;
		return loadColors(mode,sc);
  }

  /**
	 * Loads the array of colors used to display the tokens of the given mode
	 * from the given color scheme
	 */
  public Color[] loadColors(String mode,ColorScheme sc) {
		// Schemes are keyed by lowercase mode name, for example "C/C++" becomes "c/c++".
		return sc.getColors(mode.toLowerCase());
  }

  /**
	 * sets the colors for this mode
	 */
  public void setColors(SyntaxTextArea sta) {
		SyntaxDocument doc=(SyntaxDocument)sta.getDocument();
    // Index use: 0 foreground, 1 background, 2 selection, 3 selected text, 4 caret. The array
    // needs at least five entries and also goes to the document.
    Color[] colors_=loadColors();
    
    sta.setBackground(colors_[1]);
    sta.setForeground(colors_[0]);

    sta.setSelectedTextColor(colors_[3]);
    sta.setSelectionColor(colors_[2]);
    sta.setCaretColor(colors_[4]);

    doc.setColors(colors_);
  }

  public void useTabs(boolean yn) { use_tabs_=yn; }
	public boolean isUseingTabs() { return use_tabs_; }

  public void doIndentLine(boolean yn) { indent_line_=yn; }
  public boolean isIndentLine(){ return indent_line_; }
}
