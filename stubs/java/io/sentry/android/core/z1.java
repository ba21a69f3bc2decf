// Stand-in for the crash-reporting SDK's Android entry point under its shrunken name: makes the options, hands
// them to the app's configuration callback and keeps them for capturing (sends nothing anywhere).
package io.sentry.android.core;

import android.content.Context;
import android.util.Log;

public final class z1 {
    /** The options of the last setup, or null before any. */
    public static volatile SentryAndroidOptions options;
    /** The SDK's own logger of the last setup. */
    public static volatile v logger;

    private z1() {}

    public interface OptionsConfiguration {
        void configure(SentryAndroidOptions options);
    }

    /**
     * The SDK's init also installs integrations such as the uncaught-exception handler; this one
     * installs none.
     */
    public static void b(Context context, v sdkLogger, OptionsConfiguration configuration) {
        final SentryAndroidOptions configured = new SentryAndroidOptions();
        configuration.configure(configured);
        logger = sdkLogger;
        options = configured;
        sdkLogger.log(Log.INFO, "Sentry", "Crash reporting set up for " + context.getPackageName()
                + " (environment " + configured.getEnvironment() + ")");
    }
}
