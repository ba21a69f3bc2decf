/*
 * Static helpers that extend a caller's ModifierChain through then, adding background, click,
 * combined-click and hover elements. The click helper b picks one of four shapes based on the
 * indication. Other than a NodeIndicationSpec or null, an indication is placed ahead of the
 * ClickableElement through d.a, using the given tracker or one remembered by factory b.
 */
package androidx.compose.foundation;

import unnamed.BackgroundShape;
import unnamed.ClickAction;
import unnamed.ClickRole;
import unnamed.ComposedModifiers;
import unnamed.EmptyModifierChain;
import unnamed.IndicationSpec;
import unnamed.InteractionTracker;
import unnamed.LabeledClickableFactory;
import unnamed.ModifierChain;
import unnamed.NodeIndicationSpec;

public abstract class a {
    public static final ModifierChain a(ModifierChain modifier, long color, BackgroundShape shape) {
        return modifier.then(new BackgroundElement(color, shape));
    }

    public static final ModifierChain b(ModifierChain modifier, InteractionTracker interactionSource, IndicationSpec indication, boolean enabled, String onClickLabel, ClickRole role, ClickAction onClick) {
        ModifierChain result;
        // A NodeIndicationSpec goes straight into ClickableElement, so no separate indication
        // modifier is chained.
        if (indication instanceof NodeIndicationSpec) {
            result = new ClickableElement(interactionSource, (NodeIndicationSpec) indication, enabled, onClickLabel, role, onClick);
        } else if (indication == null) {
            result = new ClickableElement(interactionSource, null, enabled, onClickLabel, role, onClick);
        } else if (interactionSource != null) {
            // d.a's modifier comes first in the chain, and both it and the click element receive
            // the same tracker.
            ModifierChain indicated = d.a(interactionSource, indication);
            result = indicated.then(new ClickableElement(interactionSource, null, enabled, onClickLabel, role, onClick));
        } else {
            // With no tracker supplied, one has to be remembered per composition, so building is
            // deferred to the composed factory b.
            result = ComposedModifiers.composed(EmptyModifierChain.INSTANCE, new b(indication, enabled, onClickLabel, role, onClick));
        }
        return modifier.then(result);
    }

    public static ModifierChain c(ModifierChain modifier, InteractionTracker interactionSource, IndicationSpec indication, boolean enabled, ClickRole role, ClickAction onClick, int mask) {
        // onClickLabel is always null here; bit 16 of mask replaces role with null, e.g. mask 16
        // passes null and mask 0 passes role unchanged.
        return b(modifier, interactionSource, indication, enabled, null, (mask & 16) != 0 ? null : role, onClick);
    }

    public static ModifierChain d(ModifierChain modifier, boolean enabled, String onClickLabel, ClickAction onClick, int mask) {
        // Mask bits select defaults: bit 1 forces enabled to true and bit 2 clears the label, so
        // mask 3 applies both.
        if ((mask & 1) != 0) {
            enabled = true;
        }
        if ((mask & 2) != 0) {
            onClickLabel = null;
        }
        return ComposedModifiers.composed(modifier, new LabeledClickableFactory(onClickLabel, enabled, onClick));
    }

    public static ModifierChain e(ModifierChain modifier, InteractionTracker interactionSource, ClickAction onClick) {
        return modifier.then(new CombinedClickableElement(interactionSource, onClick));
    }

    public static ModifierChain f(ModifierChain modifier, InteractionTracker interactionSource) {
        return modifier.then(new HoverableElement(interactionSource));
    }
}
