package com.garlerix.game.payments;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.pl;

/**
 * Callbacks and context that a checkout flow needs from its host: the payment API, the activity,
 * the environment name, and start, update, return and failure events.
 */
public interface CheckoutHost {
   PaymentApi api();

   pl getActivity();

   String getEnvironment();

   void checkoutFailed(String message);

   void checkoutOrderUpdated(JSONObject order);

   void checkoutReturned(boolean completed) throws JSONException;

   void checkoutStarted();
}
