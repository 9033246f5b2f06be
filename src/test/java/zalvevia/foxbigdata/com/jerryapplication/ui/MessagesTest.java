/*
 * Exercises system messages and voice mail through real screens under Robolectric: marking
 * messages read, recording a take with the custom AudioRecordButton, sending it, and playing it
 * for the receiver. row waits until a position is bound before it returns the row's view, so tests
 * can click lists that fill in later. A take is simulated by dispatching press, move and release
 * MotionEvents at the button, with bytes written to the recorder's file and a wall-clock wait
 * between press and release. Results are checked on screen and in the backend's read list for each
 * account.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jietongbao.jtb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;

import zalvevia.foxbigdata.com.jerryapplication.AppTest;
import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.data.SystemMessageData;
import zalvevia.foxbigdata.com.jerryapplication.newTask.MainTabActivity;
import zalvevia.foxbigdata.com.jerryapplication.views.AudioRecordButton;
import zalvevia.foxbigdata.com.jerryapplication.views.MediaPlayerHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** System messages and voice mail. */
public class MessagesTest extends AppTest {

    /**
     * Blocks until the adapter holds more than position items and that row's holder is bound;
     * position 1 needs at least two items.
     */
    static View row(RecyclerView list, int position) {
        await(() -> list.getAdapter().getItemCount() > position && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void systemMessagesReadAndMarkAll() {
        MainTabActivity main = mainScreen("13100000001", false);
        View me = main.fragments[3].getView();
        // The Me tab's dot must show before any message is read, so its hiding later proves the
        // read took effect.
        await(() -> me.findViewById(R.id.iv_hot_right).getVisibility() == View.VISIBLE);

        SystemMessageActivity messages = start(SystemMessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.rv_list);
        // imageView3 is the row's unread mark.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.imageView3).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        // The detail intent carries the message as a Serializable SystemMessageData under the data
        // extra.
        Intent detail = nextStarted(messages);
        assertEquals("m1", ((SystemMessageData) detail.getSerializableExtra("data")).getMessageId());
        settle();
        // The backend stores read ids as JSON string primitives, so the check compares against a
        // JsonPrimitive.
        assertTrue(backend.records(backend.accounts.get("13100000001"), "read").contains(new com.google.gson.JsonPrimitive("m1")));
        ((Wode2Fragment) main.fragments[3]).refreshMessages();
        // Polls until the dot hides after the direct refreshMessages call above.
        await(() -> me.findViewById(R.id.iv_hot_right).getVisibility() == View.GONE);

        // The menu action marks all messages read, which brings the read list to both ids.
        messages.findViewById(R.id.tv_menu).performClick();
        settle();
        assertEquals(2, backend.records(backend.accounts.get("13100000001"), "read").size());
        // The second message opens the purchase screen instead of a detail page.
        row(list, 1).performClick();
        assertEquals(PayGoodsActivity.class.getName(), nextStarted(messages).getComponent().getClassName());
    }

    /** Holds the record button for a little over a second, the microphone filling the file meanwhile. */
    static void record(AudioDuanxinActivity send) throws IOException {
        AudioRecordButton button = send.findViewById(R.id.add_comment_text_view);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The bytes go to the recorder's own file path while the button is held, so the released
        // take has a file with content; the stream closes before the wait.
        try (FileOutputStream out = new FileOutputStream(button.recorder.getFilePath())) {
            out.write("voice".getBytes());
        }
        long start = System.currentTimeMillis();
        // Holds for more than 1200 ms of wall-clock time; a press released at once counts as too
        // short.
        await(() -> System.currentTimeMillis() - start > 1200);
        // The release reuses the press's timestamps and position; only the action differs.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void recordAndSendAVoiceMessageThatTheReceiverHears() throws IOException {
        newAccount("13100000002", "123456");
        newAccount("13100000003", "123456");
        login("13100000002", "123456");
        // The receiver's number is passed as the mobile extra.
        AudioDuanxinActivity send = Robolectric.buildActivity(AudioDuanxinActivity.class,
                new Intent().putExtra("mobile", "13100000003")).setup().get();
        // a too short take, then a cancelled one: the next take's seconds count from 0 and stop at its end
        AudioRecordButton button = send.findViewById(R.id.add_comment_text_view);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Moving to y = -100, above the button, before the release is what makes this take the
        // cancelled one.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, -100, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, -100, 0));
        record(send);
        // A take held just over 1200 ms reads 1.0s, and waiting another 1200 ms after the release
        // must leave the label at 1.0s.
        long end = System.currentTimeMillis();
        await(() -> System.currentTimeMillis() - end > 1200);
        assertEquals("1.0s", ((TextView) send.findViewById(R.id.tv_seconds)).getText().toString());
        assertEquals(View.VISIBLE, send.findViewById(R.id.llay_tools_root).getVisibility());
        // Reset brings back the record button and sets the label to 0s, so a second take can be
        // made on the same screen.
        send.findViewById(R.id.tv_reset).performClick();
        assertEquals(View.VISIBLE, send.findViewById(R.id.add_comment_text_view).getVisibility());
        assertEquals("0s", ((TextView) send.findViewById(R.id.tv_seconds)).getText().toString());

        record(send);
        send.findViewById(R.id.tv_send).performClick();
        assertEquals("发送成功", toast());
        assertTrue(send.isFinishing());

        // The login result is cleared before logging in as the receiver, so the next screens
        // belong to the second account.
        MyApp.getInstance().setLoginResult(null);
        login("13100000003", "123456");
        // Every media source reports a 1500 ms duration and no prepare delay, so the shadow player
        // can prepare and play the file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        MineAudioActivity box = start(MineAudioActivity.class);
        RecyclerView list = box.findViewById(R.id.rv_list);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.imageView3).getVisibility());
        box.findViewById(R.id.tv_menu).performClick();
        settle();
        // Marking all read leaves one id in the receiver's read list and makes the row's mark
        // INVISIBLE, not GONE.
        assertEquals(1, backend.records(backend.accounts.get("13100000003"), "read").size());
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.imageView3).getVisibility());
        row(list, 0).performClick();
        // The player screen is built from the intent the row click started, so it receives that
        // row's extras.
        AudioDetaileActivity play = Robolectric.buildActivity(AudioDetaileActivity.class, nextStarted(box)).setup().get();
        // MediaPlayerHelper keeps its player in a static field; the wait ends once that player
        // exists and is playing.
        await(() -> MediaPlayerHelper.mediaPlayer != null && MediaPlayerHelper.mediaPlayer.isPlaying());
        assertTrue(((TextView) play.findViewById(R.id.txt_name)).getText().toString().contains("13100000002"));
    }

    @Test
    public void aTakeRightAfterATooShortOneKeepsItsDialogAndEndsWithItsScreen() throws InterruptedException {
        newAccount("13100000005", "123456");
        login("13100000005", "123456");
        ActivityController<AudioDuanxinActivity> screen = Robolectric.buildActivity(AudioDuanxinActivity.class,
                new Intent().putExtra("mobile", "13100000003")).setup();
        AudioRecordButton button = screen.get().findViewById(R.id.add_comment_text_view);
        long now = SystemClock.uptimeMillis();
        // A too short take, then at once a new press that is held; after 1.2 s a dialog must still
        // be showing.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        long start = System.currentTimeMillis();
        await(() -> System.currentTimeMillis() - start > 1200);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The screen's private timer thread is read by reflection before teardown; after destroy
        // it must end within 2000 ms.
        Thread timer = ReflectionHelpers.getField(screen.get(), "timer");
        screen.pause().stop().destroy();
        timer.join(2000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void recordingWaitsForTheFirstGrant() {
        newAccount("13100000004", "123456");
        login("13100000004", "123456");
        // With RECORD_AUDIO denied, the press is not consumed and dispatchTouchEvent returns
        // false.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        AudioDuanxinActivity send = Robolectric.buildActivity(AudioDuanxinActivity.class,
                new Intent().putExtra("mobile", "13100000003")).setup().get();
        AudioRecordButton button = send.findViewById(R.id.add_comment_text_view);
        long now = SystemClock.uptimeMillis();
        assertFalse(button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Request code 1000 with both results 0 (PERMISSION_GRANTED) lets the button take the next
        // press.
        send.onRequestPermissionsResult(1000, new String[]{Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0, 0});
        assertTrue(button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        // Releases the press, so the take it started ends.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
