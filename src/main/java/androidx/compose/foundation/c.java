/*
 * Appends to a modifier either a FocusableElement bound to the given InteractionTracker when
 * enabled is true, or EmptyModifierChain.INSTANCE when it is false.
 */
package androidx.compose.foundation;

import unnamed.EmptyModifierChain;
import unnamed.InteractionTracker;
import unnamed.ModifierChain;

public abstract class c {
    static {
        new FocusableKt$FocusableInNonTouchModeElement$1();
    }

    public static final ModifierChain a(ModifierChain modifier, boolean enabled, InteractionTracker interactionSource) {
        return modifier.then(enabled
                ? new FocusableElement(interactionSource)
                : EmptyModifierChain.INSTANCE);
    }
}
