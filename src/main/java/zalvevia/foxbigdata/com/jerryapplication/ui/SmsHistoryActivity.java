/*
 * Shows the locally stored SMS send history as a list and lets the user resend, pick a template
 * for, delete, call or text the numbers in it. History is a JSON array kept through PrefUtil under
 * AppConfig's historyKey and parsed into records, the single list the adapter renders. Every
 * change that should persist rewrites the whole list under that key. editMode switches between
 * checkbox selection (isCheck plus the bottom action bar) and normal mode, where tapping a row
 * toggles isSelect to expand its call and SMS buttons. Sends post to the SMS endpoint with the
 * login session id and, once the response parses, prepend a new success or failure record.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.toolsfinal.DeviceUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jietongbao.jtb.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import zalvevia.foxbigdata.com.jerryapplication.AppConfig;
import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.PrefUtil;
import zalvevia.foxbigdata.com.jerryapplication.a.ApiClient;
import zalvevia.foxbigdata.com.jerryapplication.a.ResultCallback;
import zalvevia.foxbigdata.com.jerryapplication.data.SmsResultData;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsHistoryActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.txt_edit)
    TextView txtBianji;
    @BindView(R.id.txt_chongfa)
    TextView txtChongfa;
    @BindView(R.id.txt_xuanmuban)
    TextView txtXuanmuban;
    @BindView(R.id.txt_shanchu)
    TextView txtShanchu;
    @BindView(R.id.bottom_layout)
    LinearLayout llBottom;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * Created at the end of onCreate, after the views are bound. The click handlers call
     * notifyDataSetChanged on it, so they rely on onCreate having completed.
     */
    private HistoryAdapter adapter;
    /**
     * True while rows show checkboxes and the bottom bar is visible. Only onEdit flips it.
     */
    private boolean editMode = false;

    @OnClick(R.id.iv_back)
    void onBack(View v) {
        finish();
    }

    @OnClick(R.id.txt_edit)
    void onEdit(View v) {
        editMode = !editMode;
        txtBianji.setText(editMode ? "取消" : "编辑");
        llBottom.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Leaving edit mode clears both isCheck and isSelect on every record, so no row stays
        // checked or expanded. Entering edit mode keeps the current flags.
        if (!editMode) {
            for (SmsResultData result : records) {
                result.isSelect = false;
                result.isCheck = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.txt_chongfa)
    void onChongFa(View v) {
        // Groups checked records by template id so each template is posted once with all of its
        // numbers. Records that share a template id go into the same list.
        Map<String, List<SmsResultData>> map = new HashMap<String, List<SmsResultData>>();
        for (final SmsResultData result : records) {
            if (result.isCheck) {
                if (map.containsKey(result.getCallData().getTemplateId())) {
                    List<SmsResultData> list = map.get(result.getCallData().getTemplateId());
                    list.add(result);
                    map.put(result.getCallData().getTemplateId(), list);
                } else {
                    List<SmsResultData> list = new ArrayList<>();
                    list.add(result);
                    map.put(result.getCallData().getTemplateId(), list);
                }
            }
        }
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            final List<SmsResultData> list = map.get(key);
            // A list is created only together with its first record, so this skip guards a case
            // the grouping above does not produce.
            if (list.size() == 0) {
                continue;
            }
            Map<String, String> params = new HashMap<>();
            // Numbers are joined with commas and the trailing comma is dropped. For example,
            // records for 111 and 222 give "111,222".
            StringBuilder phoneStr = new StringBuilder();
            for (SmsResultData result : list) {
                phoneStr.append(result.getPhoneNumber());
                phoneStr.append(",");
            }
            params.put("telephoneNum", phoneStr.substring(0, phoneStr.length() - 1));
            StringBuilder sb = new StringBuilder();
            // Template arguments come only from the group's first record and are joined with
            // semicolons. For example, ["a","b"] gives "a;b", while an empty argument list gives
            // an empty params value.
            for (String s : list.get(0).getCallData().getArgs2()) {
                sb.append(s);
                sb.append(";");
            }
            params.put("params", sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "");
            params.put("templateId", list.get(0).getCallData().getTemplateId());
            ApiClient client = new ApiClient("HttpTaskKey_" + hashCode());
            // The login session id is appended to the path as a ;JSESSIONID parameter, so a login
            // result must exist before sending.
            client.post("http://sms-platform.example:8080/a/sms/smsPlateTracker/sendSms" +
                    ";JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), params, new ResultCallback<String>() {

                @Override
                protected void onSuccess(String s) {
                    Log.e("woshishui", s);
                    try {
                        JSONObject json = new JSONObject(s);
                        // Only a status of "0" counts as success. Any other value counts as
                        // failure, including a missing status, for which optString returns "".
                        String code = json.optString("status");
                        // Every number in the group gets its own new record through saveRecord,
                        // which prepends it and rewrites storage. The checked originals stay in
                        // the list unchanged.
                        for (SmsResultData result : list) {
                            if (TextUtils.equals(code, "0")) {
                                saveRecord(result, true);
                            } else {
                                saveRecord(result, false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A failed request is only logged: no record is saved and nothing is shown to the
                // user for this batch.
                @Override
                protected void onFailure(int code, String error) {
                    Log.e("woshishui", error);
                }
            });
        }

    }

    @OnClick(R.id.txt_xuanmuban)
    void onXuanmuban(View v) {
        // Collects the distinct phone numbers of checked records, so a number that appears in
        // several checked rows is passed only once.
        ArrayList<String> numberList = new ArrayList<>();
        for (SmsResultData result : records) {
            if (result.isCheck && !numberList.contains(result.getPhoneNumber())) {
                numberList.add(result.getPhoneNumber());
            }
        }
        if (numberList.size() == 0) {
            Toast.makeText(this, "请选择记录", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, SelectModelActivity.class);
        intent.putStringArrayListExtra("phones", numberList);
        // Request code 111 links this launch to the branch in onActivityResult.
        startActivityForResult(intent, 111);
        overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a successful result the list is reloaded from storage instead of being kept in
        // memory, then every flag is cleared.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            String historyStr = PrefUtil.getString(AppConfig.getInstance().historyKey, this);
            if (!TextUtils.isEmpty(historyStr)) {
                Gson gson = new Gson();
                records = gson.fromJson(historyStr, new TypeToken<ArrayList<SmsResultData>>() {
                }.getType());
            }
            for (SmsResultData result : records) {
                result.isSelect = false;
                result.isCheck = false;
            }
            // onEdit toggles editMode rather than setting it, and it also refreshes the adapter so
            // the reloaded list is displayed.
            onEdit(null);
        }
    }

    @OnClick(R.id.txt_shanchu)
    void onShanchu(View v) {
        // Checked records are collected first and removed afterwards, because removing from
        // records while iterating over it would throw ConcurrentModificationException.
        List<SmsResultData> deleteList = new ArrayList<>();
        for (SmsResultData data : records) {
            if (data.isCheck) {
                deleteList.add(data);
            }
        }
        if (deleteList.size() == 0) {
            Toast.makeText(this, "请选择记录", Toast.LENGTH_SHORT).show();
            return;
        }
        // removeAll matches entries using SmsResultData's equals. Storage is then overwritten with
        // the remaining list, so the deletion persists.
        records.removeAll(deleteList);
        adapter.notifyDataSetChanged();
        Gson gson = new Gson();
        String historyStr = gson.toJson(records);
        PrefUtil.putString(AppConfig.getInstance().historyKey, historyStr, this);
    }

    /**
     * Starts as an empty list so onCreate can loop over it when nothing is stored. onCreate and
     * onActivityResult replace it with the parsed list.
     */
    private List<SmsResultData> records = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_history);
        ButterKnife.bind(this);
        String historyStr = PrefUtil.getString(AppConfig.getInstance().historyKey, this);
        if (!TextUtils.isEmpty(historyStr)) {
            Gson gson = new Gson();
            records = gson.fromJson(historyStr, new TypeToken<ArrayList<SmsResultData>>() {
            }.getType());
        }
        // Flags read from storage are cleared so the screen always opens with no row checked or
        // expanded.
        for (SmsResultData result : records) {
            result.isSelect = false;
            result.isCheck = false;
        }
        // With no history the edit toggle is hidden, so edit mode cannot be entered on an empty
        // list.
        if (records == null || records.size() == 0) {
            txtBianji.setVisibility(View.GONE);
        }
        rvList.addItemDecoration(new SpaceItemDecoration());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        adapter = new HistoryAdapter();
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Adds 5 pixels of space below every row and no offset on the other sides.
            outRect.set(0, 0, 0, 5);
        }
    }

    class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HistoryViewHolder(LayoutInflater.from(SmsHistoryActivity.this).inflate(R.layout.item_sms_history, parent, false));
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, final int position) {
            // Each bind reads the shared records list at position, so any change to records must
            // be followed by a notify call to show up.
            final SmsResultData data = records.get(position);
            holder.checkBox.setImageResource(data.isCheck ? R.drawable.ic_xuanzhong : R.drawable.ic_weixuanzhong);
            if (editMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            // Failed sends are drawn on a red background and successful ones on white.
            holder.itemView.setBackgroundColor(data.isSuccess() ? getResources().getColor(android.R.color.white) : getResources().getColor(android.R.color.holo_red_light));
            holder.phoneText.setText(data.getPhoneNumber());
            // The stored time is epoch milliseconds, shown as year.month.day followed by
            // hour:minute.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            holder.timeText.setText(sdf.format(new Date(data.getTime())));
            holder.contentText.setText(data.getContent());

            // Sizes are given in dp and converted to pixels, which is why COMPLEX_UNIT_PX is
            // passed. Edit mode and collapsed rows use 18/14/14. An expanded row uses 22/18/18 and
            // shows bottomLayout with the call and SMS buttons.
            if (editMode) {
                holder.phoneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dipToPx(SmsHistoryActivity.this, 18));
                holder.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dipToPx(SmsHistoryActivity.this, 14));
                holder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dipToPx(SmsHistoryActivity.this, 14));
                holder.bottomLayout.setVisibility(View.GONE);
            } else if (data.isSelect) {
                holder.phoneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dipToPx(SmsHistoryActivity.this, 22));
                holder.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dipToPx(SmsHistoryActivity.this, 18));
                holder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dipToPx(SmsHistoryActivity.this, 18));
                holder.bottomLayout.setVisibility(View.VISIBLE);
            } else {
                holder.phoneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dipToPx(SmsHistoryActivity.this, 18));
                holder.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dipToPx(SmsHistoryActivity.this, 14));
                holder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dipToPx(SmsHistoryActivity.this, 14));
                holder.bottomLayout.setVisibility(View.GONE);
            }

            // In edit mode a tap toggles only this row's isCheck. Otherwise it toggles this row's
            // isSelect and clears isSelect on every other row, so at most one row is expanded.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        records.get(position).isCheck = !records.get(position).isCheck;
                    } else {
                        for (int i = 0; i < records.size(); i++) {
                            if (i == position) {
                                if (records.get(i).isSelect) {
                                    records.get(i).isSelect = false;
                                } else {
                                    records.get(i).isSelect = true;
                                }
                            } else {
                                records.get(i).isSelect = false;
                            }

                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });

            // Broadcasts AppConfig's callAction carrying the number, returns RESULT_OK to
            // whichever screen opened this one, and closes this screen.
            holder.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AppConfig.getInstance().callAction);
                    intent.putExtra("phone", data.getPhoneNumber());
                    sendBroadcast(intent);
                    setResult(RESULT_OK);
                    finish();
                }
            });
            holder.smsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendSms(data);
                }
            });
        }

        @Override
        public int getItemCount() {
            return records.size();
        }


        /**
         * Looks up the row's child views once per holder, so onBindViewHolder does not search the
         * layout on every bind.
         */
        class HistoryViewHolder extends RecyclerView.ViewHolder {
            public ImageView checkBox;
            public TextView contentText;
            public TextView timeText;
            public TextView phoneText;
            LinearLayout bottomLayout;
            TextView smsButton;
            TextView callButton;

            public HistoryViewHolder(View itemView) {
                super(itemView);
                checkBox = (ImageView) itemView.findViewById(R.id.checkbox);
                contentText = (TextView) itemView.findViewById(R.id.txt_content);
                timeText = (TextView) itemView.findViewById(R.id.txt_time);
                phoneText = (TextView) itemView.findViewById(R.id.txt_phone);
                bottomLayout = (LinearLayout) itemView.findViewById(R.id.layout_bottom);
                smsButton = (TextView) itemView.findViewById(R.id.txt_duanxin);
                callButton = (TextView) itemView.findViewById(R.id.txt_dianhua);
            }
        }
    }

    /**
     * Resends one record's template to its single number, joining arguments the same way onChongFa
     * does. A progress dialog stays up until either callback dismisses it.
     */
    private void sendSms(final SmsResultData result) {
        Map<String, String> params = new HashMap<>();
        params.put("telephoneNum", result.getPhoneNumber());
        StringBuilder sb = new StringBuilder();
        for (String s : result.getCallData().getArgs2()) {
            sb.append(s);
            sb.append(";");
        }
        params.put("params", sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "");
        params.put("templateId", result.getCallData().getTemplateId());
        showProgress("发送中");
        ApiClient client = new ApiClient("HttpTaskKey_" + hashCode());
        client.post("http://sms-platform.example:8080/a/sms/smsPlateTracker/sendSms" +
                ";JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), params, new ResultCallback<String>() {

            @Override
            protected void onSuccess(String s) {
                dismissProgress();
                Log.e("woshishui", s);
                try {
                    JSONObject json = new JSONObject(s);
                    String code = json.optString("status");
                    // The status rule matches onChongFa, but here the user also sees a toast with
                    // the result.
                    if (TextUtils.equals(code, "0")) {
                        Toast.makeText(SmsHistoryActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                        saveRecord(result, true);
                    } else {
                        Toast.makeText(SmsHistoryActivity.this, "发送失败 code=" + code, Toast.LENGTH_SHORT).show();
                        saveRecord(result, false);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(int code, String error) {
                Log.e("woshishui", error);
                dismissProgress();
                Toast.makeText(SmsHistoryActivity.this, error, Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Builds a new record instead of changing the original. Content comes from the call data's
     * show content, the time is now, and the number and call data are taken from the original.
     * Inserting at index 0 keeps the newest record first, and the whole list is then written back
     * to storage.
     */
    private void saveRecord(SmsResultData result, boolean isSuccess) {
        SmsResultData smsResultData = new SmsResultData();
        smsResultData.setContent(result.getCallData().getShowContent());
        smsResultData.setTime(System.currentTimeMillis());
        smsResultData.setPhoneNumber(result.getPhoneNumber());
        smsResultData.setCallData(result.getCallData());
        smsResultData.setSuccess(isSuccess);
        records.add(0, smsResultData);
        Gson gson = new Gson();
        String saveStr = gson.toJson(records);
        PrefUtil.putString(AppConfig.getInstance().historyKey, saveStr, SmsHistoryActivity.this);
    }
}
