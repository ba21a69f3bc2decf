// Stand-in for the Kotlin compiler's string-concatenation helper under a shrunken name.
package unnamed;

public final class ListReader {
    private ListReader() {}

    public static String concat(Object first, Object second, Object third) {
        return String.valueOf(first) + second + third;
    }
}
