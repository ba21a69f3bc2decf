// Stand-in for the Kotlin stdlib's empty list under a shrunken name; hands on to kotlin.collections.
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class EmptyLists {
    private EmptyLists() {}

    public static final List<?> EMPTY = CollectionsKt.emptyList();
}
