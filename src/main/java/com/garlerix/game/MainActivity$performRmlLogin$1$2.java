/*
 * Resolves the connect-failed string where it is called, then queues it so the engine's login
 * failure callback runs from the surface's event queue with that message.
 */
package com.garlerix.game;

/**
 * Tells the engine's login screen that the server could not be reached (RmlLoginRunnable
 * selector 1).
 */
public final class MainActivity$performRmlLogin$1$2 {
    private MainActivity$performRmlLogin$1$2() {
    }

    public static void reportConnectionFailed(MainActivity activity) {
        String message = activity.getString(R.string.login_connect_failed);
        activity.surface.queueEvent(() -> reportConnectionFailed$lambda$0(activity, message));
    }

    private static void reportConnectionFailed$lambda$0(MainActivity activity, String message) {
        activity.surface.nativeRmlLoginFailed(message);
    }
}
