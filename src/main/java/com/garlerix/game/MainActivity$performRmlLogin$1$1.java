/*
 * The localized request-failed text is resolved on the calling thread, then only that text crosses
 * to the surface queue, where the engine's login failure callback receives it.
 */
package com.garlerix.game;

/**
 * Tells the engine's login screen that the login request failed (RmlLoginRunnable selector 0).
 */
public final class MainActivity$performRmlLogin$1$1 {
    private MainActivity$performRmlLogin$1$1() {
    }

    public static void reportLoginRequestFailed(MainActivity activity) {
        String message = activity.getString(R.string.login_request_failed);
        activity.surface.queueEvent(() -> reportLoginRequestFailed$lambda$0(activity, message));
    }

    private static void reportLoginRequestFailed$lambda$0(MainActivity activity, String message) {
        activity.surface.nativeRmlLoginFailed(message);
    }
}
