/*
 * Event that carries its source and one of the DStandardInteractOptions codes, which getType
 * returns.
 */
package dino.ant.service;

import java.util.EventObject;

public class DStandardInteractionEvent
	extends EventObject
	implements DStandardInteractOptions {

	public DStandardInteractionEvent(
	    Object			source,
	    int				event_type)
	{
		super(source);
		this.event_type_ = event_type;
	}

	public int getType()
	{
		return event_type_;
	}

	protected int event_type_;
}
