package com.garlerix.game;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import devicekeystore.AndroidKeyStoreStandIn;
import stubserver.StubServer;

/** The host's part in the tests: the stand-ins, the main looper, the GL thread and the engine's records. */
final class GameTestHost {
    private GameTestHost() {}

    /** The stand-in servers, and the device's keystore as a device has it. */
    static void startStandIns() throws Exception {
        StubServer.start();
        AndroidKeyStoreStandIn.install();
    }

    static void idle() {
        // Runs what is queued on the main looper right now. Work that other threads post later is
        // not awaited; waitFor covers that.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (work arrives from the login thread and the GL thread). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten-second budget. fail throws, so the loop ends there.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idles before each check so posted results are applied first. The 20 ms sleep lets
            // other threads post more.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
        }
    }

    /** Waits until everything queued on the surface's GL thread has run. */
    static void flushGl(GameSurfaceView surface) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The GL thread runs queued events in order, so once this one counts down, every event
        // queued before it has run.
        surface.queueEvent(done::countDown);
        if (!done.await(5, TimeUnit.SECONDS)) fail("GL thread stuck");
    }

    /** What the engine stand-in last received through the named native method. */
    static String engine(String method) {
        return System.getProperty("engine." + method);
    }

    /** The surface callbacks the device would make: created, changed to the view's size, one frame. */
    static void hostSurface(GameSurfaceView surface) throws InterruptedException {
        // The three callbacks run together on the GL thread, in the order a device makes them,
        // with the view's current size. flushGl returns only after they finish.
        GameSurfaceView.GameRenderer renderer = surface.new GameRenderer();
        surface.queueEvent(() -> {
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, surface.getWidth(), surface.getHeight());
            renderer.onDrawFrame(null);
        });
        flushGl(surface);
    }

    /** Logs in through the form and picks the game server at index; the surface is then the content. */
    static ActivityController<MainActivity> gameActivity(int gameServerIndex) throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        logIn(activity, "tester", "secret");
        // picker waits for the server list dialog that the login reply opens. Checking an item and
        // pressing the positive button selects the game server by its list position.
        AlertDialog picker = picker();
        picker.getListView().setItemChecked(gameServerIndex, true);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return controller;
    }

    /**
     * Pauses, stops and destroys the activity, then delivers the session service starts that the
     * pause made, as the system would, so no start stays pending for the next test.
     */
    static void finish(ActivityController<MainActivity> controller) {
        // The pause queues the session service starts, so they are drained after destroy.
        // getNextStartedService removes each start from the queue, so the loop ends when none
        // remain. Each start goes to a fresh service that is created, started once and destroyed.
        controller.pause().stop().destroy();
        Application app = RuntimeEnvironment.getApplication();
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildService(GameSessionService.class, start).create().startCommand(0, 1).destroy();
        }
    }

    /**
     * Only fills the fields and clicks; the login result arrives later, so callers wait for it
     * with picker or waitFor.
     */
    static void logIn(MainActivity activity, String username, String password) {
        ((EditText) activity.findViewById(R.id.usernameInput)).setText(username);
        ((EditText) activity.findViewById(R.id.passwordInput)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
    }

    static AlertDialog picker() throws InterruptedException {
        // The latest dialog counts only if it is an AlertDialog that is still showing, so an
        // earlier dismissed one does not end the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The first view under root (depth first) that matches. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type, Predicate<T> match) {
        // Tests the root itself first, then each child in index order, finishing that child's
        // subtree before the next sibling; returns null when nothing matches. isInstance guards
        // the unchecked cast.
        if (type.isInstance(root) && match.test((T) root)) return (T) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, match);
                if (found != null) return found;
            }
        }
        return null;
    }

    static TextView findText(View root, String text) {
        // Matches the exact text. contentEquals compares against whatever CharSequence getText
        // returns, spanned or not.
        return find(root, TextView.class, view -> text.contentEquals(view.getText()));
    }
}
