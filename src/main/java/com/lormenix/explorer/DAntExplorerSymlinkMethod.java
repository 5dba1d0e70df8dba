/*
 * Holds source ants, a destination ant, source names and a version string, all set once in the
 * constructor and returned by the getters without copying.
 */
package com.lormenix.explorer;

import dino.ant.DAnt;

class DAntExplorerSymlinkMethod
{
	private DAnt[] srcs_;
	private DAnt destination_;
	private String[] names_;
	private String version_;
	
	DAntExplorerSymlinkMethod(DAnt[] srcs, DAnt dst, String[] names, String version)
	{
		srcs_ = srcs;
		destination_ = dst;
		names_ = names;
		version_ = version;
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

	String getVersion()
	{
		return version_;
	}
}
