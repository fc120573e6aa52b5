/*
 * Response listing the flights available for a change. result holds one audit status and one price
 * for the whole list, with the flights in the ticket search's flight type.
 */
package com.app.sportydy.function.order.bean;

import com.app.sportydy.function.ticket.bean.responses.TicketSelectResponse;

import java.math.BigDecimal;
import java.util.List;

public class ChangeFlightData {
    public boolean success;
    public int code;
    public String message;
    public ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public static class ResultBean {
        public int auditStatus;
        public BigDecimal price;
        public List<TicketSelectResponse.ResultBean.FlightsBean> flights;
    }
}
