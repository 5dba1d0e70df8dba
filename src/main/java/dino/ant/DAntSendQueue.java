package dino.ant;

import java.util.Vector;

/**
 * SendQueue, used to handle asynchron communication
 *
 */
class DAntSendQueue implements Runnable {
	/** the class instance */
	private static DAntSendQueue my_instance_;

	/**
	 * Shared by the single instance. Its monitor, not the Vector's, guards adding and draining.
	 */
	private static Vector send_queue_;
	private Thread reader_thread_;

/**
 * creates the queue and starts the reader thread
 *
 */
private DAntSendQueue () {
	send_queue_=new Vector();
	reader_thread_=new Thread(this,"DAntSendQueue reader thread");
	reader_thread_.start();
}

/**
 * activate the sendqueue
 *
 * @param structure_object		the linked structure object
 * @param object							the object to send
 */
static void asyncSend (DAntStructureObject structure_object, Object object) {
	synchronized (DAntSendQueue.class) {
		if (my_instance_==null) {
			my_instance_=new DAntSendQueue();
		}
	}
	DAntSendContainer cont=new DAntSendContainer(structure_object,object);
	synchronized (my_instance_) {
		// Adding and notifying under the lock the reader checks the size with means the wake-up is
		// not lost.
		send_queue_.add(cont);
		my_instance_.notify();
	}
}

/**
 * activate the sendqueue to invoke an object
 *
 * @param structure_object		the linked structure object
 * @param method							the method to execute
 * @param params							the parametes to pass to the method
 */
static void asyncInvoke (DAntStructureObject structure_object, DAntMethod method, Object[] params) {
	synchronized (DAntSendQueue.class) {
		if (my_instance_==null) {
			my_instance_=new DAntSendQueue();
		}
	}
	DAntInvokeContainer cont=new DAntInvokeContainer(structure_object,method,params);
	synchronized (my_instance_) {
		send_queue_.add(cont);
		my_instance_.notify();
	}
}

/**
 * reading entries
 */
public void run () {
	while (true) {
		Vector vector;
		synchronized (this) {
			// After an interrupt the loop drains whatever is there, possibly nothing, and waits
			// again.
			if (send_queue_.size()<=0) {
				try {
					wait();
				} catch (InterruptedException ex) {}
			}
			// Entries are taken as one batch and sent in the order they were added.
			vector=(Vector)send_queue_.clone();
			send_queue_.clear();
		}
		// the queued entries are sent outside the lock, so new ones can be added meanwhile
		for (int i=0;i<vector.size();++i) {
			Object	obj=vector.elementAt(i);
	    if (obj instanceof DAntSendContainer) {
				DAntSendContainer cont=(DAntSendContainer)obj;
				cont.structure_object_.postObject(cont.object_);
			} else {
				// Only send and invoke containers are ever queued, so anything else is an invoke.
				DAntInvokeContainer cont=(DAntInvokeContainer)obj;
				cont.structure_object_.postMethod(cont.method_,cont.params_);
			}
		}
	}
}

};
