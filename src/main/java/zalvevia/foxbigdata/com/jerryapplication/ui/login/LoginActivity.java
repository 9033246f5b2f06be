/*
 * Runs the sign-in screen. When the app already holds a login result, it forwards to the main tab
 * screen after a short delay; otherwise it shows the form, restores saved credentials and waits
 * for input. Both the sign-in button and the keyboard's Enter action lead to submitLogin, which
 * validates the fields, shows each error in a small popup anchored under the field, and posts the
 * credentials to the login endpoint. A successful reply is stored in MyApp, the credentials are
 * saved or blanked according to the checkbox, and openNextScreen picks the verification screen or
 * the main screen. The field errorPopup is shared state: at most one popup is open, and any edit
 * to either field closes it.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.google.gson.Gson;
import com.jietongbao.jtb.R;

import java.util.HashMap;
import java.util.Map;

import zalvevia.foxbigdata.com.jerryapplication.AppConfig;
import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.PrefUtil;
import zalvevia.foxbigdata.com.jerryapplication.a.ApiClient;
import zalvevia.foxbigdata.com.jerryapplication.a.ResultCallback;
import zalvevia.foxbigdata.com.jerryapplication.data.LoginResult;
import zalvevia.foxbigdata.com.jerryapplication.newTask.MainTabActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.BaseWrapActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.ReSetPassActivity;
import zalvevia.foxbigdata.com.jerryapplication.util.KeyboardUtil;
import zalvevia.foxbigdata.com.jerryapplication.widget.TextPopupWindow;

/**
 * A login screen that offers login via email/password.
 */
public class LoginActivity extends BaseWrapActivity {

    // UI references

    @BindView(R.id.email)
    EditText mEmailView;
    @BindView(R.id.password)
    EditText mPasswordView;
    @BindView(R.id.login_progress)
    View mProgressView;
    @BindView(R.id.email_login_form)
    View mLoginFormView;
    @BindView(R.id.btn_forget_pass)
    CheckBox mCheckBox;
    @BindView(R.id.iv_eye) ImageView ivEye;
    /**
     * Toggled by the eye icon; false means the password is masked.
     */
    private boolean passwordVisible = false;
    /**
     * The only open error popup, or null; showFieldError replaces it and the two text-change
     * handlers dismiss it.
     */
    private TextPopupWindow errorPopup;

    @OnClick(R.id.iv_back)
    void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("onCreate", "执行onCreate方法");

        super.onCreate(savedInstanceState);

        // With a stored login result this branch never calls setContentView or ButterKnife.bind,
        // so none of the bound view fields are set; only the delayed switch to MainTabActivity
        // runs, posted through a Handler 300 ms later.
        if(MyApp.getInstance().getLoginResult() != null){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(LoginActivity.this, MainTabActivity.class);
                    startActivity(intent);
                    MyApp.getInstance().recordEnabled = true;
                    finish();
                }
            }, 300);
        }else{
            setContentView(R.layout.activity_login);
            ButterKnife.bind(this);
            // The field starts masked, because combining TYPE_CLASS_TEXT with the password
            // variation hides the characters.
            mPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivEye.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Each tap flips passwordVisible first and then sets both the input type and
                    // the icon from the new value, so the two always match.
                    passwordVisible = !passwordVisible;
                    mPasswordView.setInputType(passwordVisible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivEye.setImageResource(passwordVisible ? R.drawable.ic_eye_open : R.drawable.ic_eye_close);
                }
            });

            // recordEnabled mirrors the remember checkbox, which is checked on the next line;
            // ButterKnife.bind ran earlier, so onCheckChange is already listening to that
            // checkbox.
            MyApp.getInstance().recordEnabled=true;
            //是否记住密码
            mCheckBox.setChecked(true);
            // The password is restored only when a saved user name exists; a saved password on its
            // own is ignored.
            if(!TextUtils.isEmpty(PrefUtil.getString("emailname",LoginActivity.this))){
                mEmailView.setText( PrefUtil.getString("emailname",LoginActivity.this));
                if(!TextUtils.isEmpty(PrefUtil.getString("password",LoginActivity.this))){
                    mPasswordView.setText(PrefUtil.getString("password",LoginActivity.this));
                }
            }

            /**
             * 点击其他任何区域,隐藏软键盘
             */
            getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
                // Returns false so the touch still reaches the views below after the keyboard is
                // hidden.
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    //调用方法,隐藏键盘
                    KeyboardUtil.hideKeyboard(mEmailView);

                    //不会拦截触屏事件,会继续向下传递
                    return false;
                }
            });
        }


    }

    /**
     * Typing in the password field closes any open error popup and drops the reference, so the
     * next error creates a new popup.
     */
    @OnTextChanged(R.id.password)
    void onTextChanged(Editable text){
        if(errorPopup != null && errorPopup.isShowing()) {
            errorPopup.dismiss();
            errorPopup = null;
        }
    }

    @OnTextChanged(R.id.email)
    void onEmailTextChanged(Editable text){
        if(errorPopup != null && errorPopup.isShowing()) {
            errorPopup.dismiss();
            errorPopup = null;
        }
    }

    @OnEditorAction(R.id.password)
    boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // IME_NULL is the action id sent for the Enter key rather than an IME action button; it
        // goes straight to submitLogin, which runs its own checks, and returning true consumes the
        // event.
        if (id == EditorInfo.IME_NULL) {
            submitLogin();
            return true;
        }
        return false;
    }

    @OnClick(R.id.email_sign_in_button)
    void goLogin(){
        attemptLogin();
    }

    /**
     * Validates the form and, when it passes, shows progress and calls submitLogin, which checks
     * the same rules again before sending.
     */
    private void attemptLogin() {
        mEmailView.setError(null, null);
        mPasswordView.setError(null, null);

        // Store values at the time of the login attempt.
        String email = mEmailView.getText().toString();
        String password = mPasswordView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid password, if the user entered one.
        if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            showFieldError(mPasswordView, getString( R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        }

        if (TextUtils.isEmpty(email)) {
            showFieldError(mEmailView, getString( R.string.error_field_required_email));
            focusView = mEmailView;
            cancel = true;
        } else if (TextUtils.isEmpty(password)) {
            showFieldError(mPasswordView, getString( R.string.error_field_required_password));
            focusView = mPasswordView;
            cancel = true;
        } else if (!isPasswordValid(password)) {
            showFieldError(mPasswordView, getString( R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        }

        // cancel is true only together with a non-null focusView, because every branch that sets
        // one also sets the other.
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the user login attempt.
            showProgress("登录中...");
            submitLogin();
        }
    }

    @OnClick(R.id.btn_modify)
    void goModeifyPass(View v){
        Intent intent = new Intent(LoginActivity.this,ReSetPassActivity.class);
        // 321 is the request code that onActivityResult matches to reload the saved password.
        startActivityForResult(intent,321);
    }

    @OnCheckedChanged(R.id.btn_forget_pass)
    void onCheckChange(CompoundButton buttonView, boolean isChecked) {
        // Read in submitLogin's success path to decide whether the credentials are stored or
        // blanked.
        MyApp.getInstance().recordEnabled=isChecked;
    }

    private boolean isPasswordValid(String password) {
        // A password needs at least five characters: "abcd" fails and "abcde" passes.
        return password.length() > 4;
    }

    /**
     * Repeats attemptLogin's checks so the Enter-key path is validated too. It then posts the
     * trimmed user name and password as form parameters, together with the ajax and mobile-login
     * flags.
     */
    private void submitLogin() {
        // Reset errors.
        mEmailView.setError(null, null);
        mPasswordView.setError(null, null);

        // Store values at the time of the login attempt.
        String email = mEmailView.getText().toString();
        String password = mPasswordView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid password, if the user entered one.
        if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            showFieldError(mPasswordView, getString( R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        }

        if (TextUtils.isEmpty(email)) {
            showFieldError(mEmailView, getString( R.string.error_field_required_email));
            focusView = mEmailView;
            cancel = true;
        } else if (TextUtils.isEmpty(password)) {
            showFieldError(mPasswordView, getString( R.string.error_field_required_password));
            focusView = mPasswordView;
            cancel = true;
        } else if (!isPasswordValid(password)) {
            showFieldError(mPasswordView, getString( R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the user login attempt.

            showProgress("登录中...");

            //参数
            Map<String, String> params = new HashMap<>();
            params.put("__ajax", "true");
            params.put("username", mEmailView.getText().toString().trim());
            params.put("password", mPasswordView.getText().toString().trim());
            params.put("mobileLogin", "true");
            //url
            new ApiClient("HttpTaskKey_" + hashCode()).post("http://api.example:8080/a/login"
                    , params, new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String result) {

                            Log.e("登录返回结果", "length=" + (result == null ? 0 : result.length()));

                            // Progress is dismissed before parsing, so it closes on every reply,
                            // including replies that do not amount to a login.
                            dismissProgress();

                            // A reply counts as a login only when it parses, carries a non-empty
                            // session id, and has an id that is non-null and not "0". Any other
                            // reply is reported through its own message or a generic toast.
                            LoginResult loginResult = new Gson().fromJson(result,LoginResult.class);
                            if(loginResult!=null&&!TextUtils.isEmpty(loginResult.getSessionid())){

                                //登陆成功的情况
                                if(loginResult.getId() != null && !TextUtils.equals(loginResult.getId(),"0")){
                                    // The entered phone number and password are copied into the
                                    // result before it is stored in MyApp, and the phone number is
                                    // then passed to sendAlias.
                                    loginResult.setPhoneNumber(mEmailView.getText().toString().trim());
                                    loginResult.setPassword(mPasswordView.getText().toString().trim());
                                    PrefUtil.putString("configname", AppConfig.getInstance().prefix,LoginActivity.this);

                                    MyApp.getInstance().setLoginResult(loginResult);
                                    MyApp.getInstance().sendAlias(loginResult.getPhoneNumber());

                                    // When remember is off, the saved user name, password and
                                    // company are overwritten with empty strings, so the next
                                    // onCreate restores nothing.
                                    if (MyApp.getInstance().recordEnabled) {
                                        PrefUtil.putString("emailname", mEmailView.getText().toString().trim(), LoginActivity.this);
                                        PrefUtil.putString("password", mPasswordView.getText().toString().trim(), LoginActivity.this);
                                    }else {
                                        PrefUtil.putString("emailname", "", LoginActivity.this);
                                        PrefUtil.putString("password","",LoginActivity.this);
                                        PrefUtil.putString("company", "", LoginActivity.this);
                                    }
                                    openNextScreen(mEmailView.getText().toString().trim());
                                }else{
                                    //登陆失败的情况
                                    if(!TextUtils.isEmpty(loginResult.getMessage())){
                                        String message = loginResult.getMessage();
                                        // One specific server message is replaced by a different
                                        // wording before it is shown; every other message is shown
                                        // unchanged.
                                        if (TextUtils.equals(message, "验证码错误,请重试.")) {
                                            message = "账号或密码错误,请重试.";
                                        }
                                        Toast.makeText(LoginActivity.this, message
                                                ,Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(LoginActivity.this, "数据异常"
                                                ,Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }else{
                                //loginResult为空或sessionid为空的情况
                                if(loginResult != null){
                                    if(!TextUtils.isEmpty(loginResult.getMessage())){
                                        String message = loginResult.getMessage();
                                        if (TextUtils.equals(message, "验证码错误,请重试.")) {
                                            message = "账号或密码错误,请重试.";
                                        }
                                        Toast.makeText(LoginActivity.this, message
                                                ,Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(LoginActivity.this, "数据异常"
                                                ,Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }

                        }

                        @Override
                        protected void onFailure(int errorCode, String msg) {
                            // On failure the message from ApiClient is shown as is and the
                            // progress is closed.
                            Toast.makeText(LoginActivity.this,msg
                                    ,Toast.LENGTH_SHORT).show();
                            dismissProgress();
                        }

                    });
        }
    }

    /**
     * 尚未保存手机号时,除以下号码外都进入验证界面;
     * 否则进入首页
     *
     */
    public void openNextScreen(String phonename) {
        // The key checked is the configured prefix plus "userphone", so each prefix tracks its own
        // saved phone. With no stored value the user goes to VerifyActivity at once; otherwise
        // MainTabActivity starts after a 300 ms delay. Both paths set RESULT_OK before finishing.
        if(TextUtils.isEmpty(PrefUtil.getString(AppConfig.getInstance().prefix +"userphone" , LoginActivity.this))) {

            //第一次安装客户端时,需要经过验证界面
            Intent intent = new Intent(LoginActivity.this, VerifyActivity.class);
            startActivity(intent);
            setResult(RESULT_OK);
            finish();

        }else{

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(LoginActivity.this, MainTabActivity.class);
                    startActivity(intent);
                    setResult(RESULT_OK);
                    finish();
                }
            }, 300);

        }

    }

    private void showFieldError(EditText editText, String error) {
        //先去除已经弹出的提示框
        if(errorPopup != null && errorPopup.isShowing()){
            errorPopup.dismiss();
            errorPopup = null;
        }

        // Inflated with a null parent because the TextView becomes the popup's own content view.
        TextView content = (TextView) LayoutInflater.from(this).inflate(R.layout.view_textview, null);
        float scale = getResources().getDisplayMetrics().density;
        // The starting size is 200 by 50 dp converted to pixels with rounding; at density 2.0 that
        // is (int)(400.5)=400 by (int)(100.5)=100. sizePopup replaces both values before the popup
        // is shown.
        errorPopup = new TextPopupWindow(content, (int) (200 * scale + 0.5f), (int) (50 * scale + 0.5f));
        // The popup is not focusable, so the field under it keeps the focus and the keyboard;
        // touches outside the popup dismiss it.
        errorPopup.setFocusable(false);
        errorPopup.setOutsideTouchable(true);
        errorPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        content = (TextView) errorPopup.getContentView();
        scale = getResources().getDisplayMetrics().density;
        // The text size is 16 dp expressed in pixels, which matches the 16 * scale per character
        // that sizePopup uses for its wrap width.
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 * scale);
        content.setBackgroundColor(getResources().getColor(android.R.color.black));
        // Sizing runs before setText, so it measures the error string with the content's paint
        // rather than the view's current text.
        sizePopup(errorPopup, error, content);
        content.setText(error);
        // The x offset aligns the popup's right edge with the field's right edge: a 600 px field
        // and a 250 px popup give an offset of 350.
        errorPopup.showAsDropDown(editText, editText.getWidth() - errorPopup.getWidth(), 0);
    }

    /**
     * Measures the text by laying it out with a StaticLayout whose wrap width allows 16 dp per
     * character; for example, 10 characters at density 2.0 give 320 px. The widest laid-out line
     * plus the left and right padding becomes the popup width, and the layout height plus the top
     * and bottom padding becomes its height.
     */
    private void sizePopup(PopupWindow popup, CharSequence text, TextView content) {
        int horizPad = content.getPaddingLeft() + content.getPaddingRight();
        int vertPad = content.getPaddingTop() + content.getPaddingBottom();

        float scale = getResources().getDisplayMetrics().density;
        int width = (int) (text.length() * 16 * scale);
        StaticLayout layout = new StaticLayout(text, content.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

        float maxwidth = 0;
        for (int i = 0; i < layout.getLineCount(); ++i) {
            maxwidth = Math.max(maxwidth, layout.getLineWidth(i));
        }

        popup.setWidth(horizPad + (int) Math.ceil(maxwidth));
        popup.setHeight(vertPad + layout.getHeight());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 222 returns phonename and passname extras that fill both fields; request 321,
        // used by goModeifyPass, reloads the password saved in preferences.
        if(requestCode == 222 && resultCode==RESULT_OK){
            String phonename=data.getStringExtra("phonename");
            String passname=data.getStringExtra("passname");
            mEmailView.setText(phonename);
            mPasswordView.setText(passname);
        }else if(requestCode == 321 && resultCode==RESULT_OK){
            mPasswordView.setText(PrefUtil.getString("password",LoginActivity.this));
        }
    }
}
