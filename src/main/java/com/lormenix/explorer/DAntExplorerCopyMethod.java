/*
 * Holds source ants, a destination ant and source names, stored by reference and returned by the
 * getters without copying.
 */
package com.lormenix.explorer;

import dino.ant.DAnt;

class DAntExplorerCopyMethod
{
	protected DAnt[]   srcs_;
	protected DAnt     destination_;
	protected String[] names_;
	
	DAntExplorerCopyMethod(DAnt[] srcs, DAnt dst, String[] names)
	{
		srcs_ = srcs;
		destination_ = dst;
		names_ = names;
	}
	
	DAnt[] getSourceAnts()
	{
		return srcs_;
	}
	
	DAnt getDestinationAnt()
	{
		return destination_;
	}
	
	String[] getSourceNames()
	{
		return names_;
	}	
}
