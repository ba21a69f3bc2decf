// Stand-in for the stdlib's thrown-failure helpers under a shrunken name.
package unnamed;

public final class CoroutineStateError {
    private CoroutineStateError() {}

    /** A binding's missing view. */
    public static void failMissing(String message) {
        throw new NullPointerException(message);
    }

    /** A failed require(...). */
    public static void failRequirement(String message) {
        throw new IllegalArgumentException(message);
    }
}
