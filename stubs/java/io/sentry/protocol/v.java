// Stand-in for the crash-reporting SDK's exception record under its shrunken name: d the type's simple name,
// f its package, e_2 the message, h the stack trace.
package io.sentry.protocol;

public final class v {
    public String d;
    public String f;
    public String e_2;
    public StackTrace h;

    @Override
    public String toString() {
        return f + "." + d + ": " + e_2;
    }
}
