// Stand-in for AndroidX's ViewBindings.findChildViewById under a shrunken name.
package unnamed;

import android.view.View;

public final class ViewLookup {
    private ViewLookup() {}

    public static View findById(View root, int id) {
        return root.findViewById(id);
    }
}
