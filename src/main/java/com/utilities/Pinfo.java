package com.utilities;

import android.graphics.drawable.Drawable;

/**
 * Strings default to empty, versionCode to zero, icon to null.
 */
class Pinfo {
    private String appname = "";
    private String pname = "";
    private String versionName = "";
    private int versionCode = 0;
    private Drawable icon;
}
