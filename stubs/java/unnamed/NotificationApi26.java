// Stand-in for the API 26 notification-channel helpers under a shrunken name: the game session channel.
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationApi26 {
    /** The channel id GameSessionService uses. */
    private static final String CHANNEL_ID = "game_session";

    private NotificationApi26() {}

    public static NotificationChannel findChannel(NotificationManager manager) {
        return manager.getNotificationChannel(CHANNEL_ID);
    }

    /** Nothing to prepare here: the channel class is part of the platform from API 26. */
    public static void prepareChannel() {
    }

    public static NotificationChannel createChannel(String name) {
        return new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
    }

    /** A quiet ongoing notice: no badge, no sound. */
    public static void configureChannel(NotificationChannel channel) {
        channel.setShowBadge(false);
        channel.setSound(null, null);
    }

    public static Notification.Builder newBuilder(Context context) {
        return new Notification.Builder(context, CHANNEL_ID);
    }
}
