/*
 * Defers a login failure report for a MainActivity to a later run(): selector 0 reports that the
 * login request failed, and any other selector reports a connection failure.
 */
package com.garlerix.game;

public final class RmlLoginRunnable implements Runnable {
    public final MainActivity activity;
    public final int selector;

    public RmlLoginRunnable(MainActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                MainActivity$performRmlLogin$1$1.reportLoginRequestFailed(this.activity);
                break;
            default:
                MainActivity$performRmlLogin$1$2.reportConnectionFailed(this.activity);
                break;
        }
    }
}
