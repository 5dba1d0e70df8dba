package dino.kernel;

import dino.ant.DAntCallback;
import dino.ant.DAntStructureObject;
import dino.mount.DUrl;

/**
 * Klasse, die in Kernel-Methodenaufrufe eingesetzt werden kann, um
 * einen Aufruf von mount() auszufuehren.
 */
class DKernelMountMethod
	extends DDinoKernelMethod
{
	DKernelMountMethod(Object invoke_on, Object[] params)
	{
		super(invoke_on, params);
	}

	/**
	 * Expects a DAntStructureObject target and params {DUrl, DAntCallback}. A wrong type surfaces
	 * as the stored exception.
	 */
	protected Object doInvoke(Object invoke_on, Object[] params)
		throws Throwable
	{
		((DAntStructureObject)invoke_on).doMount((DUrl)params[0],
			(DAntCallback)params[1]);
		return null;
	}
}
