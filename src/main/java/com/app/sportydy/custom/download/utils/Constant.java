package com.app.sportydy.custom.download.utils;

public class Constant {
    /** Authority of the FileProvider declared in the manifest, through which the APK is handed to the installer. */
    public static final String AUTHORITIES = "com.app.sportydy.fileprovider";
}
