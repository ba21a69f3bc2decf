/*
 * Sets up crash reporting through the Sentry Android SDK and filters what it sends. init hands
 * configure to z1.b, and configureOptions installs filterEvent as the before-send callback and
 * scrubBreadcrumb as the before-breadcrumb callback, so events and breadcrumbs pass through them
 * before leaving the app. filterEvent drops events whose exceptions carry one of the listed
 * network names and caps repeats of one event per process through the shared seenEvents counters.
 * It then clears three fields of event.l and runs scrub over request, exception and breadcrumb
 * text. reportConnectFailure passes x4.i a callback that feeds c_-prefixed pairs parsed from its
 * details string to the scope, then passes the message to x4.a with y5.WARNING.
 */
package com.garlerix.game;

import android.content.Context;
import android.util.Log;

import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.z1;
import io.sentry.g;
import io.sentry.i1;
import io.sentry.n5;
import io.sentry.protocol.a0;
import io.sentry.protocol.i0;
import io.sentry.protocol.p;
import io.sentry.protocol.v;
import io.sentry.x4;
import io.sentry.y5;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class SentrySetup {
    private static final String TAG = "GarleRix-Sentry";

    public static final SentrySetup INSTANCE = new SentrySetup();

    /**
     * Compared by exact string against qualifiedName of each exception, so only these fully
     * qualified names match; a subclass with another name is not dropped.
     */
    private static final Set<String> NETWORK_EXCEPTIONS = SetsKt.setOf(new String[]{
            "java.net.SocketTimeoutException",
            "java.net.ConnectException",
            "java.net.UnknownHostException",
            "java.net.NoRouteToHostException",
            "java.net.SocketException",
            "java.net.ProtocolException",
            "java.io.InterruptedIOException",
            "java.io.EOFException",
            "javax.net.ssl.SSLException",
            "javax.net.ssl.SSLHandshakeException",
            "javax.net.ssl.SSLProtocolException"});

    private static final int MAX_SAME_EVENT_PER_RUN = 3;

    private static final Regex EMAIL =
            new Regex("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    private static final Regex IPV4 =
            new Regex("\\b(?:\\d{1,3}\\.){3}\\d{1,3}\\b");
    private static final Regex IPV6 = new Regex(
            "(?i)\\b(?:[0-9a-f]{1,4}:){3,7}[0-9a-f]{1,4}\\b"
                    + "|(?i)\\b(?:[0-9a-f]{1,4}:){1,6}:(?:[0-9a-f]{1,4}:){0,5}[0-9a-f]{1,4}\\b");
    private static final Regex URL_QUERY =
            new Regex("(https?://[^\\s?#]+)\\?[^\\s#]*");
    private static final Regex CREDENTIAL = new Regex(
            "(?i)\\b(password|passwd|pwd|pass|token|secret|client_secret|session|sessionid"
                    + "|auth|authorization|cookie|login|username|user|account|memb___id|memb__pwd)"
                    + "(\\s*[=:]\\s*)[^\\s&,;]+");
    private static final Regex PAYMENT_ID = new Regex(
            "\\b(?:pi|pm|cs|ch|seti|cus|in|py|re|txn|evt|sub)_[A-Za-z0-9_]{10,}\\b");

    /**
     * Holds one counter per dedupKey, shared by every event of the process; entries are only added
     * and never removed, so each key keeps counting for the process lifetime.
     */
    private static final ConcurrentHashMap<String, AtomicInteger> seenEvents = new ConcurrentHashMap<>();

    private SentrySetup() {}

    public final void init(final Context context) {
        // getClass() throws NullPointerException for a null context, and it runs before the try,
        // so that case is not logged.
        context.getClass();
        try {
            // Any Throwable from setup, errors included, is logged and swallowed, so the app keeps
            // running without crash reporting.
            z1.b(context, new io.sentry.android.core.v(3), SentrySetup::configure);
        } catch (final Throwable t) {
            Log.e(TAG, "Sentry init failed, crash reporting disabled", t);
        }
    }

    public final void reportConnectFailure(final String message, final String details) {
        message.getClass();
        details.getClass();
        try {
            x4.i(scope -> applyConnectFailureTags(scope, details, message));
        } catch (final Throwable t) {
            Log.e(TAG, "connect failure report failed", t);
        }
    }

    private final n5 filterEvent(final n5 event) {
        final Collection<v> exceptions = event.c();
        final Collection<v> list = exceptions != null ? exceptions : CollectionsKt.emptyList();
        // When event.e() is non-null, both the network drop and the repeat cap are skipped, but
        // the scrubbing below still runs.
        final boolean expected = event.e() != null;
        // Events caused by common network failures are dropped.
        if (!expected && !list.isEmpty()) {
            for (final v exception : list) {
                if (NETWORK_EXCEPTIONS.contains(qualifiedName(exception))) return null;
            }
        }
        // The same event is sent at most MAX_SAME_EVENT_PER_RUN times per process.
        if (!expected) {
            // The network check returns first, so dropped network events never raise these
            // counters. With a cap of 3, the first three events sharing a key reach counts 1 to 3
            // and pass, while the fourth reaches 4 and is dropped, since a null from before-send
            // discards the event.
            final AtomicInteger counter =
                    seenEvents.computeIfAbsent(dedupKey(event),
                            key -> new AtomicInteger());
            if (counter.incrementAndGet() > MAX_SAME_EVENT_PER_RUN) return null;
        }

        final i0 user = event.l;
        if (user != null) {
            user.g = null;
            user.d = null;
            user.f = null;
        }
        final p request = event.t;
        if (request != null) {
            request.d = scrub(request.d);
            request.e_2 = scrub(request.e_2);
            List<String> params = null;
            if (request.f != null) {
                // The capacity is the size of f when it is a Collection, else 10. Any entry that
                // scrub turns into null is stored as an empty string, and f stays null when it was
                // null.
                params = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(request.f, 10));
                for (final String param : (Iterable<String>) request.f) {
                    final String scrubbed = scrub(param);
                    params.add(scrubbed != null ? scrubbed : "");
                }
            }
            request.f = params != null
                    ? new ArrayList<>(params)
                    : null;
        }
        for (final v exception : list) {
            exception.e_2 = scrub(exception.e_2);
        }
        final Iterable<g> breadcrumbs = event.p;
        if (breadcrumbs != null) {
            for (final g breadcrumb : breadcrumbs) scrubBreadcrumb(breadcrumb);
        }
        return event;
    }

    private final String qualifiedName(final v exception) {
        // Joins f and d with a dot when f is non-empty, so f "a.b" and d "C" give "a.b.C".
        // Otherwise it returns d alone, or an empty string when d is null as well.
        return exception.f != null && exception.f.length() != 0
                ? exception.f + "." + exception.d
                : exception.d != null ? exception.d : "";
    }

    private final String dedupKey(final n5 event) {
        final List<v> exceptions = event.c();
        if (exceptions != null && !exceptions.isEmpty()) {
            // Keys for all exceptions are joined with |, and a limit of -1 truncates none. An
            // event without exceptions gets a msg: key built from t's e_2, then its d, then an
            // empty string.
            return CollectionsKt.joinToString(exceptions, "|", "", "", -1, "...",
                    SentrySetup::exceptionDedupKey);
        }
        final p request = event.t;
        final String key = request != null
                ? request.e_2 != null ? request.e_2 : request.d
                : null;
        return "msg:" + (key != null ? key : "");
    }

    private final g scrubBreadcrumb(final g breadcrumb) {
        breadcrumb.g = scrub(breadcrumb.g);
        // The keys are copied to a list first, so the loop does not walk b()'s live key set while
        // d writes values. Only String values are scrubbed; other values stay as they are.
        for (final String key : CollectionsKt.toList(breadcrumb.b().keySet())) {
            final Object value = breadcrumb.b().get(key);
            if (value instanceof String) breadcrumb.d(scrub((String) value), key);
        }
        return breadcrumb;
    }

    private final String scrub(final String input) {
        if (input == null || input.length() == 0) return input;
        String text = input;
        // Null or empty input is returned unchanged by the check above. Group 1 keeps the scheme,
        // host and path, and everything from ? up to whitespace or # becomes ?[filtered], so
        // credentials in a query are gone before the other patterns run.
        text = URL_QUERY.replace(text, "$1?[filtered]");
        text = EMAIL.replace(text, "[email]");
        text = CREDENTIAL.replace(text, "$1$2[filtered]");
        text = PAYMENT_ID.replace(text, "[payment-id]");
        text = IPV6.replace(text, "[ip]");
        text = IPV4.replace(text, "[ip]");
        return text;
    }

    public static void configure(final SentryAndroidOptions options) {
        configureOptions(options);
    }

    private static void configureOptions(final SentryAndroidOptions options) {
        options.setDsn("https://YOUR_PUBLIC_KEY"
                + "@YOUR_ORG_ID.ingest.de.sentry.io/YOUR_PROJECT_ID");
        options.setEnvironment("production");
        options.setSendDefaultPii(false);
        options.setMaxBreadcrumbs(50);
        options.setAttachScreenshot(false);
        options.setAttachViewHierarchy(false);
        options.setAttachAnrThreadDump(false);
        options.setTracesSampleRate(null);
        options.setProfilesSampleRate(null);
        options.getSessionReplay().s(0.0);
        options.getSessionReplay().r(0.0);
        options.getLogs().a = false;
        options.setAnrEnabled(true);
        options.setEnableNdk(true);
        // Both callbacks go through INSTANCE because filterEvent and scrubBreadcrumb are instance
        // methods. The breadcrumb callback always returns its breadcrumb, so breadcrumbs are
        // scrubbed here but never dropped.
        options.setBeforeSend((event, hint) -> INSTANCE.filterEvent(event));
        options.setBeforeBreadcrumb(
                (breadcrumb, hint) -> INSTANCE.scrubBreadcrumb(breadcrumb));
    }

    private static void applyConnectFailureTags(final i1 scope,
            final String details, final String message) {
        scope.i("kind", "connect");
        scope.h(details);
        // Each key=value token of the details becomes a "c_<key>" tag.
        for (final String token : StringsKt.split(details, new char[]{' '}, false, 0)) {
            // Tokens come from splitting on single spaces. indexOf finds the first =, so a=b=c
            // gives key a and value b=c. Tokens with no = or with a leading = (split <= 0) are
            // skipped, and values are cut to 190 characters.
            final int split = StringsKt.indexOf(token, '=', 0, false);
            if (split <= 0) continue;
            scope.i("c_" + token.substring(0, split),
                    StringsKt.take(token.substring(split + 1), 190));
        }
        x4.a(message, y5.WARNING);
    }

    private static String exceptionDedupKey(final v exception) {
        final List<a0> frames = exception.h != null ? exception.h.d : null;
        final a0 top = frames != null ? CollectionsKt.lastOrNull(frames) : null;
        return INSTANCE.qualifiedName(exception) + "@"
                + (top != null ? top.i : null) + "."
                + (top != null ? top.h : null) + ":"
                + (top != null ? top.j : null);
    }
}
