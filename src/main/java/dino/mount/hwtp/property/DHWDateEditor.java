package dino.mount.hwtp.property;

import dino.ant.property.gui.DDateEditor;
import dino.mount.hwtp.DHWPropertiesConverter;
import dino.mount.hwtp.HWTPMounter;

import java.text.DateFormat;
import java.util.Date;

/**
 * Date editor whose date format is received from 
 * {@link DHWPropertiesConverter#getDateFormat(HWTPMounter)}.
 */
public class DHWDateEditor extends DDateEditor {


  protected HWTPMounter mounter_;


  /**
   * Creates a new <code>DHWDateEditor</code>.
   *
   * @param init_value initial value of the property handler.
   * @param mounter mounter used to look up the date format.
   */
  public DHWDateEditor(Date init_value, HWTPMounter mounter) {
    // The superclass first sets up the text field with its default format.
    super(init_value);
    // The mounter may be null, since the handler passes null when it has no property. A null
    // format keeps the superclass format.
    DateFormat df = DHWPropertiesConverter.getDateFormat(mounter);
    if (df != null) {
      date_formatter_ = df;
      // Sets init_value again so the field shows it in the format just installed.
      setValue(init_value);
    }
    // else we get the default format from the superclass
  }


  /**
   * Creates a new <code>DHWDateEditor</code>.
   *
   * @param init_value initial value of the property handler.
   * @param mounter mounter used to look up the date format.
   * @param init_text initial text of the text field.
   */
  public DHWDateEditor(Date init_value, HWTPMounter mounter, String init_text) {
    this(init_value, mounter);
    // Overrides the text made from the date, e.g. to show an unparseable server string as it came.
    tf_.setText(init_text);
  }

  
}
