/*
 * Holds one process-wide AtomicReference in a static field, starting at xa2.D.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ReferenceHolder {
    public static final AtomicReference state = new AtomicReference<>(xa2.D);
}
