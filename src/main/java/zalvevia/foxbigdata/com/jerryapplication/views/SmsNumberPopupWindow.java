/*
 * Digit keypad for SMS entry: it reuses the dial panel layout, hides its call key and reports each
 * key through SmsNumberListener. It has no speech input, tag label or number display; the host
 * keeps the text and reacts to onDigit, onDelete and onClear. Clicking select_phone_panel hides
 * the panel with an animation.
 */
package zalvevia.foxbigdata.com.jerryapplication.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jietongbao.jtb.R;

public class SmsNumberPopupWindow extends LinearLayout {
    Button num0, num1, num2, num3, num4, num5, num6, num7, num8, num9, numStar, numHash;
    RelativeLayout callButton;
    RelativeLayout deleteButton;

    /**
     * Set by the host; every callback site checks for null, so keys do nothing until a listener is
     * set.
     */
    private SmsNumberListener listener;

    /**
     * onDigit gets one of "0" to "9", "*" or "#"; onClear comes from a long press on delete and
     * onDelete from a normal press.
     */
    public interface SmsNumberListener {
        public void onDigit(String number);

        public void onClear();

        public void onCall();

        public void onDelete();
    }

    public void setListener(SmsNumberListener listener) {
        this.listener = listener;
    }

    /**
     * The only constructor takes an AttributeSet, as layout inflation supplies.
     */
    public SmsNumberPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same layout as the phone panel; its mic, wave and tag views stay in the tree but nothing
        // here wires them up.
        inflate(getContext(), R.layout.phonepanel_pop, this);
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
        // The call key is hidden yet still gets the click handler below, so making it visible
        // again would make it send onCall.
        callButton.setVisibility(GONE);
        deleteButton = (RelativeLayout) findViewById(R.id.phone_delete);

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
        findViewById(R.id.select_phone_panel).setOnClickListener(keyClickListener);
        // Returning true consumes the long press, so a click does not also send onDelete after
        // onClear.
        deleteButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null)
                    listener.onClear();
                return true;
            }
        });

        // Consumes every touch so taps on empty areas of the panel do not reach views underneath.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * The animation starts and the view goes GONE straight after; there is no recognizer to stop
     * here.
     */
    public void hide() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.pophidden_anim));
        setVisibility(GONE);
    }

    /**
     * Forwards a key to the listener, or drops it if none is set.
     */
    private void onDigitPressed(String digit) {
        if (listener != null)
            listener.onDigit(digit);
    }

    /**
     * One listener shared by all keys, dispatched by view id; ids not listed are ignored.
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
                    if (listener != null)
                        listener.onCall();
                    break;
                case R.id.phone_delete:
                    if (listener != null)
                        listener.onDelete();
                    break;
                case R.id.select_phone_panel:
                    hide();
                    break;
            }
        }
    };
}
