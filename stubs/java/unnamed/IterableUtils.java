// Stand-in for the Kotlin stdlib's collectionSizeOrDefault under a shrunken name; hands on to kotlin.collections.
package unnamed;

import kotlin.collections.CollectionsKt;

public final class IterableUtils {
    private IterableUtils() {}

    public static int sizeOrDefault(Iterable<?> items, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(items, defaultSize);
    }
}
