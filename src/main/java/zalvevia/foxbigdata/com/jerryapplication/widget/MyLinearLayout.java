/*
 * A flow layout that places children left to right and starts a new row when the next child would
 * exceed the measured width. onMeasure measures the children, picks a width, groups the children
 * into the rows list and sums the row heights. onLayout walks that same list to position the
 * children, so it depends on a measure pass having built rows first. Each row is as tall as its
 * tallest child, and every row is followed by a 5 dp gap in both passes.
 */
package zalvevia.foxbigdata.com.jerryapplication.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MyLinearLayout extends ViewGroup {

    // 开辟空间存放所有行
    private List<ChildRow> rows;

    public MyLinearLayout(Context context) {
        this(context, null);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("unused")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // 获得容器里的孩子的数量
        int childCount = getChildCount();
        // 要测量的孩子
        View childView = null;
        int width = 0;
        // 测量孩子的宽高
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // measureChildren runs before this switch, so each child's getMeasuredWidth below is
        // valid.
        switch (widthMode) {
            // 精确模式的处理方式
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            // 最大值模式的处理方式
            case MeasureSpec.AT_MOST:
                // Width is the sum of all child widths plus horizontal padding, capped at the spec
                // size. For example, children of 100 and 120 with 20 padding and a limit of 200
                // give 240, which is capped to 200.
                for (int i = 0; i < childCount; i++) {
                    // 获得里面的孩子
                    childView = getChildAt(i);
                    // 获得孩子的宽度
                    if (i != 0) {
                        width += 0;
                    }
                    width += childView.getMeasuredWidth();
                }
                width += getPaddingLeft() + getPaddingRight();
                /**
                 * width也可能会小于widthsize
                 */
                width = width <= widthSize ? width : widthSize;
                break;
            // 不确定的方式
            case MeasureSpec.UNSPECIFIED:
                // With no limit, the width is just the total, so every child fits in one row.
                for (int i = 0; i < childCount; i++) {
                    // 获得里面的孩子
                    childView = getChildAt(i);
                    // 获得孩子的宽度
                    if (i != 0) {
                        width += 0;
                    }
                    width += childView.getMeasuredWidth();
                }
                width += getPaddingLeft() + getPaddingRight();
                break;
        }
        // A new row's width already holds the horizontal padding, so it can be compared directly
        // with width, which includes padding too.
        ChildRow row = new ChildRow();
        rows = new ArrayList<ChildRow>();
        /**
         * 这里是重点
         */
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // The next child would overflow the current row.
            if ((row.width + child.getMeasuredWidth() + 0) > width) {

                // A child wider than the available width on an empty row gets a row of its own,
                // which is closed at once.
                if (row.views.size() == 0) {
                    row.addChild(getChildAt(i));
                    rows.add(row);
                    row = new ChildRow();
                } else {
                    // Otherwise the current row is closed and this child opens the next one.
                    rows.add(row);
                    row = new ChildRow();
                    row.addChild(getChildAt(i));
                }
            } else {
                row.addChild(getChildAt(i));
            }
        }
        // Adds the last open row, but only if it holds at least one child.
        if (row.views.size() > 0 && !rows.contains(row)) {
            rows.add(row);
        }
        // 计算所有行的总高度
        int height = 0;
        // Height is vertical padding plus, for each row, its height and 5 dp. For example, at
        // density 2 with no padding, rows of 40 and 50 give 40+10+50+10 = 110.
        height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < rows.size(); i++) {
            ChildRow childRow = rows.get(i);
            if (i != 0) {
                height += 0;
            }
            height += childRow.height + 5 * getResources().getDisplayMetrics().density;
        }
        // EXACTLY overrides the computed height, and AT_MOST caps it. Rows that do not fit are
        // still laid out below the visible area.
        switch (heightMode) {
            // 精确模式的处理方式
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            // 最大值模式的处理方式
            case MeasureSpec.AT_MOST:
                height = height <= heightSize ? height : heightSize;
                break;
            // 不确定的方式
            case MeasureSpec.UNSPECIFIED:
                break;
        }
        // 设置测量值
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the rows built by the last onMeasure.
        int widthSize = getMeasuredWidth();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        ChildRow row = null;
        for (int i = 0; i < rows.size(); i++) {
            left = getPaddingLeft();
            row = rows.get(i);
            widthSize = getMeasuredWidth();
            int surPlus = 0;
            surPlus = widthSize - row.width;
            for (int j = 0; j < row.views.size(); j++) {
                View view = row.views.get(j);
                int widthofchild = 0;
                // Each child is placed at its measured size at the current position, and left then
                // advances by its width.
                view.layout(left, top, left + view.getMeasuredWidth(),
                        top + view.getMeasuredHeight());
                if (j != 0) {
                    widthofchild += 0;
                }
                left += view.getMeasuredWidth()  + widthofchild;
            }
            // Advances by the same row height plus 5 dp gap that onMeasure summed, so the layout
            // matches the measured height.
            top += row.height + 5 * getResources().getDisplayMetrics().density;
        }
    }

    /**
     * 行的对象，里面包含许多子View
     */
    private final class ChildRow {
        /**
         * An inner, non-static class, so its field initializers can read the layout's padding.
         */
        private List<View> views = new ArrayList<View>();
        private int width = getPaddingLeft() + getPaddingRight();
        private int height = 0;

        private void addChild(View view) {
            int offset = 0;
            /**
             * 行高应该是所有子控件里最高的那个容控件最高
             */
            if (views.size() != 0) {
                offset += 0;
            }
            // The row height tracks the tallest child added so far.
            height = height > view.getMeasuredHeight() ? height : view
                    .getMeasuredHeight();
            width += view.getMeasuredWidth() + offset;
            views.add(view);
        }
    }
}
