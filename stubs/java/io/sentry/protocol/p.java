// Stand-in for the crash-reporting SDK's event message under its shrunken name: d the formatted text, e_2 the
// message template, f its parameters.
package io.sentry.protocol;

import java.util.List;

public final class p {
    public String d;
    public String e_2;
    public List<String> f;
}
