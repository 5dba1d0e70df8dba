/*
 * Converts between native data-format names and DataFlavor objects in both directions.
 */
package dino.workaround.java.awt.dnd;

import java.awt.datatransfer.DataFlavor;

public interface FlavorMap {
	public String[]   getNativesForFlavors( DataFlavor flavors[] );
	public DataFlavor[] getFlavorsForNatives( String natives[] );
}
