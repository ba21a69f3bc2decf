// Stand-in for AndroidX's Insets under a shrunken name: the four edges of one inset type.
package unnamed;

import androidx.core.graphics.Insets;

public final class InsetBounds {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    InsetBounds(Insets insets) {
        this.left = insets.left;
        this.top = insets.top;
        this.right = insets.right;
        this.bottom = insets.bottom;
    }
}
