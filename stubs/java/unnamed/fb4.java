// Stand-in for the payment sheet's failed result under its shrunken name: carries the error.
package unnamed;

public final class fb4 extends gb4 {
    public final Throwable a;

    public fb4(Throwable error) {
        this.a = error;
    }
}
