/*
 * Records a voice message for the phone number passed in the intent, then sends it with two server
 * calls. The record button is enabled only after record and storage permissions are granted, and
 * it reports when a take starts and finishes. A start launches a counting thread for that take,
 * which updates the seconds label through timerHandler. A finish stops the count and, for a take
 * of at least one whole second, swaps the button for the reset/send tools. Send uploads the file
 * as multipart with OkHttp, then saveMediaInfo posts the returned media URL, and every outcome
 * closes the progress dialog that send opened.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jietongbao.jtb.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.a.ApiClient;
import zalvevia.foxbigdata.com.jerryapplication.a.ResultCallback;
import zalvevia.foxbigdata.com.jerryapplication.util.PermissionRequester;
import zalvevia.foxbigdata.com.jerryapplication.views.AudioRecordButton;
import zalvevia.foxbigdata.com.jerryapplication.views.MediaPlayerHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioDuanxinActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.llay_tools_root)
    LinearLayout llayToolsRoot;
    @BindView(R.id.tv_seconds)
    TextView tvSeconds;
    @BindView(R.id.add_comment_text_view)
    AudioRecordButton recordButton;
    DecimalFormat decimalFormat;
    PermissionRequester permissionRequester;
    /**
     * audioDuration and audioPath hold the last finished take: onFinished sets them, reset zeroes
     * the duration and empties the path, and send uploads whatever audioPath holds.
     */
    float audioDuration;
    String audioPath;
    /**
     * Created with the activity on the main thread, so its messages are handled there; OkHttp's
     * failure callback uses it to close the dialog and toast from its own thread. It ignores
     * msg.what.
     */
    Handler uploadErrorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgress();
            Toast.makeText(AudioDuanxinActivity.this, "上传异常", Toast.LENGTH_SHORT).show();
            super.handleMessage(msg);
        }
    };

    boolean recording = false;//是否正在录制
    float elapsedSeconds = 0.0f;//已录制的秒数
    /**
     * Caps only the seconds label: once elapsedSeconds passes it, the counting thread pins the
     * label at 300s and exits, while nothing here stops the recorder.
     */
    float maxSeconds = 300.0f;//最多录制的秒数
    /**
     * Each take gets a new thread, replaced in onStart and interrupted in onFinished and
     * onDestroy; recording, elapsedSeconds and this thread are shared with the UI thread.
     */
    Thread timer;//当前这次录制的计时线程

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_duanxin);
        ButterKnife.bind(this);
        String mobile = getIntent().getStringExtra("mobile");
        tvMobile.setText(mobile);
        decimalFormat = new DecimalFormat("#.00");
        tvTitle.setText("语音信箱");
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts disabled; only the grant callback below enables the button and attaches the
        // record listener, so no take can start without the permissions.
        recordButton.setHasRecordPermission(false);

        permissionRequester = new PermissionRequester(this);
        permissionRequester.request("请授予[录音]，[读写]权限，否则无法录音",
                new PermissionRequester.PermissionGrantedCallback() {
                    @Override
                    public void onPermissionsGranted(String... permission) {
                        recordButton.setHasRecordPermission(true);
                        recordButton.setAudioFinishRecorderListener(new AudioRecordButton.RecordListener() {
                            @Override
                            public void onFinished(float seconds, String filePath) {
                                audioDuration = seconds;
                                audioPath = filePath;
                                // the take has ended, whatever its end: its seconds stop
                                recording = false;
                                timer.interrupt();
                                // The cast truncates: a 0.8 s take gives 0 and keeps the record
                                // button showing, while a 1.4 s take gives 1 and shows the
                                // reset/send tools.
                                if (filePath != null && (int) seconds > 0) {
                                    Log.e("语音录制路径", filePath + "**" + seconds);
                                    llayToolsRoot.setVisibility(View.VISIBLE);
                                    recordButton.setVisibility(View.GONE);
                                } else {
                                    Log.e("语音录制路径", "空");
                                }
                            }

                            @Override
                            public void onStart() {
                                // Stops any playback before recording, then restarts the count
                                // from zero on a fresh thread, since a Java thread that has ended
                                // cannot be started again.
                                MediaPlayerHelper.releasePlayer();
                                recording = true;
                                elapsedSeconds = 0;
                                timer = new Thread(timerTask);
                                timer.start();
                            }
                        });
                    }
                }, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioDuration = 0;
                audioPath = "";
                tvSeconds.setText(Math.round(audioDuration) + "s");
                llayToolsRoot.setVisibility(View.GONE);
                recordButton.setVisibility(View.VISIBLE);
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up across both requests; the upload callbacks close it on
                // failure, and saveMediaInfo closes it after the save.
                showProgress("正在发送..");
                String mp3UploadUrl = "http://api.example:8080/a/app/userMediaInfo/uploadMedia;JSESSIONID="
                        + MyApp.getInstance().getLoginResult().getSessionid();
                uploadAudio(mp3UploadUrl, audioPath);
            }
        });
    }

    private void uploadAudio(String url, String path) {
        OkHttpClient client = new OkHttpClient();
        File audioFile = new File(path);
        // One form part named File, whose filename is the file's absolute path, sent with media
        // type multipart/form-data.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("File", audioFile.getAbsolutePath(), RequestBody.create(MediaType.parse("multipart/form-data"), audioFile))
                .build();
        // Each call sends a fresh random UUID in the Authorization header and runs asynchronously,
        // so both callbacks arrive off the UI thread.
        client.newCall(
                new Request.Builder()
                        .addHeader("Authorization", "Client-ID " + UUID.randomUUID())
                        .url(url)
                        .post(body)
                        .build()
        ).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                message.what = 1;
                uploadErrorHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on the callback thread, before the switch to the UI
                // thread, because reading it is network I/O and it can be read only once.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            try {
                                JSONObject obj = new JSONObject(body);
                                String status = obj.optString("status");
                                // Status "0" means the upload was accepted: data is parsed as a
                                // JSON array of strings, and only its first entry is saved.
                                if (TextUtils.equals(status, "0")) {
                                    List<String> mediaUrls = new Gson().fromJson(obj.optJSONArray("data").toString(),
                                            new TypeToken<ArrayList<String>>() {
                                            }.getType());
                                    if (recordButton.recorder != null) {
                                        recordButton.recorder.stopRecording();
                                    }
                                    saveMediaInfo(mediaUrls.get(0));
                                } else {
                                    dismissProgress();
                                    // The HTTP call itself succeeded here, so the code appended to
                                    // the message is a 2xx status, not the server's status field.
                                    Toast.makeText(AudioDuanxinActivity.this, "音频上传失败，重新录制后重试" + response.code(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            dismissProgress();
                            Toast.makeText(AudioDuanxinActivity.this, "音频上传异常" + response.code(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void saveMediaInfo(String mp3Url) {
        Log.e("mp3Url？", mp3Url);
        String sendTime = System.currentTimeMillis() + "";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("loginName", MyApp.getInstance().getLoginResult().getLoginName());
        map.put("receiver", tvMobile.getText().toString());
        map.put("sendTime", sendTime);
        map.put("mediaUrl", mp3Url);
        // The task key is built from this activity's hashCode; the save is keyed by the same
        // session id as the upload.
        new ApiClient("HttpTaskKey_" + hashCode()).post("http://api.example:8080/a/app/userMediaInfo/userMediaInfoSave;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), map, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                dismissProgress();
                Log.e("保存", result);
                try {
                    JSONObject dataObj = new JSONObject(result);
                    String status = dataObj.optString("status");
                    // Only status "0" finishes the activity; any other status shows the server's
                    // desc and leaves the screen open.
                    if (TextUtils.equals(status, "0")) {
                        Toast.makeText(AudioDuanxinActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(AudioDuanxinActivity.this, dataObj.optString("desc"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // The dialog was already dismissed above, and dismissProgress does nothing
                    // when no dialog is showing.
                    dismissProgress();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                dismissProgress();
                Toast.makeText(AudioDuanxinActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }, false);
    }

    /**
     * Counts whole seconds while recording is true. At the cap: with elapsedSeconds at 300 the
     * check 300 > 300 fails, the loop sleeps, counts 301 and shows 301.0s, then the next pass sees
     * 301 > 300, pins the label at 300s and exits.
     */
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            while (recording) {
                try {
                    if (elapsedSeconds > maxSeconds) {
                        // Posted to the view because this code runs on the counting thread, which
                        // must not touch views directly.
                        tvSeconds.post(new Runnable() {
                            @Override
                            public void run() {
                                tvSeconds.setText("300s");
                            }
                        });
                        break;
                    }
                    //一秒加1
                    Thread.sleep(1000);
                    elapsedSeconds += 1.0f;
                    Message message = new Message();
                    message.what = 1;
                    // The label goes through timerHandler for the same reason; the handler reads
                    // elapsedSeconds when it runs, not when the message is sent.
                    timerHandler.sendMessage(message);
                } catch (InterruptedException e) {
                    // this take has ended
                    break;
                }
            }
        }
    };
    /**
     * Bound to the main thread like uploadErrorHandler; float concatenation gives labels such as
     * 3.0s.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tvSeconds.setText(elapsedSeconds + "s");
            super.handleMessage(msg);
        }
    };

    // 首次授权后系统把结果交回这里：权限齐了就让录音按钮可用
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only for request code 1000, and only once every listed permission is held; it then
        // calls the requester again for those permissions, with an empty message and a null
        // callback.
        if (requestCode == 1000 && PermissionRequester.hasPermissions(this, permissions)) {
            permissionRequester.request("", null, permissions);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag ends the loop after its current pass, and the interrupt wakes a
        // sleeping thread at once, so the counting thread stops posting to this screen's views.
        super.onDestroy();
        recording = false;
        if (timer != null) {
            timer.interrupt();
        }
        MediaPlayerHelper.releasePlayer();
    }
}
