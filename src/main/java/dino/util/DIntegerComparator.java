package dino.util;

import java.util.Comparator;

/**
 * compares two feature is:
 * obj_1 > obj_2 => 1
 * ob_1 == obj_2 => 0
 * obj_1 < obj_2 => -1
 * null values are not supported; do not sort values containing null
 */
public class DIntegerComparator implements Comparator {

	private static Comparator c_ = null;

	DIntegerComparator() {
	}

	public static Comparator getComparator() {
		if(c_ == null){
			c_ = new DIntegerComparator();
		}
		return c_;
	}

	@Override
	public int compare(Object obj_1, Object obj_2) {
		int val_1 = ((Integer)obj_1).intValue();
		int val_2 = ((Integer)obj_2).intValue();
		// Compares rather than subtracts: Integer.MIN_VALUE - 1 wraps to a positive result and
		// would invert the order.
		return (val_1 < val_2 ? -1 : (val_1 == val_2) ? 0 : 1);
	}

}
