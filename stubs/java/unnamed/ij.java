// Stand-in for the Kotlin compiler's string-concatenation helper under a shrunken name.
package unnamed;

public final class ij {
    private ij() {}

    public static String f(String first, String second) {
        return first + second;
    }
}
