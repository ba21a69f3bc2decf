/*
 * Maps an indication to a modifier for one InteractionTracker, and holds a StaticLocal whose
 * default comes from SharedLambdas.indicationDefault. Null yields the empty chain, and a
 * NodeIndicationSpec yields an IndicationModifierElement. Any other indication is wrapped in a
 * composed modifier built per composition.
 */
package androidx.compose.foundation;

import unnamed.ComposedLambda;
import unnamed.ComposedModifiers;
import unnamed.EmptyModifierChain;
import unnamed.IndicationSpec;
import unnamed.InteractionTracker;
import unnamed.ModifierChain;
import unnamed.NodeIndicationSpec;
import unnamed.SharedLambdas;
import unnamed.StaticLocal;

public abstract class d {
    public static final StaticLocal a = new StaticLocal(SharedLambdas.indicationDefault);

    public static final ModifierChain a(InteractionTracker interactionSource, IndicationSpec indication) {
        ModifierChain result;
        if (indication == null) {
            result = EmptyModifierChain.INSTANCE;
        } else if (indication instanceof NodeIndicationSpec) {
            result = new IndicationModifierElement(interactionSource, (NodeIndicationSpec) indication);
        } else {
            result = ComposedModifiers.composed(EmptyModifierChain.INSTANCE, new ComposedLambda(indication, 3, interactionSource));
        }
        return result;
    }
}
