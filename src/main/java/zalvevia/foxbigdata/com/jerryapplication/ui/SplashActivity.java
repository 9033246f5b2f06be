/*
 * Decides the first screen at launch from the login state stored in MyApp. onCreate first restores
 * the AppConfig prefix from preferences and then takes one of three paths. With no stored login it
 * waits one second and goes to LoginSetActivity. With a stored login and a network it runs
 * autoLogin, which posts the saved phone number and password and routes on the reply. With a
 * stored login and no network it routes at once from local preferences. MyApp.recordEnabled is set
 * true or false to match each outcome.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.jietongbao.jtb.R;

import java.util.HashMap;

import zalvevia.foxbigdata.com.jerryapplication.AppConfig;
import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.PrefUtil;
import zalvevia.foxbigdata.com.jerryapplication.a.ApiClient;
import zalvevia.foxbigdata.com.jerryapplication.a.ResultCallback;
import zalvevia.foxbigdata.com.jerryapplication.data.LoginResult;
import zalvevia.foxbigdata.com.jerryapplication.newTask.MainTabActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.login.LoginActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.login.VerifyActivity;
import zalvevia.foxbigdata.com.jerryapplication.util.NetworkUtils;

public class SplashActivity extends BaseActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // The prefix must be restored before any branch runs, because both the offline path and
        // autoLogin build the "userphone" preference key from it.
        AppConfig.getInstance().prefix = PrefUtil.getString("configname", SplashActivity.this);
        if (MyApp.getInstance().getLoginResult() != null){
            MyApp.getInstance().recordEnabled = true;
            // Offline, the stored login is kept without a server check, and the next screen is
            // chosen from local preferences only.
            if (NetworkUtils.isNetworkConnected(SplashActivity.this)) {
                autoLogin();
            } else {
                final String userPhone = PrefUtil.getString(AppConfig.getInstance().prefix + "userphone",SplashActivity.this);
                if (TextUtils.isEmpty(userPhone)) {//登陆后是否已验证手机号
                    startActivity(new Intent(SplashActivity.this, VerifyActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this, MainTabActivity.class));
                }
                // Finishing removes the splash screen from the back stack, so Back from the next
                // screen does not return here.
                finish();
            }
        }else {
            MyApp.getInstance().recordEnabled = false;
            // The one-second post keeps the splash visible before the login-setup screen and runs
            // the navigation through the decor view on the UI thread.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override public void run() {
                    startActivity(new Intent(SplashActivity.this, LoginSetActivity.class));
                    finish();
                }
            }, 1000);
        }
    }

    /**
     * Re-authenticates with the credentials held by the current LoginResult, so it assumes
     * getLoginResult() is non-null; onCreate checks this before calling. The task key includes
     * this instance's hashCode.
     */
    private void autoLogin(){
        HashMap<String,String> params = new HashMap<>();
        params.put("__ajax","true");
        params.put("username",MyApp.getInstance().getLoginResult().getPhoneNumber());
        params.put("password",MyApp.getInstance().getLoginResult().getPassword());
        params.put("mobileLogin","true");
        new ApiClient("HttpTaskKey_" + hashCode()).post("http://app.example:8080/a/login", params,new ResultCallback<String>(){
            @Override protected void onSuccess(String result) {
                // Success is judged by a non-empty session id, not by reaching onSuccess alone: a
                // reply that parses but has no sessionid is handled like a rejection.
                LoginResult loginResult = new Gson().fromJson(result, LoginResult.class);
                if (loginResult != null && !TextUtils.isEmpty(loginResult.getSessionid())) {
                    // The phone number and password are copied from the previous LoginResult onto
                    // the new one before it replaces the stored result, so the next auto-login
                    // still has them.
                    loginResult.setPhoneNumber(MyApp.getInstance().getLoginResult().getPhoneNumber());
                    loginResult.setPassword(MyApp.getInstance().getLoginResult().getPassword());
                    MyApp.getInstance().setLoginResult(loginResult);
                    MyApp.getInstance().sendAlias(loginResult.getPhoneNumber());
                    // The prefix is written under "configname", the same key onCreate reads on the
                    // next launch.
                    PrefUtil.putString("configname",AppConfig.getInstance().prefix,SplashActivity.this);
                    // After 500 ms, routing uses the same userphone test as the offline branch: an
                    // empty value opens VerifyActivity, and any stored value opens
                    // MainTabActivity.
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override public void run() {
                            final String userPhone = PrefUtil.getString(AppConfig.getInstance().prefix + "userphone", SplashActivity.this);
                            if (TextUtils.isEmpty(userPhone)) {
                                startActivity(new Intent(SplashActivity.this, VerifyActivity.class));
                            } else {
                                startActivity(new Intent(SplashActivity.this, MainTabActivity.class));
                            }
                            finish();
                        }
                    }, 500);
                } else {
                    // A rejected login drops the stored LoginResult and turns recording off. It
                    // then goes straight to LoginActivity, not to the login-setup screen used when
                    // nothing was stored.
                    MyApp.getInstance().setLoginResult(null);
                    MyApp.getInstance().recordEnabled = false;
                    getWindow().getDecorView().post(new Runnable() {
                        @Override public void run() {
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            finish();
                        }
                    });
                }
            }

            @Override protected void onFailure(final int code, final String message) {
                // A request failure is handled exactly like a rejected login; code and message are
                // not used.
                MyApp.getInstance().setLoginResult(null);
                MyApp.getInstance().recordEnabled = false;
                getWindow().getDecorView().post(new Runnable() {
                    @Override public void run() {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();

                    }
                });
            }
        });
    }
}
