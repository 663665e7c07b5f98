// Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its method
// signatures, and Android 15, which the tests run on, lacks it: this empty class lets the shadow
// load. Nothing uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
