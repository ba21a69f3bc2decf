/*
 * Adapts a ChannelSink to ValueCollector by sending each emitted value with its continuation. The
 * suspended marker is returned as it is, and any other result becomes Unit.INSTANCE.
 */
package unnamed;

public final class EmitAdapter implements ValueCollector {
    public final SuspendingSink delegate;

    public EmitAdapter(ChannelSink channelSink) {
        delegate = channelSink;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Object result = delegate.send(continuation, obj);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        } else {
            return Unit.INSTANCE;
        }
    }
}
