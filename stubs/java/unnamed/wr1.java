// Stand-in for a payment sheet configuration value under its shrunken name.
package unnamed;

public enum wr1 {
    d
}
