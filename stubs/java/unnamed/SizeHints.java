// Stand-in for the Kotlin stdlib's collectionSizeOrDefault under a shrunken name.
package unnamed;

import java.util.Collection;

public final class SizeHints {
    private SizeHints() {}

    /** A collection's size, or the fallback for any other iterable. */
    public static int sizeOrDefault(Iterable<?> items, int fallback) {
        return items instanceof Collection ? ((Collection<?>) items).size() : fallback;
    }
}
