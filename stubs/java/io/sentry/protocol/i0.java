// Stand-in for the crash-reporting SDK's user record under its shrunken name: d, f, g its identifying fields.
package io.sentry.protocol;

public final class i0 {
    public String d;
    public String f;
    public String g;
}
