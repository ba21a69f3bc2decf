// Stand-in for AndroidX's ContextCompat API 26 helper under a shrunken name: starts a foreground service.
package unnamed;

import android.content.Context;
import android.content.Intent;

public final class ServiceStarter {
    private ServiceStarter() {}

    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
