/* Plain stand-in for the speech cloud's dictation (a cloud service that can't be had here, and there is
   no microphone). A test or a try hands it what was said with say(text): the recognizer that is listening
   reports it as a json result (ws / cw / w); with nothing said before the front silence limit (vad_bos) it
   reports error 10118, as the cloud does. Callbacks run on the main thread. */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static SpeechRecognizer listening;
    private static String said;
    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener listener;
    private final Runnable silence = new Runnable() {
        @Override
        public void run() {
            RecognizerListener l = listener;
            stopListening();
            l.onError(new SpeechError(10118, "您好像没有说话哦."));
        }
    };

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                initListener.onInit(0);
            }
        });
        return new SpeechRecognizer();
    }

    /** What the user says: heard by the recognizer that is listening, or by the next one to listen. */
    public static void say(String text) {
        said = text;
        if (listening != null) {
            listening.hear();
        }
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(RecognizerListener listener) {
        stopListening();
        this.listener = listener;
        listening = this;
        if (said != null) {
            hear();
        } else {
            // Of all the parameters, only vad_bos is read here. Language, accent, vad_eos, result
            // type and audio path are kept but ignored, unlike the cloud SDK, which applies them.
            String bos = params.get(SpeechConstant.VAD_BOS);
            main.postDelayed(silence, bos == null ? 5000 : Long.parseLong(bos));
        }
        return 0;
    }

    public void stopListening() {
        main.removeCallbacks(silence);
        if (listening == this) {
            listening = null;
        }
        listener = null;
    }

    private void hear() {
        final RecognizerListener l = listener;
        final String text = said;
        said = null;
        stopListening();
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onBeginOfSpeech();
                // Only onBeginOfSpeech and one final onResult are called. The cloud SDK also
                // reports onVolumeChanged and onEndOfSpeech while it records.
                l.onResult(new RecognizerResult(toJson(text)), true);
            }
        });
    }

    private static String toJson(String text) {
        try {
            JSONArray ws = new JSONArray();
            ws.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", text))));
            return new JSONObject().put("ls", true).put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
