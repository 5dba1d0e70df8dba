/*
 * Mutable holder for a single double, starting at 0.0.
 */
package com.lormenix.hwdcapi;

public class FloatHolder {
    private double float_ = 0.0;
    public double get() {
	return float_;
    }
    public void set(double d) {
	float_=d;
    }
}
