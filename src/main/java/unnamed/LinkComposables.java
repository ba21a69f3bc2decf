/*
 * Draws the parts of a Link label row with Compose. DimmableContainer provides an alpha of 1.0 or
 * 0.38 through AlphaLocals.local, and IconLabel, LinkRow, LinkLabel and LinkContent read that
 * local to fade their icon or text. LinkRow and LinkLabel each emit a row node that starts with
 * LinkIconSet, an annotated text with inline icon, spacer and divider placeholders. LinkRow adds
 * LinkRowIcon and the item label, and LinkLabel adds the given string. Each composable opens a
 * restart group and builds per-argument change bits. It skips its body when every checked argument
 * is unchanged and the composer is skipping, then registers a restart block built from its
 * original arguments.
 */
package unnamed;

import android.content.Context;

import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public abstract class LinkComposables {
    public static final float smallSpacing = 10;
    public static final float largeSpacing = 25;
    public static final void DimmableContainer(DimmableTarget target, boolean enabled, ContentLambda content, UiModifier modifier, StyleVariant variant, ComposeContext composer, int changed) {
        composer.startRestartGroup(210164924);
        int dirty;
        // Bits 1-3 describe target. When the caller left them zero, changed(target) decides: 4 for
        // a change, 2 for none. Otherwise the caller's bits are kept.
        if ((changed & 6) == 0) {
            dirty = (composer.changed(target) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // The same scheme applies to enabled in bits 4-6: 32 when it changed, 16 when it did not.
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedBoolean(enabled) ? 32 : 16;
        }
        // content adds 256 or 128, and 0x6c00 always fills the modifier and variant slots. Mask
        // 0x2493 keeps bit 0 and the low bit of each slot, so equality with 9362 (0x2492) needs
        // bit 0 clear and 2, 16 and 128 present, which means target, enabled and content are all
        // unchanged. Example: a changed target gives 4 instead of 2, the masked value becomes
        // 9360, and the body runs.
        if (((((changed & 0x180) == 0 ? dirty | (composer.changedInstance(content) ? 256 : 128) : dirty) | 0x6c00) & 0x2493) == 9362 && composer.isSkipping()) {
            composer.skipToGroupEnd();
        } else {
            composer.startReplaceGroup(830453071);
            // Disabled content is drawn at a reduced alpha.
            float alpha;
            if (enabled) {
                alpha = 1.0F;
            } else {
                long contentColor = ((ColorValue) composer.consume(LocalContentColor.local)).value;
                if (((ThemeColors) composer.consume(ThemeLocals.colors)).isLight()) {
                    ColorMath.luminance(contentColor);
                } else {
                    ColorMath.luminance(contentColor);
                }
                alpha = 0.38F;
            }
            composer.endGroup(false);
            // Provides the chosen alpha through AlphaLocals.local to the remembered
            // DimmableContent block, which carries content, enabled and target. The other
            // composables here read this local, so their drawing fades inside a disabled
            // container.
            LinkFocusManager.provideValue(AlphaLocals.local.provides(alpha), ComposableLambdas.remember(1090326524, new DimmableContent(content, enabled, target, 1), composer), composer, 56);
            // On the drawing path, the modifier and variant are replaced by their defaults before
            // the restart block captures them; on the skip path, the caller's values are captured.
            modifier = EmptyModifier.INSTANCE;
            variant = StyleVariant.DEFAULT;
        }
        UiModifier finalModifier = modifier;
        StyleVariant finalVariant = variant;
        // endRestartGroup may return null. Only a non-null scope gets an update block, and that
        // block is built from the arguments and the caller's original changed flags, not from the
        // computed dirty bits.
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new DimmableContainerRestart(target, enabled, content, finalModifier, finalVariant, changed);
        }
    }

    public static final void IconLabel(int iconRes, ComposeContext composer, int changed) {
        composer.startRestartGroup(-711568649);
        // iconRes gets 4 when it changed and 2 when it did not. (dirty & 3) == 2 holds only when
        // it is unchanged and the caller's bit 0 is clear, so only then can the body be skipped.
        int dirty = (composer.changedInt(iconRes) ? 4 : 2) | changed;
        if ((dirty & 3) == 2 && composer.isSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The alpha is the value DimmableContainer provided through AlphaLocals.local, so the
            // icon fades along with a disabled container.
            UiModifier modifier = SharedDefinitions.alpha(androidx.compose.foundation.layout.a.b(), ((Number) composer.consume(AlphaLocals.local)).floatValue());
            // dirty & 0xe passes only the iconRes slot bits to the painter call.
            IconComposable.icon(Action.painter(iconRes, composer, dirty & 0xe), ResourceText.load(2131821037, composer), modifier, ColorValue.UNSPECIFIED, composer, 3072, 0);
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new LinkRestartLambda(iconRes, changed);
        }
    }

    public static final void Divider(long color, ComposeContext composer, int changed) {
        composer.startRestartGroup(472251077);
        // The skip rule is the same as IconLabel's, keyed on color.
        int dirty = (composer.changedLong(color) ? 4 : 2) | changed;
        if ((dirty & 3) == 2 && composer.isSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // dirty << 3 & 0x70 moves the color slot from bits 1-3 to bits 4-6, the callee's
            // second slot, and 6 fills its first slot. Example: a changed color gives 4, which
            // shifts to 32 and is sent as 38; an unchanged color gives 2, which shifts to 16 and
            // is sent as 22.
            DividerComposable.divider(androidx.compose.foundation.layout.c.b(androidx.compose.foundation.layout.c.m(EmptyModifier.INSTANCE, 1), 1.0F), color,
                    0.0F, 0.0F, composer, dirty << 3 & 0x70 | 6, 12);
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new DividerRestart(color, changed);
        }
    }

    public static final void LinkIconSet(int changed, ComposeContext composer) {
        composer.startRestartGroup(2080046201);
        // Only the variant slot is checked, against StyleVariant.DEFAULT. When a caller passes
        // nonzero bits 1-2, those flags are used directly, as LinkRow and LinkLabel do with their
        // shifted variant bits.
        if ((((changed & 6) == 0 ? (composer.changed(StyleVariant.DEFAULT) ? 4 : 2) | changed : changed) & 3) == 2 && composer.isSkipping()) {
            composer.skipToGroupEnd();
        } else {
            composer.startReplaceGroup(-1036456255);
            // The annotated text is built only when the remembered slot holds the EMPTY marker,
            // and it is then stored; later compositions reuse it unchanged.
            Object cached = composer.rememberedValue();
            EmptyMarker empty = ComposerMarkers.EMPTY;
            if (cached == empty) {
                // Placeholders are resolved through the inline content registered below.
                AnnotatedTextBuilder builder = new AnnotatedTextBuilder();
                InlineContentText.appendInline(builder, "LinkIcon", "[icon]");
                InlineContentText.appendInline(builder, "LinkDividerSpacer", "[divider_spacer]");
                InlineContentText.appendInline(builder, "LinkDivider", "[divider]");
                // LinkDividerSpacer appears twice, so both spacers, one on each side of the
                // divider, resolve to the single registry entry with that id.
                InlineContentText.appendInline(builder, "LinkDividerSpacer", "[divider_spacer]");
                cached = builder.build();
                composer.updateRememberedValue(cached);
            }
            AnnotatedText text = (AnnotatedText) cached;
            composer.endGroup(false);
            long fontSize = TextUnits.sp(16);
            composer.startReplaceGroup(-1418551394);
            TextStyles typography = (TextStyles) composer.consume(LinkThemeLocals.typography);
            composer.endGroup(false);
            TextStyleSpec style = typography.body;
            composer.startReplaceGroup(-1036428943);
            // Unlike the text, the registry is rebuilt on every composition; it holds three
            // entries for the four placeholders.
            InlineContentRegistry registry = new InlineContentRegistry(2);
            registry.register("LinkIcon", TextUnits.pack(3, 8589934592L), TextUnits.em(1.1), ComposableLambdas.remember(1897900476, new InlineIconContent(16), composer));
            registry.register("LinkDivider", TextUnits.em(0.1), TextUnits.em(1.3), ComposableLambdas.remember(1780808691, new InlineIconContent(17), composer));
            // The spacer uses the shared LinkLambdas.spacerContent instead of a remembered block.
            registry.register("LinkDividerSpacer", TextUnits.em(0.5), TextUnits.pack(0, 8589934592L), LinkLambdas.spacerContent);
            composer.endGroup(false);
            composer.startReplaceGroup(-1036418360);
            // The semantics block is also created once, under the same EMPTY check, and then
            // reused.
            Object actions = composer.rememberedValue();
            if (actions == empty) {
                actions = new SemanticsBlock(21);
                composer.updateRememberedValue(actions);
            }
            Function1 function1 = (Function1) actions;
            composer.endGroup(false);
            TextComposable.annotatedText(text, SemanticsModifiers.semantics(EmptyModifier.INSTANCE, false, function1), 0L, fontSize, 0L, null, 0L, 2, false, 1, 0, registry.entries, null, style, composer, 3078,
                    3120, 88052);
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // Uses the three-argument LinkRestartLambda constructor with changed, unlike
            // IconLabel, which uses the two-argument one with iconRes.
            scope.updateBlock = new LinkRestartLambda(changed, 0, (byte) 0);
        }
    }

    public static final void LinkRow(LinkRowItem item, ComposeContext composer, int changed) {
        composer.startRestartGroup(495698044);
        // item fills bits 1-3 (4 or 2), and the variant, compared with StyleVariant.DEFAULT, fills
        // bits 4-6 (32 or 16); both are ORed onto the caller's flags.
        int dirty = changed | (composer.changed(item) ? 4 : 2) | (composer.changed(StyleVariant.DEFAULT) ? 32 : 16);
        // Mask 0x13 keeps bit 0 and the low bit of each slot; a result of 18 means both slots are
        // unchanged and bit 0 is clear.
        if ((dirty & 0x13) == 18 && composer.isSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Shifts the variant slot down into bits 1-3 for LinkIconSet. Example: an unchanged
            // variant gives 16, 16 >> 3 = 2, and 2 & 0xe = 2, which LinkIconSet's own check treats
            // as unchanged.
            int variantDirty = dirty >> 3 & 0xe;
            long textColor = getTextColor(composer);
            // Takes the color from getTextColor and applies the alpha from AlphaLocals.local to
            // it.
            long color = ColorValue.withAlpha(((Number) composer.consume(AlphaLocals.local)).floatValue(), textColor);
            VerticalAlignment alignment = Alignments.centerVertically;
            RowPolicy policy = RowPolicies.rowPolicy(Arrangements.START, alignment, composer, 48);
            int keyHash = composer.compoundKeyHash;
            androidx.compose.runtime.internal.a localMap = composer.currentLocalMap();
            EmptyModifier base = EmptyModifier.INSTANCE;
            UiModifier materialized = ModifierMaterializer.materialize(composer, base);
            NodeFactory factory = NodeSetters.constructor;
            // Emits a layout node: a new one is created while inserting, otherwise the existing
            // node is reused, and the setters below update it.
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(composer, NodeSetters.setMeasurePolicy, policy);
            NodeUpdater.set(composer, NodeSetters.setLocalMap, localMap);
            NodeSetter setKeyHash = NodeSetters.setCompositeKeyHash;
            // The composite key hash is written only when inserting or when it differs from the
            // remembered value.
            if (composer.inserting || !ListUtils.areEqual(composer.rememberedValue(), keyHash)) {
                ComposeHelpers.updateKeyHash(keyHash, composer, keyHash, setKeyHash);
            }
            NodeUpdater.set(composer, NodeSetters.setModifier, materialized);
            // The children run in order: the icon set, the row icon, a 4-unit spacer, then the
            // label.
            LinkIconSet(variantDirty, composer);
            // dirty & 0xe hands over only the item slot bits.
            LinkRowIcon(item, composer, dirty & 0xe);
            CountryUtils.spacer(composer, androidx.compose.foundation.layout.c.m(base, 4));
            String str = item.label;
            composer.startReplaceGroup(-1418551394);
            TextStyles typography = (TextStyles) composer.consume(LinkThemeLocals.typography);
            composer.endGroup(false);
            TextStyleSpec style = typography.body;
            long fontSize = TextUnits.sp(16);
            if (!(0.5F > 0.0)) {
                Preconditions.reportInvalid("invalid weight 0.5; must be greater than zero");
                return;
            }
            // The label has weight 0.5 with fill false, so it takes its share of the row's
            // leftover width.
            TextComposable.plainText(str, new LayoutWeightElement(0.5F, false), color, fontSize, null, null, 0L, null, 0L, 2, false, 1, 0, style, composer,
                    3072, 3120, 55280);
            composer.endGroup(true);
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new LinkRowRestart(item, changed, 0);
        }
    }

    public static final void LinkRowIcon(LinkRowItem linkRow, ComposeContext composer, int changed) {
        composer.startRestartGroup(-1692861304);
        if ((((composer.changed(linkRow) ? 4 : 2) | changed) & 3) == 2 && composer.isSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The icon sits in a fixed 24-unit box with centered alignment.
            float size = 24;
            UiModifier modifier = androidx.compose.foundation.layout.c.j(EmptyModifier.INSTANCE, size);
            BoxPolicy policy = BoxPolicies.boxPolicy(Alignments.center, false);
            int keyHash = composer.compoundKeyHash;
            androidx.compose.runtime.internal.a localMap = composer.currentLocalMap();
            UiModifier materialized = ModifierMaterializer.materialize(composer, modifier);
            NodeFactory factory = NodeSetters.constructor;
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(composer, NodeSetters.setMeasurePolicy, policy);
            NodeUpdater.set(composer, NodeSetters.setLocalMap, localMap);
            NodeSetter setKeyHash = NodeSetters.setCompositeKeyHash;
            if (composer.inserting || !ListUtils.areEqual(composer.rememberedValue(), keyHash)) {
                ComposeHelpers.updateKeyHash(keyHash, composer, keyHash, setKeyHash);
            }
            NodeUpdater.set(composer, NodeSetters.setModifier, materialized);
            RowIcon icon = linkRow.icon;
            // A ResourceRowIcon draws its resId as a painter scaled with ContentScales.FIT, and a
            // ComposableRowIcon renders its own content. Any other RowIcon type throws the
            // exception returned by ComposeHelpers.unexpectedBranch. Each branch sits in its own
            // replace group with a distinct key.
            if (icon instanceof ResourceRowIcon) {
                composer.startReplaceGroup(1002017113);
                StringRes.image(Action.painter(((ResourceRowIcon) icon).resId, composer, 0), null, androidx.compose.foundation.layout.c.c, null, ContentScales.FIT, 0.0F, null,
                        composer, 25008, 104);
                composer.endGroup(false);
            } else {
                if (!(icon instanceof ComposableRowIcon)) {
                    throw ComposeHelpers.unexpectedBranch(1002014699, composer, false);
                }
                composer.startReplaceGroup(1002026469);
                ComposableLambdas.render(((ComposableRowIcon) icon).content, null, composer, 0);
                composer.endGroup(false);
            }
            composer.endGroup(true);
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new LinkRowRestart(linkRow, changed, 1);
        }
    }

    public static final void LinkLabel(String str, ComposeContext composer, int changed) {
        composer.startRestartGroup(114777055);
        // Slots are filled as in LinkRow: str in bits 1-3 and the variant in bits 4-6.
        int dirty = changed | (composer.changed(str) ? 4 : 2) | (composer.changed(StyleVariant.DEFAULT) ? 32 : 16);
        if ((dirty & 0x13) == 18 && composer.isSkipping()) {
            composer.skipToGroupEnd();
        } else {
            composer.startReplaceGroup(-196465273);
            // textChanged is 1 only when the str slot bits equal 4. The text is then rebuilt, as
            // it also is on first composition, when the slot still holds EMPTY.
            int textChanged = (dirty & 0xe) == 4 ? 1 : 0;
            Object cached = composer.rememberedValue();
            EmptyMarker empty = ComposerMarkers.EMPTY;
            if (textChanged != 0 || cached == empty) {
                AnnotatedTextBuilder builder = new AnnotatedTextBuilder();
                builder.append(str);
                cached = builder.build();
                composer.updateRememberedValue(cached);
            }
            AnnotatedText text = (AnnotatedText) cached;
            composer.endGroup(false);
            int variantDirty = dirty >> 3 & 0xe;
            long textColor = getTextColor(composer);
            long color = ColorValue.withAlpha(((Number) composer.consume(AlphaLocals.local)).floatValue(), textColor);
            // The description is resolved with the Context consumed from the composition, and it
            // uses the same string resource that LinkContent displays.
            String description = StringRes.text(2131821071, new Object[0]).resolve((Context) composer.consume(AndroidCompositionLocals_androidKt.b));
            composer.startReplaceGroup(-196453682);
            // The semantics setter is rebuilt only when the description changes or on first
            // composition.
            boolean z = composer.changed(description);
            Object o = composer.rememberedValue();
            if (z || o == empty) {
                o = new ContentDescriptionSetter(description, 2);
                composer.updateRememberedValue(o);
            }
            Function1 function = (Function1) o;
            composer.endGroup(false);
            UiModifier modifier = SemanticsModifiers.semantics(EmptyModifier.INSTANCE, true, function);
            RowPolicy policy = RowPolicies.rowPolicy(Arrangements.START, Alignments.top, composer, 0);
            int keyHash = composer.compoundKeyHash;
            androidx.compose.runtime.internal.a localMap = composer.currentLocalMap();
            UiModifier materialized = ModifierMaterializer.materialize(composer, modifier);
            NodeFactory factory = NodeSetters.constructor;
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(composer, NodeSetters.setMeasurePolicy, policy);
            NodeUpdater.set(composer, NodeSetters.setLocalMap, localMap);
            NodeSetter setKeyHash = NodeSetters.setCompositeKeyHash;
            if (composer.inserting || !ListUtils.areEqual(composer.rememberedValue(), keyHash)) {
                ComposeHelpers.updateKeyHash(keyHash, composer, keyHash, setKeyHash);
            }
            NodeUpdater.set(composer, NodeSetters.setModifier, materialized);
            // The children are the icon set, then the weighted text, with no row icon or spacer as
            // in LinkRow.
            LinkIconSet(variantDirty, composer);
            composer.startReplaceGroup(-1418551394);
            TextStyles typography = (TextStyles) composer.consume(LinkThemeLocals.typography);
            composer.endGroup(false);
            TextStyleSpec style = typography.body;
            long l = TextUnits.sp(16);
            if (!(0.5F > 0.0)) {
                Preconditions.reportInvalid("invalid weight 0.5; must be greater than zero");
                return;
            }
            TextComposable.annotatedText(text, new LayoutWeightElement(0.5F, false), color, l, 0L, null, 0L, 2, false, 1, 0, null, null, style, composer,
                    3072, 3120, 120816);
            composer.endGroup(true);
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new StringRestart(str, changed, 2);
        }
    }

    public static final void LinkContent(RowContext rowScope, ComposeContext composer, int changed) {
        composer.startRestartGroup(-1386169631);
        // Only the variant slot (32 or 16) and bit 0 decide skipping: mask 0x11 must give 16. The
        // rowScope slot is never checked.
        if ((((changed & 0x30) == 0 ? changed | (composer.changed(StyleVariant.DEFAULT) ? 32 : 16) : changed) & 0x11) == 16 && composer.isSkipping()) {
            composer.skipToGroupEnd();
        } else {
            String linkText = ResourceText.load(2131821071, composer);
            // The word "Link" in the text is replaced by the inline icon.
            AnnotatedTextBuilder builder = new AnnotatedTextBuilder();
            builder.append(StringSplits.before(linkText, "Link"));
            InlineContentText.appendInline(builder, "LinkIcon", "[icon]");
            builder.append(StringSplits.after(linkText, "Link"));
            // Unlike LinkIconSet and LinkLabel, this text and the inline map are rebuilt on every
            // composition instead of being remembered.
            AnnotatedText str = builder.build();
            composer.startReplaceGroup(-106717435);
            Map inlineContent = new LinkedHashMap();
            long l = TextUnits.em(2.6);
            long l2 = TextUnits.em(0.9);
            ComposableBlock inlineIcon = ComposableLambdas.remember(-1421888448, new InlineIconContent(18), composer);
            // The placeholder is sized in em units from em(2.6) and em(0.9), so it scales with the
            // 21sp font used below.
            InlinePlaceholder placeholder = new InlinePlaceholder(l, l2, 4);
            InlineContentWrapper wrapper = new InlineContentWrapper(inlineIcon, 0);
            // The remembered icon is wrapped before being stored under "LinkIcon", the same id the
            // builder appended above.
            ComposableBlock wrappedIcon = new ComposableBlock(-905386904, wrapper, true);
            inlineContent.put("LinkIcon", new InlineContent(placeholder, wrappedIcon));
            composer.endGroup(false);
            UiModifier padded = androidx.compose.foundation.layout.c.c(androidx.compose.foundation.layout.a.l(EmptyModifier.INSTANCE, 6, 0.0F, 0.0F,
                    0.0F, 14), 1.0F);
            composer.startReplaceGroup(-106709716);
            boolean isLinkText = composer.changed(linkText);
            Object obj = composer.rememberedValue();
            // The semantics setter is keyed on linkText and rebuilt only when that text changes or
            // on first composition.
            if (isLinkText || obj == ComposerMarkers.EMPTY) {
                obj = new ContentDescriptionSetter(linkText, 1);
                composer.updateRememberedValue(obj);
            }
            Function1 parent = (Function1) obj;
            composer.endGroup(false);
            UiModifier contFragment = SemanticsModifiers.semantics(padded, false, parent);
            long color = getTextColor(composer);
            long color2 = ColorValue.withAlpha(((Number) composer.consume(AlphaLocals.local)).floatValue(), color);
            composer.startReplaceGroup(-1418551394);
            TextStyles typography = (TextStyles) composer.consume(LinkThemeLocals.typography);
            composer.endGroup(false);
            TextStyleSpec androidConfiguration = typography.body;
            TextComposable.annotatedText(str, contFragment, color2, TextUnits.sp(21), 0L, new TextAlignment(3), 0L, 2, false, 1, 0, inlineContent, null, androidConfiguration, composer, 3072, 3120, 87536);
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new RowScopeRestart(rowScope, changed);
        }
    }

    /**
     * Opens and immediately closes a replace group, then returns a fixed int; no composition local
     * is read.
     */
    public static final int getIconPadding(ComposeContext composer) {
        composer.startReplaceGroup(1657154600);
        composer.endGroup(false);
        return 2131165660;
    }

    /**
     * Reads the theme colors inside nested replace groups and returns LinkPalette.textColor;
     * LinkRow, LinkLabel and LinkContent then apply the AlphaLocals alpha to it.
     */
    public static final long getTextColor(ComposeContext composer) {
        composer.startReplaceGroup(1976706718);
        LinkColors localColors = LinkColorDefaults.defaults;
        composer.startReplaceGroup(-443512897);
        LinkColors localColors2 = (LinkColors) composer.consume(LinkThemeLocals.colors);
        composer.endGroup(false);
        long textColor = LinkPalette.textColor;
        composer.endGroup(false);
        return textColor;
    }
}
