/*
 * Receives a payment return link and checks it with PaymentConfig.returnData. A valid result is
 * stored in PaymentReturnInbox before the game is brought forward. The activity finishes itself in
 * every branch, so an invalid or absent link only closes it.
 */
package com.garlerix.game.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garlerix.game.MainActivity;

public final class PaymentReturnActivity extends Activity {
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      PaymentConfig config = new PaymentConfig(this);
      Intent intent = this.getIntent();
      PaymentReturn paymentReturn = config.returnData(intent != null ? intent.getData() : null);
      if (paymentReturn != null) {
         PaymentReturnInbox.INSTANCE.setPending(paymentReturn);
         Intent target;
         // A running game activity is reused through CLEAR_TOP and SINGLE_TOP; otherwise the
         // package's launch intent starts the app, and nothing starts if that intent is null.
         if (MainActivity.Companion.hasActiveGameActivity()) {
            target = new Intent(this, MainActivity.class);
            target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.startActivity(target);
         } else {
            target = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            if (target != null) {
               target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               this.startActivity(target);
            }
         }
      }

      this.finish();
   }
}
