package com.garlerix.game;

import static com.garlerix.game.GameTestHost.engine;
import static com.garlerix.game.GameTestHost.finish;
import static com.garlerix.game.GameTestHost.flushGl;
import static com.garlerix.game.GameTestHost.gameActivity;
import static com.garlerix.game.GameTestHost.hostSurface;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameSurfaceViewTest {
    @Before
    public void standIns() throws Exception {
        GameTestHost.startStandIns();
    }

    /**
     * Set by each test so that window() reads that test's activity attributes.
     */
    private ActivityController<MainActivity> controller;

    private WindowManager.LayoutParams window() {
        return controller.get().getWindow().getAttributes();
    }

    @Test
    public void fpsLimitKeepsOnlyKnownValuesAndPacesFrames() throws Exception {
        controller = gameActivity(0);
        GameSurfaceView surface = controller.get().surface;
        surface.setFpsLimit(30);
        assertEquals(30, surface.getFpsLimit());
        // 30 fps on a 60 Hz display renders every second vsync, on demand.
        assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, surface.getRenderMode());
        surface.setFpsLimit(45);
        // 45 is not an accepted value, so the limit becomes 0 and rendering returns to continuous.
        assertEquals(0, surface.getFpsLimit());
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, surface.getRenderMode());
        // Battery saver paces at 20 fps and keeps the preferred rate at 60 even for a limit of 120.
        surface.setBatterySaver(true);
        assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, surface.getRenderMode());
        surface.setFpsLimit(120);
        assertEquals(60f, window().preferredRefreshRate, 0f);
        surface.setBatterySaver(false);
        // With the saver off, the stored limit of 120 applies to the window again.
        assertEquals(120f, window().preferredRefreshRate, 0f);
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, surface.getRenderMode());
        finish(controller);
    }

    @Test
    public void batterySaverDimsAndHalvesScaleUntilTouchRestoresThem() throws Exception {
        controller = gameActivity(0);
        GameSurfaceView surface = controller.get().surface;
        hostSurface(surface);
        // Saved so the value after the touch can be compared with the brightness from before the
        // saver.
        float brightness = window().screenBrightness;
        surface.setRenderScale(0.8f);
        surface.setBatterySaver(true);
        // A second enable in a row must not overwrite the saved brightness; the later check
        // compares against the value from before the first enable.
        surface.setBatterySaver(true);
        assertEquals(0.01f, window().screenBrightness, 0f);
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 100, 0));
        flushGl(surface);
        // With the saver on, a touch at 100,100 arrives scaled by 0.5 to 50,50, and 2 is
        // ACTION_MOVE. After the restore, the 0.8 render scale gives 80,80, and 0 is ACTION_DOWN.
        assertEquals("50.0 50.0 2 0", engine("nativeInput"));
        // A touch-down turns the saver off first, so its coordinates already use the restored scale.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        flushGl(surface);
        assertEquals("80.0 80.0 0 0", engine("nativeInput"));
        assertFalse(surface.getBatterySaverEnabled());
        assertEquals(brightness, window().screenBrightness, 0f);
        assertEquals("0", engine("nativeSetBatterySaverState"));
        finish(controller);
    }
}
