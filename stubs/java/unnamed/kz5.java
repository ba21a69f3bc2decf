// Stand-in for Kotlin's Unit under a shrunken name; hands on to kotlin.Unit.
package unnamed;

import kotlin.Unit;

public final class kz5 {
    public static final Unit a = Unit.INSTANCE;

    private kz5() {}
}
