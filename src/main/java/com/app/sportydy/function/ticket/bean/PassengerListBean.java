/*
 * Holds a passenger's name, identity type and identity number. It implements both Parcelable and
 * Serializable, so it can go into an Intent either way, and the parcel form carries only these
 * three fields.
 */
package com.app.sportydy.function.ticket.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PassengerListBean implements Parcelable, Serializable {
    public String name;
    public int identityType;
    public String identityNo;

    public PassengerListBean() {
    }

    /**
     * Reads string, int, string in the order writeToParcel writes them, so the two must change
     * together.
     */
    protected PassengerListBean(Parcel in) {
        name = in.readString();
        identityType = in.readInt();
        identityNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(identityType);
        dest.writeString(identityNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PassengerListBean> CREATOR = new Creator<PassengerListBean>() {
        @Override
        public PassengerListBean createFromParcel(Parcel in) {
            return new PassengerListBean(in);
        }

        @Override
        public PassengerListBean[] newArray(int size) {
            return new PassengerListBean[size];
        }
    };
}
