/*
 * Checks what the application start logs, and the before-send callback installed in the Sentry
 * options. The callback drops network errors, caps repeated events and scrubs secrets, email
 * addresses, IP addresses, payment ids and URL queries. The helpers build events with only the
 * fields each test needs and run the callback directly. Results are read from the returned object,
 * from the changed event, or from the Sentry log tag.
 */
package com.garlerix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.sentry.android.core.z1;
import io.sentry.g;
import io.sentry.n5;
import io.sentry.protocol.p;
import io.sentry.protocol.v;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The application start and the crash-reporting filters it installs. */
@RunWith(RobolectricTestRunner.class)
public class GarleRixApplicationTest {
    @Test
    public void startSetsUpCrashReportingAndVoice() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GarleRixApplication);
        // The application has already started before the test body runs, so its start-up lines are
        // already in the log.
        assertTrue(logged("Sentry", "Crash reporting set up for com.garlerix.game (environment production)"));
        assertTrue(logged("GarleRix-Vivox", "JniHelpers.init() OK"));
    }

    @Test
    public void beforeSendDropsNetworkErrorsAndCapsARepeatedEvent() {
        final n5 timeout = message("read failed");
        // A SocketTimeoutException from java.net counts as a network error, so the callback
        // returns null and the event is dropped.
        timeout.exceptions = List.of(exception("java.net", "SocketTimeoutException", "timeout"));
        assertNull(send(timeout));
        // Three identical messages pass and the fourth returns null, so the count is kept across
        // calls to the callback.
        for (int i = 0; i < 3; i++) assertNotNull(send(message("the same failure")));
        assertNull(send(message("the same failure")));
    }

    @Test
    public void beforeSendScrubsMessageExceptionAndBreadcrumbs() {
        final n5 event = message("password=hunter2 paid pi_3AbCdEfGhIjKlMnOp");
        event.t.f = List.of("https://game-portal.example/pay?orderId=42");
        event.exceptions = List.of(exception("java.lang", "IllegalStateException", "bob@mail.example at 10.1.2.3"));
        final g breadcrumb = new g("GET https://files.example/a.pak?token=x");
        breadcrumb.d("from 192.168.0.7", "peer");
        event.p = List.of(breadcrumb);

        // A key=value secret keeps its key and gets [filtered] as the value, and the payment id
        // becomes [payment-id]. The callback changes the event it receives, which is why the other
        // fields are read from event and breadcrumb after the call.
        assertEquals("password=[filtered] paid [payment-id]", send(event).t.d);
        // The URL keeps its scheme, host and path; its whole query becomes [filtered].
        assertEquals(List.of("https://game-portal.example/pay?[filtered]"), event.t.f);
        assertEquals("[email] at [ip]", event.exceptions.get(0).e_2);
        assertEquals("GET https://files.example/a.pak?[filtered]", breadcrumb.g);
        assertEquals("from [ip]", breadcrumb.b().get("peer"));
    }

    @Test
    public void reportConnectFailureTagsEachKeyValueDetail() {
        // Each key=value pair in the detail becomes a tag prefixed with c_, while the detail text
        // itself still has its IP address scrubbed.
        SentrySetup.INSTANCE.reportConnectFailure("Connect failed in test", "host=127.0.0.1 port=44405 refused");
        final List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Sentry");
        // The last line logged under the Sentry tag is the event just reported.
        final String sent = logs.get(logs.size() - 1).msg;
        assertTrue(sent, sent.startsWith("Event: WARNING \"Connect failed in test\""));
        assertTrue(sent, sent.contains("c_host=127.0.0.1,") && sent.contains("c_port=44405"));
        assertTrue(sent, sent.contains("host=[ip] port=44405 refused]"));
    }

    private static n5 send(n5 event) {
        // Runs the installed callback directly with null as its second argument; a null result
        // means the event is dropped.
        return z1.options.getBeforeSend().execute(event, null);
    }

    private static n5 message(String text) {
        final n5 event = new n5();
        event.t = new p();
        event.t.d = text;
        return event;
    }

    private static v exception(String packageName, String type, String text) {
        final v exception = new v();
        exception.f = packageName;
        exception.d = type;
        exception.e_2 = text;
        return exception;
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> text.equals(item.msg));
    }
}
