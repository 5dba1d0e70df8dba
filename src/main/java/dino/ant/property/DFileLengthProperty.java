package dino.ant.property;

/**
 * Represents a file length as a property.
 */
public class DFileLengthProperty extends DLongProperty
{
	private static final long MEGABYTES = 1048576;
	private static final long KILOBYTES = 1024;
	
	/**
	 * The final text value of this property.
	 */
	private String text;
	
	/**
	 * Constructor for a file length property.
	 * 
	 * @param name The name of the new property.
	 * @param flength The length of the file.
	 */
	public DFileLengthProperty(String name, long flength)
	{
		this(name, flength, false);
	}

	/**
	 * Constructor for a file length property.
	 * 
	 * @param name The name of the new property.
	 * @param flength The length of the file.
	 * @param editable Flag whether property is editable.
	 */
	public DFileLengthProperty(String name, long flength, boolean editable)
	{
		super(name, flength, editable);

		// Strict comparisons put exact boundaries in the smaller unit: 1048576 gives "1024.0 kB",
		// 1024 gives "1024 bytes".
		if (flength > MEGABYTES)
		{
			// Example: 1572864 / 1048576 = 1.5, shown as "1.5 MB".
			text = new StringBuffer().append(round(flength / (double) (MEGABYTES), 10)).append(" MB").toString();
		}
		else if (flength > KILOBYTES)
		{
			text = new StringBuffer().append(round(flength / (double) (KILOBYTES), 10)).append(" kB").toString();
		}
		else
		{
			// Only exactly 1 uses the singular; 0 and negative lengths fall here too, e.g. "0
			// bytes".
			text = new StringBuffer().append((new Long(flength)).toString()).append(flength == 1L ? " byte" : " bytes").toString();
		}
	}
	
	/**
	 * Rounds a double value to a certain precision.
	 * 
	 * @param value The value.
	 * @param precision The precision.
	 * @return The value, rounded to a certain precision.
	 */
	private String round(double value, double precision)
	{
		// Rounds to one decimal with precision 10: 2.345 * 10 = 23.45, rounds to 23, gives "2.3";
		// whole values print as "1.0".
		return new Double(Math.round(value * precision) / precision).toString();
	}

	/**
	 * Returns the final text of this property.
	 * 
	 * @return This length as a formatted string.
	 */
	public String toString()
	{
		return text;
	}
}
