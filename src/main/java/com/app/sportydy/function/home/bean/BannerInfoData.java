/*
 * Banner list response; each entry's link is what MallBannerClickListener hands to the jump
 * router.
 */
package com.app.sportydy.function.home.bean;

import java.util.List;

public class BannerInfoData {
    public int errno;
    public String errmsg;
    public List<ResultBean> result;

    public static class ResultBean {
        public int id;
        public String url;
        public String link;
    }
}
