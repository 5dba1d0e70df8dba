package dino.mount.hwtp.service;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// marks the panel as canceled when its dialog is closed
class DHWRequiredAttributesPanel$1 extends WindowAdapter {
   private final DHWRequiredAttributesPanel panel;

   DHWRequiredAttributesPanel$1(DHWRequiredAttributesPanel panel) {
      this.panel = panel;
   }

   /**
    * A frame close only sets the cancel flag; hiding follows the dialog's close operation.
    */
   public void windowClosing(WindowEvent event) {
      panel.was_canceled_ = true;
   }
}
