/*
 * Runs the sign-up screen: the user requests an SMS code for a phone number, then fills in the
 * code, the password twice, a real name and the agreement, and is registered and logged in. The
 * flow is a chain of server calls, each started from the previous callback. sendVerifyCode records
 * timeStamp, and submitRegister validates the form and calls checkAccount. A free login name leads
 * to doRegister, which sends the same timeStamp with the code, and success there calls autoLogin.
 * autoLogin stores the session in MyApp and preferences, opens the next screen and closes this
 * one.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jietongbao.jtb.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import zalvevia.foxbigdata.com.jerryapplication.AppConfig;
import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.PrefUtil;
import zalvevia.foxbigdata.com.jerryapplication.a.ApiClient;
import zalvevia.foxbigdata.com.jerryapplication.a.ResultCallback;
import zalvevia.foxbigdata.com.jerryapplication.util.DigitExtractor;
import zalvevia.foxbigdata.com.jerryapplication.util.KeyboardUtil;
import zalvevia.foxbigdata.com.jerryapplication.data.LoginResult;
import zalvevia.foxbigdata.com.jerryapplication.newTask.MainTabActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.login.VerifyActivity;
import zalvevia.foxbigdata.com.jerryapplication.widget.CountDownTicker;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseWrapActivity {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.bt_verify)
    TextView btVerify;
    @BindView(R.id.et_verify)
    EditText etVerify;
    @BindView(R.id.et_pass)
    EditText etPass;
    @BindView(R.id.iv_eye_1)
    ImageView ivEye1;
    @BindView(R.id.et_pass_re)
    EditText etPassRe;
    @BindView(R.id.iv_eye_2)
    ImageView ivEye2;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.cb_check)
    ImageView checkBox;
    @BindView(R.id.bt_submit)
    TextView btSubmit;

    /**
     * The agreement starts accepted. Each tap on cb_check flips it and swaps the icon, and
     * submitRegister stops while it is false.
     */
    private boolean agreeChecked = true;

    /**
     * These record whether each password field currently shows plain text. The eye icons set up in
     * onCreate flip them.
     */
    private boolean pwdVisible = false;
    private boolean pwdReVisible = false;

    @OnClick(R.id.cb_check)
    void onCheckClick(View v) {
        agreeChecked = !agreeChecked;
        checkBox.setImageResource(agreeChecked ? R.drawable.ic_check_yes : R.drawable.ic_check_no);
    }

    @OnClick(R.id.iv_back)
    void onBackClick(View v) {
        finish();
    }

    @OnClick(R.id.bt_verify)
    void onVerify(View v) {
        // Only the format is checked here. The number is read again, trimmed, when the request is
        // built.
        if (TextUtils.isEmpty(etPhone.getText()) || !DigitExtractor.isValidPhone(etPhone.getText().toString())) {
            Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        sendVerifyCode();
    }
    /**
     * isCounting is true while the resend countdown runs. countDown is kept in a field so that a
     * failed request can stop it.
     */
    private boolean isCounting;
    private CountDownTicker countDown;

    /**
     * The button is disabled and the countdown started before the request goes out, so taps while
     * the request is in flight cannot send it again.
     */
    private void sendVerifyCode() {
        isCounting = true;
        btVerify.setText("300秒");
        btVerify.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.d12));
        btVerify.setEnabled(false);
        // The countdown lasts 300 * 1000 ms and ticks every 1000 ms. onTick shows whole seconds
        // left by integer division: 299500 ms shows as 299.
        countDown = new CountDownTicker(300 * 1000,1000){

            @Override
            public void onTick(long millisUntilFinished) {
                // btVerify is nulled when the bindings are released, and the ticker can still fire
                // after that.
                if(btVerify != null) btVerify.setText((millisUntilFinished/1000) + "秒");
            }

            @Override
            public void onFinish() {
                // Brings the button back enabled, at the larger d17 text size, with the resend
                // label.
                btVerify.setEnabled(true);
                btVerify.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.d17));
                btVerify.setText("重新发送");
                isCounting = false;
            }
        };
        countDown.start();

        HashMap<String, String> param = new HashMap<>();
        param.put("telephoneNum", etPhone.getText().toString().trim());
        // Kept in a field because doRegister must send this same value along with the code. It is
        // read from the clock just before this request.
        timeStamp = currentTimeStamp();
        param.put("appTimeStamp", timeStamp);
        // Every request made from this screen uses the same key form, built from this activity's
        // hashCode.
        new ApiClient("HttpTaskKey_" + this.hashCode())
                .get("http://service.example:8080/a/portal/personalAccount/sendVerificationCodeNew", param, new ResultCallback<String>() {
                    @Override
                    protected void onSuccess(String data) {
                        // Success only logs the response. The countdown keeps running, so no new
                        // code can be requested until it ends.
                        Log.e("verifymsg", data);
                    }

                    @Override
                    protected void onFailure(int errcode, String msg) {
                        // cancel stops further ticks. onFinish is then called directly so that the
                        // button is re-enabled and its text and isCounting are reset at once.
                        countDown.cancel();
                        countDown.onFinish();
                        Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }, false);

    }
    private String timeStamp;
    /**
     * Formats local time as yyyyMMddHHmmss, which gives a 14-digit string.
     */
    private String currentTimeStamp() {
        Date currentTime = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        return formatter.format(currentTime);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // This must come after setContentView, because bind looks up the annotated views in the
        // inflated layout and fails on any missing required id.
        ButterKnife.bind(this);

        btVerify.setEnabled(true);

        // Both password fields start masked, which matches pwdVisible and pwdReVisible starting
        // false.
        etPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etPassRe.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        findViewById(R.id.iv_eye_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mask on the first password field. The icon shows the open eye while
                // the text is visible.
                pwdVisible = !pwdVisible;
                etPass.setInputType(pwdVisible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivEye1.setImageResource(pwdVisible ? R.drawable.ic_eye_open : R.drawable.ic_eye_close);
            }
        });
        findViewById(R.id.iv_eye_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm field is toggled with its own flag, so each field can be revealed
                // independently.
                pwdReVisible = !pwdReVisible;
                etPassRe.setInputType(pwdReVisible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivEye2.setImageResource(pwdReVisible ? R.drawable.ic_eye_open : R.drawable.ic_eye_close);
            }
        });
        // Opens the user agreement in WebActivity, passing the page url and a title as extras.
        findViewById(R.id.txt_xieyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, WebActivity.class);
                intent.putExtra("url", "http://site.example/userProtocol.html");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
        });

        findViewById(R.id.scrollview).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the scroll area hides the soft keyboard. Returning false leaves the
                // event unconsumed, so scrolling and taps on child views still work.
                KeyboardUtil.hideKeyboard(findViewById(R.id.scrollview));
                return false;
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting runs the client-side checks before any network call is made.
                submitRegister();
            }
        });
    }

    /**
     * The checks run in screen order and stop at the first failure with a toast, so only one
     * problem is reported per tap. Values are trimmed first: a password of only spaces counts as
     * empty, and length is measured after trimming, so " 12345 " has 5 characters and is rejected.
     */
    private void submitRegister() {
        //1.非空检测
        if(!isValidPhone(etPhone.getText().toString().trim())) {
            Toast.makeText(this, "请填入正确电话号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(etVerify.getText().toString().trim())) {
            Toast.makeText(this, "请填入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(etPass.getText().toString().trim())) {
            Toast.makeText(this, "请填入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if(etPass.getText().toString().trim().length() < 6) {
            Toast.makeText(this, "密码不能少于6位", Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(etPassRe.getText().toString().trim())) {
            Toast.makeText(this, "请再次填入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both values are compared after trimming, so "abc123" and "abc123 " count as equal.
        if(!TextUtils.equals(etPass.getText().toString().trim(), etPassRe.getText().toString().trim())) {
            Toast.makeText(this, "两次输入密码不相同", Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(etName.getText().toString().trim())) {
            Toast.makeText(this, "请填入真实姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if(!agreeChecked){
            Toast.makeText(this, "请先同意协议", Toast.LENGTH_SHORT).show();
            return;
        }
        //2.检查手机号码是否已被注册
        checkAccount();
    }

    /**
     * Asks the server whether the phone number, which serves as the login name, is already taken.
     * A JSON result of "0" means the name is free and leads to doRegister. Any other value shows
     * the server's desc text. The progress dialog is dismissed before parsing, so doRegister opens
     * a new one.
     */
    private void checkAccount() {
        showProgress("检测中...");
        //手机号就是账号
        HashMap<String, String> param = new HashMap<>();
        param.put("loginName", etPhone.getText().toString().trim());
        new ApiClient("HttpTaskKey_" + this.hashCode())
                .get("http://service.example:8080/a/portal/userSummary/checkLoginName", param, new ResultCallback<String>() {
                    @Override
                    protected void onSuccess(String data) {
                        dismissProgress();
                        Log.e("verifycode", data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String status = jsonObject.optString("result");
                            if(TextUtils.equals(status, "0")){
                                doRegister();
                            } else {
                                Toast.makeText(RegisterActivity.this, jsonObject.optString("desc"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A response that is not JSON is only logged. No toast is shown and
                            // the flow stops here.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(int errcode, String msg) {
                        dismissProgress();
                        Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }, false);
    }

    /**
     * timeStamp holds whatever the latest sendVerifyCode stored, so a newer code request replaces
     * the value sent here. On the success path the progress dialog stays open into autoLogin.
     */
    private void doRegister() {
        //3.注册
        showProgress("注册中...");
        HashMap<String, String> param = new HashMap<>();
        param.put("loginName", etPhone.getText().toString().trim());
        param.put("appTimeStamp", timeStamp);
        param.put("verificationCode", etVerify.getText().toString().trim());
        param.put("userName", etName.getText().toString().trim());
        param.put("password", etPass.getText().toString().trim());
        new ApiClient("HttpTaskKey_" + this.hashCode())
                .post("http://service.example:8080/a/portal/personalAccount/userRegister", param, new ResultCallback<String>() {
                    @Override
                    protected void onSuccess(String data) {
                        Log.e("verifycode", data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // This endpoint reports its outcome under status, not under result as
                            // checkAccount's does. A status of "0" means the account was
                            // registered.
                            String status = jsonObject.optString("status");
                            if(TextUtils.equals(status, "0")){
                                // The progress dialog is not dismissed on this path. autoLogin's
                                // callback dismisses it.
                                autoLogin(etPhone.getText().toString().trim(), etPass.getText().toString().trim());
                            } else {
                                dismissProgress();
                                Toast.makeText(RegisterActivity.this, jsonObject.optString("desc"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            dismissProgress();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(int errcode, String msg) {
                        dismissProgress();
                        Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }, false);
    }

    /**
     * Logs in with the just-registered credentials as a mobile ajax login and parses the reply
     * into LoginResult with Gson. Login counts as successful when the session id is non-empty and
     * the id is neither null nor "0". On success it saves the session, the credentials and the
     * config prefix. It then opens VerifyActivity if nothing is stored under prefix + "userphone",
     * and MainTabActivity otherwise.
     */
    private void autoLogin(final String phoneNumber, final String password) {
        HashMap<String, String> param = new HashMap<>();
        param.put("__ajax", "true");
        param.put("username", phoneNumber);
        param.put("password", password);
        param.put("mobileLogin", "true");
        new ApiClient("HttpTaskKey_" + this.hashCode())
                .post("http://service.example:8080/a/login", param, new ResultCallback<String>() {
                    @Override
                    protected void onSuccess(String data) {
                        dismissProgress();
                        // Gson returns null for an empty body, which skips both branches below.
                        LoginResult result = new Gson().fromJson(data, LoginResult.class);
                        if(result != null && !TextUtils.isEmpty(result.getSessionid())){
                            //登录成功
                            if(result.getId() != null && !TextUtils.equals(result.getId(), "0")){
                                result.setPhoneNumber(phoneNumber);
                                result.setPassword(password);

                                String configname = AppConfig.getInstance().prefix;
                                PrefUtil.putString("configname", configname, RegisterActivity.this);

                                MyApp.getInstance().setLoginResult(result);
                                MyApp.getInstance().sendAlias(result.getPhoneNumber());
                                MyApp.getInstance().recordEnabled = true;
                                //登录信息缓存
                                if(MyApp.getInstance().recordEnabled){
                                    PrefUtil.putString("emailname", phoneNumber, RegisterActivity.this);
                                    PrefUtil.putString("password", password, RegisterActivity.this);
                                } else {
                                    PrefUtil.putString("emailname", "", RegisterActivity.this);
                                    PrefUtil.putString("password", "", RegisterActivity.this);
                                    PrefUtil.putString("company", "", RegisterActivity.this);
                                }
                                String username = PrefUtil.getString(AppConfig.getInstance().prefix + "userphone", RegisterActivity.this);
                                if(TextUtils.isEmpty(username)){
                                    //未绑定身份，进入到绑定页面
                                    startActivity(new Intent(RegisterActivity.this, VerifyActivity.class));
                                } else {
                                    //已经绑定过身份了，直接进入第一页
                                    Intent intent = new Intent(RegisterActivity.this, MainTabActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                if(!TextUtils.isEmpty(result.getMessage())){
                                    String msg = result.getMessage();
                                    // The verification-code error text is rewritten as an
                                    // account-or-password error, because this request sends only
                                    // credentials.
                                    if(TextUtils.equals(msg,"验证码错误,请重试.")){
                                        msg = "账号或密码错误,请重试.";
                                    }
                                    Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(RegisterActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        else if(result != null){
                            if(!TextUtils.isEmpty(result.getMessage())){
                                String msg = result.getMessage();
                                if(TextUtils.equals(msg,"验证码错误,请重试.")){
                                    msg = "账号或密码错误,请重试.";
                                }
                                Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(RegisterActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // This is reached on every success callback, including rejected logins and
                        // a null result. The screen therefore always closes with RESULT_OK once
                        // the login endpoint answers.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    protected void onFailure(int errcode, String msg) {
                        // On failure the screen stays open, so the user can submit again.
                        Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                        dismissProgress();
                    }
                });
    }

    /**
     * Only the length is checked. Null or empty fails, 10 characters fails, and 11 or more passes
     * whatever the characters are.
     */
    private boolean isValidPhone(String phone) {
        if(TextUtils.isEmpty(phone)){
            return false;
        }
        return phone!=null && phone.length()>=11;
    }
}
