/*
 * Orders values by their own compareTo, placing null before any non-null value, using one
 * comparator instance that is created on first request and then shared.
 */
package dino.util;

import java.io.Serializable;
import java.util.Comparator;

public class DStringComparator implements Comparator, Serializable {

	private static Comparator c_;

	DStringComparator() {}

	public static Comparator getComparator() {
		if (c_ == null) {
			c_ = new DStringComparator();
		}
		return c_;
	}

	@Override
	public int compare(Object obj_1, Object obj_2) {
		if(obj_1 == null){
				return (obj_2 == null ? 0 : -1);
		}else if (obj_2 == null) {
			return 1;
		}else{
			// Result comes straight from compareTo, so it may be any int.
			return ((Comparable)obj_1).compareTo(obj_2);
		}
	}

}
