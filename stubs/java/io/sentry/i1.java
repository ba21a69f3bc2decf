// Stand-in for the crash-reporting SDK's scope under its shrunken name: keeps tags and breadcrumbs for the
// events captured after them.
package io.sentry;

import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.z1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class i1 {
    final Map<String, String> tags = new LinkedHashMap<>();
    final List<g> breadcrumbs = new ArrayList<>();

    /** Sets a tag. */
    public void i(String key, String value) {
        tags.put(key, value);
    }

    /** Adds a breadcrumb with this message, through the options' beforeBreadcrumb. */
    public void h(String message) {
        final SentryAndroidOptions options = z1.options;
        g breadcrumb = new g(message);
        if (options != null && options.getBeforeBreadcrumb() != null) {
            // Passes a null hint, where the SDK passes a Hint object to beforeBreadcrumb.
            breadcrumb = options.getBeforeBreadcrumb().execute(breadcrumb, null);
        }
        if (breadcrumb == null) return;
        breadcrumbs.add(breadcrumb);
        final int max = options != null ? options.getMaxBreadcrumbs() : 100;
        while (breadcrumbs.size() > max) breadcrumbs.remove(0);
    }
}
