/*
 * A source listener whose onSource ignores the node it receives. It only dereferences the stored
 * target, so it throws if that target is null.
 */
package unnamed;

public final class DefaultCallback implements SourceListener {
    public final SourceNode target;

    public DefaultCallback(SourceNode target) {
        this.target = target;
    }

    @Override
    public final void onSource(SourceNode node) {
        this.target.getClass();
    }
}
