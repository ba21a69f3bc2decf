/*
 * Runs a self-reposting 50 ms loop on the view's main-thread handler. While the view is
 * backgrounded, it forwards native background ticks to the GL thread. The loop ends when a run
 * finds the view foregrounded and does not repost.
 */
package com.garlerix.game;

public final class BackgroundTick implements Runnable {
   final GameSurfaceView view;

   public BackgroundTick(GameSurfaceView view) {
      this.view = view;
   }

   private static final void run$lambda$0(GameSurfaceView view) {
      // Cleared before the checks, so a later run can queue again even if this tick skips the
      // native call.
      view.backgroundTickQueued.set(false);
      if (view.isBackgrounded() && view.nativeInitialized && !view.nativeShutdown) {
         view.nativeBackgroundTick();
      }
   }

   @Override
   public void run() {
      if (!this.view.isBackgrounded()) {
         return;
      }

      // At most one tick is queued on the GL thread at a time.
      if (this.view.nativeInitialized && !this.view.nativeShutdown && this.view.backgroundTickQueued.compareAndSet(false, true)) {
         this.view.queueEvent(() -> run$lambda$0(this.view));
      }

      this.view.backgroundTickHandler.postDelayed(this, 50L);
   }
}
