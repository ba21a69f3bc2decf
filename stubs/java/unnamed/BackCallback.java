// Stand-in for a Kotlin function type under a shrunken name: the default back action.
package unnamed;

public interface BackCallback {
    void onBack();
}
