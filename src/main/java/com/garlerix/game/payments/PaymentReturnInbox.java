/*
 * Process-wide holder for the latest payment return; setPending replaces any earlier value, and
 * getPending reads it without clearing it.
 */
package com.garlerix.game.payments;

public final class PaymentReturnInbox {
   public static final PaymentReturnInbox INSTANCE = new PaymentReturnInbox();
   public static PaymentReturn pending;

   private PaymentReturnInbox() {
   }

   public final PaymentReturn getPending() {
      return pending;
   }

   public final void setPending(PaymentReturn pending) {
      PaymentReturnInbox.pending = pending;
   }
}
