/*
 * Response whose result is a list of groups, each holding its own list of products.
 */
package com.app.sportydy.function.home.bean;

import java.util.List;

public class MatchInfoData {
    public int errno;
    public String errmsg;
    public List<ResultBean> result;

    public static class ResultBean {
        public List<ProductDataBean> goods;
    }
}
