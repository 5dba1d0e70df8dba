/*
 * Singleton flavor map that turns native names carrying the JAVA_MIME: prefix into DataFlavors and
 * caches each conversion in both directions. getFlavorsForNatives strips the prefix, builds a
 * DataFlavor from the MIME type that remains, and collects the results keyed by native name, so
 * duplicates collapse to one entry.
 */
package dino.workaround.java.awt.dnd;

import java.awt.datatransfer.DataFlavor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

final class FlavorMapSupport implements FlavorMap {

  static private String JavaMIME = "JAVA_MIME:";
	static private FlavorMap flavorMap = new FlavorMapSupport();
	static FlavorMap getDefaultFlavorMap() {return flavorMap;}

	private Properties		nativeToMIME;
	/**
	 * These caches are filled only by getFlavorsForNatives: native name to flavor, and flavor MIME
	 * type back to native name.
	 */
	private Hashtable		flavorToNative = new Hashtable();
	private Hashtable		nativeToFlavor = new Hashtable();

	private FlavorMapSupport() {
	}
  
  // not implemented, so return null
	public synchronized String[] getNativesForFlavors( DataFlavor flavors[] ) {
		return null;
	}

	public synchronized DataFlavor[] getFlavorsForNatives( String natives[] ) {
		DataFlavor flavor, flavorArray[];
    Hashtable uniqueFlavors;
	  int dataFlavorCount = 0;

		// Null or empty input yields an empty array, never null.
		if (natives == null || natives.length == 0)
			return new DataFlavor[0];

		uniqueFlavors = new Hashtable(natives.length);

		for (int i = 0; i < natives.length; ++i) {
			String unique = natives[i];
			flavor = null;
	    if( isJavaMIMEType( natives[i] ) ) {
        unique = natives[i];

     	  // A cached flavor is reused; the MIME type is parsed only on a cache miss.
     	  if( (flavor = (DataFlavor) nativeToFlavor.get(unique)) == null ) {
          String decoded = decodeJavaMIMEType( natives[i] );
		      // Any failure to build the flavor, such as an unparsable MIME type, leaves it null,
		      // so that native is skipped and nothing is cached.
		      try { flavor = new DataFlavor( decoded, decoded.toString() );
		      } catch(Exception e) { flavor = null; }
          if( flavor != null ) {
            nativeToFlavor.put( unique, flavor );
            flavorToNative.put( flavor.getMimeType(), unique );
          }//if
        }//if
       }
       else {
        flavor = (DataFlavor) nativeToFlavor.get(unique);
       }

			if (flavor != null) {
				// Because entries are keyed by native name, two copies of JAVA_MIME:text/plain
				// give one flavor.
				uniqueFlavors.put(unique, flavor);
			}
		} //  for natives.length

		int size = uniqueFlavors.size();
		flavorArray = new DataFlavor[size];

		if (size > 0) {
			// The order follows Hashtable enumeration, not the input order.
			Enumeration e = uniqueFlavors.elements();
      int j=0;
			while (e.hasMoreElements()) {
				flavorArray[j++] = (DataFlavor) e.nextElement();
			}
		}
		return flavorArray;
	}

  private String encodeJavaMIMEType( String mimeType ) {
   return JavaMIME+mimeType;
  }

  private boolean isJavaMIMEType( String nat ) {
   return (nat!=null && nat.startsWith( JavaMIME, 0 )) ? true : false;
  }

  private String decodeJavaMIMEType( String nat ) {
  		if( !isJavaMIMEType(nat) ) return null;
		  String mimePrefix = JavaMIME;
			// Whitespace after the prefix is trimmed, so JAVA_MIME: text/plain decodes to
			// text/plain.
			return (nat.substring( mimePrefix.length(), nat.length() )).trim();
  }
}
