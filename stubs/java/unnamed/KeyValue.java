// Stand-in for the Kotlin stdlib's Pair under a shrunken name; hands on to kotlin.Pair.
package unnamed;

import kotlin.Pair;

public final class KeyValue {
    final Pair<Object, Object> pair;

    public KeyValue(Object first, Object second) {
        this.pair = new Pair<>(first, second);
    }
}
