// Stand-in for Kotlin's Function2 under a shrunken name: a call with two arguments.
package unnamed;

public interface h72 {
    Object invoke(Object first, Object second);
}
