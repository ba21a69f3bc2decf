// Stand-in for the Kotlin stdlib's string helpers under a shrunken name; hands on to kotlin.text.
package unnamed;

import kotlin.text.StringsKt;

public final class StringOps {
    private StringOps() {}

    public static String trimEnd(String text, char trimmed) {
        return StringsKt.trimEnd(text, new char[]{trimmed});
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
