/*
 * Runs the SMS verification step of login. The user requests a code, waits out a 300-second
 * countdown, types the code and submits it. Both requests read the phone number and session id
 * from the login result held by MyApp, so that result must already be set when this screen opens.
 * The timestamp made when a code is requested is stored and sent again with the submission, which
 * pairs the check with that request. A reply of "0" stores the phone number in preferences and
 * moves on to MainTabActivity; any other reply keeps the user here with a toast.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jietongbao.jtb.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import zalvevia.foxbigdata.com.jerryapplication.AppConfig;
import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.PrefUtil;
import zalvevia.foxbigdata.com.jerryapplication.a.ApiClient;
import zalvevia.foxbigdata.com.jerryapplication.a.ResultCallback;
import zalvevia.foxbigdata.com.jerryapplication.data.LoginResult;
import zalvevia.foxbigdata.com.jerryapplication.newTask.MainTabActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.BaseActivity;
import zalvevia.foxbigdata.com.jerryapplication.util.ClickUtil;
import zalvevia.foxbigdata.com.jerryapplication.widget.CountDownTicker;

public class VerifyActivity extends BaseActivity {
    private EditText codeInput;
    private RelativeLayout codeLayout;
    private TextView codeText;
    /**
     * True from the start of a countdown until its onFinish runs. The code button ignores taps
     * while it is set, so a new send request starts only after the previous countdown has ended or
     * been reset.
     */
    private boolean counting = false;
    private ImageView closeView,backView;
    /**
     * Set by startCountdown to the yyyyMMddHHmmss time of the latest code request, and sent
     * unchanged by submitCode.
     */
    private String timeStamp="";
    /**
     * Replaced on each code request. submitCode checks it for null because the user can submit
     * without ever requesting a code.
     */
    private CountDownTicker countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        codeLayout = (RelativeLayout) findViewById(R.id.huoquyanzhengma);
        codeText = (TextView) findViewById(R.id.huoquyanzhengma_txt);
        backView = (ImageView) findViewById(R.id.backVerify);
        closeView = (ImageView) findViewById(R.id.closeBtn);
        codeInput = (EditText) findViewById(R.id.edit_input);

        // The input is trimmed before the emptiness check, so a code made only of spaces is
        // rejected here even though the text watcher has already enabled the button.
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(codeInput.getText().toString().trim())){
                    Toast.makeText(VerifyActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                submitCode();
            }
        });
        // Starts disabled; the text watcher below turns it on once the field holds any text.
        findViewById(R.id.btn_ok).setEnabled(false);
        codeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickUtil.isFastClick drops rapid repeat taps and the counting flag drops taps
                // during a running countdown, so a request is sent only when neither applies.
                if(ClickUtil.isFastClick()){
                    return;
                }else {
                    if(counting){
                        return;
                    }
                    startCountdown();
                }

            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeInput.setText("");
            }
        });
        // Clears the shared login result that startCountdown and submitCode read, then opens
        // LoginActivity and closes this screen.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.getInstance().setLoginResult(null);
                startActivity(new Intent(VerifyActivity.this,LoginActivity.class));
                finish();
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled, its background swapped and the clear icon shown only on
                // the change from disabled to enabled; an empty field disables the button and
                // hides the icon again.
                if(!TextUtils.isEmpty(s)){
                    if(!findViewById(R.id.btn_ok).isEnabled()){
                        findViewById(R.id.btn_ok).setEnabled(true);
                        findViewById(R.id.btn_ok).setBackgroundResource(R.drawable.bg_verify_ok);
                        closeView.setVisibility(View.VISIBLE);
                    }
                }else {
                    findViewById(R.id.btn_ok).setEnabled(false);
                    closeView.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Only delegates to the superclass; unlike the back icon, it neither clears the login result
     * nor opens LoginActivity.
     */
    @Override
    public void onBackPressed() {
         super.onBackPressed();
    }

    private void startCountdown() {
        counting = true;
        // The label switches to the countdown state before the request is sent, so a failed
        // request has to undo this in onFailure.
        codeText.setText("300秒\n后重新获取验证码");
        codeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.d12));
        codeText.setEnabled(false);
        // The countdown runs 300000 ms in 1000 ms ticks. onTick shows whole seconds left by
        // integer division, so 299500 ms displays as 299.
        countDownTimer = new CountDownTicker(300000,1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if(codeText!=null){
                    codeText.setText(millisUntilFinished/1000+"秒\n后重新获取验证码");
                }
            }

            @Override
            public void onFinish() {
                codeText.setEnabled(true);
                codeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.d17));
                codeText.setText("重新发送验证码");
                counting=false;
            }
        };
        countDownTimer.start();
        Map<String, String> params = new HashMap<>();
        params.put("telephoneNum", MyApp.getInstance().getLoginResult().getPhoneNumber());
        // The same timestamp is kept for submitCode, which sends it back together with the entered
        // code.
        timeStamp=formatTimeStamp();
        params.put("appTimeStamp", timeStamp);
        ApiClient apiClient = new ApiClient("HttpTaskKey_" + hashCode());
        apiClient.get("http://api.example:8080/a/service/smsPlateTracker/sendVerificationCode;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), params, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                Log.e("verifymsg",response);
            }

            @Override
            protected void onFailure(int retCode, String errMessage) {
                // Cancels the timer and calls onFinish directly, which restores the resend text
                // and font size and clears counting, so the user can request again at once.
                countDownTimer.cancel();
                countDownTimer.onFinish();
                Toast.makeText(VerifyActivity.this,errMessage,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void submitCode() {
        Map<String, String> params = new HashMap<>();
        params.put("telephoneNum", MyApp.getInstance().getLoginResult().getPhoneNumber());
        params.put("appTimeStamp", timeStamp);
        params.put("verificationCode",codeInput.getText().toString().trim());
        ApiClient apiClient = new ApiClient("HttpTaskKey_" + hashCode());
        apiClient.post("http://api.example:8080/a/service/smsPlateTracker/checkVerificationCode;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), params, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                Log.e("verifycode",response);
                // The body is compared as a plain string. "0" passes, "-1" means a wrong code,
                // "-2" means an expired code and also clears the field, and anything else is
                // reported as bad data.
                if(TextUtils.equals(response,"0")){
                    if(countDownTimer!=null){
                        countDownTimer.cancel();
                    }
                    // Stores the phone number under the AppConfig prefix plus "userphone" before
                    // the screen changes.
                    PrefUtil.putString(AppConfig.getInstance().prefix + "userphone", MyApp.getInstance().getLoginResult().getPhoneNumber(), VerifyActivity.this);
                    // Waits 300 ms on the main thread before opening MainTabActivity and finishing
                    // this screen.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(VerifyActivity.this, MainTabActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    },300);
                }else if(TextUtils.equals(response,"-1")){
                    Toast.makeText(VerifyActivity.this,"验证码不对",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.equals(response,"-2")){
                    codeInput.setText("");
                    Toast.makeText(VerifyActivity.this,"验证码超时",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(VerifyActivity.this,"数据异常",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onFailure(int retCode, String errMessage) {
                Toast.makeText(VerifyActivity.this,errMessage,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Formats the current local time as a 14-digit string with no separators, creating a new
     * SimpleDateFormat on each call.
     */
    private String formatTimeStamp(){
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(date);

    }
}
