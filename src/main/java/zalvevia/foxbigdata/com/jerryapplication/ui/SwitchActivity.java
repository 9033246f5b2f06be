/*
 * Shows a hint screen that names the device manufacturer and has two buttons. One button opens a
 * vendor security app or this app's system settings page. The other continues into the app: it
 * runs autoLogin when a LoginResult is stored, or goes to LoginActivity otherwise. autoLogin posts
 * the saved credentials, keeps them on the new LoginResult on success, and routes by the stored
 * userphone preference. Every rejection or failure ends in goLogin, which clears the login state.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jietongbao.jtb.R;

import java.util.HashMap;

import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.PrefUtil;
import zalvevia.foxbigdata.com.jerryapplication.AppConfig;
import zalvevia.foxbigdata.com.jerryapplication.a.ApiClient;
import zalvevia.foxbigdata.com.jerryapplication.a.ResultCallback;
import zalvevia.foxbigdata.com.jerryapplication.data.LoginResult;
import zalvevia.foxbigdata.com.jerryapplication.newTask.MainTabActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.login.LoginActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.login.VerifyActivity;

public class SwitchActivity extends BaseActivity {
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch);
        StringBuilder sb = new StringBuilder(getString(R.string.vivo_tip));
        // The check lowercases Build.MANUFACTURER and looks for a substring, so every manufacturer
        // that does not match falls into the second name.
        boolean isVivo = Build.MANUFACTURER.toLowerCase().contains("vivo");
        sb.append(isVivo ? "Vivo" : "Oppo");
        sb.append(getString(R.string.vivo_tip2));
        ((TextView)findViewById(R.id.tip)).setText(sb.toString());
        findViewById(R.id.go_set).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                openSecuritySettings(SwitchActivity.this);
            }
        });
        findViewById(R.id.do_set).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Recording is switched on before the request and is only switched off again in
                // goLogin, so it stays on while the auto-login is pending.
                if (MyApp.getInstance().getLoginResult() != null){
                    MyApp.getInstance().recordEnabled = true;
                    autoLogin();
                }else {
                    MyApp.getInstance().recordEnabled = false;
                    startActivity(new Intent(SwitchActivity.this, LoginActivity.class));
                    finish();
                }
            }
        });

    }

    /**
     * Tries two vendor security packages in order and starts the first one that has a launch
     * intent. If neither is installed, it falls back to this app's page in system settings.
     */
    private void openSecuritySettings(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
        if (intent != null) {
            context.startActivity(intent);
            return;
        }
        intent = context.getPackageManager().getLaunchIntentForPackage("com.oppo.safe");
        if (intent != null) {
            context.startActivity(intent);
            return;
        }

        Intent settingsIntent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is added only to the settings fallback; the vendor launch intents
        // are started as returned.
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On API 9 and above the standard app-details action is used with a package: URI. The
        // older branch targets the settings app's InstalledAppDetails class directly and passes
        // the package name as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            settingsIntent.setData(Uri.fromParts("package", this.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            settingsIntent.setAction(Intent.ACTION_VIEW);
            settingsIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            settingsIntent.putExtra("com.android.settings.ApplicationPkgName", this.getPackageName());
        }
        // The fallback is started from this activity, not from the passed context.
        startActivity(settingsIntent);
    }


    /**
     * Sends the saved phone number and password and treats a non-empty session id as success. It
     * requires a non-null LoginResult, which the do_set listener checks first.
     */
    private void autoLogin(){
        HashMap<String,String> params = new HashMap<>();
        params.put("__ajax","true");
        params.put("username",MyApp.getInstance().getLoginResult().getPhoneNumber());
        params.put("password",MyApp.getInstance().getLoginResult().getPassword());
        params.put("mobileLogin","true");
        new ApiClient("HttpTaskKey_" + hashCode()).post("http://app.example:8080/a/login", params,new ResultCallback<String>(){
            @Override protected void onSuccess(String result) {
                LoginResult loginResult = new Gson().fromJson(result, LoginResult.class);
                if (loginResult != null && !TextUtils.isEmpty(loginResult.getSessionid())) {
                    // The credentials are carried over from the old LoginResult, so the result
                    // that replaces it still holds them.
                    loginResult.setPhoneNumber(MyApp.getInstance().getLoginResult().getPhoneNumber());
                    loginResult.setPassword(MyApp.getInstance().getLoginResult().getPassword());
                    MyApp.getInstance().setLoginResult(loginResult);
                    MyApp.getInstance().sendAlias(loginResult.getPhoneNumber());
                    // After 500 ms, an empty userphone value under the current AppConfig prefix
                    // opens VerifyActivity, and any stored value opens MainTabActivity.
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override public void run() {
                            final String userPhone = PrefUtil.getString(AppConfig.getInstance().prefix + "userphone", SwitchActivity.this);
                            if (TextUtils.isEmpty(userPhone)) {
                                startActivity(new Intent(SwitchActivity.this, VerifyActivity.class));
                            } else {
                                startActivity(new Intent(SwitchActivity.this, MainTabActivity.class));
                            }
                            finish();
                        }
                    }, 500);
                } else {
                    goLogin();
                }
            }

            @Override protected void onFailure(final int code, final String message) {
                // Only the failure path shows the server message; a reply without a session id
                // goes to login silently.
                Toast.makeText(SwitchActivity.this, message, Toast.LENGTH_SHORT).show();
                goLogin();
            }
        });
    }

    /**
     * Shared exit for rejected and failed logins: drops the stored login, turns recording off, and
     * replaces this screen with LoginActivity.
     */
    private void goLogin() {
        MyApp.getInstance().setLoginResult(null);
        MyApp.getInstance().recordEnabled = false;
        startActivity(new Intent(SwitchActivity.this, LoginActivity.class));
        finish();
    }
}
