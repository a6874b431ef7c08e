/*
 * Stand-in for play-services-basement's Status (replaces com.google.android.gms:play-services-basement):
 * a status code with its message, parcelable so that it can travel in an Intent.
 */
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

public final class Status implements Parcelable {
    public static final int NETWORK_ERROR = 7;

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * Prints "code: message"; the library's Status prints a field list.
     */
    @Override
    public String toString() {
        return statusCode + ": " + statusMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcels only code and message, while the library's Status also parcels its resolution.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statusCode);
        dest.writeString(statusMessage);
    }

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel source) {
            return new Status(source.readInt(), source.readString());
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
}
