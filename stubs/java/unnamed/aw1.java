// Stand-in for a payment SDK call made before the sheet is configured (b(context, p81).a()),
// under its shrunken name; plain: it does nothing.
package unnamed;

import android.content.Context;

public final class aw1 {
    private aw1() {}

    public static aw1 b(Context context, p81 setting) {
        return new aw1();
    }

    public void a() {
    }
}
