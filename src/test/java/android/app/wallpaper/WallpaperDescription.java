package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in two of its method
 * signatures, so WallpaperManager fails to load on SDK 35 without it. Nothing calls it.
 */
public final class WallpaperDescription {
}
