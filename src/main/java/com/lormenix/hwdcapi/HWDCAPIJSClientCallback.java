/*
 * Runs a native callback loop on its own thread. The constructor starts that thread and waits
 * until it has created the native object, after which run hands control to nativeRun. stop and
 * finalize act on that same native pointer.
 */
package com.lormenix.hwdcapi;

public class HWDCAPIJSClientCallback
       implements Runnable
{

  private native long newNativeObject();

  public HWDCAPIJSClientCallback()
  {
    // Holding the monitor before the thread starts means run cannot reach notifyAll until wait has
    // released it, and the loop also absorbs spurious wakeups.
    synchronized(this)
    {
      runner_=new Thread(this,"JSCallback thread");
      runner_.start();
      // block until the runner thread has created the native object
      while (initialised_ != true)
      {
        try
        {
          this.wait();
        }
        catch (InterruptedException e)
        {
        }
      }
    }
  }

  public void run()
  {
    synchronized(this)
    {
      native_callback_object_=newNativeObject();
      initialised_=true;
      this.notifyAll();
    }
    // Called outside the lock so the waiting constructor can take the monitor back and return
    // while nativeRun keeps this thread busy.
    nativeRun(native_callback_object_);
  }

  private native void nativeRun(long nativeObject_);

  public void stop()
  {
    nativeStop(native_callback_object_);
  }

  private native void nativeStop(long nativeObject_);

  public synchronized void write(String text)
  {
    System.err.println(text);
  }

  public long getNativeObjectPointer()
  {
    return native_callback_object_;
  }

  protected void finalize()
  {
    stop();
    deleteNativeObject(native_callback_object_);
  }

  private native void deleteNativeObject(long nativeObject_);

  private long  native_callback_object_;
  private Thread runner_;
  private boolean initialised_=false;
}
