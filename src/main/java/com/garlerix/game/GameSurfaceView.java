/*
 * Hosts an OpenGL ES 3 surface for a native game. Touch, insets, thermal status, refresh rate,
 * battery saver and lifecycle changes are passed to native code through queueEvent, so they run on
 * the GL thread with an EGL context current. The renderer's onSurfaceCreated captures that context
 * and starts native code once per process; a second start attempt restarts the app instead. Frame
 * rate is either continuous or paced by a Choreographer callback that requests a render every N
 * vsyncs, where N comes from the FPS limit, battery saver and display rate. The nativeInitialized
 * and nativeShutdown flags gate most native calls, and shutdownAndPause waits up to three seconds
 * for native shutdown before pausing the GL thread.
 */
package com.garlerix.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.view.Choreographer;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

import kotlin.jvm.functions.Function0;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

public final class GameSurfaceView extends GLSurfaceView {
   public static final GameSurfaceView.Companion Companion = new GameSurfaceView.Companion();
   /**
    * Main-looper handler. It runs the background tick loop, display listener callbacks and work
    * posted back from other threads, such as updateFramePacing calls made off the main thread.
    */
   final Handler backgroundTickHandler;
   /**
    * Shared with BackgroundTick: it is set on the main thread when a tick is queued and cleared on
    * the GL thread when the tick runs.
    */
   final AtomicBoolean backgroundTickQueued;
   private final BackgroundTick backgroundTick;
   /**
    * The display and context are captured on the GL thread in onSurfaceCreated; queued events
    * reuse them whenever no context is current.
    */
   private volatile EGLDisplay eglDisplay;
   private volatile EGLContext eglContext;
   /**
    * A 1x1 pbuffer, created lazily and only when a surfaceless makeCurrent fails. It is destroyed
    * on the next capture.
    */
   private EGLSurface eglOffscreenSurface;
   private final GameSurfaceView.GameRenderer renderer;
   private volatile boolean batterySaverEnabled;
   private volatile boolean isBackgrounded;
   /**
    * Fraction of the layout size used for the drawing buffer, kept within 0.25 to 1.0 by
    * setRenderScale.
    */
   private volatile float renderScale;
   private DisplayManager.DisplayListener displayListener;
   private Object thermalListener;
   private volatile WindowInsetsCompat lastInsets;
   /**
    * Layout size in view pixels from onLayout, before render scaling. It is 0 until the first
    * layout.
    */
   private int nativeWidth;
   private int nativeHeight;
   /**
    * Current display refresh rate in Hz. It is set on attach and updated by DisplayChangeListener.
    */
   volatile float displayRefreshRate;
   /**
    * Highest supported refresh rate rounded to an integer, never below 60. Native code receives it
    * on attach and on each surface change.
    */
   private volatile int maxRefreshHz;
   /**
    * Stays -1 until a thermal status is reported; onSurfaceChanged replays it to native code each
    * time.
    */
   private volatile int lastThermalStatus;
   /**
    * 0 means no explicit limit; otherwise it holds 30, 60 or 120, as filtered by setFpsLimit.
    */
   private volatile int fpsLimit;
   /**
    * Render every vsyncDivisor-th vsync; vsyncCount counts vsyncs since the last requested render.
    * Both are written only on the main thread.
    */
   private int vsyncDivisor;
   private int vsyncCount;
   /**
    * True while pacingFrameCallback is posted, so at most one callback chain exists.
    */
   private boolean pacingCallbackPosted;
   private final Choreographer.FrameCallback pacingFrameCallback;
   /**
    * Window brightness from before battery saver dimmed it. Only the first enable records it, and
    * disabling restores it.
    */
   private boolean hasSavedBrightness;
   private float savedBrightness;
   /**
    * Render scale from before battery saver lowered it to 0.5, or -1 when nothing is saved.
    */
   private float savedRenderScaleForSaver;
   /**
    * Written on the GL thread and read from other threads. Native calls are issued only while
    * initialized and not shut down.
    */
   volatile boolean nativeInitialized;
   volatile boolean nativeShutdown;
   /**
    * Set before a restart so onDrawFrame stops calling native rendering while the relaunch is
    * pending.
    */
   private volatile boolean restarting;
   private static final int BATTERY_SAVER_FPS = 20;
   private static final long BACKGROUND_TICK_MS = 50L;
   /**
    * Static, so it outlives a single view: if native code is still marked running in this process,
    * a new view's surface restarts the app instead of starting native code again.
    */
   private static volatile boolean nativeRunningInProcess;

   static {
      // Loaded when the class initializes; the native methods declared below bind to this library.
      System.loadLibrary("garlerix");
   }

   /**
    * Stores the latest insets for later use by onSurfaceCreated and setRenderScale. The insets are
    * returned unchanged, so they are not consumed for other listeners.
    */
   private static final WindowInsetsCompat _init_$lambda$10(GameSurfaceView view, View target, WindowInsetsCompat insets) {
      view.lastInsets = insets;
      view.pushSafeAreaIfReady();
      return insets;
   }

   /**
    * Writes the requested refresh rate into the window attributes; the system then chooses the
    * display mode.
    */
   private static final void applyPreferredRefreshRate$lambda$7(Activity activity, float preferredRefreshRate) {
      WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
      lp.preferredRefreshRate = preferredRefreshRate;
      activity.getWindow().setAttributes(lp);
   }

   private static final void onTouchEvent$queueInput(MotionEvent event, float scaleX, float scaleY, GameSurfaceView view, int pointerIndex, int action) {
      // Coordinates are read on the UI thread; the event object is recycled after dispatch.
      float x = event.getX(pointerIndex) * scaleX;
      float y = event.getY(pointerIndex) * scaleY;
      // Pointer ids stay fixed for a pointer across a gesture, while pointer indices can shift as
      // other pointers go down or up.
      int pointerId = event.getPointerId(pointerIndex);
      view.queueEvent(() -> onTouchEvent$queueInput$lambda$3(view, x, y, action, pointerId));
   }

   /**
    * Runs on the GL thread. Input that arrives before initialization or after shutdown is dropped.
    */
   private static final void onTouchEvent$queueInput$lambda$3(GameSurfaceView view, float x, float y, int action, int pointerId) {
      if (view.nativeInitialized && !view.nativeShutdown) {
         view.nativeInput(x, y, action, pointerId);
      }

   }

   private static final void registerThermalListener$lambda$5(GameSurfaceView view, int status) {
      view.pushThermalStatus(status);
   }

   /**
    * Runs on the GL thread and gives native code first chance at back. If native code is not
    * running or returns false, the callback is posted to the UI thread.
    */
   private static final void handleBack$lambda$2(GameSurfaceView view, Function0 callback) {
      if (view.nativeInitialized && !view.nativeShutdown && view.nativeHandleBack()) {
         return;
      }

      view.post(() -> handleBack$lambda$2$lambda$1(callback));
   }

   private static final void handleBack$lambda$2$lambda$1(Function0 callback) {
      callback.invoke();
   }

   public GameSurfaceView(Context context) {
      super(context);
      this.renderer = new GameSurfaceView.GameRenderer();
      this.renderScale = 1.0F;
      this.displayRefreshRate = 60.0F;
      this.maxRefreshHz = 60;
      // -1 marks that no thermal status has been received yet.
      this.lastThermalStatus = -1;
      this.vsyncDivisor = 1;
      // Renders every vsyncDivisor-th vsync while the render mode is on demand.
      this.pacingFrameCallback = new Choreographer.FrameCallback() {
         @Override
         public void doFrame(long frameTimeNanos) {
            // Cleared first, so the returns below leave the flag matching a chain that is no
            // longer posted.
            GameSurfaceView.this.pacingCallbackPosted = false;
            // A divisor of 1 means continuous rendering; the chain stops here because it does not
            // repost.
            if (GameSurfaceView.this.vsyncDivisor <= 1) {
               return;
            }

            // Example: a divisor of 2 at 120 Hz renders on every second vsync, which is about 60
            // fps.
            GameSurfaceView.this.vsyncCount++;
            if (GameSurfaceView.this.vsyncCount >= GameSurfaceView.this.vsyncDivisor) {
               GameSurfaceView.this.vsyncCount = 0;
               GameSurfaceView.this.requestRender();
            }

            GameSurfaceView.this.pacingCallbackPosted = true;
            Choreographer.getInstance().postFrameCallback(this);
         }
      };
      this.savedBrightness = -1.0F;
      this.savedRenderScaleForSaver = -1.0F;
      // Requests an OpenGL ES 3 context with RGBA8888 color, 24-bit depth and 8-bit stencil. It
      // also asks GLSurfaceView to keep the context across onPause.
      this.setEGLContextClientVersion(3);
      this.setEGLConfigChooser(8, 8, 8, 8, 24, 8);
      this.setPreserveEGLContextOnPause(true);
      this.setRenderer(this.renderer);
      ViewCompat.setOnApplyWindowInsetsListener(this, (target, insets) -> _init_$lambda$10(this, target, insets));
      this.setKeepScreenOn(true);
      // Bound to the main looper, so posts from any thread run on the UI thread.
      this.backgroundTickHandler = new Handler(Looper.getMainLooper());
      this.backgroundTickQueued = new AtomicBoolean(false);
      this.backgroundTick = new BackgroundTick(this);
      // No EGL context is known until onSurfaceCreated captures one, so bindContextOffscreen does
      // nothing until then.
      this.eglDisplay = EGL14.EGL_NO_DISPLAY;
      this.eglContext = EGL14.EGL_NO_CONTEXT;
      this.eglOffscreenSurface = EGL14.EGL_NO_SURFACE;
   }

   public final boolean getBatterySaverEnabled() {
      return this.batterySaverEnabled;
   }

   /**
    * Below full scale, the buffer is fixed to the scaled size and stretched to the view; at 1.0 it
    * follows the layout again. Example: a 1080x2400 layout at 0.5 gives a 540x1200 buffer.
    */
   private final void applyFixedSize(int width, int height) {
      if (this.renderScale < 1.0F) {
         // The floor of 1 keeps a very small view or scale from producing a zero-sized buffer.
         int w = Math.max(1, (int)(width * this.renderScale));
         int h = Math.max(1, (int)(height * this.renderScale));
         this.getHolder().setFixedSize(w, h);
         return;
      }

      this.getHolder().setSizeFromLayout();
   }

   /**
    * Does nothing without an Activity context. Otherwise it hands the window a target refresh rate
    * on the UI thread.
    */
   private final void applyPreferredRefreshRate() {
      Context context = this.getContext();
      Activity activity = context instanceof Activity ? (Activity)context : null;
      if (activity == null) {
         return;
      }

      // Example: fpsLimit 120 with saver off gives 120; a limit of 30, 60 or 0, or saver on, gives
      // 60.
      float target = !this.batterySaverEnabled && this.fpsLimit > 60 ? this.fpsLimit : 60.0F;
      activity.runOnUiThread(() -> applyPreferredRefreshRate$lambda$7(activity, target));
   }

   /**
    * Insets are scaled into buffer pixels, matching touch coordinates, e.g. a 96 px bar at scale
    * 0.5 becomes 48. Only the bottom edge also includes the mandatory system gesture insets.
    */
   private final void applySafeAreaInsets(WindowInsetsCompat insets) {
      // Runs on the GL thread from queued events or onSurfaceCreated. Before initialization the
      // insets stay stored in lastInsets.
      if (this.nativeInitialized && !this.nativeShutdown) {
         // Each edge takes the larger of the cutout and navigation bar insets, so content clears
         // both.
         Insets cutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout());
         Insets navBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
         Insets gestures = insets.getInsets(WindowInsetsCompat.Type.mandatorySystemGestures());
         float scale = this.renderScale;
         this.nativeSetSafeAreaInsets(Math.max(cutout.top, navBars.top) * scale,
               Math.max(cutout.bottom, Math.max(navBars.bottom, gestures.bottom)) * scale,
               Math.max(cutout.left, navBars.left) * scale,
               Math.max(cutout.right, navBars.right) * scale);
      }

   }

   /**
    * Chooses how many vsyncs each rendered frame spans. The target is 20 fps under battery saver,
    * otherwise the FPS limit, or 60 when no limit is set. The result is clamped to 1..8.
    */
   private final int computeVsyncDivisor() {
      int target = this.batterySaverEnabled ? BATTERY_SAVER_FPS : (this.fpsLimit > 0 ? this.fpsLimit : 60);
      float refreshRate = this.displayRefreshRate;
      if (refreshRate <= 0.0F) {
         return 1;
      } else {
         // Targets within 1 Hz of the display rate, such as 60 on 60.5 Hz, get 1. The 0.05 slack
         // absorbs a rate slightly over a multiple: 120.5 Hz at target 60 gives ceil(2.008 - 0.05)
         // = 2 rather than 3. At 90 Hz with target 60, ceil(1.45) = 2, giving 45 fps.
         return target >= refreshRate - 1.0F ? 1 : RangesKt.coerceIn((int)Math.ceil(refreshRate / target - 0.05F), 1, 8);
      }
   }

   /**
    * Must run on the main thread because it uses that thread's Choreographer and the pacing
    * fields. Calls from other threads are reposted to the main handler.
    */
   final void updateFramePacing() {
      if (Looper.myLooper() != Looper.getMainLooper()) {
         this.backgroundTickHandler.post(() -> updateFramePacing$lambda$6(this));
      } else {
         // While backgrounded the divisor stays 1, and onDrawFrame's 50 ms sleep does the pacing
         // instead.
         int newDivisor = this.isBackgrounded ? 1 : this.computeVsyncDivisor();
         this.vsyncDivisor = newDivisor;
         if (newDivisor > 1) {
            // On-demand rendering, so frames come only from the pacing callback. The posted flag
            // prevents a second callback chain.
            this.setRenderMode(RENDERMODE_WHEN_DIRTY);
            if (!this.pacingCallbackPosted) {
               // The count restarts, so the first paced render comes a full divisor of vsyncs
               // after the chain starts.
               this.vsyncCount = 0;
               this.pacingCallbackPosted = true;
               Choreographer.getInstance().postFrameCallback(this.pacingFrameCallback);
            }

         } else {
            this.stopFramePacingCallback();
            // Continuous rendering at the display rate.
            this.setRenderMode(RENDERMODE_CONTINUOUSLY);
         }
      }
   }

   private static final void updateFramePacing$lambda$6(GameSurfaceView view) {
      view.updateFramePacing();
   }

   /**
    * Does nothing when no callback is posted, so callers need not check the flag.
    */
   private final void stopFramePacingCallback() {
      if (this.pacingCallbackPosted) {
         Choreographer.getInstance().removeFrameCallback(this.pacingFrameCallback);
         this.pacingCallbackPosted = false;
      }
   }

   public final int getFpsLimit() {
      return this.fpsLimit;
   }

   public final boolean isBackgrounded() {
      return this.isBackgrounded;
   }

   /**
    * Native code decides on the GL thread whether it handles back; callback runs on the UI thread
    * only when native code declines or is not running.
    */
   public final void handleBack(Function0 callback) {
      this.queueEvent(() -> handleBack$lambda$2(this, callback));
   }

   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      Display display = this.getDisplay();
      if (display == null) {
         return;
      }

      // Read here because getDisplay returns null until the view is attached to a window.
      this.displayRefreshRate = display.getRefreshRate();
      Display.Mode[] modes = display.getSupportedModes();
      Float maxRate;
      // Takes the highest refresh rate among the supported modes, falling back to the current rate
      // when no modes are listed. Example: modes at 60 and 120 Hz give 120.
      if (modes.length == 0) {
         maxRate = null;
      } else {
         float rate = modes[0].getRefreshRate();

         for(int i = 1; i <= modes.length - 1; ++i) {
            rate = Math.max(rate, modes[i].getRefreshRate());
         }

         maxRate = rate;
      }

      int hz = MathKt.roundToInt(maxRate != null ? maxRate.floatValue() : display.getRefreshRate());
      // Floored at 60, so native code is never given a cap below 60 Hz.
      this.maxRefreshHz = hz < 60 ? 60 : hz;
      // Before native initialization, onSurfaceChanged delivers this value instead.
      if (this.nativeInitialized && !this.nativeShutdown) {
         this.queueEvent(() -> onAttachedToWindow$lambda$12(this));
      }

      this.registerDisplayListener(display.getDisplayId());
      // Posted to the main handler, so the window attribute change runs after this method returns.
      this.backgroundTickHandler.post(() -> onAttachedToWindow$lambda$13(this));
      this.updateFramePacing();
      this.registerThermalListener();
   }

   private static final void onAttachedToWindow$lambda$12(GameSurfaceView view) {
      view.nativeSetMaxRefreshRate(view.maxRefreshHz);
   }

   private static final void onAttachedToWindow$lambda$13(GameSurfaceView view) {
      view.applyPreferredRefreshRate();
   }

   /**
    * Registers only while no listener is held. Callbacks arrive on the main handler, so
    * DisplayChangeListener can call updateFramePacing directly on the main thread.
    */
   private final void registerDisplayListener(int displayId) {
      if (this.displayListener == null) {
         Object service = this.getContext().getSystemService(Context.DISPLAY_SERVICE);
         DisplayManager manager = service instanceof DisplayManager ? (DisplayManager)service : null;
         if (manager != null) {
            DisplayManager.DisplayListener listener = new DisplayChangeListener(displayId, this);
            manager.registerDisplayListener(listener, this.backgroundTickHandler);
            this.displayListener = listener;
         }

      }
   }

   /**
    * Thermal status listeners exist from API 29. The current status is pushed right away, so
    * native code need not wait for the first change.
    */
   private final void registerThermalListener() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && this.thermalListener == null) {
         Object service = this.getContext().getSystemService(Context.POWER_SERVICE);
         PowerManager manager = service instanceof PowerManager ? (PowerManager)service : null;
         if (manager != null) {
            PowerManager.OnThermalStatusChangedListener listener = status -> registerThermalListener$lambda$5(this, status);
            manager.addThermalStatusListener(listener);
            this.thermalListener = listener;
            this.pushThermalStatus(manager.getCurrentThermalStatus());
         }

      }
   }

   /**
    * The status is stored even before initialization, so onSurfaceChanged can replay it later.
    */
   private final void pushThermalStatus(int status) {
      this.lastThermalStatus = status;
      if (this.nativeInitialized && !this.nativeShutdown) {
         this.queueEvent(() -> pushThermalStatus$lambda$4(this, status));
      }

   }

   private static final void pushThermalStatus$lambda$4(GameSurfaceView view, int status) {
      view.nativeSetThermalStatus(status);
   }

   @Override
   public void onDetachedFromWindow() {
      // Removes the background tick, the pacing chain and both system listeners before the base
      // class detaches.
      this.unregisterThermalListener();
      this.backgroundTickHandler.removeCallbacks(this.backgroundTick);
      this.stopFramePacingCallback();
      this.unregisterDisplayListener();
      super.onDetachedFromWindow();
   }

   private final void unregisterDisplayListener() {
      DisplayManager.DisplayListener listener = this.displayListener;
      if (listener == null) {
         return;
      }

      Object service = this.getContext().getSystemService(Context.DISPLAY_SERVICE);
      DisplayManager manager = service instanceof DisplayManager ? (DisplayManager)service : null;
      if (manager != null) {
         manager.unregisterDisplayListener(listener);
      }

      this.displayListener = null;
   }

   /**
    * The field is typed Object, and the instanceof check recovers the listener type. The field
    * stays set when no PowerManager is available.
    */
   private final void unregisterThermalListener() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
         Object current = this.thermalListener;
         PowerManager.OnThermalStatusChangedListener listener = current instanceof PowerManager.OnThermalStatusChangedListener
               ? (PowerManager.OnThermalStatusChangedListener)current : null;
         if (listener != null) {
            Object service = this.getContext().getSystemService(Context.POWER_SERVICE);
            PowerManager manager = service instanceof PowerManager ? (PowerManager)service : null;
            if (manager != null) {
               manager.removeThermalStatusListener(listener);
               this.thermalListener = null;
            }
         }
      }

   }

   @Override
   public void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      // Stored in view pixels; onSurfaceChanged passes them to native code alongside the scaled
      // buffer size.
      this.nativeWidth = right - left;
      this.nativeHeight = bottom - top;
      this.applyFixedSize(this.nativeWidth, this.nativeHeight);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      if (event != null) {
         // A down while saver is on turns saver off first. renderScale is read afterwards, so this
         // touch is already scaled for the restored size.
         if (this.batterySaverEnabled && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.disableBatterySaverFromTouch();
         }

         // View pixels are multiplied by renderScale into buffer pixels. Example: x = 800 at scale
         // 0.5 becomes 400.
         float scaleX = this.renderScale;
         float scaleY = this.renderScale;
         int action = event.getActionMasked();
         // Native action codes are 0 for down, 1 for up and 2 for move. Down and up events send
         // only the pointer that changed, while move sends every pointer.
         switch(action) {
         case MotionEvent.ACTION_DOWN:
         case MotionEvent.ACTION_POINTER_DOWN:
            onTouchEvent$queueInput(event, scaleX, scaleY, this, event.getActionIndex(), 0);
            return true;
         case MotionEvent.ACTION_UP:
            onTouchEvent$queueInput(event, scaleX, scaleY, this, event.getActionIndex(), 1);
            return true;
         case MotionEvent.ACTION_MOVE:
            int moveCount = event.getPointerCount();

            for(int i = 0; i < moveCount; ++i) {
               onTouchEvent$queueInput(event, scaleX, scaleY, this, i, 2);
            }

            return true;
         // Cancel is sent as an up for every pointer, then falls through to return true.
         case MotionEvent.ACTION_CANCEL:
            int cancelCount = event.getPointerCount();

            for(int i = 0; i < cancelCount; ++i) {
               onTouchEvent$queueInput(event, scaleX, scaleY, this, i, 1);
            }
         // Outside and unknown actions are consumed without sending input.
         case MotionEvent.ACTION_OUTSIDE:
         default:
            return true;
         case MotionEvent.ACTION_POINTER_UP:
            onTouchEvent$queueInput(event, scaleX, scaleY, this, event.getActionIndex(), 1);
            return true;
         }
      } else {
         return super.onTouchEvent(event);
      }
   }

   private final void disableBatterySaverFromTouch() {
      if (this.batterySaverEnabled) {
         this.setBatterySaver(false);
      }
   }

   /**
    * Does nothing before initialization or after shutdown; otherwise the reload runs on the GL
    * thread.
    */
   public final void reloadRmlUi() {
      if (this.nativeInitialized && !this.nativeShutdown) {
         this.queueEvent(() -> reloadRmlUi$lambda$16(this));
      }
   }

   private static final void reloadRmlUi$lambda$16(GameSurfaceView view) {
      view.nativeReloadRmlUi();
   }

   /**
    * Re-applies the saver dimming to the window. It does nothing when saver is off or the context
    * is not an Activity.
    */
   public final void reapplyBatterySaverIfNeeded() {
      if (this.batterySaverEnabled) {
         Context context = this.getContext();
         Activity activity = context instanceof Activity ? (Activity)context : null;
         if (activity != null) {
            this.applyDimBrightness(activity);
         }

      }
   }

   private final void applyDimBrightness(Activity activity) {
      WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
      lp.screenBrightness = 0.01F;
      activity.getWindow().setAttributes(lp);
   }

   /**
    * Saver caps rendering at 20 fps, dims the window and lowers render scale to 0.5. Turning it
    * off restores the saved brightness and scale. Pacing and the refresh-rate request are updated
    * before the Activity check.
    */
   public final void setBatterySaver(boolean enabled) {
      this.batterySaverEnabled = enabled;
      this.applyPreferredRefreshRate();
      this.updateFramePacing();
      Context context = this.getContext();
      Activity activity = context instanceof Activity ? (Activity)context : null;
      // Without an Activity context, brightness, scale and the native saver state are left
      // unchanged.
      if (activity == null) {
         return;
      }

      if (enabled) {
         float curBrightness = activity.getWindow().getAttributes().screenBrightness;
         // Only the first enable records brightness, so a repeated enable keeps the value from
         // before dimming.
         if (!this.hasSavedBrightness) {
            this.savedBrightness = curBrightness;
            this.hasSavedBrightness = true;
         }

         this.applyDimBrightness(activity);
         // Scale is lowered only when it is above 0.5 and nothing is saved yet. Example: 0.75 is
         // saved and becomes 0.5, while 0.4 is left alone and nothing is restored later.
         if (this.savedRenderScaleForSaver < 0.0F && this.renderScale > 0.5F) {
            this.savedRenderScaleForSaver = this.renderScale;
            this.setRenderScale(0.5F);
         }
      } else {
         if (this.hasSavedBrightness) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.screenBrightness = this.savedBrightness;
            activity.getWindow().setAttributes(lp);
            this.hasSavedBrightness = false;
         }

         float savedScale = this.savedRenderScaleForSaver;
         // -1 marks that nothing was saved, so the scale is left as it is.
         if (savedScale >= 0.0F) {
            this.setRenderScale(savedScale);
            this.savedRenderScaleForSaver = -1.0F;
         }
      }

      this.queueEvent(() -> setBatterySaver$lambda$9(this, enabled));
   }

   private static final void setBatterySaver$lambda$9(GameSurfaceView view, boolean enabled) {
      view.nativeSetBatterySaverState(enabled ? 1 : 0);
   }

   public final void setFpsLimit(int fps) {
      // Values other than 30, 60 or 120 become 0, which paces and requests refresh rate the same
      // way as 60.
      this.fpsLimit = fps != 30 && fps != 60 && fps != 120 ? 0 : fps;
      this.applyPreferredRefreshRate();
      this.updateFramePacing();
   }

   public final void setRenderScale(float scale) {
      // Clamped to 0.25 to 1.0; an unchanged value returns before any resize.
      float clamped = RangesKt.coerceIn(scale, 0.25F, 1.0F);
      if (clamped == this.renderScale) {
         return;
      }

      this.renderScale = clamped;
      int width = this.nativeWidth;
      // Before the first layout the size is 0, and onLayout applies the scale later.
      if (width > 0) {
         int height = this.nativeHeight;
         if (height > 0) {
            this.applyFixedSize(width, height);
         }
      }

      // Insets are resent because applySafeAreaInsets multiplies them by renderScale.
      this.pushSafeAreaIfReady();
   }

   /**
    * Relaunches the app's launch activity in a new task, then kills this process. Setting
    * restarting first stops onDrawFrame from rendering in the meantime.
    */
   private final void restartApp(String reason) {
      this.restarting = true;
      Log.w("GameRenderer", "Restarting the app: " + reason);
      Context context = this.getContext();
      Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
      // NEW_TASK together with CLEAR_TASK replaces the existing task. This stays null when the
      // package has no launch intent.
      Intent intent = launch != null ? launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK) : null;
      // Posted to the UI thread; the process is killed even when there is no launch intent.
      this.post(() -> restartApp$lambda$0(intent, context));
   }

   private static final void restartApp$lambda$0(Intent launch, Context context) {
      if (launch != null) {
         context.startActivity(launch);
      }

      android.os.Process.killProcess(android.os.Process.myPid());
   }

   public final void pauseRendering() {
      // Backgrounding makes updateFramePacing choose continuous rendering, which onDrawFrame then
      // slows with its 50 ms sleep.
      this.isBackgrounded = true;
      this.updateFramePacing();
      if (this.nativeInitialized && !this.nativeShutdown) {
         this.queueEvent(() -> pauseRendering$lambda$14(this));
      }

      // Removed first, so repeated pauses keep a single tick loop.
      this.backgroundTickHandler.removeCallbacks(this.backgroundTick);
      this.backgroundTickHandler.postDelayed(this.backgroundTick, BACKGROUND_TICK_MS);
   }

   private static final void pauseRendering$lambda$14(GameSurfaceView view) {
      view.nativeSetBackgrounded(true);
   }

   public final void resumeRendering() {
      // Cleared before the removal, so a tick already running sees the flag and ends without
      // reposting.
      this.isBackgrounded = false;
      this.backgroundTickHandler.removeCallbacks(this.backgroundTick);
      if (this.nativeInitialized && !this.nativeShutdown) {
         this.queueEvent(() -> resumeRendering$lambda$17(this));
      }

      this.updateFramePacing();
   }

   private static final void resumeRendering$lambda$17(GameSurfaceView view) {
      view.nativeSetBackgrounded(false);
   }

   /**
    * Blocks the calling thread for up to 3 s while the GL thread shuts native code down, then
    * pauses the GL thread. On timeout or a failed dispatch it logs and pauses anyway.
    */
   public final void shutdownAndPause() {
      this.backgroundTickHandler.removeCallbacks(this.backgroundTick);
      this.stopFramePacingCallback();
      if (this.nativeInitialized && !this.nativeShutdown) {
         CountDownLatch shutdownLatch = new CountDownLatch(1);

         try {
            this.queueEvent(() -> shutdownAndPause$lambda$18(this, shutdownLatch));
            this.requestRender();
            if (!shutdownLatch.await(3L, TimeUnit.SECONDS)) {
               Log.w("GameRenderer", "Timed out waiting for native shutdown");
            }
         } catch (Throwable e) {
            Log.e("GameRenderer", "Native shutdown dispatch failed", e);
         }
      }

      this.onPause();
   }

   private static final void shutdownAndPause$lambda$18(GameSurfaceView view, CountDownLatch shutdownLatch) {
      try {
         // Checked again on the GL thread, because the flags may have changed after the event was
         // queued.
         if (view.nativeInitialized && !view.nativeShutdown) {
            view.shutdownGame();
            // The flags change only after shutdownGame returns. The finally block releases the
            // waiting thread even if shutdownGame throws.
            view.nativeShutdown = true;
            nativeRunningInProcess = false;
            view.nativeInitialized = false;
         }
      } finally {
         shutdownLatch.countDown();
      }
   }

   /**
    * Needs both a running game and stored insets. Before initialization, onSurfaceCreated applies
    * the stored insets instead.
    */
   private final void pushSafeAreaIfReady() {
      if (this.nativeInitialized && !this.nativeShutdown) {
         WindowInsetsCompat insets = this.lastInsets;
         if (insets != null) {
            this.queueEvent(() -> pushSafeAreaIfReady$lambda$8(this, insets));
         }

      }
   }

   private static final void pushSafeAreaIfReady$lambda$8(GameSurfaceView view, WindowInsetsCompat insets) {
      view.applySafeAreaInsets(insets);
   }

   // Every queued event runs with a current EGL context, even while no window surface exists.
   @Override
   public void queueEvent(Runnable runnable) {
      super.queueEvent(() -> queueEvent$lambda$15(this, runnable));
   }

   private static final void queueEvent$lambda$15(GameSurfaceView view, Runnable runnable) {
      // True only when this wrapper made the context current itself. Events that run with a
      // context already current are left alone.
      boolean offscreen = view.bindContextOffscreen();

      try {
         runnable.run();
      } finally {
         if (offscreen) {
            view.releaseOffscreenContext();
         }

      }

   }

   /**
    * Called on the GL thread from onSurfaceCreated. A pbuffer made for the previous context is
    * destroyed against the previous display before the new handles are stored.
    */
   private final void captureEglContext() {
      EGLDisplay display = EGL14.eglGetCurrentDisplay();
      if (!Objects.equals(this.eglOffscreenSurface, EGL14.EGL_NO_SURFACE) && !Objects.equals(this.eglDisplay, EGL14.EGL_NO_DISPLAY)) {
         EGL14.eglDestroySurface(this.eglDisplay, this.eglOffscreenSurface);
      }

      this.eglOffscreenSurface = EGL14.EGL_NO_SURFACE;
      this.eglDisplay = display;
      this.eglContext = EGL14.eglGetCurrentContext();
   }

   // Makes the captured context current without a window surface, falling back to a 1x1 pbuffer.
   private final boolean bindContextOffscreen() {
      // A context is already current, for example during the GL thread's normal rendering, so it
      // is used as is and not released afterwards.
      if (!Objects.equals(EGL14.eglGetCurrentContext(), EGL14.EGL_NO_CONTEXT)) {
         return false;
      }

      EGLDisplay display = this.eglDisplay;
      EGLContext context = this.eglContext;
      if (Objects.equals(display, EGL14.EGL_NO_DISPLAY) || Objects.equals(context, EGL14.EGL_NO_CONTEXT)) {
         return false;
      }

      EGLSurface noSurface = EGL14.EGL_NO_SURFACE;
      // Tries a surfaceless makeCurrent first. If that fails, a pbuffer with the same config is
      // created once and reused.
      if (EGL14.eglMakeCurrent(display, noSurface, noSurface, context)) {
         return true;
      }

      if (Objects.equals(this.eglOffscreenSurface, EGL14.EGL_NO_SURFACE)) {
         int[] configId = new int[1];
         // The config is looked up by the context's own config id, so the pbuffer matches the
         // context.
         if (!EGL14.eglQueryContext(display, context, EGL14.EGL_CONFIG_ID, configId, 0)) {
            return false;
         }

         EGLConfig[] configs = new EGLConfig[1];
         int[] numConfigs = new int[1];
         if (!EGL14.eglChooseConfig(display, new int[]{EGL14.EGL_CONFIG_ID, configId[0], EGL14.EGL_NONE}, 0, configs, 0, 1, numConfigs, 0)
               || numConfigs[0] < 1) {
            return false;
         }

         EGLConfig config = configs[0];
         if (config == null) {
            return false;
         }

         EGLSurface surface = EGL14.eglCreatePbufferSurface(display, config,
               new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
         if (surface == null) {
            surface = EGL14.EGL_NO_SURFACE;
         }

         // A failed creation stores EGL_NO_SURFACE, so the next call tries again.
         this.eglOffscreenSurface = surface;
         if (Objects.equals(surface, EGL14.EGL_NO_SURFACE)) {
            return false;
         }
      }

      EGLSurface offscreen = this.eglOffscreenSurface;
      return EGL14.eglMakeCurrent(display, offscreen, offscreen, context);
   }

   private final void releaseOffscreenContext() {
      EGLDisplay display = this.eglDisplay;
      EGLSurface noSurface = EGL14.EGL_NO_SURFACE;
      // Leaves no context current, undoing only what bindContextOffscreen bound.
      EGL14.eglMakeCurrent(display, noSurface, noSurface, EGL14.EGL_NO_CONTEXT);
   }

   /**
    * An interrupt ends the sleep early and is swallowed, which also clears the thread's interrupt
    * status.
    */
   private final void sleepQuietly(long millis, int nanos) {
      try {
         Thread.sleep(millis, nanos);
      } catch (InterruptedException e) {
      }
   }

   final native void nativeBackgroundTick();

   private final native boolean nativeHandleBack();

   private final native void nativeSetBackgrounded(boolean backgrounded);

   private final native void nativeSetBatterySaverState(int state);

   private final native void nativeSetMaxRefreshRate(int hz);

   private final native void nativeSetThermalStatus(int status);

   /**
    * Called in this class only from onSurfaceCreated on the GL thread, before the initialized
    * flags are set.
    */
   public final native void initGame();

   public final native String nativeGetLangText(int id, String text);

   public final native void nativeInput(float x, float y, int action, int pointerId);

   public final native boolean nativeIsInGameSession();

   public final native void nativeReloadRmlUi();

   public final native void nativeRmlBackspace();

   public final native void nativeRmlKeyboardDismissed();

   public final native void nativeRmlLoginFailed(String message);

   public final native void nativeRmlRegisterResult(boolean success, String message);

   public final native void nativeRmlTextInput(String text);

   public final native void nativeSetGameServerNames(int[] ids, String[] names);

   public final native void nativeSetNativeDimensions(int width, int height);

   public final native void nativeSetSafeAreaInsets(float top, float bottom, float left, float right);

   /**
    * Called from onDrawFrame on the GL thread once per rendered frame.
    */
   public final native void renderFrame();

   public final native void resize(int width, int height);

   public final native void shutdownGame();

   /**
    * GLSurfaceView calls these methods on its GL thread with the window surface current.
    */
   public final class GameRenderer implements GLSurfaceView.Renderer {
      @Override
      public void onSurfaceCreated(GL10 gl, javax.microedition.khronos.egl.EGLConfig config) {
         GameSurfaceView.this.captureEglContext();
         // A fresh context cannot resume a running native game, so the process is restarted.
         if (GameSurfaceView.this.nativeInitialized && !GameSurfaceView.this.nativeShutdown) {
            GameSurfaceView.this.restartApp("GL context lost while the game was running");
            return;
         }

         // Another view in this process already started native code and never shut it down.
         if (GameSurfaceView.nativeRunningInProcess) {
            GameSurfaceView.this.restartApp("new view over a game still running in this process");
            return;
         }

         Log.i("GameRenderer", "Surface created");
         GameSurfaceView.this.initGame();
         // The flags are set only after initGame returns, so an exception from initGame leaves
         // them unset.
         GameSurfaceView.this.nativeInitialized = true;
         GameSurfaceView.this.nativeShutdown = false;
         GameSurfaceView.nativeRunningInProcess = true;
         // Replays state that may have been set before initialization: the backgrounded flag and
         // the stored insets.
         GameSurfaceView.this.nativeSetBackgrounded(GameSurfaceView.this.isBackgrounded());
         WindowInsetsCompat insets = GameSurfaceView.this.lastInsets;
         if (insets != null) {
            GameSurfaceView.this.applySafeAreaInsets(insets);
         }
      }

      @Override
      public void onSurfaceChanged(GL10 gl, int width, int height) {
         int nativeW = GameSurfaceView.this.nativeWidth;
         int nativeH = GameSurfaceView.this.nativeHeight;
         Log.i("GameRenderer", "Surface changed: " + width + "x" + height + " (native: " + nativeW + "x" + nativeH + ")");
         // Skipped before the first layout, while the view size is still 0.
         if (GameSurfaceView.this.nativeWidth > 0 && GameSurfaceView.this.nativeHeight > 0) {
            GameSurfaceView.this.nativeSetNativeDimensions(GameSurfaceView.this.nativeWidth, GameSurfaceView.this.nativeHeight);
         }

         GameSurfaceView.this.resize(width, height);
         GameSurfaceView.this.nativeSetMaxRefreshRate(GameSurfaceView.this.maxRefreshHz);
         // Can send -1 when no thermal status has been reported, for example below API 29.
         GameSurfaceView.this.nativeSetThermalStatus(GameSurfaceView.this.lastThermalStatus);
      }

      @Override
      public void onDrawFrame(GL10 gl) {
         // Does no native rendering after shutdown or while a restart is pending.
         if (!GameSurfaceView.this.nativeShutdown && !GameSurfaceView.this.restarting) {
            long startNanos = System.nanoTime();
            GameSurfaceView.this.renderFrame();
            // While backgrounded, each frame is stretched to 50 ms.
            if (GameSurfaceView.this.isBackgrounded()) {
               // Example: a 12 ms frame then sleeps 38 ms, while frames of 50 ms or more do not
               // sleep.
               long delay = 50L - (System.nanoTime() - startNanos) / 1000000L;
               if (delay > 0L) {
                  GameSurfaceView.this.sleepQuietly(delay, 0);
               }
            }

         }
      }
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
