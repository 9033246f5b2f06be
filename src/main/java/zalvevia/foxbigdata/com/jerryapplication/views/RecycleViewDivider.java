/*
 * Item decoration for a RecyclerView that paints a drawable line next to items and reserves room
 * for it below every item. onDraw chooses between horizontal lines under items and vertical strips
 * to the right of items by the orientation field. The drawable and its thickness both come from
 * the resource given to the constructor.
 */
package zalvevia.foxbigdata.com.jerryapplication.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

//分割线
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private Paint paint;
    private Drawable divider;
    /**
     * Thickness in pixels of both the reserved gap and the painted line; the constructor replaces
     * the default with the drawable's intrinsic height.
     */
    private int dividerHeight = 2;//分割线高度，默认为2px
    private int orientation;// 列表的方向：LinearLayoutManager.VERTICAL或LinearLayoutManager.HORIZONTAL

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * 自定义divider
     *
     * @param drawableId  分割线资源
     */
    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        divider = ContextCompat.getDrawable(context, drawableId);
        // The drawable must have an intrinsic height; Drawable reports -1 when it has none.
        dividerHeight = divider.getIntrinsicHeight();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item, the last one included, gets a dividerHeight gap below it and nothing on
        // other sides, whatever the orientation.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }

    }


    //绘制横向 item 分割线
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();
        // Stops one short, so the last visible child gets no line. Example: child bottom 200,
        // bottom margin 8 and height 2 give a line from y 208 to 210 across the padded width.
        for (int i = 0; i < childSize -1; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    //绘制纵向 item 分割线
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childSize = parent.getChildCount();
        // Unlike drawHorizontal, every child, the last one included, gets a strip just past its
        // right margin, spanning the padded height.
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
