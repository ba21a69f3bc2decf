/*
 * Chooses the checkout implementation: every call returns a new SiteCheckout for the given host
 * and config.
 */
package com.garlerix.game.payments;

public final class StoreCheckoutFactoryKt {
    /**
     * The checkout for this build.
     */
    public static final StoreCheckout createStoreCheckout(
            CheckoutHost host, PaymentConfig config) {
        return new SiteCheckout(host, config);
    }
}
