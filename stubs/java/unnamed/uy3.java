// Stand-in for the payment SDK's process-wide configuration under its shrunken name.
package unnamed;

public final class uy3 {
    public static volatile uy3 f;
    public final String a;
    public final String b;

    public uy3(String publishableKey, String accountId) {
        this.a = publishableKey;
        this.b = accountId;
    }
}
