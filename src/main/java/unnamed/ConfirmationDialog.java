/*
 * Captures twelve dialog settings and renders them when invoked with a content slot, a Composer
 * and an int of change flags. invoke first works out whether the slot changed. If nothing changed
 * and the composer is skipping, it skips the group. Otherwise it passes the captured values, the
 * content held in state.value and the slot to ConfirmationDialogContent.render. It always returns
 * Unit.INSTANCE.
 */
package unnamed;

public final class ConfirmationDialog implements ThreeArgLambda {
    public final DownloadState state;
    public final boolean enabled;
    public final ContentSlot leadingContent;
    public final ContentSlot trailingContent;
    public final ContentSlot titleContent;
    public final boolean expanded;
    public final ShapeSpec shape;
    public final boolean visible;
    public final ColorsSpec colors;
    public final TextStyleSpec textStyle;
    public final ModifierSpec modifier;
    public final InteractionSource interaction;

    public ConfirmationDialog(DownloadState state,
                              boolean enabled,
                              ContentSlot leadingContent,
                              ContentSlot trailingContent,
                              ContentSlot titleContent,
                              boolean expanded,
                              ShapeSpec shape,
                              boolean visible,
                              ColorsSpec colors,
                              TextStyleSpec textStyle,
                              ModifierSpec modifier,
                              InteractionSource interaction) {
        this.state = state;
        this.enabled = enabled;
        this.leadingContent = leadingContent;
        this.trailingContent = trailingContent;
        this.titleContent = titleContent;
        this.expanded = expanded;
        this.shape = shape;
        this.visible = visible;
        this.colors = colors;
        this.textStyle = textStyle;
        this.modifier = modifier;
        this.interaction = interaction;
    }

    @Override
    public final Object invoke(Object slotArg, Object composerArg, Object changedArg) {
        ContentSlot _this = (ContentSlot) slotArg;
        Composer composer = (Composer) composerArg;
        int i = ((Number) changedArg).intValue();
        _this.getClass();
        // When neither flag bit 2 nor 4 is set, the slot's change status is unknown, so the
        // composer is asked: bit 4 marks it changed and bit 2 unchanged.
        if ((i & 6) == 0) {
            if (composer.changed(_this)) {
                i |= 4;
            } else i |= 2;
        }
        // Mask 19 keeps bits 1, 2 and 16, and the result equals 18 only when bits 2 and 16 are set
        // and bit 1 is clear; for example i = 18 skips if the composer allows it, while i = 20
        // renders.
        if ((i & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // (i << 3) & 112 moves the slot's change bits into bits 16 and 32 of the callee's
            // flags; for example i = 4 becomes 32 and i = 2 becomes 16.
            ConfirmationDialogContent.render(state.value.content, _this, enabled, leadingContent, trailingContent, null, titleContent, expanded, shape, visible, colors, textStyle, modifier, interaction, composer, ((i << 3) & 112));
        }
        return Unit.INSTANCE;
    }
}
