// Stand-in for the Kotlin stdlib's Result.Failure under a shrunken name: a caught throwable held as a value.
package unnamed;

public final class FailureResult {
    public final Throwable exception;

    public FailureResult(Throwable exception) {
        this.exception = exception;
    }
}
