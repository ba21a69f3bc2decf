/*
 * A single CancellationException reached through instance; the private constructor prevents other
 * copies. fillInStackTrace stores ListUtils.EMPTY_STACK_TRACE and returns this same object.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class LightweightCancellation extends CancellationException {
    public static final LightweightCancellation instance = new LightweightCancellation();

    private LightweightCancellation() {}

    // Shared instance; skips capturing a real stack trace.
    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(ListUtils.EMPTY_STACK_TRACE);
        return this;
    }
}
