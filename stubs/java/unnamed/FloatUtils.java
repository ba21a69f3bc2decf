// Stand-in for the Kotlin stdlib's Float.roundToInt under a shrunken name; hands on to kotlin.math.
package unnamed;

import kotlin.math.MathKt;

public final class FloatUtils {
    private FloatUtils() {}

    public static int roundToInt(float value) {
        return MathKt.roundToInt(value);
    }
}
