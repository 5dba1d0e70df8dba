package dino.kernel;

/**
 * Abstrakte Behaelterklasse fuer zeitversetzte Methodenaufrufe im Kernel.
 */
abstract class DDinoKernelMethod
{
	/**
	 * Instanz auf der das Kernelmethodencall ausgefuehrt wird.
	 */
	private Object	invoke_on_;

	/**
	 * Parameter fuer den Kernel-Methodencall.
	 */
	private Object[] params_;

	/**
	 * Rueckgabewert vom Kernel.
	 */
	private Object return_value_;

	/**
	 * Eventuelle Exception im Kernelthread-Call
	 */
	private Throwable exception_;

	/**
	 * Flag, ob der Methodenaufruf bereits beendet wurde.
	 */
	boolean call_finished_;

	/**
	 * Konstruktor. Mit Instanz, auf der die Kernel-Methode aufgerufen werden
	 * soll und Parameter fuer die Methode.
	 */
	DDinoKernelMethod(Object invoke_on, Object[] params)
	{
		invoke_on_ = invoke_on;
		params_ = params;
	}

	/**
	 * Invoke-Methode, die vom Kernelthread aufgerufen wird. Setzt Aufrufparameter
	 * ein und uebernimmt Rueckgabewerte.
	 */
	synchronized void invoke()
	{
		try
		{
			return_value_ = doInvoke(invoke_on_, params_);
		}
		catch (Throwable th)
		{
			exception_ = th;
		}
		// Set on both the normal and the exception path, so a waiter in getReturnValue is always
		// released. notify wakes the one thread blocked there.
		call_finished_ = true;
		notify();
	}

	/**
	 * Liefert den Rueckgabewert des Kernelabfrage-Aufrufs. Wartet solange bis
	 * entsprechender Aufruf im Kernelthread ausgefuehrt wird und der Rueckgabewert
	 * des Methodenaufrufs verfuegbar ist.
	 *
	 * @return Rueckgabewert von Kernel-Methode.
	 */
	synchronized Object getReturnValue()
	{
		// The loop guards against spurious wakeups, and interrupts are ignored, so this returns
		// only after invoke has finished.
		while (!call_finished_)
		{
			try { wait(); } catch (InterruptedException ex) {}
		}
		return return_value_;
	}
	
	/**
	 * Liefert moeglicherweise den Wert einer fehlerhaften Kernelausfuehrung.
	 */
	Throwable getException()
	{
		// Not synchronized. Read it only after getReturnValue has returned, because that method's
		// lock makes the value visible.
		return exception_;
	}

	/**
	 * Abstrakte Methode, die das Kernel-Methoden-Aufruf von Unterklassen realisiert.
	 */
	protected abstract Object doInvoke(Object invoke_on, Object[] params)
		throws Throwable;
}
