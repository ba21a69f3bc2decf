// Stand-in for the crash-reporting SDK's app start metrics under its shrunken name: C the process-wide instance,
// i the Application.onCreate span, h(app) notes the application, d(app) ends its onCreate span.
package io.sentry.android.core.performance;

import android.app.Application;
import android.os.SystemClock;
import android.util.Log;

public final class f {
    public static final f C = new f();

    public final g i = new g();
    private Application application;

    private f() {}

    public static f c() {
        return C;
    }

    public void h(Application application) {
        this.application = application;
    }

    public static void d(Application application) {
        final g span = C.i;
        if (C.application != application || span.f == 0L || span.stopUptimeMillis != 0L) return;
        span.stopUptimeMillis = SystemClock.uptimeMillis();
        Log.d("Sentry", "Application.onCreate took " + (span.stopUptimeMillis - span.f) + " ms");
    }
}
