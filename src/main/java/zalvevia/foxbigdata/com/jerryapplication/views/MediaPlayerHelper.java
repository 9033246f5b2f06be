/*
 * Keeps one static MediaPlayer shared by callers; releasePlayer frees it and nulls the field, so
 * repeat calls do nothing.
 */
package zalvevia.foxbigdata.com.jerryapplication.views;

import android.media.MediaPlayer;

public class MediaPlayerHelper {

    public static MediaPlayer mediaPlayer;
    public static void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
