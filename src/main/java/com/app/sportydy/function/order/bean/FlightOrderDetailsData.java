/*
 * Detail of one flight order: success, code and message wrap a ResultBean. It holds the order's
 * status, remaining payment time, passengers, route, flight, the fare parts for adults and the chd
 * fields, amounts and invoice. ResultBean and InvoiceBean are Serializable so the order can be
 * passed as an intent extra, as ApplyRefundActivity does under "dataBean". The money fields are
 * strings, not numbers.
 */
package com.app.sportydy.function.order.bean;

import com.app.sportydy.function.ticket.bean.PassengerListBean;

import java.io.Serializable;
import java.util.List;

public class FlightOrderDetailsData {
    public boolean success;
    public int code;
    public String message;
    public ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public static class ResultBean implements Serializable {
        public int id;
        public String outOrderNo;
        public String mergeOutOrderNo;
        /** 10 unpaid, 20 issuing, 30 issued, 31 closed, 40+ refund/change */
        public int orderStatus;
        /** ms left to pay */
        public long lastTime;
        public boolean isCreateInvoice;
        public InvoiceBean invoice;
        /**
         * Serializing the order also serializes this list, so PassengerListBean has to be
         * serializable as well.
         */
        public List<PassengerListBean> passengerList;
        public int changeStatus;
        public int refundStatus;
        public String depDate;
        public String depCity;
        public String arrCity;
        public String depTime;
        public String arrTime;
        public long flightTime;
        public String logo;
        public String depAirportName;
        public String arrAirportName;
        public int meal;
        public String airsname;
        public String flightNo;
        public String planeCnName;
        public int adultNum;
        public int chdNum;
        public String price;
        public String airportTax;
        public String fuelTax;
        public String chdPrice;
        public String chdAirportTax;
        public String chdFuelTax;
        public String insuranceAmount;
        /**
         * ApplyRefundActivity shows this string as is after the currency sign.
         */
        public String payAmount;
        public String phone;
        public String createTime;
        public String customerServiceTel;
        public String changeDepDate;
        public String changeFlightNo;
    }

    public static class InvoiceBean implements Serializable {
        /** 0 none, 10 issuing, 20 done, else closed */
        public int invoiceStatus;
        public int type;
        public String title;
        public String taxNo;
        public String email;
        public String amount;
    }
}
