// Stand-in for AndroidX's ViewBinding interface under a shrunken name: a binding's root view.
package unnamed;

import android.view.View;

public interface BindingRoot {
    View getRoot();
}
