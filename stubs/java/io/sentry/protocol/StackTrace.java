// Stand-in for the crash-reporting SDK's stack trace record: d the frames, innermost last.
package io.sentry.protocol;

import java.util.List;

public final class StackTrace {
    public List<a0> d;
}
