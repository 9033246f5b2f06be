/* Plain stand-in for the OCR cloud (a cloud service that can't be had here). A picture comes with its words
   in a text file beside it (<picture>.words, one "field=words" line each, written by the camera stand-in);
   recognition reads them, and fails with an OCRError when the picture has none. Callbacks run on the main
   thread. */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class OCR {
    private static final OCR instance = new OCR();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static OCR getInstance(Context context) {
        return instance;
    }

    /**
     * The card side, direction and quality stored in params are never read here, while Baidu's OCR
     * sends them along with the picture.
     */
    public void recognizeIDCard(IDCardParams params, final OnResultListener<IDCardResult> listener) {
        final Map<String, String> fields = new HashMap<>();
        File words = new File(params.getImageFile().getPath() + ".words");
        try {
            for (String line : new String(Files.readAllBytes(words.toPath()), StandardCharsets.UTF_8).split("\n")) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    fields.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            // no words come with this picture
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (fields.isEmpty()) {
                    listener.onError(new OCRError("no words found in the picture"));
                } else {
                    listener.onResult(new IDCardResult(fields));
                }
            }
        });
    }
}
