/*
 * Parcelable value holding an address string and three long amounts. It compares field by field,
 * hashes the same fields, prints them all and writes all four to a parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class Receiver implements sj5 {
   public static final Parcelable.Creator<Receiver> CREATOR = new p25(22);
   public final String address;
   public final long amountCharged;
   public final long amountReceived;
   public final long amountReturned;

   public Receiver(String address, long amountCharged, long amountReceived, long amountReturned) {
      this.address = address;
      this.amountCharged = amountCharged;
      this.amountReceived = amountReceived;
      this.amountReturned = amountReturned;
   }

   /**
    * The result is 0 because only a string and longs are written, never file descriptors.
    */
   public int describeContents() {
      return 0;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Receiver)) {
         return false;
      } else {
         Receiver receiver = (Receiver)other;
         // Equality covers all four fields, the same ones hashCode mixes, so equal receivers hash
         // alike.
         if (!en2.l(this.address, receiver.address)) {
            return false;
         } else if (this.amountCharged != receiver.amountCharged) {
            return false;
         } else if (this.amountReceived != receiver.amountReceived) {
            return false;
         } else {
            return this.amountReturned == receiver.amountReturned;
         }
      }
   }

   public int hashCode() {
      String address = this.address;
      // A null address contributes 0. The amounts are then folded in through xf1.f with 31 as the
      // factor, in the order charged, received, returned.
      int addressHash = address == null ? 0 : address.hashCode();
      return Long.hashCode(this.amountReturned) + xf1.f(this.amountReceived, xf1.f(this.amountCharged, addressHash * 31, 31), 31);
   }

   public String toString() {
      String address = this.address;
      long charged = this.amountCharged;
      long received = this.amountReceived;
      long returned = this.amountReturned;
      StringBuilder builder = new StringBuilder("Receiver(address=");
      builder.append(address);
      builder.append(", amountCharged=");
      builder.append(charged);
      builder.append(", amountReceived=");
      builder.append(received);
      builder.append(", amountReturned=");
      builder.append(returned);
      builder.append(")");
      return builder.toString();
   }

   public void writeToParcel(Parcel parcel, int flags) {
      // Writes address first, then the three amounts. A Parcel is read back in the order it was
      // written, so a reader must take one string followed by three longs in this order.
      parcel.writeString(this.address);
      parcel.writeLong(this.amountCharged);
      parcel.writeLong(this.amountReceived);
      parcel.writeLong(this.amountReturned);
   }
}
