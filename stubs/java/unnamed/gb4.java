// Stand-in for the payment sheet's result type under its shrunken name (fb4 is its failed form).
package unnamed;

public abstract class gb4 {
    /** The sheet closed without paying: the stand-in's answer unless a test sets another (a4.answer). */
    public static final gb4 CANCELED = new gb4() {};
}
