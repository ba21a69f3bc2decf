// Stand-in for the payment sheet's launcher registration under its shrunken name.
package unnamed;

public final class lz3 {
}
