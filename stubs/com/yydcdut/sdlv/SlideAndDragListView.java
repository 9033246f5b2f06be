/* Stand-in for SlideAndDragListView (not served by any registry): a ListView whose rows open a menu of
   buttons on the left (swipe right) or on the right (swipe left). A tap on a button goes to the menu item
   listener and closes the menu; taps on the rows still reach setOnItemClickListener. */
package com.yydcdut.sdlv;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Rows can't be dragged to reorder here, unlike SlideAndDragListView. Only the swipe menus are
 * imitated, and a menu opens at once on release, with no slide animation.
 */
public class SlideAndDragListView extends ListView {
    /** Returns what to do with the menu (0 nothing). */
    public interface OnMenuItemClickListener {
        int onMenuItemClick(View view, int itemPosition, int buttonPosition, int direction);
    }

    /**
     * Nothing in this stub calls this listener and it has no setter, while SlideAndDragListView
     * reports each menu opening and closing through it.
     */
    public interface OnSlideListener {
        void onSlideOpen(View view, View parent, int position, int direction);

        void onSlideClose(View view, View parent, int position, int direction);
    }

    private Menu menu;
    private OnMenuItemClickListener menuListener;
    private ListAdapter inner;
    private int openPosition = INVALID_POSITION;
    private int openDirection;
    private float downX;
    private int downPosition;

    public SlideAndDragListView(Context context) {
        super(context);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuListener = listener;
    }

    /** Opens the menu of a row on one side. */
    public void smoothOpenMenu(int position, int direction) {
        openPosition = position;
        openDirection = direction;
        invalidateViews();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        inner = adapter;
        openPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new Rows());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downPosition = pointToPosition((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3 && downPosition != INVALID_POSITION) {
                    if (openPosition != INVALID_POSITION) {
                        smoothOpenMenu(INVALID_POSITION, 0);
                    } else {
                        smoothOpenMenu(downPosition, dx > 0 ? MenuItem.DIRECTION_LEFT : MenuItem.DIRECTION_RIGHT);
                    }
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private class Rows extends BaseAdapter {
        /** The list hears of the app's adapter's changes. */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            FrameLayout content;
            if (row == null) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.addView(new LinearLayout(getContext()));
                content = new FrameLayout(getContext());
                row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                row.addView(new LinearLayout(getContext()));
            } else {
                content = (FrameLayout) row.getChildAt(1);
            }
            View old = content.getChildCount() > 0 ? content.getChildAt(0) : null;
            View item = inner.getView(position, old, content);
            if (item != old) {
                content.removeAllViews();
                content.addView(item);
            }
            buttons((LinearLayout) row.getChildAt(0), position, MenuItem.DIRECTION_LEFT);
            buttons((LinearLayout) row.getChildAt(2), position, MenuItem.DIRECTION_RIGHT);
            return row;
        }

        private void buttons(LinearLayout side, final int position, final int direction) {
            side.removeAllViews();
            if (menu == null || position != openPosition || direction != openDirection) {
                return;
            }
            int index = 0;
            for (MenuItem item : menu.items) {
                if (item.direction != direction) {
                    continue;
                }
                final int buttonPosition = index++;
                TextView button = new TextView(getContext());
                button.setText(item.text);
                button.setTextColor(item.textColor);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
                button.setGravity(Gravity.CENTER);
                button.setBackground(item.background);
                button.setVisibility(item.width == 0 ? GONE : VISIBLE);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        smoothOpenMenu(INVALID_POSITION, 0);
                        if (menuListener != null) {
                            // The returned value is ignored and the menu always closes, unlike
                            // SlideAndDragListView, which acts on what the listener returns.
                            menuListener.onMenuItemClick(v, position, buttonPosition, direction);
                        }
                    }
                });
                side.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }
}
