/*
 * Property table that labels each property by mapping its Ant key to a file key, then that file
 * key to a display title; all other behaviour comes from DStandardPropertyTable.
 */
package dino.awt.gui;

import dino.ant.DAnt;
import dino.mount.file.DFileUtilities;

/**
* This panel is displays a table for editing properties.
*/
public class DFilePropertyTable extends DStandardPropertyTable {

   public DFilePropertyTable(DAnt ant) {
      this(ant, false);
   }

   public DFilePropertyTable(DAnt ant, boolean noedit) {
      super(ant, noedit);
   }


   protected String mapAntPropertyToPropertyName(String key) {

      return DFileUtilities.getTitleForPropertyKey(
                  DFileUtilities.mapAntKeyToFileKey(key));
   }

}
