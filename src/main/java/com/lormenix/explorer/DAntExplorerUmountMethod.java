/*
 * Carries a single ant, set at construction and returned by getAnt.
 */
package com.lormenix.explorer;

import dino.ant.DAnt;

class DAntExplorerUmountMethod
	{
	private DAnt ant_;

	DAntExplorerUmountMethod(DAnt ant)
		{
		ant_ = ant;
		}

	DAnt getAnt()
		{
		return ant_;
		}
	}
