// Stand-in for the payment sheet's result callback under its shrunken name.
package unnamed;

import org.json.JSONException;

public interface hb4 {
    void onPaymentSheetResult(gb4 result) throws JSONException;
}
