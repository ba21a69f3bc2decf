// Stand-in for a payment SDK object under its shrunken name, read before the sheet is configured.
package unnamed;

public final class ad1 {
}
