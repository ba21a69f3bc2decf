// Stand-in for the Kotlin stdlib's Regex under a shrunken name; hands on to kotlin.text.Regex.
package unnamed;

import kotlin.text.Regex;

public final class TextPattern {
    private final Regex regex;

    public TextPattern(String pattern) {
        regex = new Regex(pattern);
    }

    /** Replaces every match; the replacement may name groups as $1. */
    public String replace(CharSequence input, String replacement) {
        return regex.replace(input, replacement);
    }
}
