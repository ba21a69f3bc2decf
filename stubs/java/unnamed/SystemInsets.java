// Stand-in for AndroidX's WindowInsetsCompat under a shrunken name; hands on to it.
package unnamed;

import androidx.core.view.WindowInsetsCompat;

public final class SystemInsets {
    public final Impl impl;

    SystemInsets(WindowInsetsCompat insets) {
        this.impl = new Impl(insets);
    }

    public static final class Impl {
        final WindowInsetsCompat insets;

        Impl(WindowInsetsCompat insets) {
            this.insets = insets;
        }

        /** The insets of the given WindowInsetsCompat.Type mask. */
        public InsetBounds getInsets(int typeMask) {
            return new InsetBounds(insets.getInsets(typeMask));
        }
    }
}
