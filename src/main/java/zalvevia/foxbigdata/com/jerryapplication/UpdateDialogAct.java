/*
 * A dialog-styled activity shows the release notes and offers to start the download. start() packs
 * the message, the URL and the force flag into extras, and onCreate reads them back under the same
 * keys. The right button passes the URL to UpdateService and closes the dialog. When the update is
 * forced, every way out (the left button, the update button and back) also calls
 * finishAllActivities on MyApp, so the dialog never just closes over the running app.
 */
package zalvevia.foxbigdata.com.jerryapplication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jietongbao.jtb.R;

public class UpdateDialogAct extends Activity {

    /**
     * 更新说明
     */
    private TextView messageView;

    /**
     * 左侧按钮，取消or退出
     */
    private TextView leftButton;

    /**
     * 右侧按钮，立即更新
     */
    private TextView rightButton;

    /**
     * 下载链接
     */
    private String updateUrl;

    /**
     * 是否是强制更新
     */
    private boolean forceUpdate;

    public static void start(Context context, String message, String url, boolean isForce) {
        Intent intent = new Intent(context, UpdateDialogAct.class);
        Bundle bundle = new Bundle();
        // These three keys must match the ones read back in onCreate.
        bundle.putString("update_message", message);
        bundle.putString("update_url", url);
        bundle.putBoolean("update_flag", isForce);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout contentView = (RelativeLayout) getLayoutInflater().inflate(R.layout.act_update_version, null);
        setContentView(contentView);
        // A touch outside the dialog does not close it, so it closes only through its buttons or
        // back.
        setFinishOnTouchOutside(false);

        messageView = (TextView) findViewById(R.id.txt_update);
        leftButton = (TextView) findViewById(R.id.btn_left);
        rightButton = (TextView) findViewById(R.id.btn_right);

        Bundle bundle = getIntent().getExtras();
        // With no extras there is nothing to show, so the activity finishes before any button is
        // wired.
        if (bundle == null) {
            finish();
            return;
        }

        messageView.setText(bundle.getString("update_message"));
        updateUrl = bundle.getString("update_url");
        forceUpdate = bundle.getBoolean("update_flag");

        // 取消或退出(强制更新)按钮事件
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if (forceUpdate) {
                    MyApp.getInstance().finishAllActivities();
                }
            }
        });

        // 立即更新按钮事件
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service receives the download URL and the app name resource id. It runs the
                // download itself, so the dialog can finish right away.
                Intent intent = new Intent(UpdateDialogAct.this, UpdateService.class);
                intent.putExtra("titleId", R.string.app_name);
                intent.putExtra("url", updateUrl);
                startService(intent);
                finish();
                if (forceUpdate) {
                    MyApp.getInstance().finishAllActivities();
                }
            }
        });
        // A forced update hides the cancel button, leaving only update and back as ways out.
        if (forceUpdate) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back still closes the dialog first. For a forced update it then closes all activities as
        // well.
        if (forceUpdate) {
            MyApp.getInstance().finishAllActivities();
        }
    }
}
