/*
 * Lets the user pick one company, then logs in with the credentials passed in the launching intent
 * and opens the next screen. onCreate reads a serialized company list from the intent extras,
 * builds companyNames from it and preselects the first entry. Tapping the name opens a
 * single-choice dialog that changes selectedCompany, and the submit button calls login for that
 * company. When the reply holds a session id and a non-zero id, login saves per-company settings
 * and the login result, then navigateAfterLogin chooses between verification and the main tabs.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jietongbao.jtb.R;

import java.util.ArrayList;
import java.util.HashMap;

import zalvevia.foxbigdata.com.jerryapplication.AppConfig;
import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.PrefUtil;
import zalvevia.foxbigdata.com.jerryapplication.a.ApiClient;
import zalvevia.foxbigdata.com.jerryapplication.a.ResultCallback;
import zalvevia.foxbigdata.com.jerryapplication.data.CompanyEntry;
import zalvevia.foxbigdata.com.jerryapplication.data.LoginResult;
import zalvevia.foxbigdata.com.jerryapplication.newTask.MainTabActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.login.VerifyActivity;

public class CompanyActivity extends BaseActivity {

    @BindView(R.id.txt_name)
    TextView txtName;
    /**
     * Matches companies index for index, so dialog row i is companies.get(i) and both must keep
     * the same order and length. It stays null until onCreate fills it, and showCompanyDialog does
     * nothing while it is null.
     */
    private String[] companyNames = null;
    private ArrayList<CompanyEntry> companies;

    /**
     * Set to the first company in onCreate and replaced by dialog picks; onSubmit ignores clicks
     * while it is null.
     */
    private CompanyEntry selectedCompany;

    @OnClick(R.id.txt_name)
    void onCompany(View view) {
        showCompanyDialog();
    }

    @OnClick(R.id.bt_submit)
    void onSubmit(View view) {
        if(selectedCompany == null) {
            return;
        }

        login(selectedCompany.getCompanyShortName());
    }

    private void login(String companyShortName) {
        // The progress shown here is dismissed in both the success and the failure callback.
        showProgress("登录中...");
        // The short name is saved under compNameKey before the request is sent, so it stays stored
        // even if the login fails.
        PrefUtil.putString(AppConfig.getInstance().compNameKey,  selectedCompany.getCompanyShortName(), this);
        HashMap<String, String> params = new HashMap<>();
        params.put("__ajax", "true");
        // Username and password come from the launching intent's extras, not from anything entered
        // on this screen.
        params.put("username", getIntent().getStringExtra("username"));
        params.put("password", getIntent().getStringExtra("password"));
        params.put("mobileLogin","true");
        ApiClient apiClient = new ApiClient("HttpTaskKey_"+hashCode());
        apiClient.post("http://api.example:8080/a/login"
                , params
                , new ResultCallback<String>() {
                    @Override
                    protected void onSuccess(String result) {
                        dismissProgress();
                        LoginResult loginResult = new Gson().fromJson(result, LoginResult.class);
                        // Success needs a non-empty session id and an id that is neither null nor
                        // "0". A reply with id "0" falls to the else branch and shows the server's
                        // message.
                        if( loginResult!=null && !TextUtils.isEmpty(loginResult.getSessionid())){
                            if(loginResult.getId()!=null && !TextUtils.equals(loginResult.getId(),"0")){
                                loginResult.setPhoneNumber(getIntent().getStringExtra("username"));
                                loginResult.setPassword(getIntent().getStringExtra("password"));
                                // The settings prefix is the short name followed by the phone
                                // number, e.g. "ab" and "138" give "ab138". navigateAfterLogin
                                // reads the saved phone under this prefix, so the prefix must be
                                // set before that call.
                                AppConfig.getInstance().prefix = selectedCompany.getCompanyShortName()+loginResult.getPhoneNumber();
                                PrefUtil.putString("configname",  AppConfig.getInstance().prefix, CompanyActivity.this);
                                MyApp.getInstance().setLoginResult(loginResult);
                                MyApp.getInstance().sendAlias(loginResult.getPhoneNumber());
                                if(MyApp.getInstance().recordEnabled) {
                                    PrefUtil.putString("emailname", getIntent().getStringExtra("username"), CompanyActivity.this);
                                    PrefUtil.putString("password", getIntent().getStringExtra("password"), CompanyActivity.this);
                                    PrefUtil.putString("company", selectedCompany.getCompanyShortName(), CompanyActivity.this);
                                }else {
                                    PrefUtil.putString("emailname", "", CompanyActivity.this);
                                    PrefUtil.putString("password", "", CompanyActivity.this);
                                    PrefUtil.putString("company", "", CompanyActivity.this);
                                }
                                navigateAfterLogin(getIntent().getStringExtra("username"));
                            }else{
                                if(!TextUtils.isEmpty(loginResult.getMessage())) {
                                    String message = loginResult.getMessage();
                                    // One specific server message is replaced by a wording about
                                    // the account or password. Any other message is shown as it
                                    // is, and an empty message shows a generic data-error text.
                                    if(TextUtils.equals(message, "验证码错误,请重试.")) {
                                        message = "账号或密码错误,请重试.";
                                    }
                                    Toast.makeText(CompanyActivity.this,message, Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(CompanyActivity.this,"数据异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }else if(loginResult!=null ) {
                            if(!TextUtils.isEmpty(loginResult.getMessage())) {
                                String message = loginResult.getMessage();
                                if(TextUtils.equals(message, "验证码错误,请重试.")) {
                                    message = "账号或密码错误,请重试.";
                                }
                                Toast.makeText(CompanyActivity.this,message, Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(CompanyActivity.this,"数据异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(int state, String errorMessage) {
                        Toast.makeText(CompanyActivity.this,errorMessage, Toast.LENGTH_SHORT).show();
                        dismissProgress();
                    }
                });
    }

    /**
     * A phone number saved under the current prefix plus "userphone" sends the user to
     * MainTabActivity; without one, VerifyActivity opens. In both cases this activity finishes, so
     * Back does not return to company selection.
     */
    public void navigateAfterLogin(String phoneNumber) {
        String userPhone = PrefUtil.getString(AppConfig.getInstance().prefix + "userphone", this);
        if(TextUtils.isEmpty(userPhone)) {
            // 尚未保存手机号时需验证
            startActivity(new Intent(this, VerifyActivity.class));
        }else {

            startActivity(new Intent(this, MainTabActivity.class));
        }
        finish();
    }

    private void showCompanyDialog() {

        if(companyNames == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("公司")
                .setIcon(R.drawable.ic_top_gongsi)
                .setSingleChoiceItems(companyNames, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row index. It indexes companies directly because
                        // companyNames was built in the same order.
                        selectedCompany = companies.get(which);
                        txtName.setText(companies.get(which).getCompanyName());
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company);
        ButterKnife.bind(this);

        // The extras must be present and hold an ArrayList of CompanyEntry under "companylist".
        companies = (ArrayList<CompanyEntry>)getIntent().getExtras().getSerializable("companylist");

        companyNames = new String[companies.size()];
        for(int i=0;i<companies.size(); i++) {
            companyNames[i] = companies.get(i).getCompanyName();
        }

        // Reads index 0, so the list is expected to hold at least one company.
        txtName.setText(companyNames[0]);
        selectedCompany = companies.get(0);
    }
}
