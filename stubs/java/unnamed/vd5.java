// Stand-in for the Kotlin stdlib's String helpers under a shrunken name; hands on to kotlin.text.
package unnamed;

import kotlin.text.StringsKt;

public final class vd5 {
    private vd5() {}

    /** startsWith(prefix). */
    public static boolean j0(String text, String prefix) {
        return StringsKt.startsWith(text, prefix, false);
    }

    /** toIntOrNull(radix). */
    public static Integer k0(int radix, String text) {
        return StringsKt.toIntOrNull(text, radix);
    }
}
