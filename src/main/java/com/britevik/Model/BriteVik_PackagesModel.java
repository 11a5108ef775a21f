package com.britevik.Model;

import android.graphics.drawable.Drawable;

/**
 * One launcher app as the app list and the package table hold it. Status 0 means the app is
 * ticked, so its notifications light the edges; any other status leaves it out.
 */
public class BriteVik_PackagesModel {
    public int id;
    public String appName;
    public String packageName;
    public Drawable appIcon;
    public int status;

    public BriteVik_PackagesModel(int id, String appName, String packageName, Drawable appIcon, int status) {
        this.id = id;
        this.appName = appName;
        this.packageName = packageName;
        this.appIcon = appIcon;
        this.status = status;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setId(int id) {
        this.id = id;
    }
}
