/*
 * Stand-in for a framework class that the pinned Android SDK 35 jar lacks (it came with SDK 36).
 * Robolectric 4.18.1's WallpaperManager shadow names it in its signatures, so without it
 * WallpaperManager cannot load under Robolectric at all. Tests only; no member is used on SDK 35.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
