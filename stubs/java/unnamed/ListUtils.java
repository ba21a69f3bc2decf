// Stand-in for the Kotlin stdlib's list builders under a shrunken name; hands on to kotlin.collections.
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ListUtils {
    private ListUtils() {}

    /** buildList's builder. */
    @SuppressWarnings("rawtypes")
    public static GrowableList newGrowableList() {
        return new GrowableList();
    }

    /** buildList's result: the built list. */
    @SuppressWarnings("rawtypes")
    public static GrowableList build(GrowableList list) {
        return list;
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return CollectionsKt.listOf(elements);
    }
}
