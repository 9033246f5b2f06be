package zalvevia.foxbigdata.com.jerryapplication.ui.stencilpage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.InitListener;
import com.jietongbao.jtb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.a.ApiClient;
import zalvevia.foxbigdata.com.jerryapplication.a.ResultCallback;
import zalvevia.foxbigdata.com.jerryapplication.util.KeyboardUtil;
import zalvevia.foxbigdata.com.jerryapplication.util.DigitExtractor;
import zalvevia.foxbigdata.com.jerryapplication.data.ComTypeEntry;
import zalvevia.foxbigdata.com.jerryapplication.data.CompanySunEntry;
import zalvevia.foxbigdata.com.jerryapplication.data.PhoneCallData;
import zalvevia.foxbigdata.com.jerryapplication.ui.BaseActivity;
import zalvevia.foxbigdata.com.jerryapplication.ui.CompanySelectActivity;
import zalvevia.foxbigdata.com.jerryapplication.widget.MyLinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class DuanXinEditActivity extends BaseActivity {
    @BindView(R.id.title2)
    TextView tvTitle2;
    @BindView(R.id.rl_type)
    RelativeLayout relyType1;
    @BindView(R.id.rl_type2)
    RelativeLayout relyType2;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.rely_phone)
    RelativeLayout relyPhone;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.txt_nums)
    TextView txtNums;
    @BindView(R.id.myll_content)
    MyLinearLayout myllContent;
    @BindView(R.id.txt_type1)
    TextView type1;
    @BindView(R.id.txt_type2)
    TextView type2;
    /**
     * Parameter count from the template: 0, 1, or anything higher. It picks the visible rows in
     * onCreate and the preview format in refreshContent.
     */
    private int paramCount;
    /**
     * Mirrors etPhone's text. The etPhone watcher updates it, and updateTextCount and
     * refreshContent read it.
     */
    private String phoneText = "";
    /**
     * Template text before the first '#'.
     */
    private String prefixText = "";
    private String companyName = "";
    /**
     * Template text between the first and second '#' (index 1 of the split); anything after a
     * second '#' is dropped.
     */
    private String suffixText ="";
    /**
     * Start and length of the last inserted run. Both watchers share these fields, and
     * afterTextChanged uses them to cut exactly the just-typed characters back out.
     */
    private int selectionStart;
    private int selectionCount;
    /**
     * Holds the single EditText added by addInputView; save and use read index 0 for the content.
     */
    private List<EditText> inputEdits = new ArrayList<>();
    /**
     * The prefix, name-slot and suffix TextViews, in the order they were added.
     */
    private List<TextView> contentViews = new ArrayList<>();
    /**
     * Set to the first loaded type or the dialog choice; loadCompanies reads its value, so it must
     * be non-null before that call.
     */
    private ComTypeEntry selectedComType;
    /**
     * Null until loadComTypes succeeds, which makes onSelectType do nothing until then.
     */
    private String[] typeNames;
    private int inputLength;
    private int usedLength;
    private PhoneCallData phoneCallData;
    /**
     * The empty middle TextView created with isGs true. It stays null until onCreate adds it, and
     * isInputValid requires it to be non-blank.
     */
    private TextView nameText;
    private List<ComTypeEntry> comTypes;
    private ArrayList<CompanySunEntry> companySunEntries;


    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
        }
    };

    @OnClick({R.id.iv_back})
    void onBackClick(View view) {
        finish();
    }

    /**
     * Passing -1 shows the list with nothing preselected. Picking an item updates selectedComType
     * and type1, then reloads companies with isFirst true, so the new type's first company is
     * preselected.
     */
    @OnClick({R.id.rl_type})
    void onSelectType(View view) {
        if (typeNames == null) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("\u516c\u53f8")
                .setIcon(R.drawable.ic_top_gongsi)
                .setSingleChoiceItems(typeNames,
                        -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedComType = comTypes.get(which);
                                type1.setText(comTypes.get(which).getCompanyTypeName());
                                loadCompanies(true);
                                dialog.dismiss();
                            }
                        })
                .create().show();
    }

    @OnClick({R.id.rl_type2})
    void onSelectName(View view) {
        // The chosen company returns through onActivityResult as the "text" extra under request
        // code 121.
        CompanySelectActivity.start(this,companySunEntries);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 121:
                //公司名称
                if (resultCode == RESULT_OK) {
                    // type2 is set before updateTextCount because the count subtracts type2's
                    // trimmed length.
                    String text = data.getStringExtra("text");
                    companyName=text;
                    type2.setText(text);

                    int remaining = updateTextCount();
                    // Example: prefix 20, phone 10, suffix 15 and a 3-character company give
                    // 20+10+15-3+5 = 47 used, so 5 remain. That is not above 11, so the company is
                    // cleared and the name slot is emptied.
                    if (remaining > 11) {
                        refreshContent(false);
                        nameText.setText(text + MyApp.getInstance().getLoginResult().getLoginName());
                    } else {
                        // companyName is cleared before refreshContent, so with two or more
                        // parameters refreshContent also blanks type2.
                        companyName = "";
                        refreshContent(false);
                        nameText.setText("");
                    }
                }
                break;
        }
    }

    @OnClick({R.id.txt_save})
    void onSaveClick(View view) {
        // Builds args with the name slot first, then each input's text. Content is the trimmed
        // texts of the content views followed by the first input. The broadcast is limited to this
        // app's package.
        if(isInputValid()) {
            ArrayList<String> args = new ArrayList<>();
            args.add(nameText.getText().toString());
            for (EditText editText : inputEdits) {
                args.add(editText.getText().toString());
            }

            // Only this action string differs from onUseClick; the extras are identical.
            Intent saveIntent = new Intent("savesms");
            saveIntent.setPackage(getPackageName());
            saveIntent.putExtra("args",args);

            StringBuilder allcontent = new StringBuilder();
            for(TextView textView:contentViews){
                allcontent.append(textView.getText().toString().trim());
            }
            allcontent.append(inputEdits.get(0).getText().toString().trim());
            saveIntent.putExtra("content",allcontent.toString());
            saveIntent.putExtra("id",phoneCallData.getTemplateId());
            sendBroadcast(saveIntent);

            KeyboardUtil.hideKeyboard(myllContent);
            finish();
        }else{
            Toast.makeText(this,"\u8bf7\u5b8c\u5584\u6a21\u677f\u53c2\u6570",Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick({R.id.txt_use})
    void onUseClick(View view) {

        if(isInputValid()) {
            ArrayList<String> args = new ArrayList<>();
            args.add(nameText.getText().toString());
            for (EditText editText : inputEdits) {
                args.add(editText.getText().toString());
            }

            // Same payload as onSaveClick, sent under a different action.
            Intent useIntent = new Intent("usesms");
            useIntent.setPackage(getPackageName());
            useIntent.putExtra("args",args);
            StringBuilder allcontent = new StringBuilder();
            for(TextView textView:contentViews){
                allcontent.append(textView.getText().toString().trim());
            }
            allcontent.append(inputEdits.get(0).getText().toString().trim());
            useIntent.putExtra("content",allcontent.toString());
            useIntent.putExtra("id",phoneCallData.getTemplateId());

            sendBroadcast(useIntent);

            KeyboardUtil.hideKeyboard(myllContent);
            finish();
        }else{
            Toast.makeText(this,"\u8bf7\u5b8c\u5584\u6a21\u677f\u53c2\u6570",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Input texts are not trimmed here, so an input holding only spaces passes. The name slot,
     * however, is trimmed and must not be blank.
     */
    private boolean isInputValid() {


        for(EditText editText:inputEdits){
            if(TextUtils.isEmpty(editText.getText())){
                return false;
            }
        }

        if(nameText == null || TextUtils.isEmpty(nameText.getText().toString().trim())){
            return false;
        }
        return true;
    }

    @Override
    @RequiresApi
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // bind must run after setContentView and before any field is touched. The intent's "data"
        // extra is required, because every later step dereferences phoneCallData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duanxin_edit);
        ButterKnife.bind(this);
        phoneCallData = getIntent().getParcelableExtra("data");
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtil.hideKeyboard(txtNums);
                // Returning false leaves the touch unconsumed, so the views still receive it after
                // the keyboard is hidden.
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
        paramCount = phoneCallData.getParameterSize();
        String paramName = phoneCallData.getParameterName();
        Log.e("\u63a5\u6536\u53c2\u6570","paramSize="+paramCount+"paramName="+paramName);

        // With 0 parameters all rows are hidden, and with 1 only the phone row shows, labelled
        // with paramName. Otherwise paramName is split on ';': the first part labels tvTitle2 and
        // the second labels tvPhone.
        if(paramCount == 0){
            relyPhone.setVisibility(View.GONE);
            relyType1.setVisibility(View.GONE);
            relyType2.setVisibility(View.GONE);
        }else if(paramCount == 1){
            tvPhone.setText(paramName+"\uff1a");
            relyPhone.setVisibility(View.VISIBLE);
            relyType1.setVisibility(View.GONE);
            relyType2.setVisibility(View.GONE);
        }else{
            Log.e("???",paramName);
            String[] split = paramName.split(";");
            tvTitle2.setText(split[0]+"\uff1a");
            tvPhone.setText(split[1]+"\uff1a");
            relyPhone.setVisibility(View.VISIBLE);
            relyType1.setVisibility(View.VISIBLE);
            relyType2.setVisibility(View.VISIBLE);
        }

        // Example: "Hello #, thanks" splits into "Hello " as the prefix and ", thanks" as the
        // suffix.
        String [] parts = phoneCallData.getContent().split("#");
        Log.e("sqls",parts.length+"**"+parts[0]);
        addContentView(parts[0],false);
        prefixText = parts[0];

        // The empty view added between prefix and suffix becomes nameText; this call order fixes
        // contentViews as prefix, name slot, suffix.
        addContentView("",true);
        addContentView(parts[1],false);
        suffixText = parts[1];

        // The EditText is appended after the three content views.
        addInputView();
        // This runs before the etPhone watcher is attached, so writing phoneText into etPhone here
        // triggers no filtering or length check.
        refreshContent(true);

        loadComTypes();
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Records where the edit landed so afterTextChanged can remove only the newly
                // inserted characters.
                selectionStart = start;
                selectionCount = count;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (DigitExtractor.containsEmoji(editable.toString())) {
                    String str = DigitExtractor.removeEmoji(editable.toString());
                    phoneText = str;
                    etPhone.setText(str);
                    etPhone.setSelection(str.length());
                }else if (editable.toString().contains("\uff1b")){
                    String str = editable.toString();
                    String filtered = str.replaceAll("\uff1b","");
                    phoneText = filtered;
                    etPhone.setText(filtered);
                    etPhone.setSelection(filtered.length());

                }else if (editable.toString().contains("#")){
                    String str = editable.toString();
                    String filtered = str.replaceAll("#","");
                    phoneText = filtered;
                    etPhone.setText(filtered);
                    etPhone.setSelection(filtered.length());

                }else {
                    // Both totals are computed the same way: trimmed prefix, phone and suffix,
                    // minus the trimmed type2 length, plus 5. Example: 20+30+10-4+5 = 61, which
                    // exceeds 52, so the insertion is rolled back.
                    int totalLen = 0;
                    int noPhoneLen = 0;
                    phoneText = editable.toString();
                    // The preview is refreshed before the limit check; a rollback's setText
                    // re-enters this watcher and refreshes it again with the shorter text.
                    refreshContent(false);
                    totalLen+=prefixText.trim().length() + phoneText.trim().length() + suffixText.trim().length();
                    totalLen -= type2.getText().toString().trim().length();
                    totalLen += 5;
                    noPhoneLen += prefixText.trim().length() + phoneText.trim().length() + suffixText.trim().length();
                    noPhoneLen -= type2.getText().toString().trim().length();
                    noPhoneLen += 5;

                    if (!TextUtils.isEmpty(editable) && noPhoneLen > 52) {
                        // head and tail skip the inserted run [selectionStart,
                        // selectionStart+selectionCount); the toast shows 52 minus the length
                        // measured before the rollback.
                        CharSequence head = editable.subSequence(0,selectionStart);
                        CharSequence tail = editable.subSequence(selectionStart+ selectionCount,editable.length());

                        String last = head.toString()+tail.toString();
                        etPhone.setText(last);
                        etPhone.setSelection(last.length());
                        Toast.makeText(DuanXinEditActivity.this, getString(R.string.max_input_nums2, (52 - totalLen)), Toast.LENGTH_SHORT).show();
                    }else{
                        updateTextCount();
                    }
                }
            }
        });
    }

    /**
     * isNew also writes phoneText into etPhone, which only onCreate requests. For 0 parameters the
     * preview is prefix+suffix, and for 1 it is prefix+suffix+phone. For two or more, type2 is set
     * to companyName and the preview is prefix+company+suffix+phone.
     */
    private void refreshContent(boolean isNew) {

        if(paramCount == 0){
            //全模板 无参数
            if(isNew){
                etPhone.setText(phoneText);
            }
            tvTitle2.setText("");
            tvContent.setText(prefixText+suffixText);
        }else if(paramCount == 1){
            //1个参数
            if(isNew){
                etPhone.setText(phoneText);
            }
            tvTitle2.setText("");
            tvContent.setText(prefixText+suffixText+phoneText);
        }else{
            //2个参数  包含公司
            if(isNew){
                etPhone.setText(phoneText);
            }
            type2.setText(companyName);
            tvContent.setText(prefixText+companyName+suffixText+phoneText);
        }

    }

    /**
     * On status "0", data is parsed into comTypes and their names go into typeNames. The first
     * type is preselected and the company load is chained. Any other status shows the server's
     * "desc". JSON errors are only printed.
     */
    private void loadComTypes(){
        HashMap<String, String> params = new HashMap<>();
        // Both requests in this class use the same key, built from this activity's hashCode, and
        // the session id is appended to the path.
        new ApiClient("HttpTaskKey_"+hashCode())
                .get("http://sms.example:8080/a/app/companyInfo/getCompanyTypeList;JSESSIONID="+ MyApp.getInstance().getLoginResult().getSessionid(),params,new ResultCallback<String>() {

                    @Override
                    protected void onSuccess(String response) {
                        try{
                            JSONObject object=new JSONObject(response);
                            if (TextUtils.equals(object.getString("status"),"0")) {
                                //请求成功 解析数据
                                Gson gson = new Gson();
                                String data = object.getString("data");
                                comTypes = gson.fromJson(data,new TypeToken<ArrayList<ComTypeEntry>>(){}.getType());
                                typeNames = new String[comTypes.size()];
                                for(int i=0;i<comTypes.size();i++){
                                    typeNames[i] = comTypes.get(i).getCompanyTypeName();
                                }

                                // Preselecting entry 0 means the companies request always follows
                                // a successful type load.
                                type1.setText(typeNames[0]);
                                selectedComType = comTypes.get(0);
                                loadCompanies(true);
                            } else {
                                // 请求成功  服务器返回错误
                                Toast.makeText(DuanXinEditActivity.this, object.getString("desc"), Toast.LENGTH_SHORT).show();
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        // 请求失败
                        Toast.makeText(DuanXinEditActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                },false);
    }

    /**
     * Replaces companySunEntries with the list for selectedComType. With isFirst true and a
     * non-empty list, the first company of the first entry is preselected. Otherwise company,
     * type2 and name slot are cleared. In every success case the preview and counter are refreshed
     * afterwards.
     */
    private void loadCompanies(final boolean isFirst) {
        HashMap<String, String> params = new HashMap<>();
        params.put("companyType",selectedComType.getCompanyTypeValue());
        new ApiClient("HttpTaskKey_"+hashCode())
                .get("http://sms.example:8080/a/app/companyInfo/getCompanyList;JSESSIONID="+MyApp.getInstance().getLoginResult().getSessionid(),params,new ResultCallback<String>() {

                    @Override
                    protected void onSuccess(String response) {
                        Log.e("getApi2",response);
                        try{
                            JSONObject object=new JSONObject(response);
                            if (TextUtils.equals(object.getString("status"),"0")) {
                                //请求成功 解析数据
                                Gson gson = new Gson();
                                String data = object.getString("data");
                                companySunEntries = gson.fromJson(data, new TypeToken<ArrayList<CompanySunEntry>>(){}.getType());


                                if(isFirst){
                                    if(companySunEntries.size()>0) {
                                        companyName = companySunEntries.get(0).getCompanyList().get(0);
                                        type2.setText(companySunEntries.get(0).getCompanyList().get(0));
                                        int remaining = updateTextCount();
                                        // Unlike onActivityResult, a short budget keeps the
                                        // company and only leaves out the login name. Example: 47
                                        // used leaves 5, so the name slot shows the company alone.
                                        if (remaining > 11) {
                                            nameText.setText(companySunEntries.get(0).getCompanyList().get(0)+ MyApp.getInstance().getLoginResult().getLoginName());
                                        } else {
                                            nameText.setText(companySunEntries.get(0).getCompanyList().get(0));
                                        }
                                    }else{
                                        companyName = "";
                                        type2.setText("");
                                        nameText.setText("");
                                    }
                                }else {
                                    companyName = "";
                                    type2.setText("");
                                    nameText.setText("");
                                }
                                refreshContent(false);
                                updateTextCount();
                            } else {
                                // 请求成功  服务器返回错误
                                Toast.makeText(DuanXinEditActivity.this, object.getString("desc"), Toast.LENGTH_SHORT).show();

                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        // 请求失败

                        Toast.makeText(DuanXinEditActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                },false);
    }

    /**
     * Builds the single editable field at runtime and registers it in inputEdits, so validation,
     * save and use all see it.
     */
    @RequiresApi
    private void addInputView() {
        final EditText editText = new EditText(this);

        //设置Hint
        editText.setHint("\u4f8b\u5982\uff1a\u60a8\u7684\u5feb\u9012\u5df2\u653e\u5230\u524d\u53f0");

        // 设置文字颜色
        editText.setTextColor(getColor(android.R.color.black));
        // 设置文字大小
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.d17));

        editText.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (30 * getResources().getDisplayMetrics().density)));
        // Sizes use dp times density; at density 2.0 the minimum width is 200 px and the side
        // padding 10 px.
        editText.setMinWidth((int) (100 * getResources().getDisplayMetrics().density));
        editText.setPadding((int) (5 * getResources().getDisplayMetrics().density), 0, (int) (5 * getResources().getDisplayMetrics().density), 0);
        editText.setGravity(Gravity.CENTER_VERTICAL);


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int) (5 * getResources().getDisplayMetrics().density), 0, 0);
        // These params replace the fixed 30 dp height set above with WRAP_CONTENT plus a 5 dp top
        // margin.
        editText.setLayoutParams(params);

        myllContent.addView(editText);
        inputEdits.add(editText);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This writes the same selection fields as the etPhone watcher; the most recent
                // edit in either field wins.
                selectionStart = start;
                selectionCount = count;
            }

            @Override
            public void afterTextChanged(Editable editable) {



                if (DigitExtractor.containsEmoji(editable.toString())) {

                    String str = DigitExtractor.removeEmoji(editable.toString());
                    editText.setText(str);
                    editText.setSelection(str.length());

                }else if (editable.toString().contains("\uff1b")){
                    String str = editable.toString();
                    String filtered = str.replaceAll("\uff1b","");
                    editText.setText(filtered);
                    editText.setSelection(filtered.length());

                }else if (editable.toString().contains("#")){
                    String str = editable.toString();
                    String filtered = str.replaceAll("#","");
                    editText.setText(filtered);
                    editText.setSelection(filtered.length());

                }else {
                    // noPhoneLen is the trimmed content views minus type2 plus 5, and totalLen
                    // also adds every input. Example: 20+12+10-6+5 = 41; with 25 typed, totalLen
                    // is 66 > 52, so the edit is rolled back and the toast shows 52-41 = 11.
                    int totalLen = 0;
                    int noPhoneLen = 0;
                    for(TextView textView:contentViews){
                        totalLen+=textView.getText().toString().trim().length();
                        noPhoneLen+=textView.getText().toString().trim().length();
                    }

                    noPhoneLen -= type2.getText().toString().trim().length();
                    noPhoneLen += 5;
                    totalLen -= type2.getText().toString().trim().length();
                    totalLen += 5;
                    for(EditText inputEt:inputEdits){
                        totalLen+=inputEt.getText().toString().trim().length();
                    }

                    if (!TextUtils.isEmpty(editable) && totalLen > 52) {
                        CharSequence head = editable.subSequence(0,selectionStart);
                        CharSequence tail = editable.subSequence(selectionStart+ selectionCount,editable.length());

                        String last = head.toString()+tail.toString();
                        editText.setText(last);
                        editText.setSelection(last.length());
                        Toast.makeText(DuanXinEditActivity.this, getString(R.string.max_input_nums2, (52 - noPhoneLen)), Toast.LENGTH_SHORT).show();
                    }else{
                        updateTextCount();
                    }
                }
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }

        });

        // Returning true consumes Enter and Space key events, so those keys are not passed on to
        // the field.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                //屏蔽回车键和空格键
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SPACE) {

                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Content views match the input's text size and top margin. isGs stores the view in nameText,
     * so the last isGs call wins.
     */
    @RequiresApi
    private void addContentView(String txt,boolean isGs) {
        TextView tv = new TextView(this);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.d17));
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (30 * getResources().getDisplayMetrics().density)));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setText(txt);
        tv.setTextColor(getColor(android.R.color.darker_gray));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int) (5 * getResources().getDisplayMetrics().density), 0, 0);
        tv.setLayoutParams(params);
        myllContent.addView(tv);
        contentViews.add(tv);
        if (isGs) {
            nameText = tv;
        }
    }

    /**
     * usedLength counts untrimmed prefix, phone and suffix, minus the trimmed type2, plus 5; the
     * added EditText is not counted. Example: 18+7+12-4+5 = 38, so the counter shows "7/14" and 14
     * is returned.
     */
    private int updateTextCount() {
        inputLength = 0;
        usedLength = 0;

        usedLength += prefixText.length() + phoneText.length() + suffixText.length();
        usedLength -= type2.getText().toString().trim().length();
        usedLength += 5;

        inputLength += phoneText.length();

        txtNums.setText(inputLength+"/"+(52 - usedLength));
        return (52 - usedLength);
    }

}
