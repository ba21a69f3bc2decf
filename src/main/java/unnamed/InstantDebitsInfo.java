/*
 * A Parcelable value holding a payment method entry and an optional status type named linkMode,
 * with value equality and a matching hash. Its parcel form is the entry, then a presence flag,
 * then the enum name when present. CREATOR is an IndexedCreator built with index 20.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class InstantDebitsInfo implements Parcelable {
    public static final Creator<InstantDebitsInfo> CREATOR = new IndexedCreator(20);
    public final StatusType linkMode;
    public final Entry paymentMethod;

    public InstantDebitsInfo(Entry paymentMethod, StatusType statusType) {
        // A null payment method is rejected up front; linkMode may be null.
        paymentMethod.getClass();
        this.paymentMethod = paymentMethod;
        this.linkMode = statusType;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InstantDebitsInfo)) {
            return false;
        }
        InstantDebitsInfo other = (InstantDebitsInfo) obj;
        return ListUtils.areEqual(this.paymentMethod, other.paymentMethod) && this.linkMode == other.linkMode;
    }

    @Override
    public final int hashCode() {
        // A null linkMode adds 0 to the hash, so two instances that differ only by a null linkMode
        // still hash by the entry alone.
        int hashCode = this.paymentMethod.hashCode() * 31;
        StatusType statusType = this.linkMode;
        return hashCode + (statusType == null ? 0 : statusType.hashCode());
    }

    public final String toString() {
        return "InstantDebitsInfo(paymentMethod=" + this.paymentMethod + ", linkMode=" + this.linkMode + ")";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.getClass();
        parcel.writeParcelable(this.paymentMethod, i);
        StatusType statusType = this.linkMode;
        // For a null linkMode it writes 0 and stops. Otherwise it writes 1 and then the enum
        // constant name, so a reader must check the flag before reading a string.
        if (statusType == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        parcel.writeString(statusType.name());
    }
}
