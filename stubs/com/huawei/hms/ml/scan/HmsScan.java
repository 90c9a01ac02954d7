// Device stand-in for Huawei HMS ScanKit's scan result (not served): the scanned text.
package com.huawei.hms.ml.scan;

import android.os.Parcel;
import android.os.Parcelable;

public class HmsScan implements Parcelable {
    public String showResult;

    public HmsScan(String showResult) {
        this.showResult = showResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Parcels only the shown text; the library's result also carries the raw value and format.
        out.writeString(showResult);
    }

    public static final Creator<HmsScan> CREATOR = new Creator<HmsScan>() {
        public HmsScan createFromParcel(Parcel in) {
            return new HmsScan(in.readString());
        }

        public HmsScan[] newArray(int size) {
            return new HmsScan[size];
        }
    };
}
