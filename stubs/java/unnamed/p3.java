// Stand-in for AndroidX's ActivityOptionsCompat under its shrunken name: wraps the platform options.
package unnamed;

import android.app.ActivityOptions;

public final class p3 {
    public final ActivityOptions a;

    public p3(ActivityOptions options) {
        this.a = options;
    }
}
