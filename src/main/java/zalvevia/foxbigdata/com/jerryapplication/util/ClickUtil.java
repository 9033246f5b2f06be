/*
 * Debounces clicks app-wide with one shared timestamp.
 */
package zalvevia.foxbigdata.com.jerryapplication.util;

/**
 * 快速点击工具类
 */
public class ClickUtil {
    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A click under 500 ms after the last accepted one is reported as fast and does not move
        // the timestamp, so the window always counts from the last accepted click.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
