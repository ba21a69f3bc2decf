/*
 * On resumption, stores the result, sets label's sign bit and calls owner.g again with itself. A
 * suspension marker passes straight through, and any other value comes back wrapped in ns4.
 */
package unnamed;

public final class WrappedContinuation extends nt0 {
    public Object result;
    public int label;
    public final wb1 owner;

    public WrappedContinuation(wb1 owner, nt0 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the call as a resumption of this continuation
        this.label |= 0x80000000;
        Object value = owner.g(null, null, null, this);
        if (value == fv0.COROUTINE_SUSPENDED) {
            return value;
        }
        return new ns4(value);
    }
}
