// Test class path only: an empty android.app.wallpaper.WallpaperDescription. It is an API 36 class that the SDK 35
// android-all lacks, but Robolectric 4.18.1's WallpaperManager shadow names it; with it here WallpaperManager loads
// and setBitmap works under Robolectric.
package android.app.wallpaper

class WallpaperDescription
