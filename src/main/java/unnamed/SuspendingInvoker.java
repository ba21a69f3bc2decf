/*
 * A continuation frame for SuspendLoader.load: invokeSuspend stores the resumed result, marks the
 * state and re-enters load with itself.
 */
package unnamed;

public final class SuspendingInvoker extends ContinuationBase {
    public SuspendLoader continuation;
    public Object result;
    public final SuspendLoader owner;
    public int suspendState;

    public SuspendingInvoker(SuspendLoader owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in 0x80000000 sets only the top bit and keeps the lower state bits.
        this.suspendState |= 0x80000000;
        Object loaded = this.owner.load(this);
        // The suspended marker passes through unchanged; any other value is wrapped in a
        // ResultBox.
        return loaded == CoroutineSuspendedMarker.COROUTINE_SUSPENDED ? loaded : new ResultBox(loaded);
    }
}
