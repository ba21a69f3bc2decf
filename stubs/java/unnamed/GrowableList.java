// Stand-in for the Kotlin stdlib's ListBuilder under a shrunken name: a list filled in place.
package unnamed;

import java.util.ArrayList;

public final class GrowableList<E> extends ArrayList<E> {
}
