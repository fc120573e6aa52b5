/*
 * An image URL with its width w and height h; getUrl exposes the URL.
 */
package com.app.sportydy.function.home.bean;

public class ImageBean {
    public String url;
    public int w;
    public int h;

    public String getUrl() {
        return url;
    }
}
