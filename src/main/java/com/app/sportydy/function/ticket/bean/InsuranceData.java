/*
 * Holds a response listing insurance products, each with an id, name, price text, description
 * lines and a selection flag kept on the client.
 */
package com.app.sportydy.function.ticket.bean;

import java.util.List;

public class InsuranceData {
    public boolean success;
    public String message;
    public List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public static class ResultBean {
        public String insuranceName;
        public int insuranceId;
        public String price;
        public boolean isSelect;
        public List<String> content;
    }
}
