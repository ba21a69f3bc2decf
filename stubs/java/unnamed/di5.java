// Stand-in for the Kotlin stdlib's Reader.readText under a shrunken name; hands on to kotlin.io.
package unnamed;

import java.io.IOException;
import java.io.Reader;

import kotlin.io.TextStreamsKt;

public final class di5 {
    private di5() {}

    public static String j(Reader reader) throws IOException {
        return TextStreamsKt.readText(reader);
    }
}
