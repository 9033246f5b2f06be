/*
 * Downloads an update APK on a background thread, shows its progress in a custom notification, and
 * opens the system installer when the download is done. onStartCommand builds the notification and
 * an UpdateHandler on the current looper, then starts the download. The download thread posts
 * message codes to that handler: 3 for progress, 2 with the finished File, 4 on failure. All
 * notification changes therefore happen in handleMessage, while the progress field is written by
 * the download thread and read by the handler.
 */
package zalvevia.foxbigdata.com.jerryapplication;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.jietongbao.jtb.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateService extends Service {


    /**
     * These are assigned in onStartCommand before any message is posted, and UpdateHandler then
     * reuses them.
     */
    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews remoteViews;

    private UpdateHandler handler;

    //下载文件路径
    private File downloadFile = null;
    //是否取消下载
    private boolean cancelled = false;

    //百分比
    private int progress = 0;

    /**
     * With one fixed id, each notify call replaces the same notification and cancel removes it.
     */
    private int notificationId = 1234;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // An intent with no url stops the service without downloading. A null intent skips all
            // setup and only calls super.
            if (intent.getStringExtra("url") == null) {
                stopSelf();
                return super.onStartCommand(intent, flags, startId);
            }

            //下载通知栏设置
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification uses the public Notification fields directly, with a RemoteViews
            // layout that holds the progress text and bar.
            notification = new Notification();
            notification.icon = android.R.drawable.stat_sys_download;
            notification.tickerText = getString(R.string.app_name) + "更新";
            notification.when = System.currentTimeMillis();
            notification.defaults = Notification.DEFAULT_LIGHTS;
            //进度条
            remoteViews = new RemoteViews(getPackageName(), R.layout.app_upgrade);
            notification.contentView = remoteViews;
            notificationManager.notify(notificationId, notification);

            // onStartCommand runs on the main thread, so Looper.myLooper() is the main looper and
            // handleMessage runs where notifications and toasts can be updated.
            handler = new UpdateHandler(Looper.myLooper(), this);
            // This first message shows 0% before any data arrives. Its obj is ignored because case
            // 3 reads the progress field.
            Message message = handler.obtainMessage(3, 0);
            handler.sendMessage(message);
            // This returns at once, because the download runs on a new thread.
            downloadApk(intent.getStringExtra("url"));
        }
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public IBinder onBind(Intent arg0) {
        // The service is started only, so binding returns null.
        return null;
    }


    /**
     * 自定义Handler，用于更新UI
     */
    class UpdateHandler extends Handler {

        private Context context;

        public UpdateHandler(Looper looper, Context ctx) {
            super(looper);
            context = ctx;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // 提示消息
                    case 0:
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                    // 下载完毕提示
                    case 2:
                        // progress is reset so that another download in the same service instance
                        // counts its 5% steps from zero.
                        progress = 0;
                        //更新通知栏任务结束
                        notificationManager.cancel(notificationId);
                        //下载完成后自动安装
                        installApk((File) msg.obj, context);
                        // The service stops itself once the installer has been launched.
                        stopSelf();
                        break;
                    //下载进度显示
                    case 3:
                        // This reads the shared progress field, not msg.obj.
                        remoteViews.setTextViewText(R.id.tvProcess, "已下载" + progress + "%");
                        remoteViews.setProgressBar(R.id.pbDownload, 100, progress, false);
                        notification.contentView = remoteViews;
                        notificationManager.notify(notificationId, notification);
                        break;
                    //下载异常
                    case 4:
                        // A failure message carries text in obj, but this case only removes the
                        // notification.
                        notificationManager.cancel(notificationId);
                        break;
                }
            }

        }

    }


    /**
     * @param url 下载连接
     */
    private void downloadApk(final String url) {
        new Thread() {
            public void run() {
                try {
                    HttpClient client = new DefaultHttpClient();
                    HttpGet get = new HttpGet(url);
                    HttpResponse response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    long length = entity.getContentLength();
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    if (is != null) {
                        // The APK is saved in the download folder at the root of external storage.
                        File rootFile = new File(Environment.getExternalStorageDirectory(), "/download"); //apk保存的路径
                        if (!rootFile.exists() && !rootFile.isDirectory()) { //判断文件夹是否存在
                            rootFile.mkdir();
                        }
                        // The file is named after the text following the last slash of the URL.
                        // Example: a URL ending in /files/app-v2.apk gives download/app-v2.apk.
                        downloadFile = new File(Environment.getExternalStorageDirectory(), "/download/"
                                + url.substring(url.lastIndexOf("/") + 1));
                        //删除原文件
                        if (downloadFile.exists()) {
                            // An older file with the same name is deleted, so writing starts from
                            // an empty file.
                            downloadFile.delete();
                        }
                        //创建新文件
                        downloadFile.createNewFile();
                        // 下载文件
                        BufferedInputStream bis = new BufferedInputStream(is);
                        byte[] buffer = new byte[1024];
                        int len;
                        long total = 0;
                        fileOutputStream = new FileOutputStream(downloadFile);
                        BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
                        //下载
                        while ((len = bis.read(buffer)) != -1 && !cancelled) {
                            bos.write(buffer, 0, len);
                            total += len;
                            //取整数部分
                            int temp = (int) (((double) total / length) * 100);
                            //5%通知一次
                            if (temp - progress >= 5) {
                                // A message is sent only when the gain reaches 5 points. Example:
                                // with progress at 95, reaching 99 sends nothing, but reaching 100
                                // does.
                                progress = temp;
                                Message message = handler.obtainMessage(3, progress);
                                handler.sendMessage(message);
                            }
                        }
                        // The streams are flushed and closed before the completion message is
                        // sent, so the installer reads the complete file.
                        bos.flush();
                        bos.close();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        is.close();
                        bis.close();
                    }
                    //下载完成
                    if (!cancelled) {
                        // The handler cancels the notification, starts installation and stops the
                        // service.
                        Message message = handler.obtainMessage(2, downloadFile);
                        handler.sendMessage(message);
                    } else {
                        downloadFile.delete();
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    // Every failure posts code 4, which removes the progress notification.
                    Message message = handler.obtainMessage(4, "下载更新文件失败");
                    handler.sendMessage(message);

                } catch (IOException e) {
                    e.printStackTrace();
                    Message message = handler.obtainMessage(4, "下载更新文件失败");
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = handler.obtainMessage(4, "下载更新文件失败");
                    handler.sendMessage(message);
                }
            }
        }.start();
    }


    /**
     * 安装APK文件
     */
    private void installApk(File apkfile, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the context is the service, not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            Uri apkUri = FileProvider.getUriForFile(context, "com.jietongbao.jtb", apkfile);//在AndroidManifest中的android:authorities值
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Earlier versions accept the plain file URI.
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
