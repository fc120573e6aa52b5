/*
 * Server answer for the payment page of submitted orders: the goods lines, price totals, order
 * numbers and who the order is for. Who it is for comes in one of several shapes, each a nested
 * object that can be null: a postal address, a consignee contact, a contestant or a passenger
 * list.
 */
package com.app.sportydy.function.shopping.bean;

import java.util.List;

public class OrderPayInfoData {
    public int errno;
    public String errmsg;
    public DataBean data;

    public static class DataBean {
        public List<OrderGoodsBean> orderGoods;
        /**
         * The actual total is a float, while the other totals stay strings as sent.
         */
        public float totalActualPrice;
        public String totalGoodsPrice;
        public String totalFreightPrice;
        public String totalDiscountPrice;
        public String totalVoucherPrice;
        public List<String> orderSns;
        public AddressInfo addressInfo;
        public ConsigneeInfo consigneeInfo;
        public ContestantExternalInfo contestantInfo;
        public int isMatch;
        public PassengerInfo passengerInfo;

        public static class OrderGoodsBean {
            public String picUrl;
            /**
             * Reuses the cart's specification type, so the cart and this page share one shape.
             */
            public List<CartListGoodBean.Specification> specifications;
            public String scheduledDate;
            public String goodsName;
            public String price;
            public int number;
        }

        public static class AddressInfo {
            public String consignee;
            public String mobile;
            public String address;
        }

        public static class ConsigneeInfo {
            public String consignee;
            public String mobile;
        }

        public static class ContestantExternalInfo {
            /**
             * The contestant sits two levels deep, at contestantInfo.external.contestant.
             */
            public External external;

            public static class External {
                public ContestantInfo contestant;
            }
        }

        public static class PassengerInfo {
            public External external;

            public static class External {
                public List<Passenger> passengers;
            }

            public static class Passenger {
                public String name;
                public String identityNo;
            }
        }
    }
}
