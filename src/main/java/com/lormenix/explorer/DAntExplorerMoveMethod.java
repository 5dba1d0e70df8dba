/*
 * Holds source ants, a destination ant and source names, stored by reference and returned
 * unchanged by the getters.
 */
package com.lormenix.explorer;

import dino.ant.DAnt;

class DAntExplorerMoveMethod
{
	private DAnt[] srcs_;
	private DAnt destination_;
	private String[] names_;
	
	DAntExplorerMoveMethod(DAnt[] srcs, DAnt dst, String[] names)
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
