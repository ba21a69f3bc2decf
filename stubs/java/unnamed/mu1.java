// Stand-in for the Kotlin stdlib's Int.coerceIn under a shrunken name; hands on to kotlin.ranges.
package unnamed;

import kotlin.ranges.RangesKt;

public final class mu1 {
    private mu1() {}

    public static int R(int value, int minimum, int maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }
}
