// Stand-in for AndroidX's CustomTabsIntent under its shrunken name: the intent (e) and the start
// options (f).
package unnamed;

import android.content.Intent;
import android.os.Bundle;

public final class xm {
    public final Object e;
    public final Object f;

    public xm(Intent intent, Bundle startOptions) {
        this.e = intent;
        this.f = startOptions;
    }
}
