/* Plain stand-in for the OCR kit's camera screen (there is no camera here). A test or a try hands it a
   picture, and the words that come with it, with hand(picture, words); started, it writes them to the
   extra "outputFilePath" (the words to <path>.words) and returns RESULT_OK with the extra "contentType".
   With nothing handed it is cancelled. */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class CameraActivity extends Activity {
    private static byte[] picture;
    private static String words;

    public static void hand(byte[] picture, String words) {
        CameraActivity.picture = picture;
        CameraActivity.words = words;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("outputFilePath");
        if (picture == null || path == null) {
            setResult(RESULT_CANCELED);
        } else {
            try {
                write(new File(path), picture);
                File wordsFile = new File(path + ".words");
                if (words == null) {
                    wordsFile.delete();
                } else {
                    write(wordsFile, words.getBytes(StandardCharsets.UTF_8));
                }
                setResult(RESULT_OK, new Intent().putExtra("contentType", getIntent().getStringExtra("contentType")));
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
            }
            picture = null;
            words = null;
        }
        finish();
    }

    private static void write(File file, byte[] bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
