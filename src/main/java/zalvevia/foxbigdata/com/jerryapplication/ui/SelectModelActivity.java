/*
 * Sends the SMS template held in MyApp to a list of phone numbers passed in the starting Intent,
 * and then records the outcome in local history. onCreate embeds a ModelSmsFragment and copies the
 * numbers from the intent. The send button posts the joined numbers, template arguments and
 * template id to the server. Whether the server returns success or not, saveSendResults adds one
 * history record per number to the JSON list stored in preferences, sets RESULT_OK and closes the
 * screen.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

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
import zalvevia.foxbigdata.com.jerryapplication.data.SmsResultData;
import zalvevia.foxbigdata.com.jerryapplication.ui.fragment.ModelSmsFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectModelActivity extends BaseActivity {

    /**
     * Filled once from the "phones" extra in onCreate, then read both when sending and when
     * writing history.
     */
    private ArrayList<String> phoneNumbers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_model);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ModelSmsFragment fragment = new ModelSmsFragment();
        Bundle bundle = new Bundle();
        // The fragment receives the flag "butiaozhuan" = true through its arguments, which is how
        // it is configured when hosted on this screen.
        bundle.putBoolean("butiaozhuan", true);
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.framlayout, fragment);
        transaction.commit();
        // The caller must supply the "phones" string list extra, since addAll is given its value
        // directly.
        phoneNumbers.addAll(getIntent().getStringArrayListExtra("phones"));
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                // Numbers are joined with commas, and the trailing comma is cut by the substring.
                // For example, ["111","222"] becomes "111,222,", which is sent as "111,222". At
                // least one number must be present, or the substring end is -1.
                StringBuilder stringBuilder = new StringBuilder();
                for (String phone : phoneNumbers) {
                    stringBuilder.append(phone).append(",");
                }
                params.put("telephoneNum", stringBuilder.substring(0, stringBuilder.length() - 1));
                // Template arguments from getArgs2() are joined the same way but with semicolons.
                // For example, ["a","b"] is sent as "a;b", and the list must not be empty.
                StringBuilder argsBuilder = new StringBuilder();
                for (String arg2 : MyApp.getInstance().getCurrentSms().getArgs2()) {
                    argsBuilder.append(arg2).append(";");
                }
                params.put("params", argsBuilder.substring(0, argsBuilder.length() - 1));
                params.put("templateId", MyApp.getInstance().getCurrentSms().getTemplateId());
                ApiClient apiClient = new ApiClient("HttpTaskKey_" + hashCode());
                // The session id is appended to the path as a ;JSESSIONID= parameter, so the
                // request is tied to the current login session.
                apiClient.post("http://api.example:8080/a/service/smsPlateTracker/sendSms;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), params, new ResultCallback<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        Log.e("woshishui", s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // optString returns an empty string for a missing status, so a reply
                            // without status is recorded as a failed send rather than throwing.
                            boolean success = TextUtils.equals(jsonObject.optString("status"), "0");
                            if (success) {
                                saveSendResults(true);
                            } else {
                                saveSendResults(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A transport failure is only logged. No history is written and the screen
                    // stays open.
                    @Override
                    protected void onFailure(int code, String message) {
                        Log.e("woshishui", message);
                    }
                });
            }
        });
    }

    /**
     * Reads the stored history list, adds one record per phone number with the current SMS
     * content, time and outcome, writes the whole list back, then ends the screen with RESULT_OK.
     * An empty or missing stored string starts a new list.
     */
    private void saveSendResults(boolean success) {
        List<SmsResultData> jsonList = new ArrayList<>();
        String jsonString = PrefUtil.getString(AppConfig.getInstance().historyKey, SelectModelActivity.this);
        if (!TextUtils.isEmpty(jsonString)) {
            jsonList = new Gson().fromJson(jsonString, new TypeToken<ArrayList<SmsResultData>>() {
            }.getType());
        }
        for (String phone : phoneNumbers) {
            SmsResultData data = new SmsResultData();
            data.setContent(MyApp.getInstance().getCurrentSms().getShowContent());
            data.setTime(System.currentTimeMillis());
            data.setPhoneNumber(phone);
            data.setSuccess(success);
            data.setCallData(MyApp.getInstance().getCurrentSms());
            // Each record is inserted at index 0, so the newest appear first. With phones [a, b],
            // the list afterwards begins b, a, followed by older entries.
            jsonList.add(0, data);
        }
        String json = new Gson().toJson(jsonList);
        PrefUtil.putString(AppConfig.getInstance().historyKey, json, SelectModelActivity.this);
        // RESULT_OK is returned even when the send failed, because the outcome is recorded in
        // history rather than in the result code.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Every finish, including the back icon and the end of saveSendResults, uses the same exit
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.pop_exit_anim);
    }
}
