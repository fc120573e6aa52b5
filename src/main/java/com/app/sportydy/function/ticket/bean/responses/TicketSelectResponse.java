/*
 * Holds a flight search response in which each result entry lists the flights of one leg. Each
 * flight has airline, plane, times, airports, city codes, date, and economy and business prices as
 * strings. A flight is Parcelable: its eighteen strings travel as one string array built by
 * texts(), followed by the selection flag as a byte. The Parcel constructor unpacks that array by
 * fixed index, so texts() and the constructor form one layout that must change together.
 */
package com.app.sportydy.function.ticket.bean.responses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TicketSelectResponse {
    public boolean success;
    public int code;
    public String message;
    /** one entry per requested leg (one-way: 1, round trip: 2) */
    public List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public static class ResultBean {
        public List<FlightsBean> flights;

        public static class FlightsBean implements Parcelable {
            public String airlineLogo;
            public String airlineName;
            public String flightNo;
            public String planeCnName;
            /** "1" large, "2" medium, else small */
            public String planeSize;
            public String depTime;
            public String arrTime;
            public String depAirportName;
            public String arrAirportName;
            public String depCityCode;
            public String arrCityCode;
            /** yyyy-MM-dd */
            public String flightTime;
            public String flightDayOfWeek;
            public String hasEconomyClassDiscountSeat;
            public String economyClassPrice;
            public String chdEconomyClassPrice;
            public String businessClassPrice;
            public String chdBusinessClassPrice;
            /**
             * Row selection kept on the client. It is parcelled, so a flight passed to another
             * screen keeps it.
             */
            public boolean itemIsSelect;

            public FlightsBean() {
            }

            /**
             * Bean-style accessors for itemIsSelect, for code that reads and writes it as a
             * property.
             */
            public boolean isItemIsSelect() {
                return itemIsSelect;
            }

            public void setItemIsSelect(boolean itemIsSelect) {
                this.itemIsSelect = itemIsSelect;
            }

            /**
             * Lists the parcelled strings in a fixed order that the Parcel constructor reads back
             * by index; for example, index 11 is flightTime. A new field must be appended here and
             * read at index 18 there, since inserting it mid-list shifts every later index.
             */
            private String[] texts() {
                return new String[]{airlineLogo, airlineName, flightNo, planeCnName, planeSize, depTime, arrTime,
                        depAirportName, arrAirportName, depCityCode, arrCityCode, flightTime, flightDayOfWeek,
                        hasEconomyClassDiscountSeat, economyClassPrice, chdEconomyClassPrice, businessClassPrice,
                        chdBusinessClassPrice};
            }

            protected FlightsBean(Parcel in) {
                // The indices below assume exactly the eighteen entries texts() writes, t[0]
                // through t[17].
                String[] t = in.createStringArray();
                airlineLogo = t[0]; airlineName = t[1]; flightNo = t[2]; planeCnName = t[3]; planeSize = t[4];
                depTime = t[5]; arrTime = t[6]; depAirportName = t[7]; arrAirportName = t[8]; depCityCode = t[9];
                arrCityCode = t[10]; flightTime = t[11]; flightDayOfWeek = t[12]; hasEconomyClassDiscountSeat = t[13];
                economyClassPrice = t[14]; chdEconomyClassPrice = t[15]; businessClassPrice = t[16];
                chdBusinessClassPrice = t[17];
                // The selection byte is read after the array because writeToParcel writes it
                // after; reading it first would misread the array.
                itemIsSelect = in.readByte() != 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writing all strings as one array keeps the parcel layout in a single list,
                // texts(), instead of eighteen separate calls.
                dest.writeStringArray(texts());
                dest.writeByte((byte) (itemIsSelect ? 1 : 0));
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<FlightsBean> CREATOR = new Creator<FlightsBean>() {
                @Override
                public FlightsBean createFromParcel(Parcel in) {
                    return new FlightsBean(in);
                }

                @Override
                public FlightsBean[] newArray(int size) {
                    return new FlightsBean[size];
                }
            };
        }
    }
}
