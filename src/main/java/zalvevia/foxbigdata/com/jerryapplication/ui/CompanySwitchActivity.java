/*
 * Lets the logged-in user pick one of the companies they belong to and log in again under it.
 * onCreate sets up the list and loads the companies from the server. The entry whose short name
 * matches the stored "company" preference is marked in use and moved to the top. Tapping a row
 * moves the mark and the selectedCompany reference. The switch click passes that selection to
 * switchCompany, which logs in again with the stored credentials and replaces the app-wide login
 * result and config prefix. It then clears cached call and SMS data, broadcasts the clear action
 * and finishes with RESULT_OK.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jietongbao.jtb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.AppConfig;
import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.PrefUtil;
import zalvevia.foxbigdata.com.jerryapplication.a.ApiClient;
import zalvevia.foxbigdata.com.jerryapplication.a.ResultCallback;
import zalvevia.foxbigdata.com.jerryapplication.data.CompanyEntry;
import zalvevia.foxbigdata.com.jerryapplication.data.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanySwitchActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView recyclerView;

    private CompanyAdapter adapter;
    /**
     * Shared by the load callback, the adapter and the row click listener. The adapter reads this
     * list directly, so every change must be followed by a notify call.
     */
    private List<CompanyEntry> companies = new ArrayList<>();
    /**
     * Null until the load finds the stored company or a row is tapped; switchCompany does nothing
     * while it is null.
     */
    private CompanyEntry selectedCompany;

    @OnClick(R.id.iv_back)
    void OnBackClick(View view) {
        finish();
    }

    @OnClick(R.id.txt_status)
    void OnStatusClick(View view) {
        Intent intent = new Intent(this, CompanyStatusActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.txt_switch)
    void OnSwitchClick(View view) {
        switchCompany();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_switch);
        ButterKnife.bind(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter must be attached before loadCompanyList runs, because the success callback
        // calls adapter.notifyDataSetChanged.
        adapter = new CompanyAdapter();
        recyclerView.setAdapter(adapter);

        loadCompanyList();
    }

    /**
     * Only a status of "0" fills the list. Any other status shows the server's desc text, and a
     * JSONException is only printed.
     */
    private void loadCompanyList() {
        HashMap params = new HashMap<>();
        params.put("loginName", MyApp.getInstance().getLoginResult().getLoginName());
        // Requests are keyed by this activity's hashCode, the same key switchCompany uses.
        ApiClient client = new ApiClient("HttpTaskKey_" + hashCode());
        client.get("http://server.example:8080/a/app/userSummary/belongCompanyList", params, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    if (TextUtils.equals(status, "0")) {
                        // Clearing first means a repeated load replaces the entries instead of
                        // appending to them.
                        companies.clear();
                        Gson gson = new Gson();
                        List<CompanyEntry> list = gson.fromJson(object.getString("data"), new TypeToken<ArrayList<CompanyEntry>>() {
                        }.getType());
                        if (list != null) {
                            companies.addAll(list);
                            for (CompanyEntry company : companies) {
                                // The preference is read on every pass, and every entry gets
                                // isUsered set explicitly. Only entries matching the stored short
                                // name stay marked, and selectedCompany ends on the last match.
                                if (TextUtils.equals(company.getCompanyShortName(), PrefUtil.getString("company", CompanySwitchActivity.this))) {
                                    company.isUsered = true;
                                    selectedCompany = company;
                                } else {
                                    company.isUsered = false;
                                }
                            }
                            // Show the company currently in use first
                            if (selectedCompany != null) {
                                // Example: a loaded list [A, B, C] with B matching the preference
                                // becomes [B, A, C], so B is the row that shows the title view.
                                companies.remove(selectedCompany);
                                companies.add(0, selectedCompany);
                            }

                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        String desc = object.getString("desc");
                        Toast.makeText(CompanySwitchActivity.this, desc, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(int errorCode, String errorMsg) {
                Toast.makeText(CompanySwitchActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }, false);
    }

    /**
     * Runs only when a company is selected. The prefix is restored from the "configname"
     * preference and the selected short name is written under compNameKey before the request.
     * Those values therefore stay stored even if the login then fails.
     */
    private void switchCompany() {
        if (selectedCompany == null) {
            return;
        }
        AppConfig.getInstance().prefix = PrefUtil.getString("configname", this);
        PrefUtil.putString(AppConfig.getInstance().compNameKey, selectedCompany.getCompanyShortName(), this);
        showProgress("切换中...");
        HashMap params = new HashMap<>();
        params.put("__ajax", "true");
        // The login name and password come from the current app-wide login result; the company is
        // not among these request parameters.
        params.put("username", MyApp.getInstance().getLoginResult().getLoginName());
        params.put("password", MyApp.getInstance().getLoginResult().getPassword());
        params.put("mobileLogin", "true");
        ApiClient client = new ApiClient("HttpTaskKey_" + hashCode());
        client.post("http://server.example:8080/a/login", params, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                Gson gson = new Gson();
                LoginResult loginResult = gson.fromJson(result, LoginResult.class);
                // Success needs a non-empty session id and an id other than null or "0". An id of
                // null or "0" counts as a failed login even when a session id is present.
                if (loginResult != null && !TextUtils.isEmpty(loginResult.getSessionid())) {
                    if (loginResult.getId() == null || TextUtils.equals(loginResult.getId(), "0")) {
                        dismissProgress();
                        if (!TextUtils.isEmpty(loginResult.getMessage())) {
                            String message = loginResult.getMessage();
                            // A captcha error is reported as a wrong account or password
                            if (TextUtils.equals(message, "验证码错误,请重试.")) {
                                message = "账号或密码错误,请重试.";
                            }
                            Toast.makeText(CompanySwitchActivity.this, message, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CompanySwitchActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The phone number and password are copied from the previous login result.
                        // The phone number must be set first because the prefix on the next line
                        // is built from it.
                        loginResult.setPhoneNumber(MyApp.getInstance().getLoginResult().getLoginName());
                        loginResult.setPassword(MyApp.getInstance().getLoginResult().getPassword());
                        // Example: short name "X" and phone "123" give the prefix "X123". That
                        // prefix is also saved as "configname" for the next switch to restore.
                        AppConfig.getInstance().prefix = selectedCompany.getCompanyShortName() + loginResult.getPhoneNumber();
                        PrefUtil.putString("configname", AppConfig.getInstance().prefix,
                                CompanySwitchActivity.this);
                        MyApp.getInstance().setLoginResult(loginResult);
                        MyApp.getInstance().sendAlias(loginResult.getPhoneNumber());
                        // The chosen company is remembered only when recording is enabled.
                        // Otherwise the next list load marks the previously stored company as in
                        // use.
                        if (MyApp.getInstance().recordEnabled) {
                            PrefUtil.putString("company", selectedCompany.getCompanyShortName(), CompanySwitchActivity.this);
                        }
                        onSwitchDone();
                    }
                } else {
                    if (loginResult != null) {
                        dismissProgress();
                        if (!TextUtils.isEmpty(loginResult.getMessage())) {
                            String message = loginResult.getMessage();
                            if (TextUtils.equals(message, "验证码错误,请重试.")) {
                                message = "账号或密码错误,请重试.";
                            }
                            Toast.makeText(CompanySwitchActivity.this, message, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CompanySwitchActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            protected void onFailure(int errorCode, String errorMsg) {
                // A failed request shows the client's message and closes the progress dialog; the
                // preferences written before the request stay changed.
                Toast.makeText(CompanySwitchActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                dismissProgress();
            }
        });
    }

    /**
     * Drops the app-wide phone and SMS lists and the current call and SMS, then announces the
     * switch through a clearAction broadcast. It returns RESULT_OK to the caller before finishing.
     */
    private void onSwitchDone() {
        MyApp.getInstance().phoneList = null;
        MyApp.getInstance().smsList = null;
        MyApp.getInstance().currentSms = null;
        MyApp.getInstance().currentPhoneCall = null;
        dismissProgress();

        Intent intent = new Intent(AppConfig.getInstance().clearAction);
        sendBroadcast(intent);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * This is a raw RecyclerView.Adapter, so onBindViewHolder casts every holder to
     * CompanyViewHolder. The cast holds because onCreateViewHolder only ever creates that type.
     */
    class CompanyAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((CompanyViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public CompanyViewHolder createItemViewHolder(ViewGroup parent, int type) {
            // Inflating with a null parent gives the row no layout params from the XML, so
            // bindItemViewHolder sets them on every bind.
            View view = LayoutInflater.from(CompanySwitchActivity.this).inflate(R.layout.item_company_switch, null);
            return new CompanyViewHolder(view);
        }

        public void bindItemViewHolder(CompanyViewHolder holder, int position) {
            final CompanyEntry company = companies.get(position);
            // Only the first row shows the title. After a load that row is the company in use, but
            // tapping another row does not reorder the list.
            if (position == 0) {
                holder.titleView.setVisibility(View.VISIBLE);
            } else {
                holder.titleView.setVisibility(View.GONE);
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins of 10dp are converted to pixels; at density 3.0 each margin is 30 px. The
            // int cast truncates, so density 1.33 gives 13 px.
            layoutParams.leftMargin = (int) (10 * getResources().getDisplayMetrics().density);
            layoutParams.rightMargin = (int) (10 * getResources().getDisplayMetrics().density);
            layoutParams.topMargin = (int) (10 * getResources().getDisplayMetrics().density);
            holder.itemView.setLayoutParams(layoutParams);

            holder.nameView.setText(company.getCompanyName());
            holder.selectView.setImageResource(company.isUsered ? R.drawable.ic_selected : R.drawable.ic_select);
            // A tap marks every entry whose short name equals the tapped one, clears the rest and
            // redraws the whole list. Nothing is sent until the switch button is pressed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (CompanyEntry entry : companies) {
                        if (TextUtils.equals(entry.getCompanyShortName(), company.getCompanyShortName())) {
                            entry.isUsered = true;
                            selectedCompany = entry;
                        } else {
                            entry.isUsered = false;
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return companies.size();
        }

        /**
         * Looks up the row's views once, so rebinding a recycled row skips findViewById.
         */
        class CompanyViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView nameView;
            ImageView selectView;

            public CompanyViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.txt_title);
                nameView = (TextView) itemView.findViewById(R.id.txt_name);
                selectView = (ImageView) itemView.findViewById(R.id.iv_select);
            }
        }
    }
}
