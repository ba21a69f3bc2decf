/*
 * On resumption, stores the incoming result, sets the sign bit of label and calls owner.f again
 * with itself, so the suspended call continues from where it stopped.
 */
package unnamed;

public final class ResumeContinuation extends nt0 {
    public mb savedOwner;
    public Object savedValue;
    public Object result;
    public int label;
    public final mb owner;

    public ResumeContinuation(mb mbVar, mt0 continuation) {
        super(continuation);
        owner = mbVar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the call as a resumption of this continuation
        this.label |= 0x80000000;
        return owner.f(null, this);
    }
}
