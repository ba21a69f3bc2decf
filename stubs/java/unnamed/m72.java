// Stand-in for Kotlin's Function marker type under a shrunken name.
package unnamed;

public interface m72 {
}
