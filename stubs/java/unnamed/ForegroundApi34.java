// Stand-in for the API 34 foreground-start helper under a shrunken name: the type the manifest declares.
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class ForegroundApi34 {
    /** The notification id GameSessionService posts under. */
    private static final int NOTIFICATION_ID = 0x1336;

    private ForegroundApi34() {}

    public static void startForeground(Service service, Notification notification) {
        service.startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }
}
