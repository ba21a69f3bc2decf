package com.garlerix.game;

/**
 * Pairs one MainActivity with an action code so that a single Runnable class can carry several
 * different activity operations.
 */
public final class MainActivityRunnable implements Runnable {
   /**
    * This is fixed at construction, and any code outside 0 to 3, negatives included, falls through
    * to the keyboard-hide branch.
    */
   public final int action;
   public final MainActivity activity;

   public MainActivityRunnable(MainActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   /**
    * 0 backspaces, 1 sends login config, 2 toggles the IME, 3 requests mic permission, and any
    * other action hides the soft keyboard.
    */
   public final void run() {
      // Each case returns right after its call, so exactly one operation runs per invocation.
      switch (this.action) {
         case 0:
            MainActivity.backspaceRmlField(this.activity);
            return;
         case 1:
            MainActivity.runSendLoginConfigToNative(this.activity);
            return;
         case 2:
            MainActivity.toggleRmlImeVisibility(this.activity);
            return;
         case 3:
            MainActivity.Companion.requestMicPermissionOnUi(this.activity);
            return;
         default:
            MainActivity.Companion.requestHideSoftKeyboardOnUi(this.activity);
      }
   }
}
