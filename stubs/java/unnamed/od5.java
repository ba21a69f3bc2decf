// Stand-in for the Kotlin stdlib's CharSequence helpers under a shrunken name; hands on to kotlin.text.
package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

public final class od5 {
    private od5() {}

    /** trim(). */
    public static CharSequence K0(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** split(*delimiters). */
    public static List<String> C0(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** indexOf(char, startIndex); the default-argument mask picks no other option here. */
    public static int t0(CharSequence text, char c, int startIndex, int defaults) {
        return StringsKt.indexOf(text, c, startIndex, false);
    }

    /** isBlank(). */
    public static boolean w0(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
