/*
 * Response whose data is a list of entries holding one keyword each.
 */
package com.app.sportydy.function.home.bean;

import java.util.List;

public class GoodSuggestData {
    public int errno;
    public String errmsg;
    public List<DataBean> data;

    public static class DataBean {
        public String keyword;
    }
}
