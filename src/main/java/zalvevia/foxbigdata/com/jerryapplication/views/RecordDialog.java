/*
 * Drives the dialog shown while recording voice. showDialog builds and shows it, then the state
 * methods swap between a normal layer (background plus text) and a cancel layer by toggling
 * visibility. setVolumeLevel changes the normal background to a drawable picked by level, and
 * showTooShortState shows a warning and dismisses it after one second. The view fields refer to
 * the most recently built dialog, and the state methods do nothing while that dialog is not
 * showing.
 */
package zalvevia.foxbigdata.com.jerryapplication.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jietongbao.jtb.R;

public class RecordDialog {
    /**
     * Stays non-null after the one-second timer dismisses it, because dismissDialog nulls it only
     * while it is showing.
     */
    public Dialog dialog;
    private RelativeLayout normalBg;
    private TextView normalText;
    private RelativeLayout cancelBg;
    private TextView cancelText;
    private Context context;

    public RecordDialog(Context context) {
        this.context = context;
    }

    //创建并显示录音对话框
    public void showDialog() {
        // Each call creates a new Dialog without dismissing a previous one.
        dialog = new Dialog(context, R.style.Theme_audioDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_manager, null);
        dialog.setContentView(view);
        normalBg = (RelativeLayout) view.findViewById(R.id.dm_rl_bg);
        normalText = (TextView) view.findViewById(R.id.dm_tv_txt);
        cancelBg = (RelativeLayout) view.findViewById(R.id.dm_rl_bg2);
        cancelText = (TextView) view.findViewById(R.id.dm_tv_txt2);
        dialog.show();
    }

    //正在录音
    public void showRecordingState() {
        if (dialog != null && dialog.isShowing()) {//正在录制中
            normalBg.setVisibility(View.VISIBLE);
            normalText.setVisibility(View.VISIBLE);
            cancelBg.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
            // Starts at level 1; setVolumeLevel later replaces this background.
            normalBg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yuyin_voice_1));
            normalText.setText(R.string.up_for_cancel);
            Log.e("准备完成","yes");
        }
    }

    //想要取消
    public void showCancelState() {
        if (dialog != null && dialog.isShowing()) {
            normalBg.setVisibility(View.GONE);
            normalText.setVisibility(View.GONE);
            cancelBg.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.VISIBLE);
            cancelBg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yuyin_cancel));
            cancelText.setText(R.string.want_to_cancle);
            cancelText.setBackgroundColor(context.getResources().getColor(R.color.colorRedBg));
        }
    }

    //语音过短
    public void showTooShortState() {
        if (dialog != null && dialog.isShowing()) {
            cancelBg.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.VISIBLE);
            normalBg.setVisibility(View.GONE);
            normalText.setVisibility(View.GONE);
            cancelBg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yuyin_gantanhao));
            cancelText.setText(R.string.time_too_short);
            // Auto-dismiss after 1000 ms: the dialog that shows the message, not one shown after it.
            final Dialog shown = dialog;
            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    shown.dismiss();
                }
            }, 1000);
        }else{
            // No dialog is showing, so one is built the same way showDialog builds it; the warning
            // still appears and gets the same one-second dismissal.
            Log.e("kong","dialogkong");
            dialog = new Dialog(context, R.style.Theme_audioDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_manager, null);
            dialog.setContentView(view);
            normalBg = (RelativeLayout) view.findViewById(R.id.dm_rl_bg);
            normalText = (TextView) view.findViewById(R.id.dm_tv_txt);
            cancelBg = (RelativeLayout) view.findViewById(R.id.dm_rl_bg2);
            cancelText = (TextView) view.findViewById(R.id.dm_tv_txt2);
            dialog.show();
            cancelBg.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.VISIBLE);
            normalBg.setVisibility(View.GONE);
            normalText.setVisibility(View.GONE);
            cancelBg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yuyin_gantanhao));
            cancelText.setText(R.string.time_too_short);
            final Dialog shown = dialog;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    shown.dismiss();
                }
            }, 1000);
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void setVolumeLevel(int level) {
        // Values outside 1..5 become 5: 0 or 6 both show yuyin_voice_5, while 3 shows
        // yuyin_voice_3.
        if(level<=0||level>=6){
            level=5;
        }
        if (dialog != null && dialog.isShowing()) {
            // The drawable is looked up by name at run time; getIdentifier returns 0 when no
            // drawable matches.
            int resId = context.getResources().getIdentifier("yuyin_voice_" + level, "drawable", context.getPackageName());
            normalBg.setBackgroundResource(resId);
        }
    }

    /**
     * Null until a dialog has been built.
     */
    public TextView getNormalText() {
        return normalText;
    }
}
