// Stand-in for Kotlin's Intrinsics and CharsKt helpers under a shrunken name.
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;

public final class en2 {
    private en2() {}

    /** Null-safe equality. */
    public static boolean l(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** Kotlin's Char.isWhitespace. */
    public static boolean G(char c) {
        return CharsKt.isWhitespace(c);
    }
}
