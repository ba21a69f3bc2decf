// Stand-in for the crash-reporting SDK's Android logger for its own messages, under its shrunken name.
package io.sentry.android.core;

import android.util.Log;

public final class v {
    private final int minPriority;

    /** Logs messages of this android.util.Log priority and above (3 is DEBUG). */
    public v(int minPriority) {
        this.minPriority = minPriority;
    }

    public void log(int priority, String tag, String message) {
        if (priority >= minPriority) Log.println(priority, tag, message);
    }
}
