// Stand-in for the Kotlin stdlib's Array.toSet under a shrunken name; hands on to kotlin.collections.
package unnamed;

import java.util.Set;

import kotlin.collections.ArraysKt;

public final class w35 {
    private w35() {}

    public static <T> Set<T> f0(T[] elements) {
        return ArraysKt.toSet(elements);
    }
}
