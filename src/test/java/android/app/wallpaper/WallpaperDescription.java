package android.app.wallpaper;

/**
 * Test stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its
 * method signatures, and android-all for SDK 35 lacks it, so WallpaperManager could not load
 * under the host. Nothing calls it on SDK 35.
 */
public final class WallpaperDescription {
}
