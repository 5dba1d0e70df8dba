package dino.mount.hwtp.property;

import dino.ant.property.DDateProperty;
import dino.mount.hwtp.DHWPropertiesConverter;
import dino.mount.hwtp.HWTPMounter;

import java.io.Serializable;
import java.util.Date;

/**
 * Special date property which saves a copy of the original 
 * server string.
 */
public class DHWDateProperty extends DDateProperty implements Serializable {


  /**
   * Used to look up the localized date format.
   */
  protected HWTPMounter mounter_;
  /**
   * Server string kept as received, even when it could not be parsed.
   */
  protected String original_;
  /**
   * True only when the constructor received a null date.
   */
  protected boolean original_nodate_ = false;


  /**
   * Creates a new non-editable <code>DHWDateProperty</code>
   *
   * @param name property name
   * @param date the date
   * @param original_string the original string representation
  */
  public DHWDateProperty(String name, Date date, String original_string,
    HWTPMounter mounter) {
      // Non-editable by default.
      this(name, date, original_string, false,
        mounter);
  }

  /**
   * Creates a new <code>DHWDateProperty</code>
   *
   * @param name property name
   * @param date the date
   * @param original_string takes the original HWTP date string, which may
   be unparseable and therefore it needs to be regard as non-editable. 
   * @param editable editable flag, set to true if you want to edit
   the date in an editor.
   */
  public DHWDateProperty(String name, Date date, String original_string, 
    boolean editable, HWTPMounter mounter) {
    super(name, date, editable);
    this.original_ = original_string;
    // A null date sets the flag and puts the current time in its place, so getDate never returns
    // null. Viewers show the original string instead.
    if (null == date) {
      original_nodate_ = true;
      this.date = new Date();
    }
    this.mounter_ = mounter;
  }


  /**
   * Returns the localized string of the date.
   */
  public String getLocalizedDateString() {
    // Formats date, which for a null input is the substituted current time.
    return DHWPropertiesConverter.getLocalizedDateString(this.date, mounter_);
  }


  public HWTPMounter getMounter() {
    return this.mounter_;
  }
  

  public String getOriginalString() {
    return this.original_;
  }

  public boolean isOriginalNoDate() {
    return this.original_nodate_;
  }
}
