// Stand-in for the crash-reporting SDK's time span under its shrunken name: f the start uptime (0 before it
// starts), in milliseconds.
package io.sentry.android.core.performance;

public final class g {
    public long f;
    long stopUptimeMillis;

    /** Starts the span at this uptime. */
    public void f(long uptimeMillis) {
        f = uptimeMillis;
    }
}
