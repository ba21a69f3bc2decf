/*
 * Immutable holder for the username, password and server that identify a player to the payment
 * flow; PaymentPendingStore names its file from server and username.
 */
package com.garlerix.game.payments;

public final class PaymentIdentity {
   private final String username;
   private final String password;
   private final String server;

   public PaymentIdentity(String username, String password, String server) {
      // A null argument throws NullPointerException at construction.
      username.getClass();
      password.getClass();
      server.getClass();
      this.username = username;
      this.password = password;
      this.server = server;
   }

   public final String getPassword() {
      return this.password;
   }

   public final String getServer() {
      return this.server;
   }

   public final String getUsername() {
      return this.username;
   }
}
