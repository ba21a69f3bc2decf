// Stand-in for the Kotlin stdlib's mapOf and Map.getValue under a shrunken name; hands on to kotlin.collections.
package unnamed;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class MapUtils {
    private MapUtils() {}

    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> mapOf(KeyValue... entries) {
        Pair<K, V>[] pairs = new Pair[entries.length];
        for (int i = 0; i < entries.length; i++) pairs[i] = (Pair<K, V>) (Pair<?, ?>) entries[i].pair;
        return MapsKt.mapOf(pairs);
    }

    /** The value for an existing key; throws NoSuchElementException for a missing one. */
    public static Object getValue(Object key, Map<?, ?> map) {
        return MapsKt.getValue((Map<Object, ?>) map, key);
    }
}
