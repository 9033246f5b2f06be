/*
 * Dialer screen: a call-history list, filtered by tag and by digits typed on a keypad popup owned
 * by the host activity, plus a call path that registers a templated message with a server before
 * dialing. onCreateView builds the view once, starts the contacts, template, tag and voice-switch
 * loads, and wires the popup, list and tag grid. A broadcast receiver lets other screens trigger
 * calls, template changes, tab switches and refreshes. Calls run startCall, then dialNumber, then
 * sendMessage, then ACTION_CALL. A callLogFilterAction broadcast carrying start and end times then
 * re-runs initTags and loadCallLogs, which reorder the history and report the call's status.
 * inputNumber, pendingNumber, selectedPosition and messageId carry state between these steps.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jietongbao.jtb.R;
import com.yydcdut.sdlv.SlideAndDragListView;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.AppConfig;
import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.PrefUtil;
import zalvevia.foxbigdata.com.jerryapplication.a.ApiClient;
import zalvevia.foxbigdata.com.jerryapplication.a.ResultCallback;
import zalvevia.foxbigdata.com.jerryapplication.adapter.RecordTagAdapter;
import zalvevia.foxbigdata.com.jerryapplication.util.KeyboardUtil;
import zalvevia.foxbigdata.com.jerryapplication.util.NetworkUtils;
import zalvevia.foxbigdata.com.jerryapplication.data.CallRecordEntry;
import zalvevia.foxbigdata.com.jerryapplication.data.PhoneCallData;
import zalvevia.foxbigdata.com.jerryapplication.data.PhoneHistoryData;
import zalvevia.foxbigdata.com.jerryapplication.newTask.MainTabActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.AudioDuanxinActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.BaseWrapActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.CallDetaileActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.PayGoodsActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.SendSmsFragment;
import zalvevia.foxbigdata.com.jerryapplication.views.PhoneNumberPopupWindow;
import zalvevia.foxbigdata.com.jerryapplication.widget.CallSwitchPop;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通话
 */

public class CallFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, SlideAndDragListView.OnMenuItemClickListener, SlideAndDragListView.OnSlideListener {

    /**
     * Records of the current tag, rebuilt or reordered in place by fillHistory. The adapter is
     * handed either this very list or a filtered copy of it.
     */
    public List<PhoneHistoryData> callHistory = new ArrayList<>();
    /**
     * Filled from the device's phone contacts on a background thread by loadContacts. dialNumber
     * reads it to attach a contact name to a dialed number.
     */
    public List<PhoneHistoryData> contacts = new ArrayList<>();

    @BindView(R.id.mGridview)
    GridView mGridview;

    @BindView(R.id.model_txt)
    TextView modelView;

    @BindView(R.id.ll_top)
    RelativeLayout llayTop;


    @BindView(R.id.dataList)
    SlideAndDragListView dataListView;
    @BindView(R.id.phoneNumberTxt)
    TextView phoneNumberTxt;

    /**
     * Taken from MainTabActivity in onCreateView. Scroll, menu and receiver callbacks use it
     * directly, so it must be set before any of them arrive.
     */
    public PhoneNumberPopupWindow phoneNumberPopup;
    /**
     * Created only when fetchVoiceSwitch gets an answer or a failure. Until then loadCallLogs
     * skips its refresh, because it checks this for null.
     */
    private CallHistoryAdapter historyAdapter;
    private BroadcastReceiver receiver;
    private Object lock = new Object();
    private View rootView;
    /**
     * Digits typed so far, matched as a substring of each history number. For example, "138" keeps
     * both "13812345678" and "01385".
     */
    private String inputNumber = "";
    /**
     * Raw number last given to dialNumber, spaces included. fillHistory moves the entry equal to
     * it to the top when selectedPosition is not -1, and permission code 1 redials it.
     */
    private String pendingNumber;
    /**
     * Server id from a successful sendMessage or a SendMessageId broadcast. updateCallStatus sends
     * it once and then clears it.
     */
    private String messageId;

    public static final String callLogFilterAction = AppConfig.getInstance().prefix + "calllogfilter";
    public static final String sendOutApiAction = AppConfig.getInstance().prefix + "sendoutapi";
    /**
     * -1 makes fillHistory rebuild callHistory from tag storage and makes initTags rebuild the tag
     * grid. Any other value, set to 0 by a row tap or by dialing under "全部", makes them only move
     * pendingNumber's entry to the front. updateCallStatus, tag taps, and loadCallLogs without
     * call times put it back to -1.
     */
    private int selectedPosition = -1;
    public final int hourMillis = 60 * 60 * 1000;
    private RecordTagAdapter tagAdapter;
    /**
     * Tag list from MyApp. Every loop over it starts at index 1, so the entry at index 0 never
     * adds records to "全部" and never becomes currentTag by being checked.
     */
    List<CallRecordEntry> callTags;
    /**
     * Selected tag name. "全部" merges the records of every other tag; any other name shows that
     * tag's records alone.
     */
    private String currentTag = "全部";


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Dragging and flinging both hide the keypad at once, without animation, so it no longer
        // covers the list. Other scroll states leave it alone.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                if (phoneNumberPopup.getVisibility() == View.VISIBLE) {
                    phoneNumberPopup.hideWithoutAnimation();
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (phoneNumberPopup.getVisibility() == View.VISIBLE) {
                    phoneNumberPopup.hideWithoutAnimation();
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public int onMenuItemClick(View view, int index, int pos, int direction) {
        // direction picks the side whose menu was tapped and pos the item on that side. index is
        // the row, read through the adapter, so it refers to the list as currently shown, filtered
        // or not.
        switch (direction) {
            case MenuItem.DIRECTION_LEFT:
                switch (pos) {
                    case 0:
                        String phoneNumber = ((PhoneHistoryData) historyAdapter.getItem(index)).getNumber();
                        String sname = ((PhoneHistoryData) historyAdapter.getItem(index)).getName();
                        Log.e("mTagg-leftPosition", index + "");

                        // Under "全部" an empty tag name is passed to deleteCallRecord; under any
                        // other tag, that tag's name is passed.
                        if (currentTag.equals("全部")) {
                            MyApp.getInstance().deleteCallRecord(phoneNumber, "", getActivity());
                        } else {
                            MyApp.getInstance().deleteCallRecord(phoneNumber, currentTag, getActivity());
                        }
                        // Rebuild from storage first, then push the new callHistory to the
                        // adapter. This drops any typed-number filter from the shown list.
                        fillHistory(currentTag);
                        if (historyAdapter != null && callHistory != null) {
                            historyAdapter.updateItems(callHistory);
                        }
                        break;
                    default:
                        break;

                }
                break;
            case MenuItem.DIRECTION_RIGHT:
                switch (pos) {
                    case 0:
                        Log.e("mTagg-rightPosition", index + "");
                        String number = ((PhoneHistoryData) historyAdapter.getItem(index)).getNumber();
                        // This fragment's own CallReceiver handles "refreshnoanswer": it puts the
                        // number into SendSmsFragment and switches to that page.
                        Intent intent = new Intent("refreshnoanswer");
                        intent.putExtra("number", number);
                        getActivity().sendBroadcast(intent);
                        break;
                    case 1:
                        Log.e("mTagg-rightPosition1*", index + "");
                        // Stops the popup's recognizer before opening AudioDuanxinActivity with
                        // the row's number as the "mobile" extra.
                        phoneNumberPopup.recognizer.stopListening();
                        String number2 = ((PhoneHistoryData) historyAdapter.getItem(index)).getNumber();
                        getActivity().startActivity(new Intent(getActivity(), AudioDuanxinActivity.class).putExtra("mobile", number2));
                        break;
                }
                break;
        }
        return 0;
    }

    @Override
    public void onSlideOpen(View view, View parentView, int position, int direction) {

    }

    @Override
    public void onSlideClose(View view, View parentView, int position, int direction) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("mTagg-点击", "itemClick" + ((PhoneHistoryData) historyAdapter.getItem(position)).getNumber());
        // A non -1 value makes the reload after this call only move the dialed number to the top
        // instead of rebuilding the list.
        selectedPosition = 0;
        startCall(((PhoneHistoryData) historyAdapter.getItem(position)).getNumber());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is cached, so the setup inside this block runs on the first call only. Later
        // calls return the same view, but they still build the filter and register a new receiver
        // below.
        if (rootView == null) {

            // Inflated with no parent and bound by ButterKnife before any of the annotated fields
            // are used.
            rootView = inflater.inflate(R.layout.fragment_call, null);
            ButterKnife.bind(this, rootView);

            loadContacts();


            // The host must be a MainTabActivity; any other host throws a ClassCastException here.
            phoneNumberPopup = ((MainTabActivity) getActivity()).phoneNumberPopup;
            // Zero start and end times mean the first load reports no call status.
            initTags(0, 0);
            // When online, templates come from the server and the app version is reported. When
            // offline, the saved template list is used, and its first entry becomes current if
            // none is set.
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                loadTemplates(false);
                uploadAppVersion();
            } else {
                List<PhoneCallData> saved = MyApp.getInstance().getPhoneList(getContext());
                // && binds tighter than ||, so this reads: a current template exists, or a
                // non-null, non-empty saved list does. Either way getCurrentPhoneCall is non-null
                // by the setText line.
                if (modelView != null && (MyApp.getInstance().getCurrentPhoneCall() != null || saved != null && !saved.isEmpty())) {
                    if (MyApp.getInstance().getCurrentPhoneCall() == null) {
                        MyApp.getInstance().setCurrentPhoneCall(saved.get(0));
                    }
                    Log.e("mTagg-modeView", "1");
                    // Shows showContent when it is non-empty and falls back to content otherwise.
                    // The same choice is repeated wherever modelView is set.
                    modelView.setText(TextUtils.isEmpty(MyApp.getInstance().getCurrentPhoneCall().getShowContent()) ? MyApp.getInstance().getCurrentPhoneCall().getContent() : MyApp.getInstance().getCurrentPhoneCall().getShowContent());

                }
            }


            // The history adapter is created inside this request, so the list stays empty until it
            // returns.
            fetchVoiceSwitch();

            dataListView.setOnScrollListener(this);
            dataListView.setOnMenuItemClickListener(this);
            dataListView.setOnItemClickListener(this);

            // Below Android M the permission is granted at install, so the call is only wrapped
            // for SecurityException. From M on, a missing READ_CALL_LOG grant is requested with
            // code 5, which onRequestPermissionsResult turns into a load.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                try {
                    loadCallLogs(0, 0, "全部");
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            } else {
                if (getActivity().checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                    loadCallLogs(0, 0, "全部");
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_CALL_LOG}, 5);
                }
            }

            // Runs after the online or offline branch, whatever the network state, and refreshes
            // modelView from any stored template list.
            if (MyApp.getInstance().getPhoneList(getContext()) != null && MyApp.getInstance().getPhoneList(getContext()).size() != 0) {
                if (MyApp.getInstance().getCurrentPhoneCall() == null) {
                    MyApp.getInstance().setCurrentPhoneCall(MyApp.getInstance().getPhoneList(getContext()).get(0));
                }
                Log.e("mTagg-modeView", "2");
                modelView.setText(TextUtils.isEmpty(MyApp.getInstance().getCurrentPhoneCall().getShowContent()) ? MyApp.getInstance().getCurrentPhoneCall().getContent() : MyApp.getInstance().getCurrentPhoneCall().getShowContent());
            }

            // Tapping the top bar hides the keyboard and keypad, then opens page 0 of the
            // ModelTabFragment at host tab 2. This assumes fragments[2] is that type.
            llayTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KeyboardUtil.hideKeyboard(rootView);
                    //跳转到模版tab
                    ((MainTabActivity) getActivity()).phoneNumberPopup.setVisibility(View.GONE);
                    ((MainTabActivity) getActivity()).viewPager.setCurrentItem(2);
                    ((ModelTabFragment) (((MainTabActivity) getActivity()).fragments[2])).viewPager.setCurrentItem(0);

                }
            });

            phoneNumberPopup.setListener(new PhoneNumberPopupWindow.PhoneNumberListener() {
                @Override
                public void onDelete() {
                    // Removes the last typed digit, e.g. "1385" becomes "138". An empty result
                    // shows the full callHistory; otherwise a filtered copy is shown. Nothing
                    // happens when no digits were typed.
                    if (inputNumber.length() != 0) {
                        inputNumber = inputNumber.substring(0, inputNumber.length() - 1);
                        phoneNumberPopup.setPhoneText(inputNumber);
                        modelView.setVisibility(View.VISIBLE);
                        // With no history at all, the adapter is left untouched.
                        if (callHistory.size() != 0) {
                            if (TextUtils.isEmpty(inputNumber)) {
                                historyAdapter.updateItems(callHistory);
                            } else {
                                synchronized (lock) {
                                    List<PhoneHistoryData> list = new ArrayList<>();
                                    for (PhoneHistoryData data : callHistory) {
                                        if (data.getNumber().contains(inputNumber)) {
                                            list.add(data);
                                        }
                                    }
                                    historyAdapter.updateItems(list);
                                }
                            }

                        }
                    }
                }

                @Override
                public void onCall(String tag) {
                    // The popup's tag becomes currentTag even if nothing is dialed. The dialed
                    // text is the popup's own text, not inputNumber.
                    currentTag = tag;
                    if (TextUtils.isEmpty(inputNumber)) {
                        return;
                    }
                    startCall(phoneNumberPopup.getPhoneText());
                }

                @Override
                public void onNumberEntered(String number) {
                    // When both content and showContent are null or contain "#", the template
                    // needs args2 to be non-empty with no empty entry. Otherwise a toast appears
                    // and the digit is dropped. getCurrentPhoneCall must be non-null here.
                    if ((MyApp.getInstance().getCurrentPhoneCall().getContent() == null || MyApp.getInstance().getCurrentPhoneCall().getContent().contains("#"))
                            && (MyApp.getInstance().getCurrentPhoneCall().getShowContent() == null || MyApp.getInstance().getCurrentPhoneCall().getShowContent().contains("#"))) {
                        if (MyApp.getInstance().getCurrentPhoneCall().getArgs2() == null || MyApp.getInstance().getCurrentPhoneCall().getArgs2().size() == 0) {
                            Toast.makeText(getActivity(), "请修改当前模版并选用", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        for (String s : MyApp.getInstance().getCurrentPhoneCall().getArgs2()) {
                            if (TextUtils.isEmpty(s)) {
                                Toast.makeText(getActivity(), "模版内容不能为空", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                    // Appends the digit and filters. The adapter always gets a new list here, even
                    // when it matches everything.
                    inputNumber = inputNumber.concat(number);
                    phoneNumberPopup.setPhoneText(inputNumber);

                    if (callHistory.size() != 0) {
                        synchronized (lock) {
                            List<PhoneHistoryData> list = new ArrayList<>();
                            for (PhoneHistoryData data : callHistory) {
                                if (data.getNumber().contains(inputNumber)) {
                                    list.add(data);
                                }
                            }
                            historyAdapter.updateItems(list);
                            Log.e("mTagg-历史电话列表赋值", "111");

                        }
                    }

                }

                @Override
                public void onClear() {
                    // contains("") is true for every number, so this filter passes the whole
                    // history as a copy.
                    inputNumber = "";
                    phoneNumberPopup.setPhoneText(inputNumber);
                    if (callHistory.size() != 0) {
                        synchronized (lock) {
                            List<PhoneHistoryData> list = new ArrayList<>();
                            for (PhoneHistoryData data : callHistory) {
                                if (data.getNumber().contains(inputNumber)) {
                                    list.add(data);
                                }
                            }
                            historyAdapter.updateItems(list);
                        }
                    }
                }
            });

            //输入号码时按 3-4-4 分段显示
            phoneNumberTxt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Groups digits as 3-4-4: "13812" becomes "138 12", and "13812345678" becomes "138
                // 1234 5678". setText calls this watcher again, and the space check stops that
                // second pass; once a space is present, later digits are no longer regrouped.
                @Override
                public void afterTextChanged(Editable s) {

                    String number = s.toString();
                    if (number.contains(" ")) {

                    } else {
                        if (number.length() > 3 && number.length() < 8) {
                            number = number.substring(0, 3) + " " + number.substring(3, number.length());
                            phoneNumberTxt.setText(number);

                        } else if (number.length() >= 8) {
                            number = number.substring(0, 3) + " " + number.substring(3, 7) + " " + number.substring(7, number.length());
                            phoneNumberTxt.setText(number);
                        }
                    }


                }
            });

        }


        // The filter is rebuilt and a new receiver registered on every onCreateView. onDestroyView
        // unregisters it, so the two calls must keep alternating.
        IntentFilter filter = new IntentFilter();
        filter.addAction(callLogFilterAction);
        filter.addAction(sendOutApiAction);
        filter.addAction(AppConfig.getInstance().finishAction);
        filter.addAction(AppConfig.getInstance().phoneEditAction2);
        filter.addAction(AppConfig.getInstance().callPhoneAction);
        filter.addAction(AppConfig.getInstance().callLocalPhoneAction);
        filter.addAction(AppConfig.getInstance().callAction);
        filter.addAction(AppConfig.getInstance().clearAction);
        // These actions are plain strings, not AppConfig values. "refreshnoanswer" is also sent by
        // this fragment's own slide menu.
        filter.addAction("SendMessageId");
        filter.addAction("toSelectSms");
        filter.addAction("refreshnoanswer");
        filter.addAction("updateTag");


        receiver = new CallReceiver();
        getActivity().registerReceiver(receiver, filter);

        return rootView;
    }


    private void fetchVoiceSwitch() {
        // Reads the voice-message switch. Status "0", or a failed request, gives the voice menu
        // item zero width; any other status gives it full width. Both paths replace the adapter
        // with an empty one.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "app_voice_message_switch");
        // The session id is appended to the request path rather than sent as a parameter.
        new ApiClient("HttpTaskKey_" + hashCode()).get("http://api.example:8080/a/app/appSwitch/getAppSwitchStatus;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), params, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                Log.e("mTagg-语音开关 =", response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (TextUtils.equals(jsonObject.optString("status"), "0")) {
                        setSlideMenu(false);
                        historyAdapter = new CallHistoryAdapter();
                        dataListView.setAdapter(historyAdapter);
                    } else {
                        setSlideMenu(true);
                        historyAdapter = new CallHistoryAdapter();
                        dataListView.setAdapter(historyAdapter);
                    }
                    // Only the success path reloads the records into the new adapter. If the reply
                    // is not valid JSON, the constructor throws before any menu or adapter is set.
                    loadCallLogs(0, 0, currentTag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void onFailure(int statusCode, String message) {
                Log.e("mTagg-失败", statusCode + "*" + message);
                setSlideMenu(false);
                // After a failure the new adapter stays empty until a later loadCallLogs or
                // fillHistory call fills it.
                historyAdapter = new CallHistoryAdapter();
                dataListView.setAdapter(historyAdapter);

            }
        });
    }


    /**
     * Clears the typed number and shows every history entry as a filtered copy; this matches the
     * keypad's onClear.
     */
    public void clearSearch() {
        inputNumber = "";
        phoneNumberPopup.setPhoneText(inputNumber);
        if (callHistory.size() != 0) {
            synchronized (lock) {
                List<PhoneHistoryData> list = new ArrayList<>();
                for (PhoneHistoryData data : callHistory) {
                    if (data.getNumber().contains(inputNumber)) {
                        list.add(data);
                    }
                }
                historyAdapter.updateItems(list);
            }

        }
        Log.e("mTagg-?????", "111");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registerReceiver call in onCreateView.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 comes from the CALL_PHONE request in dialNumber. When granted, it broadcasts
        // callLocalPhoneAction with pendingNumber, which CallReceiver sends back into startCall,
        // so the whole call path runs again.
        if (requestCode == 1) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getActivity().sendBroadcast(new Intent(AppConfig.getInstance().callLocalPhoneAction).putExtra("phonenumber", pendingNumber));
            }
        } else if (requestCode == 5) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadCallLogs(0, 0, currentTag);
            } else if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(getActivity(), "需要允许读取通话记录权限才能展示相关操作", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 2) {
            int rair = grantResults[0];
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void loadTemplates(final boolean reload) {
        // Fetches the user's template tree and keeps only entries with type "1". These are saved
        // as the phone list, and the first becomes current if none is set. reload additionally
        // asks the ModelTabFragment at host tab 2 to refresh.
        HashMap<String, String> params = new HashMap<>();
        params.put("telephoneNumber", MyApp.getInstance().getLoginResult().getPhoneNumber());
        new ApiClient("HttpTaskKey_" + hashCode()).post("http://api.example:8080/a/app/callSmsTemplate/treeData;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), params, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {

                List<PhoneCallData> list = null;
                try {
                    // A reply that is not a JSON array leaves list null, so nothing is saved or
                    // shown.
                    list = new Gson().fromJson(response, new TypeToken<ArrayList<PhoneCallData>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    // not a list (an error reply): nothing to show
                    e.printStackTrace();
                }
                if (list != null) {
                    List<PhoneCallData> phoneTemplates = new ArrayList<PhoneCallData>();

                    for (PhoneCallData phoneCallData : list) {
                        if (TextUtils.equals(phoneCallData.getType(), "1")) {
                            phoneTemplates.add(phoneCallData);
                        }
                    }
                    MyApp.getInstance().savePhoneList(phoneTemplates, MyApp.getInstance(), true);
                    // An empty filtered list still replaces the saved one. In that case the text
                    // is refreshed only if a current template already exists.
                    if (modelView != null && (MyApp.getInstance().getCurrentPhoneCall() != null || !phoneTemplates.isEmpty())) {
                        if (MyApp.getInstance().getCurrentPhoneCall() == null) {
                            MyApp.getInstance().setCurrentPhoneCall(MyApp.getInstance().getPhoneList(getContext()).get(0));
                        }
                        Log.e("mTagg-modeView", "3");
                        modelView.setText(TextUtils.isEmpty(MyApp.getInstance().getCurrentPhoneCall().getShowContent()) ? MyApp.getInstance().getCurrentPhoneCall().getContent() : MyApp.getInstance().getCurrentPhoneCall().getShowContent());

                    }

                }
                // Runs whether or not parsing succeeded.
                if (reload) {
                    ((ModelTabFragment) (((MainTabActivity) getActivity()).fragments[2])).refresh();

                }
            }

            @Override
            protected void onFailure(int statusCode, String message) {
            }
        });
    }

    /**
     * Like the keypad's typing, but the number is set from outside and trimmed first. An empty
     * result shows the full callHistory itself rather than a copy.
     */
    public void filterByNumber(String number) {
        inputNumber = number.trim();
        phoneNumberPopup.setPhoneText(inputNumber);
        if (callHistory.size() != 0) {
            if (TextUtils.isEmpty(inputNumber)) {
                historyAdapter.updateItems(callHistory);
            } else {
                synchronized (lock) {
                    List<PhoneHistoryData> list = new ArrayList<>();
                    for (PhoneHistoryData data : callHistory) {
                        if (data.getNumber().contains(inputNumber)) {
                            list.add(data);
                        }
                    }
                    historyAdapter.updateItems(list);
                }
            }
        }
    }

    public void reload() {
        // Fetches templates with the model-tab refresh and reloads the current tag with no call
        // times.
        loadTemplates(true);
        loadCallLogs(0, 0, currentTag);
    }

    private void initTags(final long starttime, final long endtime) {

        // Rebuilds the tag grid only when no reorder is pending. Otherwise it just reloads with
        // the given times, so fillHistory moves pendingNumber up and loadCallLogs reports the
        // call.
        if (selectedPosition == -1) {
            Log.e("mTagg-initTagData", "yes");
            // Defaults to "全部"; the loop below then picks the checked tag with the highest index
            // from 1 up. For example, with entries 2 and 4 checked, entry 4 wins.
            currentTag = "全部";


            //  Create a ColorDrawable object
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);

            //  Set GridView selector
            mGridview.setSelector(colorDrawable);
            callTags = MyApp.getInstance().getCallRecordTags(getActivity());
            for (int i = 1; i < callTags.size(); i++) {
                if (callTags.get(i).isCheck) {
                    currentTag = callTags.get(i).tagName;
                }
            }


            // The existing adapter is reused when present, so repeated calls only swap its tags.
            if (tagAdapter != null) {
                tagAdapter.setTags(callTags);
            } else {
                tagAdapter = new RecordTagAdapter(getActivity(), callTags);
                mGridview.setAdapter(tagAdapter);
            }

            //初始开始
            loadCallLogs(starttime, endtime, currentTag);
            //点击标签
            mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // A tap on a tag clears any pending reorder, checks only that tag, and
                    // rebuilds the list at once. Any typed-number filter is dropped from the shown
                    // list.
                    selectedPosition = -1;
                    currentTag = callTags.get(position).tagName;

                    for (int i = 0; i < callTags.size(); i++) {
                        callTags.get(i).setCheck(false);
                    }
                    callTags.get(position).setCheck(true);
                    tagAdapter.setTags(callTags);

                    fillHistory(currentTag);
                    if (historyAdapter != null && callHistory != null) {
                        historyAdapter.updateItems(callHistory);
                    }
                }
            });

        } else {
            loadCallLogs(starttime, endtime, currentTag);
        }
    }

    public void applyTemplate(String id, String showContent, List<String> args2) {
        // Switches the current template to the stored one with this id when the id differs; the
        // last match in the list wins. If no entry matches, the new texts go onto the existing
        // current template. getCurrentPhoneCall must be non-null on entry.
        if (!TextUtils.equals(id, MyApp.getInstance().getCurrentPhoneCall().getId()) && MyApp.getInstance().getPhoneList(getContext()) != null) {
            for (PhoneCallData phoneCallData : MyApp.getInstance().getPhoneList(getContext())) {
                if (TextUtils.equals(phoneCallData.getId(), id)) {
                    MyApp.getInstance().setCurrentPhoneCall(phoneCallData);
                }
            }
        }
        // The new texts are written, persisted with updatePhoneRecord, and set as current again
        // before modelView shows them.
        MyApp.getInstance().getCurrentPhoneCall().setShowContent(showContent);
        MyApp.getInstance().getCurrentPhoneCall().setArgs2(args2);
        MyApp.getInstance().updatePhoneRecord(MyApp.getInstance().getCurrentPhoneCall());
        MyApp.getInstance().setCurrentPhoneCall(MyApp.getInstance().getCurrentPhoneCall());

        Log.e("mTagg-modeView", TextUtils.isEmpty(MyApp.getInstance().getCurrentPhoneCall().getShowContent()) ? MyApp.getInstance().getCurrentPhoneCall().getContent() : MyApp.getInstance().getCurrentPhoneCall().getShowContent());
        modelView.setText(TextUtils.isEmpty(MyApp.getInstance().getCurrentPhoneCall().getShowContent()) ? MyApp.getInstance().getCurrentPhoneCall().getContent() : MyApp.getInstance().getCurrentPhoneCall().getShowContent());
    }

    public void loadCallLogs(final long starttime, final long endtime,
                             final String tag) {
        Log.e("mTagg-***", "**-");
        // When offline, nothing is loaded and no call status is reported.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            return;
        }

        // The thread only posts a task to modelView's queue, so the list is filled and the adapter
        // updated on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("mTagg-？？？", "*");
                    // Nothing happens when the view or the adapter is missing; the
                    // fetchVoiceSwitch success path calls this again once the adapter exists.
                    if (modelView != null && historyAdapter != null) {

                        modelView.post(new Runnable() {
                            @Override
                            public void run() {
                                // filled on the main thread, which shows the list
                                fillHistory(tag);
                                // When a number is typed, the refreshed list is filtered again so
                                // the typed filter stays applied.
                                if (TextUtils.isEmpty(inputNumber)) {
                                    Log.e("mTagg-刷新底部列表？", "0*" + callHistory.size());
                                    historyAdapter.updateItems(callHistory);
                                } else {
                                    synchronized (lock) {
                                        List<PhoneHistoryData> list = new ArrayList<>();
                                        for (PhoneHistoryData data : callHistory) {
                                            if (data.getNumber().contains(inputNumber)) {
                                                list.add(data);
                                            }
                                        }
                                        Log.e("mTagg-刷新底部列表？", "1*" + callHistory.size());
                                        historyAdapter.updateItems(list);
                                    }
                                }

                                // Both times must be non-zero and history non-empty to report a
                                // call. The first entry is reported, which fillHistory has just
                                // made pendingNumber's entry whenever that number was in the list.
                                // Otherwise the pending reorder is cleared.
                                if (starttime != 0L && endtime != 0L && callHistory.size() > 0) {
                                    updateCallStatus(callHistory.get(0).getNumber(), starttime, endtime, lastCallDuration(callHistory.get(0).getNumber()));
                                } else {
                                    selectedPosition = -1;
                                }
                            }
                        });
                    }
                    Log.e("mTagg-???", "111");
                } catch (final SecurityException e) {
                    // On a SecurityException, the host's permission dialog is shown on the main
                    // thread; the host must be a BaseWrapActivity.
                    if (dataListView != null) {
                        dataListView.post(new Runnable() {
                            @Override
                            public void run() {
                                ((BaseWrapActivity) getActivity()).showPermissionDialog();
                            }
                        });
                    }
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    private void fillHistory(String tag) {
        // Reorder mode: the entry exactly equal to pendingNumber moves to the front, and nothing
        // is reloaded. For example, [A, B, C] with B pending becomes [B, A, C]; with no match the
        // order stays.
        if (selectedPosition != -1 && pendingNumber != null) {
            //判断是否在数组内 存在则置前 不存在则不处理
            if (callHistory.size() > 0) {
                for (int i = 0; i < callHistory.size(); i++) {
                    Log.e("mTagg-toPhoneNumber", callHistory.get(i).getNumber() + "**" + pendingNumber);
                    if (callHistory.get(i).getNumber().equals(pendingNumber)) {
                        PhoneHistoryData data = callHistory.get(i);
                        callHistory.remove(i);
                        callHistory.add(0, data);
                        break;
                    }
                }
            }

        } else {
            // Rebuild mode: callHistory is cleared in place, so an adapter holding this list sees
            // the change.
            List<String> numList = new ArrayList<>();

            //清空电话列表
            callHistory.clear();

            if (tag.equals("全部")) {
                // For "全部", each tag's records are appended in tag order. The first record for a
                // number is kept and later ones, from the same or other tags, are skipped. For
                // example, tags [X: 1, 2] and [Y: 2, 3] give 1, 2, 3.
                for (int i = 1; i < callTags.size(); i++) {
                    Log.e("mTagg-tagName", callTags.get(i).tagName);

                    List<PhoneHistoryData> tempList = MyApp.getInstance().getTagRecords(callTags.get(i).tagName, getActivity());
                    if (tempList != null && tempList.size() > 0) {
                        for (int m = 0; m < tempList.size(); m++) {
                            if (!numList.contains(tempList.get(m).getNumber())||numList.size()==0) {
                                numList.add(tempList.get(m).getNumber());
                                callHistory.add(tempList.get(m));

                            }
                        }

                    }
                }
            } else {
                Log.e("mTagg-tagName*", "*");
                // For a single tag, every stored record is added as stored, duplicates included.
                callHistory.addAll(MyApp.getInstance().getTagRecords(tag, getActivity()));
            }


        }


    }


    private void setSlideMenu(boolean slidable) {
        // All three items are always added. When the switch is off, the voice item gets width 0,
        // so the right-side menu keeps items 0 and 1 for SMS and voice, matching onMenuItemClick.
        Menu menuCreator = new Menu(false);
        MenuItem item1 = new MenuItem.Builder().setWidth(180)
                .setBackground(new ColorDrawable(getActivity()
                        .getResources()
                        .getColor(R.color.tv_red)
                ))
                .setText("删除")
                .setTextColor(Color.WHITE)
                .setTextSize(17)
                .build();
        // The delete item sets no direction, so it goes on the library's default side.
        menuCreator.addItem(item1);
        MenuItem item2 = new MenuItem.Builder().setWidth(180)
                .setText("短信")
                .setTextColor(Color.WHITE)
                .setTextSize(17)
                .setBackground(new ColorDrawable(getActivity()
                        .getResources()
                        .getColor(R.color.bg_chengse)
                ))
                .setDirection(MenuItem.DIRECTION_RIGHT)
                .build();
        menuCreator.addItem(item2);
        if (slidable) {
            MenuItem item3 = new MenuItem.Builder().setWidth(180)
                    .setBackground(new ColorDrawable(getActivity().getResources().getColor(R.color.bg_lv)))
                    .setText("语音")
                    .setTextColor(Color.WHITE)
                    .setTextSize(17)
                    .setDirection(MenuItem.DIRECTION_RIGHT)
                    .build();
            menuCreator.addItem(item3);
        } else {
            MenuItem item3 = new MenuItem.Builder().setWidth(0)
                    .setBackground(new ColorDrawable(getActivity().getResources().getColor(R.color.bg_lv)))
                    .setText("语音")
                    .setTextColor(Color.WHITE)
                    .setTextSize(17)
                    .setDirection(MenuItem.DIRECTION_RIGHT)
                    .build();
            menuCreator.addItem(item3);

        }

        // Replaces any earlier menu; this runs again on each switch reply.
        dataListView.setMenu(menuCreator);
    }

    // 系统通话记录里最近一次拨打该号码的通话时长（秒），没有记录时为 0
    private int lastCallDuration(String number) {
        // Looks up the newest system call-log row whose number equals this string exactly, and
        // takes its duration in seconds. It returns 0 when there is no row, the cursor is null, or
        // READ_CALL_LOG is refused.
        int duration = 0;
        try {
            Cursor cursor = getActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.DURATION},
                    CallLog.Calls.NUMBER + "=?", new String[]{number}, CallLog.Calls.DATE + " DESC");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    duration = cursor.getInt(0);
                }
                cursor.close();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return duration;
    }

    private void updateCallStatus(String phoneNumber, final long starttime, final long endtime, final int duration) {
        HashMap<String, String> params = new HashMap<>();

        // A duration of 0 is reported as "未接" and anything longer as "接通". The times go as the
        // decimal form of the longs passed in.
        params.put("callStatus", duration == 0 ? ("未接") : ("接通"));
        params.put("callSmsStartTime", starttime + "");
        params.put("callEndTime", endtime + "");
        params.put("calledTime", duration + "");
        params.put("fromPhone", MyApp.getInstance().getLoginResult().getPhoneNumber());
        params.put("toPhone", phoneNumber);
        if (messageId != null) {
            params.put("messageid", messageId);
            Log.e("mTagg-更新状态传入新字段", messageId);
        } else {
            Log.e("mTagg-更新状态传入新字段", "kong");
        }
        // Cleared before the request, so a later report without a new id sends no messageid.
        messageId = null;
        new ApiClient("HttpTaskKey_" + hashCode()).post("http://api.example:8080/a/app/callSmsTracker/updateStatus;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), params, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                Log.e("mTagg-success", response);
            }

            @Override
            protected void onFailure(int statusCode, String message) {
                Log.e("mTagg-error", message);
            }
        });
        // For an unanswered call, when the switch preference is on (it defaults to true), the
        // right-side menu of the list's first row opens after a delay.
        if (duration == 0 && PrefUtil.getBoolean(AppConfig.getInstance().switchOpenKey, true, getContext())) {
            historyAdapter.scrollToTop(phoneNumber);
        }
        // Ends the pending reorder, so the next load rebuilds the list.
        selectedPosition = -1;


    }

    private void uploadAppVersion() {
        // Stays empty if the package lookup fails; the report is sent anyway.
        String versionName = "";
        try {
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("loginName", MyApp.getInstance().getLoginResult().getPhoneNumber());
        params.put("appVersion", versionName);
        params.put("phoneBrand", Build.MODEL);
        params.put("phoneSysVersion", Build.VERSION.RELEASE);
        TelephonyManager phoneManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The device id is added only while READ_PHONE_STATE is granted.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            params.put("deviceId", phoneManager.getDeviceId());
        }
        Log.e("mTagg-params", params.toString());
        new ApiClient("HttpTaskKey_" + hashCode()).post("http://api.example:8080/a/app/userAppVersion/saveUserAppVersion;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), params, new ResultCallback<String>() {
            @Override
            protected void onFailure(int statusCode, String message) {
                // A failed report shows the server's message to the user; a successful one does
                // nothing.
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onSuccess(String response) {
            }
        });
    }

    private void startCall(String number) {
        // Dialing requires the network because sendMessage must succeed before ACTION_CALL is
        // fired.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext().getApplicationContext(), "当前网络断开，请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // The same template check as typing a digit: a template whose texts are null or contain
        // "#" needs args2 to be non-empty with no empty entries.
        if ((MyApp.getInstance().getCurrentPhoneCall().getContent() == null || MyApp.getInstance().getCurrentPhoneCall().getContent().contains("#"))
                && (MyApp.getInstance().getCurrentPhoneCall().getShowContent() == null || MyApp.getInstance().getCurrentPhoneCall().getShowContent().contains("#"))) {
            if (MyApp.getInstance().getCurrentPhoneCall().getArgs2() == null || MyApp.getInstance().getCurrentPhoneCall().getArgs2().size() == 0) {
                Toast.makeText(getActivity(), "请修改当前模版并选用", Toast.LENGTH_SHORT).show();
                return;
            }
            for (String s : MyApp.getInstance().getCurrentPhoneCall().getArgs2()) {
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(getActivity(), "模版内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        // Under "全部" the post-call reload will only move this number to the top. Under other tags
        // selectedPosition is left as it was.
        if (currentTag.equals("全部")) {
            selectedPosition = 0;
        }
        dialNumber(number);
    }

    public void loadContacts() {
        Log.e("mTagg-***", "**-");
        // When offline, contacts are not read at all, and dialNumber then finds no names.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            return;
        }
        //后台读取本地通讯录
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null cursor makes moveToNext throw a NullPointerException; the generic catch
                // swallows it, and finally skips the close.
                Cursor cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
                try {
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        PhoneHistoryData data = new PhoneHistoryData();
                        data.setNumber(number);
                        data.setName(name);
                        // Contacts are appended and never cleared, so each call adds the whole
                        // address book again.
                        contacts.add(data);
                    }
                } catch (SecurityException e) {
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
        // Logged right after the thread starts, so the count is whatever has been read by then.
        Log.e("mTagg-本地通讯录数量", contacts.size() + "*");
    }

    private void dialNumber(String number) {
        // pendingNumber keeps spaces; trimmed only drops spaces. For example, "138 1234 5678"
        // gives "13812345678", which contact numbers must equal exactly to supply a name.
        pendingNumber = number;
        String trimmed = number.replace(" ", "");
        String contactName = "";
        if (contacts.size() > 0) {
            Log.e("mTagg-tempLocationData", contacts.size() + "**" + trimmed.trim());
            for (int i = 0; i < contacts.size(); i++) {
                if (contacts.get(i).getNumber().equals(trimmed.trim())) {
                    contactName = contacts.get(i).getName();
                    break;
                }
            }
        }
        // A record is saved under the popup's tag only when that tag is set and non-empty and the
        // fragment is not on "全部".
        if (phoneNumberPopup != null && phoneNumberPopup.currentTag != null && !phoneNumberPopup.currentTag.equals("") && !currentTag.equals("全部")) {
            MyApp.getInstance().saveCallRecordToTag(phoneNumberPopup.currentTag, trimmed, contactName, false, getActivity());
        }
        try {
            // Blocks the calling thread for 300 ms before the permission check and send.
            Thread.sleep(300L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.e("mTagg-休眠0.3秒", "call");
        // Also drops dashes, so "138-1234 5678" is sent as "13812345678".
        String dialed = trimmed.replaceAll("-", "").replaceAll(" ", "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // the message goes when the call is placed again once the permission is granted
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE)) {
                // Needs a view with id content_calling in the host. OK requests CALL_PHONE from
                // this fragment with code 1; the other branch asks through the activity with the
                // same code.
                Snackbar.make(getActivity().findViewById(R.id.content_calling), R.string.permission_callphone, Snackbar.LENGTH_INDEFINITE)
                        .setAction(android.R.string.ok, new View.OnClickListener() {
                            @Override
                            @TargetApi(Build.VERSION_CODES.M)
                            public void onClick(View view) {
                                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                            }
                        }).show();
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        } else {
            try {
                // A SecurityException from the send shows the host's permission dialog; the host
                // must be a BaseWrapActivity.
                sendMessage(dialed);
            } catch (SecurityException e) {
                ((BaseWrapActivity) getActivity()).showPermissionDialog();
                e.printStackTrace();
            }
        }
    }

    private void sendMessage(String number) {
        Log.e("mTagg-sendMessage", MyApp.getInstance().getCurrentPhoneCall().getName());
        try {
            final String phone = number.replaceAll(" ", "");
            HashMap<String, String> params = new HashMap<>();
            params.put("fromPhone", MyApp.getInstance().getLoginResult().getPhoneNumber());
            params.put("toPhone", phone);
            params.put("type", "1");
            // type "1" and delay "true" are fixed. The template id and both phone numbers identify
            // the call.
            params.put("templateId", MyApp.getInstance().getCurrentPhoneCall().getTemplateId());
            params.put("delay", "true");
            // When the template's parameter names mention "公司名称", the last args2 entry is sent as
            // belongCompanyName, so args2 must be non-empty then.
            if (MyApp.getInstance().getCurrentPhoneCall().getParameterName().contains("公司名称")) {
                params.put("belongCompanyName", MyApp.getInstance().getCurrentPhoneCall().getArgs2().get(MyApp.getInstance().getCurrentPhoneCall().getArgs2().size() - 1));
            }
            //只取模版前两个参数
            StringBuilder builder = new StringBuilder();
            // Only the first two args2 entries are joined, with no separator. For example, ["A",
            // "B", "C"] sends "AB", URL-encoded as UTF-8.
            if (MyApp.getInstance().getCurrentPhoneCall().getArgs2() != null) {
                for (int i = 0; i < MyApp.getInstance().getCurrentPhoneCall().getArgs2().size(); i++) {
                    if (i < 2) {
                        builder.append(MyApp.getInstance().getCurrentPhoneCall().getArgs2().get(i));
                    }
                }
            }
            params.put("callSmsContent", URLEncoder.encode(!TextUtils.isEmpty(builder.toString()) ? builder.substring(0, builder.length()) : "", "UTF-8"));
            new ApiClient("HttpTaskKey_" + hashCode()).post("http://api.example:8080/a/app/ussd/sendMessage;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), params, new ResultCallback<String>() {
                @Override
                protected void onSuccess(String response) {
                    Log.e("mTagg-woshishui", response);
                    try {
                        JSONObject object = new JSONObject(response);
                        // resultCode "-2" and "-3" open dialogs that lead to PayGoodsActivity, and
                        // no call is placed. Any other code except "200" does nothing.
                        if (TextUtils.equals("-2", object.optString("resultCode"))) {
                            CallSwitchPop.newInstance(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(new Intent(getContext(), PayGoodsActivity.class));
                                }
                            }, "您的会员已过期，请续费后使用！").show(getFragmentManager(), "firstdialog");
                        } else if (TextUtils.equals("-3", object.optString("resultCode"))) {
                            CallSwitchPop.newInstance(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(new Intent(getContext(), PayGoodsActivity.class));
                                }
                            }, "您的余额不足！").show(getFragmentManager(), "firstdialog2");
                        } else if (TextUtils.equals("200", object.optString("resultCode"))) {
                            // On "200" the messageId is kept for updateCallStatus, the call is
                            // placed with ACTION_CALL, and the typed number and filter are
                            // cleared.
                            messageId = object.optString("messageId");
                            Uri uri = Uri.parse("tel:" + phone.trim());
                            Intent intent = new Intent(Intent.ACTION_CALL, uri);
                            startActivity(intent);
                            phoneNumberTxt.setText("");
                            phoneNumberPopup.setPhoneText("");
                            inputNumber = "";
                            historyAdapter.updateItems(callHistory);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(int statusCode, String message) {
                    Log.e("mTagg-woshishui", message);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Routes each registered action to a step of this fragment. It uses getActivity without a null
     * check, so it relies on being unregistered in onDestroyView.
     */
    class CallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (TextUtils.equals(intent.getAction(), callLogFilterAction)) {
                Log.e("mTagg-CallFragment去电回调？", "**********");

                // Missing extras default to 0, and loadCallLogs then reports no call status.
                final long endtime = intent.getLongExtra("endtime", 0);
                final long starttime = intent.getLongExtra("starttime", 0);


                // initTags runs 2000 ms later with the call's times, on the decor view's queue.
                getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initTags(starttime, endtime);
                    }
                }, 2000);


            } else if (TextUtils.equals(intent.getAction(), AppConfig.getInstance().finishAction)) {
                getActivity().finish();

            } else if (intent.getAction().equals(AppConfig.getInstance().phoneEditAction2)) {

                // args1 becomes showContent and args2 the argument list. A true "tiaozhuan" extra
                // then opens page 0 of the CallTabFragment at host tab 0.
                String id = intent.getStringExtra("id");
                String showContent = intent.getStringExtra("args1");
                List<String> args2 = intent.getStringArrayListExtra("args2");
                applyTemplate(id, showContent, args2);
                if (intent.getBooleanExtra("tiaozhuan", false)) {
                    ((MainTabActivity) getActivity()).viewPager.setCurrentItem(0);
                    ((CallTabFragment) (((MainTabActivity) getActivity()).fragments[0])).viewPager.setCurrentItem(0);
                }

            } else if (intent.getAction().equals(AppConfig.getInstance().callLocalPhoneAction)) {
                // Also reached from the CALL_PHONE grant in onRequestPermissionsResult, so
                // permission-delayed calls resume here.
                startCall(intent.getStringExtra("phonenumber"));

            } else if (intent.getAction().equals("SendMessageId")) {
                // A missing extra stores null, which clears any earlier id.
                messageId = intent.getStringExtra("messageId");
                if (messageId != null) {
                    Log.e("mTagg-messageId", messageId);
                } else {
                    Log.e("mTagg-messageId", "空");

                }
            } else if (intent.getAction().equals(AppConfig.getInstance().callAction)) {

                // Unlike filterByNumber, the value is not trimmed. A missing extra leaves
                // inputNumber null, which TextUtils.isEmpty treats as empty, so the full list is
                // shown.
                inputNumber = intent.getStringExtra("phone");
                phoneNumberPopup.setPhoneText(inputNumber);

                if (callHistory.size() != 0) {
                    if (TextUtils.isEmpty(inputNumber)) {
                        historyAdapter.updateItems(callHistory);
                    } else {
                        synchronized (lock) {
                            List<PhoneHistoryData> list = new ArrayList<>();
                            for (PhoneHistoryData data : callHistory) {
                                if (data.getNumber().contains(inputNumber)) {
                                    list.add(data);
                                }
                            }
                            historyAdapter.updateItems(list);
                        }
                    }


                }

                // The keypad is shown only if it is fully gone; it is not re-shown if merely
                // invisible.
                if (phoneNumberPopup != null && phoneNumberPopup.getVisibility() == View.GONE) {

                    phoneNumberPopup.show();
                    Log.e("mTagg-历史电话列表赋值", "222");

                }

            } else if (intent.getAction().equals(AppConfig.getInstance().clearAction)) {

                reload();
            } else if (intent.getAction().equals("toSelectSms")) {
                //跳转到短信tab
                ((MainTabActivity) getActivity()).viewPager.setCurrentItem(1);
                ((SmsTabFragment) (((MainTabActivity) getActivity()).fragments[1])).viewPager.setCurrentItem(0);

            } else if (intent.getAction().equals("refreshnoanswer")) {
                // Hides the keyboard and keypad, puts the number into the SendSmsFragment at
                // CallTabFragment page 1, then animates to host tab 0 and that page.
                KeyboardUtil.hideKeyboard(rootView);
                if (phoneNumberPopup.getVisibility() == View.VISIBLE) {
                    phoneNumberPopup.hide();
                }

                //调到短信fragment 填入号码
                ((SendSmsFragment) (((CallTabFragment)(((MainTabActivity) getActivity()).fragments[0])).fragments.get(1))).fillPhoneNumber(intent.getStringExtra("number"));

                ((MainTabActivity) getActivity()).viewPager.setCurrentItem(0, true);
                ((CallTabFragment) (((MainTabActivity) getActivity()).fragments[0])).viewPager.setCurrentItem(1, true);

            }
            else if (intent.getAction().equals("updateTag")) {

                // Rebuilds the tag grid only when no reorder is pending; otherwise it just
                // reloads.
                initTags(0, 0);
            }
        }
    }

    /**
     * Shows whatever list updateItems last received, which may be callHistory itself or a filtered
     * copy. Positions in its callbacks refer to that list.
     */
    class CallHistoryAdapter extends BaseAdapter {
        private List<PhoneHistoryData> items;
        private boolean dirty = false;

        public synchronized void updateItems(List<PhoneHistoryData> list) {

            // The list is stored by reference, not copied, and must be non-null because its size
            // is logged.
            this.items = list;
            Log.e("mTagg-historyList.size", items.size() + "*");
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns null before the first updateItems; callers cast the result and read it
            // without a check.
            if (items == null) {
                return null;
            }
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the id, so ids change when the list is filtered or
            // reordered.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // getCount is 0 in this case, so the list asks for no rows.
            if (items == null) {
                return null;
            }
            ViewHolder holder = null;
            // Rows are recycled: a new row is inflated only when none is given, and its child
            // views are cached in the tag.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_phone_history, null);
                holder.nameText = (TextView) view.findViewById(R.id.nameornumber);
                holder.timeText = (TextView) view.findViewById(R.id.time);
                holder.iconView = (ImageView) view.findViewById(R.id.callicon);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }


            PhoneHistoryData data = items.get(i);

            // Shows the name, or the number when the name is null or empty.
            holder.nameText.setText(data.getName() == null || data.getName().equals("") ? data.getNumber() : data.getName());
            holder.timeText.setText(data.getDate());

            // The click reads items at position i when tapped, so it uses whatever list is current
            // then. The detail activity gets the entry as JSON, and its result (request code 16)
            // goes to the host activity.
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //这里跳转
                    getActivity().startActivityForResult(new Intent(getActivity(), CallDetaileActivity.class).putExtra("itemCallBean", new Gson().toJson(items.get(i))), 16);

                }
            });


            return view;
        }

        class ViewHolder {
            public ViewHolder() {

            }

            private TextView nameText;
            private TextView timeText;
            private ImageView iconView;
        }

        public void scrollToTop(String tag) {
            Log.e("mTagg-???", "222");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Opens the right-side menu of row 0 after 300 ms, on the looper of the thread
                    // that created the Handler.
                    dataListView.smoothOpenMenu(0, MenuItem.DIRECTION_RIGHT);

                }
            }, 300);
        }
    }
}
