// Stand-in for the payment sheet configuration's default values under their shrunken names.
package unnamed;

public enum zl0 {
    a, b, c, d, e, f, g, h, i, j, k, l
}
