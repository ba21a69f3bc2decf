// Stand-in for AndroidX's CustomTabsIntent.Builder under its shrunken name: builds the VIEW intent
// (c) that a custom tab opens; the caller puts its extras on it.
package unnamed;

import android.content.Intent;

public final class wx0 {
    public final Object c = new Intent(Intent.ACTION_VIEW);

    /**
     * Unlike AndroidX, adds no custom-tab extras such as the session, so c stays a plain VIEW
     * intent.
     */
    public xm b() {
        return new xm((Intent) c, null);
    }
}
