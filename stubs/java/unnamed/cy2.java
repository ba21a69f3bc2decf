// Stand-in for AndroidX's LifecycleRegistry under its shrunken name: its state field (d).
package unnamed;

import androidx.lifecycle.Lifecycle;

public abstract class cy2 extends Lifecycle {
    public Lifecycle.State d;
}
