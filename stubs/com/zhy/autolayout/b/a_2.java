/* Stand-in for AutoLayout's configuration (not served by any registry): takes the screen size at init.
   No AutoLayout view is used, so nothing reads it. */
package com.zhy.autolayout.b;

import android.content.Context;
import android.util.DisplayMetrics;

public class a_2 {
    private static final a_2 instance = new a_2();
    private boolean useDeviceSize;
    private int screenWidth;
    private int screenHeight;

    public static a_2 c() {
        return instance;
    }

    /** Use the device's size. */
    public a_2 b() {
        useDeviceSize = true;
        return this;
    }

    /** Init. */
    public void a(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
