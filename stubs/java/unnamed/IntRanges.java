// Stand-in for the Kotlin stdlib's Int.until under a shrunken name; hands on to kotlin.ranges.
package unnamed;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class IntRanges {
    private IntRanges() {}

    /** from, from + 1, ..., to - 1, iterated through an AbstractIntIterator. */
    public static Iterable<Integer> until(int from, int to) {
        IntRange range = RangesKt.until(from, to);
        return () -> new AbstractIntIterator() {
            private final IntIterator values = range.iterator();

            @Override
            public boolean hasNext() {
                return values.hasNext();
            }

            @Override
            public int nextInt() {
                return values.nextInt();
            }
        };
    }
}
