// Stand-in for the payment sheet under its shrunken name: holds its host (a).
package unnamed;

public final class da4 {
    public final m8 a;

    public da4(m8 host) {
        this.a = host;
    }
}
