/*
 * Draws the letters in LETTERS as equal rows down its height and turns a touch into a row index. A
 * listener hears each change of letter while the finger moves and hears once when the finger
 * lifts. chosen remembers the last reported row, so each letter is reported once per pass.
 */
package zalvevia.foxbigdata.com.jerryapplication.ui.callpeople;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条：按住或滑动时报告手指下的字母，松开时报告释放
 */
public class SideBar extends View {
    /**
     * 29 entries, two symbols at the top, A to Z, then "#". Both drawing and touch divide the
     * height by this length.
     */
    public static final String[] LETTERS = {"↑", "☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);

        void onLetterReleased();
    }

    private OnLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter is held. It is reset on release, so touching the same letter again
     * reports it again.
     */
    private int chosen = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.GRAY);
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One row per letter. For example, a height of 580 gives rows of 20, and the text size is
        // then the smaller of 16 and 0.8 of the width.
        float cell = getHeight() / (float) LETTERS.length;
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits 0.8 of the way down each row, so the letter fills most of its row.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps y to a row: with a height of 580, y = 45 gives 45 / 580 × 29 ≈ 2.25, so index 2,
        // "A". The cast truncates toward zero, so a finger less than one row above the top still
        // gives 0.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any lift or cancel, even one outside the view, clears the choice and reports
                // release.
                chosen = -1;
                if (listener != null) {
                    listener.onLetterReleased();
                }
                break;
            default:
                // Reports only when the row changes and lies within the letters, so moving inside
                // one row or past either end sends nothing.
                if (index != chosen && index >= 0 && index < LETTERS.length) {
                    chosen = index;
                    if (listener != null) {
                        listener.onLetterChanged(LETTERS[index]);
                    }
                }
        }
        // Always consumes the touch, so this view keeps receiving the move and up events of the
        // gesture.
        return true;
    }
}
