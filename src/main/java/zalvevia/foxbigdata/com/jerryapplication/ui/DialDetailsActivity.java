/*
 * Shows one contact's name and number, and loads from the server the list of calls made to that
 * number under a given template. onCreate decodes the contact from a JSON intent extra and keeps
 * the template id. loadCallDetails then sends both, together with the login name, and fills the
 * RecyclerView when the reply parses. The list stays empty until that request succeeds with status
 * 0.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jietongbao.jtb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.a.ApiClient;
import zalvevia.foxbigdata.com.jerryapplication.a.ResultCallback;
import zalvevia.foxbigdata.com.jerryapplication.adapter.CallDetaileAdapter;
import zalvevia.foxbigdata.com.jerryapplication.data.CallDetaileBean;
import zalvevia.foxbigdata.com.jerryapplication.data.QuickPhoneBean;
import zalvevia.foxbigdata.com.jerryapplication.views.RecycleViewDivider;

import org.json.JSONException;
import org.json.JSONObject;

public class DialDetailsActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ib_back)
    ImageView imgBack;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.mRecyclerview)
    RecyclerView mRecyclerview;
    QuickPhoneBean contact;
    CallDetaileAdapter adapter;
    String templateId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial_details);
        ButterKnife.bind(this);
        tvTitle.setText("拨打详情");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // itemBean must hold JSON for a QuickPhoneBean, because contact fields are read right
        // after it is decoded.
        String s=getIntent().getStringExtra("itemBean");
         templateId=getIntent().getStringExtra("templateId");
         contact=new Gson().fromJson(s,QuickPhoneBean.class);
        tvMobile.setText(contact.phoneNumber);
        tvUserName.setText(contact.name);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, R.drawable.recycleview_divider_item));
        loadCallDetails();
    }
    /**
     * Filled only by a successful reply; it stays null until then.
     */
    private List<CallDetaileBean> callDetails;
    private void loadCallDetails(){
        // Query parameters: the current session's login name, the template id from the intent, and
        // the contact's number as the called phone.
        HashMap<String,String> param=new HashMap<>();
        param.put("loginName", MyApp.getInstance().getLoginResult().getLoginName());
        param.put("templateId",templateId);
        param.put("toPhone",contact.phoneNumber);
        // The client is keyed by this activity's hash code, so each screen instance gets its own
        // task key.
        ApiClient mApiClient = new ApiClient("HttpTaskKey_" + hashCode());
        // The session id is appended to the path as a ;JSESSIONID= parameter, so a login result
        // must exist before this screen opens.
        mApiClient.get("http://api.example:8080/a/app/enterpriseAddressBook/getCalledDail;JSESSIONID="+MyApp.getInstance().getLoginResult().getSessionid(),
                param, new ResultCallback<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        Log.e("getCallDetaile",s);
                        try {
                            JSONObject result=new JSONObject(s);

                          String status=result.getString("status");

                            // Only status "0" fills the list; any other status is ignored after
                            // the raw reply has been logged.
                            if(TextUtils.equals(status,"0")){
                                String  data=result.getString("data");
                                // data is read as a string holding a JSON array and decoded into
                                // CallDetaileBean objects; a null result is only logged.
                                callDetails = new Gson().fromJson(data, new TypeToken<ArrayList<CallDetaileBean>>() {}.getType());
                                if(callDetails!=null) {
                                    Log.e("callData", callDetails.size() + "**");
                                    // A new adapter is built on each successful load instead of
                                    // updating an existing one.
                                    adapter=new CallDetaileAdapter(callDetails);
                                    mRecyclerview.setAdapter(adapter);
                                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        }
                                    });

                                }else {
                                    Log.e("callData", "*kong*");
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON, or a missing status or data key, ends up here and is
                            // only printed.
                            e.printStackTrace();
                        }
                    }
                    @Override
                    protected void onFailure(int code, String msg) {
                        // Failures are only logged, and the list stays empty.
                        Log.e("失败",code+"*"+msg);
                    }
                });
    }
}
