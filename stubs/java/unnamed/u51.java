// Stand-in for Kotlin's DefaultConstructorMarker under a shrunken name: marks synthetic constructors.
package unnamed;

public final class u51 {
    private u51() {}
}
