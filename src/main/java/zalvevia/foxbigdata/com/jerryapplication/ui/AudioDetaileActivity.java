/*
 * Parses the extra "data" into an AudioMessageBean, fills in name, company and formatted time, and
 * starts playback. Playback goes through the static MediaPlayerHelper.mediaPlayer, so one player
 * is shared by every screen that uses it. Each play releases the old player before building a new
 * one, and onDestroy releases it again.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jietongbao.jtb.R;

import java.io.IOException;

import zalvevia.foxbigdata.com.jerryapplication.data.AudioMessageBean;
import zalvevia.foxbigdata.com.jerryapplication.util.DateFormatter;
import zalvevia.foxbigdata.com.jerryapplication.views.MediaPlayerHelper;

/**
 * 语音留言详情：发送人、公司、时间，并播放留言（extra "data" 为 AudioMessageBean 的 JSON）
 */
public class AudioDetaileActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_detaile);
        // Parsed once and final, so the click listeners below use the same message.
        final AudioMessageBean message = new Gson().fromJson(getIntent().getStringExtra("data"), AudioMessageBean.class);
        ((TextView) findViewById(R.id.tv_title)).setText("语音留言");
        ((TextView) findViewById(R.id.txt_name)).setText(message.userName + " " + message.mediaSender);
        ((TextView) findViewById(R.id.txt_company)).setText(message.companyName);
        ((TextView) findViewById(R.id.txt_time)).setText(DateFormatter.formatTimestamp(message.mediaSendTime));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.txt_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(message.mediaUrl);
            }
        });
        // Starts playing as soon as the screen opens, with no tap needed.
        play(message.mediaUrl);
    }

    /**
     * Builds a fresh player on every call, so pressing play restarts from the start instead of
     * resuming.
     */
    private void play(String url) {
        // Called first, so a player still running in the shared field is stopped before its
        // reference is replaced.
        MediaPlayerHelper.releasePlayer();
        MediaPlayerHelper.mediaPlayer = new MediaPlayer();
        try {
            MediaPlayerHelper.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            MediaPlayerHelper.mediaPlayer.setDataSource(url);
            // start runs only once preparation is done. Calling it before then would throw
            // IllegalStateException.
            MediaPlayerHelper.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Prepares in the background, so a remote URL does not block the screen.
            MediaPlayerHelper.mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            // Covers only failures thrown while the player is set up here. Errors reported later
            // during async preparation do not reach this catch.
            Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared player, so the message stops when the screen goes away.
        MediaPlayerHelper.releasePlayer();
    }
}
