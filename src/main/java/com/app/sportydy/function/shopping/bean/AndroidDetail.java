/*
 * Holds type and value strings, the ints h and w, and showType.
 */
package com.app.sportydy.function.shopping.bean;

public class AndroidDetail {
    public String type;
    public String value;
    public int h;
    public int w;
    public int showType;
}
