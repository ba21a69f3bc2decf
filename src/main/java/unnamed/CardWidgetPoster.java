/*
 * Defers work on a card multiline widget by posting a CardWidgetTask to the widget's message
 * queue. The task variant comes from kind, and invoke returns Unit, so callers get nothing back
 * from the posted work.
 */
package unnamed;

import com.stripe.android.view.CardMultilineWidget;

public final class CardWidgetPoster implements Lambda0 {
    public final int kind;
    public final CardMultilineWidget widget;

    public CardWidgetPoster(int i, CardMultilineWidget cardMultilineWidget) {
        this.kind = i;
        this.widget = cardMultilineWidget;
    }

    @Override
    public final Object invoke() {
        PropertyRef[] properties;
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        CardMultilineWidget cardMultilineWidget = this.widget;
        // Kind 0 posts task variant 2; every other kind posts variant 0.
        switch (i) {
            case 0:
                properties = CardMultilineWidget.F;
                cardMultilineWidget.post(new CardWidgetTask(2, cardMultilineWidget));
                return unit;
            default:
                properties = CardMultilineWidget.F;
                cardMultilineWidget.post(new CardWidgetTask(0, cardMultilineWidget));
                return unit;
        }
    }
}
