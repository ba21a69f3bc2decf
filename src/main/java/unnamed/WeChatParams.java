/*
 * Carries an optional app id and statement descriptor. It turns them into a request map that
 * leaves out null fields and writes both strings to a Parcel. Equality and hashing compare the two
 * strings by value.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class WeChatParams implements tj5, Parcelable {
    public static final Parcelable.Creator<WeChatParams> CREATOR = new ha5(3);
    public final String appId;
    public final String statementDescriptor;

    public WeChatParams(String appId, String statementDescriptor) {
        this.appId = appId;
        this.statementDescriptor = statementDescriptor;
    }

    @Override
    public final Map M() {
        Map descriptorParams = null;
        Map appIdParams;
        if (appId != null) {
            appIdParams = Collections.singletonMap("appid", appId);
        } else {
            appIdParams = null;
        }
        // Each null field is replaced by the empty map wr1.d before merging, so two nulls give an
        // empty result and appId "wx1" alone gives {appid=wx1}.
        Map empty = wr1.d;
        LinkedHashMap merged = jd3.f0(empty, appIdParams == null ? empty : appIdParams);
        if (statementDescriptor != null) {
            descriptorParams = Collections.singletonMap("statement_descriptor", statementDescriptor);
        }
        // The descriptor map is merged after the appid map, so when both are set the result holds
        // both appid and statement_descriptor.
        return jd3.f0(merged, descriptorParams != null ? descriptorParams : empty);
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
        if (!(obj instanceof WeChatParams)) {
            return false;
        }
        WeChatParams weChatParams = (WeChatParams) obj;
        if (!en2.l(this.appId, weChatParams.appId) || !en2.l(this.statementDescriptor, weChatParams.statementDescriptor)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i;
        String str = this.appId;
        int i2 = 0;
        if (str == null) {
            i = 0;
        } else {
            i = str.hashCode();
        }
        // Computes 31 * hash(appId) + hash(statementDescriptor) with null counted as 0, using the
        // same two fields that equals compares.
        int i3 = i * 31;
        String str2 = this.statementDescriptor;
        if (str2 != null) {
            i2 = str2.hashCode();
        }
        return i3 + i2;
    }

    @Override
    public final String toString() {
        return xf1.n("WeChatParams(appId=", this.appId, ", statementDescriptor=", this.statementDescriptor, ")");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // appId is written before statementDescriptor, and CREATOR must read them back in that
        // same order.
        parcel.writeString(this.appId);
        parcel.writeString(this.statementDescriptor);
    }
}
