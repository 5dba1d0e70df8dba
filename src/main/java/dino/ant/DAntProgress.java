package dino.ant;

import dino.mount.hwtp.HWTPMounter;

    /**
     * This is a Progress Monitor 
     * for ant processes
     */
public interface DAntProgress
{
    /**
     * Sets the title of the progress window.
     *
     * @param title the title
     */
    public void setTitle(String title);
    
    /**
     * Sets a header for the first visible line.
     *
     * @param header the header
     */
    public void setHeader(String header);

    /**
     * Sets a header together with a message.
     *
     * @param header the header
     * @param message the message
     */
    public void setHeader(String header, String message);
    
    /**
     * Sets a header together with a message and a progress value.
     *
     * @param header the header
     * @param message the message
     * @param progress the progress value
     */
    public void setHeader(String header, String message, int progress);
    
    /**
     * Sets the title of the messages.
     *
     * @param title the title
     */
    public void setMessageTitle(String title);
    
    /** 
     * Sets the message of the progress monitor.
     * @param message the message
     */
    public void setMessage(String message);
    
    /** 
     * Adds an entry to the message queue of the progress monitor.
     * @param message the message
     */
    public void addMessage(String message);
    
    /**
     * Sets the maximal value of the progress bar.
     *
     * @param m the maximal value
     */
    public void setMaxValue(int m);
    
    /**
     * Sets the minimal value of the progress bar.
     *
     * @param m the minimal value
     */
    public void setMinValue(int m);

    /**
     * Sets the value of the progress bar.
     *
     * @param v the new value of the progress bar
     */
    public void setValue(int v);
    
    /**
     * Sets the value of the progress bar += delta.
     *
     * @param delta added to the progress.
     */
    public void addValue(int delta);

    /**
     * Sets visibility of the progress monitor.
     *
     * @param b the visibility
     */
    public void setVisible(boolean b);

    /** 
     * Adds a mounter to autoclose its connection if all current progresses
     * are disposed. 
     *
     * @param src the mounter
     */
    public void setAutoCloseMounter(HWTPMounter src);
    
    /**
     * Keeps this progress monitor from closing automatically when the
     * initiating operation is done or an exception is thrown.
     */
    public void doNotAutoClose();
}
