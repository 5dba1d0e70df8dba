/*
 * Contract for components that report interactions to registered listeners; it also inherits the
 * option codes.
 */
package dino.ant.service;

public interface DStandardInteractable
	extends DStandardInteractOptions {

	public void addDStandardInteractListener(
	    DStandardInteractListener	interact_listener);

	public void removeDStandardInteractListener(
	    DStandardInteractListener	interact_listener);
}
