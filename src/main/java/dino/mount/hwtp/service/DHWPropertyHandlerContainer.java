package dino.mount.hwtp.service;

import dino.ant.DAntPropertyHandler;

/**
 * Holds a property handler.  It includes information as to whether
 *		or not it was added or removed from a property.
 */
public class DHWPropertyHandlerContainer
{

	private DAntPropertyHandler handler_;
	private boolean removed_;
	private boolean added_;

	/**
	 * Both flags start false and are set independently, so a handler can be marked as added and
	 * removed.
	 */
	public DHWPropertyHandlerContainer(DAntPropertyHandler handler)
	{
		handler_ = handler;
	}

	public DAntPropertyHandler getPropertyHandler() {return handler_;}

	public void setRemoved(boolean removed) {removed_ = removed;}
	public boolean wasRemoved() {return removed_;}

	public void setAdded(boolean added) {added_ = added;}
	public boolean wasAdded() {return added_;}

}
