package com.garlerix.game;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import kotlin.jvm.functions.Function1;

/**
 * Reports the soft-keyboard height of its host activity via an
 * invisible, zero-width {@code PopupWindow} that resizes with the keyboard.
 * A global-layout listener reads the probe's visible display frame and
 * calls {@code onHeight} whenever the computed keyboard height changes.
 */
final class KeyboardHeightProbe extends PopupWindow {
    private final Activity activity;
    private final Function1 onHeight;
    private final View probe;
    private int lastHeight = -1;

    public KeyboardHeightProbe(Activity activity, Function1 onHeight) {
        super(activity);
        this.activity = activity;
        this.onHeight = onHeight;
        this.probe = new View(activity);

        setContentView(probe);
        // Adjust-resize shrinks the popup above the keyboard, so the bottom of its visible frame
        // marks the keyboard's top.
        setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Zero width with full height lets the probe track the screen height while covering no
        // content.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        probe.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            probe.getWindowVisibleDisplayFrame(visible);
            int screenHeight = this.activity.getWindow().getDecorView().getRootView().getHeight();
            // A root height of 2400 with frame bottom 1500 gives 900. Negative values clamp to 0.
            int keyboardHeight = Math.max(screenHeight - visible.bottom, 0);
            // lastHeight starts at -1, so the first layout always reports, even a height of 0.
            if (keyboardHeight != lastHeight) {
                lastHeight = keyboardHeight;
                this.onHeight.invoke(keyboardHeight);
            }
        });
    }

    /** Show the popup once the decor view is attached. Idempotent. */
    public final void start() {
        View anchor = activity.getWindow().getDecorView();
        // Without a window token the popup cannot be shown. The call returns without retrying, so
        // it must be called again after attach.
        if (isShowing() || anchor.getWindowToken() == null) return;
        anchor.post(new ActionRunnable(this, 0, anchor));
    }

    /** Detach the popup. Idempotent. */
    public final void stop() {
        if (isShowing()) dismiss();
    }

    static void showAt(KeyboardHeightProbe probe, View anchor) {
        probe.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
    }
}
