package com.app.sportydy.custom.upload.image.bean;

/**
 * An image picked for upload: its address (a local path or content uri, or the uploaded url).
 */
public class ImageBean {
    public String uri;
}
