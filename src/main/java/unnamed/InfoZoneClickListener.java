/*
 * One listener class serves two click targets on an InformationZoneView, chosen by kind. Each
 * click calls the view's a with three of its own fields.
 */
package unnamed;

import android.view.View;

import com.stripe.android.stripe3ds2.views.InformationZoneView;

public final class InfoZoneClickListener implements View.OnClickListener {
    public final int kind;
    public final InformationZoneView zoneView;

    public InfoZoneClickListener(InformationZoneView zoneRef, int kind) {
        this.kind = kind;
        this.zoneView = zoneRef;
    }

    @Override
    public final void onClick(View v) {
        // Kind 0 passes fields g, d and e.
        switch (kind) {
            case 0 -> {
                InformationZoneView zv = this.zoneView;
                zv.a(zv.g, zv.d, zv.e);
            }
            // Any kind other than 0, negatives included, passes k, h and i.
            default -> {
                InformationZoneView zv = this.zoneView;
                zv.a(zv.k, zv.h, zv.i);
            }
        }
    }
}
