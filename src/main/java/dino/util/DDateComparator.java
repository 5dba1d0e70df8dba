/*
 * Orders Date values by their millisecond times, using one comparator instance that is created on
 * first request and then shared.
 */
package dino.util;

import java.util.Comparator;
import java.util.Date;

public class DDateComparator implements Comparator {

	private static Comparator c_ = null;

	DDateComparator() {
	}

	public static Comparator getComparator() {
		if (c_ == null) {
			c_ = new DDateComparator();
		}
		return c_;
	}

	@Override
	public int compare(Object obj_1, Object obj_2) {
		long val_1 = ((Date)obj_1).getTime();
		long val_2 = ((Date)obj_2).getTime();
		// Explicit comparison keeps the result at -1, 0 or 1.
		return (val_1 < val_2 ? -1 : (val_1 == val_2) ? 0 : 1);
	}

}
