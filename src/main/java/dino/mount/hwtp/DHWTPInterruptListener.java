package dino.mount.hwtp;

import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractOptions;
import dino.ant.service.DStandardInteractionEvent;

/**
 * Listens to the progress dialog of a long server job; the job asks isInterrupted() between
 * objects and stops after the user cancelled. Other choices of the dialog (details) are ignored.
 */
public class DHWTPInterruptListener implements DStandardInteractListener
{
  private boolean interrupted_ = false;

  public void interactionPerformed(DStandardInteractionEvent event) {
    if (event.getType() == DStandardInteractOptions.CANCEL_OPTION) interrupted_ = true;
  }

  public boolean isInterrupted() {
    return interrupted_;
  }
}
