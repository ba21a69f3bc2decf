/*
 * Parcelable wrapper around one nullable string, whose equality, hash and text form all come from
 * that string.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SimpleString extends ua {
   public static final Parcelable.Creator<SimpleString> CREATOR = new a2(24);
   public final String value;

   public SimpleString(String value) {
      this.value = value;
   }

   public int describeContents() {
      return 0;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         // Equality goes through en2.l on the two values. hashCode maps a null value to 0, so a
         // null value never throws there.
         return !(other instanceof SimpleString) ? false : en2.l(this.value, ((SimpleString)other).value);
      }
   }

   public int hashCode() {
      String value = this.value;
      int hash;
      if (value == null) {
         hash = 0;
      } else {
         hash = value.hashCode();
      }

      return hash;
   }

   public String toString() {
      return ij.x("SimpleString(value=", this.value, ")");
   }

   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.value);
   }
}
