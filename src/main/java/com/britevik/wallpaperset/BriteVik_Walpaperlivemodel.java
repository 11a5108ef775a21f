/*
 * Mutable holder that pairs two Integer values, an icon and a wallpaper, both set by the
 * constructor and changed through getters and setters. Because the values are boxed, either one
 * may be null.
 */
package com.britevik.wallpaperset;

public class BriteVik_Walpaperlivemodel {
    Integer icon;

    public BriteVik_Walpaperlivemodel(Integer icon, Integer wallpaper) {
        this.icon = icon;
        this.wallpaper = wallpaper;
    }

    /**
     * Declared after the constructor, which is still allowed to assign it because field order does
     * not matter in Java.
     */
    Integer wallpaper;

    /**
     *
     * @return
     * The icon
     */
    public Integer getIcon() {
        return icon;
    }

    /**
     *
     * @param icon
     * The icon
     */
    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    /**
     *
     * @return
     * The wallpaper
     */
    public Integer getWallpaper() {
        return wallpaper;
    }

    /**
     *
     * @param wallpaper
     * The wallpaper
     */
    public void setWallpaper(Integer wallpaper) {
        this.wallpaper = wallpaper;
    }
}
