/*
 * Lets the user collect up to 30 phone numbers, typed or dictated, and send the current SMS
 * template to them with an HTTP post. Each phone row is inflated into ll_content, and its EditText
 * is kept in phoneInputs in the same order and mirrored to MainTabActivity. Speech results are
 * reduced to digits and buffered until 11 arrive, then placed in a row by fillPhoneNumber. The
 * template lives in MyApp's current SMS; it comes from the server or a local cache and is
 * refreshed by broadcasts. A successful send logs every number to the preference history and
 * resets to one empty row.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.jietongbao.jtb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zalvevia.foxbigdata.com.jerryapplication.AppConfig;
import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.PrefUtil;
import zalvevia.foxbigdata.com.jerryapplication.a.ApiClient;
import zalvevia.foxbigdata.com.jerryapplication.a.ResultCallback;
import zalvevia.foxbigdata.com.jerryapplication.util.DigitExtractor;
import zalvevia.foxbigdata.com.jerryapplication.util.JsonResultParser;
import zalvevia.foxbigdata.com.jerryapplication.util.KeyboardUtil;
import zalvevia.foxbigdata.com.jerryapplication.util.NetworkUtils;
import zalvevia.foxbigdata.com.jerryapplication.data.PhoneCallData;
import zalvevia.foxbigdata.com.jerryapplication.data.SmsResultData;
import zalvevia.foxbigdata.com.jerryapplication.newTask.MainTabActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.fragment.ModelTabFragment;
import zalvevia.foxbigdata.com.jerryapplication.views.WaveView;

import org.json.JSONException;
import org.json.JSONObject;

// 定义发送电话短信的类
public class SendSmsFragment extends Fragment {
    /**
     * Filled by the generated view binder on the first onCreateView and nulled again by its
     * unbinder.
     */
    @BindView(R.id.txt_send)
    TextView txtSend;
    @BindView(R.id.txt_model)
    TextView txt_model;
    @BindView(R.id.ll_top)
    RelativeLayout llayTop;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.ns_scrollview)
    NestedScrollView ns_scrollview;
    /**
     * The start button and the wave view are shown one at a time; the wave's visibility serves as
     * the "listening" flag read by onPause, pauseListening and the delayed checks in
     * handleSpeechResult.
     */
    @BindView(R.id.txt_dianjikaishi)
    ImageView txtDianjikaishi;
    @BindView(R.id.txt_zhengzaishuohua)
    WaveView txtZhengzaishuohua;
    /**
     * Stays in the same order as the children of ll_content: delete, fillPhoneNumber and
     * refreshIndexes all depend on index i here matching child i there.
     */
    private List<EditText> phoneInputs = new ArrayList<>();

    /**
     * Cached across view recreation, so the layout is inflated and the recognizer built only once;
     * later onCreateView calls reuse it.
     */
    private View rootView;
    private SpeechRecognizer speechRecognizer;

    /**
     * The recognizer's init result code is ignored.
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int i) {

        }
    };
    /**
     * Receives recognizer callbacks on the speech session started by onKaishiClick.
     */
    private final RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] bytes) {
            Log.e("Tag", "返回数据大小" + bytes.length);
            // The volume level drives the wave animation shown while listening.
            txtZhengzaishuohua.addValue(volume);
        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {
            // 一轮听写结束后继续监听
            speechRecognizer.startListening(recognizerListener);
        }

        // isLast is not checked, so every partial result is passed on and its digits are appended
        // to the same buffer.
        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            if (null != recognizerResult) {
                Log.e("tag", "听写结果：" + recognizerResult.getResultString());
                handleSpeechResult(recognizerResult);
            }
        }

        // Errors are only logged; the wave stays visible, so the UI still reads as listening.
        @Override
        public void onError(SpeechError speechError) {
            Log.e("tag", "错误信息" + speechError.getPlainDescription(true));
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };
    /**
     * Digits gathered across several recognition results until a full 11-digit number is
     * available; it is replaced with a new builder when a number is used or when the 10-second
     * check gives up.
     */
    private StringBuilder resultBuffer = new StringBuilder();

    /**
     * Switches to the wave before starting, so the listening flag is already set when results
     * arrive; a non-zero start code is only logged and leaves the wave showing.
     */
    @OnClick(R.id.txt_dianjikaishi)
    void onKaishiClick(View view) {
        txtDianjikaishi.setVisibility(View.GONE);
        txtZhengzaishuohua.setVisibility(View.VISIBLE);
        int ret = speechRecognizer.startListening(recognizerListener);
        if (ret != 0) {
            Log.e("tag", "听写失败,错误码" + ret);
        }
    }

    /**
     * Stops the session and restores the start button, which clears the listening flag that the
     * delayed restart in handleSpeechResult checks.
     */
    @OnClick(R.id.txt_zhengzaishuohua)
    void onZhangzaiClick(View view) {
        speechRecognizer.stopListening();
        txtZhengzaishuohua.setVisibility(View.GONE);
        txtDianjikaishi.setVisibility(View.VISIBLE);
    }

    /**
     * Stops recognition only when the wave shows it is running, and resets the buttons so the next
     * visit starts idle.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (txtZhengzaishuohua.getVisibility() == View.VISIBLE) {
            txtZhengzaishuohua.setVisibility(View.GONE);
            txtDianjikaishi.setVisibility(View.VISIBLE);
            speechRecognizer.stopListening();
        }
    }

    /**
     * Returns false for null or empty input. The pattern needs a three-character prefix followed
     * by 8 digits, 11 in all: "13812345678" matches through 13[0-9], while "15412345678" fails on
     * 15[^4] and "12012345678" fails because no prefix starts with 12.
     */
    public static boolean isValidPhone(String phone) {

        if(TextUtils.isEmpty(phone)){
            return false;
        }
        String pattern = "^((13[0-9])|(14[5,7,9])|(15[^4])|(18[0-9])|" +
                "(17[0,1,3,5,6,7,8]))\\d{8}$";
        if (phone.matches(pattern)) {
            return true;

        }
        return false;

    }

    /**
     * Validates every row, checks that a template with parameters is selected, builds the request
     * parameters, then posts them with a progress dialog shown until the reply comes back.
     */
    @OnClick(R.id.txt_send)
    void onSendClick(View view) {
        // The first row that is not 11 characters or does not match the pattern stops sending with
        // a toast; an empty row also fails, so a blank trailing row blocks the send.
        for (EditText editText : phoneInputs) {
            if (editText.getText().toString().length() != 11) {
                Toast.makeText(getActivity(), "手机号填写错误，请检查修改后重试", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!isValidPhone(editText.getText().toString())) {
                Toast.makeText(getActivity(), "手机号格式不正确，请检查修改后重试", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The template must have a non-empty getArgs2 list, because its elements become the
        // "params" value and its first element is also sent as belongCompanyName.
        if (MyApp.getInstance().getCurrentSms() == null || MyApp.getInstance().getCurrentSms().getArgs2() == null || MyApp.getInstance().getCurrentSms().getArgs2().size() == 0) {
            Toast.makeText(getContext(), "请编辑模板", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<>();
            StringBuilder buffer = new StringBuilder();
            // Joins the numbers with commas: rows "13800000000" and "13900000000" produce
            // "13800000000,13900000000," and the trailing comma is cut off when the value is
            // stored.
            for (EditText editText : phoneInputs
                    ) {
                if (editText.getText().toString().length() != 11) {
                    Toast.makeText(getContext(), "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                buffer.append(editText.getText()).append(",");
            }
            // Checked after validation but before the progress dialog, so an offline tap just
            // returns with a toast.
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                Toast.makeText(getContext().getApplicationContext(), "当前网络断开,请连接网络", Toast.LENGTH_SHORT).show();
                return;
            }
            params.put("telephoneNum", buffer.substring(0, buffer.length() - 1));
            StringBuilder builder = new StringBuilder();
            // Template arguments are joined with ';', so ["A","B"] becomes "A;" + "B;" and is
            // trimmed to "A;B".
            for (String s : MyApp.getInstance().getCurrentSms().getArgs2()) {
                builder.append(s).append(";");
            }
            params.put("params", builder.substring(0, builder.length() - 1));
            params.put("templateId", MyApp.getInstance().getCurrentSms().getTemplateId());
            params.put("belongCompanyName", MyApp.getInstance().getCurrentSms().getArgs2().get(0));
            Log.e("发送短信入参", params + "*");
            // The host activity must be a BaseWrapActivity; it also owns the progress dialog that
            // every reply path dismisses.
            final BaseWrapActivity activity = (BaseWrapActivity) getActivity();
            activity.showProgress("发送中");
            KeyboardUtil.hideKeyboard(txtSend);
            ApiClient stringApiClient = new ApiClient("HttpTaskKey_" + hashCode());
            // The session id from the login result is appended to the path, so a login must have
            // completed before sending.
            stringApiClient.post("http://api.example:8080/a/app/smsPlateTracker/sendSms;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), params, new ResultCallback<String>() {


                // Status "0" means success and is recorded as sent. "-1" shows the server's desc
                // and writes no history. Any other status is recorded as a failure. An unparsable
                // body is only printed, after the dialog has already been dismissed.
                @Override
                protected void onSuccess(String data) {
                    activity.dismissProgress();
                    Log.e("woshishui", data);
                    try {
                        JSONObject json = new JSONObject(data);
                        String code = json.optString("status");
                        if (TextUtils.equals(code, "0")) {
                            Toast.makeText(activity, "发送成功", Toast.LENGTH_SHORT).show();
                            // Runs before the rows are cleared, because saveSendRecord reads the
                            // numbers from phoneInputs.
                            saveSendRecord(true);
                            // The reply can arrive after the fragment has been detached; the
                            // history is still saved, but the views are reset only while it is
                            // added.
                            if (isAdded()) {
                                ll_content.removeAllViews();
                                phoneInputs.clear();
                                ((MainTabActivity) activity).phoneNumbers.clear();
                                // Leaves one empty initial row with no delete button, the same
                                // state as a fresh screen.
                                addPhoneField(true, null);
                            }
                        } else if (TextUtils.equals(code, "-1")) {
                            String desc = json.optString("desc");
                            Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "发送失败 code=" + code, Toast.LENGTH_SHORT).show();
                            saveSendRecord(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A transport failure shows the message and records nothing in the history.
                @Override
                protected void onFailure(int code, String msg) {
                    Log.e("woshishui", msg);
                    activity.dismissProgress();
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }


            });
        }
    }

    /**
     * Loads the stored JSON history list, prepends one entry per current row with the same
     * content, time and template, and writes the whole list back. Each entry goes in at index 0,
     * so rows A then B leave the list starting B, A, followed by older records.
     */
    private void saveSendRecord(boolean isSuccess) {
        List<SmsResultData> data = new ArrayList<>();
        String result = PrefUtil.getString(AppConfig.getInstance().historyKey, MyApp.getInstance());
        // An empty preference starts a new list instead of being parsed.
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            data = gson.fromJson(result, new TypeToken<ArrayList<SmsResultData>>() {
            }.getType());
        }
        for (EditText ed: phoneInputs
             ) {
            SmsResultData smsResultData = new SmsResultData();
            smsResultData.setContent(MyApp.getInstance().getCurrentSms().getShowContent());
            smsResultData.setTime(System.currentTimeMillis());
            smsResultData.setPhoneNumber(ed.getText().toString().trim());
            smsResultData.setSuccess(isSuccess);
            smsResultData.setCallData(MyApp.getInstance().getCurrentSms());
            data.add(0, smsResultData);
        }
        Gson gson = new Gson();
        String json = gson.toJson(data);
        PrefUtil.putString(AppConfig.getInstance().historyKey, json, MyApp.getInstance());
    }

    /**
     * Turns one recognition result into digits and adds them to resultBuffer. Once at least 11
     * digits are buffered, the first 11 are handed to fillPhoneNumber and the rest are dropped.
     * For example, "138" followed by "12345678901" gives 14 digits, and "13812345678" is filled.
     */
    private void handleSpeechResult(RecognizerResult recognizerResult) {

        String result = JsonResultParser.parseText(recognizerResult.getResultString());
        String digits = DigitExtractor.extractDigits(result);
        // Only the first chunk of a new number arms the 10-second timeout, so later chunks do not
        // schedule more checks.
        if (TextUtils.isEmpty(resultBuffer.toString())) {
            txtZhengzaishuohua.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads the field when it fires, so a number completed in the meantime leaves
                    // the buffer empty and nothing happens; 1–10 leftover digits while still
                    // listening count as a failed number.
                    if (!TextUtils.isEmpty(resultBuffer) && resultBuffer.length() < 11 && txtZhengzaishuohua.getVisibility() == View.VISIBLE) {
                        Toast.makeText(getContext(), "电话号码识别失败", Toast.LENGTH_SHORT).show();
                        resultBuffer = new StringBuilder();
                        // Waits 2 seconds after the failure toast, then restarts only if the user
                        // has not stopped listening.
                        txtZhengzaishuohua.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (txtZhengzaishuohua.getVisibility() == View.VISIBLE) {
                                    speechRecognizer.startListening(recognizerListener);
                                }
                            }
                        }, 2000);

                    }
                }
            }, 10000);
        }
        resultBuffer.append(digits);
        // Compares after appending, so digits split across several results still add up to one
        // number.
        if (resultBuffer.length() >= 11) {
            if(resultBuffer.length()>11){
                fillPhoneNumber(resultBuffer.substring(0,11));
            }else{
                fillPhoneNumber(resultBuffer.toString().trim());
            }

            resultBuffer = new StringBuilder();
        }
    }

    /**
     * Handles the four actions registered in onCreateView: refresh the template label, replace the
     * rows with one given number, replace them with a list of numbers, or reload the templates.
     */
    BroadcastReceiver smsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "refreshsms")) {
                // The label shows getShowContent when it is non-empty and falls back to
                // getContent; the same rule is used wherever the template is displayed.
                txt_model.setText(TextUtils.isEmpty(MyApp.getInstance().getCurrentSms().getShowContent()) ? MyApp.getInstance().getCurrentSms().getContent() : MyApp.getInstance().getCurrentSms().getShowContent());
            } else if (TextUtils.equals(action, "refreshsms_m")) {
                String mobile = intent.getStringExtra("mobile");
                Log.e("mobile??", mobile);
                // The rows, phoneInputs and the activity's copy are all cleared together to keep
                // them aligned before the new row is added.
                ll_content.removeAllViews();
                phoneInputs.clear();
                ((MainTabActivity) getActivity()).phoneNumbers.clear();

                addPhoneField(true, mobile);
            } else if (TextUtils.equals(action, "xuanmuban")) {
                ll_content.removeAllViews();
                phoneInputs.clear();
                ((MainTabActivity) getActivity()).phoneNumbers.clear();
                // Each number becomes a deletable row, and addPhoneField stops adding after 30
                // rows.
                ArrayList<String> phones = intent.getStringArrayListExtra("phones");
                for (String ss : phones
                        ) {
                    addPhoneField(false, ss);
                }
            } else if (TextUtils.equals(action, AppConfig.getInstance().clearAction)) {
                loadTemplates();
            } else {
                if (MyApp.getInstance().getSmsList(getContext()) == null || MyApp.getInstance().getSmsList(getContext()).size() == 0) {
                } else {
                    txt_model.setText(TextUtils.isEmpty(MyApp.getInstance().getSmsList(getContext()).get(0).getShowContent()) ? MyApp.getInstance().getSmsList(getContext()).get(0).getContent() : MyApp.getInstance().getSmsList(getContext()).get(0).getShowContent());
                }
            }
        }
    };

    /**
     * On the first call it inflates and binds the layout, configures the recognizer, shows a
     * template, adds the first row and loads the templates. On later calls it reuses the cached
     * view and copies the activity's phoneNumbers into the existing rows by index. The receiver is
     * registered on every call, matching the unregister in onDestroyView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated without a parent; the view is returned and attached by the fragment
            // framework.
            rootView = inflater.inflate(R.layout.activity_send_sms, null);
            ButterKnife.bind(this, rootView);
            // Always starts idle: the start button is shown and the listening flag is off.
            txtZhengzaishuohua.setVisibility(View.GONE);
            txtDianjikaishi.setVisibility(View.VISIBLE);
            speechRecognizer = SpeechRecognizer.createRecognizer(getContext(), initListener);
            // Clears earlier parameters before the settings below are applied.
            speechRecognizer.setParameter(SpeechConstant.PARAMS, null);
            speechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, "cloud");
            speechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
            speechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn"); //设置语言
            speechRecognizer.setParameter(SpeechConstant.ACCENT, "mandarin"); //设置语言区域
            // The front-end silence limit is 10 seconds, the same as the end-of-speech limit
            // below.
            speechRecognizer.setParameter(SpeechConstant.VAD_BOS, "10000");
            speechRecognizer.setParameter(SpeechConstant.VAD_EOS, "10000");//设置说话静默多长时间后引擎判断本轮听写结束，单位：ms

            // Results without punctuation leave only digits and words for DigitExtractor to
            // process.
            speechRecognizer.setParameter(SpeechConstant.ASR_PTT, "0");
            speechRecognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
            speechRecognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");


            // Prefers the selected template and falls back to the first cached one; with neither,
            // the label keeps its layout text.
            if (MyApp.getInstance().getCurrentSms() != null) {
                txt_model.setText(TextUtils.isEmpty(MyApp.getInstance().getCurrentSms().getShowContent()) ? MyApp.getInstance().getCurrentSms().getContent() : MyApp.getInstance().getCurrentSms().getShowContent());
            } else {
                if (MyApp.getInstance().getSmsList(getContext()) == null || MyApp.getInstance().getSmsList(getContext()).size() == 0) {

                } else {
                    txt_model.setText(TextUtils.isEmpty(MyApp.getInstance().getSmsList(getContext()).get(0).getShowContent()) ? MyApp.getInstance().getSmsList(getContext()).get(0).getContent() : MyApp.getInstance().getSmsList(getContext()).get(0).getShowContent());
                }

            }
            // Tapping the top bar opens template editing: the main pager goes to page 2, and that
            // page's own pager, which must be a ModelTabFragment, goes to page 1.
            llayTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardUtil.hideKeyboard(rootView);
                    ((MainTabActivity) getActivity()).viewPager.setCurrentItem(2);
                    ((ModelTabFragment) ((MainTabActivity) getActivity()).fragments[2]).viewPager.setCurrentItem(1);
                }
            });
            // Creates the first row as an initial row, without a delete button and without focus.
            addPhoneField(true, null);
            // Any touch on the scroll area hides the keyboard; returning false lets the scroll
            // view still handle the touch.
            ns_scrollview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    KeyboardUtil.hideKeyboard(v);
                    return false;
                }
            });

            // Online, the templates are refreshed from the server. Offline, the cached list is
            // used and its first entry becomes current if none is selected.
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                loadTemplates();
            } else {//加载本地缓存的模板
                if (MyApp.getInstance().getSmsList(getContext()) == null || MyApp.getInstance().getSmsList(getContext()).size() == 0) {
                } else {
                    if (MyApp.getInstance().getCurrentSms() == null) {
                        MyApp.getInstance().setCurrentSms(MyApp.getInstance().getSmsList(getContext()).get(0));
                    }
                    txt_model.setText(TextUtils.isEmpty(MyApp.getInstance().getCurrentSms().getShowContent()) ? MyApp.getInstance().getCurrentSms().getContent() : MyApp.getInstance().getCurrentSms().getShowContent());
                }
            }
        } else {
            // The cached view already has its rows, so only their text is synced from the
            // activity's list; rows beyond that list's size are left as they are.
            if (((MainTabActivity) getActivity()).phoneNumbers.size() != 0) {
                for (int i = 0; i < ll_content.getChildCount(); i++) {
                    View view = ll_content.getChildAt(i);
                    EditText et = (EditText) view.findViewById(R.id.et_phone);
                    if (i < ((MainTabActivity) getActivity()).phoneNumbers.size()) {
                        // setText runs only when the text differs, because it fires the row's
                        // TextWatcher, which re-collects the rows and may show toasts or remove a
                        // row.
                        if (!TextUtils.equals(et.getText().toString(), ((MainTabActivity) getActivity()).phoneNumbers.get(i))) {
                            et.setText(((MainTabActivity) getActivity()).phoneNumbers.get(i));
                        }
                    }
                }
            }
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refreshsms");
        intentFilter.addAction("xuanmuban");
        intentFilter.addAction("refreshsms_m");
        intentFilter.addAction(AppConfig.getInstance().clearAction);
        getContext().registerReceiver(smsReceiver, intentFilter);
        return rootView;
    }

    /**
     * Posts channelType "3" and expects a JSON array of templates. A reply that is not an array
     * leaves the list null and changes nothing. Otherwise the list is saved to MyApp, the first
     * entry becomes current if none is selected, and the label is updated.
     */
    private void loadTemplates() {
        Map<String, String> params = new HashMap<>();

        params.put("channelType", "3");
        ApiClient stringApiClient = new ApiClient("HttpTaskKey_" + hashCode());
        stringApiClient.post("http://api.example:8080/a/app/smsPlateTemplate/treeData;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), params, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String data) {
                Gson gson = new Gson();
                List<PhoneCallData> phoneCallDataList = null;
                try {
                    phoneCallDataList = gson.fromJson(data, new TypeToken<ArrayList<PhoneCallData>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    // not a list (an error reply): nothing to show
                    e.printStackTrace();
                }
                if (phoneCallDataList != null) {
                    List<PhoneCallData> datas = new ArrayList<>();
                    for (PhoneCallData phoneCallData : phoneCallDataList
                            ) {
                        datas.add(phoneCallData);
                    }
                    MyApp.getInstance().saveSmsList(datas, getContext(), true);

                    if (MyApp.getInstance().getSmsList(getContext()) == null || MyApp.getInstance().getSmsList(getContext()).size() == 0) {
                    } else {
                        if (MyApp.getInstance().getCurrentSms() == null) {
                            MyApp.getInstance().setCurrentSms(MyApp.getInstance().getSmsList(getContext()).get(0));
                        }
                        txt_model.setText(TextUtils.isEmpty(MyApp.getInstance().getCurrentSms().getShowContent()) ? MyApp.getInstance().getCurrentSms().getContent() : MyApp.getInstance().getCurrentSms().getShowContent());
                    }
                }

            }

            // A load failure shows the message for longer than the other toasts and keeps whatever
            // templates are already cached.
            @Override
            protected void onFailure(int code, String msg) {
                Toast.makeText(SendSmsFragment.this.getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Pairs with the registration at the end of every onCreateView; rootView stays cached, so the
     * next onCreateView reuses it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getContext().unregisterReceiver(smsReceiver);
    }

    /**
     * Adds one phone row unless 30 already exist. It inflates the row, wires its add, delete, text
     * and key handlers, fills in any given number, and then appends the row to phoneInputs, the
     * activity and ll_content. isInit rows start without a delete button and without focus; other
     * rows take focus.
     */
    private void addPhoneField(boolean isInit, String phoneNumber) {
        if (phoneInputs.size() >= 30) {
            Toast.makeText(getContext(), "最多添加30个号码", Toast.LENGTH_SHORT).show();
            return;
        }
        final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_phone, null);

        final EditText phoneEdit = itemView.findViewById(R.id.et_phone);
        final ImageView add = itemView.findViewById(R.id.txt_add);
        final ImageView delete = itemView.findViewById(R.id.txt_delete);
        final TextView bianhao = (TextView) itemView.findViewById(R.id.txt_bianhao);
        // A new row can be added only when every existing row holds 11 characters; otherwise a
        // toast explains why and nothing is added.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (EditText editText : phoneInputs
                        ) {
                    if (editText.getText().toString().length() != 11) {
                        Toast.makeText(getContext(), "请输入正确手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                addPhoneField(false, null);
            }
        });
        phoneEdit.setVisibility(View.VISIBLE);

        if (isInit) {//为初始增加的号码样式 ,没有删除按钮
            delete.setVisibility(View.GONE);
        } else {
            delete.setVisibility(View.VISIBLE);

        }
        // If only one row remains, it is cleared instead of removed, so there is always at least
        // one. Otherwise the row is removed from both lists at the same index, focus moves to the
        // row above, and the labels are renumbered: deleting row 2 of 3 focuses row 1 and relabels
        // the rows 1, 2.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (phoneInputs.size() == 1) {
                    phoneEdit.setText("");
                } else {

                    int index = ll_content.indexOfChild(itemView);
                    ll_content.removeView(itemView);
                    phoneInputs.remove(phoneEdit);
                    if (index > 0) {
                        phoneInputs.get(index - 1).requestFocus();
                    }
                    ((MainTabActivity) getActivity()).collectEditTexts(phoneInputs);
                    KeyboardUtil.hideKeyboard(phoneEdit);
                    refreshIndexes();

                }
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // A first character other than '1' is rejected by clearing the field, which runs this
            // watcher again with empty text. At 11 characters a duplicate row is removed outright;
            // otherwise the add button appears. The delete button follows whether the field is
            // non-empty, which overrides the initial-row rule once something is typed. Every
            // change is reported to the activity.
            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                if (text != null && text.length() == 1 && !TextUtils.equals(text, "1")) {
                    Toast.makeText(getContext(), "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    phoneEdit.setText("");
                    return;
                }
                if (text != null && text.length() == 11) {

                    // The row's own position is skipped so that it is not compared with itself.
                    int input = phoneInputs.indexOf(phoneEdit);
                    for (int i = 0; i < phoneInputs.size(); i++) {
                        if (input != i) {
                            if (TextUtils.equals(phoneInputs.get(i).getText().toString(),text)) {
                                Toast.makeText(getContext(), "手机号重复", Toast.LENGTH_SHORT).show();
                                // The row is removed from the layout and from phoneInputs
                                // together, and the activity list and labels are updated, so the
                                // alignment between them holds.
                                ll_content.removeView(itemView);
                                phoneInputs.remove(phoneEdit);
                                ((MainTabActivity) getActivity()).collectEditTexts(phoneInputs);
                                refreshIndexes();
                                return;
                            }
                        }
                    }
                    add.setVisibility(View.VISIBLE);
                    // Moves the cursor to the start once the number is complete.
                    phoneEdit.setSelection(0);

                } else {
                    add.setVisibility(View.GONE);
                }
                if (text.length() > 0) {
                    delete.setVisibility(View.VISIBLE);

                } else {
                    delete.setVisibility(View.GONE);
                }
                ((MainTabActivity) getActivity()).collectEditTexts(phoneInputs);

            }
        });
        // Only logs a delete key press on an empty field; returning false lets the key act
        // normally.
        phoneEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_DEL && (phoneEdit.getText().toString().length()==0)) {
                    Log.e("???????????","------------");
                }

                return false;
            }
        });

        // The text is set before the row joins phoneInputs, so the watcher runs with a self index
        // of -1 and compares the number with every existing row.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneEdit.setText(phoneNumber);
        }
        phoneInputs.add(phoneEdit);
        ((MainTabActivity) getActivity()).collectEditTexts(phoneInputs);
        // Initial rows are left unfocused so the keyboard does not open on its own; rows added by
        // the user or by speech take focus.
        if (isInit) {
            phoneEdit.clearFocus();
        } else {
            phoneEdit.requestFocus();
        }
        // The label is the new row count, so the third row shows "3"; refreshIndexes fixes the
        // labels after a removal.
        bianhao.setText(String.valueOf(phoneInputs.size()));
        ll_content.addView(itemView);
    }

    /**
     * Renumbers every row label 1..n from its position in ll_content, closing the gaps left by
     * deleted rows.
     */
    private void refreshIndexes() {
        for (int i = 0; i < ll_content.getChildCount(); i++) {
            View itemView = ll_content.getChildAt(i);
            TextView indexText = itemView.findViewById(R.id.txt_bianhao);
            indexText.setText(String.valueOf(i + 1));
        }
    }

    /**
     * Places a recognized number in the list. A duplicate only shows a toast. A single empty row
     * is rebuilt as an initial row holding the number. An empty last row is filled in place.
     * Otherwise a new deletable row is appended, subject to the 30-row limit.
     */
    public void fillPhoneNumber(String phoneNumber) {
        for (EditText edit : phoneInputs) {
            if (TextUtils.equals(phoneNumber.trim(), edit.getText().toString().trim())) {
                Toast.makeText(getContext(), "手机号重复", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (phoneInputs.size() == 1) {
            View itemView = ll_content.getChildAt(0);
            EditText et = (EditText) itemView.findViewById(R.id.et_phone);
            String content = et.getText().toString();
            if (TextUtils.isEmpty(content)) {
                phoneInputs.clear();
                ll_content.removeAllViews();
                addPhoneField(true, phoneNumber.trim());
                return;
            }

        }
        // The last entry of phoneInputs and the last child of ll_content are the same row, which
        // the shared ordering guarantees.
        if (TextUtils.isEmpty(phoneInputs.get(phoneInputs.size() - 1).getText())) {
            View itemView = ll_content.getChildAt(ll_content.getChildCount() - 1);
            EditText et = (EditText) itemView.findViewById(R.id.et_phone);
            et.setText(phoneNumber.trim());
        } else {
            addPhoneField(false, phoneNumber.trim());
        }

    }

    /**
     * Lets code outside the fragment stop a running session; it does the same as onPause, and does
     * nothing when not listening.
     */
    public void pauseListening() {
        if (txtZhengzaishuohua.getVisibility() == View.VISIBLE) {
            txtZhengzaishuohua.setVisibility(View.GONE);
            txtDianjikaishi.setVisibility(View.VISIBLE);
            speechRecognizer.stopListening();
        }
    }


}
