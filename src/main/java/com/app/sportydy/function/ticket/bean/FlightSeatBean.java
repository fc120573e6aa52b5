/*
 * Holds one seat offer of a flight as strings: prices, discount, seat message, refund and luggage
 * text, seat code, policy id and taxes. It is Parcelable so a chosen seat can be passed between
 * screens, and ForthBackDetailData nests it for both legs of a round trip.
 */
package com.app.sportydy.function.ticket.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** One bookable seat (cabin, price, taxes) of a flight. */
public class FlightSeatBean implements Parcelable {
    /**
     * Prices and taxes are kept as text, so any sum needs parsing first.
     */
    public String price;
    public String chdPrice;
    public String discount;
    public String seatMsg;
    public String refundInfo;
    public String luggageInfo;
    public String seatCode;
    public String policyId;
    public String airportTax;
    public String fuelTax;
    public String chdAirportTax;
    public String chdFuelTax;

    public FlightSeatBean() {
    }

    /**
     * Reads the twelve strings in the same order writeToParcel writes them. A field added to one
     * side must be added to the other at the same position, or every following field gets its
     * neighbour's value.
     */
    protected FlightSeatBean(Parcel in) {
        price = in.readString();
        chdPrice = in.readString();
        discount = in.readString();
        seatMsg = in.readString();
        refundInfo = in.readString();
        luggageInfo = in.readString();
        seatCode = in.readString();
        policyId = in.readString();
        airportTax = in.readString();
        fuelTax = in.readString();
        chdAirportTax = in.readString();
        chdFuelTax = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString also accepts null, so missing prices or taxes stay null after the round trip
        // rather than becoming empty.
        dest.writeString(price);
        dest.writeString(chdPrice);
        dest.writeString(discount);
        dest.writeString(seatMsg);
        dest.writeString(refundInfo);
        dest.writeString(luggageInfo);
        dest.writeString(seatCode);
        dest.writeString(policyId);
        dest.writeString(airportTax);
        dest.writeString(fuelTax);
        dest.writeString(chdAirportTax);
        dest.writeString(chdFuelTax);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FlightSeatBean> CREATOR = new Creator<FlightSeatBean>() {
        @Override
        public FlightSeatBean createFromParcel(Parcel in) {
            return new FlightSeatBean(in);
        }

        @Override
        public FlightSeatBean[] newArray(int size) {
            return new FlightSeatBean[size];
        }
    };
}
