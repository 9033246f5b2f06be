/*
 * Drives the account screens against the backend. Each test types into views and clicks, then
 * waits through the AppTest helpers for toasts, started activities, dialogs or stored preferences.
 * Verification codes come from the backend's outbox through lastCode. Tests that need a fresh
 * account use their own phone number, because the backend lasts across the class.
 * expiredCodeAndBackArrow changes the backend's code validity and restores it in a finally block.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.jietongbao.jtb.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import zalvevia.foxbigdata.com.jerryapplication.AppConfig;
import zalvevia.foxbigdata.com.jerryapplication.AppTest;
import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.PrefUtil;
import zalvevia.foxbigdata.com.jerryapplication.newTask.MainTabActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.login.LoginActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.login.VerifyActivity;
import zalvevia.foxbigdata.com.jerryapplication.widget.TipDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Verifying the phone, registering, resetting and changing the password, settings and logout. */
public class AccountTest extends AppTest {

    /**
     * Waits up to 10 s for the activity to start another and returns the target class name.
     */
    private static String startedClass(android.app.Activity activity) {
        return nextStarted(activity).getComponent().getClassName();
    }

    @Test
    public void verifyPhoneWithTheSmsCode() throws Exception {
        newAccount("13700000001", "123456");
        login("13700000001", "123456");
        VerifyActivity verify = start(VerifyActivity.class);
        verify.findViewById(R.id.huoquyanzhengma).performClick();
        // The countdown label changes right after the click, before the code arrives.
        assertTrue(((TextView) verify.findViewById(R.id.huoquyanzhengma_txt)).getText().toString().startsWith("300秒"));
        await(() -> lastCode("13700000001") != null);
        assertFalse(verify.findViewById(R.id.btn_ok).isEnabled());
        // Types a code certain to differ from the one sent: "111111" if the sent code is "000000",
        // else "000000".
        type(verify, R.id.edit_input, "000000".equals(lastCode("13700000001")) ? "111111" : "000000");
        assertTrue(verify.findViewById(R.id.btn_ok).isEnabled());
        verify.findViewById(R.id.btn_ok).performClick();
        assertEquals("验证码不对", toast());

        type(verify, R.id.edit_input, lastCode("13700000001"));
        verify.findViewById(R.id.btn_ok).performClick();
        assertEquals(MainTabActivity.class.getName(), startedClass(verify));
        // The verified phone is saved under the app's prefix plus userphone.
        assertEquals("13700000001", PrefUtil.getString(AppConfig.getInstance().prefix + "userphone", verify));
    }

    @Test
    public void expiredCodeAndBackArrow() throws Exception {
        newAccount("13700000002", "123456");
        login("13700000002", "123456");
        VerifyActivity verify = start(VerifyActivity.class);
        verify.findViewById(R.id.huoquyanzhengma).performClick();
        await(() -> lastCode("13700000002") != null);
        // A negative validity makes every code already expired on the backend.
        backend.codeValidityMillis = -1;
        try {
            type(verify, R.id.edit_input, lastCode("13700000002"));
            verify.findViewById(R.id.btn_ok).performClick();
            assertEquals("验证码超时", toast());
        } finally {
            // Restores 300000 ms even if an assertion fails, because later tests share the
            // backend.
            backend.codeValidityMillis = 5 * 60 * 1000;
        }
        // A refused expired code empties the input.
        assertEquals("", ((TextView) verify.findViewById(R.id.edit_input)).getText().toString());
        verify.findViewById(R.id.backVerify).performClick();
        assertEquals(LoginActivity.class.getName(), startedClass(verify));
        // Leaving through the back arrow clears the login result.
        assertNull(MyApp.getInstance().getLoginResult());
    }

    /**
     * Fills every field with matching passwords. The phone and code vary per case, and an empty
     * code is filled in after one is requested.
     */
    private static RegisterActivity fillRegister(String phone, String code) {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.et_phone, phone);
        type(register, R.id.et_verify, code);
        type(register, R.id.et_pass, "abcdef");
        type(register, R.id.et_pass_re, "abcdef");
        type(register, R.id.et_name, "王五");
        return register;
    }

    @Test
    public void registerThenLogInAutomatically() throws Exception {
        LoginSetActivity loginSet = start(LoginSetActivity.class);
        loginSet.findViewById(R.id.imageView9).performClick();
        assertEquals(RegisterActivity.class.getName(), startedClass(loginSet));

        RegisterActivity register = fillRegister("13700000003", "");
        TextView password = register.findViewById(R.id.et_pass);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The eye toggle takes the password field out of masked mode.
        register.findViewById(R.id.iv_eye_1).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        register.findViewById(R.id.bt_verify).performClick();
        await(() -> lastCode("13700000003") != null);
        type(register, R.id.et_verify, lastCode("13700000003"));
        register.findViewById(R.id.bt_submit).performClick();
        assertEquals(VerifyActivity.class.getName(), startedClass(register));
        // A successful registration logs in, opens verification and finishes the register screen.
        assertTrue(register.isFinishing());
        assertEquals("王五", MyApp.getInstance().getLoginResult().getName());

        // The agreement link on the register screen opens the web screen with url and title
        // extras.
        register.findViewById(R.id.txt_xieyi).performClick();
        Intent web = nextStarted(register);
        assertEquals("http://site.example/userProtocol.html", web.getStringExtra("url"));
        assertEquals("用户协议", web.getStringExtra("title"));
    }

    @Test
    public void registerRefusals() throws Exception {
        // Uses the account that login() signs in with, which already exists, so registering it is
        // refused.
        RegisterActivity taken = fillRegister("13912345678", "123456");
        taken.findViewById(R.id.bt_submit).performClick();
        assertEquals("该手机号已注册", toast());

        RegisterActivity wrongCode = fillRegister("13700000004", "");
        wrongCode.findViewById(R.id.bt_verify).performClick();
        await(() -> lastCode("13700000004") != null);
        type(wrongCode, R.id.et_verify, "000000".equals(lastCode("13700000004")) ? "111111" : "000000");
        wrongCode.findViewById(R.id.bt_submit).performClick();
        assertEquals("验证码错误", toast());
        // A wrong code must leave no one logged in.
        assertNull(MyApp.getInstance().getLoginResult());

        RegisterActivity noName = fillRegister("13700000004", "123456");
        type(noName, R.id.et_name, "");
        noName.findViewById(R.id.bt_submit).performClick();
        assertEquals("请填入真实姓名", toast());

        RegisterActivity unticked = fillRegister("13700000004", "123456");
        // Clicking the agreement checkbox unticks it, and the looper is run so the change is
        // handled before submit.
        unticked.findViewById(R.id.cb_check).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        unticked.findViewById(R.id.bt_submit).performClick();
        assertEquals("请先同意协议", toast());
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        newAccount("13700000005", "123456");
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.btn_modify).performClick();
        assertEquals(ReSetPassActivity.class.getName(), startedClass(login));

        ReSetPassActivity reset = start(ReSetPassActivity.class);
        type(reset, R.id.et_phone, "13700000005");
        reset.findViewById(R.id.bt_verify).performClick();
        await(() -> lastCode("13700000005") != null);
        // The phone is typed again and a second code requested, and the test expects a refusal
        // toast.
        type(reset, R.id.et_phone, "13700000005");
        reset.findViewById(R.id.bt_verify).performClick();
        assertEquals("请填写正确手机号", toast());
        type(reset, R.id.et_verify, lastCode("13700000005"));
        type(reset, R.id.et_pass, "654321");
        reset.findViewById(R.id.bt_submit).performClick();
        // Waits for the reset screen to finish, then checks its toast and the new password saved
        // in preferences.
        await(reset::isFinishing);
        assertEquals("密码重置成功", toast());
        assertEquals("654321", PrefUtil.getString("password", reset));

        // The old password now fails and the new one logs in.
        typeLogin("13700000005", "123456");
        assertEquals("账号或密码错误,请重试.", toast());
        login("13700000005", "654321");
    }

    @Test
    public void resetRefusesAWrongCodeAndAShortPassword() throws Exception {
        ReSetPassActivity reset = start(ReSetPassActivity.class);
        type(reset, R.id.et_phone, "13912345678");
        type(reset, R.id.et_verify, "000000");
        // A three-character password is refused with a tip dialog once the looper runs; the dialog
        // is dismissed before the next try.
        type(reset, R.id.et_pass, "123");
        reset.findViewById(R.id.bt_submit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(reset.getSupportFragmentManager().findFragmentByTag("tipdialog"));
        ((TipDialog) reset.getSupportFragmentManager().findFragmentByTag("tipdialog")).dismiss();

        type(reset, R.id.et_pass, "654321");
        reset.findViewById(R.id.bt_submit).performClick();
        // With a valid length, the backend refuses the wrong code, another tip dialog appears and
        // the screen stays open.
        await(() -> reset.getSupportFragmentManager().findFragmentByTag("tipdialog") != null);
        assertFalse(reset.isFinishing());
    }

    @Test
    public void changePassword() throws Exception {
        newAccount("13700000006", "123456");
        login("13700000006", "123456");
        ChangePassActivity change = start(ChangePassActivity.class);
        type(change, R.id.et_pass_old, "123456");
        type(change, R.id.et_pass_new, "1234");
        type(change, R.id.et_pass_new_two, "1234");
        change.findViewById(R.id.bt_submit).performClick();
        assertEquals(View.VISIBLE, change.findViewById(R.id.txt_error_1).getVisibility());
        // Lets requests finish and clicks re-enable before the next submit.
        idle();

        type(change, R.id.et_pass_new, "abcdef");
        type(change, R.id.et_pass_new_two, "abcdeg");
        change.findViewById(R.id.bt_submit).performClick();
        // New passwords that do not match show the second error line.
        assertEquals(View.VISIBLE, change.findViewById(R.id.txt_error_2).getVisibility());
        idle();

        type(change, R.id.et_pass_old, "000000");
        type(change, R.id.et_pass_new_two, "abcdef");
        change.findViewById(R.id.bt_submit).performClick();
        await(() -> change.getSupportFragmentManager().findFragmentByTag("tipdialog") != null);
        // A wrong old password comes back as a tip dialog whose title1 argument carries the
        // message.
        assertEquals("原密码错误", ((TipDialog) change.getSupportFragmentManager().findFragmentByTag("tipdialog")).getArguments().getString("title1"));
        idle();

        type(change, R.id.et_pass_old, "123456");
        change.findViewById(R.id.bt_submit).performClick();
        await(change::isFinishing);
        // After a good change the screen finishes and the stored login result holds the new
        // password.
        assertEquals("abcdef", MyApp.getInstance().getLoginResult().getPassword());
    }

    @Test
    public void settingsSwitchLogoutAndSwitchCompany() throws Exception {
        login();
        SetActivity set = start(SetActivity.class);
        Switch followUp = set.findViewById(R.id.rl_switch);
        // The follow-up switch starts on; clicking it stores false under switchOpenKey, which is
        // read with a default of true.
        assertTrue(followUp.isChecked());
        followUp.performClick();
        assertFalse(PrefUtil.getBoolean(AppConfig.getInstance().switchOpenKey, true, set));

        set.findViewById(R.id.btn_switch).performClick();
        assertEquals(CompanySwitchActivity.class.getName(), startedClass(set));
        idle();

        // A main screen is built so that the logout can be seen to finish it.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        idle();
        set.findViewById(R.id.btn_exit).performClick();
        // Logout clears the login result, finishes the main screen and opens the login screen.
        assertNull(MyApp.getInstance().getLoginResult());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), startedClass(set));
    }
}
