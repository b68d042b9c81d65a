/*
 * Holds the label, package name and icon of one installed app as read by the loader; the
 * constructor overwrites the defaults with whatever it is given, null included.
 */
package com.utilities;

import android.graphics.drawable.Drawable;

/**
 * Strings default to empty, versionCode to zero, icon to null.
 */
public class AppModel {
    private String appname = "";
    private String pname = "";
    private String versionName = "";
    private int versionCode = 0;
    private Drawable icon;

    public AppModel(String appname, String pname, Drawable icon) {
        this.appname = appname;
        this.pname = pname;
        this.icon = icon;
    }

    public String getLabel() {
        return appname;
    }

    public String getApplicationPackageName() {
        return pname;
    }

    public Drawable getIcon() {
        return icon;
    }
}
