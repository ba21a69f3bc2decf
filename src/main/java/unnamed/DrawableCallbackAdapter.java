/*
 * Sends every invalidate, schedule and unschedule request to the owner's own self-methods. The
 * drawable argument is not used, so whichever drawable calls, the owner redraws and holds the
 * timed runnables.
 */
package unnamed;

import android.graphics.drawable.Drawable;

// Forwards callbacks of a child drawable to its owner
public final class DrawableCallbackAdapter implements Drawable.Callback {
    /**
     * Set once in the constructor and used by all three callbacks.
     */
    public final DrawableOwner owner;

    public DrawableCallbackAdapter(DrawableOwner wrapperRef) {
        this.owner = wrapperRef;
    }

    @Override
    public final void invalidateDrawable(Drawable drawable) {
        owner.invalidateSelf();
    }

    @Override
    public final void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
        owner.scheduleSelf(runnable, when);
    }

    @Override
    public final void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        owner.unscheduleSelf(runnable);
    }
}
