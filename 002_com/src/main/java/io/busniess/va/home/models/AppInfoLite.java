/*
 * Parcelable copy of an AppInfo's package name, path, fastOpen and label, so it can travel in an
 * Intent or a Bundle. The icon and cloneMode are not carried.
 */
package io.busniess.va.home.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The parcelable part of an AppInfo, passed between screens.
 */
public class AppInfoLite implements Parcelable {
    public String packageName;
    public String path;
    public boolean fastOpen;
    public String appName;

    public AppInfoLite(AppInfo appInfo) {
        packageName = appInfo.packageName;
        path = appInfo.path;
        fastOpen = appInfo.fastOpen;
        // The label becomes a plain String, so styled text is not parcelled; a null name stays
        // null.
        appName = appInfo.name == null ? null : appInfo.name.toString();
    }

    protected AppInfoLite(Parcel in) {
        packageName = in.readString();
        path = in.readString();
        fastOpen = in.readByte() != 0;
        appName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order the Parcel constructor reads them, so changing one side
        // without the other shifts every field after it. fastOpen is written as one byte, 1 or 0.
        dest.writeString(packageName);
        dest.writeString(path);
        dest.writeByte((byte) (fastOpen ? 1 : 0));
        dest.writeString(appName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppInfoLite> CREATOR = new Creator<AppInfoLite>() {
        @Override
        public AppInfoLite createFromParcel(Parcel in) {
            return new AppInfoLite(in);
        }

        @Override
        public AppInfoLite[] newArray(int size) {
            return new AppInfoLite[size];
        }
    };
}
