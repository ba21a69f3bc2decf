/*
 * Composed-modifier factory that builds a vertical scroll modifier for one ScrollPosition on each
 * composition. It starts from a ScrollSemanticsElement and passes it through
 * ScrollableModifiers.scrollable with the vertical axis, the state's interactions and the current
 * scope. It then appends a ScrollingLayoutElement, so all three pieces take the same state object.
 */
package androidx.compose.foundation;

import unnamed.ArityFunction;
import unnamed.ComposeScope;
import unnamed.ModifierChain;
import unnamed.ScrollAxis;
import unnamed.ScrollPosition;
import unnamed.ScrollableModifiers;
import unnamed.TriFunction;

public final class e extends ArityFunction implements TriFunction {
    public final ScrollPosition e;

    public e(ScrollPosition scrollState) {
        super(3);
        this.e = scrollState;
    }

    @Override
    public final Object invoke(Object modifier, Object composer, Object changed) {
        ComposeScope scope = (ComposeScope) composer;
        scope.startGroup(1478351300);
        ScrollPosition scrollState = this.e;
        ScrollSemanticsElement scrollSemanticsElement = new ScrollSemanticsElement(scrollState);
        ScrollAxis vertical = ScrollAxis.Vertical;
        ModifierChain result = ScrollableModifiers.scrollable(scrollSemanticsElement, scrollState, vertical, true, null, scrollState.interactions, scope).then(new ScrollingLayoutElement(scrollState));
        scope.endGroup(false);
        return result;
    }
}
