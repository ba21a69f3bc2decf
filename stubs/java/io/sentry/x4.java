// Stand-in for the crash-reporting SDK's static capture API under its shrunken name: one scope for the process;
// captured events go through the kept options' beforeSend and are written to the log instead of being sent.
package io.sentry;

import android.util.Log;

import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.v;
import io.sentry.android.core.z1;
import io.sentry.protocol.p;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class x4 {
    private static final String TAG = "Sentry";
    private static final i1 SCOPE = new i1();

    private x4() {}

    public interface ScopeCallback {
        void run(i1 scope);
    }

    /** Runs the callback on the scope. */
    public static synchronized void i(ScopeCallback callback) {
        callback.run(SCOPE);
    }

    /** Captures a message event at this level with the scope's tags and breadcrumbs. */
    public static synchronized void a(String message, y5 level) {
        final SentryAndroidOptions options = z1.options;
        final v logger = z1.logger;
        // Before setup the SDK drops events silently; this stub also logs a warning.
        if (options == null || logger == null) {
            Log.w(TAG, "Not set up, event dropped: " + message);
            return;
        }
        n5 event = new n5();
        event.t = new p();
        event.t.d = message;
        event.level = level;
        event.tags = new LinkedHashMap<>(SCOPE.tags);
        event.p = new ArrayList<>(SCOPE.breadcrumbs);
        // Passes a null hint, where the SDK passes a Hint to beforeSend.
        if (options.getBeforeSend() != null) event = options.getBeforeSend().execute(event, null);
        logger.log(Log.INFO, TAG, event != null ? "Event: " + event : "Event dropped by beforeSend: " + message);
    }
}
