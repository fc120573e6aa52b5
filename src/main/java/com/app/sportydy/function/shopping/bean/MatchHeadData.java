/*
 * Match name with image urls and gallery beans; beans starts as an empty list.
 */
package com.app.sportydy.function.shopping.bean;

import java.util.ArrayList;
import java.util.List;

public class MatchHeadData {
    public String matchName;
    public List<String> url;
    public List<ProductDetailResponce.DetailData.Info.GallerysBean> beans = new ArrayList<>();
}
