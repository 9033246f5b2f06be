/*
 * Runs a three-level registration form where the user picks a company, then a branch of that
 * company, then a station of that branch, enters a work number and submits an application.
 * onCreate loads the company list; picking a company fetches its branches and clears any later
 * choices; picking a branch fills the station names and clears the chosen station. Each dialog
 * stays silent until its name array is filled. The chosen entries are kept in fields, and
 * submitApplication reads them with the typed work number and the logged-in user's details from
 * MyApp.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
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

import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.a.ApiClient;
import zalvevia.foxbigdata.com.jerryapplication.a.ResultCallback;
import zalvevia.foxbigdata.com.jerryapplication.util.KeyboardUtil;
import zalvevia.foxbigdata.com.jerryapplication.data.ComOffEntry;
import zalvevia.foxbigdata.com.jerryapplication.data.CompanyEntry;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterCompanyActivity extends BaseActivity {

    @BindView(R.id.txt_company_first)
    TextView txtCompanyFirst;

    @BindView(R.id.txt_company)
    TextView txtCompany;

    @BindView(R.id.txt_zhandian)
    TextView txtZhandian;

    @BindView(R.id.et_gonghao)
    EditText etGonghao;

    @BindView(R.id.bt_submit)
    TextView btSubmit;
    /**
     * companyNames and companyList are built together from one response, so index i in the dialog
     * list is the same entry as companyList.get(i).
     */
    private String[] companyNames;
    private ArrayList<CompanyEntry> companyList;
    private CompanyEntry selectedCompany;
    /**
     * companyOfficeNames mirrors companyOfficeList by index, and both are replaced each time a
     * company's branch list arrives.
     */
    private String[] companyOfficeNames;
    private ArrayList<ComOffEntry> companyOfficeList;
    private ComOffEntry selectedCompanyOffice;
    /**
     * officeNames is built from selectedCompanyOffice's offices in showCompanyDialog, so its
     * indices match selectedCompanyOffice.getOffice().
     */
    private String[] officeNames;
    private ComOffEntry.Office selectedOffice;

    /**
     * The method names here must match the ones the binder calls for each clickable view.
     */
    @OnClick(R.id.iv_back)
    void OnBack(View view) {
        finish();
    }

    @OnClick(R.id.bt_submit)
    void onSubmit(View view) {
        submitApplication();
    }

    @OnClick(R.id.txt_company)
    void onCompany(View view) {
        showCompanyDialog();
    }

    @OnClick(R.id.txt_zhandian)
    void onZhandian(View view) {
        showOfficeDialog();
    }

    @OnClick(R.id.txt_company_first)
    void onCompanyFirst(View view) {
        showParentCompanyDialog();
    }

    /**
     * The station dialog does nothing until a branch has been chosen, because officeNames stays
     * null until then, and it also does nothing for a branch with no stations.
     */
    private void showOfficeDialog() {
        if (officeNames == null) return;
        if (officeNames.length == 0) return;
        final AlertDialog.Builder listDialog = new AlertDialog.Builder(RegisterCompanyActivity.this);
        listDialog.setTitle("站点");
        listDialog.setIcon(R.drawable.ic_top_zhandian);
        // Passing -1 as the checked item shows the list with nothing preselected.
        listDialog.setSingleChoiceItems(officeNames, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index which refers to the same office list that officeNames was built from when
                // the branch was picked. For example, tapping the second entry selects
                // getOffice().get(1).
                selectedOffice = selectedCompanyOffice.getOffice().get(which);
                txtZhandian.setText(selectedOffice.getOfficeName());
                dialog.dismiss();
            }
        });
        listDialog.create().show();
    }

    /**
     * The branch dialog stays silent until loadCompanyOffices has filled companyOfficeNames for
     * the chosen company.
     */
    private void showCompanyDialog() {
        if (companyOfficeNames == null) return;
        if (companyOfficeNames.length == 0) return;
        final AlertDialog.Builder listDialog = new AlertDialog.Builder(RegisterCompanyActivity.this);
        listDialog.setTitle("分公司");
        listDialog.setIcon(R.drawable.ic_top_fengongsi);
        listDialog.setSingleChoiceItems(companyOfficeNames, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedCompanyOffice = companyOfficeList.get(which);
                txtCompany.setText(selectedCompanyOffice.getCompany().getCompanyName());
                // Station names are rebuilt from the newly chosen branch, one for each office in
                // the order getOffice() returns them.
                officeNames = new String[selectedCompanyOffice.getOffice().size()];
                for (int i = 0; i < selectedCompanyOffice.getOffice().size(); i++) {
                    officeNames[i] = selectedCompanyOffice.getOffice().get(i).getOfficeName();
                }
                // The chosen station is cleared and its label reset, so submitApplication cannot
                // send an office from a different branch.
                selectedOffice = null;
                txtZhandian.setText("选择站点");
                dialog.dismiss();
            }
        });
        listDialog.create().show();
    }

    /**
     * The company dialog stays silent until loadCompanyList has returned a non-empty list.
     */
    private void showParentCompanyDialog() {
        if (companyNames == null) return;
        if (companyNames.length == 0) return;
        final AlertDialog.Builder listDialog = new AlertDialog.Builder(RegisterCompanyActivity.this);
        listDialog.setTitle("公司");
        listDialog.setIcon(R.drawable.ic_top_gongsi);
        listDialog.setSingleChoiceItems(companyNames, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedCompany = companyList.get(which);
                txtCompanyFirst.setText(companyList.get(which).getCompanyName());
                // Changing the company invalidates both lower levels. Branch, station and station
                // names are cleared, and the labels are reset before the new branch list is
                // requested.
                selectedCompanyOffice = null;
                selectedOffice = null;
                officeNames = null;
                txtCompany.setText("选择分公司");
                txtZhandian.setText("选择站点");
                // The branch request is keyed by the company's short name, not by its display
                // name.
                loadCompanyOffices(selectedCompany.getCompanyShortName());
                dialog.dismiss();
            }
        });
        listDialog.create().show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window rather than resizing it when the keyboard opens, and
        // STATE_ALWAYS_HIDDEN keeps the keyboard closed when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_register_company);
        // Binding must come after setContentView so the views can be found. loadCompanyList
        // follows it because its callback may show toasts on this activity.
        ButterKnife.bind(this);
        loadCompanyList();
        // Any touch on the scroll area hides the keyboard. Returning false lets the scroll view
        // still handle the touch and scroll.
        findViewById(R.id.scrollview).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtil.hideKeyboard(v);
                return false;
            }
        });
    }

    /**
     * Fetches the top-level companies with a GET. On status "0" it parses the data array into
     * companyList and builds the matching name array; any other status shows the server's desc
     * text as a toast.
     */
    private void loadCompanyList() {
        HashMap<String, String> params = new HashMap<>();
        // The request always sends this fixed value as the company parameter.
        params.put("company", "20180809");
        // The client tag contains this activity's hashCode, so all requests from one screen share
        // a tag.
        ApiClient apiClient = new ApiClient("HttpTaskKey_" + hashCode());
        apiClient.get("http://api.example:8080/a/service/userSummary/getCompanyList", params, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    if (TextUtils.equals(status, "0")) {
                        String data = jsonObject.getString("data");
                        Gson gson = new Gson();
                        // The data field is itself a JSON array string, parsed by Gson into
                        // CompanyEntry objects through a TypeToken so the generic list type
                        // survives erasure.
                        companyList = gson.fromJson(data, new TypeToken<ArrayList<CompanyEntry>>() {
                        }.getType());
                        companyNames = new String[companyList.size()];
                        for (int i = 0; i < companyList.size(); i++) {
                            companyNames[i] = companyList.get(i).getCompanyName();
                        }
                    } else {
                        String desc = jsonObject.getString("desc");
                        Toast.makeText(RegisterCompanyActivity.this, desc, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed response or a missing status, data or desc key only prints a
                    // stack trace, so the lists keep their previous values and no message is
                    // shown.
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                // On a transport failure the client's message is shown as a toast, and
                // companyNames stays null, so the company dialog remains disabled.
                Toast.makeText(RegisterCompanyActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches branches and their stations for one company, identified by its short name, and fills
     * companyOfficeList and companyOfficeNames. The branch dialog uses whatever was stored last.
     */
    private void loadCompanyOffices(String companyBh) {
        HashMap<String, String> params = new HashMap<>();
        params.put("company", companyBh);
        ApiClient apiClient = new ApiClient("HttpTaskKey_" + hashCode());
        apiClient.get("http://api.example:8080/a/service/userApplication/getCompanyAndOfficeList", params, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    if (TextUtils.equals(status, "0")) {
                        String data = jsonObject.getString("data");
                        Gson gson = new Gson();
                        companyOfficeList = gson.fromJson(data, new TypeToken<ArrayList<ComOffEntry>>() {
                        }.getType());
                        companyOfficeNames = new String[companyOfficeList.size()];
                        for (int i = 0; i < companyOfficeList.size(); i++) {
                            // The branch label comes from each entry's nested company name.
                            companyOfficeNames[i] = companyOfficeList.get(i).getCompany().getCompanyName();
                        }
                    } else {
                        String desc = jsonObject.getString("desc");
                        Toast.makeText(RegisterCompanyActivity.this, desc, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                Toast.makeText(RegisterCompanyActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each missing choice or a blank work number makes the submit tap return silently, with no
     * message. The work number is trimmed first, so a value of only spaces counts as blank.
     */
    private void submitApplication() {
        if (selectedCompany == null) {
            return;
        }
        if (selectedCompanyOffice == null) {
            return;
        }
        if (selectedOffice == null) {
            return;
        }
        if (TextUtils.isEmpty(etGonghao.getText().toString().trim())) {
            return;
        }
        // The button is disabled and relabelled before the request, so a second tap cannot send a
        // duplicate application. Both callbacks restore it.
        btSubmit.setText("申请中...");
        btSubmit.setEnabled(false);
        showProgress("申请中...");
        HashMap<String, String> params = new HashMap<>();
        // The login name, display name and password come from the current login result in MyApp,
        // so a login result must be present when this runs.
        params.put("loginName", MyApp.getInstance().getLoginResult().getLoginName());
        // companyId is the chosen branch's company id, while companyShortName comes from the
        // top-level company.
        params.put("companyId", selectedCompanyOffice.getCompany().getCompanyId());
        params.put("officeId", selectedOffice.getOfficeId());
        params.put("name", MyApp.getInstance().getLoginResult().getName());
        params.put("password", MyApp.getInstance().getLoginResult().getPassword());
        params.put("no", etGonghao.getText().toString().trim());
        params.put("companyShortName", selectedCompany.getCompanyShortName());
        ApiClient client = new ApiClient("HttpTaskKey_" + hashCode());
        client.post("http://api.example:8080/a/service/serverUserSynchronization/applicationForm", params, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                dismissProgress();
                btSubmit.setText("提交申请");
                btSubmit.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    // Status "0" means the application was accepted and the screen closes.
                    if (TextUtils.equals(status, "0")) {
                        Toast.makeText(RegisterCompanyActivity.this, "申请成功，等待审核", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        String desc = jsonObject.getString("desc");
                        Toast.makeText(RegisterCompanyActivity.this, desc, Toast.LENGTH_SHORT).show();
                        // Any other status shows desc. A status of "-1" also closes the screen,
                        // while other codes leave the form open so the user can try again.
                        if (TextUtils.equals(status, "-1")) {
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    // On a parse error the button has already been restored and no message is
                    // shown.
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                // A network failure restores the button and shows the client's message, leaving
                // all choices in place.
                dismissProgress();
                btSubmit.setText("提交申请");
                btSubmit.setEnabled(true);
                Toast.makeText(RegisterCompanyActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
