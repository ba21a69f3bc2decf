/*
 * A Parcelable base class that stores an OptionsConfig given at construction and requires
 * subclasses to supply a string tag.
 */
package unnamed;

import android.os.Parcelable;

public abstract class OptionsHolder implements Parcelable {
    public final OptionsConfig options;

    public OptionsHolder(OptionsConfig options) {
        this.options = options;
    }

    public OptionsConfig getOptions() {
        return this.options;
    }

    public abstract String getTag();
}
