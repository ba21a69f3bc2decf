// Billing stand-in for the payment sheet's launcher under its shrunken name: no sheet is shown and
// nothing is paid; it answers the sheet's canceled result (unpaid), or what a test's own call set
// with answer(...), to the sheet's callback on the main thread after the launch returns.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

public final class a4 {
    private static volatile gb4 next = gb4.CANCELED;
    private final hb4 callback;

    public a4(hb4 callback) {
        this.callback = callback;
    }

    /** Sets the result of the next launches (tests only). */
    public static void answer(gb4 result) {
        next = result;
    }

    /**
     * Ignores args and options, which the real launcher uses to show the sheet.
     */
    public void a(ma4 args, p3 options) {
        gb4 result = next;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                callback.onPaymentSheetResult(result);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
