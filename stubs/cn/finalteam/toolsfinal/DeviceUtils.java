/* Stand-in for ToolsFinal's DeviceUtils (not served by any registry): dp to px. */
package cn.finalteam.toolsfinal;

import android.content.Context;

public class DeviceUtils {
    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
