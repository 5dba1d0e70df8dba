/*
 * Loops calling DDebug.loadProperties and then waiting refresh_time_ ms, until DDebug stops
 * pointing at this thread.
 */
package dino.debug;

class RefreshPropertiesThread	extends Thread
{

    long 		refresh_time_; 
 
    public void setRefreshTime(long 	refresh_time)
    {
	refresh_time_ = refresh_time;
    }

    public void run() {
	Thread	me = Thread.currentThread();
	while(DDebug.refresh_properties_thread_ == me){
	    DDebug.loadProperties();
	    synchronized(this){
		try{
		    wait(refresh_time_);
		}catch (InterruptedException e){ 
		}
	    }
	}
    }
}
