/*
 * JSON model of a product detail page; ProductDetailBean wraps DetailData. Next to the server's
 * fields, productChoosed, uiSelected and number hold the user's current pick.
 * ChooseProductStyleDialogFragment reads them for the price, the stock and the chosen spec text,
 * and it writes the purchase count back into number.
 */
package com.app.sportydy.function.shopping.bean;

import java.util.List;
import java.util.Map;

public class ProductDetailResponce {

    public static class DetailData {
        public Info info;
        public List<ProductComposite> productList;
        public CalendarForDate calendarForDate;
        public CalendarForProduct calendarForProduct;
        public List<Specification> specificationList;
        public List<Attribute> attribute;
        public List<ClauseBean> clauseList;
        public Brand brand;
        /**
         * The variant the user picked. While it is null, the spec dialog shows info.retailPrice
         * and a stock text asking for a choice, and it caps the count at 1.
         */
        public ProductComposite productChoosed;
        /**
         * Spec text shown as chosen in the dialog; null shows as empty.
         */
        public String uiSelected;
        /**
         * Purchase count kept as a string. The dialog reads it with toIntOrNull, so a missing or
         * non-numeric value starts at 1, and it writes each clamped count back.
         */
        public String number;

        public static class Info {
            public String id;
            public String name;
            public String brief;
            public String picUrl;
            public String shareUrl;
            public List<String> gallery;
            public List<GallerysBean> gallerys;
            public String address;
            public String lon;
            public String lat;
            public List<AndroidDetail> androidDetail;
            public String applyStartDate;
            public String applyEndDate;
            public String matchStartTime;
            public String matchStatus;
            public String applyEndDiffDay;
            public String retailPrice;
            public String memberPrice;
            public int sales;
            public boolean isScheduleDate;
            public String unit;
            public String category1Id;

            /**
             * Boxed, so an absent width or height stays null instead of 0.
             */
            public static class GallerysBean {
                public Integer w;
                public Integer h;
            }
        }

        public static class ProductComposite {
            public int id;
            public int goodsId;
            public List<String> specifications;
            /**
             * Once this variant is chosen, the dialog shows price to non-members and memberPrice
             * to members.
             */
            public float price;
            public float memberPrice;
            /**
             * Caps the dialog's count: a stock of 3 turns a wanted 5 into 3, and a stock of 0
             * still gives 1 because the lower bound is applied last.
             */
            public int stock;
            public String standard;
            public String url;
            public boolean isSelect;
        }

        public static class CalendarForDate {
            public String startDay;
            public String endDay;
            /**
             * Keys are the JSON object's property names; each Day holds the minimum prices and a
             * list of per-product prices and buy limits.
             */
            public Map<String, Day> data;

            public static class Day {
                public String minMemberPrice;
                public String minRetailPrice;
                public List<DayProduct> list;

                public static class DayProduct {
                    public int productId;
                    public String retailPrice;
                    public String memberPrice;
                    public int buyLimit;
                }
            }
        }

        public static class CalendarForProduct {
            public String startDay;
            public String endDay;
            public Map<String, List<ProductDay>> data;

            public static class ProductDay {
                public int productId;
                public int buyLimit;
                public int number;
                public String day;
                public String memberPrice;
                public String retailPrice;
            }
        }

        public static class Specification {
            public String name;
            public List<Value> valueList;

            public static class Value {
                public int id;
                public String value;
                public String specification;
                /**
                 * canChoose and choosed are per-value flags; both are false when absent.
                 */
                public boolean canChoose;
                public boolean choosed;
            }
        }

        public static class Attribute {
            public String attribute;
            public String value;
            public int showType;
        }

        public static class ClauseBean {
            public String clauseName;
            public String clauseContent;
            public int showType;
        }

        public static class Brand {
            public String id;
            public String adminMobile;
            public String brandTel;
            public String customerServiceUrl;
        }
    }
}
