/*
 * Lets a logged-in user change their password or move to the reset flow. The submit handler
 * validates the three inputs in order and shows the first problem, then submitPasswordChange posts
 * the old and new passwords with the current session id. On success the new password is saved in
 * preferences and in the MyApp login result, and the activity finishes with RESULT_OK. A completed
 * reset from ReSetPassActivity ends the activity the same way, and tapping the outer layout hides
 * the keyboard.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import zalvevia.foxbigdata.com.jerryapplication.data.LoginResult;
import zalvevia.foxbigdata.com.jerryapplication.util.KeyboardUtil;
import zalvevia.foxbigdata.com.jerryapplication.widget.TipDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassActivity extends AppCompatActivity {

    @BindView(R.id.et_pass_old)
    EditText etPassOld;
    @BindView(R.id.et_pass_new)
    EditText etPassNew;
    @BindView(R.id.et_pass_new_two)
    EditText etPassNewTwo;
    @BindView(R.id.bt_submit)
    TextView btSubmit;
    @BindView(R.id.txt_error_1)
    TextView txtError1;
    @BindView(R.id.txt_error_2)
    TextView txtError2;

    @OnClick(R.id.iv_back)
    void onBackClick(View view) {
        finish();
    }

    @OnClick(R.id.bt_submit)
    void OnSubmitClick(View view) {
        if (TextUtils.isEmpty(etPassOld.getText())) {
            Toast.makeText(ChangePassActivity.this, "请输入旧密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etPassNew.getText())) {
            Toast.makeText(ChangePassActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etPassNewTwo.getText())) {
            Toast.makeText(ChangePassActivity.this, "请再次输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Length is measured on the raw text while the request trims it, so surrounding spaces
        // count here but are stripped before sending.
        if (etPassNew.getText().length() < 6) {
            txtError1.setVisibility(View.VISIBLE);
            return;
        }
        // Each error label is hidden again once its check passes, so a stale message does not
        // linger after the input is corrected.
        txtError1.setVisibility(View.INVISIBLE);
        if (!TextUtils.equals(etPassNew.getText(), etPassNewTwo.getText())) {
            txtError2.setVisibility(View.VISIBLE);
            return;
        }
        txtError2.setVisibility(View.INVISIBLE);


        submitPasswordChange();


    }

    private void submitPasswordChange(){

        // Both values are trimmed, matching the form later saved locally on success.
        HashMap<String, String> params = new HashMap<>();
        params.put("oldPassword", etPassOld.getText().toString().trim());
        params.put("newPassword", etPassNew.getText().toString().trim());
        // The session id of the current login is appended to the path as a ;JSESSIONID= segment
        // rather than sent any other way.
        String url = "http://api.example:8080/a/sys/user/appModifyPwd;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid();
        // The task key is built from this activity's hashCode, giving each screen instance its own
        // key.
        new ApiClient("HttpTaskKey_" + hashCode())
                .post(url, params, new ResultCallback<String>() {
                    @Override
                    protected void onSuccess(String result) {
                        Log.e("verifycode", result);
                        // status and desc start empty, so a body that fails to parse as JSON
                        // matches neither branch below and shows nothing.
                        String status = "";
                        String desc = "";
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            status = jsonObject.optString("status");
                            desc = jsonObject.optString("desc");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (TextUtils.equals(status, "0")) {
                            Toast.makeText(ChangePassActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                            // The new password is stored under the AppConfig prefix plus
                            // "password" and copied into the in-memory login result, so both local
                            // copies match what was sent.
                            PrefUtil.putString(AppConfig.getInstance().prefix + "password", etPassNew.getText().toString().trim(), ChangePassActivity.this);
                            if (MyApp.getInstance().getLoginResult() != null) {
                                LoginResult loginResult = MyApp.getInstance().getLoginResult();
                                loginResult.setPassword(etPassNew.getText().toString().trim());
                                MyApp.getInstance().setLoginResult(loginResult);
                            }
                            // RESULT_OK tells the launching activity that the password changed.
                            setResult(RESULT_OK);
                            finish();
                        } else if (TextUtils.equals(status, "-1")) {
                            // For status "-1", a desc containing a full-width comma is split, and
                            // its first two parts go to TipDialog; for example "A，B" passes A and
                            // B. Without that comma the text is shown as a toast. Any other status
                            // shows nothing.
                            if (desc.contains("，")) {
                                String[] khArr = desc.split("，");
                                TipDialog.newInstance(khArr[0], khArr[1]).show(getSupportFragmentManager(), "tipdialog");
                            } else {
                                Toast.makeText(ChangePassActivity.this, desc, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(int errorCode, String errDesc) {
                        // Request failures show the error text supplied by the client.
                        Toast.makeText(ChangePassActivity.this, errDesc, Toast.LENGTH_SHORT).show();
                    }
                });

    }


    @OnClick(R.id.txt_chongzhi)
    void OnChongZhiClick(View view) {
        Intent intent = new Intent(ChangePassActivity.this, ReSetPassActivity.class);
        // Request code 1001 ties the reset screen's result to the check in onActivityResult.
        startActivityForResult(intent, 1001);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful reset counts as a changed password, so RESULT_OK is passed up and this
        // screen closes too.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);
        ButterKnife.bind(this);
        // Returning false lets the touch continue to the views underneath, so hiding the keyboard
        // does not swallow taps.
        findViewById(R.id.ll_wrap).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                KeyboardUtil.hideKeyboard(findViewById(R.id.ll_wrap));
                return false;
            }
        });

    }
}
