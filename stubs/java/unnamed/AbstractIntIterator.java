// Stand-in for the Kotlin stdlib's IntIterator under a shrunken name: an iterator with an unboxed nextInt().
package unnamed;

import java.util.Iterator;

public abstract class AbstractIntIterator implements Iterator<Integer> {
    public abstract int nextInt();

    @Override
    public final Integer next() {
        return nextInt();
    }
}
