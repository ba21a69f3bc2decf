/*
 * Packs a target, a selector and one argument so a later run() can act on them: selector 0 shows
 * the KeyboardHeightProbe target at the View argument, and any other selector reports the
 * Exception argument as a network error for the MainActivity target.
 */
package com.garlerix.game;

import android.view.View;

public final class ActionRunnable implements Runnable {
    public final int selector;
    public final Object target;
    public final Object argument;

    public ActionRunnable(Object target, int selector, Object arg) {
        this.selector = selector;
        this.target = target;
        this.argument = arg;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                KeyboardHeightProbe.showAt((KeyboardHeightProbe) this.target, (View) this.argument);
                break;
            default:
                MainActivity$performRegisterAccount$1$3.reportNetworkError(
                        (MainActivity) this.target, (Exception) this.argument);
                break;
        }
    }
}
