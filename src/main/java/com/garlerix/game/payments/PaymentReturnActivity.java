package com.garlerix.game.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garlerix.game.MainActivity;

/**
 * Entry point for payment return links. A valid return is stored in the inbox before the game is
 * brought forward, and an invalid one is dropped. The activity always finishes.
 */
public final class PaymentReturnActivity extends Activity {
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      PaymentConfig config = new PaymentConfig(this);
      Intent intent = this.getIntent();
      PaymentReturn paymentReturn = config.returnData(intent != null ? intent.getData() : null);
      if (paymentReturn != null) {
         // Stored before any start call, so the return is already in place when the game activity
         // comes up.
         PaymentReturnInbox.INSTANCE.setPending(paymentReturn);
         Intent target;
         Intent flagged;
         if (MainActivity.Companion.hasActiveGameActivity()) {
            target = new Intent(this, MainActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
            flagged = target.addFlags(603979776);
            this.startActivity(flagged);
         } else {
            // With no running game, the app's launch intent is used instead. If there is none,
            // nothing is started.
            target = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            if (target != null) {
               // FLAG_ACTIVITY_CLEAR_TOP
               target = target.addFlags(67108864);
               this.startActivity(target);
            }
         }
      }

      this.finish();
   }
}
