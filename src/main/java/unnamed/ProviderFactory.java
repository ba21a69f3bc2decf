/*
 * A dependency factory whose get() takes one value from the wrapped provider and turns it into the
 * product chosen by kind. Many kinds null-check the value and wrap it in an adapter or holder.
 * Several kinds validate a string with ValueChecks.check and return null. Kinds 10 and 23 load the
 * shared PaymentConfig, falling back to shared preferences. The default kind pulls the checkout
 * context out of a ConfigurationHolder. kind is set at construction, so an instance always builds
 * the same kind of product.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;

import kotlin.jvm.functions.Function1;

public final class ProviderFactory implements Factory {
    /**
     * Source of the input value. Every case queries it once per get() call except kind 11, which
     * wraps the provider itself.
     */
    public final Provider provider;
    /**
     * Selects the branch in get(). Values 0 through 28 have their own case, and any other value
     * falls to the default.
     */
    public final int kind;

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                // Kinds 0 and 2 return the provided WorkContext unchanged after a null check.
                WorkContext workContext = (WorkContext) provider.get();
                workContext.getClass();
                return workContext;
            case 1:
                // Kind 1 returns the package name of the provided Application.
                return ((Application) provider.get()).getPackageName();
            case 2:
                WorkContext workContext2 = (WorkContext) provider.get();
                workContext2.getClass();
                return workContext2;
            case 3:
                return new ContextHolder((Context) provider.get(), 0);
            case 4:
                StoreDelegate storeDelegate = (StoreDelegate) provider.get();
                // Kind 4 wraps a non-null StoreDelegate in a new DelegatingStore by setting its
                // delegate field after construction.
                storeDelegate.getClass();
                DelegatingStore store = new DelegatingStore();
                store.delegate = storeDelegate;
                return store;
            case 5:
                // Kinds 5, 12, 16, 17, 18 and 24 run ValueChecks.check on the provided string and
                // then return null whatever the check does not throw.
                String str = (String) provider.get();
                str.getClass();
                ValueChecks.check(str);
                return null;
            case 6:
                return new RequestSenderAdapter((RequestSender) provider.get());
            case 7:
                return new EventSinkAdapter((EventSink) provider.get());
            case 8:
                return new StoreSourceAdapter((StoreSource) provider.get());
            case 9:
                return new ContextSourceAdapter((ContextSource) provider.get());
            case 10:
                Context context10 = (Context) provider.get();
                context10.getClass();
                // Kind 10 returns the cached PaymentConfig.instance if it is set. Otherwise it
                // builds one from the key_publishable_key and key_account_id preferences, caches
                // it in the shared static field and returns it. A missing account id is allowed,
                // but a missing publishable key calls Failures.fail, and null is returned if that
                // call returns.
                PaymentConfig config = PaymentConfig.instance;
                if (config == null) {
                    SharedPreferences prefs = new PaymentConfigStore(context10).prefs;
                    String publishableKey = prefs.getString("key_publishable_key", null);
                    if (publishableKey != null) {
                        String accountId = prefs.getString("key_account_id", null);
                        config = new PaymentConfig(publishableKey, accountId);
                    } else {
                        config = null;
                    }
                    if (config != null) {
                        PaymentConfig.instance = config;
                    } else {
                        Failures.fail("PaymentConfiguration was not initialized. Call PaymentConfiguration.init().");
                        config = null;
                    }
                }
                return config;
            case 11:
                Provider source = provider;
                source.getClass();
                // Kind 11 hands the provider itself, not a value from it, to the ProviderHandle.
                return new ProviderHandle(source, 0);
            case 12:
                String str2 = (String) provider.get();
                str2.getClass();
                ValueChecks.check(str2);
                return null;
            case 13:
                return new NetworkSourceAdapter((NetworkSource) provider.get());
            case 14:
                return new EventSourceAdapter((EventSource) provider.get());
            case 15:
                return new ResultSourceAdapter((ResultSource) provider.get());
            case 16:
                String str3 = (String) provider.get();
                str3.getClass();
                ValueChecks.check(str3);
                return null;
            case 17:
                String str4 = (String) provider.get();
                str4.getClass();
                ValueChecks.check(str4);
                return null;
            case 18:
                String str5 = (String) provider.get();
                str5.getClass();
                ValueChecks.check(str5);
                return null;
            case 19:
                return new RequestSenderClient((RequestSender) provider.get());
            case 20:
                return new ClientSourceAdapter((ClientSource) provider.get());
            case 21:
                return new ContextResources((Context) provider.get());
            case 22:
                // Kind 22 maps true to ModeSetting.ON and false to OFF; a null Boolean throws when
                // unboxed.
                return ((Boolean) provider.get()).booleanValue() ? ModeSetting.ON : ModeSetting.OFF;
            case 23:
                Context context23 = (Context) provider.get();
                context23.getClass();
                // Kind 23 repeats the kind 10 lookup, sharing the same cached instance.
                PaymentConfig config2 = PaymentConfig.instance;
                if (config2 == null) {
                    SharedPreferences prefs2 = new PaymentConfigStore(context23).prefs;
                    String publishableKey2 = prefs2.getString("key_publishable_key", null);
                    if (publishableKey2 != null) {
                        String accountId2 = prefs2.getString("key_account_id", null);
                        config2 = new PaymentConfig(publishableKey2, accountId2);
                    } else {
                        config2 = null;
                    }
                    if (config2 != null) {
                        PaymentConfig.instance = config2;
                    } else {
                        Failures.fail("PaymentConfiguration was not initialized. Call PaymentConfiguration.init().");
                        config2 = null;
                    }
                }
                return config2;
            case 24:
                String str6 = (String) provider.get();
                str6.getClass();
                ValueChecks.check(str6);
                return null;
            case 25:
                ClientSource clientSource = (ClientSource) provider.get();
                clientSource.getClass();
                // Kind 25 differs from kind 20 only by null-checking the ClientSource first.
                return new ClientSourceAdapter(clientSource);
            case 26:
                return new CallbackAdapter((Function1) provider.get());
            case 27:
                // Kind 27 throws NullPointerException when the context reports no package name.
                return new PackageNameHolder(Objects.requireNonNull(((Context) provider.get()).getPackageName()));
            case 28:
                Context context = (Context) provider.get();
                context.getClass();
                return ContextFactories.create(context);
            default:
                // The default kind takes the checkout context from the holder's state and runs it
                // through Checks.requireProvided before returning it.
                ConfigurationHolder holder = (ConfigurationHolder) provider.get();
                holder.getClass();
                CheckoutContext checkoutContext = holder.state.checkoutContext;
                Checks.requireProvided(checkoutContext);
                return checkoutContext;
        }
    }

    public ProviderFactory(Object unused, Provider provider, int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    public ProviderFactory(Provider provider, int kind) {
        this.kind = kind;
        this.provider = provider;
    }
}
