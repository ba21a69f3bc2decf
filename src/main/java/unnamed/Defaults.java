/*
 * Holds two shared defaults: a singleton shape and a coroutine dispatcher instance.
 */
package unnamed;

public abstract class Defaults {
    public static final DefaultShape defaultShape = DefaultShape.INSTANCE;
    public static final kotlinx.coroutines.e defaultDispatcher = kotlinx.coroutines.e.f;
}
