/*
 * Hands a register request's network failure to the engine as a false register result, delivered
 * through the surface's event queue.
 */
package com.garlerix.game;

/**
 * Tells the engine's register screen that the request failed on the network (ActionRunnable's
 * selectors other than 0).
 */
public final class MainActivity$performRegisterAccount$1$3 {
    private MainActivity$performRegisterAccount$1$3() {
    }

    public static void reportNetworkError(MainActivity activity, Exception error) {
        // A null exception message falls back to the class name, so the engine always gets some
        // text.
        String message = error.getMessage() != null ? error.getMessage() : error.getClass().getSimpleName();
        activity.surface.queueEvent(() -> reportNetworkError$lambda$0(activity, message));
    }

    private static void reportNetworkError$lambda$0(MainActivity activity, String message) {
        activity.surface.nativeRmlRegisterResult(false, message);
    }
}
