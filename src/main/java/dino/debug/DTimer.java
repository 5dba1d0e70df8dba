/*
 * Measures wall-clock milliseconds between startTimer and stopTimer, and carries a group, level
 * and label so DDebug can filter the result and print it through toString.
 */
package dino.debug;

import java.util.Date;

/**
* class to print elapsed milliseconds for Events.
*/
public class DTimer{
    protected	String	label_;
    protected	String	group_;
    protected	String	level_;

    protected 	Date 	start_time_;
    protected 	Date 	end_time_;

    public DTimer(String g,String l,String label){
	label_ = label;
	level_ = l;
	group_ = g;
    }

    public void startTimer(){
	start_time_ = new Date(System.currentTimeMillis());
    }

    public void stopTimer(){
	end_time_ = new Date(System.currentTimeMillis());
    }
	
    /**
     * Each call resets the end time to now.
     */
    public long getTime(){
	stopTimer();
	return getTimeDifference();
    }

    /**
     * Both startTimer and stopTimer must run first. For example, a start of 1000 ms and an end of
     * 1250 ms gives 250.
     */
    long getTimeDifference(){
	return end_time_.getTime() - start_time_.getTime();
    }

    public String getLabel(){
	return label_;
    }

    public String getGroup(){
	return group_;
    }

    public String getLevel(){
	return level_;
    }

    public String toString(){
	return "TIMER " + label_ + " diff=" + getTimeDifference()
	    + "ms started at "
	    + start_time_ + " ended at "
	    + end_time_;
    }
}
