/*
 * Brand reply. ShopBrandActivity shows name, desc and picUrl, and lists goodsList, treating a null
 * goodsList as empty.
 */
package com.app.sportydy.function.shopping.bean;

import com.app.sportydy.function.home.bean.ProductDataBean;

import java.util.List;

public class BrandResponce {
    /** errno 0 is success; errmsg tells why not. */
    public int errno;
    public String errmsg;
    public Data data;

    public static class Data {
        public String id;
        public String name;
        public String picUrl;
        public String desc;
        public List<ProductDataBean> goodsList;
    }
}
