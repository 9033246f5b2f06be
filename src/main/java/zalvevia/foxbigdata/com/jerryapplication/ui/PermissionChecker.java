/*
 * Checks a set of runtime permissions or AppOps codes and records the ones not granted in
 * missingPermissions, which each check first clears.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检查：记下缺少的权限
 */
public class PermissionChecker {
    private final Activity activity;
    /**
     * Public and reused, so it always holds the result of the latest call only.
     */
    public List<String> missingPermissions = new ArrayList<>();

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    // 运行时权限是否有缺少
    public boolean lacksPermissions(String... permissions) {
        // Clearing first keeps a permission found missing in an earlier call from showing up
        // again.
        missingPermissions.clear();
        for (String permission : permissions) {
            // Counts only PERMISSION_DENIED as missing.
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                missingPermissions.add(permission);
            }
        }
        // With no permissions passed, the list stays empty and the method returns false.
        return !missingPermissions.isEmpty();
    }

    // AppOps 权限是否有缺少
    public boolean lacksOps(Integer... ops) {
        missingPermissions.clear();
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        for (Integer op : ops) {
            // Any mode other than MODE_ALLOWED counts as missing, for example ignored, errored or
            // default.
            if (appOps.checkOpNoThrow(op, Process.myUid(), activity.getPackageName()) != AppOpsManager.MODE_ALLOWED) {
                missingPermissions.add(AppOpsManager.opToPermission(op));
            }
        }
        return !missingPermissions.isEmpty();
    }
}
