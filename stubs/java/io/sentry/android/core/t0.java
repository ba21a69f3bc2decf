// Stand-in for the crash-reporting SDK's Android logger under its shrunken name: writes to android.util.Log.
package io.sentry.android.core;

import android.util.Log;

public final class t0 {
    private t0() {}

    /** Warning. */
    public static void j(String tag, String message) {
        Log.w(tag, message);
    }

    /** Warning. */
    public static void c(String tag, String message) {
        Log.w(tag, message);
    }

    /** Error with its throwable. */
    public static void k(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
