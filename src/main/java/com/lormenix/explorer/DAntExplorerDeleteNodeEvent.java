/*
 * Event carrying only its source; DAntExplorer passes the tree node about to be removed.
 */
package com.lormenix.explorer;

import java.util.EventObject;

public class DAntExplorerDeleteNodeEvent extends EventObject
{
	public DAntExplorerDeleteNodeEvent(Object source)
	{
		super(source);
	}
}
