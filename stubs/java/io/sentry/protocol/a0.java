// Stand-in for the crash-reporting SDK's stack frame under its shrunken name: i the class, h the method, j the line.
package io.sentry.protocol;

public final class a0 {
    public String i;
    public String h;
    public Integer j;
}
