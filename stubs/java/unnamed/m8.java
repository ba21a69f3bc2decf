// Stand-in for the payment sheet's host under its shrunken name: the launcher (d), the activity
// (e, f), its application (g), the result callback (h) and the sheet's registry key (i).
package unnamed;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.app.AppCompatActivity;

public final class m8 {
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;
    public final Object i;

    public m8(AppCompatActivity activity, hb4 callback) {
        this.d = new a4(callback);
        this.e = activity;
        this.f = activity;
        this.g = activity.getApplication();
        this.h = callback;
        this.i = "PaymentSheet";
    }
}
