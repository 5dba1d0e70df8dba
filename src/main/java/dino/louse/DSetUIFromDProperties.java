/*
 * Copies fonts configured through DProperties into the Swing UIDefaults table, so components
 * created after the call use them. setUIFromDProperties passes a fixed list of per-component font
 * keys, each starting with PREFIX, to setFont. setFont looks up each key and stores the font under
 * the key with PREFIX removed. Finally, the label foreground is set to black.
 */
package dino.louse;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class DSetUIFromDProperties
{
  /**
   * setFont removes exactly this many leading characters and does not check that they match, so
   * every key must start with PREFIX; "application.ui.Label.font" becomes "Label.font".
   */
  public static final String PREFIX = "application.ui.";
  public static void setUIFromDProperties()
  {
    UIDefaults defaults=UIManager.getDefaults();
    setFont("application.ui.Panel.font",defaults);
    setFont("application.ui.Button.font",defaults);
    setFont("application.ui.ToggleButton.font",defaults);
    setFont("application.ui.RadioButton.font",defaults);
    setFont("application.ui.CheckBox.font",defaults);
    setFont("application.ui.MenuBar.font",defaults);
    setFont("application.ui.Menu.font",defaults);
    setFont("application.ui.MenuItem.font",defaults);
    setFont("application.ui.RadioButtonMenuItem.font",defaults);
    setFont("application.ui.CheckBoxMenuItem.font",defaults);
    setFont("application.ui.PopupMenu.font",defaults);
    setFont("application.ui.Label.font",defaults);
    setFont("application.ui.List.font",defaults);
    setFont("application.ui.ComboBox.font",defaults);
    setFont("application.ui.TextField.font",defaults);
    setFont("application.ui.PasswordField.font",defaults);
    setFont("application.ui.TextArea.font",defaults);
    setFont("application.ui.TextPane.font",defaults);
    setFont("application.ui.EditorPane.font",defaults);
    setFont("application.ui.ScrollPane.font",defaults);
    setFont("application.ui.Viewport.font",defaults);
    setFont("application.ui.TabbedPane.font",defaults);
    setFont("application.ui.Table.font",defaults);
    setFont("application.ui.TableHeader.font",defaults);
    setFont("application.ui.TitledBorder.font",defaults);
    setFont("application.ui.ToolBar.font",defaults);
    setFont("application.ui.ToolTip.font",defaults);
    setFont("application.ui.Tree.font",defaults);
    setFont("application.ui.ProgressBar.font",defaults);
    setFont("application.ui.OptionPane.font",defaults);
    setFont("application.ui.ColorChooser.font",defaults);
    // This is set unconditionally, unlike the fonts, so it replaces the look-and-feel's label
    // color even when no properties are configured.
    defaults.put("Label.foreground", Color.black);
  }

  public static void setFont(String key,UIDefaults defaults)
  {
    Font new_font=DProperties.getFont(key);
    // When DProperties returns null, the look-and-feel's existing default for that key is kept.
    if ( new_font != null )
    {
      defaults.put(key.substring(PREFIX.length()),new_font);
    }
  }
}
