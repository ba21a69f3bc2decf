// Stand-in for the Kotlin stdlib's String.toIntOrNull under a shrunken name; hands on to kotlin.text.
package unnamed;

import kotlin.text.StringsKt;

public final class StringParsing {
    private StringParsing() {}

    public static Integer toIntOrNull(int radix, String text) {
        return StringsKt.toIntOrNull(text, radix);
    }
}
