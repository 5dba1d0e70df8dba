package dino.kernel;

import dino.ant.DAntCallback;
import dino.ant.DAntStructureObject;
import dino.mount.DUrl;

/**
 * Klasse, die in Kernel-Methodenaufrufe eingesetzt werden kann, um
 * einen Aufruf von prepareMounter() auszufuehren.
 */
class DKernelPrepareMounterMethod
	extends DDinoKernelMethod
{
	DKernelPrepareMounterMethod(Object invoke_on, Object[] params)
	{
		super(invoke_on, params);
	}

	protected Object doInvoke(Object invoke_on, Object[] params)
		throws Throwable
	{
		// Uses the same parameter layout as mount. The result becomes the return value read by
		// prepareMounter.
		return ((DAntStructureObject)invoke_on).doPrepareMounter((DUrl)params[0],
			(DAntCallback)params[1]);
	}
}
