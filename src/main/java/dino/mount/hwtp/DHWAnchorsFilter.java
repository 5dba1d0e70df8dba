/*
 * Selects anchor property tables by their "LinkType" string property. The annotation, inline-image
 * and intag filters each pass a fixed type string to filterInTag. filterInTag walks the array once
 * and returns a new array holding the matches in their original order.
 */
package dino.mount.hwtp;

import dino.ant.DAntProperty;
import dino.ant.DAntPropertyTable;
import dino.ant.property.DStringProperty;

import java.util.Vector;

/** 
 * This utility class holds methods to sort/filter Lormenix Anchors.
 */
public class DHWAnchorsFilter {
  
  public static DAntPropertyTable[] getAnnotations( DAntPropertyTable[] anchors_to_filter ) {
    return filterInTag( anchors_to_filter, "annotation" );
  }
  
  public static DAntPropertyTable[] getInlineImages( DAntPropertyTable[] anchors_to_filter ) {
    return filterInTag( anchors_to_filter, "inline" );
  }
  
  public static DAntPropertyTable[] getApplets( DAntPropertyTable[] anchors_to_filter ) {
    if( anchors_to_filter == null )
      throw new IllegalArgumentException( "anchors_to_filter is <null>" );
   
    throw new UnsupportedOperationException( "dont know how this works in HW" );
  }
  
  public static DAntPropertyTable[] getBackgroundImages( DAntPropertyTable[] anchors_to_filter ) {
    if( anchors_to_filter == null )
      throw new IllegalArgumentException( "anchors_to_filter is <null>" );
   
    throw new UnsupportedOperationException( "dont know how this works in HW" );
  }

  public static DAntPropertyTable[] getIntags ( DAntPropertyTable[] anchors_to_filter ) {
    return filterInTag( anchors_to_filter, "intag" );
  }
  
  public static DAntPropertyTable[] getReferences( DAntPropertyTable[] anchors_to_filter ) {
    if( anchors_to_filter == null )
      throw new IllegalArgumentException( "anchors_to_filter is <null>" );
     
    throw new UnsupportedOperationException( "dont know how this works in HW" );
  }

  public static DAntPropertyTable[] getTextures( DAntPropertyTable[] anchors_to_filter ) {
    if( anchors_to_filter == null )
      throw new IllegalArgumentException( "anchors_to_filter is <null>" );
   
    throw new UnsupportedOperationException( "dont know how this works in HW" );
  }
  
  /**
   * The array must not be null, and neither may its elements. Tables without a LinkType are
   * skipped, and a LinkType that is not a DStringProperty is reported on standard error and
   * skipped. Matching uses equals, so it is case-sensitive. Example: LinkTypes "annotation",
   * "inline", "annotation" filtered for "annotation" give the first and third tables. An empty
   * array gives an empty array.
   */
  protected static DAntPropertyTable[] filterInTag( DAntPropertyTable[] anchors_to_filter, String gom_type ) {
    if( anchors_to_filter == null )
      throw new IllegalArgumentException( "anchors_to_filter is <null>" );
    
    Vector filtered_anchors = new Vector();
    for( int iAnchor=0; iAnchor<anchors_to_filter.length; iAnchor++ ) {
      DAntProperty gom_attribute = (DAntProperty)anchors_to_filter[iAnchor].getProperty( "LinkType" );
      if( gom_attribute == null )
        continue;
        
      try {
        if( ((DStringProperty)gom_attribute).getString().equals( gom_type ) )
          filtered_anchors.add( anchors_to_filter[iAnchor] );
      }
      catch( ClassCastException ccex ) {
        System.err.println( "WARNING: Property " + gom_attribute.getName() + " is not a String Property !" );
      }
    }

    // The result is sized exactly to the number of matches, so toArray fills it in place.
    DAntPropertyTable[] ant_prop_tables = new DAntPropertyTable[ filtered_anchors.size() ];
    filtered_anchors.toArray( ant_prop_tables );
    return ant_prop_tables;
  }
}
