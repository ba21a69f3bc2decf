// Stand-in for a payment SDK setting under its shrunken name, passed to aw1.
package unnamed;

public enum p81 {
    f
}
