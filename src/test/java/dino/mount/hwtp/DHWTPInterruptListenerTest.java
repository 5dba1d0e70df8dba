package dino.mount.hwtp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dino.ant.service.DStandardInteractOptions;
import dino.ant.service.DStandardInteractionEvent;

import org.junit.jupiter.api.Test;

class DHWTPInterruptListenerTest {

  /** The progress dialog forwards every button, the details ones too; only cancel interrupts. */
  @Test
  void onlyCancelInterrupts() {
    DHWTPInterruptListener listener = new DHWTPInterruptListener();
    listener.interactionPerformed(new DStandardInteractionEvent(this, DStandardInteractOptions.DETAILS_ON_OPTION));
    listener.interactionPerformed(new DStandardInteractionEvent(this, DStandardInteractOptions.DETAILS_OFF_OPTION));
    assertFalse(listener.isInterrupted());
    listener.interactionPerformed(new DStandardInteractionEvent(this, DStandardInteractOptions.CANCEL_OPTION));
    assertTrue(listener.isInterrupted());
  }
}
