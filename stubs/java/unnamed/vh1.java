// Stand-in for the holder of the payment SDK's ad1 instance under its shrunken name.
package unnamed;

public final class vh1 {
    public static final ad1 a = new ad1();

    private vh1() {}
}
