/*
 * A composable lambda that repeats a render call with stored flags. Kind 0 calls
 * ContentRenderer.renderContent and any other kind calls renderContainer, each with the body
 * lambda and the given composer.
 */
package unnamed;

public final class InvokeDispatch implements Lambda2 {
    public final int flags;
    public final int kind;
    public final Lambda0 body;

    public InvokeDispatch(int i, int i2, Lambda0 body) {
        this.kind = i2;
        this.body = body;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        UiComposer composer = (UiComposer) obj;
        Integer num = (Integer) obj2;
        switch (i) {
            case 0:
                num.getClass();
                // The Integer argument is only null-checked here, and unboxed in the other branch.
                // The flags passed on are the stored flags with bit 0 set, run through
                // updateChangedFlags.
                int changed = StringRes.updateChangedFlags(this.flags | 1);
                ContentRenderer.renderContent(this.body, composer, changed);
                break;
            default:
                num.intValue();
                int changed2 = StringRes.updateChangedFlags(this.flags | 1);
                ContentRenderer.renderContainer(this.body, composer, changed2);
                break;
        }
        return Unit.INSTANCE;
    }
}
