/*
 * Orders Long values, placing null after every non-null value, using one comparator instance that
 * is created on first request and then shared.
 */
package dino.util;

import java.io.Serializable;
import java.util.Comparator;

public class DLongComparator implements Comparator, Serializable {

	private static Comparator c_= null;

	DLongComparator() {
	}

	public static Comparator getComparator() {
		if (c_ == null) {
			c_ = new DLongComparator();
		}
		return c_;
	}

	@Override
	public int compare(Object obj_1, Object obj_2) {
		if ((obj_1==null && obj_2==null) || (obj_1!=null && obj_1.equals(obj_2))) {
			return 0;
		} else if ((obj_1==null) || (obj_2!=null && ((Long)obj_1).compareTo((Long)obj_2) >= 0)) {
			return 1;
		} else {
			return -1;
		}
	}

}
