/*
 * Exposes the view that a wallpaper implementation shows while it loads.
 */
package com.ss.berris;

import android.view.View;

public interface ISystemWallpaper {
    View getLoadingView();
}
