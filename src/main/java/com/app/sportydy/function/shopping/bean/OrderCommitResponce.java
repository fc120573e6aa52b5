/*
 * Server answer to submitting an order: status, message, the created order numbers and ids, and
 * the amount to pay.
 */
package com.app.sportydy.function.shopping.bean;

import java.util.ArrayList;

public class OrderCommitResponce {
    public int errno;
    public String errmsg;
    public Data data;

    public static class Data {
        public ArrayList<String> orderSns;
        public String payMoney;
        public ArrayList<String> orderIds;
    }
}
