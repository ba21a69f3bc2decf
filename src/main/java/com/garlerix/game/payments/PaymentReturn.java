/*
 * Immutable pair of order id and state taken from a payment return link; neither may be null at
 * construction.
 */
package com.garlerix.game.payments;

public final class PaymentReturn {
   private final String orderId;
   private final String state;

   public PaymentReturn(String orderId, String state) {
      orderId.getClass();
      state.getClass();
      this.orderId = orderId;
      this.state = state;
   }

   public final String getOrderId() {
      return this.orderId;
   }

   public final String getState() {
      return this.state;
   }
}
