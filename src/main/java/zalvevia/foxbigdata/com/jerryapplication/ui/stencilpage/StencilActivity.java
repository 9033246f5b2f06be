/*
 * Lets the user fill in the blanks of a message template, received as a Parcelable "data" extra in
 * which '#' marks each blank. onCreate splits the content into parts and lays them out in
 * stencilTag as TextViews. An EditText goes between each pair of parts, and one more follows the
 * last part when the content ends with '#'. Saved answers from getArgs2 are prefilled, and the
 * total trimmed length of all views is capped at maxChars. Both save buttons require every blank
 * to be filled. They rebuild the text by interleaving fixedParts with the trimmed inputs and
 * broadcast it. Back asks for confirmation through CustomDialog when the inputs differ from what
 * was saved.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.stencilpage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jietongbao.jtb.R;

import java.util.ArrayList;
import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.AppConfig;
import zalvevia.foxbigdata.com.jerryapplication.data.PhoneCallData;
import zalvevia.foxbigdata.com.jerryapplication.ui.BaseActivity;
import zalvevia.foxbigdata.com.jerryapplication.util.DigitExtractor;
import zalvevia.foxbigdata.com.jerryapplication.util.KeyboardUtil;
import zalvevia.foxbigdata.com.jerryapplication.widget.CustomDialog;
import zalvevia.foxbigdata.com.jerryapplication.widget.MyLinearLayout;

public class StencilActivity extends BaseActivity {
    @BindView(R.id.stencil_tag)
    MyLinearLayout stencilTag;
    @BindView(R.id.txt_shengyuzishu)
    TextView txt_shengyuzishu;
    /**
     * Holds the template from the intent; its content is rewritten in onCreate and later compared
     * against the rebuilt text when saving.
     */
    private PhoneCallData phoneCallData;
    /**
     * Earlier answers, one per blank by index; they may be null or shorter than the number of
     * blanks.
     */
    private List<String> savedArgs;
    /**
     * Content split on separator after the double line breaks are removed; these parts drive the
     * layout, not the saved text.
     */
    private String[] contentParts;
    private StringBuilder contentBuilder = new StringBuilder();
    /**
     * Used as a regex by split, but '#' has no special meaning there, so it matches literally.
     */
    private String separator = "#";
    private int partCount = 0;//总共多少段
    /**
     * Equals partCount when the content ends with '#' and partCount - 1 otherwise; it is only read
     * to decide whether a trailing blank is added.
     */
    private int editableFrom = 0;
    /**
     * changeStart and changeCount are shared by every field's watcher; onTextChanged sets them and
     * afterTextChanged of the same edit reads them to cut out the inserted range.
     */
    private int changeStart;
    private int changeCount;
    /**
     * Recomputed from scratch on each updateRemainingCount call.
     */
    private int editTextCharCount;
    private int textViewCharCount;
    /**
     * Every TextView holding fixed text; their trimmed lengths count toward maxChars.
     */
    private List<TextView> textViews = new ArrayList<>();
    /**
     * Kept in blank order, so index i matches savedArgs[i] and follows fixedParts[i] when the text
     * is rebuilt.
     */
    private List<EditText> editTexts = new ArrayList<>();
    /**
     * Cap on the combined trimmed length of fixed text plus all inputs, not on the inputs alone.
     */
    private int maxChars = 52;

    /**
     * Taken from the raw content before the double line breaks are removed, so these parts keep
     * any such breaks when the text is rebuilt.
     */
    private List<String> fixedParts = new ArrayList<>();//固定文字部分


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stencil);
        ButterKnife.bind(this);
        phoneCallData = getIntent().getParcelableExtra("data");
        // String.split drops trailing empty strings, so a trailing '#' adds no empty fixed part.
        String[] segments = phoneCallData.getContent().split("#");
        for (int k = 0; k < segments.length; k++) {
            fixedParts.add(segments[k]);
        }
        // Removes each CR LF CR LF sequence, which can make contentParts differ from fixedParts.
        phoneCallData.setContent(phoneCallData.getContent().replaceAll("\\r\\n\\r\\n", ""));
        //点击空白处，键盘隐藏
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtil.hideKeyboard(txt_shengyuzishu);
                return false;
            }
        });
        stencilTag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                KeyboardUtil.hideKeyboard(txt_shengyuzishu);
                return false;
            }
        });
        // Example: "a#b#" splits to ["a","b"], so partCount is 2, and because the content ends
        // with '#' a trailing blank is added after "b".
        contentParts = phoneCallData.getContent().split(separator);
        partCount = contentParts.length;
        //判断结尾是不是#填空
        if (phoneCallData.getContent().endsWith(separator)) {
            editableFrom = partCount;
        } else {
            editableFrom = partCount - 1;
        }
        savedArgs = phoneCallData.getArgs2();
        for (int i = 0; i < partCount; i++) {
            // Each part is broken at the full-width comma into its own TextView, and every piece
            // but the last gets an ASCII comma back, so the character count is unchanged.
            String[] pieces = contentParts[i].split("，");
            for (int j = 0; j < pieces.length; j++) {
                TextView textView = new TextView(this);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.d17));
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (30 * getResources().getDisplayMetrics().density)));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setText(pieces[j] + (j == pieces.length - 1 ? "" : ","));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, (int) (5 * getResources().getDisplayMetrics().density), 0, 0);
                textView.setLayoutParams(layoutParams);
                stencilTag.addView(textView);
                textViews.add(textView);
            }
            // A blank follows every part except the last; the trailing case is handled in the else
            // branch below.
            if (i != partCount - 1) {
                final EditText compelText = new EditText(this);
                // Only the blank just before the final part gets the hint.
                if (i == partCount - 2) {
                    compelText.setHint("请输入电话和姓名");
                }
                compelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.d17));
                compelText.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                compelText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (30 * getResources().getDisplayMetrics().density)));
                compelText.setMinWidth((int) (100 * (getResources().getDisplayMetrics().density)));
                compelText.setPadding((int) (5 * getResources().getDisplayMetrics().density), 0, (int) (5 * getResources().getDisplayMetrics().density), 0);
                compelText.setGravity(Gravity.CENTER_VERTICAL);
                // Prefilled by blank index; blanks beyond savedArgs start empty. The text is set
                // before the watcher is attached, so prefilled text is not filtered or capped.
                if (savedArgs != null && i < savedArgs.size()) {
                    compelText.setText(savedArgs.get(i));
                    compelText.setSelection(savedArgs.get(i).length());
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, (int) (5 * getResources().getDisplayMetrics().density), 0, 0);
                compelText.setLayoutParams(layoutParams);
                stencilTag.addView(compelText);
                editTexts.add(compelText);
                compelText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Records where the insertion began and how many characters it added, for
                        // use by afterTextChanged.
                        changeStart = start;
                        changeCount = count;
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each filter replaces the text and returns; setText runs this watcher
                        // again, so the cleaned text still passes through the later checks on that
                        // pass.
                        if (DigitExtractor.containsEmoji(s.toString())) {
                            String modify = DigitExtractor.removeEmoji(s.toString());
                            compelText.setText(modify);
                            compelText.setSelection(compelText.getText().length());
                            return;
                        }
                        if (s.toString().contains("；")) {//不能出现分号
                            String modify = s.toString().replaceAll("；", "");
                            compelText.setText(modify);
                            compelText.setSelection(compelText.getText().length());
                            return;
                        }
                        if (s.toString().contains("#")) {//不能出现#
                            String modify = s.toString().replaceAll("#", "");
                            compelText.setText(modify);
                            compelText.setSelection(compelText.getText().length());
                            return;
                        }
                        // totalCount covers fixed text plus every field; pureTextNum covers fixed
                        // text only and gives the room left for input.
                        int totalCount = 0;
                        int pureTextNum = 0;
                        for (TextView textView : textViews) {
                            totalCount = totalCount + textView.getText().toString().trim().length();
                            pureTextNum = pureTextNum + textView.getText().toString().trim().length();
                        }
                        for (EditText editText : editTexts) {
                            totalCount = totalCount + editText.getText().toString().trim().length();
                        }
                        // Example: with maxChars 52, 40 fixed characters and 10 typed, pasting 5
                        // characters at position 3 gives a total of 55. head is s[0,3) and tail is
                        // s[8,len), so the whole paste is removed, not just the excess, and the
                        // toast reports 52 - 40 = 12.
                        if (!TextUtils.isEmpty(s) && totalCount > maxChars) {
                            CharSequence head = s.subSequence(0, changeStart);//超出部分前面部分
                            CharSequence tail = s.subSequence(changeStart + changeCount, s.length());//超出部分后面部分
                            String trimmed = head.toString() + tail.toString();
                            compelText.setText(trimmed);
                            compelText.setSelection(compelText.getText().length());
                            Toast.makeText(StencilActivity.this, getString(R.string.max_input_nums2, maxChars - pureTextNum), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // Only edits within the cap refresh the counter; trimmed edits refresh
                            // it on the setText pass.
                            updateRemainingCount();
                        }
                    }
                });
                // Highlights the focused blank and restores the grey background when focus leaves.
                compelText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            compelText.setBackgroundColor(Color.parseColor("#f5f2a6"));
                        } else {
                            compelText.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                        }
                    }
                });
                compelText.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Consumes Enter and Space key events so they never reach the field.
                        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SPACE) {
                            return true;
                        }
                        return false;
                    }
                });
            } else if (i == partCount - 1 && editableFrom == partCount) {//结尾为#时最后一段后面也能输入
                // This trailing blank has index partCount - 1 in editTexts and savedArgs and is
                // set up and filtered the same way as the inner blanks.
                final EditText compelText = new EditText(this);
                if (i == partCount - 2) {
                    compelText.setHint("请输入电话和姓名");
                }
                compelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.d17));
                compelText.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                compelText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (30 * getResources().getDisplayMetrics().density)));
                compelText.setMinWidth((int) (100 * (getResources().getDisplayMetrics().density)));
                compelText.setPadding((int) (5 * getResources().getDisplayMetrics().density), 0, (int) (5 * getResources().getDisplayMetrics().density), 0);
                compelText.setGravity(Gravity.CENTER_VERTICAL);
                if (savedArgs != null && i < savedArgs.size()) {
                    compelText.setText(savedArgs.get(i));
                    compelText.setSelection(savedArgs.get(i).length());
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, (int) (5 * getResources().getDisplayMetrics().density), 0, 0);
                compelText.setLayoutParams(layoutParams);
                stencilTag.addView(compelText);
                editTexts.add(compelText);
                compelText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        changeStart = start;
                        changeCount = count;
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (DigitExtractor.containsEmoji(s.toString())) {
                            String modify = DigitExtractor.removeEmoji(s.toString());
                            compelText.setText(modify);
                            compelText.setSelection(compelText.getText().length());
                            return;
                        }
                        if (s.toString().contains("；")) {//不能出现分号
                            String modify = s.toString().replaceAll("；", "");
                            compelText.setText(modify);
                            compelText.setSelection(compelText.getText().length());
                            return;
                        }
                        if (s.toString().contains("#")) {//不能出现#
                            String modify = s.toString().replaceAll("#", "");
                            compelText.setText(modify);
                            compelText.setSelection(compelText.getText().length());
                            return;
                        }
                        int totalCount = 0;
                        int pureTextNum = 0;
                        for (TextView textView : textViews) {
                            totalCount = totalCount + textView.getText().toString().trim().length();
                            pureTextNum = pureTextNum + textView.getText().toString().trim().length();
                        }
                        for (EditText editText : editTexts) {
                            totalCount = totalCount + editText.getText().toString().trim().length();
                        }
                        if (!TextUtils.isEmpty(s) && totalCount > maxChars) {
                            CharSequence head = s.subSequence(0, changeStart);//超出部分前面部分
                            CharSequence tail = s.subSequence(changeStart + changeCount, s.length());//超出部分后面部分
                            String trimmed = head.toString() + tail.toString();
                            compelText.setText(trimmed);
                            compelText.setSelection(compelText.getText().length());
                            Toast.makeText(StencilActivity.this, getString(R.string.max_input_nums2, maxChars - pureTextNum), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            updateRemainingCount();
                        }
                    }
                });
                compelText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            compelText.setBackgroundColor(Color.parseColor("#f5f2a6"));
                        } else {
                            compelText.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                        }
                    }
                });
                compelText.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SPACE) {
                            return true;
                        }
                        return false;
                    }
                });

            }
        }
        // Runs once after all views exist so the counter reflects fixed text and any prefilled
        // answers.
        updateRemainingCount();
    }

    /**
     * Shows remaining/available; for example, 52 max, 40 fixed and 5 typed gives "7/12".
     */
    private void updateRemainingCount() {
        editTextCharCount = 0;
        textViewCharCount = 0;
        for (TextView textView : textViews) {
            textViewCharCount = textViewCharCount + textView.getText().toString().trim().length();
        }
        for (EditText editText : editTexts) {
            editTextCharCount = editTextCharCount + editText.getText().toString().trim().length();
        }
        txt_shengyuzishu.setText((maxChars - textViewCharCount - editTextCharCount) + "/" + (maxChars - textViewCharCount));
    }

    /**
     * With nothing saved, any non-blank field counts as a change. Otherwise each saved answer is
     * compared, trimmed, with the field at the same index, and fields past savedArgs' size are not
     * compared.
     */
    private boolean hasUnsavedChanges() {
        if (savedArgs == null || savedArgs.size() == 0) {//从来没存过
            for (int i = 0; i < editTexts.size(); i++) {
                if (!TextUtils.isEmpty(editTexts.get(i).getText().toString().trim())) {
                    return true;
                }
            }
        } else {//有存过
            for (int i = 0; i < savedArgs.size(); i++) {
                if (!TextUtils.equals(savedArgs.get(i).trim(), editTexts.get(i).getText().toString().trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The dialog's listener finishes the activity directly, bypassing this check.
        if (hasUnsavedChanges()) {
            CustomDialog.newInstance(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StencilActivity.this.finish();
                }
            }).show(getSupportFragmentManager(), "exitdialog");
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Routes through onBackPressed so the on-screen button gets the same unsaved-changes prompt.
     */
    @OnClick(R.id.backBtn)
    void backListener() {
        onBackPressed();
    }

    @OnClick(R.id.saveBtn)
    void saveListener() {
        // Every blank must hold non-whitespace text before anything is built or sent.
        for (EditText view : editTexts) {
            if (TextUtils.isEmpty(view.getText().toString().trim())) {
                Toast.makeText(StencilActivity.this, "请补全信息", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        contentBuilder = new StringBuilder();
        /*
        逐段拼接，固定字符与可编辑的字符串依次拼接
         */
        for (int j = 0; j < fixedParts.size(); j++) {
            contentBuilder.append(fixedParts.get(j));
            if (editTexts.size() > j) {
                contentBuilder.append(editTexts.get(j).getText().toString().trim());
            }
        }
        // When the template has blanks, the method returns without saving if the result is empty
        // or equal to the current content.
        if (phoneCallData.getContent().contains("#")) {
            if (!(!TextUtils.isEmpty(contentBuilder) && !TextUtils.equals(contentBuilder, phoneCallData.getContent()))) {
                return;
            }
        }
        Snackbar.make(findViewById(R.id.saveBtn), "成功保存", Snackbar.LENGTH_SHORT).show();

        // A type of 0, also the default, broadcasts on phoneEditAction and 1 on smsEditAction; any
        // other type sends nothing but still finishes.
        if (getIntent().getIntExtra("type", 0) == 0) {//电话
            Intent intent = new Intent(AppConfig.getInstance().phoneEditAction);
            // "args1" carries the full rebuilt text and "args2" the trimmed answers in blank
            // order, which is the shape read back through getArgs2.
            intent.putExtra("args1", contentBuilder.toString());
            ArrayList<String> args2 = new ArrayList<>();
            for (EditText editText : editTexts) {
                args2.add(editText.getText().toString().trim());
            }
            intent.putStringArrayListExtra("args2", args2);
            sendBroadcast(intent);
        } else if (getIntent().getIntExtra("type", 0) == 1) {
            Intent intent = new Intent(AppConfig.getInstance().smsEditAction);
            intent.putExtra("args1", contentBuilder.toString());
            ArrayList<String> args2 = new ArrayList<>();
            for (EditText editText : editTexts) {
                args2.add(editText.getText().toString().trim());
            }
            intent.putStringArrayListExtra("args2", args2);
            sendBroadcast(intent);
        }
        finish();
    }

    /**
     * Applies the same validation and assembly as saveListener, but type 0 uses
     * phoneEditApplyAction, any other type uses smsEditAction, and the intent is also returned as
     * the result.
     */
    @OnClick(R.id.saveApplyBtn)
    void saveApplyClick(View view) {
        for (EditText editText : editTexts) {
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                Toast.makeText(StencilActivity.this, "请补全信息", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        contentBuilder = new StringBuilder();
        /*
        逐段拼接，固定字符与可编辑的字符串依次拼接
         */
        for (int j = 0; j < fixedParts.size(); j++) {
            contentBuilder.append(fixedParts.get(j));
            if (editTexts.size() > j) {
                contentBuilder.append(editTexts.get(j).getText().toString().trim());
            }
        }
        if (phoneCallData.getContent().contains("#")) {
            if (!(!TextUtils.isEmpty(contentBuilder) && !TextUtils.equals(contentBuilder, phoneCallData.getContent()))) {
                return;
            }
        }
        Snackbar.make(findViewById(R.id.saveBtn), "成功保存", Snackbar.LENGTH_SHORT).show();
        Intent intent = new Intent();
        if (getIntent().getIntExtra("type", 0) == 0) {//电话
            intent.setAction(AppConfig.getInstance().phoneEditApplyAction);
        } else {
            intent.setAction(AppConfig.getInstance().smsEditAction);
        }
        intent.putExtra("args1", contentBuilder.toString());
        ArrayList<String> args2 = new ArrayList<>();
        for (EditText editText : editTexts) {
            args2.add(editText.getText().toString().trim());
        }
        intent.putStringArrayListExtra("args2", args2);
        sendBroadcast(intent);
        // The same intent that was broadcast becomes the RESULT_OK data for the caller.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
