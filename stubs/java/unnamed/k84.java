// Stand-in for the payment sheet's configuration under its shrunken name: the merchant name and
// the other settings in the caller's order.
package unnamed;

public final class k84 {
    public final String a;
    public final Object[] b;

    public k84(String merchantDisplayName, Object... settings) {
        this.a = merchantDisplayName;
        this.b = settings;
    }
}
