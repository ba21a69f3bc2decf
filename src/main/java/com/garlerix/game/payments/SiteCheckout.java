/*
 * Runs a purchase action from the server in one of two ways. A stripe_payment_sheet action
 * presents the payment sheet with a checked publishable key and the intent's client secret. A
 * browser or operator action opens its launchUrl in a Custom Tab. The constructor builds the sheet
 * around a listener that routes each sheet result through onSheetResult to host.checkoutReturned,
 * and launch calls host.checkoutStarted before presenting the sheet. methodName gives display
 * labels, and the remaining StoreCheckout members fall back to the interface defaults.
 */
package com.garlerix.game.payments;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.garlerix.game.R;

import java.util.Set;

import kotlin.Function;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.a4;
import unnamed.ad1;
import unnamed.aw1;
import unnamed.da4;
import unnamed.fb4;
import unnamed.gb4;
import unnamed.hb4;
import unnamed.k84;
import unnamed.kz3;
import unnamed.lz3;
import unnamed.m8;
import unnamed.ma4;
import unnamed.p3;
import unnamed.p81;
import unnamed.qz3;
import unnamed.ty3;
import unnamed.uy3;
import unnamed.vh1;
import unnamed.wr1;
import unnamed.wx0;
import unnamed.xm;
import unnamed.zl0;

/**
 * The site path: presents the Stripe payment sheet, or opens the
 * launchUrl in a Custom Tab, and reports the sheet's result to the host.
 */
final class SiteCheckout implements StoreCheckout {
    private final CheckoutHost host;
    private final PaymentConfig config;
    /**
     * Built once in the constructor around the activity and the result listener; launch reads its
     * a field to present the sheet.
     */
    private final da4 sheet;
    private final String catalogQuery;
    private final Set<String> flows;
    private final Set<String> actionTypes;

    public SiteCheckout(CheckoutHost host, PaymentConfig config) {
        this.host = host;
        this.config = config;
        SheetResultListener listener = new SheetResultListener(this);
        AppCompatActivity activity = host.getActivity();
        lz3 launcher = new lz3();
        // Registers a launcher under the PaymentSheet key in the shared kz3.a map before the sheet
        // object is built.
        kz3.a.put("PaymentSheet", launcher);
        sheet = new da4(new m8(activity, listener));
        catalogQuery = "";
        flows = ArraysKt.toSet(new String[]{"payment_sheet", "browser", "operator"});
        // These are exactly the three type values launch accepts; any other type makes launch
        // throw PaymentFailure.
        actionTypes = ArraysKt.toSet(new String[]{"stripe_payment_sheet", "browser", "operator"});
    }

    @Override
    public Set<String> getFlows() {
        return flows;
    }

    @Override
    public Set<String> getActionTypes() {
        return actionTypes;
    }

    @Override
    public String getCatalogQuery() {
        return catalogQuery;
    }

    @Override
    public void launch(JSONObject action, JSONObject row) throws PaymentFailure,
            JSONException {
        String type = action.getString("type");
        if (type == null)
            throw new PaymentFailure("invalid_response", false, 0, 6, null);
        switch (type) {
            case "stripe_payment_sheet" -> {
                String key = action.getString("publishableKey");
                // For example, environment "live" requires a key starting pk_live_, and any other
                // environment, including "test", requires pk_test_.
                String prefix = Intrinsics.areEqual(
                    host.getEnvironment(), "live") ? "pk_live_" : "pk_test_";
                // Only a key for this environment, and never saved payment methods.
                if (!key.startsWith(prefix) ||
                        action.optBoolean("savedPaymentMethods")) {
                    throw new PaymentFailure("invalid_response", false, 0, 6, null);
                }
                AppCompatActivity activity = host.getActivity();
                Integer statusBarColor = null;
                // The key is set in the static uy3.f and saved to ty3's preferences with the
                // account id cleared, before the sheet is configured.
                uy3.f = new uy3(key, null);
                new ty3(activity).a.edit().putString("key_publishable_key", key)
                    .putString("key_account_id", null).apply();
                ad1 ignored = vh1.a;
                aw1.b(activity, p81.f).a();
                // The configuration is built fresh on each launch from fixed values in zl0 and
                // wr1.
                k84 configuration = new k84(
                    "Sample Studio", null, null,
                    zl0.b, null, false, false,
                    zl0.a, null,
                    zl0.c, zl0.f, true,
                    zl0.e, zl0.g,
                    zl0.h, zl0.i,
                    zl0.j, zl0.k,
                    zl0.d,
                    zl0.l, null, null, wr1.d, false,
                    null);
                // The host hears of the start before the client secret is read, so a missing
                // paymentIntentClientSecret throws JSONException after checkoutStarted has already
                // run.
                host.checkoutStarted();
                String clientSecret = action.getString("paymentIntentClientSecret");
                m8 sheetHost = sheet.a;
                qz3 mode = new qz3(clientSecret);
                Activity sheetActivity = (Activity) sheetHost.e;
                // The status bar color is captured only on API 34 and below, and only when the
                // activity has a window; otherwise null is passed on.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    Window window = sheetActivity.getWindow();
                    if (window != null) {
                        statusBarColor = window.getStatusBarColor();
                    }
                }
                ma4 args = new ma4(mode, configuration, (String) sheetHost.i,
                    statusBarColor, false);
                ActivityOptions options = ActivityOptions.makeCustomAnimation(
                    ((Application) sheetHost.g).getApplicationContext(), 2130772018, 2130772019);
                p3 launchOptions = new p3(options);
                // An IllegalStateException from the launcher is not rethrown. It is wrapped with
                // the lifecycle state in its message and delivered as an fb4 result to the hb4
                // held in sheetHost.h.
                try {
                    ((a4) sheetHost.d).a(args, launchOptions);
                } catch (IllegalStateException e) {
                    String message = "The host activity is not in a valid state ("
                        + ((AppCompatActivity) sheetHost.f).getLifecycle().getCurrentState() + ").";
                    hb4 resultListener = (hb4) sheetHost.h;
                    resultListener.onPaymentSheetResult(
                        new fb4(new IllegalStateException(message, e)));
                }
            }
            case "browser", "operator" -> {
                Uri uri = config.launchUri(action.getString("launchUrl"));
                // The title-visibility extra set to 1 asks the Custom Tab to show the page title.
                wx0 builder = new wx0();
                ((Intent) builder.c).putExtra(
                    "android.support.customtabs.extra.TITLE_VISIBILITY", 1);
                xm customTab = builder.b();
                Intent intent = (Intent) customTab.e;
                intent.setData(uri);
                host.getActivity().startActivity(
                    intent, (Bundle) customTab.f);
            }
            // Any other type, such as "card", is rejected as an invalid response.
            default -> throw new PaymentFailure("invalid_response", false, 0, 6, null);
        }
    }

    private void onSheetResult(gb4 result) throws JSONException {
        // Each sheet result reaches the host as one flag: true only when the result is an fb4,
        // including the one built in launch for an invalid activity state.
        host.checkoutReturned(result instanceof fb4);
    }

    @Override
    public String methodName(String method) {
        // Maps a method id to its display label, two of them from the host activity's string
        // resources; an unknown id yields null.
        return switch (method) {
            case "stripe" -> host.getActivity()
                .getString(R.string.payment_card);
            case "paypal" -> "PayPal";
            case "yoomoney" -> "\u042eMoney";
            case "cryptocloud" -> "CryptoCloud";
            case "direct" -> host.getActivity().getString(
                R.string.payment_direct);
            default -> null;
        };
    }

    @Override
    public boolean canSell(JSONObject object) {
        // This and the members below add nothing and hand the call to the StoreCheckout interface
        // default.
        return StoreCheckout.super.canSell(object);
    }

    @Override
    public void close() {
        StoreCheckout.super.close();
    }

    @Override
    public boolean getDirectBuy() {
        return StoreCheckout.super.getDirectBuy();
    }

    @Override
    public String localPrice(JSONObject object) {
        return StoreCheckout.super.localPrice(object);
    }

    @Override
    public void onOpened() {
        StoreCheckout.super.onOpened();
    }

    @Override
    public Object prepareCatalog(JSONObject object, Continuation<? super Unit> continuation) {
        return StoreCheckout.super.prepareCatalog(object, continuation);
    }

    @Override
    public void reset() {
        StoreCheckout.super.reset();
    }

    @Override
    public boolean showsServerPrice(String method) {
        return StoreCheckout.super.showsServerPrice(method);
    }

    /**
     * Adapts the sheet's hb4 callback to onSheetResult on the owning checkout, and bases equality
     * on that function reference.
     */
    private static final class SheetResultListener
            implements hb4, FunctionAdapter {
        private final SiteCheckout checkout;

        public SheetResultListener(SiteCheckout checkout) {
            this.checkout = checkout;
        }

        @Override
        public void onPaymentSheetResult(gb4 result)
            throws JSONException {
            checkout.onSheetResult(result);
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof hb4) || !(obj instanceof FunctionAdapter))
                return false;
            return Intrinsics.areEqual(getFunctionDelegate(),
                ((FunctionAdapter) obj).getFunctionDelegate());
        }

        @Override
        public Function<?> getFunctionDelegate() {
            // A new reference is made on each call, bound to checkout, so equals and hashCode
            // depend on the bound checkout and method rather than on the adapter instance.
            return new FunctionReferenceImpl(
                1, checkout,
                SiteCheckout.class, "onSheetResult",
                "onSheetResult(Lcom/stripe/android/paymentsheet/PaymentSheetResult;)V",
                0);
        }

        @Override
        public int hashCode() {
            return getFunctionDelegate().hashCode();
        }
    }
}
