/*
 * Lets the user fill in the parameters of a message template and then save it, use it, or send a
 * test. onCreate turns each # in the template content into a bracketed parameter name and shows
 * only the input rows those names need. For type 0 it also restores earlier values from the data's
 * args2 list, then attaches text watchers. Every accepted edit re-renders the preview through
 * refreshTemplate and updates a 52-character budget through updateCharCount. The company row
 * depends on two chained requests: loadCompanyTypes picks a type, and loadCompanies then fetches
 * names for it. Save and use build an args2 list in a fixed order and broadcast it with the
 * preview text, and the "type" extra chooses between the call path (0) and the SMS path.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.stencilpage;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codingending.popuplayout.PopupLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jietongbao.jtb.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.AppConfig;
import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.a.ApiClient;
import zalvevia.foxbigdata.com.jerryapplication.a.ResultCallback;
import zalvevia.foxbigdata.com.jerryapplication.util.DigitExtractor;
import zalvevia.foxbigdata.com.jerryapplication.util.KeyboardUtil;
import zalvevia.foxbigdata.com.jerryapplication.util.NetworkUtils;
import zalvevia.foxbigdata.com.jerryapplication.data.ComTypeEntry;
import zalvevia.foxbigdata.com.jerryapplication.data.CompanySunEntry;
import zalvevia.foxbigdata.com.jerryapplication.data.PhoneCallData;
import zalvevia.foxbigdata.com.jerryapplication.newTask.MainTabActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.BaseActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.BaseWrapActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.CompanySelectActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.PayGoodsActivity;
import zalvevia.foxbigdata.com.jerryapplication.widget.CallSwitchPop;
import zalvevia.foxbigdata.com.jerryapplication.widget.MyLinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class DianHuaEditActivity extends BaseActivity {
    @BindView(R.id.rootview)
    RelativeLayout rootview;

    @BindView(R.id.rl_type)
    RelativeLayout relyType1;

    @BindView(R.id.rl_type2)
    RelativeLayout relyType2;

    @BindView(R.id.tv_template1)
    TextView tvTemplate1;

    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @BindView(R.id.rely_phone)
    RelativeLayout relyPhone;

    @BindView(R.id.tv_gongsinameTag)
    TextView tvGongsiNameTag;
    @BindView(R.id.tv_gongsiname)
    TextView tvGongsiName;

    @BindView(R.id.tv_gongsiType)
    TextView tvGongsiType;

    @BindView(R.id.rely_neirong1)
    RelativeLayout relyUserName;

    @BindView(R.id.tv_neirong1)
    TextView tvUserName;

    @BindView(R.id.et_neirong1)
    EditText etUserName;

    @BindView(R.id.rely_neirong2)
    RelativeLayout relyNeirong2;

    @BindView(R.id.tv_neirong2)
    TextView tvNeirong2;

    @BindView(R.id.et_neirong2)
    EditText etNeirong2;

    @BindView(R.id.txt_nums)
    TextView txtNums;

    @BindView(R.id.myll_content)
    MyLinearLayout myllContent;


    /**
     * Set to this in onCreate. It is the context for toasts and popups, and is cast to the base
     * activity types to reach their dialogs.
     */
    private Context activityContext;
    /**
     * Preview text carried by the data, or empty. Back navigation finishes without asking only
     * while the live preview still equals it.
     */
    String showContent="";

    /**
     * 0 means no placeholders and 1 means parameterNames is one name. A larger value means
     * parameterNames holds ';'-separated names in the order their # marks appear.
     */
    int parameterCount;

    String parameterNames;

    /**
     * Template with every # already turned into a bracketed name such as [姓名]. refreshTemplate
     * always starts from this copy, so earlier substitutions never pile up.
     */
    String templateContent;

    private StringBuilder contentBuilder;

    private PhoneCallData phoneCallData;

    private List<EditText> editTexts=new ArrayList<>();

    private List<TextView> textViews=new ArrayList<>();

    /**
     * inputCount and reservedCount are recomputed from zero on each updateCharCount call.
     */
    private int inputCount;

    private int reservedCount;

    /**
     * Latest result of loadCompanies, null until the first response arrives. It is handed to
     * CompanySelectActivity.
     */
    private ArrayList<CompanySunEntry> companySunList;

    /**
     * Lets loadCompanies restore the saved company name only once, on its first successful
     * non-empty result.
     */
    private boolean firstLoad = true;

    /**
     * Mirrors the company name shown in tvGongsiName and feeds the character budget. It starts
     * empty so the length checks never see null.
     */
    private String companyName = "";

    private  List<ComTypeEntry> companyTypes;
    /**
     * companyTypeNames is index-aligned with companyTypes and stays null until loadCompanyTypes
     * succeeds; onSelectType relies on that null.
     */
    private String[] companyTypeNames;
    /**
     * The type whose value is sent by loadCompanies and appended last to the saved args2 list. It
     * is null until a type is picked.
     */
    private ComTypeEntry selectedCompanyType;
    /**
     * selectionStart and changeCount are shared by all three watchers. onTextChanged records where
     * and how many characters were inserted, and afterTextChanged uses them to cut that insertion
     * back out.
     */
    private int selectionStart;

    private int changeCount;

    /**
     * phoneNumber, userName and neirongText mirror the three edit fields after filtering, and they
     * are what updateCharCount adds up.
     */
    private String phoneNumber = "";

    private String userName = "";

    private String neirongText = "";
    MainTabActivity mainTab;
    /**
     * Assigned in sendSmsRequest so its response callbacks can dismiss the progress indicator.
     */
    BaseActivity baseActivity;

    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianhua_edit);

        ButterKnife.bind(this);
        activityContext = this;
        // The launching intent must carry the template as the "data" parcelable; everything below
        // dereferences it without a null check.
        phoneCallData = getIntent().getParcelableExtra("data");
        showContent=phoneCallData.getShowContent()!=null? phoneCallData.getShowContent():"";

        // Touching outside a field hides the keyboard. Returning false lets the touch continue to
        // normal handling.
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                KeyboardUtil.hideKeyboard(txtNums);
                return false;
            }
        });

        myllContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtil.hideKeyboard(txtNums);
                return false;
            }
        });

        this.parameterCount = phoneCallData.getParameterSize();
        this.parameterNames = phoneCallData.getParameterName();

        templateContent = phoneCallData.getContent();
        // With one name, every # becomes that name. Example: content "Hi #" with name 姓名 gives "Hi
        // [姓名]".
        if(parameterCount == 1){
            templateContent = templateContent.replace("#","["+this.parameterNames+"]");
        }else if(parameterCount > 1){
            // With several names, each pass replaces only the first remaining # with the next
            // name, because the inserted brackets hold no #. Example: "#-#" with "公司名称;手机号" gives
            // "[公司名称]-#" and then "[公司名称]-[手机号]". If names outnumber marks, indexOf returns -1,
            // substring(0,0) is empty, and the template passes through unchanged.
            String[] parameterNames = this.parameterNames.split(";");
            for(int i=0;i<parameterNames.length;i++){
                int index = templateContent.indexOf("#");

                String tempTemplate = templateContent.substring(0,index+1).replace("#","["+parameterNames[i]+"]");
                tempTemplate += templateContent.substring(index+1,templateContent.length());
                templateContent = tempTemplate;
            }
        }

        Log.e("tempTemplate===",templateContent);

        // Each name reveals its input row. A 公司名称 name also starts the chained type and company
        // requests.
        if(this.parameterCount != 0){
            String[] parameterNames = this.parameterNames.split(";");
            for(int i=0;i<parameterNames.length;i++){
                if(parameterNames[i].equals("公司名称")){
                    relyType1.setVisibility(View.VISIBLE);
                    relyType2.setVisibility(View.VISIBLE);
                    Log.e("?????","getDataApi2");

                    loadCompanyTypes();
                }else if(parameterNames[i].equals("手机号")){
                    relyPhone.setVisibility(View.VISIBLE);
                }else if(parameterNames[i].equals("内容")){
                    relyNeirong2.setVisibility(View.VISIBLE);
                }else if(parameterNames[i].equals("姓名")){
                    relyUserName.setVisibility(View.VISIBLE);
                }
            }
        }

        // Only type 0 restores earlier values from args2; type 1 opens with empty fields.
        if(getIntent().getIntExtra("type",0)==0){


            if(phoneCallData.getArgs2() != null && phoneCallData.getArgs2().size()!=0 ){
                Log.e("getArgs2",phoneCallData.getArgs2().toString());
                // A single saved value sits at index 0, whichever field it belongs to.
                if(parameterCount == 1){
                    if(this.parameterNames.equals("公司名称")){
                        companyName = phoneCallData.getArgs2().get(0);
                        tvGongsiName.setText(companyName);
                    }else if(this.parameterNames.equals("内容")){
                        neirongText = phoneCallData.getArgs2().get(0);
                        etNeirong2.setText(phoneCallData.getArgs2().get(0));
                    }else if(this.parameterNames.equals("姓名")){
                        userName = phoneCallData.getArgs2().get(0);
                        etUserName.setText(phoneCallData.getArgs2().get(0));
                    }else if(this.parameterNames.equals("手机号")){
                        phoneNumber = phoneCallData.getArgs2().get(0);
                        etPhone.setText(phoneCallData.getArgs2().get(0));
                    }
                }else if(parameterCount > 1){
                    String[] parameterNames = this.parameterNames.split(";");
                    // saved in saveAndFinish's order (公司名称, 内容, 姓名, 手机号), not in the template's
                    List<String> saved = new ArrayList<>(Arrays.asList("公司名称", "内容", "姓名", "手机号"));
                    saved.retainAll(Arrays.asList(parameterNames));
                    for(int i=0;i<parameterNames.length;i++) {
                        // slot is the value's index in args2. Example: names "手机号;公司名称" leave
                        // saved as [公司名称, 手机号], so the company is read from index 0 and the phone
                        // from index 1.
                        int slot = saved.indexOf(parameterNames[i]);
                        if (parameterNames[i].equals("公司名称")) {
                            companyName = phoneCallData.getArgs2().get(slot);
                            tvGongsiName.setText(companyName);
                        } else if (parameterNames[i].equals("内容")) {
                            neirongText = phoneCallData.getArgs2().get(slot);
                            etNeirong2.setText(phoneCallData.getArgs2().get(slot));
                        } else if (parameterNames[i].equals("姓名")) {
                            userName = phoneCallData.getArgs2().get(slot);
                            etUserName.setText(phoneCallData.getArgs2().get(slot));
                        } else if (parameterNames[i].equals("手机号")) {
                            phoneNumber = phoneCallData.getArgs2().get(slot);
                            etPhone.setText(phoneCallData.getArgs2().get(slot));
                        }
                    }
                }
            }
        }







        // The restoring setText calls above run before any watcher is attached, so the preview and
        // counter are built here explicitly.
        refreshTemplate();

        updateCharCount();





        // Phone watcher: it filters the text, mirrors it into phoneNumber, re-renders the preview,
        // then enforces the 52-character limit.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps where the edit started and how many characters it inserted, for the
                // rollback in afterTextChanged.
                selectionStart = start;
                changeCount = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 判断是否需要提取数字
                if (DigitExtractor.containsEmoji(s.toString())) {
                    // The field is replaced by what extractDigits returns. setText re-enters this
                    // watcher with the cleaned text, and that nested pass does the refresh and the
                    // length check, so this pass stops here.
                    String extractedDigits = DigitExtractor.extractDigits(s.toString());
                    phoneNumber = extractedDigits;
                    etPhone.setText(extractedDigits);
                    etPhone.setSelection(extractedDigits.length());
                    return;
                }
                // 过滤分号：直接移除分号，不显示错误提示
                if (s.toString().contains("；")) {
                    String filteredStr = s.toString().replaceAll("；", "");
                    phoneNumber = filteredStr;
                    etPhone.setText(filteredStr);
                    etPhone.setSelection(filteredStr.length());
                    return;
                }
                if (s.toString().contains("#")) {
                    // '#' is dropped through the same re-entrant setText, with the cursor placed
                    // at the end.
                    String filteredStr = s.toString().replaceAll("#", "");
                    phoneNumber = filteredStr;
                    etPhone.setText(filteredStr);
                    etPhone.setSelection(filteredStr.length());
                    return;
                }

                phoneNumber = s.toString();
                refreshTemplate();



                int allNums=0 ;
                int reservedNums=0;
                if (!tvGongsiName.getText().toString().equals("")) {
                    // With a company shown, its trimmed length is subtracted and 5 added, so the
                    // company counts as 5 characters. Example: template text without # is 20
                    // chars, company "ABCDEFG", name 3 chars, phone 11: allNums = 7+20+0+3-7+5+11
                    // = 39, under the limit, and reservedNums = 7+20-7+5 = 25.
                    allNums = companyName.trim().length()+phoneCallData.getContent().replace("#", "").length() +etNeirong2.getText().toString().length() +etUserName.getText().toString().length()+0;
                    reservedNums=companyName.trim().length()+phoneCallData.getContent().replace("#", "").length()+0-tvGongsiName.getText().toString().trim().length()+5;
                    allNums=allNums-tvGongsiName.getText().toString().trim().length()+5;
                } else {
                    // Without a company, only the template text and the fields count, and
                    // reservedNums is just the template text.
                    allNums = phoneCallData.getContent().replace("#", "").length()+etNeirong2.getText().toString().length() +etUserName.getText().toString().length() +0 ;
                    reservedNums=phoneCallData.getContent().replace("#", "").length()+0;


                }
                allNums=allNums+phoneNumber.trim().length();

                Log.e("allNums",""+allNums);



                // An empty field skips the check. Over 52, the inserted range from selectionStart
                // to selectionStart+changeCount is cut out. Example: "1234" with "56" pasted at 4
                // gives selectionStart 4 and changeCount 2, so the text returns to "1234". The
                // setText then re-runs the watcher on the shorter text.
                if (!TextUtils.isEmpty(s) && allNums > 52) {




                    CharSequence newSequence1 = s.subSequence(0, selectionStart);
                    CharSequence newSequence2 = s.subSequence(selectionStart + changeCount, s.length());
                    String newStr = newSequence1.toString() + newSequence2.toString();

                    etPhone.setText(newStr);
                    // The cursor goes to the end, not back to the edit point.
                    etPhone.setSelection(newStr.length());

                    // The toast reports 52 minus the reserved part as the room left for typed
                    // input, for example 27 with the figures above.
                    Toast.makeText(DianHuaEditActivity.this, getString(R.string.max_input_nums2,52-reservedNums), Toast.LENGTH_SHORT).show();
                } else {
                    // The counter updates only for accepted text. A rolled-back edit is counted in
                    // the nested pass started by setText.
                    updateCharCount();
                }

            }
        });

        // Same filter, mirror and limit steps as the phone watcher, but writing userName. The
        // limit counts the phone and content fields plus this one.
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                selectionStart = start;
                changeCount = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 判断是否需要提取数字
                if (DigitExtractor.containsEmoji(s.toString())) {
                    String extractedDigits = DigitExtractor.extractDigits(s.toString());
                    userName = extractedDigits;
                    etUserName.setText(extractedDigits);
                    etUserName.setSelection(extractedDigits.length());
                    return;
                }
                // 过滤分号：直接移除分号，不显示错误提示
                if (s.toString().contains("；")) {
                    String filteredStr = s.toString().replaceAll("；", "");
                    userName = filteredStr;
                    etUserName.setText(filteredStr);
                    etUserName.setSelection(filteredStr.length());
                    return;
                }
                if (s.toString().contains("#")) {
                    String filteredStr = s.toString().replaceAll("#", "");
                    userName = filteredStr;
                    etUserName.setText(filteredStr);
                    etUserName.setSelection(filteredStr.length());
                    return;
                }

                userName = s.toString();
                refreshTemplate();



                int allNums=0 ;
                int reservedNums=0;
                if (!tvGongsiName.getText().toString().equals("")) {
                    allNums = companyName.trim().length()+phoneCallData.getContent().replace("#", "").length() +etPhone.getText().toString().length() +etNeirong2.getText().toString().length()+0;
                    reservedNums=companyName.trim().length()+phoneCallData.getContent().replace("#", "").length()+0-tvGongsiName.getText().toString().trim().length()+5;
                    allNums=allNums-tvGongsiName.getText().toString().trim().length()+5;
                } else {
                    allNums = phoneCallData.getContent().replace("#", "").length()+etPhone.getText().toString().length() +etNeirong2.getText().toString().length()+0 ;
                    reservedNums=phoneCallData.getContent().replace("#", "").length()+0;


                }
                // The name is counted trimmed, while the other fields above are counted as typed.
                allNums=allNums+userName.trim().length();

                if (!TextUtils.isEmpty(s) && allNums > 52) {




                    CharSequence newSequence1 = s.subSequence(0, selectionStart);
                    CharSequence newSequence2 = s.subSequence(selectionStart + changeCount, s.length());
                    String newStr = newSequence1.toString() + newSequence2.toString();

                    etUserName.setText(newStr);
                    etUserName.setSelection(newStr.length());

                    Toast.makeText(DianHuaEditActivity.this, getString(R.string.max_input_nums2,52-reservedNums), Toast.LENGTH_SHORT).show();
                } else {
                    updateCharCount();
                }

            }
        });

        // Same steps again for the content field, writing neirongText and counting the phone and
        // name fields.
        etNeirong2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                selectionStart = start;
                changeCount = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 判断是否需要提取数字
                if (DigitExtractor.containsEmoji(s.toString())) {
                    String extractedDigits = DigitExtractor.extractDigits(s.toString());
                    neirongText = extractedDigits;
                    etNeirong2.setText(extractedDigits);
                    etNeirong2.setSelection(extractedDigits.length());
                    return;
                }
                // 过滤分号：直接移除分号，不显示错误提示
                if (s.toString().contains("；")) {
                    String filteredStr = s.toString().replaceAll("；", "");
                    neirongText = filteredStr;
                    etNeirong2.setText(filteredStr);
                    etNeirong2.setSelection(filteredStr.length());
                    return;
                }
                if (s.toString().contains("#")) {
                    String filteredStr = s.toString().replaceAll("#", "");
                    neirongText = filteredStr;
                    etNeirong2.setText(filteredStr);
                    etNeirong2.setSelection(filteredStr.length());
                    return;
                }

                neirongText = s.toString();
                refreshTemplate();



                int allNums=0 ;
                int reservedNums=0;
                if (!tvGongsiName.getText().toString().equals("")) {
                    allNums = companyName.trim().length()+phoneCallData.getContent().replace("#", "").length() +etPhone.getText().toString().length() +etUserName.getText().toString().length()+0;
                    reservedNums=companyName.trim().length()+phoneCallData.getContent().replace("#", "").length()+0-tvGongsiName.getText().toString().trim().length()+5;
                    allNums=allNums-tvGongsiName.getText().toString().trim().length()+5;
                } else {
                    allNums = phoneCallData.getContent().replace("#", "").length()+etPhone.getText().toString().length() +etUserName.getText().toString().length()+0 ;
                    reservedNums=phoneCallData.getContent().replace("#", "").length()+0;


                }
                // Trailing or leading spaces in the content do not count toward the 52.
                allNums=allNums+neirongText.trim().length();

                if (!TextUtils.isEmpty(s) && allNums > 52) {




                    CharSequence newSequence1 = s.subSequence(0, selectionStart);
                    CharSequence newSequence2 = s.subSequence(selectionStart + changeCount, s.length());
                    String newStr = newSequence1.toString() + newSequence2.toString();

                    etNeirong2.setText(newStr);
                    etNeirong2.setSelection(newStr.length());

                    Toast.makeText(DianHuaEditActivity.this, getString(R.string.max_input_nums2,52-reservedNums), Toast.LENGTH_SHORT).show();
                } else {
                    updateCharCount();
                }

            }
        });
    }

    /**
     * Rebuilds the preview from templateContent, replacing each placeholder with the current text
     * of its field. String.replace swaps every occurrence, and an empty field makes its
     * placeholder vanish. Example: "[姓名]: [手机号]" with name "AB" and an empty phone shows "AB: ".
     */
    private void refreshTemplate() {
        String content = templateContent;


        if(content.contains("[公司名称]")){

            // The company comes from the shown text, so names set by onActivityResult or
            // loadCompanies appear here even without going through companyName.
            content=content.replace("[公司名称]", tvGongsiName.getText().toString());
        }
        if(content.contains("[手机号]")){
            content=content.replace("[手机号]", etPhone.getText().toString());
        }
        Log.e("mContent=",content);


        if(content.contains("[姓名]")){
            content=content.replace("[姓名]", etUserName.getText().toString());
            Log.e("mContent1=",content);
        }


        if(content.contains("[内容]")){
            content=content.replace("[内容]", etNeirong2.getText().toString());

        }
        tvTemplate1.setText(content);

    }
    /**
     * Fetches the company types using the session id from the login result. loadCompanies cannot
     * run usefully before this, since it needs the selectedCompanyType set here.
     */
    private void loadCompanyTypes() {

        HashMap<String, String> args = new HashMap<String, String>();

        ApiClient api = new ApiClient("HttpTaskKey_" + hashCode());
        api.get("http://server.example:8080/a/app/companyInfo/getCompanyTypeList;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(),args,new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                Log.e("getDataapi1",result);
                JSONObject jsonResult;
                try {
                    jsonResult = new JSONObject(result);
                    // Only status "0" counts as success. Otherwise the server's desc is toasted
                    // and the type fields stay as they were.
                    if (TextUtils.equals(jsonResult.getString("status"),"0")) {
                        Gson gson = new Gson();
                        companyTypes = gson.fromJson(jsonResult.getString("data"), new TypeToken<ArrayList<ComTypeEntry>>() {
                        }.getType());

                        companyTypeNames = new String[companyTypes.size()];
                        for(int i = 0;i<companyTypes.size();i++){
                            companyTypeNames[i] = companyTypes.get(i).getCompanyTypeName();
                        }

                        // With nothing saved, the first type is chosen. With saved values, the
                        // chosen type is the one whose value equals the last args2 entry, which is
                        // where saveAndFinish puts it. The loop does not break, so the last
                        // matching type wins.
                        if(phoneCallData.getArgs2() == null || phoneCallData.getArgs2().size() == 0){
                            tvGongsiType.setText(companyTypeNames[0]);
                            selectedCompanyType = companyTypes.get(0);

                        }else{
                            for(ComTypeEntry type : companyTypes){
                                if(TextUtils.equals(type.getCompanyTypeValue(),phoneCallData.getArgs2().get(phoneCallData.getArgs2().size()-1))){
                                    tvGongsiType.setText(type.getCompanyTypeName());
                                    selectedCompanyType = type;
                                }
                            }
                        }

                        // Type 1 always starts from the first type, overriding any match above.
                        if(getIntent().getIntExtra("type",0)==1){
                            tvGongsiType.setText(companyTypeNames[0]);
                            selectedCompanyType = companyTypes.get(0);

                        }
                        // Company names are fetched only now, once a type is known; initSelect
                        // true makes that request also set a name.
                        loadCompanies(true);
                    }else{
                        Toast.makeText(DianHuaEditActivity.this, jsonResult.getString("desc"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed, and no message reaches the user.
                    e.printStackTrace();
                }
            }
            @Override
            protected void onFailure(int code, String message) {
                Toast.makeText(DianHuaEditActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        },false);
    }


    @OnClick(R.id.rl_type)
    void onSelectType(View view) {

        // Before the types have loaded there is nothing to offer, so the tap is ignored.
        if(companyTypeNames == null){
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(DianHuaEditActivity.this);
        builder.setTitle("公司")
                .setIcon(R.drawable.ic_top_gongsi)

                .setSingleChoiceItems(companyTypeNames, -1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The -1 passed above leaves no item preselected. Picking one stores the
                        // type, shows its name and reloads companies, which normally resets the
                        // shown company to the first one of that type.
                        selectedCompanyType = companyTypes.get(which);
                        tvGongsiType.setText(companyTypes.get(which).getCompanyTypeName());


                        loadCompanies(true);
                        dialog.dismiss();
                    }
                }).create().show();

    }

    @OnClick(R.id.rl_type2)
    void onSelectName(View view) {

        // Needs the type list because company names are fetched per type. companySunList can still
        // be null if loadCompanies has not answered.
        if(companyTypeNames == null || companyTypeNames.length == 0){
            return;
        }
        CompanySelectActivity.start(DianHuaEditActivity.this,companySunList);
    }


    private void loadCompanies(boolean initSelect) {
        // No request is made until a type is chosen; the request carries that type's value.
        if(selectedCompanyType == null){
            return;
        }

        HashMap<String, String> args = new HashMap<String, String>();
        args.put("companyType", selectedCompanyType.getCompanyTypeValue());

        ApiClient api = new ApiClient("HttpTaskKey_" + hashCode());
        api.get("http://server.example:8080/a/app/companyInfo/getCompanyList;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(),args,new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                Log.e("getDataApi2",result);
                JSONObject jsonResult;
                try {
                    jsonResult = new JSONObject(result);
                    if (TextUtils.equals(jsonResult.getString("status"),"0")) {
                        Gson gson = new Gson();
                        companySunList = gson.fromJson(jsonResult.getString("data"), new TypeToken<ArrayList<CompanySunEntry>>() {
                        }.getType());

                        if(initSelect){
                            if(companySunList.size()>0){

                                // On the first non-empty result in type 0 with saved values, the
                                // saved company at args2 index 0 is restored. firstLoad is cleared
                                // so later reloads pick fresh names.
                                if(firstLoad && phoneCallData.getArgs2() != null && phoneCallData.getArgs2().size()!=0 && (getIntent().getIntExtra("type",0))==0){
                                    firstLoad = false;
                                    companyName = phoneCallData.getArgs2().get(0);
                                    tvGongsiName.setText(phoneCallData.getArgs2().get(0));
                                }else {
                                    // Otherwise the first name of the first group is shown. get(0)
                                    // on both lists means the first group must hold at least one
                                    // name.
                                    companyName = companySunList.get(0).getCompanyList().get(0);
                                    tvGongsiName.setText(companySunList.get(0).getCompanyList().get(0));
                                }

                            }else{
                                // An empty result, or a call with initSelect false, clears the
                                // company.
                                companyName = "";
                                tvGongsiName.setText("");
                            }
                        }else {
                            companyName = "";
                            tvGongsiName.setText("");

                        }



                        // No watcher is attached to tvGongsiName, so the preview and counter are
                        // refreshed by hand after it changes.
                        refreshTemplate();

                        updateCharCount();

                    }else{
                        Toast.makeText(DianHuaEditActivity.this, jsonResult.getString("desc"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            protected void onFailure(int code, String message) {
                Toast.makeText(DianHuaEditActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        },false);
    }


    @OnClick(R.id.txt_save)
    void onSaveClick(View view) {
        saveAndFinish();

    }

    @OnClick(R.id.iv_back)
    void onBackClick(View view) {

        // Leaves at once while the preview still equals the data's showContent; any difference
        // asks first through the exit popup.
        if(showContent.equals(tvTemplate1.getText().toString())){
            finish();
        }else{
            showExitDialog();
        }
    }



    @OnClick(R.id.txt_test)
    void onUseTestClick(View view){
        // Required fields are checked first; a missing one has already been toasted.
        if(!validateInputs()){
            return;
        }
        // Type 0 places a test call and needs CALL_PHONE; other types send a test SMS.
        if(getIntent().getIntExtra("type",0)==0) {



            Log.e("测试", "测试");
            // On M and above without the permission, a request with code 1 is made, either
            // directly or from the Snackbar's OK action when a rationale should be shown.
            // onRequestPermissionsResult matches that code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // the call request goes once the permission is granted (onRequestPermissionsResult)
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                    Snackbar.make(findViewById(R.id.content_calling), R.string.permission_callphone, Snackbar.LENGTH_INDEFINITE)
                            .setAction(android.R.string.ok, new View.OnClickListener() {
                                @Override
                                @TargetApi(Build.VERSION_CODES.M)
                                public void onClick(View v) {
                                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                                            1);
                                }
                            }).show();
                } else {

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            1);
                }
            } else{
                try{
                    // The call request reads the template from MyApp's current phone call, not
                    // from these fields. A SecurityException leads to BaseWrapActivity's
                    // permission dialog, reached through activityContext.
                    sendCallRequest();
                }catch (SecurityException e){
                    ((BaseWrapActivity) activityContext).showPermissionDialog();
                    e.printStackTrace();
                }
            }


        }else{
            sendSmsRequest();
        }
    }


    private void sendSmsRequest(){

        // Reads the saved arguments of MyApp's current SMS rather than this screen, so a template
        // that was never saved only gets a toast.
        if (MyApp.getInstance().getCurrentSms().getArgs2() == null || MyApp.getInstance().getCurrentSms().getArgs2().size() == 0) {
            Toast.makeText(this, "请编辑模板", Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, String> args = new HashMap<String, String>();
        // The network check comes before any request or progress indicator.
        if (!NetworkUtils.isNetworkAvailable(DianHuaEditActivity.this)) {
            Toast.makeText(getApplicationContext(), "当前网络断开,请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }

        args.put("telephoneNum", MyApp.getInstance().getLoginResult().getPhoneNumber());
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the arguments with ';' and drops the trailing separator: [A, B] gives "A;B". The
        // list is non-empty here, so at least one ';' is appended and length-1 never goes
        // negative.
        for(String str:MyApp.getInstance().getCurrentSms().getArgs2()){
            stringBuilder.append(str);
            stringBuilder.append(";");
        }
        String result = stringBuilder.substring(0, stringBuilder.length() - 1);


        args.put("params", result);
        args.put("templateId",MyApp.getInstance().getCurrentSms().getTemplateId());
        // The first argument is sent as the company name, matching the company-first save order.
        args.put("belongCompanyName", MyApp.getInstance().getCurrentSms().getArgs2().get(0));

        baseActivity = (BaseActivity) activityContext;
        // Progress is dismissed in both callbacks, before the body is parsed.
        baseActivity.showProgress("发送中");
        ApiClient api = new ApiClient("HttpTaskKey_" + hashCode());
        api.post("http://server.example:8080/a/app/smsPlateTracker/sendSms;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), args, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                baseActivity.dismissProgress();
                Log.e("woshishui", result);
                JSONObject jsonResult;
                try {
                    jsonResult = new JSONObject(result);
                    String resultCode = jsonResult.optString("status");
                    // "0" is success, "-1" carries a server message, and any other status is shown
                    // with its code.
                    if (TextUtils.equals(resultCode, "0")) {
                        Toast.makeText(DianHuaEditActivity.this, "发送成功", Toast.LENGTH_SHORT).show();


                    } else if(TextUtils.equals(resultCode, "-1")){
                        Toast.makeText(activityContext,jsonResult.optString("desc"), Toast.LENGTH_SHORT).show();

                    }else{
                        Toast.makeText(activityContext, "发送失败 code=" + resultCode, Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                Log.e("woshishui", message);
                baseActivity.dismissProgress();
            }
        });
    }



    @OnClick(R.id.txt_use)
    void onUseClick(View view) {

        if(!validateInputs()){
            return;
        }



        Log.e("使用", "使用");

        // The preview text is what gets sent, not the raw template.
        contentBuilder = new StringBuilder();


        contentBuilder.append(tvTemplate1.getText().toString());
        // When the raw template has # marks, an empty preview or one identical to the raw template
        // ends the method with no message. Example: with parameterCount 0 the content "A#B" is
        // never bracketed, so the preview equals it and nothing is sent.
        if(phoneCallData.getContent().contains("#")){
            if((!TextUtils.isEmpty(contentBuilder)) && !TextUtils.equals(contentBuilder,phoneCallData.getContent()) ){
            }else{
                return;
            }
        }

        // Values go in the fixed order company, content, name, phone, trimmed and with empty ones
        // skipped, so each value's index depends on which fields were filled.
        ArrayList<String> args2 = new ArrayList<>();
        if (!tvGongsiName.getText().toString().equals("")) {
            args2.add(tvGongsiName.getText().toString().trim());
        }
        if (!etNeirong2.getText().toString().equals("")) {
            args2.add(etNeirong2.getText().toString().trim());
        }
        if (!etUserName.getText().toString().equals("")) {
            args2.add(etUserName.getText().toString().trim());
        }
        if (!etPhone.getText().toString().equals("")) {
            args2.add(etPhone.getText().toString().trim());
        }


        Intent intent=new Intent();
        if (getIntent().getIntExtra("type",0)==0) {

            // as saveAndFinish: the company type value comes last
            if(!tvGongsiName.getText().toString().equals("") && selectedCompanyType != null){
                args2.add(selectedCompanyType.getCompanyTypeValue());
            }
            // Type 0 broadcasts the apply action with isIntent true and also sets the same intent
            // as this activity's result.
            intent.setAction(AppConfig.getInstance().phoneEditApplyAction);
            intent.putExtra("args1", contentBuilder.toString());
            intent.putStringArrayListExtra("args2", args2);

            intent.putExtra("isIntent", true);
            sendBroadcast(intent);
            setResult(RESULT_OK,intent);
        }else {
            // Other types broadcast "usesms" with the values, the preview text and the template
            // id; no result is set.
            intent.setAction("usesms");
            intent.putExtra("args", args2);
            intent.putExtra("content", contentBuilder.toString());
            intent.putExtra("id",phoneCallData.getTemplateId());
            sendBroadcast(intent);
        }

        finish();

    }

    /**
     * Returns false at the first required field left empty, after toasting which one; with
     * parameterCount 0 nothing is required. Emptiness is exact, so a field holding only spaces
     * passes even though the saved value is trimmed.
     */
    private boolean validateInputs() {

        if (parameterCount == 1) {

            // With one parameter, parameterNames is compared whole, so at most one of these checks
            // can apply.
            if (parameterNames.equals("公司名称") && tvGongsiName.getText().toString().equals("") ) {
                Toast.makeText(this,"请选择公司", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (parameterNames.equals("内容") && etNeirong2.getText().toString().equals("") ) {
                Toast.makeText(this,"请填写模板内容", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (parameterNames.equals("姓名") && etUserName.getText().toString().equals("") ) {
                Toast.makeText(this,"请填写姓名", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (parameterNames.equals("手机号") && etPhone.getText().toString().equals("") ) {
                Toast.makeText(this,"请填写手机号", Toast.LENGTH_SHORT).show();
                return false;
            }

        } else if (parameterCount > 1) {
            String[] parameterNames = this.parameterNames.split(";");
            for(int i=0;i<parameterNames.length;i++){
                if (parameterNames[i].equals("公司名称")) {
                    if(tvGongsiName.getText().toString().equals("")){
                        Toast.makeText(this,"请选择公司", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }else if (parameterNames[i].equals("内容")) {
                    if(etNeirong2.getText().toString().equals("")){
                        Toast.makeText(this,"请填写模板内容", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }else if (parameterNames[i].equals("姓名")) {
                    if(etUserName.getText().toString().equals("")){
                        Toast.makeText(this,"请填写姓名", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }else if (parameterNames[i].equals("手机号")) {
                    if(etPhone.getText().toString().equals("")){
                        Toast.makeText(this,"请填写手机号", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
        }


        return true;
    }



    /**
     * Offers to save or discard unsaved edits in a centered popup.
     */
    private void showExitDialog() {
        View contentView = View.inflate(activityContext, R.layout.popuplayout_save, null);
        final PopupLayout popup = PopupLayout.init(activityContext, contentView);
        popup.setWidth(270, true);

        TextView  tv_cancel=(TextView)contentView.findViewById(R.id.tv_cancel);
        TextView  tv_sure=(TextView)contentView.findViewById(R.id.tv_sure);


        popup.show(PopupLayout.POSITION_CENTER);
        popup.show();

        // Cancel discards: it closes the popup and finishes without saving.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null) {
                    popup.dismiss();
                }

                finish();

            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Sure saves first. When validation fails, saveAndFinish returns without finishing
               // and the popup still closes, leaving the user on the form with the toast.
               saveAndFinish();
                if (popup != null) {
                    popup.dismiss();
                }

            }
        });
    }

    private void saveAndFinish(){


        // The keyboard is hidden first, so it is gone even when validation stops the save.
        KeyboardUtil.hideKeyboard(rootview);



        if(!validateInputs()){
            return;
        }

        Log.e("保存", "保存");

        contentBuilder = new StringBuilder();


        contentBuilder.append(tvTemplate1.getText().toString());
        // Same guard as onUseClick: a preview that is empty, or equal to a raw template containing
        // #, ends the save silently.
        if(phoneCallData.getContent().contains("#")){
            if((!TextUtils.isEmpty(contentBuilder)) && !TextUtils.equals(contentBuilder,phoneCallData.getContent()) ){
            }else{
                return;
            }
        }


        // Type 0 broadcasts phoneEditAction with the preview as args1. args2 holds company,
        // content, name, phone, then the company type value. Example: with only company "X" and
        // phone "P" filled, args2 is [X, P, typeValue], the layout that onCreate and
        // loadCompanyTypes read back.
        if (getIntent().getIntExtra("type",0)==0) {
            Intent intent = new Intent(AppConfig.getInstance().phoneEditAction);
            intent.putExtra("args1", contentBuilder.toString());

            ArrayList<String> args2 = new ArrayList<>();
            if (!tvGongsiName.getText().toString().equals("")) {
                args2.add(tvGongsiName.getText().toString().trim());
            }
            if (!etNeirong2.getText().toString().equals("")) {
                args2.add(etNeirong2.getText().toString().trim());
            }

            if (!etUserName.getText().toString().equals("")) {
                args2.add(etUserName.getText().toString().trim());
            }

            if (!etPhone.getText().toString().equals("")) {
                args2.add(etPhone.getText().toString().trim());
            }

            if(!tvGongsiName.getText().toString().equals("") && selectedCompanyType != null){
                args2.add(selectedCompanyType.getCompanyTypeValue());
            }

            intent.putStringArrayListExtra("args2", args2);
            intent.putExtra("isIntent", false);
            sendBroadcast(intent);
        }else if (getIntent().getIntExtra("type",0)==1) {
            ArrayList<String> args2 = new ArrayList<>();
            if (!tvGongsiName.getText().toString().equals("")) {
                args2.add(tvGongsiName.getText().toString().trim());
            }
            if (!etNeirong2.getText().toString().equals("")) {
                args2.add(etNeirong2.getText().toString().trim());
            }

            if(!etUserName.getText().toString().equals("")){
                args2.add(etUserName.getText().toString().trim());
            }

            if (!etPhone.getText().toString().equals("")) {
                args2.add(etPhone.getText().toString().trim());
            }

            Intent intent=new Intent("savesms");
            intent.putExtra("args",args2);
            intent.putExtra("content",contentBuilder.toString());
            intent.putExtra("id",phoneCallData.getTemplateId());

            sendBroadcast(intent);


        }
        finish();
    }
    /**
     * Builds the call request from MyApp's current phone call and the login result; the logged-in
     * number is both caller and callee.
     */
    private void sendCallRequest() {
        Log.e("PhoneData", MyApp.getInstance().getCurrentPhoneCall().getName());

        try {

            HashMap<String, String> args = new HashMap<String, String>();

            args.put("fromPhone", MyApp.getInstance().getLoginResult().getPhoneNumber());
            args.put("toPhone", MyApp.getInstance().getLoginResult().getPhoneNumber());
            args.put("type", "1");
            args.put("templateId", MyApp.getInstance().getCurrentPhoneCall().getTemplateId());
            args.put("delay","true");

            // When the parameter names include 公司名称 and saved values exist, the last saved value
            // is sent as belongCompanyName.
            if (MyApp.getInstance().getCurrentPhoneCall().getParameterName().contains("公司名称") && MyApp.getInstance().getCurrentPhoneCall().getArgs2() != null) {
                args.put("belongCompanyName", MyApp.getInstance().getCurrentPhoneCall().getArgs2().get(MyApp.getInstance().getCurrentPhoneCall().getArgs2().size()-1));
            }

            StringBuilder args2Builder = new StringBuilder();


            // Only the first two saved values are concatenated, with no separator: [X, Y, Z] gives
            // "XY".
            if (MyApp.getInstance().getCurrentPhoneCall().getArgs2() != null) {

                for (int i = 0; i < MyApp.getInstance().getCurrentPhoneCall().getArgs2().size(); i++) {

                    if(i < 2){
                        args2Builder.append(
                                MyApp.getInstance().getCurrentPhoneCall().getArgs2().get(i)
                        );
                    }

                }
            }

            String callSmsContent = "";
            if (!TextUtils.isEmpty(args2Builder.toString())) {
                callSmsContent = args2Builder.substring(0, args2Builder.length());
            }
            // UTF-8 is a charset every Java platform must support, so URLEncoder does not throw
            // here.
            callSmsContent = URLEncoder.encode(callSmsContent, "UTF-8");
            args.put("callSmsContent", callSmsContent);

            final String callNumber = MyApp.getInstance().getLoginResult().getPhoneNumber();
            ApiClient api = new ApiClient("HttpTaskKey_" + hashCode());
            api.post("http://server.example:8080/a/app/ussd/sendMessage;JSESSIONID=" + MyApp.getInstance().getLoginResult().getSessionid(), args, new ResultCallback<String>() {
                @Override
                protected void onSuccess(String result) {
                    Log.e("woshishui", result);
                    JSONObject jsonResult;
                    try {
                        jsonResult = new JSONObject(result);
                        // The reply is read from resultCode, not status. "-2" and "-3" open a
                        // popup whose button leads to PayGoodsActivity and show a toast, "200"
                        // continues to the call, and any other code is ignored.
                        if (TextUtils.equals("-2", jsonResult.optString("resultCode"))) {
                            CallSwitchPop.newInstance(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    startActivity(new Intent(DianHuaEditActivity.this, PayGoodsActivity.class));
                                }
                            }).show(getSupportFragmentManager(), "firstdialog");
                            Toast.makeText(activityContext, "您的会员已过期，请续费后使用！", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals("-3", jsonResult.optString("resultCode"))) {
                            CallSwitchPop.newInstance(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    startActivity(new Intent(DianHuaEditActivity.this, PayGoodsActivity.class));
                                }
                            }).show(getSupportFragmentManager(), "firstdialog");
                            Toast.makeText(activityContext, "您的余额不足！", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals("200", jsonResult.optString("resultCode"))) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // On M and above the call is placed only if CALL_PHONE is still
                                // granted; otherwise the messageId is neither broadcast nor used.
                                if(checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
                                    sendBroadcast(new Intent("SendMessageId").putExtra("messageId", jsonResult.optString("messageId")));
                                    // The SendMessageId broadcast goes out before the dialer
                                    // starts, and the number dialed is the user's own.
                                    Uri uri = Uri.parse("tel:" + callNumber.trim());
                                    Intent intent = new Intent(Intent.ACTION_CALL, uri);
                                    startActivity(intent);
                                }
                            } else{
                                String messageId = jsonResult.optString("messageId");
                                Uri uri = Uri.parse("tel:" + callNumber.trim());
                                sendBroadcast(new Intent("SendMessageId").putExtra("messageId", messageId));
                                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                                startActivity(intent);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(int code, String message) {
                    // Failures are only logged.
                    Log.e("woshishui", message);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 121 with RESULT_OK carries the chosen company in the "text" extra; it updates
        // companyName and the preview.
        if (requestCode == 121) {
          if(resultCode==RESULT_OK){
              String name = data.getStringExtra("text");
              companyName = name;
              tvGongsiName.setText(name);
              refreshTemplate();
          }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1 with a single granted result retries the call; a denial does nothing.
        if (requestCode == 1 && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            sendCallRequest();
        }
    }

    /**
     * Recomputes the 52-character budget. reservedCount is companyName plus the template without
     * #, and a shown company is replaced by a flat 5. Example: template text 20 chars, company
     * "ABCDEFG", phone 11, name 2: reserved 7+20-7+5 = 25, input 13, label "13/27". It returns the
     * remaining limit, which callers here ignore.
     */
    private int updateCharCount() {


        inputCount=0;
        reservedCount=0;

        reservedCount+=companyName.length()+phoneCallData.getContent().replace("#","").length();


        if(!tvGongsiName.getText().toString().equals("")){
            reservedCount=reservedCount-tvGongsiName.getText().toString().trim().length() +5;
        }

        inputCount+=phoneNumber.length()+userName.length()+neirongText.length();

        txtNums.setText(inputCount + "/" +( 52-reservedCount));

        return 52-reservedCount;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back follows onBackClick and returns true, so the default finish does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(showContent.equals(tvTemplate1.getText().toString())){
                finish();
            }else{
                showExitDialog();
            }

            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            System.out.println("您按了菜单键");
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            System.out.println("您按了HOME键");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
