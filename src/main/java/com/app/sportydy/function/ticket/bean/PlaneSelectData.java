/*
 * Identity is by trip type, both times and both airports; the city names take no part.
 */
package com.app.sportydy.function.ticket.bean;

import java.util.Objects;

/** One remembered flight search (type 0 one-way, 1 round trip). */
public class PlaneSelectData {
    public int type;
    public long startTime;
    public long endTime;
    public String startCity;
    public String endCity;
    public String arrivalAirport;
    public String departureAirport;

    /**
     * The same route with a different city label counts as a duplicate. Objects.equals lets two
     * null airports match each other.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlaneSelectData)) return false;
        PlaneSelectData that = (PlaneSelectData) o;
        return type == that.type && startTime == that.startTime && endTime == that.endTime
                && Objects.equals(arrivalAirport, that.arrivalAirport)
                && Objects.equals(departureAirport, that.departureAirport);
    }

    /**
     * Hashes exactly the fields equals compares, so equal searches land in the same bucket of a
     * hash set or map.
     */
    @Override
    public int hashCode() {
        return Objects.hash(type, startTime, endTime, arrivalAirport, departureAirport);
    }
}
