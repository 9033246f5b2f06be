/*
 * Shows a company address book whose contacts are grouped into server-defined templates, lets the
 * user filter contacts by call status, places calls, and keeps per-contact call and answer
 * counters current. onCreateView requests the template tabs, and the first tab, or a tapped grid
 * cell, then loads that template's contacts into phones, which are given head letters, sorted and
 * handed to QyMobileAdapter. The four status tabs build filtered lists from phones without
 * fetching again, and the side bar scrolls the list by letter. Tapping a row posts a request and,
 * on result "200", dials and counts the call. A broadcast sent when the call ends triggers a
 * delayed read of the newest call log entry to count the answer, and selectedPosition links that
 * read back to the dialled contact.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jietongbao.jtb.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.AppConfig;
import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.adapter.QyMobileAdapter;
import zalvevia.foxbigdata.com.jerryapplication.adapter.QuickTabAdapter;
import zalvevia.foxbigdata.com.jerryapplication.a.ApiClient;
import zalvevia.foxbigdata.com.jerryapplication.a.ResultCallback;
import zalvevia.foxbigdata.com.jerryapplication.util.NetworkUtils;
import zalvevia.foxbigdata.com.jerryapplication.data.QuickPhoneBean;
import zalvevia.foxbigdata.com.jerryapplication.data.QuickTabBean;
import zalvevia.foxbigdata.com.jerryapplication.ui.PayGoodsActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.callpeople.HintSideBar;
import zalvevia.foxbigdata.com.jerryapplication.ui.callpeople.PinyinUtil;
import zalvevia.foxbigdata.com.jerryapplication.ui.callpeople.SideBar;
import zalvevia.foxbigdata.com.jerryapplication.views.RecycleViewDivider;
import zalvevia.foxbigdata.com.jerryapplication.widget.CallSwitchPop;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives row taps from QyMobileAdapter and letter changes from the side bar; the adapter may
 * hold a filtered list while phones always holds the full one.
 */
public class QuickShoutFragment extends Fragment implements QyMobileAdapter.OnTemplateClickListener,SideBar.OnLetterChangedListener {
    TextView tab1View, tab2View, tab3View, tab4View;
    GridView gridTabs;
    QuickTabAdapter tabAdapter;
    RecyclerView phoneList;
    /**
     * Full, sorted contact list of the current template, replaced on every template load; status
     * filters and counter updates index into it, never into the shown list.
     */
    List<QuickPhoneBean> phones;
    QyMobileAdapter phoneAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Index into phones, not into the shown list, of the contact dialled last; the call log check
     * reads it after the call ends.
     */
    int selectedPosition;
    private View rootView;
    private List<QuickTabBean> tabs;
    //当前显示的tab
    private int currentTab = 0;
    private ProgressDialog progressDialog;
    private BroadcastReceiver callReceiver;

    /**
     * The action name takes its prefix from AppConfig; the receiver registered in onCreateView
     * listens only for this action.
     */
    public static final String CALL_LOG_FILTER_ACTION = AppConfig.getInstance().prefix + "calllogfilter";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout parameters of the layout's root element are ignored.
        rootView = inflater.inflate(R.layout.fragment_quickshout, null);
        HintSideBar hintSideBar = (HintSideBar) rootView.findViewById(R.id.hintSideBar);
        // Letter changes on the side bar are routed to onLetterChanged.
        hintSideBar.setOnChooseLetterChangedListener(this);
        tab1View = (TextView) rootView.findViewById(R.id.tv_tab1);
        tab2View = (TextView) rootView.findViewById(R.id.tv_tab2);
        tab3View = (TextView) rootView.findViewById(R.id.tv_tab3);
        tab4View = (TextView) rootView.findViewById(R.id.tv_tab4);
        phoneList = (RecyclerView) rootView.findViewById(R.id.rv_phone);
        gridTabs = (GridView) rootView.findViewById(R.id.mGridview);
        layoutManager = new LinearLayoutManager(getActivity());
        phoneList.setLayoutManager(layoutManager);
        phoneList.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.recycleview_divider_item));
        // The spinner stays up across two requests: it is hidden by a failed tab load, or else by
        // the contact load that follows a successful one.
        showLoading("加载中...");
        loadAddressBookTabs();
        tab1View.setOnClickListener(new TabClickListener());
        tab2View.setOnClickListener(new TabClickListener());
        tab3View.setOnClickListener(new TabClickListener());
        tab4View.setOnClickListener(new TabClickListener());
        // Choosing a template checks only the tapped tab and resets the status filter to tab 0,
        // because the new contact list arrives unfiltered.
        gridTabs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < tabs.size(); i++) {
                    tabs.get(i).setChecked(false);

                }
                tabs.get(position).setChecked(true);
                tabAdapter.notifyDataSetChanged();
                currentTab = 0;
                tab1View.setTextColor(getResources().getColor(R.color.tv_32CD32));
                tab2View.setTextColor(getResources().getColor(R.color.tv_272727));
                tab3View.setTextColor(getResources().getColor(R.color.tv_272727));
                tab4View.setTextColor(getResources().getColor(R.color.tv_272727));
                String templateId = tabs.get(position).templateId;
                showLoading("加载中...");
                loadPhonesByTemplate(templateId);
            }
        });
        // The receiver is registered on the activity on every view creation and unregistered in
        // onDestroyView, so the two calls must stay paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction(CALL_LOG_FILTER_ACTION);
        callReceiver = new CallEndReceiver();
        getActivity().registerReceiver(callReceiver, filter);
        return rootView;
    }
    //注销广播
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(callReceiver);

    }

    /**
     * Asks the adapter for the first row with the given head letter and scrolls it to the top with
     * offset 0; for example, if the first contact under "M" is row 12, row 12 becomes the top row.
     * A result of -1 leaves the list where it is.
     */
    @Override
    public void onLetterChanged(String letter) {
        if (phoneAdapter == null) {
            return;
        }
        int position = phoneAdapter.findPositionByLetter(letter.charAt(0));
        if (position == -1) {
            return;
        }
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Fetches the template tabs for the logged-in user; the session id is appended to the URL as a
     * ;JSESSIONID path parameter. A "status" of "0" means success, and "data" then holds a JSON
     * array of tabs.
     */
    private void loadAddressBookTabs() {
        HashMap<String, String> params = new HashMap<>();
        params.put("loginName", MyApp.getInstance().getLoginResult().getLoginName());

        // Every request from this fragment uses the same tag, built from its hashCode.
        new ApiClient("HttpTaskKey_" + hashCode())
                .get("http://app.example:8080/a/service/enterpriseAddressBook/getEntAddrBook;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), params, new ResultCallback<String>() {
                    @Override
                    protected void onSuccess(String body) {
                        // The callback can arrive after the fragment has been detached, when it no
                        // longer has an activity, so it returns early.
                        if (!isAdded()) {
                            return;
                        }
                        Log.e("tab =", body);
                        try {
                            JSONObject object = new JSONObject(body);
                            if (TextUtils.equals(object.getString("status"), "0")) {
                                tabs = new Gson().fromJson(object.getString("data"), new TypeToken<ArrayList<QuickTabBean>>() {
                                }.getType());
                                // The grid gets one column per tab, so all tabs fit in one row;
                                // for example, 3 tabs give 3 columns. An empty list or a status
                                // other than "0" only hides the spinner, and tabs may stay null.
                                if (tabs != null && tabs.size() > 0) {
                                    gridTabs.setNumColumns(tabs.size());
                                    tabs.get(0).setChecked(true);
                                    tabAdapter = new QuickTabAdapter(getActivity(), tabs);
                                    gridTabs.setAdapter(tabAdapter);
                                    // The first template's contacts load right away, and the
                                    // spinner stays up until that load answers.
                                    String templateId = tabs.get(0).templateId;
                                    loadPhonesByTemplate(templateId);
                                } else {
                                    hideLoading();
                                }
                            } else {
                                hideLoading();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideLoading();
                        }
                    }

                    @Override
                    protected void onFailure(int failureCode, String message) {
                        if (!isAdded()) {
                            return;
                        }
                        hideLoading();
                        Log.e("失败", failureCode + "*" + message);
                    }
                });
    }

    /**
     * Fetches the contacts of one template; the spinner is hidden as soon as any response arrives,
     * whatever it holds. On status "0", phones is replaced and a new adapter bound to templateId
     * is installed.
     */
    private void loadPhonesByTemplate(final String templateId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("loginName", MyApp.getInstance().getLoginResult().getLoginName());
        params.put("templateId", templateId);
        new ApiClient("HttpTaskKey_" + hashCode())
                .get("http://app.example:8080/a/service/enterpriseAddressBook/getEntAddrBookByTemplateId;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), params, new ResultCallback<String>() {
                    @Override
                    protected void onSuccess(String body) {
                        if (!isAdded()) {
                            return;
                        }
                        Log.e("Phone =", body);
                        hideLoading();
                        try {
                            JSONObject object = new JSONObject(body);
                            if (TextUtils.equals(object.getString("status"), "0")) {
                                phones = new Gson().fromJson(object.getString("data"), new TypeToken<ArrayList<QuickPhoneBean>>() {
                                }.getType());
                                // A "data" that parses to null leaves the previous list and
                                // adapter in place.
                                if (phones != null) {
                                    //按首字母排序
                                    for (int i = 0; i < phones.size(); i++) {
                                        // Head letters are set on every contact before sorting and
                                        // before the adapter receives the list, so
                                        // findPositionByLetter can match them.
                                        phones.get(i).setHeadLetter(PinyinUtil.getFirstLetter(phones.get(i).name));
                                    }
                                    // Sorting relies on QuickPhoneBean's own natural ordering.
                                    Collections.sort(phones);
                                    // After a grid tap currentTab is 0, so passing the full list
                                    // matches the highlighted status tab.
                                    phoneAdapter = new QyMobileAdapter(getActivity(), templateId, currentTab);
                                    phoneAdapter.setListener(QuickShoutFragment.this);
                                    phoneList.setAdapter(phoneAdapter);
                                    phoneAdapter.updateData(phones, currentTab);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(int failureCode, String message) {
                        if (!isAdded()) {
                            return;
                        }
                        hideLoading();
                        Log.e("--失败？", failureCode + "**" + message);
                    }
                });

    }

    /**
     * Each status tab sets currentTab, highlights its own label in green and the others in dark
     * grey, and builds a new list from phones. Because phones itself is never filtered, going back
     * to tab 1 restores every row. Counters are strings and are compared with "0".
     */
    class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.tv_tab1:
                    currentTab = 0;
                    tab1View.setTextColor(getResources().getColor(R.color.tv_32CD32));
                    tab2View.setTextColor(getResources().getColor(R.color.tv_272727));
                    tab3View.setTextColor(getResources().getColor(R.color.tv_272727));
                    tab4View.setTextColor(getResources().getColor(R.color.tv_272727));
                    // Before the first contact load there is no adapter or list, so only the
                    // labels change.
                    if (phoneAdapter != null && phones != null) {
                        phoneAdapter.updateData(phones, currentTab);
                    }
                    break;
                case R.id.tv_tab2:
                    currentTab = 1;
                    tab1View.setTextColor(getResources().getColor(R.color.tv_272727));
                    tab2View.setTextColor(getResources().getColor(R.color.tv_32CD32));
                    tab3View.setTextColor(getResources().getColor(R.color.tv_272727));
                    tab4View.setTextColor(getResources().getColor(R.color.tv_272727));
                    if (phoneAdapter != null && phones != null) {
                        // Tab 2 keeps contacts whose calledTotalNum is "0", that is, never
                        // dialled.
                        List<QuickPhoneBean> filterPhones = new ArrayList<>();
                        for (int i = 0; i < phones.size(); i++) {
                            if (phones.get(i).calledTotalNum.equals("0")) {
                                filterPhones.add(phones.get(i));
                            }
                        }
                        phoneAdapter.updateData(filterPhones, currentTab);
                    }
                    break;
                case R.id.tv_tab3:
                    currentTab = 2;
                    tab1View.setTextColor(getResources().getColor(R.color.tv_272727));
                    tab2View.setTextColor(getResources().getColor(R.color.tv_272727));
                    tab3View.setTextColor(getResources().getColor(R.color.tv_32CD32));
                    tab4View.setTextColor(getResources().getColor(R.color.tv_272727));
                    if (phoneAdapter != null && phones != null) {
                        // Tab 3 keeps contacts answered at least once, whose connectedNum is not
                        // "0".
                        List<QuickPhoneBean> filterPhones = new ArrayList<>();
                        for (int i = 0; i < phones.size(); i++) {
                            if (!phones.get(i).connectedNum.equals("0")) {
                                filterPhones.add(phones.get(i));
                            }
                        }
                        phoneAdapter.updateData(filterPhones, currentTab);
                    }
                    break;
                case R.id.tv_tab4:
                    currentTab = 3;
                    tab1View.setTextColor(getResources().getColor(R.color.tv_272727));
                    tab2View.setTextColor(getResources().getColor(R.color.tv_272727));
                    tab3View.setTextColor(getResources().getColor(R.color.tv_272727));
                    tab4View.setTextColor(getResources().getColor(R.color.tv_32CD32));
                    if (phoneAdapter != null && phones != null) {
                        // Tab 4 keeps contacts whose connectedNum is "0", which includes contacts
                        // never dialled at all.
                        List<QuickPhoneBean> filterPhones = new ArrayList<>();
                        for (int i = 0; i < phones.size(); i++) {
                            if (phones.get(i).connectedNum.equals("0")) {
                                filterPhones.add(phones.get(i));
                            }
                        }
                        phoneAdapter.updateData(filterPhones, currentTab);
                    }
                    break;
            }
        }
    }

    /**
     * The position refers to the shown list, which may be filtered, so the item is taken from the
     * adapter and its index in phones is found with indexOf. The filtered lists hold the same
     * objects as phones; for example, row 0 under tab 2 may be index 7 in phones, and counters are
     * then updated on element 7.
     */
    @Override
    public void onTemplateClick(int position, String templateId) {
        // position is the row shown, in the list of the current filter
        QuickPhoneBean item = phoneAdapter.getItem(position);
        //拨打电话
        dialPhone(item, phones.indexOf(item), templateId);
    }

    /**
     * Records the contact's index, strips spaces from the number, and posts caller, callee,
     * template and the URL-encoded item.param as callSmsContent. The phone is dialled only after
     * the service replies with resultCode "200".
     */
    private void dialPhone(final QuickPhoneBean item, int position, final String templateId) {
        selectedPosition = position;
        Log.e("tempPosition==", "" + selectedPosition);

        Log.e("PhoneData", MyApp.getInstance().getCurrentPhoneCall().getName());
        try {
            // Spaces anywhere in the number are removed; for example, "12 34 56" becomes "123456".
            final String number = item.phoneNumber.replaceAll(" ", "");
            HashMap<String, String> params = new HashMap<>();
            params.put("fromPhone", MyApp.getInstance().getLoginResult().getPhoneNumber());
            params.put("toPhone", number);
            params.put("type", "1");
            params.put("templateId", templateId);
            params.put("delay", "true");
            // UnsupportedEncodingException is a checked exception, but UTF-8 is a charset every
            // Java platform must support.
            String s = URLEncoder.encode(item.param, "UTF-8");
            params.put("callSmsContent", s);

            new ApiClient("HttpTaskKey_" + hashCode())
                    .post("http://app.example:8080/a/service/ussd/sendMessage;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), params, new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String body) {
                            if (!isAdded()) {
                                return;
                            }
                            Log.e("woshishui", body);
                            try {
                                JSONObject object = new JSONObject(body);

                                // The result codes "-2" and "-3" each show a dialog with its own
                                // message and tag, whose button opens PayGoodsActivity. Codes
                                // other than "-2", "-3" and "200" do nothing.
                                if (TextUtils.equals("-2", object.optString("resultCode"))) {
                                    CallSwitchPop.newInstance(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(new Intent(getContext(), PayGoodsActivity.class));
                                        }
                                    }, "您的会员已过期，请续费后使用！").show(getFragmentManager(), "firstdialog");
                                } else if (TextUtils.equals("-3", object.optString("resultCode"))) {
                                    CallSwitchPop.newInstance(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(new Intent(getContext(), PayGoodsActivity.class));
                                        }
                                    }, "您的余额不足！").show(getFragmentManager(), "firstdialog2");
                                }else if (TextUtils.equals("200", object.optString("resultCode"))){
                                    // ACTION_CALL starts the call without the dialer's
                                    // confirmation step and needs the CALL_PHONE permission.
                                    final Uri uri = Uri.parse("tel:" + number.trim());
                                    final Intent intent = new Intent(Intent.ACTION_CALL, uri);
                                    startActivity(intent);
                                    //设置数量加1
                                    int calledTotalCount = Integer.valueOf(phones.get(selectedPosition).getCalledTotalNum());
                                    calledTotalCount++;
                                    phones.get(selectedPosition).setCalledTotalNum(calledTotalCount + "");
                                    phoneAdapter.notifyDataSetChanged();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected void onFailure(int failureCode, String message) {
                            if (!isAdded()) {
                                return;
                            }
                            Log.e("woshishui", message);
                        }
                    });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    //通话结束后读取最近一条通话记录，更新拨打和接通次数(在广播中被调用)
    public void queryCallLog(final long startTime, final long endTime) {
        // Without network access the end of the call is not processed, so the answer counter stays
        // as it is.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            return;
        }
        // The call log is queried on a background thread; only the posted runnable touches the
        // views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("去电结束回调", "333");
                ContentResolver resolver = getActivity().getContentResolver();
                Cursor cursor = null;
                try {
                    // All call log rows are queried, newest first; only the first row is read.
                    cursor = resolver.query(CallLog.Calls.CONTENT_URI,
                            new String[]{
                                    CallLog.Calls.CACHED_NAME,    // 通话记录的联系人
                                    CallLog.Calls.NUMBER,    // 通话记录的电话号码
                                    CallLog.Calls.DATE,    // 通话记录的日期
                                    CallLog.Calls.DURATION,    // 通话时长
                                    CallLog.Calls.TYPE // 通话类型
                            },
                            null,
                            null,
                            CallLog.Calls.DATE + " DESC");
                    // If the log is empty, moveToFirst fails and the getInt after it throws; the
                    // generic catch logs that, and no counter changes.
                    cursor.moveToFirst();
                    int duration = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION));
                    Log.e("去电结束回调", "444");
                    Log.e("duration", duration+"**"+selectedPosition);
                    // only an answered call to the number of the row dialled counts
                    final boolean answered = duration != 0 && TextUtils.equals(cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)),
                            phones.get(selectedPosition).phoneNumber.replaceAll(" ", ""));
                    // the call was counted when it was placed; the answer is counted on the main thread, which shows the list
                    phoneList.post(new Runnable() {
                        @Override
                        public void run() {
                            // The answer counter follows the same string parse, increment and
                            // write-back as the call counter; the list is refreshed in every case.
                            if (answered) {
                                int connectTotalCount = Integer.valueOf(phones.get(selectedPosition).getConnectedNum());
                                //设置数量加1
                                connectTotalCount++;
                                phones.get(selectedPosition).setConnectedNum(connectTotalCount + "");
                            }
                            phoneAdapter.notifyDataSetChanged();
                        }
                    });

                } catch (SecurityException e) { // 没有权限
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

            }
        }).start();
    }
    /**
     * Handles the end-of-call broadcast: it reads the "endtime" and "starttime" extras, defaulting
     * to 0, and calls queryCallLog 2000 ms later from the activity's decor view. The delay comes
     * before the read, so the entry for the call that just ended can be in the log when the newest
     * row is taken.
     */
    class CallEndReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(),CALL_LOG_FILTER_ACTION)){
                Log.e("去电结束回调","111");
                final long endTime = intent.getLongExtra("endtime",0);
                final long startTime = intent.getLongExtra("starttime",0);
                //延迟2秒后再读取通话记录
                getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("去电结束回调","222");
                        queryCallLog(startTime,endTime);
                    }
                },2000);

            }

        }
    }

    /**
     * Nothing has to be undone when the finger leaves the side bar.
     */
    @Override
    public void onLetterReleased() {
    }

    /**
     * Shows a spinner unless one is already showing, so overlapping loads, such as a grid tap
     * during a load, never stack dialogs. It can be dismissed with back but not by a touch outside
     * it.
     */
    public void showLoading(String msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog is showing, so every failure and completion path can call it
     * without checking first.
     */
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
