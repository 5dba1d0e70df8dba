package dino.kernel;

import dino.ant.DAntCallback;
import dino.ant.DAntConnectionPersistenceContext;
import dino.ant.DAntException;
import dino.ant.DAntStructureObject;
import dino.debug.DDebug;
import dino.mount.DUrl;

/**
 * Klasse die alle Systemaufrufe zum Dino-Kernel kapselt.
 */
public class DDinoKernelSystemCalls
	implements Runnable
{
	/**
	 * Starting capacity of the ring buffer, and the size it is never shrunk below.
	 */
	private static final int MIN_METHOD_QUEUE_LENGTH = 16;

	private static final String KERNEL_THREAD_NAME = "Dino Kernel";

	private static final String SYSTEM_USER_NAME = "system";

	private static final String SYSTEM_USER_PASSWORD = "system";

	/**
	 * Singleton instance.
	 */
	private static DDinoKernelSystemCalls instance_ = null;

	/**
	 * The Dino kernel thread.
	 */
	private Thread kernel_thread_;

	/**
	 * Queue fuer Systemcalls zum Kernel.
	 */
	private DDinoKernelMethod[] method_queue_ =
		new DDinoKernelMethod[MIN_METHOD_QUEUE_LENGTH];

	/**
	 * Position in Queue fuer direkt naechstes auszufuehrende Kernel-Call.
	 */
	private int queue_read_index_;

	/**
	 * Anzahl an Kernel-Calls, die aktuell in der Queue sind.
	 */
	private int num_methods_in_queue_;

	/**
	 * Konstruktor
	 */
	public DDinoKernelSystemCalls()
		throws DAntException
	{
		kernel_thread_ = new Thread(this);
		// The kernel thread starts here and loops forever in run. It is the only reader of the
		// queue.
		kernel_thread_.start();
	}

	/**
	 * Liefert die Singleton-Instanz der DDinoKernelSystemCalls-Klasse zurueck.
	 */
	public static synchronized DDinoKernelSystemCalls getInstance()
	{
		try
		{
			if (instance_ == null)
				instance_ = new DDinoKernelSystemCalls();
			return instance_;
		}
		catch (DAntException exc)
		{
			exc.printStackTrace();
			// Callers receive null when construction fails.
			return null;
		}
	}

	// ----------------------------------------------------------------

	/**
	 * Der run() Methode des Kernel-Threads, der die Kernel-Call-Anfragen
	 * in der Queue aus den einzelnen User-Threads abarbeitet.
	 */
	public void run()
	{
		DDinoKernelMethod method;
		DDebug.println("kernel", "queue", "starting kernel thread queue.");
		for (;;)
		{
			method = nextMethodFromQueue();
			DDebug.println("kernel", "queue", "kernelQueue invoking method " + method);
			// invoke catches every Throwable from the call, so one failing call does not end this
			// loop.
			method.invoke();
		}
	}

	/**
	 * Anfuegen einer KernelMethod Anfrage an die Queue der Methodenanfragen.
	 * Ist das Objekt direkt im Kernel-Thread, so wird der Methodenaufruf direkt
	 * ausgefuehrt. Wuerde ein Umschalten der Threadkontexte noetig sein, wird der
	 * Methodenaufruf in die Kernel-Queue aufgenommen.
	 */
	private synchronized void methodToQueue(DDinoKernelMethod method)
	{
		// Diesen Aufruf lokal im Kernel-Thread ausfuehren...
		if (Thread.currentThread() == kernel_thread_)
		{
			// Running the call directly avoids a deadlock. If it were queued, the kernel thread
			// would block in getReturnValue waiting for itself.
			method.invoke();
			return;
		}

		// Methode zur Queue hinzufuegen...
		if (num_methods_in_queue_ >= method_queue_.length)
		{
			// Queue vergroessern...
			DDinoKernelMethod[] new_queue = new DDinoKernelMethod[method_queue_.length*2];
			// Anzahl der Aufrufe, die zum Ende der Queue gehoeren...
			int unwrapped_len = (num_methods_in_queue_ <= method_queue_.length - queue_read_index_) ?
				num_methods_in_queue_ : method_queue_.length - queue_read_index_;
			// Und die Anzahl der Aufrufe, die am Anfang der Queue liegen...
			int wrapped_len = (unwrapped_len < num_methods_in_queue_) ?
				num_methods_in_queue_ - unwrapped_len : 0;
			// Copies the ring in order to the start of the doubled array. Example: length 16, read
			// index 12, 16 calls gives 4 calls from slots 12..15, then 12 from slots 0..11.
			System.arraycopy(method_queue_, queue_read_index_, new_queue, 0, unwrapped_len);
			if (wrapped_len > 0)
				System.arraycopy(method_queue_, 0, new_queue, unwrapped_len, wrapped_len);
			queue_read_index_ = 0;
			method_queue_ = new_queue;
		}
		// The write slot is the read index plus the count, wrapped once. Read index 12, 5 calls
		// and length 16 give slot 1.
		int queue_add_pos = queue_read_index_ + num_methods_in_queue_;
		if (queue_add_pos >= method_queue_.length)
			queue_add_pos -= method_queue_.length;
		method_queue_[queue_add_pos] = method;
		num_methods_in_queue_ ++;
		// Wakes the kernel thread waiting in nextMethodFromQueue.
		notify();
	}

	/**
	 * Liefert synchron den naechsten zu verarbeitenden Methodenaufruf
	 * aus der Queue zurueck.
	 */
	private synchronized DDinoKernelMethod nextMethodFromQueue()
	{
		// Blocks the kernel thread while the queue is empty. Interrupts are ignored.
		while (num_methods_in_queue_ <= 0)
		{
			try { wait(); } catch (InterruptedException ex) {}
		}

		DDinoKernelMethod method = method_queue_[queue_read_index_++];
		if (queue_read_index_ >= method_queue_.length)
			queue_read_index_ = 0;
		num_methods_in_queue_ --;

		// Halves the array once at most half of it is used, but never below
		// MIN_METHOD_QUEUE_LENGTH. The condition guarantees the remaining calls fit. Example:
		// length 32 with 16 calls left becomes length 16.
		if ((method_queue_.length > MIN_METHOD_QUEUE_LENGTH) &&
			(method_queue_.length >= 2*num_methods_in_queue_))
		{
			// Queue verkleinern...
			DDinoKernelMethod[] new_queue = new DDinoKernelMethod[method_queue_.length/2];
			// Anzahl der Aufrufe, die zum Ende der Queue gehoeren...
			int unwrapped_len = (num_methods_in_queue_ <= method_queue_.length - queue_read_index_) ?
				num_methods_in_queue_ : method_queue_.length - queue_read_index_;
			// Und die Anzahl der Aufrufe, die am Anfang der Queue liegen...
			int wrapped_len = (unwrapped_len < num_methods_in_queue_) ?
				num_methods_in_queue_ - unwrapped_len : 0;
			System.arraycopy(method_queue_, queue_read_index_, new_queue, 0, unwrapped_len);
			if (wrapped_len > 0)
				System.arraycopy(method_queue_, 0, new_queue, unwrapped_len, wrapped_len);
			queue_read_index_ = 0;
			method_queue_ = new_queue;
		}

		return method;
	}

	// ----------- user functions ------------------------

	public DAntConnectionPersistenceContext prepareMounter(DAntStructureObject mounter,
		DUrl url, DAntCallback callback)
			throws DAntException
	{
		DDinoKernelMethod method = new DKernelPrepareMounterMethod(mounter,
				new Object[] { url, callback });
		methodToQueue(method);

		// Blocks until the kernel thread has run the call. Only after that is the exception
		// meaningful.
		DAntConnectionPersistenceContext ant = (DAntConnectionPersistenceContext)
			method.getReturnValue();
		Throwable exc = method.getException();
		if (exc == null)
			return ant;
		if (exc instanceof RuntimeException)
			throw (RuntimeException)exc;
		if (exc instanceof Error)
			throw (Error)exc;
		if (!(exc instanceof DAntException))
		{
			exc.printStackTrace();
			throw new RuntimeException(exc);
		}
		throw (DAntException)exc;
	}	

	public void mount(DAntStructureObject mounter, DUrl url, DAntCallback callback)
		throws DAntException
	{
		DDinoKernelMethod method = new DKernelMountMethod(mounter,
				new Object[] { url, callback });
		methodToQueue(method);
		// The return value is always null here. The call is made only to wait for completion.
		method.getReturnValue();
		Throwable exc = method.getException();
		if (exc == null)
			return;
		if (exc instanceof RuntimeException)
			throw (RuntimeException)exc;
		if (exc instanceof Error)
			throw (Error)exc;
		if (!(exc instanceof DAntException))
		{
			exc.printStackTrace();
			throw new RuntimeException(exc);
		}
		throw (DAntException)exc;
	}
}
