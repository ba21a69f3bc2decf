// Stand-in for Kotlin's FunctionAdapter under a shrunken name: a callback's function delegate.
package unnamed;

public interface n72 {
    m72 getFunctionDelegate();
}
