// Stand-in for the Kotlin stdlib's Closeable.closeFinally under a shrunken name; hands on to kotlin.io.
package unnamed;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class CloseableUtils {
    private CloseableUtils() {}

    /** Closes, adding a close failure to the cause (if any) as suppressed. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
