// Stand-in for the voice SDK's native helper setup: keeps the application context; there is no native voice library.
package com.vivox.sdk;

import android.content.Context;

public final class JniHelpers {
    private static Context applicationContext;

    private JniHelpers() {}

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
