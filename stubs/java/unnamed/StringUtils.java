// Stand-in for the Kotlin stdlib's string helpers under a shrunken name; hands on to kotlin.text.
package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

public final class StringUtils {
    private StringUtils() {}

    public static List<String> split(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** Kotlin's indexOf with its default-argument mask: case-sensitive. */
    public static int indexOf(CharSequence text, char c, int startIndex, int defaults) {
        return StringsKt.indexOf(text, c, startIndex, false);
    }

    /** The first n characters. */
    public static String take(int n, String text) {
        return StringsKt.take(text, n);
    }
}
