/*
 * Foreground service that shows an ongoing low-importance notification for a game session and
 * stops itself after MAX_RUN_MS unless started again. Companion.start and Companion.stop
 * coordinate with onStartCommand through three static fields. pendingStarts counts start requests
 * not yet delivered, and stopRequested records a stop that came while starts were pending.
 * foregroundActive shows whether startForeground has succeeded since the last destroy.
 */
package com.garlerix.game;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GameSessionService extends Service {

    public static final Companion Companion = new Companion(null);
    private static final String CHANNEL_ID = "game_session";
    private static final int NOTIFICATION_ID = 0x1336;
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_TEXT = "text";
    /**
     * 175000 ms is 175 seconds, just under three minutes.
     */
    private static final long MAX_RUN_MS = 175_000L;
    private static final String TAG = "GameSessionService";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable stopRunnable = () -> runStopCheck(this);
    /**
     * Raised only after a start call succeeds and lowered, never below zero, as each start command
     * arrives.
     */
    private static int pendingStarts = 0;
    private static boolean stopRequested = false;
    private static boolean foregroundActive = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Both onTimeout overloads send the system's foreground time-limit callback through the same
     * deferred-stop logic.
     */
    @Override
    public void onTimeout(int startId) {
        stopWhenNoStartPending();
    }

    @Override
    public void onTimeout(int startId, int fgsType) {
        stopWhenNoStartPending();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (pendingStarts > 0) {
            pendingStarts -= 1;
        }

        String title = null, text = null;
        if (intent != null) {
            title = intent.getStringExtra(EXTRA_TITLE);
            text = intent.getStringExtra(EXTRA_TEXT);
        }
        if (title == null) title = "GAME HUB";
        if (text == null) text = "";

        try {
            Notification notification = buildNotification(title, text);
            // From API 34 a foreground service type has to be passed; data sync is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            } else {
                startForeground(NOTIFICATION_ID, notification);
            }
        } catch (Throwable t) {
            Log.e(TAG, "startForeground failed", t);
            // A failed startForeground stops the service unless another start is still pending.
            stopWhenNoStartPending();
            return START_NOT_STICKY;
        }

        foregroundActive = true;
        // A stop that arrived while this start was pending is applied only now, after
        // startForeground has run.
        if (stopRequested) {
            stopWhenNoStartPending();
            return START_NOT_STICKY;
        }

        // Stop the service after MAX_RUN_MS unless it is started again.
        handler.removeCallbacks(stopRunnable);
        // Removing first lets each start reset the window: starts at 0 s and 60 s stop the service
        // at 235 s.
        handler.postDelayed(stopRunnable, MAX_RUN_MS);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(stopRunnable);
        // Cleared so Companion.stop returns early when nothing is pending either.
        foregroundActive = false;
        super.onDestroy();
    }

    private static void runStopCheck(GameSessionService service) {
        // A start still in flight restarts the run-time window when it is delivered.
        if (pendingStarts == 0) service.stopSelf();
    }

    /**
     * With starts pending it only sets the flag, which the next onStartCommand acts on; otherwise
     * it stops at once.
     */
    private void stopWhenNoStartPending() {
        if (pendingStarts > 0) {
            stopRequested = true;
        } else {
            stopSelf();
        }
    }

    private Notification buildNotification(String title, String text) {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26; the channel is created once, named with that call's
        // title and given no sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }

        Intent launchIntent = new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The launch intent's flags bring an existing MainActivity to the front; FLAG_IMMUTABLE is
        // required when targeting API 31 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, CHANNEL_ID)
                : new Notification.Builder(this);

        return builder
                .setSmallIcon(R.drawable.ic_stat_game_session)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new Notification.BigTextStyle().bigText(text))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
    }

    public static final class Companion {

        public final void start(Context context, String title, String text) {
            // A new start cancels any earlier deferred stop.
            stopRequested = false;
            Intent intent = new Intent(context, GameSessionService.class)
                    .putExtra(EXTRA_TITLE, title)
                    .putExtra(EXTRA_TEXT, text);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
                // Counted only after the call returns, so a start that throws leaves the count
                // unchanged.
                pendingStarts += 1;
            } catch (Throwable t) {
                Log.e(TAG, "start failed", t);
            }
        }

        public final void stop(Context context) {
            if (pendingStarts == 0 && !foregroundActive) return;
            stopRequested = true;
            // With starts pending, the flag alone suffices, since onStartCommand stops after
            // startForeground.
            if (pendingStarts > 0) return;
            try {
                context.stopService(new Intent(context, GameSessionService.class));
            } catch (Throwable t) {
                Log.e(TAG, "stop failed", t);
            }
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
