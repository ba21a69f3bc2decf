/*
 * Composed-modifier factory used by a.b when no tracker is given and the indication is neither
 * null nor a NodeIndicationSpec. On each composition it reuses an InteractionTracker kept as the
 * scope's remembered value. It then chains d.a's indication modifier before a ClickableElement
 * built from the captured click arguments.
 */
package androidx.compose.foundation;

import unnamed.ArityFunction;
import unnamed.ClickAction;
import unnamed.ClickRole;
import unnamed.ComposeScope;
import unnamed.IndicationSpec;
import unnamed.InteractionTracker;
import unnamed.ModifierChain;
import unnamed.RememberSentinel;
import unnamed.TriFunction;

public final class b extends ArityFunction implements TriFunction {
    public final IndicationSpec e;
    public final boolean f;
    public final String g;
    public final ClickRole h;
    public final ClickAction i;

    public b(IndicationSpec indication, boolean enabled, String onClickLabel, ClickRole role, ClickAction onClick) {
        super(3);
        this.e = indication;
        this.f = enabled;
        this.g = onClickLabel;
        this.h = role;
        this.i = onClick;
    }

    @Override
    public final Object invoke(Object modifier, Object composer, Object changed) {
        ComposeScope scope = (ComposeScope) composer;
        scope.startGroup(-1525724089);
        Object remembered = scope.rememberedValue();
        // The sentinel marks an empty slot, so the tracker is created only on the first pass and
        // later recompositions get the same instance.
        if (remembered == RememberSentinel.EMPTY) {
            remembered = new InteractionTracker();
            scope.updateRememberedValue(remembered);
        }
        InteractionTracker interactionSource = (InteractionTracker) remembered;
        ModifierChain indicated = d.a(interactionSource, this.e);
        ModifierChain result = indicated.then(new ClickableElement(interactionSource, null, this.f, this.g, this.h, this.i));
        scope.endGroup(false);
        return result;
    }
}
