/*
 * Compares a version code supplied by the caller with the installed app's versionCode and keeps
 * the decoded release notes when the supplied code is newer. The result goes to the caller's
 * Handler as empty message 0 (update available) or 1 (none). The notes stay in the content field,
 * so showUpdateDialog only has text to show after a checkUpdate call that found an update.
 */
package zalvevia.foxbigdata.com.jerryapplication;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.Toast;

import java.net.URLDecoder;

/**
 * 检查版本更新
 */

public class UpdateChecker {

    private Context context;
    /**
     * 版本更新内容
     */
    private String content;

    public UpdateChecker(Context context) {
        this.context = context;
    }

    /**
     * 检查是否有最新版本，有版本更新则发送空消息0，否则发送空消息1
     */
    public void checkUpdate(int newVersionCode, String msg, boolean isShowTip, Handler handler) {
        if (checkVersion(newVersionCode, msg, isShowTip)) {
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    private boolean checkVersion(int newVersionCode, String msg, boolean isShowTip) {
        // The comparison is strict, so an equal code counts as current. Example: a server code of
        // 12 against an installed 11 takes this branch, but 11 against 11 does not.
        if (newVersionCode > getVersionCode(context)) {
            try {
                content = msg;
                // The notes arrive URL-encoded. After decoding, each ${lx-br} token becomes a
                // newline, so "a${lx-br}b" shows as two lines. If either step throws, the stack
                // trace is printed and control falls through to the up-to-date path.
                content = URLDecoder.decode(content, "UTF-8");
                content = content.replaceAll("(\\$\\{lx\\-br\\})", "\n");
                return true;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This is reached both when no newer version exists and when decoding failed. The toast is
        // shown only when the caller asked for it.
        if (isShowTip) {
            Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * 获取当前应用的程序版本号
     */
    private int getVersionCode(Context context) {
        // The value stays 0 if the package lookup fails, so any positive server code then counts
        // as newer.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 显示升级对话框
     */
    public void showUpdateDialog(String updateUrl, boolean isForce) {
        if (context != null) {
            UpdateDialogAct.start(context, content, updateUrl, isForce);
        }
    }

}
