// Stand-in for the crash-reporting SDK's Android options: holds what the app sets; the stand-in's capture runs the
// beforeSend and beforeBreadcrumb callbacks and keeps at most maxBreadcrumbs.
package io.sentry.android.core;

import io.sentry.g;
import io.sentry.n5;

public final class SentryAndroidOptions {
    public interface BeforeSendCallback {
        /** The event to send, or null to drop it. */
        n5 execute(n5 event, Object hint);
    }

    public interface BeforeBreadcrumbCallback {
        /** The breadcrumb to keep, or null to drop it. */
        g execute(g breadcrumb, Object hint);
    }

    /** Session replay options: s the session sample rate, r the on-error sample rate. */
    public static final class SessionReplay {
        private Double sessionSampleRate;
        private Double onErrorSampleRate;

        public void s(Double rate) {
            sessionSampleRate = rate;
        }

        public void r(Double rate) {
            onErrorSampleRate = rate;
        }
    }

    /** Log forwarding options: a whether it is enabled. */
    public static final class Logs {
        public boolean a;
    }

    private final SessionReplay sessionReplay = new SessionReplay();
    private final Logs logs = new Logs();
    /**
     * Nothing here reads dsn, the sample rates or the attach, ANR and NDK flags, so setting them
     * has no effect, whereas the SDK acts on them when it starts.
     */
    private String dsn;
    private String environment;
    private boolean sendDefaultPii;
    private int maxBreadcrumbs = 100;
    private boolean attachScreenshot;
    private boolean attachViewHierarchy;
    private boolean attachAnrThreadDump;
    private Double tracesSampleRate;
    private Double profilesSampleRate;
    private boolean anrEnabled;
    private boolean enableNdk;
    private BeforeSendCallback beforeSend;
    private BeforeBreadcrumbCallback beforeBreadcrumb;

    public void setDsn(String dsn) {
        this.dsn = dsn;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setSendDefaultPii(boolean sendDefaultPii) {
        this.sendDefaultPii = sendDefaultPii;
    }

    public int getMaxBreadcrumbs() {
        return maxBreadcrumbs;
    }

    public void setMaxBreadcrumbs(int maxBreadcrumbs) {
        this.maxBreadcrumbs = maxBreadcrumbs;
    }

    public void setAttachScreenshot(boolean attachScreenshot) {
        this.attachScreenshot = attachScreenshot;
    }

    public void setAttachViewHierarchy(boolean attachViewHierarchy) {
        this.attachViewHierarchy = attachViewHierarchy;
    }

    public void setAttachAnrThreadDump(boolean attachAnrThreadDump) {
        this.attachAnrThreadDump = attachAnrThreadDump;
    }

    public void setTracesSampleRate(Double tracesSampleRate) {
        this.tracesSampleRate = tracesSampleRate;
    }

    public void setProfilesSampleRate(Double profilesSampleRate) {
        this.profilesSampleRate = profilesSampleRate;
    }

    public SessionReplay getSessionReplay() {
        return sessionReplay;
    }

    public Logs getLogs() {
        return logs;
    }

    public void setAnrEnabled(boolean anrEnabled) {
        this.anrEnabled = anrEnabled;
    }

    public void setEnableNdk(boolean enableNdk) {
        this.enableNdk = enableNdk;
    }

    public BeforeSendCallback getBeforeSend() {
        return beforeSend;
    }

    public void setBeforeSend(BeforeSendCallback beforeSend) {
        this.beforeSend = beforeSend;
    }

    public BeforeBreadcrumbCallback getBeforeBreadcrumb() {
        return beforeBreadcrumb;
    }

    public void setBeforeBreadcrumb(BeforeBreadcrumbCallback beforeBreadcrumb) {
        this.beforeBreadcrumb = beforeBreadcrumb;
    }
}
