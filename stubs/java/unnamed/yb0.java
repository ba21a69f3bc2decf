// Stand-in for Kotlin's Charsets holder under a shrunken name.
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class yb0 {
    public static final Charset a = StandardCharsets.UTF_8;

    private yb0() {}
}
