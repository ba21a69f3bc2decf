/*
 * Abstract base type that only marks its subclasses as Android Parcelable.
 */
package unnamed;

import android.os.Parcelable;

public abstract class ParcelableModel implements Parcelable {
}
