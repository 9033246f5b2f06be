/*
 * Shows the settings screen, with a persisted on/off switch, logout, a company switch and a
 * password change. The switch state is read from preferences when the screen opens and written
 * back on every change. Logout sends a request to the server, immediately clears the session data
 * held in MyApp, closes every activity and opens the login screen. When the company switch screen
 * returns RESULT_OK, this screen closes as well.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jietongbao.jtb.R;

import java.util.HashMap;

import zalvevia.foxbigdata.com.jerryapplication.AppConfig;
import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.PrefUtil;
import zalvevia.foxbigdata.com.jerryapplication.a.ApiClient;
import zalvevia.foxbigdata.com.jerryapplication.a.ResultCallback;
import zalvevia.foxbigdata.com.jerryapplication.ui.login.LoginActivity;

public class SetActivity extends BaseActivity {


    @BindView(R.id.rl_switch)
    Switch aSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        ButterKnife.bind(this);
        // A missing preference counts as on, because the default is true.
        aSwitch.setChecked(PrefUtil.getBoolean(AppConfig.getInstance().switchOpenKey, true, this));
        // The listener is attached after the switch is first set, so loading the saved value does
        // not write it back.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefUtil.putBoolean(AppConfig.getInstance().switchOpenKey, isChecked, SetActivity.this);
            }
        });
    }

    @OnClick(R.id.iv_back)
    void onBack(View view) {
        finish();
    }

    @OnClick(R.id.btn_exit)
    void onExit(View view) {
        HashMap<String, String> params = new HashMap<>();
        ApiClient apiClient = new ApiClient("HttpTaskKey_" + hashCode());
        // The logout request is not awaited. Its success only clears the alias, and its failure is
        // ignored.
        apiClient.post("http://api.example:8080/a/logout;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), params, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                MyApp.getInstance().sendAlias("");
            }

            @Override
            protected void onFailure(int code, String message) {

            }
        });
        // Local session state is cleared straight away, before the server replies, so the user is
        // logged out here even if the request fails.
        MyApp.getInstance().phoneList = null;
        MyApp.getInstance().smsList = null;
        MyApp.getInstance().currentPhoneCall = null;
        MyApp.getInstance().currentSms = null;
        MyApp.getInstance().setLoginResult(null);
        // The finish broadcast is sent and every tracked activity is finished before the login
        // screen starts, so the login screen is left as the only screen.
        sendBroadcast(new Intent(AppConfig.getInstance().finishAction));
        MyApp.getInstance().finishAllActivities();
        startActivity(new Intent(SetActivity.this, LoginActivity.class));
    }

    @OnClick(R.id.btn_switch)
    void onSwitch(View view) {
        // Request code 123 is matched in onActivityResult below.
        startActivityForResult(new Intent(SetActivity.this, CompanySwitchActivity.class), 123);
    }
    @OnClick(R.id.rl_change)
    void onChange(View view) {
        startActivity(new Intent(SetActivity.this, ChangePassActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the company switch screen closes settings. Other results,
        // such as backing out, keep it open.
        if (requestCode == 123 && resultCode == RESULT_OK) finish();
    }
}
