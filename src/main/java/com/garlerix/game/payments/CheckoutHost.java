/*
 * Callback contract for a checkout flow: supplies the payment API, the activity and the
 * environment, and receives started, order-updated, failed and returned events.
 */
package com.garlerix.game.payments;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

public interface CheckoutHost {
   PaymentApi api();

   AppCompatActivity getActivity();

   String getEnvironment();

   void checkoutFailed(String code);

   void checkoutOrderUpdated(JSONObject order);

   void checkoutReturned(boolean completed) throws JSONException;

   void checkoutStarted();
}
