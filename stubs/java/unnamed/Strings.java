// Stand-in for the Kotlin stdlib's CharSequence.split under a shrunken name; hands on to kotlin.text.
package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

public final class Strings {
    private Strings() {}

    public static List<String> split(String text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }
}
