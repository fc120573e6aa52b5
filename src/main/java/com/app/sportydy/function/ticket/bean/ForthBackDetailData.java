/*
 * Holds the round-trip seat response: a list of seat pairs, each with its own price and chdPrice
 * strings plus the outbound and return FlightSeatBean. Pairs are Parcelable so a chosen pair can
 * be handed on with both legs inside it. Unlike most responses here it has no code field, only
 * success and message.
 */
package com.app.sportydy.function.ticket.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class ForthBackDetailData {
    public boolean success;
    public String message;
    public ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public static class ResultBean {
        public List<FlightSeatsBean> flightSeats;

        /** A seat pair: outbound and return seat, priced together. */
        public static class FlightSeatsBean implements Parcelable {
            public String price;
            public String chdPrice;
            public FlightSeatBean fromFlightSeatVo;
            public FlightSeatBean backFlightSeatVo;

            public FlightSeatsBean() {
            }

            protected FlightSeatsBean(Parcel in) {
                price = in.readString();
                chdPrice = in.readString();
                // Nested seats are read with FlightSeatBean's class loader so its CREATOR can be
                // found. A null written by writeParcelable comes back as null.
                fromFlightSeatVo = in.readParcelable(FlightSeatBean.class.getClassLoader());
                backFlightSeatVo = in.readParcelable(FlightSeatBean.class.getClassLoader());
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(price);
                dest.writeString(chdPrice);
                // Both legs follow the two price strings and are read back in the same order, so
                // swapping either pair of lines would turn outbound into return.
                dest.writeParcelable(fromFlightSeatVo, flags);
                dest.writeParcelable(backFlightSeatVo, flags);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<FlightSeatsBean> CREATOR = new Creator<FlightSeatsBean>() {
                @Override
                public FlightSeatsBean createFromParcel(Parcel in) {
                    return new FlightSeatsBean(in);
                }

                @Override
                public FlightSeatsBean[] newArray(int size) {
                    return new FlightSeatsBean[size];
                }
            };
        }
    }
}
