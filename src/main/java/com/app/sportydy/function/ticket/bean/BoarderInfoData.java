/*
 * Holds a server response whose result is a list of passengers, each with id, name, identity type
 * and number, crew type and a selection flag. The passenger entry is Parcelable so it can travel
 * in an Intent or Bundle, while success, code and message describe the call itself.
 */
package com.app.sportydy.function.ticket.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BoarderInfoData {
    public boolean success;
    public int code;
    public String message;
    public List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public static class ResultBean implements Parcelable {
        public int passengerId;
        public String name;
        /** 1 = 身份证 */
        public int identityType;
        public String identityNo;
        /** 1 = adult, 2 = child */
        public int crewType;
        /**
         * Selection state kept on the client. It is parcelled with the rest, so a selection
         * survives passing the entry between screens.
         */
        public boolean isSelect;

        public ResultBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: int, string, int, string,
         * int, byte. Reordering either side makes every later field read the wrong value.
         */
        protected ResultBean(Parcel in) {
            passengerId = in.readInt();
            name = in.readString();
            identityType = in.readInt();
            identityNo = in.readString();
            crewType = in.readInt();
            // The boolean travels as one byte, 1 for true and 0 for false, matching how
            // writeToParcel stores it.
            isSelect = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(passengerId);
            dest.writeString(name);
            dest.writeInt(identityType);
            dest.writeString(identityNo);
            dest.writeInt(crewType);
            dest.writeByte((byte) (isSelect ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel in) {
                return new ResultBean(in);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };
    }
}
