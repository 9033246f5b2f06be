/*
 * Records microphone audio into a new randomly named file under one directory, through one shared
 * instance. startRecording builds and starts a MediaRecorder and reports onStart to the listener.
 * getVolumeLevel reads the current amplitude while recording. stopRecording stops and releases the
 * recorder, reporting onError if stopping throws, and cancel also deletes the file. The recorder
 * and file path are shared between these calls, and getFilePath returns the latest started file
 * until cancel clears it.
 */
package zalvevia.foxbigdata.com.jerryapplication.views;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class AudioRecorder {
    /**
     * Set true only after start() succeeds; getVolumeLevel reads it.
     */
    public boolean recording;
    private MediaRecorder recorder;
    private String filePath;
    private String dirPath;
    private static AudioRecorder instance;
    public RecordListener listener;

    private AudioRecorder(String dirPath) {
        this.dirPath = dirPath;
    }

    /**
     * Only the first call's dirPath is kept; later calls return the same instance whatever
     * directory they pass.
     */
    public static AudioRecorder getInstance(String dirPath) {
        if (instance == null) {
            synchronized (AudioRecorder.class) {
                if (instance == null) {
                    instance = new AudioRecorder(dirPath);
                }
            }
        }
        return instance;
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public void startRecording() {
        try {
            // Cleared first so a failed start leaves it false; on IllegalStateException or
            // IOException the exception is only printed and onStart is not called.
            recording = false;
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String fileName = generateFileName();
            File file = new File(dir, fileName);
            filePath = file.getAbsolutePath();
            recorder = new MediaRecorder();
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(128000);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.prepare();
            recorder.start();
            recording = true;
            Log.e("准备录音--","11");
            if (listener != null) {
                listener.onStart();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses integer arithmetic: with maxLevel 5, an amplitude of 10000 gives 1 + 50000 / 22768 = 3,
     * and silence gives 1; when not recording or on any exception the result is 1.
     */
    public int getVolumeLevel(int maxLevel) {
        if (recording) {
            try {
                return 1 + maxLevel * recorder.getMaxAmplitude() / 22768; //获取真实的声音维度并根据最大的音量值进行划分
            } catch (Exception e) {
                return 1;
            }
        }
        return 1;
    }

    private String generateFileName() {
        return UUID.randomUUID().toString() + ".mp3";
    }

    /**
     * Releases and nulls the recorder even when stop() throws, so a second call returns at once.
     */
    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);
            recorder.setPreviewDisplay(null);
            recorder.stop();
        } catch (IllegalStateException e) {
            if (listener != null) {
                listener.onError();
            }
            Log.i("Exception", Log.getStackTraceString(e) + "123");
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError();
            }
            Log.i("Exception", Log.getStackTraceString(e) + "123");
        } catch (Exception e) {
            if (listener != null) {
                listener.onError();
            }
            Log.i("Exception", Log.getStackTraceString(e) + "123");
        }
        recorder.release();
        recorder = null;
    }

    /**
     * Deletes the latest recording's file after stopping; afterwards getFilePath returns null.
     */
    public void cancel() {
        stopRecording();
        if (filePath != null) {
            new File(filePath).delete();
            filePath = null;
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public interface RecordListener {
        void onStart();

        void onError();
    }
}
