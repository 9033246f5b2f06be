/*
 * Turns a press-and-hold on the button into a voice recording. The press starts the recorder, and
 * its onStart callback marks the take as live, shows the dialog and starts volume polling.
 * Dragging above the button switches the dialog between recording and cancel states. Release or
 * cancel ends the take, keeping the file only when it was not cancelled and lasted at least
 * MIN_SECONDS. The recording, wantCancel and startTime fields are shared by the touch handler, the
 * recorder callbacks and the poller.
 */
package zalvevia.foxbigdata.com.jerryapplication.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import zalvevia.foxbigdata.com.jerryapplication.util.StorageUtils;

/**
 * 按住录音的按钮：按下开始录音，上滑取消，松开结束；不足一秒的录音作废
 */
public class AudioRecordButton extends Button implements AudioRecorder.RecordListener {
    /**
     * Pixels above the button's top edge that the finger must pass to arm cancelling. getY is
     * relative to the view, so y = -60 cancels and y = -40 does not.
     */
    private static final int CANCEL_DISTANCE = 50;
    private static final float MIN_SECONDS = 1f;
    public AudioRecorder recorder;
    private final RecordDialog dialog;
    private RecordListener listener;
    private boolean hasRecordPermission = true;
    /**
     * Set only by the recorder's onStart callback, not by the press itself, so moves and releases
     * before the recorder reports a start are ignored.
     */
    private boolean recording;
    private boolean wantCancel;
    private long startTime;

    public interface RecordListener {
        void onFinished(float seconds, String filePath);

        void onStart();
    }

    /**
     * Re-posts itself every 100 ms and stops by itself once recording turns false, so nothing has
     * to remove it when a take ends.
     */
    private final Runnable volumePoller = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                dialog.setVolumeLevel(recorder.getVolumeLevel(5));
                postDelayed(this, 100);
            }
        }
    };

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        dialog = new RecordDialog(context);
    }

    public void setHasRecordPermission(boolean hasRecordPermission) {
        this.hasRecordPermission = hasRecordPermission;
    }

    public void setAudioFinishRecorderListener(RecordListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasRecordPermission) {
            // Returning false declines the press, so the rest of this gesture is not delivered
            // here.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A recorder is fetched for the record directory on each press; the state changes
                // wait for its onStart callback.
                recorder = AudioRecorder.getInstance(StorageUtils.getRecordDirectory(getContext()).getPath());
                recorder.setListener(this);
                recorder.startRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                boolean cancel = event.getY() < -CANCEL_DISTANCE;
                // Acts only when the armed state flips, so the dialog is not redrawn on every
                // move.
                if (recording && cancel != wantCancel) {
                    wantCancel = cancel;
                    if (cancel) {
                        dialog.showCancelState();
                    } else {
                        dialog.showRecordingState();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!recording) {
                    break;
                }
                recording = false;
                // Time from onStart to release: 800 ms gives 0.8, which is under MIN_SECONDS, so
                // the take is dropped as too short.
                float seconds = (System.currentTimeMillis() - startTime) / 1000f;
                // every take ends with onFinished: a cancelled or too short one without a file
                String filePath = null;
                if (wantCancel) {
                    recorder.cancel();
                    dialog.dismissDialog();
                } else if (seconds < MIN_SECONDS) {
                    // The dialog is left showing its too-short state; this branch does not dismiss
                    // it.
                    dialog.showTooShortState();
                    recorder.cancel();
                } else {
                    recorder.stopRecording();
                    dialog.dismissDialog();
                    filePath = recorder.getFilePath();
                }
                if (listener != null) {
                    listener.onFinished(seconds, filePath);
                }
                break;
        }
        // Consuming every event keeps the move and up events of this gesture coming to the button.
        return true;
    }

    @Override
    public void onStart() {
        recording = true;
        wantCancel = false;
        startTime = System.currentTimeMillis();
        dialog.showDialog();
        dialog.showRecordingState();
        post(volumePoller);
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onError() {
        // Clearing the flag stops the poller and makes the release skip the finish path; the
        // dialog is not touched.
        recording = false;
    }
}
