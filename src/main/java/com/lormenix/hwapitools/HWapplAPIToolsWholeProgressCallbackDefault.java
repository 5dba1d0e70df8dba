/*
 * Default whole-progress callback that prints each percentage between separator lines on standard
 * output.
 */
package com.lormenix.hwapitools;

public class HWapplAPIToolsWholeProgressCallbackDefault
        extends HWapplAPIToolsWholeProgressCallback {

    public void wholeProgress(int percent) {
            System.out.println("---------------------------------------------");
            System.out.println("WHOLE PROGRESS: " + percent + "%");
            System.out.println("---------------------------------------------");
    }
}
