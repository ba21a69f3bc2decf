/*
 * A composable content lambda with two variants, chosen by kind, which the constructor sets. Kind
 * 0 shows the main content in an animated layout driven by the primary transition. Then, while the
 * mutable state holds a download confirmer, it shows a second animated layout for that confirmer
 * on the secondary transition. Kind 1 reads the theme colors from the composition and draws a
 * surface in the surface color, with a SurfaceContent built from the stored fields as its content.
 * Both variants skip their work when the composer allows it, and invoke always returns Unit.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ComposeContent implements Lambda2 {
    public final ContentLayout layout;
    public final ContentScope scope;
    public final Lambda2 body;
    /**
     * Holds a TransitionState in kind 0 and a DownloadConfirmer in kind 1; invoke casts it to
     * match the kind.
     */
    public final Object primary;
    /**
     * Holds a TransitionState in kind 0 and a LaunchScope in kind 1.
     */
    public final Object secondary;
    public final ContentSpec spec;
    public final Lambda0 content;
    public final Lambda0 header;
    public final Function1 callback;
    public final Function1 mapper;
    public final Function1 onChange;
    public final Lambda0 footer;
    public final Lambda0 trailer;
    public final ContentSlot slot;
    public final ContentModifier modifier;
    /**
     * In kind 0 this is a MutableValue whose value may be a DownloadConfirmer. In kind 1 it holds
     * the state callback and is forwarded as a Function1.
     */
    public final Object state;
    /**
     * Either 0 or 1, set once by the constructor; it selects the branch in invoke.
     */
    public final int kind;

    /**
     * Builds the kind 1 variant. Its parameter order differs from the kind 0 constructor, so
     * arguments must be matched by name and type, not by position.
     */
    public ComposeContent(ContentScope scope, DownloadConfirmer confirmer, LaunchScope launchScope, Function1 mapper, ContentSpec spec, Function1 onChange, ContentLayout layout, Lambda0 content, Lambda0 header, Lambda0 footer, Lambda2 body, Function1 callback, Function1 slotCallback, Function1 stateCallback, Lambda0 trailer, ContentModifier modifier) {
        this.kind = 1;
        this.scope = scope;
        this.primary = confirmer;
        this.secondary = launchScope;
        this.mapper = mapper;
        this.spec = spec;
        this.onChange = onChange;
        this.layout = layout;
        this.content = content;
        this.header = header;
        this.footer = footer;
        this.body = body;
        this.callback = callback;
        this.slot = (ContentSlot) slotCallback;
        this.state = stateCallback;
        this.trailer = trailer;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        switch (i) {
            case 0:
                UiComposer composer = (UiComposer) obj;
                int intValue = ((Number) obj2).intValue();
                MutableValue stateValue = (MutableValue) this.state;
                // When the low two bits of the changed flags equal 2 and the composer reports it
                // is skipping, the whole group is skipped and nothing is drawn.
                if ((intValue & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    // Every call that is not skipped shows the main content first. ContentBody
                    // receives the same state value that is read right after.
                    AnimatedLayouts.show((TransitionState) this.primary, null, 24, this.content, ComposableLambdas.composableLambda(-585057695, new ContentBody((ContentScope) this.scope, (ContentSpec) this.spec, (ContentLayout) this.layout, (TransitionState) this.secondary, (Function1) this.mapper, (Lambda2) this.body, (Function1) this.onChange, (Lambda0) this.header, (Lambda0) this.footer, (Function1) this.callback, (Lambda0) this.trailer, (Lambda0) this.slot, (ContentModifier) this.modifier, (MutableValue) stateValue), composer), composer, 24968, 2);
                    DownloadConfirmer downloadConfirmer = (DownloadConfirmer) stateValue.getValue();
                    // The second layout is composed only while the state holds a non-null
                    // confirmer; a null value adds nothing.
                    if (downloadConfirmer != null) {
                        TransitionState transition = (TransitionState) this.secondary;
                        composer.startGroup(-645216949);
                        // The ValueResetter is created on first composition and stored in the
                        // composer, so later recompositions reuse the same instance. The
                        // startGroup and endGroup calls bracket this remembered slot.
                        Object remembered = composer.rememberedValue();
                        if (remembered == ComposerDefaults.EMPTY) {
                            remembered = new ValueResetter(stateValue, 5);
                            composer.updateRememberedValue(remembered);
                        }
                        composer.endGroup(false);
                        AnimatedLayouts.show(transition, null, 24, (Lambda0) remembered, ComposableLambdas.composableLambda(1590282394, new ConfirmerContent(downloadConfirmer, 1), composer), composer, 28040, 2);
                        break;
                    }
                }
                break;
            default:
                UiComposer composer2 = (UiComposer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.isSkipping()) {
                    composer2.skipToGroupEnd();
                    break;
                } else {
                    composer2.startGroup(-443512897);
                    // Theme colors come from a composition local, read inside its own group; their
                    // surfaceColor is passed on as the surface color.
                    ThemeColors colors = (ThemeColors) composer2.consume(ThemeLocals.COLORS);
                    composer2.endGroup(false);
                    long j = colors.surfaceColor;
                    Surfaces.surface((ContentScope) this.scope, null, j, 0L, null, 0.0f, ComposableLambdas.composableLambda(1908841358, new SurfaceContent((DownloadConfirmer) this.primary, (LaunchScope) this.secondary, (Function1) this.mapper, (ContentSpec) this.spec, (Function1) this.onChange, (ContentLayout) this.layout, (Lambda0) this.content, (Lambda0) this.header, (Lambda0) this.footer, (Lambda2) this.body, (Function1) this.callback, (Function1) this.slot, (Function1) this.state, (Lambda0) this.trailer, (ContentModifier) this.modifier), composer2), composer2, 1572864, 58);
                    break;
                }
        }
        return Unit.INSTANCE;
    }

    /**
     * Builds the kind 0 variant. The state must be a MutableValue, because invoke reads the
     * confirmer from it with getValue.
     */
    public ComposeContent(TransitionState primary, Lambda0 content, ContentScope scope, ContentSpec spec, ContentLayout layout, TransitionState secondary, Function1 mapper, Lambda2 body, Function1 onChange, Lambda0 header, Lambda0 footer, Function1 callback, Lambda0 trailer, Lambda0 slotContent, ContentModifier modifier, MutableValue state) {
        this.kind = 0;
        this.primary = primary;
        this.content = content;
        this.scope = scope;
        this.spec = spec;
        this.layout = layout;
        this.secondary = secondary;
        this.mapper = mapper;
        this.body = body;
        this.onChange = onChange;
        this.header = header;
        this.footer = footer;
        this.callback = callback;
        this.trailer = trailer;
        this.slot = (ContentSlot) slotContent;
        this.modifier = modifier;
        this.state = state;
    }
}
