// Stand-in for Huawei HMS base (not served by any registry here): Status, the result code an HMS
// call or broadcast carries (0 = success; the SMS retriever uses 15 for a timeout).
package com.huawei.hms.support.api.client;

import android.os.Parcel;
import android.os.Parcelable;

public final class Status implements Parcelable {

    private final int mStatusCode;

    public Status(int statusCode) {
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mStatusCode);
    }

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel source) {
            return new Status(source.readInt());
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
}
