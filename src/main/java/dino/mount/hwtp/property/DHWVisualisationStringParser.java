package dino.mount.hwtp.property;

import com.lormenix.hwapi.HWAPIObject;
import com.lormenix.hwdcapi.StringHolder;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Parser, um den String anhand von einem Trennzeichen (",") 
 * zu parsen.
 */
public class DHWVisualisationStringParser {

	/**
	 * Der String, in dem dann die %%Name%%-Variablen durch die
	 * Werte ersetzt werden.
	 */
	private String formatstring_;

	/**
	 * Liste der Objekte, die unter die '%%uid%%' in den String gesetzt werden.
	 */
	private Vector infolist_ = new Vector();


	/**
	 * Returns the next comma-separated (optionally quoted) value and
	 * leaves the remaining string in the holder.
	 */
	protected String getSeperatedValue (StringHolder s) {
		// Consumes one value, e.g. "%%uid%%","uid","0" returns %%uid%% and leaves "uid","0" in the
		// holder.
		String  inputstring = s.get();

		String retstring = "";

		int firstQuoteIndex = inputstring.indexOf("\"");
		int commaIndex = inputstring.indexOf(",");

		if (commaIndex < 0)
		{
			retstring = inputstring;
			s.set ("");
		}
		else if (firstQuoteIndex < 0 || commaIndex < firstQuoteIndex)
		{			
			// A comma before the first quote (or without any quote) ends an unquoted value.
			retstring = inputstring.substring (0, commaIndex);
			s.set (inputstring.substring (commaIndex + 1));
		}
		else
		{
			int nextCommaIndex;
			int lastQuoteIndex = firstQuoteIndex;

			// find the closing quote that is not escaped by an odd number of backslashes
			do
			{
				lastQuoteIndex = inputstring.indexOf("\"", lastQuoteIndex + 1);
				if (lastQuoteIndex > -1)
				{
					int count = 0;
					int index = lastQuoteIndex - 1;
					while (index >= 0 && inputstring.charAt(index) == '\\')
					{
						count++;
						index--;
					}
					// An even run of backslashes means the quote itself is not escaped: \" stays
					// open, \\" closes.
					if (count % 2 == 0)
					{
						break;
					}
				}
			}
			while (lastQuoteIndex > 0);
			// skip any characters up to next ":

			if (lastQuoteIndex == -1)
			{
				retstring = inputstring;
				s.set ("");
			}
			else
			{
				retstring = inputstring.substring (firstQuoteIndex, lastQuoteIndex + 1);

				nextCommaIndex = lastQuoteIndex;
				// A comma inside the quotes is not a separator, so the next comma after the
				// closing quote is used and anything in between is discarded.
				if (lastQuoteIndex < commaIndex)
				{
					nextCommaIndex = commaIndex;
				}
				if (commaIndex < nextCommaIndex)
				{
					int tmpindex = inputstring.indexOf(",", nextCommaIndex);
					if (tmpindex > -1)
					{
						nextCommaIndex = tmpindex;
					}
				}
				s.set (inputstring.substring (nextCommaIndex + 1));
			}
		}
		if (retstring.startsWith("\""))
		{
			retstring = retstring.substring(1);
		}
		if (retstring.endsWith("\""))
		{
			retstring = retstring.substring(0, retstring.length() - 1);
		}
		// Because subst rescans, any run of two or more backslashes collapses to one.
		retstring = subst (retstring, "\\\\", "\\");
		return retstring;
	} 

	public void createList(String string) {
		String varString;
		StringHolder StringHolder = new StringHolder ();
		StringHolder.set(new String (string));
		formatstring_ = getSeperatedValue (StringHolder);

		while(!StringHolder.get().equals("")) { 
			String minString;
			String maxString;
			int matchMax;
			int matchMin;

			varString = getSeperatedValue (StringHolder);
			minString = getSeperatedValue (StringHolder);
			try {
				// "0" and non-numeric values both become -1, meaning no limit.
				matchMin = (new Integer (minString)).intValue();
				if (matchMin == 0)
					matchMin = -1;
			}
			catch (NumberFormatException e) {
				matchMin = -1;
			}

			maxString = getSeperatedValue (StringHolder);
			try {
				matchMax = (new Integer (maxString)).intValue();
				if (matchMax == 0)
					matchMax = -1;
			}
			catch (NumberFormatException e) {
				matchMax = -1;
			}
			// Repeated calls append to the existing list rather than replacing it.
			if (infolist_ == null) {
				infolist_ = new Vector();
			}
			infolist_.addElement(new VisualizationInfoNode(varString, matchMin, matchMax));
		}
	}

	public String getFormattedString(HWAPIObject obj, boolean padding) {
		String  resultString = new String (formatstring_);

		Enumeration enumeration = infolist_.elements();

		while (enumeration.hasMoreElements())
		{
			VisualizationInfoNode node = (VisualizationInfoNode)enumeration.nextElement();
			String value = obj.value(node.getName());
			if (value != null) {
				// Pads with spaces up to min and cuts at max, e.g. "ab" with min 4 becomes "ab  ".
				// Placeholders whose attribute is null stay in the result.
				if (padding) {
					if (node.getMin() != -1) {
						while (value.length() < node.getMin())
							value += " ";
					}
					if (node.getMax() != -1 && value.length() > node.getMax()) {
						value = value.substring(0,node.getMax());
					}  
				}
				resultString = subst(resultString, "%%" + node.getName() + "%%", value);
			}    
		}
		// Turns escaped quotes from the format string back into plain quotes after all
		// substitutions.
		return subst(resultString, "\\\"", "\"");
	}

	private String subst(String str, String from, String to) {
		for (int start = str.indexOf(from); start > -1; start = str.indexOf(from)) {
			str = str.substring(0, start) + to + str.substring(start + from.length());
		}
		return str;
	}

	/**
	 * Interne Klasse, um mehrere Parameter den bestimmten 
	 * Variablen (z.B. %%uid%%) zuordnen zu können. 
	 */
	class VisualizationInfoNode {

		private String name_;
		private int min_;
		private int max_;

		VisualizationInfoNode(String name, int min, int max) {
			name_ = name;
			min_ = min;
			max_ = max;
		}

		public String getName() {
			return name_;
		}

		public int getMin() {
			return min_;
		}

		public int getMax() {
			return max_;
		}
	}
}
