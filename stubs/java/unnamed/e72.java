// Stand-in for Kotlin's Function0 under a shrunken name: a call with no arguments.
package unnamed;

public interface e72 {
    Object a();
}
