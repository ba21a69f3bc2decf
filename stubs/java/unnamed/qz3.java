// Stand-in for the payment sheet's payment-intent mode under its shrunken name: the client secret.
package unnamed;

public final class qz3 {
    public final String a;

    public qz3(String clientSecret) {
        this.a = clientSecret;
    }
}
