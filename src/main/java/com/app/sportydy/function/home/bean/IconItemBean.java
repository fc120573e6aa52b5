/*
 * getItemType returns the constructor's type so a multi-type adapter can pick a row layout;
 * TransformLayout sends forward to the jump router on taps.
 */
package com.app.sportydy.function.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class IconItemBean implements MultiItemEntity {
    public int itemType;
    public int id;
    public String url;
    public String name;
    public String forward;

    public IconItemBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
