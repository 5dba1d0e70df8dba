/*
 * Callback that receives a DStandardInteractionEvent when an interactable component reports a
 * choice.
 */
package dino.ant.service;

public interface DStandardInteractListener {

	public void interactionPerformed(
	    DStandardInteractionEvent event);
}
