/*
 * Holds the ants of a delete request and a recursive flag, both set once in the constructor.
 */
package com.lormenix.explorer;

import dino.ant.DAnt;

class DAntExplorerDeleteMethod
{
	private DAnt[] ants_;
	private boolean recursiv_;
	
	DAntExplorerDeleteMethod(DAnt[] ants, boolean recursiv)
	{
		ants_ = ants;
		recursiv_ = recursiv;
	}
	
	DAnt[] getAnts()
	{
		return ants_;
	}
	
	boolean isRecursiv()
	{
		return recursiv_;
	}
}
