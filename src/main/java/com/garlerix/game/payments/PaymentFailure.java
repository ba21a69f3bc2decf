/*
 * Exception that carries a failure code plus retry hints. The shorter constructors default
 * retryable to false and retryAfterSeconds to 0.
 */
package com.garlerix.game.payments;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PaymentFailure extends Exception {
   private final String code;
   private final boolean retryable;
   private final int retryAfterSeconds;

   public PaymentFailure(String code) {
      this(code, false, 0);
   }

   public PaymentFailure(String code, boolean retryable) {
      this(code, retryable, 0);
   }

   /**
    * The code also becomes the exception message, so getMessage returns the same string as
    * getCode.
    */
   public PaymentFailure(String code, boolean retryable, int retryAfterSeconds) {
      super(code);
      this.code = code;
      this.retryable = retryable;
      this.retryAfterSeconds = retryAfterSeconds;
   }

   // Bits 2 and 4 of defaults select the default retryable and retryAfterSeconds values
   public PaymentFailure(String code, boolean retryable, int retryAfterSeconds, int defaults, DefaultConstructorMarker marker) {
      this(code, (defaults & 2) != 0 ? false : retryable, (defaults & 4) != 0 ? 0 : retryAfterSeconds);
   }

   public final String getCode() {
      return this.code;
   }

   public final int getRetryAfterSeconds() {
      return this.retryAfterSeconds;
   }

   public final boolean getRetryable() {
      return this.retryable;
   }
}
