/*
 * Starts the application by taking the uptime at entry and handing it to the
 * io.sentry.android.core.performance objects while their stored value is still zero. It then
 * initializes Sentry through SentrySetup before the superclass onCreate, and initializes the Vivox
 * JNI helpers last.
 */
package com.garlerix.game;

import android.os.SystemClock;
import android.util.Log;

import com.vivox.sdk.JniHelpers;
import com.vivox.sdk.VivoxSDKApplication;

import io.sentry.android.core.performance.f;
import io.sentry.android.core.performance.g;

/**
 * Application entry point: sets up Sentry and the Vivox JNI helpers.
 */
public final class GarleRixApplication extends VivoxSDKApplication {
    @Override
    public void onCreate() {
        final long startUptimeMillis = SystemClock.uptimeMillis();
        // Record the start of Application.onCreate for Sentry, only once.
        f metrics = f.c();
        g onCreateSpan = metrics.i;
        if (onCreateSpan.f == 0L) {
            onCreateSpan.f(startUptimeMillis);
            metrics.h(this);
        }

        SentrySetup.INSTANCE.init(this);
        super.onCreate();

        // Catching Throwable also covers Errors, so any failure here only logs a warning and
        // onCreate still reaches the final call.
        try {
            JniHelpers.init(this);
            Log.i("GarleRix-Vivox", "JniHelpers.init() OK");
        } catch (Throwable t) {
            Log.w(
                "GarleRix-Vivox",
                "JniHelpers.init() failed: " + t.getMessage());
        }
        f.d(this);
    }
}
