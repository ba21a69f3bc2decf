/*
 * Pairs a Handle with a one-argument callback; it stores both and has no behavior of its own.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class HandlerPair {
    public final Handle handler;
    public final Function1 callback;

    public HandlerPair(Handle handler, Function1 function1) {
        this.handler = handler;
        this.callback = function1;
    }
}
