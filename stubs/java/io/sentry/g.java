// Stand-in for the crash-reporting SDK's breadcrumb under its shrunken name: g the message, b() the data.
package io.sentry;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike the SDK's breadcrumb, it has no timestamp, category or level.
 */
public final class g {
    public String g;
    private final Map<String, Object> data = new LinkedHashMap<>();

    public g(String message) {
        this.g = message;
    }

    public Map<String, Object> b() {
        return data;
    }

    /** Sets the data value under key. */
    public void d(Object value, String key) {
        data.put(key, value);
    }

    @Override
    public String toString() {
        return data.isEmpty() ? g : g + " " + data;
    }
}
