package dino.mount.hwtp.property;

/**
 * Interface for properties that are able to transform themselfs into
 * HWTP conform format.
 */
public interface DHWPropertyIfc {


  /**
   * Both implementors in this package return a single-element array.
   */
  public String[] toHWTP();


}
