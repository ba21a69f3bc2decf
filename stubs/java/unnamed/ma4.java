// Stand-in for the payment sheet's launch arguments under its shrunken name.
package unnamed;

public final class ma4 {
    public final qz3 a;
    public final k84 b;
    public final String c;
    public final Integer d;
    public final boolean e;

    public ma4(qz3 mode, k84 configuration, String key, Integer statusBarColor, boolean flag) {
        this.a = mode;
        this.b = configuration;
        this.c = key;
        this.d = statusBarColor;
        this.e = flag;
    }
}
