/*
 * Lets a user reset a password with a phone verification code. Editing the phone field enables the
 * verify button only when the number passes DigitExtractor.isValidPhone and no countdown is
 * running. Tapping the button starts a 300-second countdown and requests a code, recording the
 * timestamp that was sent. Submit checks the fields, then posts the phone number, that same
 * timestamp, the code and the new password, and the reply's status field chooses between success,
 * which saves the password and finishes with RESULT_OK, and several error dialogs.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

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
import zalvevia.foxbigdata.com.jerryapplication.widget.CountDownTicker;
import zalvevia.foxbigdata.com.jerryapplication.widget.TipDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ReSetPassActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pass)
    EditText etPass;
    @BindView(R.id.et_verify)
    EditText etVerify;
    @BindView(R.id.bt_submit)
    TextView btSubmit;
    @BindView(R.id.bt_verify)
    TextView btVerify;
    /**
     * Set only by sendVerifyCode and reused by resetPassword, so the reset carries the same value
     * as the last code request; it stays null if no code was requested.
     */
    private String timestamp;
    /**
     * True from sendVerifyCode until the countdown finishes; while it is true, onAfterChage keeps
     * sending disabled.
     */
    private boolean isCounting;
    private CountDownTicker countDownTimer;
    /**
     * The single gate read by OnVerifyClick; the text watcher, sendVerifyCode and the countdown's
     * onFinish write it.
     */
    private boolean canSendCode = false;

    @OnClick(R.id.iv_back)
    void onBackClick(View view) {
        finish();
    }

    @OnTextChanged(value = R.id.et_phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAfterChage(Editable editable) {
        String phone = editable.toString();
        // Runs after every edit, so a valid number typed during a countdown still leaves sending
        // disabled; the text colour only mirrors canSendCode.
        if (DigitExtractor.isValidPhone(phone) && !isCounting) {
            canSendCode = true;
            btVerify.setTextColor(getResources().getColor(android.R.color.black));
        } else {
            canSendCode = false;
            btVerify.setTextColor(getResources().getColor(android.R.color.darker_gray));
        }
    }

    @OnClick(R.id.bt_verify)
    void OnVerifyClick(View view) {
        if (!canSendCode) {
            Toast.makeText(ReSetPassActivity.this, "请填写正确手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        sendVerifyCode();
    }

    @OnClick(R.id.bt_submit)
    void onSubmitClick(View view) {
        // Checks run in order phone, code, password, length, and the first failure shows its
        // message and stops; for example, a five-character password opens the dialog, while six
        // characters pass.
        if (TextUtils.isEmpty(etPhone.getText())) {
            Toast.makeText(ReSetPassActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etVerify.getText())) {
            Toast.makeText(ReSetPassActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etPass.getText())) {
            Toast.makeText(ReSetPassActivity.this, "新密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (etPass.getText().length() < 6) {
            TipDialog.newInstance("密码格式不正确", "密码至少为6位").show(getSupportFragmentManager(), "tipdialog");
            return;
        }

        resetPassword();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_set_pass);
        ButterKnife.bind(this);
        // Touches on the wrapper hide the keyboard, and returning false leaves the event
        // unconsumed for the views underneath.
        findViewById(R.id.ll_wrap).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtil.hideKeyboard(findViewById(R.id.ll_wrap));

                return false;
            }
        });

    }

    private void sendVerifyCode() {
        // The flags change before the request starts, so a second tap while the request is in
        // flight is rejected by OnVerifyClick.
        isCounting = true;
        btVerify.setText("300秒");
        canSendCode = false;
        // 300 × 1000 ms gives 300 000 ms with one tick per 1000 ms; onTick shows whole seconds, so
        // 299 500 ms left displays 299.
        countDownTimer = new CountDownTicker(300 * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Guards the tick in case btVerify has been cleared.
                if (btVerify != null) {
                    btVerify.setText(millisUntilFinished / 1000 + "秒");
                }
            }

            @Override
            public void onFinish() {
                // Re-enables sending whatever the phone field currently holds, because no validity
                // check runs here.
                canSendCode = true;
                btVerify.setText("重新发送验证码");
                isCounting = false;
            }
        };

        countDownTimer.start();

        HashMap<String, String> params = new HashMap<>();
        params.put("telephoneNum", etPhone.getText().toString().trim());
        // The timestamp is stored before the request so resetPassword can send the matching value
        // later.
        timestamp = formatTimestamp();
        params.put("appTimeStamp", timestamp);
        // The task key is built from this activity's hashCode.
        new ApiClient("HttpTaskKey_" + hashCode())
                .get("http://api.example:8080/a/app/personalAccount/sendVerificationCodeNew", params, new ResultCallback<String>() {
                    @Override
                    protected void onSuccess(String response) {
                        // Success is only logged, and the countdown keeps running.
                        Log.e("verifymsg", response);
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        // Cancelling and then calling onFinish directly restores the button text
                        // and flags at once, so the user can request again.
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                        Toast.makeText(ReSetPassActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }, false);
    }


    private void resetPassword() {
        HashMap<String, String> params = new HashMap<>();
        params.put("telephoneNum", etPhone.getText().toString().trim());
        params.put("appTimeStamp", timestamp);
        params.put("verificationCode", etVerify.getText().toString().trim());
        params.put("newPassword", etPass.getText().toString().trim());

        new ApiClient("HttpTaskKey_" + hashCode())
                .post("http://api.example:8080/a/app/personalAccount/forgetLoginPassword", params, new ResultCallback<String>() {
                    @Override
                    protected void onSuccess(String response) {
                        Log.e("verifycode", response);
                        // If the reply is not JSON, status keeps its initial value and matches
                        // none of the codes, so the final else shows the data-error toast.
                        String status = "";
                        try {
                            status = new JSONObject(response).optString("status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // On success the countdown is stopped, and the trimmed password is saved
                        // under both the prefixed key and the plain key.
                        if (TextUtils.equals(status, "0")) { //重置成功
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }

                            Toast.makeText(ReSetPassActivity.this, "密码重置成功", Toast.LENGTH_SHORT).show();
                            PrefUtil.putString(AppConfig.getInstance().prefix + "password",
                                    etPass.getText().toString().trim(), ReSetPassActivity.this);
                            PrefUtil.putString("password",
                                    etPass.getText().toString().trim(), ReSetPassActivity.this);
                            // The cached login is updated only when one exists, so a user who is
                            // not logged in only gets the stored preferences.
                            if (MyApp.getInstance().getLoginResult() != null) {
                                LoginResult currentUser = MyApp.getInstance().getLoginResult();
                                currentUser.setPassword(etPass.getText().toString().trim());
                                MyApp.getInstance().setLoginResult(currentUser);
                            }
                            // RESULT_OK tells the calling screen that the reset succeeded before
                            // this activity closes.
                            setResult(RESULT_OK);
                            finish();


                        } else if (TextUtils.equals(status, "-1")) { //  验证码不正确
                            TipDialog.newInstance("验证码不正确", "请输入正确的验证码").show(getSupportFragmentManager(), "tipdialog");
                        } else if (TextUtils.equals(status, "-2")) { //验证码超时
                            // An expired code is cleared from the field so the user must request
                            // and enter a new one.
                            etVerify.setText("");
                            TipDialog.newInstance("验证码超时", "请重新获取验证码").show(getSupportFragmentManager(), "tipdialog");
                        } else if (TextUtils.equals(status, "-3")) {
                            TipDialog.newInstance("失败", "重置密码失败").show(getSupportFragmentManager(), "tipdialogerro");
                        } else {
                            Toast.makeText(ReSetPassActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        // Transport failures only show the message; the countdown and the entered
                        // fields are left as they are.
                        Toast.makeText(ReSetPassActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Uses a new formatter on each call with the default time zone, producing a 14-digit string of
     * year through seconds.
     */
    private String formatTimestamp() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        return formatter.format(date);
    }
}
