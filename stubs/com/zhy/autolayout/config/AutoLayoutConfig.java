/* Stand-in for AutoLayout's configuration (not served by any registry): takes the screen size at init.
   No AutoLayout view is used, so nothing reads it. */
package com.zhy.autolayout.config;

import android.content.Context;
import android.util.DisplayMetrics;

public class AutoLayoutConfig {
    private static final AutoLayoutConfig instance = new AutoLayoutConfig();
    private boolean useDeviceSize;
    private int screenWidth;
    private int screenHeight;

    public static AutoLayoutConfig getInstance() {
        return instance;
    }

    public AutoLayoutConfig useDeviceSize() {
        useDeviceSize = true;
        return this;
    }

    /**
     * Unlike AutoLayout, init here reads no design size from the manifest.
     */
    public void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
