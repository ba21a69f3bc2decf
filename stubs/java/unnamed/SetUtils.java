// Stand-in for the Kotlin stdlib's setOf under a shrunken name; hands on to kotlin.collections.
package unnamed;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class SetUtils {
    private SetUtils() {}

    @SafeVarargs
    public static <T> Set<T> setOf(T... elements) {
        return SetsKt.setOf(elements);
    }
}
