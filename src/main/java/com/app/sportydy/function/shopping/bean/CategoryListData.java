/*
 * Response envelope holding one list of sub-categories, each with an int id and a name.
 */
package com.app.sportydy.function.shopping.bean;

import java.util.List;

public class CategoryListData {
    public int errno;
    public String errmsg;
    public DataBean data;

    public static class DataBean {
        public List<SubCategory> currentSubCategory;

        public static class SubCategory {
            public int id;
            public String name;
        }
    }
}
