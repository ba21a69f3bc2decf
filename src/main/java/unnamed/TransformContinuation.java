/*
 * Keeps a transform alongside the settings of gb0. e() rebuilds the object with a new context,
 * capacity and overflow while keeping transform and field g. h() runs ib0 against the collector
 * and passes on suspension or returns kz5.a.
 */
package unnamed;

public final class TransformContinuation extends gb0 {
    public final gm5 transform;

    public TransformContinuation(i72 transform, f02 flow, uu0 context, int capacity, y10 overflow) {
        super(flow, context, capacity, overflow);
        this.transform = (gm5) transform;
    }

    @Override
    public final fb0 e(uu0 context, int capacity, y10 overflow) {
        return new TransformContinuation((i72) transform, g, context, capacity, overflow);
    }

    @Override
    public final Object h(h02 collector, mt0 continuation) {
        Object result = nb6.Z(new ib0(this, collector, null), continuation);
        if (result == fv0.COROUTINE_SUSPENDED) {
            return result;
        }
        return kz5.a;
    }
}
