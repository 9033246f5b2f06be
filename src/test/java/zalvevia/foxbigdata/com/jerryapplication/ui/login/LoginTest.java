/*
 * Robolectric tests of logging in and of start-up routing, run against the backend fixture from
 * AppTest. They check which screen the splash, login and switch screens start next, what MyApp
 * keeps as the login result, and what is remembered for the next start. typeLogin, also from
 * AppTest, fills in and submits the login form; outcomes are read through nextStarted, toast and
 * MyApp.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.login;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.jietongbao.jtb.R;

import org.junit.Test;

import butterknife.ButterKnife;

import zalvevia.foxbigdata.com.jerryapplication.AppConfig;
import zalvevia.foxbigdata.com.jerryapplication.AppTest;
import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.PrefUtil;
import zalvevia.foxbigdata.com.jerryapplication.data.LoginResult;
import zalvevia.foxbigdata.com.jerryapplication.newTask.MainTabActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.LoginSetActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.SplashActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.SwitchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {
    /**
     * An account the backend accepts with PASSWORD; 654321 serves as the wrong password in the
     * failure tests.
     */
    static final String PHONE = "13912345678";
    static final String PASSWORD = "123456";

    @Test
    public void startWithoutLoginOffersRegisterOrLogin() {
        SplashActivity splash = start(SplashActivity.class);
        // With no stored login, the splash sends the user to LoginSetActivity.
        assertEquals(LoginSetActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void loginGoesThroughBackendToVerify() {
        LoginActivity activity = typeLogin(PHONE, PASSWORD);
        assertEquals(VerifyActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(PHONE, MyApp.getInstance().getLoginResult().getPhoneNumber());
        assertEquals("张三", MyApp.getInstance().getLoginResult().getName());
        // remembered for the next start
        MyApp.getInstance().setLoginResult(null);
        LoginActivity again = start(LoginActivity.class);
        assertEquals(PHONE, ((EditText) again.findViewById(R.id.email)).getText().toString());
        assertEquals(PASSWORD, ((EditText) again.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void everyAccountVerifiesItsPhoneFirst() {
        // A freshly created account is also routed to VerifyActivity.
        newAccount("10000000001", PASSWORD);
        LoginActivity activity = typeLogin("10000000001", PASSWORD);
        assertEquals(VerifyActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void passwordHiddenUntilTheEyeAndBindingsClearCleanly() {
        LoginActivity activity = start(LoginActivity.class);
        EditText password = activity.findViewById(R.id.password);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        activity.findViewById(R.id.iv_eye).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Binds and at once unbinds; typing into the fields afterwards must still work with the
        // bindings cleared.
        ButterKnife.bind(activity).unbind();
        ((EditText) activity.findViewById(R.id.email)).setText(PHONE);
        password.setText(PASSWORD);
    }

    @Test
    public void failedAutoLoginFromTheSwitchScreenGoesToLogin() {
        // A stored login with the wrong password. do_set logs in with it, and the failure clears
        // the result and opens LoginActivity.
        LoginResult stale = new LoginResult();
        stale.setPhoneNumber(PHONE);
        stale.setPassword("654321");
        MyApp.getInstance().setLoginResult(stale);
        SwitchActivity screen = start(SwitchActivity.class);
        screen.findViewById(R.id.do_set).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertNull(MyApp.getInstance().getLoginResult());
    }

    @Test
    public void wrongPasswordShowsBackendMessage() {
        LoginActivity activity = typeLogin(PHONE, "654321");
        assertEquals("账号或密码错误,请重试.", toast());
        // A failed login starts nothing and stores no result.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(MyApp.getInstance().getLoginResult());
    }

    @Test
    public void shortPasswordIsRefusedBeforeTheBackend() {
        LoginActivity activity = typeLogin(PHONE, "123");
        assertFalse(activity.isFinishing());
        // A three-character password is refused on the screen: the activity stays open, focus goes
        // to the password field and no login result is stored.
        assertTrue(activity.findViewById(R.id.password).isFocused());
        assertNull(MyApp.getInstance().getLoginResult());
    }

    @Test
    public void storedLoginLogsInAgainAndRoutes() {
        typeLogin(PHONE, PASSWORD);
        await(() -> MyApp.getInstance().getLoginResult() != null);
        String firstSession = MyApp.getInstance().getLoginResult().getSessionid();
        SplashActivity splash = start(SplashActivity.class);
        assertEquals(VerifyActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // The splash logs in again with the stored login, which gives a new session id.
        assertFalse(firstSession.equals(MyApp.getInstance().getLoginResult().getSessionid()));

        // Once the userphone preference is stored under the config prefix, the splash skips
        // VerifyActivity and goes straight to MainTabActivity.
        PrefUtil.putString(AppConfig.getInstance().prefix + "userphone", PHONE, MyApp.getInstance());
        Intent next = nextStarted(start(SplashActivity.class));
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
    }
}
