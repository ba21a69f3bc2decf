// Stand-in for the Kotlin stdlib's Charsets under a shrunken name.
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class TextCharsets {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    /** Kotlin's default text charset. */
    public static final Charset DEFAULT = StandardCharsets.UTF_8;

    private TextCharsets() {}
}
