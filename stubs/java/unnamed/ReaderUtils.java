// Stand-in for the Kotlin stdlib's Reader.readText under a shrunken name; hands on to kotlin.io.
package unnamed;

import java.io.IOException;
import java.io.Reader;

import kotlin.io.TextStreamsKt;

public final class ReaderUtils {
    private ReaderUtils() {}

    public static String readText(Reader reader) throws IOException {
        return TextStreamsKt.readText(reader);
    }
}
