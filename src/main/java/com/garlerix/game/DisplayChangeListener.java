/*
 * Watches display changes for one display id. When that display's refresh rate moves by 0.5 Hz or
 * more, it stores the new rate on the view and recomputes frame pacing.
 */
package com.garlerix.game;

import android.hardware.display.DisplayManager;
import android.view.Display;

public final class DisplayChangeListener implements DisplayManager.DisplayListener {
   final int displayId;
   final GameSurfaceView view;

   public DisplayChangeListener(int displayId, GameSurfaceView view) {
      this.displayId = displayId;
      this.view = view;
   }

   @Override
   public void onDisplayAdded(int id) {
   }

   @Override
   public void onDisplayChanged(int id) {
      if (id == this.displayId) {
         Display display = this.view.getDisplay();
         if (display != null) {
            float rate = display.getRefreshRate();
            // Changes under 0.5 Hz, such as 59.94 to 60.0, are ignored, so pacing is not rebuilt
            // for them.
            if (!(Math.abs(rate - this.view.displayRefreshRate) < 0.5F)) {
               this.view.displayRefreshRate = rate;
               this.view.updateFramePacing();
            }

         }
      }
   }

   @Override
   public void onDisplayRemoved(int id) {
   }
}
