/*
 * Asks for Android runtime permissions on behalf of an Activity or Fragment host. The constructor
 * checks the host type once. request() then either calls the callback at once when every
 * permission is held, or shows an optional rationale dialog before the system request.
 * hasPermissions and getActivity are shared helpers that turn the host into its Activity. Request
 * code 1000 is always used, so the host's permission-result handler receives the outcome of a
 * request this class starts.
 */
package zalvevia.foxbigdata.com.jerryapplication.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.Arrays;
import java.util.List;

public class PermissionRequester {

    /**
     * Holds an Activity, a support Fragment or, on API 23+, a framework Fragment, as enforced by
     * validateHost.
     */
    private Object host;
    private List<String> permissionList;

    /**
     * Kept across calls: a later request with a null callback reuses the previous one.
     */
    private PermissionGrantedCallback callback;

    /**
     *请求权限回调结果接口
     */
    public interface PermissionGrantedCallback{
       void onPermissionsGranted(String ...permissions);
    }


    public PermissionRequester(@NonNull Object host){
        validateHost(host);
        this.host = host;
    }



    /**
     * 请求权限，需要时先弹出说明对话框
     */
    public void request(@NonNull CharSequence permissionDescription, @Nullable PermissionGrantedCallback callback, @NonNull String... permissions){
        if(callback != null)
            this.callback = callback;

        // The last requested permissions are recorded here.
        permissionList = Arrays.asList(permissions);

        if(!hasPermissions(host, permissions)){
            boolean rationale = false;

            for(String permission : permissions){
                // If any permission needs a rationale, one dialog covers all of them.
                rationale = rationale || shouldShowRationale(host, permission);
            }
            if (rationale) {
                showRationale(permissionDescription, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The system request starts only when the user taps the positive button;
                        // cancelling requests nothing.
                        requestPermissions(host, permissions, 1000);
                    }
                });
            } else {
                requestPermissions(host, permissions, 1000/*requestCode*/);
            }
        }else{
            // The callback runs right away only when every permission is already granted;
            // otherwise it does not run here.
            if (this.callback != null)
                this.callback.onPermissionsGranted(permissions);
        }
    }

    /**
     * Check whether all given permissions are granted
     */
    public static boolean hasPermissions(@NonNull Object object, @NonNull String... perms){
        // Before API 23 permissions are granted at install time, so every check passes.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        }
        for(String perm : perms){
           // Stops at the first permission not granted; an empty list counts as all granted.
           boolean hasPerm = (ContextCompat.checkSelfPermission(getActivity(object), perm) == PackageManager.PERMISSION_GRANTED);
            if(!hasPerm) {
                return false;
            }
        }

        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean shouldShowRationale(@NonNull Object host, @NonNull String perm) {
        // Support Fragments fall to the last branch here and get false, so no rationale is shown
        // for them.
        if (host instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, perm);
        } else if (host instanceof Fragment) {
            return ((Fragment) host).shouldShowRequestPermissionRationale(perm);
        } else if (host instanceof Fragment) {
            return ((Fragment) host).shouldShowRequestPermissionRationale(perm);
        } else {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions(@NonNull Object host, @NonNull String[] perms, int requestCode) {
       // Each host type is sent to its own requestPermissions, so the result comes back to that
       // host.
       if (host instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        } else if (host instanceof android.support.v4.app.Fragment) {
            ((android.support.v4.app.Fragment) host).requestPermissions(perms, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        }
    }

    private void validateHost(@Nullable Object host) {
        if(host == null)
            throw new NullPointerException("Activity or Fragment should not be null");

        final boolean isActivity = host instanceof Activity;
        final boolean isSupportFragment = host instanceof android.support.v4.app.Fragment;
        final boolean isAppFragment = host instanceof Fragment;
        final boolean isMinSdk23 = supportsRuntimePermissions();

        // Traced: an Activity or support Fragment passes; a framework Fragment passes only on API
        // 23+; anything else throws.
        if (!(isSupportFragment || isActivity) && (!isAppFragment || !isMinSdk23)) {

            if (isAppFragment)
                throw new IllegalArgumentException(
                        "Target SDK needs to be greater than 23 if caller is android.app.Fragment");
            else

                throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");

        }

    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static Activity getActivity(@NonNull Object host) {
        if (host instanceof Activity) {
            return ((Activity) host);
        } else if (host instanceof android.support.v4.app.Fragment) {
            return ((android.support.v4.app.Fragment) host).getActivity();
        } else if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        } else {
            return null;
        }
    }

    /**
     * 系统 Android sdk 版本不低于 23
     */
    public static boolean supportsRuntimePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Show the permission description in a dialog
     */
    public void showRationale(CharSequence permissionDescription, DialogInterface.OnClickListener listener) {
        // The dialog cannot be dismissed by touching outside or pressing back, so the user must
        // choose a button; the negative button just closes it.
        new AlertDialog.Builder(getActivity(host))
                .setMessage(permissionDescription)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .create().show();
    }


}
