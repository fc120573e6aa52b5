/*
 * Serializable record of a person's identity, contact details, clothing size and consignee, with
 * the region held both as ids and as names. id is a boxed Integer that can be null, while the
 * other numeric fields default to 0.
 */
package com.app.sportydy.function.shopping.bean;

import java.io.Serializable;

public class ContestantInfo implements Serializable {
    public Integer id;
    public String name;
    public int gender;
    public int identityType;
    public String identityNo;
    public String birthday;
    public String nationality;
    public String mobile;
    public String email;
    public String bloodType;
    public String address;
    public String clothingSize;
    public String consigneeName;
    public String consigneeMobile;
    public int provinceId;
    public int cityId;
    public int areaId;
    public String provinceName;
    public String cityName;
    public String areaName;
}
