// Stand-in for the payment SDK's configuration store under its shrunken name: its preferences (a).
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class ty3 {
    public final SharedPreferences a;

    public ty3(Context context) {
        this.a = context.getSharedPreferences("payment_sheet", Context.MODE_PRIVATE);
    }
}
