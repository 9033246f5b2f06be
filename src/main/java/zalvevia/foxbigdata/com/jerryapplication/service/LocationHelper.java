/*
 * Keeps the Context it was built with, in a final field.
 */
package zalvevia.foxbigdata.com.jerryapplication.service;

import android.content.Context;

/**
 * 定位服务：持有应用的 Context
 */
public class LocationHelper {
    private final Context context;

    public LocationHelper(Context context) {
        this.context = context;
    }
}
