/*
 * Adds a permission check on every resume to the base screen. On API 23 and above, except on the
 * excluded manufacturer, it requests any lacking runtime permissions from permissionNames with
 * request code 0. Otherwise it asks PermissionChecker about the app-op codes and shows the help
 * dialog if any are missing. The permissionGranted flag links a request's result to the next
 * resume: a denial sets it false and shows the dialog. The dialog lists what is missing and can
 * open this app's settings page.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import com.jietongbao.jtb.R;

import zalvevia.foxbigdata.com.jerryapplication.MyApp;

public class BaseWrapActivity
        extends BaseActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Runtime permissions asked for on API 23 and above; all of them are requested together
     * whenever the checker reports any as lacking.
     */
    protected String[] permissionNames = {
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO
    };
    // AppOpsManager operation codes
    protected Integer[] permissionCodes = {6, 13, 0, 1, 59, 60, 51};
    private PermissionChecker permissionChecker;
    /**
     * False only between a denied request and the next onResume.
     */
    private boolean permissionGranted;
    /**
     * Keeps a second help dialog from opening while one is up.
     */
    private boolean dialogShowing;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
        permissionChecker = new PermissionChecker(this);
        permissionGranted = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApp.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A permission result arrives before the onResume that follows it, so after a denial this
        // skips one check instead of asking again at once.
        if (!permissionGranted) {
            permissionGranted = true;
            return;
        }
        // Below API 23, and on the excluded manufacturer, the runtime path is skipped and the
        // app-op codes are checked instead.
        if (!isVivoDevice()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 运行时权限
            if (permissionChecker.lacksPermissions(permissionNames)) {
                requestPermissions2(permissionNames);
            }
        } else {
            // 其他版本权限检查
            if (permissionChecker.lacksOps(permissionCodes)) {
                permissionGranted = true;
                // open error dialog
                showPermissionDialog();
            } else {
                // app permission granted, set this to true
                permissionGranted = true;
            }
        }
    }

    private void requestPermissions2(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions
                , 0);
        // Set true right away; only a denial in onRequestPermissionsResult turns it false.
        permissionGranted = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != 0) {
            // a fragment's request: handed back to it
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (allGranted(grantResults)) {
            permissionGranted = true;
        } else {
            permissionGranted = false;
            showPermissionDialog();
        }
    }

    /**
     * An empty results array counts as all granted.
     */
    private boolean allGranted(@NonNull int[] grantResults) {
        for (int granted : grantResults) {
            if (granted == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public void showPermissionDialog() {
        if (dialogShowing) {
            return;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(R.string.help);
        StringBuffer sb = new StringBuffer();
        sb.append("当前应用缺少必要权限。\n");
        // Lists each entry of the checker's missingPermissions, one per line.
        if (permissionChecker.missingPermissions.size() != 0) {
            for (int i = 0; i < permissionChecker.missingPermissions.size(); i++) {
                sb.append(permissionChecker.missingPermissions.get(i));
                sb.append("\n");
            }
        }
        sb.append("请点击\"设置\"-\"权限\"-打开所需权限。");
        b.setMessage(sb.toString());
        b.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Quit sets the RESULT_FIRST_USER result and closes the dialog; it does not finish
                // the activity.
                setResult(RESULT_FIRST_USER);
                dialog.dismiss();
            }
        });
        b.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
                // Settings clears the flag itself; the dismiss and cancel listeners below also
                // clear it, so a later resume can show the dialog again.
                dialogShowing = false;
            }
        });
        b.setCancelable(true);
        b.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogShowing = false;
            }
        });
        b.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogShowing = false;
            }
        });
        dialogShowing = true;
        b.show();
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI makes the system open this app's own details page.
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    public boolean isVivoDevice() {
        // Lower-cases Build.MANUFACTURER and tests for a substring, so any maker string containing
        // it matches, whatever its case.
        return Build.MANUFACTURER.toLowerCase().contains("vivo");
    }
}
