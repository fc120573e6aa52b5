/*
 * Response holding a list of products in data, with its status in errno and errmsg.
 */
package com.app.sportydy.function.news.bean;

import com.app.sportydy.function.home.bean.ProductDataBean;
import java.util.List;

public class FootPrintData {
    public int errno;
    public String errmsg;
    public List<ProductDataBean> data;
}
