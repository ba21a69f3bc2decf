// Stand-in for the Kotlin stdlib's Closeable.closeFinally under a shrunken name; hands on to kotlin.io.
package unnamed;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class gu1 {
    private gu1() {}

    /** Closes, adding a close failure to the cause (if any) as suppressed. */
    public static void l(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
