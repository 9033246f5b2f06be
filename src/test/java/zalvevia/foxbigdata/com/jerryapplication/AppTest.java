/*
 * Base class for Robolectric tests that drive the app's screens against a local backend started
 * once per test class. Before each test every manifest permission is granted, and after each one
 * settle waits for OkHttp calls to drain. await is the core loop: it advances the main looper in
 * 10 ms steps, with real sleeps so network threads progress, until a condition holds. nextStarted,
 * toast, login and mainScreen are built on it. Table serves content-provider rows, and lastCode
 * reads verification codes from the backend's outbox file.
 */
package zalvevia.foxbigdata.com.jerryapplication;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.jietongbao.jtb.R;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import cn.finalteam.okhttpfinal.OkHttpFinal;
import okhttp3.OkHttpClient;
import com.google.gson.JsonObject;
import zalvevia.foxbigdata.com.jerryapplication.newTask.MainTabActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.login.LoginActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app in Robolectric with the stand-in backend up. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Shared by every test of the class, so accounts, orders and settings changed by one test
     * remain for the next.
     */
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = Backend.start();
    }

    /** The user granted what the app asks for. */
    @Before
    public void grantPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, so permission checks pass without
        // prompts.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** Lets the requests under way finish, and ButterKnife's click debouncing re-enable clicks, before the next test. */
    @After
    public void idle() {
        settle();
    }

    /** Waits for the requests under way; forgets the toasts they showed. */
    public static void settle() {
        // Reads the private client field of the OkHttpFinal singleton by reflection to reach its
        // dispatcher.
        OkHttpClient client = ReflectionHelpers.getField(OkHttpFinal.getInstance(), "client");
        await(() -> client.dispatcher().runningCallsCount() == 0);
        // Clears toasts so a later toast() does not return one left over from these requests.
        ShadowToast.reset();
    }

    /** Runs the main looper (its clock kept with real time), letting the backend answer, until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) {
        // The deadline is real time, 10000 ms from now, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs the tasks due within the next 10 ms of looper time before the condition is
            // checked, so await(() -> true) drains the looper exactly once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test once the real deadline has passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // A real sleep gives background threads, such as HTTP callbacks, time to post
                // their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another one, and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so the lambda stores it in the array as it
        // tests it.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Writes a picture of the activity's window to target/screens/NAME.png. */
    public static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A content provider of the phone (contacts, call log) holding the rows a test gives it, by authority. */
    public static class Table extends ContentProvider {
        /**
         * Static and keyed by authority, so every provider instance Robolectric creates sees the
         * rows given to put; a later put for the same authority replaces them.
         */
        private static final Map<String, String[]> columns = new HashMap<>();
        private static final Map<String, Object[][]> rows = new HashMap<>();

        /** Registers the provider for an authority, with its columns and rows. */
        public static void put(String authority, String[] columns, Object[]... rows) {
            Table.columns.put(authority, columns);
            Table.rows.put(authority, rows);
            Robolectric.setupContentProvider(Table.class, authority);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order are ignored, and every registered row comes back in
            // the order given. put must have run for this authority first, or the rows lookup is
            // null and the loop throws.
            MatrixCursor table = new MatrixCursor(columns.get(uri.getAuthority()));
            for (Object[] row : rows.get(uri.getAuthority())) {
                table.addRow(row);
            }
            return table;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Logs in through the login screen with the backend's first account. */
    public static void login() {
        login("13912345678", "123456");
    }

    /** Types a phone and password into the login screen and presses login. */
    public static LoginActivity typeLogin(String phone, String password) {
        LoginActivity activity = start(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.email)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.email_sign_in_button).performClick();
        return activity;
    }

    public static void login(String phone, String password) {
        typeLogin(phone, password);
        // Waits for the login request to store a result on the app; typeLogin alone does not wait.
        await(() -> MyApp.getInstance().getLoginResult() != null);
    }

    /** A new account of the backend, as registering would make it. */
    public static void newAccount(String phone, String password) {
        JsonObject account = new JsonObject();
        account.addProperty("loginName", phone);
        account.addProperty("password", password);
        // Needs a phone of at least 7 characters; an 11-digit phone adds its last four digits to
        // the name prefix.
        account.addProperty("name", "测试" + phone.substring(7));
        backend.addAccount(account);
    }

    /** The last verification code that the backend sent to the phone (read from its outbox). */
    public static String lastCode(String phone) {
        String code = null;
        List<String> lines;
        try {
            lines = Files.exists(Backend.OUTBOX) ? Files.readAllLines(Backend.OUTBOX) : new ArrayList<>();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String line : lines) {
            // Matches a line that begins with the phone and a tab, skips any non-digits and takes
            // the first six digits. The loop keeps the last match, so the newest code wins, and
            // null means no code was found.
            Matcher matcher = Pattern.compile("^" + phone + "\t\\D*(\\d{6})").matcher(line);
            if (matcher.find()) {
                code = matcher.group(1);
            }
        }
        return code;
    }

    /** Waits for a toast, and returns its text; the toasts shown so far are forgotten. */
    public static String toast() {
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The latest toast is read after the wait, then all toasts are reset so the next call
        // waits for a new one.
        String text = ShadowToast.getTextOfLatestToast().toString();
        ShadowToast.reset();
        return text;
    }

    /** Logs in with a new account (credited with a paid month when asked) and opens the main screen, once the phone templates are in. */
    public static MainTabActivity mainScreen(String phone, boolean credited) {
        newAccount(phone, "123456");
        if (credited) {
            // The order is created and marked paid before login.
            backend.paid(backend.order(phone, "G30", "1"));
        }
        login(phone, "123456");
        MainTabActivity main = start(MainTabActivity.class);
        // Waits until the app has a current phone call, then settles the remaining requests before
        // returning.
        await(() -> MyApp.getInstance().getCurrentPhoneCall() != null);
        settle();
        return main;
    }

    /** Sets an EditText's text. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Builds and shows an activity, forgetting the activities started before it. */
    public static <T extends Activity> T start(Class<T> type) {
        // Pops every started intent already queued, so later reads see only intents started after
        // this point.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // started before this activity
        }
        // setup runs the activity through create, start, resume and visible, so the returned
        // activity is on screen.
        return Robolectric.buildActivity(type).setup().get();
    }
}
