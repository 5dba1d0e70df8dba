package dino.mount.file;

import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractionEvent;
import dino.ant.service.DStandardInteractOptions;

/**
 * Listens to the progress dialog of a copy or move; the loops stop once the user cancelled.
 * The dialog reports every button, so only cancel counts, not the details toggle.
 */
public class DFileInterruptListener implements DStandardInteractListener {
	private boolean interrupted_ = false;

	public void interactionPerformed(DStandardInteractionEvent event) {
		if (event.getType() == DStandardInteractOptions.CANCEL_OPTION) {
			interrupted_ = true;
		}
	}

	public boolean isInterrupted() {
		return interrupted_;
	}
}
