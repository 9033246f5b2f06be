/*
 * Compound view that inflates a layout holding a SideBar and a hint TextView, and registers itself
 * as the SideBar's listener. While a letter is touched, the hint shows that letter; on release the
 * hint is hidden. Both events are then passed on to the one listener set through
 * setOnChooseLetterChangedListener.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.callpeople;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jietongbao.jtb.R;

public class HintSideBar extends RelativeLayout implements SideBar.OnLetterChangedListener {
    private TextView hintView;
    /**
     * May be null; in that case touches only update the hint.
     */
    private SideBar.OnLetterChangedListener listener;

    public HintSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_hint_side_bar, this);
        bindViews();
    }

    private void bindViews() {
        SideBar sideBar = findViewById(R.id.sideBar);
        hintView = findViewById(R.id.tv_hint);
        sideBar.setOnTouchingLetterChangedListener(this);
    }

    @Override
    public void onLetterChanged(String letter) {
        hintView.setText(letter);
        hintView.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onLetterChanged(letter);
        }
    }

    @Override
    public void onLetterReleased() {
        hintView.setVisibility(View.GONE);
        if (listener != null) {
            listener.onLetterReleased();
        }
    }

    /**
     * Keeps a single listener; a later call replaces the earlier one.
     */
    public void setOnChooseLetterChangedListener(SideBar.OnLetterChangedListener listener) {
        this.listener = listener;
    }
}
