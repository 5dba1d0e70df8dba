/*
 * Default progress handler that prints the value as a percentage between rule lines; for example,
 * 40 prints OBJECT PROGRESS: 40%.
 */
package com.lormenix.hwapitools;

public class HWapplAPIToolsObjProgressCallbackDefault
         extends HWapplAPIToolsObjProgressCallback
{
    public HWapplAPIToolsObjProgressCallbackDefault()
    {
        super();
    }

    public void objProgress(int progress)
    {
        System.out.println("---------------------------------------------");
        System.out.println("OBJECT PROGRESS: " + progress + "%");
        System.out.println("---------------------------------------------");
    }
}
