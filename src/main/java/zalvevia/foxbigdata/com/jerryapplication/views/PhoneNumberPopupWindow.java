/*
 * A dial panel that takes a phone number from keypad taps or from speech and passes it out through
 * PhoneNumberListener, while setPhoneText shows whatever number the host sets, spaced as 3-4-rest.
 * The speech recognizer is created and started in the constructor, started again by show when no
 * number is shown, and restarted by its own listener after each end of speech; key presses, hide
 * and the mic toggle switching off stop it. Recognized digits pile up in a buffer across results
 * until eleven arrive, and a ten-second timer reports failure if they don't. A tag label, loaded
 * from MyApp and chosen from a drop-down list, is the text onCall receives.
 */
package zalvevia.foxbigdata.com.jerryapplication.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.jietongbao.jtb.R;

import java.util.List;

import zalvevia.foxbigdata.com.jerryapplication.MyApp;
import zalvevia.foxbigdata.com.jerryapplication.adapter.PopupTagAdapter;
import zalvevia.foxbigdata.com.jerryapplication.util.JsonResultParser;
import zalvevia.foxbigdata.com.jerryapplication.util.DigitExtractor;
import zalvevia.foxbigdata.com.jerryapplication.data.CallRecordEntry;
import zalvevia.foxbigdata.com.jerryapplication.ui.CustomTagActivity;

public class PhoneNumberPopupWindow extends LinearLayout {
    LinearLayout keypadLayout;
    ImageView audioIcon;
    Button num0, num1, num2, num3, num4, num5, num6, num7, num8, num9, numStar, numHash;
    RelativeLayout callButton, deleteButton;
    WaveView waveView;
    TextView phoneText, tagView;
    /**
     * True only while listening was switched on with the mic button; toggleListening flips it, and
     * onRecognized uses it to switch that mode back off once a full number arrives.
     */
    boolean listening;
    /**
     * Call-record tags after loadTags has dropped the first entry; the drop-down list shows and
     * edits these same entries by position.
     */
    List<CallRecordEntry> tags;
    /**
     * Non-null only while the tag drop-down is showing; its dismiss listener sets it back to null.
     */
    PopupWindow tagPopup;
    PopupTagAdapter tagAdapter;
    /**
     * Name of the selected tag, kept in step with the tagView label by loadTags and by list
     * clicks; loadTags leaves it as it was when it finds fewer than two tags.
     */
    public String currentTag;
    /**
     * Receives every key event; each call site checks for null, so the panel still works with no
     * listener set.
     */
    private PhoneNumberListener listener;

    /**
     * Callbacks for the host: onNumberEntered gets one key ("0" to "9", "*", "#") or an
     * 11-character recognized number, onClear comes from a long press on delete or just before a
     * recognized number, and onCall gets the tag label text.
     */
    public interface PhoneNumberListener {
        public void onNumberEntered(String number);

        public void onClear();

        public void onCall(String tag);

        public void onDelete();
    }

    public void setListener(PhoneNumberListener listener) {
        this.listener = listener;
    }

    /**
     * Trimming removes only leading and trailing blanks, so the spaces the text watcher inserted
     * remain, e.g. "138 1234 5678".
     */
    public String getPhoneText() {
        return phoneText.getText().toString().trim();
    }

    public void setPhoneText(String text) {
        // Only a non-empty number stops speech input, and only while the wave is showing; clearing
        // the text leaves the recognizer running.
        if (!TextUtils.isEmpty(text) && recognizer != null && waveView.getVisibility() == VISIBLE) {
            recognizer.stopListening();
            waveView.setVisibility(GONE);
        }
        phoneText.setText(text);
    }

    /**
     * Switches between mic mode and keypad mode: on hides the keypad behind the wave view and
     * starts the recognizer, off restores the keypad and stops it. It relies on recognizer having
     * been created in the constructor.
     */
    private void toggleListening() {
        listening = !listening;
        if (listening) {
            audioIcon.setBackgroundResource(R.drawable.audio_ing);
            keypadLayout.setVisibility(INVISIBLE);
            waveView.setVisibility(VISIBLE);
            recognizer.startListening(recognizerListener);
        } else {
            audioIcon.setBackgroundResource(R.drawable.audio);
            keypadLayout.setVisibility(VISIBLE);
            waveView.setVisibility(GONE);
            recognizer.stopListening();
        }
    }

    public PhoneNumberPopupWindow(Context context) {
        this(context, null);
    }

    public PhoneNumberPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.phonepanel_pop, this);
        // loadTags must run right after inflation and before tagView is used below, because it is
        // where tagView is looked up.
        loadTags();
        audioIcon = (ImageView) findViewById(R.id.btn_phone_icon);
        phoneText = (TextView) findViewById(R.id.txt_phone);
        waveView = (WaveView) findViewById(R.id.txt_kuaishuohua);
        keypadLayout = (LinearLayout) findViewById(R.id.llay_btn_root);
        num0 = (Button) findViewById(R.id.num_0);
        num1 = (Button) findViewById(R.id.num_1);
        num2 = (Button) findViewById(R.id.num_2);
        num3 = (Button) findViewById(R.id.num_3);
        num4 = (Button) findViewById(R.id.num_4);
        num5 = (Button) findViewById(R.id.num_5);
        num6 = (Button) findViewById(R.id.num_6);
        num7 = (Button) findViewById(R.id.num_7);
        num8 = (Button) findViewById(R.id.num_8);
        num9 = (Button) findViewById(R.id.num_9);
        numStar = (Button) findViewById(R.id.num_xing);
        numHash = (Button) findViewById(R.id.num_jing);
        callButton = (RelativeLayout) findViewById(R.id.phone_call);
        deleteButton = (RelativeLayout) findViewById(R.id.phone_delete);

        tagView.setOnClickListener(keyClickListener);
        num0.setOnClickListener(keyClickListener);
        num1.setOnClickListener(keyClickListener);
        num2.setOnClickListener(keyClickListener);
        num3.setOnClickListener(keyClickListener);
        num4.setOnClickListener(keyClickListener);
        num5.setOnClickListener(keyClickListener);
        num6.setOnClickListener(keyClickListener);
        num7.setOnClickListener(keyClickListener);
        num8.setOnClickListener(keyClickListener);
        num9.setOnClickListener(keyClickListener);
        numStar.setOnClickListener(keyClickListener);
        numHash.setOnClickListener(keyClickListener);
        callButton.setOnClickListener(keyClickListener);
        deleteButton.setOnClickListener(keyClickListener);
        // Clicking select_phone_panel closes the panel through hide.
        findViewById(R.id.select_phone_panel).setOnClickListener(keyClickListener);
        // Tapping the wave only hides it; the recognizer keeps listening.
        waveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waveView.setVisibility(GONE);
            }
        });
        findViewById(R.id.btn_phone_icon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleListening();
            }
        });
        // Returning true consumes the long press, so the ordinary click does not also send
        // onDelete after onClear.
        deleteButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null)
                    listener.onClear();
                return true;
            }
        });

        // Consumes every touch on the panel so it does not pass through to views beneath it.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        phoneText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Groups an unspaced number as 3-4-rest: "1381234" becomes "138 1234" and
                        // "13812345678" becomes "138 1234 5678". setText runs this watcher again,
                        // and the text now has a space, so that second pass skips formatting and
                        // only sets visibility, which is why each branch returns at once. Text
                        // that already holds a space is left as it is.
                        String strNum = s.toString();
                        if (!strNum.contains(" ") && strNum.length() > 3) {
                            if (strNum.length() > 3 && strNum.length() < 8) {
                                strNum = strNum.substring(0, 3) + " " + strNum.substring(3, strNum.length());
                                phoneText.setText(strNum);
                                return;
                            } else if (strNum.length() >= 8) {
                                strNum = strNum.substring(0, 3) + " "
                                        + strNum.substring(3, 7) + " "
                                        + strNum.substring(7, strNum.length());
                                phoneText.setText(strNum);
                                return;
                            }
                        }
                        // An empty number hides the text view, keeping its space in the layout,
                        // and any text shows it again.
                        if (TextUtils.isEmpty(s))
                            phoneText.setVisibility(INVISIBLE);
                        else if (phoneText.getVisibility() == INVISIBLE)
                            phoneText.setVisibility(VISIBLE);
                    }
                }
        );
        // The recognizer starts listening as soon as the view is built, before show is ever
        // called.
        recognizer = SpeechRecognizer.createRecognizer(getContext(), initListener);
        // Parameters are all set before the first startListening below; JSON results are what
        // JsonResultParser reads in onRecognized.
        recognizer.setParameter(SpeechConstant.PARAMS, null);
        recognizer.setParameter(SpeechConstant.ENGINE_TYPE, "cloud");
        recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        recognizer.setParameter(SpeechConstant.ACCENT, "mandarin");

        recognizer.setParameter(SpeechConstant.VAD_BOS, "100000");
        recognizer.setParameter(SpeechConstant.VAD_EOS, "100000");


        recognizer.setParameter(SpeechConstant.ASR_PTT, "0");
        // Recorded audio is kept as WAV at msc/iat.wav under external storage, the path set next.
        recognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // 设置听写结果音频保存路径
        recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");
        recognizer.startListening(recognizerListener);
    }

    /**
     * Refreshes tags from MyApp and picks the label: the first entry is dropped, then the first
     * checked entry wins, else the first remaining one. Example: [X, A, B] with B checked gives
     * tags [A, B] and label B. tagView is looked up before the early return so the constructor can
     * always use it; with null or fewer than two tags, the list is left as loaded and the label
     * and currentTag keep their old values.
     */
    private void loadTags() {
        tags = MyApp.getInstance().getCallRecordTags(getContext());
        tagView = (TextView) findViewById(R.id.tv_tag);
        if (tags == null || tags.size() <= 1) {
            return;
        }
        tags.remove(0);
        int index = -1;
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).isCheck) {
                index = i;
                currentTag = tags.get(index).tagName;
                tagView.setText(tags.get(index).tagName);
                break;
            }
        }
        // no tag checked: fall back to the first one
        if (index == -1) {
            currentTag = tags.get(0).tagName;
            tagView.setText(tags.get(0).tagName);
        }
    }

    /**
     * Starts the hide animation, then goes GONE and stops the recognizer straight away through
     * hideWithoutAnimation.
     */
    public void hide() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.pophidden_anim));
        hideWithoutAnimation();
    }

    /**
     * A key press ends any speech input and hides the wave before forwarding the key.
     */
    private void onDigitPressed(String digit) {
        recognizer.stopListening();
        waveView.setVisibility(GONE);
        if (listener != null)
            listener.onNumberEntered(digit);
    }

    /**
     * One listener for all panel views, dispatched by view id; ids not listed are ignored.
     */
    private OnClickListener keyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.num_0:
                    onDigitPressed("0");
                    break;
                case R.id.num_1:
                    onDigitPressed("1");
                    break;
                case R.id.num_2:
                    onDigitPressed("2");
                    break;
                case R.id.num_3:
                    onDigitPressed("3");
                    break;
                case R.id.num_4:
                    onDigitPressed("4");
                    break;
                case R.id.num_5:
                    onDigitPressed("5");
                    break;
                case R.id.num_6:
                    onDigitPressed("6");
                    break;
                case R.id.num_7:
                    onDigitPressed("7");
                    break;
                case R.id.num_8:
                    onDigitPressed("8");
                    break;
                case R.id.num_9:
                    onDigitPressed("9");
                    break;
                case R.id.num_xing:
                    onDigitPressed("*");
                    break;
                case R.id.num_jing:
                    onDigitPressed("#");
                    break;
                case R.id.phone_call:
                    // The call sends the label text, not currentTag; both hold the same name after
                    // loadTags or a list pick.
                    if (listener != null)
                        listener.onCall(tagView.getText().toString());
                    break;
                case R.id.phone_delete:
                    if (listener != null)
                        listener.onDelete();
                    break;
                case R.id.select_phone_panel:
                    hide();
                    break;
                case R.id.tv_tag:
                    // getView builds fresh list content on each tap of the label, and showTagPopup
                    // shows it under the label.
                    showTagPopup(getView());
                    break;
            }
        }
    };

    /**
     * Makes the panel visible, starts speech input only when no number is shown yet, and reloads
     * tags from MyApp each time it opens.
     */
    public void show() {
        super.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(phoneText.getText().toString().trim())) {
            recognizer.startListening(recognizerListener);
            waveView.setVisibility(VISIBLE);
        }
        loadTags();
    }

    /**
     * Hides at once and stops the recognizer; hide calls this after starting its animation.
     */
    public void hideWithoutAnimation() {
        super.setVisibility(GONE);
        recognizer.stopListening();
    }


    /**
     * Builds the drop-down content, a list of tags plus an add entry; with no tags the list gets
     * no adapter and shows no rows.
     */
    private View getView() {
        // 添加要显示的内容
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popuplayout_tags, null);
        ListView mListView = (ListView) contentView.findViewById(R.id.mListview);
        TextView tvAdd = (TextView) contentView.findViewById(R.id.tv_add);

        if (tags != null && tags.size() > 0) {
            tagAdapter = new PopupTagAdapter(getContext(), tags);
            mListView.setAdapter(tagAdapter);
        }

        // The add entry opens CustomTagActivity, dismisses the drop-down if it is open, and hides
        // the whole panel.
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), CustomTagActivity.class));
                if (tagPopup != null)
                    tagPopup.dismiss();
                hide();
            }
        });
        // Makes the clicked tag the only checked one, stores the choice through MyApp, then
        // updates currentTag, the label and the list before closing. Positions index straight into
        // tags because the adapter was built on that same list.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CallRecordEntry tag = tags.get(position);
                for (int i = 0; i < tags.size(); i++)
                    tags.get(i).setCheck(false);
                tag.setCheck(true);
                currentTag = tag.tagName;
                MyApp.getInstance().updateCallRecordTag(getContext(), tag.tagName, true, -1);
                tagView.setText(tag.tagName);
                if (tagAdapter != null)
                    tagAdapter.notifyDataSetChanged();
                tagPopup.dismiss();
            }
        });

        return contentView;
    }

    /**
     * Converts dp to pixels rounded to the nearest whole pixel: 42 dp at density 2.75 is 115.5 +
     * 0.5 = 116 px.
     */
    public static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Shows contentView as a 42 dp wide drop-down anchored under the tag label; focusable and
     * outside-touchable with a transparent background, so touching outside closes it.
     */
    private void showTagPopup(View contentView) {
        try {
            // 创建PopupWindow对象并指定其宽高
            tagPopup = new PopupWindow(contentView, dipToPx(getContext(), 42), ViewGroup.LayoutParams.WRAP_CONTENT);

            // 设置可以获得焦点
            tagPopup.setFocusable(true);
            tagPopup.setOutsideTouchable(true);
            // 设置透明背景
            ColorDrawable cd = new ColorDrawable(0x00ffffff);
            tagPopup.setBackgroundDrawable(cd);

            // 设置好参数之后再show
            int[] location = new int[2];
            tagView.getLocationOnScreen(location);
            // 设置动画
            tagPopup.setAnimationStyle(R.style.style_pop_animation);
            tagPopup.showAsDropDown(tagView);

            // Nulling tagPopup on dismiss lets the add entry's null check skip a popup that is
            // already closed.
            tagPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tagPopup = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
        }
    };

    /**
     * Created once in the constructor and shared by show, hide, key presses and the listener,
     * which restarts it after each end of speech.
     */
    public SpeechRecognizer recognizer;

    /**
     * Digits heard so far across several recognition results; reset once 11 characters are reached
     * or when the 10-second timer gives up.
     */
    private StringBuilder digits = new StringBuilder();

    /**
     * Turns a JSON result into text, keeps only what DigitExtractor returns and appends it to
     * digits. The 10-second timer is armed only when the buffer was empty before this result, that
     * is, at the start of a new number.
     */
    private void onRecognized(RecognizerResult res) {
        String said = JsonResultParser.parseText(res.getResultString());
        said = DigitExtractor.extractDigits(said);
        if (TextUtils.isEmpty(digits.toString())) {
            // give up if no complete number has been recognized within 10 seconds
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads the current buffer when the timer fires: an empty buffer, including
                    // one reset after a finished number, does nothing. After the failure message
                    // it starts listening again two seconds later if the panel is still shown.
                    if (!TextUtils.isEmpty(digits) && digits.length() < 11 && getVisibility() == VISIBLE) {
                        Toast.makeText(getContext(), "电话号码识别失败", Toast.LENGTH_SHORT).show();
                        digits = new StringBuilder();
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getVisibility() == VISIBLE)
                                    recognizer.startListening(recognizerListener);
                            }
                        }, 2000);
                    }
                }
            }, 10000);
        }
        digits.append(said);
        Log.e("tagtagtagtagtagtagtag", digits.toString());
        // Only the first 11 characters are sent. For example, "1381234" followed by "56789" gives
        // "13812345678", and the trailing "9" is dropped. The existing number is cleared first,
        // then listening started by the mic button is toggled off; setting the number already
        // ended the listening that the pad started on its own.
        if (digits.length() >= 11 && listener != null) {
            listener.onClear();
            if (digits.length() > 11) {
                listener.onNumberEntered(digits.substring(0, 11));
            } else {
                listener.onNumberEntered(digits.toString());
            }
            digits = new StringBuilder();

            if (listening)
                toggleListening();
        }
    }

    private final RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Each volume reading becomes the next point on the wave view.
            waveView.addValue(volume);
        }

        @Override
        public void onBeginOfSpeech() {
            Log.e("tag", "开始说话");
        }

        @Override
        public void onEndOfSpeech() {
            Log.e("tag", "结束说话");
            // Restarting right after speech ends keeps recognition continuous until something
            // calls stopListening.
            recognizer.startListening(recognizerListener);
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            // Every non-null result is handled whether or not isLast is set, so the digits from
            // each piece append to the buffer.
            if (recognizerResult != null) {
                Log.e("tag", "听写结果：" + recognizerResult.getResultString());
                onRecognized(recognizerResult);
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            // Errors are only logged; listening is not restarted here.
            Log.e("tag", "错误信息" + speechError.getPlainDescription(true));
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };
}
