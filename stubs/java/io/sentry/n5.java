// Stand-in for the crash-reporting SDK's event under its shrunken name: c() the exceptions, e() a mark set on an
// expected event (null on the stand-in's own), l the user, t the message, p the breadcrumbs.
package io.sentry;

import io.sentry.protocol.i0;
import io.sentry.protocol.p;
import io.sentry.protocol.v;

import java.util.List;
import java.util.Map;

public final class n5 {
    public List<v> exceptions;
    public Object expectedMark;
    public i0 l;
    public p t;
    public List<g> p;
    public y5 level;
    public Map<String, String> tags;

    public List<v> c() {
        return exceptions;
    }

    public Object e() {
        return expectedMark;
    }

    @Override
    public String toString() {
        return level + " \"" + (t != null ? t.d : null) + "\" exceptions=" + exceptions + " tags=" + tags
                + " breadcrumbs=" + p;
    }
}
