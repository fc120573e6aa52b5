/*
 * Holds product composites. The list starts empty, and setProductList replaces it with the given
 * list, even if that list is null.
 */
package com.app.sportydy.function.shopping.bean;

import java.util.ArrayList;
import java.util.List;

public class MatchItemData {
    public List<ProductDetailResponce.DetailData.ProductComposite> productList = new ArrayList<>();

    public void setProductList(List<ProductDetailResponce.DetailData.ProductComposite> productList) {
        this.productList = productList;
    }
}
