/*
 * Smoke test over the manifest. For each declared activity it builds an Intent, using the prepared
 * extras where a screen needs them, drives the activity to visible, runs the looper once and saves
 * a screenshot under all/. A second test walks the main screen's pager and checks that each page's
 * fragment has a view. Both tests log in first, so screens that read the login result find one.
 */
package zalvevia.foxbigdata.com.jerryapplication;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import zalvevia.foxbigdata.com.jerryapplication.data.CompanyEntry;
import zalvevia.foxbigdata.com.jerryapplication.data.CompanySunEntry;
import zalvevia.foxbigdata.com.jerryapplication.data.PhoneCallData;
import zalvevia.foxbigdata.com.jerryapplication.data.SystemMessageData;
import zalvevia.foxbigdata.com.jerryapplication.newTask.MainTabActivity;

import static org.junit.Assert.assertNotNull;

/** Opens every activity of the manifest, with the extras its callers pass, and writes its screenshot. */
public class ScreensTest extends AppTest {

    /**
     * Keyed by the activity's simple class name; an activity missing from this map gets an empty
     * Intent. The values are JSON strings or objects built by Gson.
     */
    static Map<String, Intent> extras() {
        // The template's content has two # marks and parameterName holds two names split by ';',
        // which matches parameterSize 2.
        PhoneCallData template = new com.google.gson.Gson().fromJson("{\"id\":\"1\",\"templateId\":\"t1\",\"type\":\"1\","
                + "\"name\":\"通知\",\"content\":\"您好，我是#公司的#\",\"parameterName\":\"公司名称;姓名\",\"parameterSize\":2}", PhoneCallData.class);
        String history = "{\"number\":\"13812345678\",\"name\":\"李四\",\"date\":\"12-15 10:00\"}";
        Map<String, Intent> extras = new HashMap<>();
        extras.put("CallDetaileActivity", new Intent().putExtra("itemCallBean", history));
        extras.put("CallRecordActivity", new Intent().putExtra("itemJson", history));
        extras.put("DialDetailsActivity", new Intent().putExtra("templateId", "t1").putExtra("itemBean",
                "{\"phoneNumber\":\"13812345678\",\"name\":\"李四\",\"calledTotalNum\":\"0\",\"connectedNum\":\"0\",\"lastCalledTime\":\"\",\"param\":\"\"}"));
        extras.put("AudioDuanxinActivity", new Intent().putExtra("mobile", "13812345678"));
        extras.put("AudioDetaileActivity", new Intent().putExtra("data",
                "{\"messageId\":\"1\",\"readStatus\":\"0\",\"mediaSendTime\":\"1734220800000\",\"mediaUrl\":\"http://api.example:8080/a/media/1.mp3\",\"mediaSender\":\"13812345678\",\"userName\":\"李四\",\"companyName\":\"示例公司\"}"));
        extras.put("SystemMessageDetailActivity", new Intent().putExtra("data", new com.google.gson.Gson().fromJson(
                "{\"messageId\":\"1\",\"msgContent\":\"欢迎使用\",\"msgType\":\"0\",\"readStatus\":\"0\"}", SystemMessageData.class)));
        extras.put("CompanyActivity", new Intent().putExtra("username", "13912345678").putExtra("password", "123456")
                .putExtra("companylist", new ArrayList<>(Arrays.asList(new com.google.gson.Gson().fromJson(
                        "{\"companyName\":\"示例公司\",\"companyShortName\":\"demo\"}", CompanyEntry.class)))));
        extras.put("CompanySelectActivity", new Intent().putExtra("data", new ArrayList<>(Arrays.asList(new com.google.gson.Gson().fromJson(
                "{\"group\":\"A\",\"companyList\":[\"示例公司\"]}", CompanySunEntry.class)))));
        extras.put("SelectModelActivity", new Intent().putStringArrayListExtra("phones", new ArrayList<>(Arrays.asList("13812345678"))));
        // The three editors read the same data and type extras, so they share one template object,
        // each with its own Intent.
        for (String editor : new String[]{"StencilActivity", "DianHuaEditActivity", "DuanXinEditActivity"}) {
            extras.put(editor, new Intent().putExtra("data", template).putExtra("type", 0));
        }
        extras.put("UpdateDialogAct", new Intent().putExtra("update_message", "新版本").putExtra("update_url",
                "http://api.example:8080/a/app.apk").putExtra("update_flag", false));
        extras.put("WebActivity", new Intent().putExtra("url", "http://site.example/userProtocol.html").putExtra("title", "用户协议"));
        return extras;
    }

    @Test
    public void everyScreenOpens() throws Exception {
        login();
        // Registers the audio URL used in the extras with a 3000 ms duration and no preparation
        // delay, so the shadow media player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://api.example:8080/a/media/1.mp3"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Map<String, Intent> extras = extras();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (ActivityInfo info : pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                PackageManager.GET_ACTIVITIES).activities) {
            // asSubclass throws ClassCastException if a manifest entry is not an Activity.
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            Intent intent = extras.getOrDefault(type.getSimpleName(), new Intent());
            // setClassName makes the intent explicit for the activity being built. It changes the
            // stored Intent, and each Intent is used only once.
            intent.setClassName(RuntimeEnvironment.getApplication(), info.name);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs the looper once for 10 ms so posted work and quick replies land before the
            // screenshot.
            await(() -> true);
            screenshot(activity, "all/" + type.getSimpleName());
        }
    }

    @Test
    public void mainScreenHostsItsTabs() throws Exception {
        login();
        MainTabActivity main = start(MainTabActivity.class);
        await(() -> true);
        for (int i = 0; i < main.fragments.length; i++) {
            // Switches pages without smooth scrolling, so page i is current before the looper
            // runs.
            main.viewPager.setCurrentItem(i, false);
            await(() -> true);
            Fragment fragment = main.fragments[i];
            // The fragment has a view only once the pager has created its page, which the looper
            // pass above allows.
            assertNotNull(fragment.getView());
            screenshot(main, "tabs/" + i + "-" + fragment.getClass().getSimpleName());
        }
    }
}
