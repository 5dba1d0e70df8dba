/*
 * Immutable boolean that marks a value as part of a radio group.
 */
package com.lormenix.util;

public class RadioButtonItem {
	
	private boolean value_;
	
	public RadioButtonItem(boolean value) {
		value_ = value;
	}
	
	public boolean booleanValue() {
		return value_;
	}
	
}
