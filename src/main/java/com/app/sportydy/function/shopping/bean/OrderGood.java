/*
 * One line of an order: the good, its picture, count, unit price as a BigDecimal, chosen
 * specification pairs, and an optional scheduled date with service details.
 */
package com.app.sportydy.function.shopping.bean;

import java.math.BigDecimal;
import java.util.List;

public class OrderGood {
    public int id;
    public int goodsId;
    public String goodsName;
    public String picUrl;
    public int detailType;
    public String scheduledDate;
    /**
     * Starts as an empty instance rather than null.
     */
    public ServiceLineData serviceLineData = new ServiceLineData();
    public List<SpecificationsBean> specifications;
    public BigDecimal price;
    public int number;

    public static class SpecificationsBean {
        public String specification;
        public String value;
    }

    public static class ServiceLineData {
        public String matchStartTime;
        public String cityName;
    }
}
