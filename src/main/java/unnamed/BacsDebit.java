/*
 * Holds an account number and a sort code and exposes them three ways: as a parameter map, as
 * Parcel data, and through value equality. Two instances are equal when both strings match by
 * ListUtils.areEqual.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public final class BacsDebit implements ParamMapSource, Parcelable {
    public static final Parcelable.Creator<BacsDebit> CREATOR = new IndexedParcelCreator(26);
    public final String accountNumber;
    public final String sortCode;

    public BacsDebit(String accountNumber, String sortCode) {
        this.accountNumber = accountNumber;
        this.sortCode = sortCode;
    }

    @Override
    public final Map toParamMap() {
        return MapBuilders.mapOf(new KeyValuePair("account_number", accountNumber), new KeyValuePair("sort_code", sortCode));
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BacsDebit)) {
            return false;
        }
        BacsDebit other = (BacsDebit) o;
        if (!ListUtils.areEqual(accountNumber, other.accountNumber)) {
            return false;
        }
        if (!ListUtils.areEqual(sortCode, other.sortCode)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the values as accountNumber.hashCode() * 31 + sortCode.hashCode(); for "a" and
        // "b" that gives 97 * 31 + 98 = 3105.
        int result = accountNumber.hashCode() * 31;
        return sortCode.hashCode() + result;
    }

    @Override
    public final String toString() {
        return TextConcat.of("BacsDebit(accountNumber=", accountNumber, ", sortCode=", sortCode, ")");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // accountNumber is written before sortCode, so CREATOR has to read them back in this
        // order.
        parcel.writeString(accountNumber);
        parcel.writeString(sortCode);
    }
}
