// Stand-in for the Kotlin stdlib's Result.Failure under a shrunken name: a caught throwable held as a value.
package unnamed;

public final class ls4 {
    public final Throwable exception;

    public ls4(Throwable exception) {
        this.exception = exception;
    }
}
