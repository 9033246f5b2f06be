/*
 * Follows the launcher chain. It builds the launch activity, saves a numbered screenshot, waits up
 * to 3 s for that activity to start another, and repeats. It stops at 10 screens or when nothing
 * is started, and the test passes only if at least one hand-off happened.
 */
package zalvevia.foxbigdata.com.jerryapplication;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app as Android would, from the manifest's launcher entry, follows each activity it
 * starts, and writes a screenshot of every screen it shows under target/screens/.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int screens = 0;
        while (intent != null && screens < 10) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            screenshot(activity, ++screens + "-" + type.getSimpleName());
            intent = nextStartedWithin(activity, 3000);
        }
        assertTrue(screens > 1);
    }

    private static Intent nextStartedWithin(Activity activity, long millis) {
        long end = System.currentTimeMillis() + millis;
        Intent[] next = new Intent[1];
        // The time limit is part of the condition, so await returns null instead of failing; 3000
        // ms stays under await's own 10 s deadline.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null || System.currentTimeMillis() > end);
        return next[0];
    }
}
