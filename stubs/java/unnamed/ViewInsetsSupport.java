// Stand-in for AndroidX's ViewCompat insets listener under a shrunken name; hands on to ViewCompat.
package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class ViewInsetsSupport {
    private ViewInsetsSupport() {}

    public interface Listener {
        SystemInsets onApplyWindowInsets(View view, SystemInsets insets);
    }

    public static void setOnApplyWindowInsetsListener(View view, Listener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view,
                (target, insets) -> listener.onApplyWindowInsets(target, new SystemInsets(insets)).impl.insets);
    }
}
